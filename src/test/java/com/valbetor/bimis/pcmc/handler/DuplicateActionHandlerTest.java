/*
 * Tests DuplicateActionHandler by adding it, for one request, to the configured testwsclient
 * action of SystemTest. Its parameters send a copy of the package to session "remote" as an
 * sm_permission checklogin. Because remote.address points back at this system, the copy shows up
 * as a successful login row for dup10 in the local database.
 */
package com.valbetor.bimis.pcmc.handler;

import static org.junit.Assert.assertEquals;

import com.valbetor.bimis.pcmc.HttpClient;
import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.util.ConfigDocument;
import org.jdom.Element;
import org.jdom.xpath.XPath;
import org.junit.Test;

/** A copy of an action's package posted to another system (this one, as the session "remote"). */
public class DuplicateActionHandlerTest extends PcmcTest {

    @Test
    public void theCopyRunsOnTheOtherSystem() throws Exception {
        login("admin");
        // The address of session "remote" is pointed at this system's own HTTP port, so the copy
        // comes back here.
        System.setProperty("remote.address", "http://127.0.0.1:" + HttpClient.port());
        localUser("dup10", 1);
        // after testwsclient here, the same package runs there as a checklogin
        Element act = (Element) XPath.selectSingleNode(ConfigDocument.getOperation("pcmc", "SystemTest"), "Action[@name='testwsclient']");
        Element h = new Element("Handler").setAttribute("class", DuplicateActionHandler.class.getName());
        String[] params = { "toSession", "remote", "oprID", "sm_permission", "action", "checklogin" };
        for (int i = 0; i < params.length; i += 2) {
            h.addContent(new Element("Param").setAttribute("name", params[i]).setAttribute("value", params[i + 1]));
        }
        // The handler is added to the loaded configuration and removed in finally, so other tests
        // see the action unchanged.
        act.addContent(h);
        try {
            assertEquals("0", result(post("pcmc", "SystemTest", "testwsclient", "usercode", "dup10", "jraf_password", "5b175c735b0665ea", "corpcode", "0000")));
        } finally {
            act.removeContent(h);
        }
        String q = "select count(*) from pcmc_user_login l, pcmc_user u where l.userid = u.userid and u.usercode = 'dup10' and l.erorno = 0";
        // The copy's login may land after the response, so this polls up to 100 times at 100 ms
        // (about ten seconds) for a row with erorno 0.
        for (int i = 0; i < 100 && sql(q).toString().equals("[0]"); i++) {
            Thread.sleep(100);
        }
        assertEquals("[1]", sql(q).toString());
    }
}
