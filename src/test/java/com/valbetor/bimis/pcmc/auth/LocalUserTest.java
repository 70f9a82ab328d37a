/*
 * Checks the local pcmc_user repository. Users are created through the ESB push, looked up by id,
 * name and code through LocalUser, then renamed and deleted through BimisUser. Deletion also
 * clears the user's role, shortcut and log rows. A loaded LocalUser stores a new password, and
 * action rights are derived from the user's roles. Each write runs in an explicit transaction on
 * the current session, closed in finally.
 */
package com.valbetor.bimis.pcmc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.Crypto;
import org.junit.Test;

/** The local user repository (bimis): users added through the ESB push, changed and deleted through BimisUser. */
public class LocalUserTest extends PcmcTest {

    /**
     * Every test starts here, so every test runs as admin with a user in department 0001 whose
     * password is pw; the new userid is read back by code.
     */
    private static long addUser(String code, String name) throws Exception {
        login("admin");
        assertEquals("0", result(post("pcmc", "EsbUserSyncActor", "addUser", "usercode", code, "username", name, "userpwd", "pw", "deptcode", "0001")));
        return ((Number) sql("select userid from pcmc_user where usercode = ?", code).get(0)).longValue();
    }

    @Test
    public void userIsLookedUpChangedAndDeletedWithItsRows() throws Exception {
        long id = addUser("lu_1", "Local One");
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            // The three lookups by id, display name and code must all reach the same row; the long
            // id is narrowed to int for getInfo and isAutherAction.
            assertEquals("lu_1", LocalUser.getInfo((int) id).getUserCode());
            assertEquals(id, LocalUser.getInfoforName("Local One").getUserID());
            // The password check takes the once-hashed form that pcmc_user stores.
            assertTrue(LocalUser.getInfoforCode("lu_1").verifyPassword(Crypto.encodeMD5("pw")));
            // The lookups above need no transaction; the rename is wrapped in one.
            s.beginTransaction();
            BimisUser bu = BimisUser.getInfoforCode("lu_1");
            bu.setUserName("Local 1");
            bu.update();
            s.commitTransaction();
            // Dependent rows are added with plain SQL, so the delete below has a role link, a
            // shortcut and a log row to remove.
            sql("insert into pcmc_user_role(userroleid, userid, roleid) values (?, ?, 1)", DBOprProxy.getNextSequenceNumber("pcmc_user_role"), id);
            sql("insert into pcmc_shortcut(shortcutid, userid, menuid) values (?, ?, 1)", DBOprProxy.getNextSequenceNumber("pcmc_shortcut"), id);
            sql("insert into pcmc_log(logid, userid) values (?, ?)", DBOprProxy.getNextSequenceNumber("pcmc_log"), id);
            s.beginTransaction();
            BimisUser.getInfoforCode("lu_1").delete();
            s.commitTransaction();
        } finally {
            s.close();
        }
        // The user row is gone after the delete.
        assertEquals("[]", sql("select username from pcmc_user where userid = ?", id).toString());
        // The summed count is 0 only when no role, shortcut or log row with that userid remains.
        assertEquals("[0]", sql("select (select count(*) from pcmc_user_role where userid = ?) + (select count(*) from pcmc_shortcut where userid = ?)"
                + " + (select count(*) from pcmc_log where userid = ?)", id, id, id).toString());
    }

    @Test
    public void loadedUserTakesANewPassword() throws Exception {
        addUser("lu_3", "Local Three");
        LocalUser lu = new LocalUser();
        lu.setUserCode("lu_3");
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            s.beginTransaction();
            assertTrue(lu.loadInfo());
            lu.setPlainPassword("new");
            lu.update();
            s.commitTransaction();
        } finally {
            s.close();
        }
        // setPlainPassword and update store exactly Crypto.encodeMD5 of the plain text, unchanged
        // in case.
        assertEquals("[" + Crypto.encodeMD5("new") + "]", sql("select userpwd from pcmc_user where usercode = 'lu_3'").toString());
    }

    @Test
    public void actionRightComesFromTheUsersRoles() throws Exception {
        long id = addUser("lu_2", "Local Two");
        // A fresh role is granted one action of SmUserLock and linked to the user, so the right
        // can only come through that role.
        long role = DBOprProxy.getNextSequenceNumber("pcmc_role");
        sql("insert into pcmc_role(roleid, subsysid, rolename, corpcode) values (?, 1, 'lu role', '0000')", role);
        sql("insert into pcmc_user_role(userroleid, userid, roleid) values (?, ?, ?)", DBOprProxy.getNextSequenceNumber("pcmc_user_role"), id, role);
        sql("insert into pcmc_role_act(roleactid, roleid, oprid, action) values (?, ?, 'SmUserLock', 'doUnLockUser')", DBOprProxy.getNextSequenceNumber("pcmc_role_act"), role);
        // The granted doUnLockUser answers true; getUserLockedList, held by no role of the user,
        // answers false.
        assertTrue(LocalUser.isAutherAction((int) id, "pcmc", "SmUserLock", "doUnLockUser"));
        assertFalse(LocalUser.isAutherAction((int) id, "pcmc", "SmUserLock", "getUserLockedList"));
    }
}
