/*
 * Checks single sign-on in two ways. The first runs the whole web application under Jetty and
 * fetches pages over HTTP, carrying the session cookie, through sign-on, a page and logout. The
 * second builds LoginSyncFilter by hand, feeding it init parameters, a request, a session, a
 * dispatcher and a chain through one dynamic proxy. The filter must then create the user, and on
 * the logout path forward instead of passing the request on.
 */
package com.valbetor.bimis.pcmc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.web.SwitchCenter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.Test;

/** Single sign-on through the web application as web.xml declares it (sign-on stand-in, LoginSyncFilter, servlet, pages). */
public class LoginSyncFilterTest extends PcmcTest {

    /**
     * Shared by every test and kept running once started.
     */
    private static Server server;

    /**
     * JUnit makes a new instance for each test, so each test starts without a session cookie.
     */
    private String cookie;

    /** The web application of src/main/webapp on a free local port, started once; its filter's start sets the central user system's settings. */
    public static synchronized int port() throws Exception {
        // The synchronized method and the null check together start the server once.
        if (server == null) {
            server = new Server(0);
            // Annotation scanning is inserted before jetty-web.xml handling in the server's
            // configuration list.
            Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
            WebAppContext app = new WebAppContext("src/main/webapp", "/");
            // The web app loads classes from the test's class path first, so it shares the classes
            // the tests use.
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
        // Reading a header sends the request; only the name=value part before the first ";" is
        // kept and sent on later calls.
        if (c.getHeaderField("Set-Cookie") != null) {
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void signedOnUserIsPulledLoggedInAndLoggedOut() throws Exception {
        // Removing the user first means the sign-on must create it.
        sql("delete from pcmc_user where usercode = 'ssouser'");
        assertTrue(get("/pcmc/index?user=ssouser").contains("Signed on as SSO User (ssouser)."));
        // The created user belongs to corporation 0000.
        assertEquals("[0000]", sql("select corpcode from pcmc_user where usercode = 'ssouser'").toString());
        // The same cookie keeps the session, so the page shows the signed-on code.
        assertTrue(get("/pcmc/pm/singleindex.jsp").contains("(ssouser)"));
        assertTrue(get("/pcmc/logout").contains("Signed off."));
        // After logout the same session no longer shows a signed-on user.
        assertTrue(get("/pcmc/pm/singleindex.jsp").contains("Not signed on."));
    }

    @Test
    public void withoutAdminCodeTheUserIsPulledAndLogoutEndsAtItsPage() throws Exception {
        SwitchCenter.init();
        sql("delete from pcmc_user where usercode = 'ssouser'");
        // The init parameters have no adminCode entry, so getInitParameter answers null for it;
        // both service URLs read a local XML file.
        Map<String, String> conf = Map.of("appId", "pcmc", "appPath", "/pcmc/index", "logoutPath", "/pcmc/logout", "rootDept", "8100", "itemRootDept", "0001",
                "orgServiceUrl", "file:stubs/cn/valbetor/uap/uap.xml", "userServiceUrl", "file:stubs/cn/valbetor/uap/uap.xml");
        String[] uri = {"/pcmc/index"};
        List<String> calls = new ArrayList<String>();
        // One stand-in for the filter's config, the request, its session, the dispatcher and the rest of the chain; the response does nothing.
        InvocationHandler h = (p, m, a) -> switch (m.getName()) {
            // Each call is answered by method name. getSession and getRequestDispatcher return the
            // proxy itself, so later session and dispatcher calls reach this handler too.
            case "getInitParameter" -> conf.get(a[0]);
            case "getRequestURI" -> uri[0];
            case "getSession", "getRequestDispatcher" -> p;
            // Only forward and doFilter are recorded, showing whether the filter passed the
            // request on or forwarded it.
            case "forward", "doFilter" -> {
                calls.add(m.getName());
                yield null;
            }
            default -> null;
        };
        Object web = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {FilterConfig.class, HttpServletRequest.class, HttpSession.class, RequestDispatcher.class, FilterChain.class}, h);
        // A second proxy over the same handler; every response call falls to the default and
        // returns null.
        ServletResponse rsp = (ServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletResponse.class}, h);
        LoginSyncFilter filter = new LoginSyncFilter();
        filter.init((FilterConfig) web);
        AssertionHolder.setAssertion(new AssertionImpl("ssouser"));
        try {
            filter.doFilter((ServletRequest) web, rsp, (FilterChain) web);
            // Without adminCode the filter still creates the signed-on user, placing it in
            // department 1.
            assertEquals("[1]", sql("select deptid from pcmc_user where usercode = 'ssouser'").toString());
            uri[0] = "/pcmc/logout";
            calls.clear();
            filter.doFilter((ServletRequest) web, rsp, (FilterChain) web);
            // On the logout path the filter forwards and does not call the chain.
            assertEquals("[forward]", calls.toString());
        } finally {
            // Clearing the assertion keeps ssouser from leaking into later tests.
            AssertionHolder.clear();
        }
    }
}
