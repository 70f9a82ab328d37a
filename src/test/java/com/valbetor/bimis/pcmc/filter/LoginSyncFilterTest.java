package com.valbetor.bimis.pcmc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/** Single sign-on through the web application as web.xml declares it (sign-on stand-in, LoginSyncFilter, servlet, pages). */
public class LoginSyncFilterTest extends PcmcTest {

    private static Server server;

    private String cookie;

    /** The web application of src/main/webapp on a free local port, started once; its filter's start sets the central user system's settings. */
    public static synchronized int port() throws Exception {
        if (server == null) {
            server = new Server(0);
            Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
            WebAppContext app = new WebAppContext("src/main/webapp", "/");
            app.setParentLoaderPriority(true);
            server.setHandler(app);
            server.start();
        }
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** The page at the path, in this browser's HTTP session. */
    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (c.getHeaderField("Set-Cookie") != null) {
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void signedOnUserIsPulledLoggedInAndLoggedOut() throws Exception {
        sql("delete from pcmc_user where usercode = 'ssouser'");
        assertTrue(get("/pcmc/index?user=ssouser").contains("Signed on as SSO User (ssouser)."));
        assertEquals("[0000]", sql("select corpcode from pcmc_user where usercode = 'ssouser'").toString());
        assertTrue(get("/pcmc/pm/singleindex.jsp").contains("(ssouser)"));
        assertTrue(get("/pcmc/logout").contains("Signed off."));
        assertTrue(get("/pcmc/pm/singleindex.jsp").contains("Not signed on."));
    }
}
