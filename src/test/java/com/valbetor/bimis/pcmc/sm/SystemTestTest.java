/*
 * Tests the SystemTest actions: a load test that posts checklogin on several threads through the
 * switch, the web-service client check, and the answers given without a login or without a thread
 * count. The load test's logins can finish after its answer, so the test polls pcmc_log for them.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.util.PkgUtil;
import org.jdom.Document;
import org.junit.Test;

/** The load test (threads posting through the switch) and the web-service client check. */
public class SystemTestTest extends PcmcTest {

    @Test
    public void loadTestLogsInOnEachThread() throws Exception {
        login("admin");
        localUser("lt_10", 1);
        String q = "select count(*) from pcmc_log l, pcmc_user u where l.actions = 'checklogin' and l.successful = 1 and l.userid = u.userid and u.usercode = 'lt_10'";
        Document doc = post("pcmc", "SystemTest", "doPerformentTest", "sys", "pcmc", "opr", "sm_permission", "acts", "checklogin",
                "threadnum", "2", "usercode", "lt_10", "userpwd", "5b8bb2009cc0e2b0");
        assertEquals("0", result(doc));
        // The threads value in the answer is at most the 2 requested.
        assertTrue(Integer.parseInt(new PkgUtil(doc).getRspDataMap().get("threads")) <= 2);
        // Polls up to 100 times, 100 ms apart, until both successful logins of lt_10 appear in the
        // log, then requires exactly 2.
        for (int i = 0; i < 100 && ((Number) sql(q).get(0)).longValue() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ((Number) sql(q).get(0)).longValue());
    }

    @Test
    public void wsClientCheckAsksTheService() throws Exception {
        login("admin");
        assertEquals(errors(post("pcmc", "SystemTest", "testwsclient")), "0", result(post("pcmc", "SystemTest", "testwsclient")));
    }

    @Test
    public void mistakesAreAnswered() throws Exception {
        Document doc = post("pcmc", "SystemTest", "testwsclient");
        // Without a login, testwsclient answers 8888, and doPerformentTest reports that the user
        // is not logged in.
        assertEquals("8888", result(doc));
        assertTrue(errors(post("pcmc", "SystemTest", "doPerformentTest", "sys", "pcmc", "opr", "sm_permission", "acts", "checklogin")).contains("用户未登录"));
        login("admin");
        doc = post("pcmc", "SystemTest", "doPerformentTest", "sys", "pcmc", "opr", "sm_permission", "acts", "checklogin");
        // Logged in but without threadnum, the answer is -2 with the message that the thread count
        // must not be empty.
        assertEquals("-2", result(doc));
        assertTrue(errors(doc).contains("测试线程数不能为空"));
    }
}
