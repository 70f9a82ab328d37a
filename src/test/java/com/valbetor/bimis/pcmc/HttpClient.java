/*
 * Test helper that starts one shared embedded Jetty server on demand and sends requests to it over
 * HTTP. The server maps the framework servlet at /httpprocesserservlet with multipart enabled.
 * port() builds and starts the server only on the first call, under the class lock, and later
 * calls and all instances reuse it. Each instance keeps the cookie from the last Set-Cookie reply
 * and sends it on later post calls, so a series of posts stays in one servlet session. upload
 * neither sends nor stores that cookie.
 */
package com.valbetor.bimis.pcmc;

import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.web.HttpProcesser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.servlet.MultipartConfigElement;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/** The servlet in an embedded Jetty on a free local port, and one browser-like client keeping its session cookie. */
public class HttpClient {

    private static Server server;

    private static int port;

    private String cookie;

    public static synchronized int port() throws Exception {
        if (server == null) {
            // Port 0 lets the operating system pick a free port. The actual port is read from the
            // connector after start.
            server = new Server(0);
            ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
            ctx.addServlet(HttpProcesser.class, "/httpprocesserservlet").getRegistration().setMultipartConfig(new MultipartConfigElement(""));
            server.setHandler(ctx);
            server.start();
            port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return port;
    }

    public Document post(Document pkg) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/httpprocesserservlet").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            // The body is written as UTF-8 bytes, matching the charset declared in the
            // Content-Type header.
            out.write(JDomUtil.toXML(pkg, "UTF-8", false).getBytes(StandardCharsets.UTF_8));
        }
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            // Keeps only the name=value pair before the first ';' and drops attributes such as
            // Path. For example, "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc".
            cookie = set.split(";")[0];
        }
        // Reading the reply waits for the server's answer. An error status makes
        // HttpURLConnection.getInputStream throw instead of returning a body.
        return new SAXBuilder().build(c.getInputStream());
    }

    /** Uploads the bytes as the file of the form field (multipart POST), answering the package. */
    public Document upload(String field, String name, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/httpprocesserservlet").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=pcmcpart");
        try (OutputStream out = c.getOutputStream()) {
            // A blank line ends the part headers. The file bytes follow raw, so the boundary text
            // must not appear inside them.
            out.write(("--pcmcpart\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            // The closing delimiter is the boundary followed by "--", which ends the multipart
            // body.
            out.write("\r\n--pcmcpart--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        return new SAXBuilder().build(c.getInputStream());
    }
}
