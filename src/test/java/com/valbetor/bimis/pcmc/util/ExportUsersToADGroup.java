package com.valbetor.bimis.pcmc.util;

import com.valbetor.bimis.pcmc.auth.ldap.LDAPUserConf;
import com.valbetor.gw.base.ldap.LDAPClientFactory;
import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.user.LDAPRoleInfo;
import com.valbetor.jraf.web.SwitchCenter;
import java.util.List;

/** Example caller of BatchImportData: exports the local users of a department (args: group DN, department id) into the directory group and prints the group's members as the directory then holds them. */
public class ExportUsersToADGroup {

    public static void main(String[] args) throws Exception {
        SwitchCenter.init();
        BatchImportData bid = new BatchImportData(args[0], args[1]);
        List users = bid.listUserByGroup();
        System.out.println("users of department " + args[1] + ": " + users.size() + ", exported: " + bid.importData(users));
        LDAPClient client = LDAPClientFactory.getInstance().getClient(LDAPUserConf.getInstance().getServerName());
        for (Object o : client.listRoles()) {
            if (((LDAPRoleInfo) o).getDn().equalsIgnoreCase(args[0])) {
                System.out.println(args[0] + " members: " + ((LDAPRoleInfo) o).getMembers());
            }
        }
        client.disconnect();
        System.exit(0);
    }
}
