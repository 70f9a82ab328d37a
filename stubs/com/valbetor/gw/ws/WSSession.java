/* Stand-in for the maker's web-service gateway: a session to another system of the same framework, named in config
   (/config/sessions/session[@name] with children address, usercode, password (stored form), corpcode; a system
   property NAME.setting overrides one). Posts packages to that system's /httpprocesserservlet, logged in there. */
package com.valbetor.gw.ws;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.HttpProcesser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.jdom.input.SAXBuilder;

public class WSSession extends JrafSession {

    private final JrafSessionFactory factory;

    private String cookie;

    public WSSession(JrafSessionFactory factory) {
        this.factory = factory;
    }

    private String setting(String key) {
        String v = System.getProperty(factory.getName() + "." + key);
        return v != null ? v : factory.getConf().getChildTextTrim(key);
    }

    /** Posts the package to the other system (logging in there first) and returns its answer. */
    public PkgUtil doPost(PkgUtil pkg) throws BimisException {
        try {
            if (cookie == null) {
                PkgUtil login = new PkgUtil(HttpProcesser.createRequestPackage("pcmc", "sm_permission", "checklogin"));
                login.addReqData("usercode", setting("usercode"));
                login.addReqData("jraf_password", setting("password"));
                login.addReqData("corpcode", setting("corpcode"));
                login = post(login);
                if (!"0".equals(login.getResult())) {
                    cookie = null;
                    throw new BimisException(login.getResult(), "对方系统登录失败：" + login.getErrorMsg());
                }
            }
            return post(pkg);
        } catch (Exception e) {
            throw new BimisException("WSSession.doPost()", e);
        }
    }

    private PkgUtil post(PkgUtil pkg) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(setting("address") + "/httpprocesserservlet").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(JDomUtil.toXML(pkg.getPkg(), "UTF-8", false).getBytes(StandardCharsets.UTF_8));
        }
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie = set.split(";")[0];
        }
        try (InputStream in = c.getInputStream()) {
            return new PkgUtil(new SAXBuilder().build(in));
        }
    }
}
