/* Stand-in for the maker's framework (JRAF): hands out root sessions (the local database) and named sessions from config. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.BimisSession;
import java.util.HashMap;
import java.util.Map;
import org.jdom.Element;

public class JrafSessionFactory {

    private static final JrafSessionFactory DEFAULT = new JrafSessionFactory(null, null);

    private static final Map<String, JrafSessionFactory> NAMED = new HashMap<String, JrafSessionFactory>();

    private final String name;

    private final Element conf;

    protected JrafSessionFactory(String name, Element conf) {
        this.name = name;
        this.conf = conf;
    }

    public static JrafSessionFactory getInstance() {
        return DEFAULT;
    }

    /** The factory of the session named in config (/config/sessions/session[@name]), or null when none is. */
    public static synchronized JrafSessionFactory getInstance(String name) {
        JrafSessionFactory f = NAMED.get(name);
        if (f == null) {
            Element e = BimisConf.getElement("/config/sessions/session[@name='" + name + "']");
            if (e == null) {
                return null;
            }
            f = new JrafSessionFactory(name, e);
            NAMED.put(name, f);
        }
        return f;
    }

    public String getName() {
        return name;
    }

    public Element getConf() {
        return conf;
    }

    /** A new session of this factory, not bound to the thread. */
    public JrafSession createSession() throws BimisException {
        if (conf == null) {
            return new BimisSession();
        }
        try {
            return (JrafSession) Class.forName(conf.getAttributeValue("class")).getConstructor(JrafSessionFactory.class).newInstance(this);
        } catch (Exception e) {
            throw new BimisException("JrafSessionFactory.createSession()", e);
        }
    }

    /** Opens a session; the default factory binds it to the thread as the root session. */
    public JrafSession openSession() throws BimisException {
        JrafSession s = createSession();
        if (conf == null) {
            JrafSession.CURRENT.set(s);
        }
        return s;
    }

    /** The thread's root session, opened when there is none. */
    public JrafSession getCurrentSession() {
        JrafSession s = JrafSession.getCurrentRootSession();
        if (s == null) {
            s = new BimisSession();
            JrafSession.CURRENT.set(s);
        }
        return s;
    }
}
