/*
 * Checks that users pushed through the ESB user-sync actor are added to, changed in and removed
 * from the forum's user, group and properties tables. It also checks that a loaded JBBUser
 * verifies and stores passwords, and that the bulk copy of the caller's corporation fills the
 * forum. Each test logs in, drives the actor with post, then reads the tables back with sql.
 * Direct JBBUser calls run in the current JrafSession, closed in a finally block so the next step
 * opens a fresh one.
 */
package com.valbetor.bimis.pcmc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.Crypto;
import org.junit.Test;

/** The forum's user repository (cnjbb): users pushed through the ESB reach the forum's tables; an administrator copies their corporation in. */
public class JBBUserTest extends PcmcTest {

    /**
     * Fields alternate name and value; only the actor's result code is answered, "0" on success.
     */
    private static String esb(String action, String... fields) {
        return result(post("pcmc", "EsbUserSyncActor", action, fields));
    }

    /** The user's forum password, group and signature. */
    private static String forum(String code) throws Exception {
        // The inner joins need a row in all three tables, so the answer is "[password group sign]"
        // for a complete forum user and "[]" when any table lacks one.
        return sql("select concat(u.V_PASSWORD, ' ', g.I_GROUPID, ' ', p.V_SIGN) from JB_User u join JB_GroupUser g on g.I_USERID = u.I_USERID"
                + " join JB_Userprops p on p.I_USERID = u.I_USERID where u.V_USERNAME = ?", code).toString();
    }

    @Test
    public void pushedUserIsAddedChangedAndRemovedInTheForum() throws Exception {
        login("admin");
        assertEquals("0", esb("addUser", "usercode", "jbb_1", "username", "Jbb One", "userpwd", "pw", "deptcode", "0001"));
        // A pushed user is stored in the forum with MD5 applied twice to the plain password and
        // upper-cased, group 4, and the username as signature.
        assertEquals("[" + Crypto.encodeMD5(Crypto.encodeMD5("pw")).toUpperCase() + " 4 Jbb One]", forum("jbb_1"));
        int id = ((Number) sql("select userid from pcmc_user where usercode = 'jbb_1'").get(0)).intValue();
        JBBUser ju = new JBBUser();
        ju.setUserID(id);
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            // loadInfo works inside the current session; closing it in finally ends the session
            // even when the assertion fails.
            assertTrue(ju.loadInfo());
        } finally {
            s.close();
        }
        // verifyPassword takes the once-hashed form that pcmc_user stores, so the plain text "px"
        // is refused.
        assertTrue(ju.verifyPassword(Crypto.encodeMD5("pw")));
        assertFalse(ju.verifyPassword("px"));
        assertEquals("0", esb("changePassword", "usercode", "jbb_1", "userpwd", "new"));
        assertEquals("[" + Crypto.encodeMD5(Crypto.encodeMD5("new")).toUpperCase() + " 4 Jbb One]", forum("jbb_1"));
        assertEquals("0", esb("removeUser", "usercode", "jbb_1"));
        // Summing the three counts checks every table at once: any leftover row makes the sum
        // above 0.
        assertEquals("[0]", sql("select (select count(*) from JB_User where I_USERID = ?) + (select count(*) from JB_GroupUser where I_USERID = ?)"
                + " + (select count(*) from JB_Userprops where I_USERID = ?)", id, id, id).toString());
        // An unknown department code is refused with 2002, and the forum then holds no row for
        // that user.
        assertEquals("2002", esb("addUser", "usercode", "jbb_2", "username", "Jbb Two", "userpwd", "pw", "deptcode", "jbb_none"));
        assertEquals("[]", forum("jbb_2"));
    }

    @Test
    public void loadedUserKeepsItsForumRecordAndTakesANewPassword() throws Exception {
        login("admin");
        assertEquals("0", esb("addUser", "usercode", "jbb_3", "username", "Jbb Three", "userpwd", "pw", "deptcode", "0001"));
        JBBUser ju = new JBBUser();
        ju.setUserID(((Number) sql("select userid from pcmc_user where usercode = 'jbb_3'").get(0)).intValue());
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            s.beginTransaction();
            assertTrue(ju.loadInfo());
            ju.setPlainPassword("new");
            ju.update();
            s.commitTransaction();
        } finally {
            s.close();
        }
        assertEquals("[" + Crypto.encodeMD5("new").toUpperCase() + " 4 Jbb Three]", forum("jbb_3"));
    }

    @Test
    public void callersCorporationIsCopiedIntoTheForum() throws Exception {
        for (String code : new String[] { "jbb_s1", "jbb_s2" }) {
            // Both users are inserted directly under corporation T11F, bypassing the push, so only
            // the sync below can bring them into the forum.
            sql("insert into pcmc_user (userid, deptid, usercode, username, userpwd, pagesize, corpcode) values (?, 1, ?, ?, ?, 20, 'T11F')",
                    DBOprProxy.getNextSequenceNumber("pcmc_user"), code, code, Crypto.encodeMD5("pw"));
        }
        // The sync copies the logged-in caller's corporation, so signing in as jbb_s1 also covers
        // jbb_s2.
        login("jbb_s1");
        // Each pass commits its own transaction. If a second pass added duplicate rows, forum()
        // would list two entries and the assertions would fail.
        for (int i = 0; i < 2; i++) {
            JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
            try {
                s.beginTransaction();
                JBBUser.syncUserFromBimis();
                s.commitTransaction();
            } finally {
                s.close();
            }
        }
        // The copied password is pcmc's stored MD5 hashed once more and upper-cased, the same form
        // a push produces.
        String pwd = Crypto.encodeMD5(Crypto.encodeMD5("pw")).toUpperCase();
        assertEquals("[" + pwd + " 4 jbb_s1]", forum("jbb_s1"));
        assertEquals("[" + pwd + " 4 jbb_s2]", forum("jbb_s2"));
    }
}
