/*
 * Static data access for groups through the current Hibernate session, plus building a group from
 * a Record element. listAll and newFromXml turn failures into BimisException, while the other
 * methods log a RuntimeException and rethrow it unchanged. None of them flushes or commits, so
 * writes reach the database only when the session is flushed.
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

public class JbGroupHome {
  private final static Log log = new Log(JbGroupHome.class.getName());

  /**
   * Any failure to get the session is logged and replaced by an IllegalStateException that carries
   * only a fixed message, so the cause is found only in the log.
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

  /**
   * A missing child gives null text: new Integer then throws NumberFormatException, and new String
   * throws NullPointerException. Both are wrapped in BimisException. A missing VDesc stays null.
   * An empty element gives "", and the text "null" becomes the literal string.
   */
  public static JbGroup newFromXml(Element data) throws BimisException {
    JbGroup pojo = new JbGroup();
    try {
      // getChildText does not trim, so " 42 " fails to parse while "42" and "-3" succeed.
      pojo.setIGroupid(new Integer(data.getChildText("IGroupid")));
      pojo.setVName(new String(data.getChildText("VName")));
      pojo.setVDesc(data.getChildText("VDesc"));
      return pojo;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbGroupHome.newFromXml()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbGroupHome.newFromXml()", ex);
    }
  }

  /**
   * iterate fetches the identifiers first and loads each group only when the iterator reaches it,
   * so the session must still be open while the caller walks the result.
   */
  public static Iterator listAll() throws BimisException {
    try {
      String hql = "from JbGroup u ";
      Query qu = getSession().createQuery(hql);
      return qu.iterate();
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbGroupHome.listAll()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbGroupHome.listAll()", ex);
    }
  }

  public static void persist(JbGroup transientInstance) {
    try {
      getSession().persist(transientInstance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  public static void attachDirty(JbGroup instance) {
    try {
      getSession().saveOrUpdate(instance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * LockMode.NONE reattaches a detached group without a version check or a row lock. For a group
   * changed while detached, use attachDirty instead.
   */
  public static void attachClean(JbGroup instance) {
    try {
      getSession().lock(instance, LockMode.NONE);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  public static void delete(JbGroup persistentInstance) {
    try {
      getSession().delete(persistentInstance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Returns the session's managed copy. The argument stays detached, so later changes must go to
   * the returned object.
   */
  public static JbGroup merge(JbGroup detachedInstance) {
    try {
      JbGroup result = (JbGroup) getSession().merge(detachedInstance);
      return result;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Returns null when no group has this id.
   */
  public static JbGroup findById(java.lang.Integer id) {
    try {
      JbGroup instance = (JbGroup) getSession().get(
          "com.valbetor.bimis.pcmc.db.JbGroup", id);
      return instance;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Matches on the example's non-null simple properties, such as name and description. Its id and
   * membership set are not used.
   */
  public static List findByExample(JbGroup instance) {
    try {
      List results = getSession().createCriteria(
          "com.valbetor.bimis.pcmc.db.JbGroup").add(Example.create(instance))
          .list();
      return results;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }
}
