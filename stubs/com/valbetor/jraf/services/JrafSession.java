/* Stand-in for the maker's framework (JRAF): the unit of work of one request: its Hibernate session, JDBC connection and transaction. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateDao;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.db.PlatformDao;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class JrafSession {

    static final ThreadLocal<JrafSession> CURRENT = new ThreadLocal<JrafSession>();

    private Session session;

    private Transaction tx;

    private final Map<String, JrafSession> subSessions = new LinkedHashMap<String, JrafSession>();

    public static JrafSession getCurrentRootSession() {
        return CURRENT.get();
    }

    public Session getSession() {
        if (session == null) {
            session = HibernateUtil.getSessionFactory().openSession();
        }
        return session;
    }

    public HibernateDao getHdao() {
        return new HibernateDao(getSession());
    }

    @SuppressWarnings("deprecation")
    public Connection getConnection() {
        return getSession().connection();
    }

    /** A DAO on this session's connection. */
    public PlatformDao getPdao() {
        return new PlatformDao(getConnection());
    }

    /** The named SQL (MyBatis statements) of this session. */
    public CommonDao getNameSql() {
        return new CommonDao(this);
    }

    public boolean isInTransaction() {
        return tx != null && tx.isActive();
    }

    /** Callers begin outside their try blocks, so a failure here is unchecked (Hibernate's own). */
    public void beginTransaction() {
        if (!isInTransaction()) {
            tx = getSession().beginTransaction();
        }
    }

    /** Unchecked too: LogConfigInit commits outside any try. */
    public void commitTransaction() {
        try {
            if (isInTransaction()) {
                tx.commit();
            }
        } catch (RuntimeException e) {
            rollbackTransaction();
            throw e;
        } finally {
            tx = null;
        }
    }

    public void rollbackTransaction() {
        try {
            if (isInTransaction()) {
                tx.rollback();
            }
        } catch (Exception e) {
            // nothing more to undo
        } finally {
            tx = null;
            if (session != null && session.isOpen()) {
                session.clear();
            }
        }
    }

    public void rollbackIfExist() {
        rollbackTransaction();
    }

    /** A named sub-session: "bimis" is this database itself; others come from their configured factories (null for a name none is configured for). Unchecked, as FunctionManagerActor calls it outside any try. */
    public JrafSession getSubSession(String name) {
        if ("bimis".equals(name)) {
            return this;
        }
        JrafSession sub = subSessions.get(name);
        if (sub == null) {
            JrafSessionFactory f = JrafSessionFactory.getInstance(name);
            if (f == null) {
                return null;
            }
            try {
                sub = f.createSession();
            } catch (BimisException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            subSessions.put(name, sub);
        }
        return sub;
    }

    public void close() {
        for (JrafSession sub : subSessions.values()) {
            sub.close();
        }
        subSessions.clear();
        rollbackTransaction();
        if (session != null && session.isOpen()) {
            session.close();
        }
        session = null;
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }
}
