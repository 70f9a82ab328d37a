/* Stand-in for the maker's framework (JRAF): HQL queries on a session's Hibernate session. */
package com.valbetor.jraf.db;

import java.util.List;
import org.hibernate.Session;

public class HibernateDao {

    private final Session session;

    public HibernateDao(Session session) {
        this.session = session;
    }

    /** The rows of the HQL, its one positional parameter bound to the value. */
    public List find(String hql, Object value) {
        return session.createQuery(hql).setParameter(0, value).list();
    }
}
