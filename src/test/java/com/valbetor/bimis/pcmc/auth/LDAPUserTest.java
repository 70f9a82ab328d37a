/*
 * Checks the directory repository reached through BimisUser. Single sign-on's sync adds a local
 * user to the directory and later carries a rename. Deleting through BimisUser removes both the
 * directory entry and the local row. Listing and password checks also run against the directory.
 * Each lookup runs in a session that is closed at once, and closeSession ends any session a test
 * leaves open.
 */
package com.valbetor.bimis.pcmc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.services.User;
import com.valbetor.jraf.web.SwitchCenter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.After;
import org.junit.Test;

/** The directory user repository ldap, reached through BimisUser: added and updated by single sign-on's sync, deleted with the local user; look-up, password check and listing against the directory. */
public class LDAPUserTest extends PcmcTest {

    /**
     * This also ends the transaction that listAllHoldsEveryDirectoryUser begins and never commits.
     */
    @After
    public void closeSession() {
        JrafSessionFactory.getInstance().getCurrentSession().close();
    }

    /** The user as the directory holds it, looked up in a session of its own. */
    private static LDAPUser directoryUser(String code) throws Exception {
        LDAPUser u = new LDAPUser();
        u.setUserCode(code);
        boolean found = u.loadInfo();
        // The session is closed before returning, so each check after a change reads the directory
        // afresh; a user that is not found gives null.
        JrafSessionFactory.getInstance().getCurrentSession().close();
        return found ? u : null;
    }

    @Test
    public void usersAreAddedUpdatedAndDeletedInTheDirectory() throws Exception {
        SwitchCenter.init();
        localUser("ldapsync1", 1);
        // The assertion names the same user as the singleLogin request that follows.
        AssertionHolder.setAssertion(new AssertionImpl("ldapsync1"));
        assertEquals("0", result(post("pcmc", "sm_permission", "singleLogin", "usercode", "ldapsync1", "corpcode", "0000")));
        LDAPUser u = directoryUser("ldapsync1");
        assertEquals("ldapsync1", u.getUserName());
        // The synced entry accepts this fixed password and refuses any other.
        assertTrue(u.verifyPassword("5b175c735b0665ea"));
        assertFalse(u.verifyPassword("bad"));

        // The rename is made only in pcmc_user; the second sign-on must carry it into the existing
        // directory entry.
        sql("update pcmc_user set username = 'Renamed' where usercode = 'ldapsync1'");
        assertEquals("0", result(post("pcmc", "sm_permission", "singleLogin", "usercode", "ldapsync1", "corpcode", "0000")));
        assertEquals("Renamed", directoryUser("ldapsync1").getUserName());

        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        s.beginTransaction();
        // One delete through BimisUser is checked against both stores: the directory lookup gives
        // null and the local row is gone.
        BimisUser.getInfoforCode("ldapsync1").delete();
        s.commitTransaction();
        assertNull(directoryUser("ldapsync1"));
        assertEquals("[]", sql("select userid from pcmc_user where usercode = 'ldapsync1'").toString());
    }

    @Test
    public void listAllHoldsEveryDirectoryUser() throws Exception {
        SwitchCenter.init();
        JrafSessionFactory.getInstance().getCurrentSession().beginTransaction();
        List<String> codes = new ArrayList<String>();
        // listAll answers raw objects; each is cast to User to read its code.
        for (Object o : new LDAPUser().listAll()) {
            codes.add(((User) o).getUserCode());
        }
        // containsAll lets the directory hold more users than the three codes checked.
        assertTrue(codes.containsAll(Arrays.asList("zhangsan", "lisi", "wangwu")));
        // An unknown code makes loadInfo false, so directoryUser answers null.
        assertNull(directoryUser("nosuchldapuser"));
    }
}
