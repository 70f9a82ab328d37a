/*
 * Checks that users pushed through the ESB user-sync actor reach the mail server's
 * oams_mal_srvuser table, that a duplicate push is refused, and that password changes and removal
 * follow. It also checks that a loaded JamesUser verifies and stores passwords, and that the bulk
 * copy of the caller's corporation fills the table. JamesUser lookups run through info, which
 * closes the current session after each lookup.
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

/** The mail server's user repository (james): users pushed through the ESB reach oams_mal_srvuser; an administrator copies their corporation in. */
public class JamesUserTest extends PcmcTest {

    /**
     * Answers only the result code of the posted action.
     */
    private static String esb(String action, String... fields) {
        return result(post("pcmc", "EsbUserSyncActor", action, fields));
    }

    /**
     * Answers null when the code has no mail account, which the removal check relies on; the
     * session is closed even if getInfo throws.
     */
    private static JamesUser info(String code) throws Exception {
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            return JamesUser.getInfo(code);
        } finally {
            s.close();
        }
    }

    @Test
    public void pushedUserIsAddedChangedAndRemovedInTheMailServer() throws Exception {
        login("admin");
        assertEquals("0", esb("addUser", "usercode", "james_1", "username", "James One", "userpwd", "pw", "deptcode", "0001"));
        // A new mail account gets the SHA algorithm, with forwarding and aliasing both off.
        assertEquals("[SHA 0 0]", sql("select concat(pwdAlgorithm, ' ', useForwarding, ' ', useAlias) from oams_mal_srvuser where username = 'james_1'").toString());
        // A repeated code is refused with 2001, and the first password stays, as the next two
        // checks show.
        assertEquals("2001", esb("addUser", "usercode", "james_1", "username", "Again", "userpwd", "other", "deptcode", "0001"));
        assertTrue(info("james_1").verifyPassword(Crypto.encodeMD5("pw")));
        assertFalse(info("james_1").verifyPassword("other"));
        assertEquals("0", esb("changePassword", "usercode", "james_1", "userpwd", "new"));
        // A pushed change is checked in the once-hashed form, like the pushed add.
        assertTrue(info("james_1").verifyPassword(Crypto.encodeMD5("new")));
        assertEquals("0", esb("removeUser", "usercode", "james_1"));
        assertEquals(null, info("james_1"));
    }

    @Test
    public void loadedUserKnowsItsPasswordAndTakesANewOne() throws Exception {
        login("admin");
        assertEquals("0", esb("addUser", "usercode", "james_2", "username", "James Two", "userpwd", "pw", "deptcode", "0001"));
        JamesUser ju = new JamesUser();
        ju.setUserID(((Number) sql("select userid from pcmc_user where usercode = 'james_2'").get(0)).intValue());
        ju.setUserCode("james_2");
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            // loadInfo runs outside any transaction; only the update below opens one.
            assertTrue(ju.loadInfo());
            assertTrue(ju.verifyPassword(Crypto.encodeMD5("pw")));
            s.beginTransaction();
            // The update uses a fresh getInfo made inside the transaction, not the object loaded
            // before it began.
            ju = JamesUser.getInfo("james_2");
            ju.setPlainPassword("new");
            ju.update();
            s.commitTransaction();
        } finally {
            s.close();
        }
        assertTrue(info("james_2").verifyPassword("new"));
    }

    @Test
    public void callersCorporationIsCopiedIntoTheMailServer() throws Exception {
        for (String code : new String[] { "james_s1", "james_s2" }) {
            // Both users are inserted directly under corporation T11M, so only the sync can create
            // their mail accounts.
            sql("insert into pcmc_user (userid, deptid, usercode, username, userpwd, pagesize, corpcode) values (?, 1, ?, ?, ?, 20, 'T11M')",
                    DBOprProxy.getNextSequenceNumber("pcmc_user"), code, code, Crypto.encodeMD5("pw"));
        }
        login("james_s1");
        // The second pass runs over accounts that already exist and must still commit without
        // error.
        for (int i = 0; i < 2; i++) {
            JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
            try {
                s.beginTransaction();
                JamesUser.syncUserFromBimis();
                s.commitTransaction();
            } finally {
                s.close();
            }
        }
        // Copied accounts accept the form that pcmc_user stores, encodeMD5 of the plain password.
        assertTrue(info("james_s1").verifyPassword(Crypto.encodeMD5("pw")));
        assertTrue(info("james_s2").verifyPassword(Crypto.encodeMD5("pw")));
    }
}
