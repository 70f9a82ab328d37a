/* Stand-in for the maker's framework (JRAF): base of the action classes; runs the public no-arg method the package's Action names. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.PkgUtil;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.jdom.Document;

public abstract class Actor {

    protected PkgUtil req;

    protected JrafSession rootSession;

    private final Log log = new Log(getClass());

    public Document doPost(Document doc) {
        req = new PkgUtil(doc);
        rootSession = JrafSessionFactory.getInstance().getCurrentSession();
        String action = req.getAction();
        try {
            Method m = getClass().getMethod(action);
            Object result = m.invoke(this);
            return result instanceof Document ? (Document) result : doc;
        } catch (NoSuchMethodException e) {
            req.getResponse().setAttribute("result", "-1");
            req.setErrorMsg("未知的交易：" + action);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            catchException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
        } catch (Exception e) {
            catchException(e);
        }
        return doc;
    }

    public Document getRequest() {
        return req.getPkg();
    }

    public Log getLog() {
        return log;
    }

    public void setErrorNo(String no) {
        req.getResponse().setAttribute("result", no);
    }

    public void setErrorNo(Document doc, String no) {
        new PkgUtil(doc).getResponse().setAttribute("result", no);
    }

    public void setErrorMsg(String msg) {
        req.setErrorMsg(msg);
    }

    public Document setErrorMsg(Document doc, String msg) {
        new PkgUtil(doc).setErrorMsg(msg);
        return doc;
    }

    public void setHintMsg(String msg) {
        req.addHintMsg(msg);
    }

    public void buildPageInfo(int pagesize, int pageno, int recs) {
        req.buildPageInfo(pagesize, pageno, recs);
    }

    public void buildPageInfo(Document doc, int pagesize, int pageno, int recs) {
        new PkgUtil(doc).buildPageInfo(pagesize, pageno, recs);
    }

    /** Rolls the root session back; a BimisException gives its code and message, anything else -3 (an Actor made outside a dispatch has no request: logged only). */
    public void catchException(Exception e) {
        if (rootSession != null) {
            rootSession.rollbackTransaction();
        }
        if (e instanceof BimisException) {
            log.logError(((BimisException) e).getCode() + " " + e.getMessage() + " " + ((BimisException) e).getPath());
            if (req != null) {
                setErrorNo(((BimisException) e).getCode());
                setErrorMsg(((BimisException) e).getErrmsg());
            }
        } else {
            log.logError(e);
            if (req != null) {
                setErrorNo("-3");
                setErrorMsg(String.valueOf(e.getMessage()));
            }
        }
    }
}
