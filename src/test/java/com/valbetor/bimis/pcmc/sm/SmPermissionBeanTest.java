/*
 * Drives the sm_permission actions, with corp code 0000, through an HTTP client or the switch:
 * checklogin with a password, and singleLogin with and without a sign-on assertion. Each password
 * test uses its own HttpClient, and later posts on that client share the session the login set up.
 * The lock-out test relies on the user lockme, created once before the class in department 1, and
 * checks both the answer codes and the rows the handler writes.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.HttpClient;
import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.web.SwitchCenter;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/** Logging in with a password (checklogin, with its lock-out handler) and by single sign-on (singleLogin). */
public class SmPermissionBeanTest extends PcmcTest {

    static final String ADMIN_PWD = "5b8bb2009cc0e2b0";

    @BeforeClass
    public static void users() throws Exception {
        // The switch is started once, before the class's one user is created.
        SwitchCenter.init();
        localUser("lockme", 1);
    }

    private static Document checklogin(HttpClient http, String usercode, String pwd) throws Exception {
        return http.post(pkg("pcmc", "sm_permission", "checklogin", "usercode", usercode, "jraf_password", pwd, "corpcode", "0000"));
    }

    @Test
    public void rightPasswordLogsTheHttpSessionIn() throws Exception {
        HttpClient http = new HttpClient();
        assertEquals("0", result(checklogin(http, "admin", ADMIN_PWD)));
        // An action that does not exist still answers with the Session element, which shows the
        // login took hold on this client's session; userid 1 is admin's.
        Document next = http.post(pkg("pcmc", "sm_permission", "noSuchAction"));
        assertEquals("1", next.getRootElement().getChild("Session").getChildText("userid"));
    }

    @Test
    public void unknownUserAndWrongPassword() throws Exception {
        HttpClient http = new HttpClient();
        // 0001 answers an unknown user code, and 9999 answers a wrong password for a known user.
        assertEquals("0001", result(checklogin(http, "nobody", ADMIN_PWD)));
        assertEquals("9999", result(checklogin(http, "admin", "bad")));
    }

    @Test
    public void thirdWrongPasswordInADayFreezesTheUser() throws Exception {
        HttpClient http = new HttpClient();
        // Each wrong password lowers the remaining tries shown in the error text, 2 after the
        // first and 1 after the second; the third answers 9999 and sets disable to 1.
        assertTrue(errors(checklogin(http, "lockme", "bad")).contains("剩余错误次数2次"));
        assertTrue(errors(checklogin(http, "lockme", "bad")).contains("剩余错误次数1次"));
        assertEquals("9999", result(checklogin(http, "lockme", "bad")));
        assertEquals("[1]", sql("select disable from pcmc_user where usercode = 'lockme'").toString());
        // Once frozen, even the right password answers 0002, and the three failed tries are logged
        // with lognst 0.
        assertEquals("0002", result(checklogin(http, "lockme", ADMIN_PWD)));
        assertEquals("[0, 0, 0]", sql("select l.lognst from pcmc_user_login l, pcmc_user u where l.userid = u.userid and u.usercode = 'lockme'").toString());
    }

    @Test
    public void singleLoginAnswersTheUserAndLogsIn() throws Exception {
        // Without a sign-on assertion, singleLogin answers -2 and leaves no authenticator.
        assertEquals("-2", result(post("pcmc", "sm_permission", "singleLogin", "usercode", "admin", "corpcode", "0000")));
        assertNull(UserAuthenticator.currentAuthenticator());
        // as the sign-on filter forwards it, with the user's sign-on assertion
        AssertionHolder.setAssertion(new AssertionImpl("admin"));
        Document rsp = post("pcmc", "sm_permission", "singleLogin", "usercode", "admin", "corpcode", "0000");
        // The error text is the assertion message, so a failure shows why.
        assertEquals(errors(rsp), "0", result(rsp));
        Element data = rsp.getRootElement().getChild("Response").getChild("Data");
        assertEquals("admin", data.getChildText("usercode"));
        assertEquals("0001", data.getChildText("deptcode"));
        assertNotNull(UserAuthenticator.currentAuthenticator());
        assertEquals("admin", UserAuthenticator.currentAuthenticator().getUserCode());
    }
}
