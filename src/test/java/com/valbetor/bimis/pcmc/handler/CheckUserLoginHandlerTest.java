/*
 * Tests two paths of login state through posted packages, reading the results straight from
 * pcmc_user and pcmc_user_login. One path unlocks a disabled user when EsbUserSyncActor.updateUser
 * runs. The other counts wrong passwords on sm_permission checklogin until the user is frozen.
 */
package com.valbetor.bimis.pcmc.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import org.jdom.Document;
import org.junit.Test;

/** Counting wrong passwords after checklogin, and unlocking a user by updating it (the handler after EsbUserSyncActor.updateUser). */
public class CheckUserLoginHandlerTest extends PcmcTest {

    @Test
    public void updateUserRecordsTheUnlockAndResetsThePassword() throws Exception {
        login("admin");
        assertEquals("0", result(post("pcmc", "EsbUserSyncActor", "addUser", "usercode", "hul_1", "username", "hul_1", "userpwd", "pw", "deptcode", "0001")));
        Object id = sql("select userid from pcmc_user where usercode = 'hul_1'").get(0);
        // The user is disabled, and a login row of type '0' with erorno 2 is added, before the
        // update is posted.
        sql("update pcmc_user set disable = '1' where userid = ?", id);
        sql("insert into pcmc_user_login(lognid, userid, logntp, logndt, lognst, erorno) values (?, ?, '0', current_timestamp, '0', 2)",
                DBOprProxy.getNextSequenceNumber("pcmc_user_login"), id);
        assertEquals("0", result(post("pcmc", "EsbUserSyncActor", "updateUser", "usercode", "hul_1", "userid", id.toString(), "username", "hul_1", "deptcode", "0001")));
        assertEquals("[0]", sql("select disable from pcmc_user where userid = ?", id).toString());
        // The update resets the password to the stored value that the second test logs in with.
        assertEquals("[5b175c735b0665ea]", sql("select userpwd from pcmc_user where userid = ?", id).toString());
        // The unlock is recorded as a login row of logntp '1' with erorno 3, and its ulokid is 1.
        assertEquals("[1]", sql("select ulokid from pcmc_user_login where userid = ? and logntp = '1' and erorno = 3", id).toString());
    }

    @Test
    public void wrongPasswordsAfterAGoodLoginAreCountedToTheFreeze() throws Exception {
        localUser("hul_2", 1);
        String[] login = {"usercode", "hul_2", "jraf_password", "5b175c735b0665ea", "corpcode", "0000"};
        // A good login comes first, so the count starts after a successful login.
        assertEquals("0", result(post("pcmc", "sm_permission", "checklogin", login)));
        login[3] = "bad";
        // Each wrong password answers 9999 with a message giving the tries left: 2, then 1, then
        // 0. After that, the correct password answers 0002 instead of 0.
        for (String left : new String[] {"2", "1", "0"}) {
            Document rsp = post("pcmc", "sm_permission", "checklogin", login);
            assertEquals("9999", result(rsp));
            assertTrue(errors(rsp), errors(rsp).contains("剩余错误次数" + left + "次"));
        }
        login[3] = "5b175c735b0665ea";
        assertEquals("0002", result(post("pcmc", "sm_permission", "checklogin", login)));
    }
}
