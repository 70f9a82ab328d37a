/* Stand-in for the maker's framework (JRAF): runs one request package: finds the operation's class, runs the action in a root session, then the action's handlers, and writes the operation log (as the database's log settings say, else the operation config). */
package com.valbetor.jraf.web;

import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.handler.BasicHandler;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Initializer;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.ConfigDocument;
import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.LogConfigDocument;
import com.valbetor.jraf.util.PkgUtil;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import org.jdom.Document;
import org.jdom.Element;

public class SwitchCenter {

    private static final Log log = new Log(SwitchCenter.class);

    private static boolean started;

    /** Start-up, once: the database and the configured start-up steps (/config/initializers/step[@class]). */
    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        HibernateUtil.getSessionFactory();
        Element steps = BimisConf.getElement("/config/initializers");
        if (steps == null) {
            return;
        }
        for (Object o : steps.getChildren("step")) {
            Element step = (Element) o;
            JrafSession root = JrafSession.getCurrentRootSession();
            try {
                if (root == null) {
                    root = JrafSessionFactory.getInstance().openSession();
                }
                ((Initializer) Class.forName(step.getAttributeValue("class")).getDeclaredConstructor().newInstance()).onInit(step);
            } catch (Exception e) {
                log.logError("start-up step " + step.getAttributeValue("class"), e);
            } finally {
                if (JrafSession.getCurrentRootSession() != null) {
                    JrafSession.getCurrentRootSession().close();
                }
            }
        }
    }

    public static Document doPost(Document doc) {
        init();
        PkgUtil pkg = new PkgUtil(doc);
        Element oper = ConfigDocument.getOperation(pkg.getSysName(), pkg.getOprid());
        if (oper == null) {
            pkg.getResponse().setAttribute("result", "-1");
            pkg.setErrorMsg("未配置的交易：" + pkg.getSysName() + "/" + pkg.getOprid());
            return doc;
        }
        boolean own = JrafSession.getCurrentRootSession() == null;
        JrafSession root = JrafSessionFactory.getInstance().getCurrentSession();
        Timestamp begin = new Timestamp(System.currentTimeMillis());
        try {
            Object bean = Class.forName(oper.getAttributeValue("bean")).getDeclaredConstructor().newInstance();
            Object result = bean.getClass().getMethod("doPost", Document.class).invoke(bean, doc);
            if (result instanceof Document) {
                doc = (Document) result;
                pkg = new PkgUtil(doc);
            }
            Element action = null;
            for (Object o : oper.getChildren("Action")) {
                if (((Element) o).getAttributeValue("name").equals(pkg.getAction())) {
                    action = (Element) o;
                }
            }
            if (action != null) {
                runHandlers(action, pkg);
            }
            Element logConf = LogConfigDocument.getActionElement(pkg.getSysName(), pkg.getOprid(), pkg.getAction());
            if (logConf == null) {
                logConf = action;
            }
            if (logConf != null && "true".equals(logConf.getAttributeValue("log"))) {
                writeLog(root, pkg, begin, "0".equals(logConf.getAttributeValue("iswriteXml")));
            }
        } catch (Exception e) {
            Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            log.logError("SwitchCenter.doPost()", t);
            root.rollbackTransaction();
            pkg.getResponse().setAttribute("result", "-3");
            pkg.setErrorMsg(String.valueOf(t.getMessage()));
        } finally {
            if (own) {
                root.close();
            }
        }
        return doc;
    }

    /** The handlers configured under the action (Handler class=, with Param name= value= children), in order; a failing one is logged. */
    private static void runHandlers(Element action, PkgUtil pkg) {
        for (Object o : action.getChildren("Handler")) {
            Element h = (Element) o;
            Map<String, String> params = new HashMap<String, String>();
            for (Object p : h.getChildren("Param")) {
                params.put(((Element) p).getAttributeValue("name"), ((Element) p).getAttributeValue("value"));
            }
            try {
                ((BasicHandler) Class.forName(h.getAttributeValue("class")).getDeclaredConstructor().newInstance()).invoke(pkg, params);
            } catch (Exception e) {
                log.logError("handler " + h.getAttributeValue("class") + " failed; the action's answer stands", e);
            }
        }
    }

    /** One pcmc_log row: who, when, which action, whether it succeeded, the package when asked, and the caller's address. */
    private static void writeLog(JrafSession root, PkgUtil pkg, Timestamp begin, boolean withXml) {
        UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
        Long userid = ua != null ? Long.valueOf(ua.getUser().getUserID()) : pkg.getUserID();
        String sql = "insert into pcmc_log(logid, userid, begintime, endtime, sysname, oprid, actions, successful, xmldoc, ipaddr) values (?,?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement ps = root.getConnection().prepareStatement(sql)) {
            ps.setLong(1, DBOprProxy.getNextSequenceNumber("pcmc_log"));
            ps.setLong(2, userid.longValue());
            ps.setTimestamp(3, begin);
            ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
            ps.setString(5, pkg.getSysName());
            ps.setString(6, pkg.getOprid());
            ps.setString(7, pkg.getAction());
            ps.setLong(8, "0".equals(pkg.getResponse().getAttributeValue("result")) ? 1 : 0);
            ps.setString(9, withXml ? JDomUtil.toXML(pkg.getPkg(), "UTF-8", false) : null);
            ps.setString(10, pkg.getSessionStr("ipaddr"));
            ps.executeUpdate();
        } catch (Exception e) {
            log.logError("SwitchCenter.writeLog()", e);
        }
    }
}
