package com.valbetor.bimis.pcmc.portal;

import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.SubsysManager;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.web.SwitchCenter;

/**
 * The portal's part (README: "Portal subsystems"): for the logged-in user, each configured subsystem's manager, built
 * by the framework from the subsystem's config, and the fields it hands over (decoded with the subsystem's key where
 * they go DES-encoded).
 */
public class PortalExample {

    public static void main(String[] args) throws Exception {
        SwitchCenter.init();
        UserAuthenticator ua = new UserAuthenticator(BimisUser.getInfoforCode(args.length > 0 ? args[0] : "admin"));
        for (String subsys : new String[] { "oams", "local", "ssrs" }) {
            SubsysManager m = SubsysManager.getInstance(subsys);
            String id = m.getSubsysUserID(ua), pwd = m.getSubsysUserPWD(ua);
            System.out.println(subsys + " (" + m.getClass().getSimpleName() + ", isDes " + m.getConf().isDes() + "): "
                    + m.getUserFieldName() + "=" + id + "&" + m.getPasswordFieldName() + "=" + pwd
                    + (m.getConf().isDes() ? "   decoded: " + Crypto.decodeByKey(m.getConf().getDesKey(), id) + " / " + Crypto.decodeByKey(m.getConf().getDesKey(), pwd) : ""));
        }
        System.exit(0);
    }
}
