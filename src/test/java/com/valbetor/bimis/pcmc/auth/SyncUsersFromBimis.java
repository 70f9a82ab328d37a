/*
 * A command-line program that copies every user of a chosen administrator's corporation into the
 * forum and the mail server, printing for each user of that corporation whether each target holds
 * them before and after. The administrator comes from the first argument or defaults to admin, and
 * is installed as the authenticated user because both syncs copy the caller's corporation. Both
 * syncs share one transaction on the current session.
 */
package com.valbetor.bimis.pcmc.auth;

import com.valbetor.jraf.db.ConnectionDispenser;
import com.valbetor.jraf.security.Authenticator;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.web.SwitchCenter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * An administrator copies every user of their corporation into the forum (cnjbb) and the mail server (james)
 * (README: "Forum and mail users"), and sees which of the corporation's users each holds before and after.
 */
public class SyncUsersFromBimis {

    public static void main(String[] args) throws Exception {
        SwitchCenter.init();
        // Without an argument the code admin is used.
        BimisUser admin = BimisUser.getInfoforCode(args.length > 0 ? args[0] : "admin");
        // The tests make the sync caller by logging in; here the authenticator plays that part, so
        // the syncs pick this user's corporation.
        Authenticator.setAuthenticator(new UserAuthenticator(admin));
        print("before", admin.getCorpcode());
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        // An exception in either sync skips the commit, and the listing after it is never printed.
        s.beginTransaction();
        JBBUser.syncUserFromBimis();
        System.out.println("JBBUser.syncUserFromBimis(): done");
        JamesUser.syncUserFromBimis();
        System.out.println("JamesUser.syncUserFromBimis(): done");
        s.commitTransaction();
        s.close();
        print("after", admin.getCorpcode());
        System.exit(0);
    }

    private static void print(String when, String corpcode) throws Exception {
        System.out.println(when + ", the users of corporation " + corpcode + ":");
        // Forum rows are matched by userid and mail rows by usercode; any count above 0 prints
        // yes.
        try (Connection c = ConnectionDispenser.getConnection(null, true);
             PreparedStatement ps = c.prepareStatement("select u.userid, u.usercode, (select count(*) from JB_User j where j.I_USERID = u.userid),"
                     + " (select count(*) from oams_mal_srvuser m where m.username = u.usercode) from pcmc_user u where u.corpcode = ? order by u.userid")) {
            ps.setString(1, corpcode);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    System.out.println("  " + rs.getLong(1) + " " + rs.getString(2) + "   forum: " + (rs.getInt(3) > 0 ? "yes" : "no") + "   mail: " + (rs.getInt(4) > 0 ? "yes" : "no"));
                }
            }
        }
    }
}
