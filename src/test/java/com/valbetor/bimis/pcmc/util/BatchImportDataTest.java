/*
 * Exports the three local users of a freshly made department into the Finance group of the
 * directory through BatchImportData. adexport0's password is replaced with a value the export
 * cannot use, so that user is skipped. The test checks the count exported, the group's members and
 * a second run over the same list.
 */
package com.valbetor.bimis.pcmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.gw.base.ldap.LDAPClientFactory;
import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.user.LDAPRoleInfo;
import com.valbetor.jraf.web.SwitchCenter;
import java.util.List;
import org.junit.Test;

/** A department's local users exported into a directory group. */
public class BatchImportDataTest extends PcmcTest {

    static final String FINANCE = "cn=Finance,cn=Users,dc=pcmc,dc=local";

    @Test(timeout = 60000)
    public void deptUsersJoinTheGroupAndUsersThatCannotBeAddedAreSkipped() throws Exception {
        SwitchCenter.init();
        // Deleting first lets the test run again on the same database. The new deptid is max+1,
        // and the seq_block row is moved to it so later numbers from the pcmc_dept sequence start
        // past it.
        sql("delete from pcmc_dept where deptcode = 'adexport'");
        sql("insert into pcmc_dept(deptid, deptcode, pdeptid, levelp, deptname, corpcode) values ((select max(deptid)+1 from pcmc_dept), 'adexport', 1, 2, 'AD export', '0000')");
        sql("update seq_block set idx = (select max(deptid)+1 from pcmc_dept) where name = 'pcmc_dept'");
        long dept = ((Number) sql("select deptid from pcmc_dept where deptcode = 'adexport'").get(0)).longValue();
        localUser("adexport0", dept);
        sql("update pcmc_user set userpwd = 'not reversible' where usercode = 'adexport0'");
        localUser("adexport1", dept);
        localUser("adexport2", dept);

        BatchImportData bid = new BatchImportData(FINANCE, String.valueOf(dept));
        List users = bid.listUserByGroup();
        assertEquals(3, users.size());
        // importData returns the count exported, which is 2 because adexport0 is skipped.
        assertEquals(2, bid.importData(users));
        LDAPClient client = LDAPClientFactory.getInstance().getClient("localhost");
        for (Object o : client.listRoles()) {
            if (((LDAPRoleInfo) o).getDn().equals(FINANCE)) {
                assertTrue(((LDAPRoleInfo) o).getMembers().contains(client.getUserInfoByCode("adexport2").getDn()));
            }
        }
        client.disconnect();
        // A second run over the same list exports none.
        assertEquals(0, bid.importData(users));
    }
}
