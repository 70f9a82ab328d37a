package com.valbetor.bimis.pcmc;

import com.valbetor.jraf.security.Authenticator;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.HttpProcesser;
import com.valbetor.jraf.web.SwitchCenter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.After;

/** Posts packages through the framework's switch, as the servlet does, for the user logged in by login(). */
public abstract class PcmcTest {

    @After
    public void logout() {
        Authenticator.setAuthenticator(null);
        org.jasig.cas.client.util.AssertionHolder.clear();
    }

    /** Logs the user in for the following packages, as a logged-in HTTP session would. */
    protected static void login(String usercode) throws Exception {
        SwitchCenter.init();
        Authenticator.setAuthenticator(null);
        BimisUser bu = BimisUser.getInfoforCode(usercode);
        JrafSessionFactory.getInstance().getCurrentSession().close();
        Authenticator.setAuthenticator(new UserAuthenticator(bu));
    }

    /** A package for the action with Request/Data fields given as name, value pairs. */
    protected static Document pkg(String sys, String opr, String action, String... fields) {
        Document doc = HttpProcesser.createRequestPackage(sys, opr, action);
        Element data = new PkgUtil(doc).getReqData();
        for (int i = 0; i < fields.length; i += 2) {
            data.addContent(new Element(fields[i]).setText(fields[i + 1]));
        }
        UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
        if (ua != null) {
            Element s = new PkgUtil(doc).getSession();
            s.addContent(new Element("userid").setText(String.valueOf(ua.getUser().getUserID())));
            s.addContent(new Element("corpcode").setText(ua.getUser().getCorpcode()));
        }
        return doc;
    }

    protected static Document post(String sys, String opr, String action, String... fields) {
        return SwitchCenter.doPost(pkg(sys, opr, action, fields));
    }

    protected static String result(Document doc) {
        return doc.getRootElement().getChild("Response").getAttributeValue("result");
    }

    protected static String errors(Document doc) {
        return new PkgUtil(doc).getErrorMsg().toString();
    }

    /** Runs SQL on the database (test set-up and checks); a query answers its rows' first columns. */
    protected static List<Object> sql(String sql, Object... binds) throws Exception {
        List<Object> rows = new ArrayList<Object>();
        try (Connection c = com.valbetor.jraf.db.ConnectionDispenser.getConnection(null, true);
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < binds.length; i++) {
                ps.setObject(i + 1, binds[i]);
            }
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    while (rs.next()) {
                        rows.add(rs.getObject(1));
                    }
                }
            }
        }
        return rows;
    }

    /** A local user of the department, with the stored form of 888888, its id from the sequence. */
    protected static void localUser(String code, long deptid) throws Exception {
        sql("delete from pcmc_user where usercode = ?", code);
        sql("insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (?, ?, ?, ?, '5b8bb2009cc0e2b0', 20, '0', '0000')",
                com.valbetor.jraf.db.DBOprProxy.getNextSequenceNumber("pcmc_user"), deptid, code, code);
    }
}
