/*
 * Exercises the SmUserLock actions on users inserted straight into pcmc_user: the default-password
 * check for the logged-in user, the locked-user list with its login history, unlocking, and the
 * lock-switch parameter. Users take their ids from the pcmc_user sequence. The list actions go
 * through the switch with page 1 of 10 rows added to the request's page info, because they are
 * paged.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.SwitchCenter;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

/** The default-password check, locked users and the lock switch (SmUserLock). */
public class SmUserLockTest extends PcmcTest {

    static final String DEFAULT_PWD = "5b8bb2009cc0e2b0";

    /**
     * Inserts a user in department 1 of corp 0000 with the given password value and disable flag
     * ("1" for locked), and returns the new userid for later queries.
     */
    private static long user(String code, String pwd, String disable) throws Exception {
        long id = DBOprProxy.getNextSequenceNumber("pcmc_user");
        sql("insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (?, 1, ?, ?, ?, 20, ?, '0000')",
                id, code, code, pwd, disable);
        return id;
    }

    private static Element data(Document rsp) {
        return rsp.getRootElement().getChild("Response").getChild("Data");
    }

    /** The action with one data field, on page 1 of 10 rows. */
    private static Document paged(String action, String field, String value) {
        Document doc = pkg("pcmc", "SmUserLock", action, field, value);
        // The page info is filled in place before posting, because the paged actions read PageNo
        // and PageSize from it.
        new PkgUtil(doc).getReqPageInfo().addContent(new Element("PageNo").setText("1")).addContent(new Element("PageSize").setText("10"));
        return SwitchCenter.doPost(doc);
    }

    @Test
    public void defaultPasswordIsTold() throws Exception {
        user("ulk_dflt", DEFAULT_PWD, "0");
        user("ulk_own", "0123456789abcdef", "0");
        login("ulk_dflt");
        Document rsp = post("pcmc", "SmUserLock", "checkDefaultPwd");
        // ulk_dflt's password equals DEFAULT_PWD, so isDefaultPwd is true; ulk_own's password
        // differs, so it is false.
        assertEquals("0 true", result(rsp) + " " + data(rsp).getChildText("isDefaultPwd"));
        login("ulk_own");
        assertEquals("false", data(post("pcmc", "SmUserLock", "checkDefaultPwd")).getChildText("isDefaultPwd"));
    }

    @Test
    public void lockedUserIsListedAndUnlocked() throws Exception {
        long id = user("ulk_locked", "0123456789abcdef", "1");
        // A login row with 3 errors and lognst 0 goes with the locked user, so the list can show a
        // lock time and the login history an erorNo of 3.
        sql("insert into pcmc_user_login(lognid, userid, logntp, logndt, lognst, erorno) values (?, ?, '0', current_timestamp, '0', 3)",
                DBOprProxy.getNextSequenceNumber("pcmc_user_login"), id);
        login("admin");
        // getUserLockedList filters on the rolename field, which here carries the user code.
        Document list = paged("getUserLockedList", "rolename", "ulk_locked");
        assertEquals("0", result(list));
        assertEquals("ulk_locked", data(list).getChild("Record").getChildText("usercode"));
        assertTrue(data(list).getChild("Record").getChildText("userLockTime").length() > 0);
        Document logins = paged("getAllUserLoginByUserId", "userid", String.valueOf(id));
        assertEquals("0 3", result(logins) + " " + data(logins).getChild("Record").getChildText("erorNo"));

        // doUnLockUser wants the numeric userid, so a user code answers -3.
        assertEquals("-3", result(post("pcmc", "SmUserLock", "doUnLockUser", "userid", "ulk_locked")));
        assertEquals("0", result(post("pcmc", "SmUserLock", "doUnLockUser", "userid", String.valueOf(id))));
        // Unlocking clears disable, resets the password to DEFAULT_PWD and writes a login row of
        // type 1 whose ulokid is 1, the id of the admin who unlocked.
        assertEquals("[0]", sql("select disable from pcmc_user where userid = ?", id).toString());
        assertEquals("[" + DEFAULT_PWD + "]", sql("select userpwd from pcmc_user where userid = ?", id).toString());
        assertEquals("[1]", sql("select ulokid from pcmc_user_login where userid = ? and logntp = '1'", id).toString());
        list = paged("getUserLockedList", "rolename", "ulk_locked");
        assertEquals("0", result(list));
        // With no locked user left, the answer is 0 with no Data element at all.
        assertNull(list.getRootElement().getChild("Response").getChild("Data"));
    }

    @Test
    public void lockSwitchAnswersItsParameter() throws Exception {
        login("admin");
        Document rsp = post("pcmc", "SmUserLock", "isStartLockUserFunc");
        // isStart reads 1, the value of the lock function's parameter in the test data.
        assertEquals("0 1", result(rsp) + " " + data(rsp).getChildText("isStart"));
    }
}
