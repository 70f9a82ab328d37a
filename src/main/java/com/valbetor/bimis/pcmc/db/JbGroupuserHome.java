/*
 * Static data access for membership links through the current Hibernate session, looked up by
 * their composite JbGroupuserId key. listAll wraps failures in BimisException, while the session
 * methods log a RuntimeException and rethrow it unchanged. None of them flushes or commits.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.Log;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.jdom.Element;

public class JbGroupuserHome {
  private final static Log log = new Log(JbGroupuserHome.class.getName());

  /**
   * A failure to get the session is logged and turned into an IllegalStateException with a fixed
   * message.
   */
  protected static Session getSession() {
    try {
      return HibernateUtil.currentSession();
    } catch (Exception e) {
      log.logError("Could not locate Session");
      log.logError(e);
      throw new IllegalStateException("Could not locate Session in JNDI");
    }
  }

  public static JbGroupuser newFromXml(Element data) throws BimisException {
    return new JbGroupuser();
  }

  /**
   * The returned iterator loads each link only when it is reached, so the session must stay open
   * while the caller walks it.
   */
  public static Iterator listAll() throws BimisException {
    try {
      String hql = "from JbGroupuser u ";
      Query qu = getSession().createQuery(hql);
      return qu.iterate();
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbGroupuserHome.listAll()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbGroupuserHome.listAll()", ex);
    }
  }

  public static void persist(JbGroupuser transientInstance) {
    try {
      getSession().persist(transientInstance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Attaches a link that may have changed while detached and schedules it to be saved or updated.
   */
  public static void attachDirty(JbGroupuser instance) {
    try {
      getSession().saveOrUpdate(instance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  public static void attachClean(JbGroupuser instance) {
    try {
      getSession().lock(instance, LockMode.NONE);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  public static void delete(JbGroupuser persistentInstance) {
    try {
      getSession().delete(persistentInstance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Returns the managed copy, and the argument stays detached.
   */
  public static JbGroupuser merge(JbGroupuser detachedInstance) {
    try {
      JbGroupuser result = (JbGroupuser) getSession().merge(detachedInstance);
      return result;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Two keys with the same user id and group id find the same row, because JbGroupuserId compares
   * both ids by value. Returns null when there is no such link.
   */
  public static JbGroupuser findById(com.valbetor.bimis.pcmc.db.JbGroupuserId id) {
    try {
      JbGroupuser instance = (JbGroupuser) getSession().get(
          "com.valbetor.bimis.pcmc.db.JbGroupuser", id);
      return instance;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Example matching ignores the key and the linked user and group. IAdmin is a primitive and is
   * never null, so it is always compared: an example with IAdmin 0 finds only links whose IAdmin
   * is 0.
   */
  public static List findByExample(JbGroupuser instance) {
    try {
      List results = getSession().createCriteria(
          "com.valbetor.bimis.pcmc.db.JbGroupuser").add(Example.create(instance))
          .list();
      return results;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }
}
