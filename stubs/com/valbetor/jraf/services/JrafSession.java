/* Stand-in for the maker's framework (JRAF): the unit of work of one request: its Hibernate session, JDBC connection and transaction. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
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

    @SuppressWarnings("deprecation")
    public Connection getConnection() {
        return getSession().connection();
    }

    /** The named statements (MyBatis) on this session's connection. */
    public com.valbetor.jraf.db.CommonDao getNameSql() {
        return new com.valbetor.jraf.db.CommonDao(this);
    }

    public boolean isInTransaction() {
        return tx != null && tx.isActive();
    }

    /** Fails unchecked, as callers take it. */
    public void beginTransaction() {
        try {
            if (!isInTransaction()) {
                tx = getSession().beginTransaction();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void commitTransaction() {
        try {
            if (isInTransaction()) {
                tx.commit();
            }
        } catch (Exception e) {
            rollbackTransaction();
            throw new IllegalStateException(e.getMessage(), e);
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

    /** A named sub-session: "bimis" is this database itself; others come from their configured factories (callers take none as checked). */
    public JrafSession getSubSession(String name) {
        if ("bimis".equals(name)) {
            return this;
        }
        JrafSession sub = subSessions.get(name);
        if (sub == null) {
            try {
                sub = JrafSessionFactory.getInstance(name).createSession();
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
