/*
 * Static data access for users through the current Hibernate session, plus building a user from a
 * Record element such as the one JbUser.toXmlList writes. listAll and newFromXml turn failures
 * into BimisException with the method added to the path, while the other methods log a
 * RuntimeException and rethrow it unchanged. None of them flushes or commits.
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

public class JbUserHome {
  private final static Log log = new Log(JbUserHome.class.getName());

  /**
   * Any failure to get the session is logged and replaced by an IllegalStateException with a fixed
   * message, so the cause appears only in the log.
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
   * IUserid must parse as an int such as "42", and VUsername, VPassword and CAddtime must be
   * present; otherwise this ends in a BimisException. A missing VQuestion, VAnswer, VEmail or
   * VRealname stays null. Elsewhere "null" becomes the literal string.
   */
  public static JbUser newFromXml(Element data) throws BimisException {
    JbUser pojo = new JbUser();
    try {
      // getChildText does not trim, so " 42" fails while "42" and "-7" parse. A Record whose id
      // was written as "null" cannot be read back.
      pojo.setIUserid(new Integer(data.getChildText("IUserid")));
      pojo.setVUsername(new String(data.getChildText("VUsername")));
      pojo.setVPassword(new String(data.getChildText("VPassword")));
      pojo.setCAddtime(new String(data.getChildText("CAddtime")));
      pojo.setVQuestion(data.getChildText("VQuestion"));
      pojo.setVAnswer(data.getChildText("VAnswer"));
      pojo.setVEmail(data.getChildText("VEmail"));
      pojo.setVRealname(data.getChildText("VRealname"));
      return pojo;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbUserHome.newFromXml()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbUserHome.newFromXml()", ex);
    }
  }

  /**
   * The iterator fetches ids first and loads each user as it is reached, so the session must stay
   * open until iteration ends.
   */
  public static Iterator listAll() throws BimisException {
    try {
      String hql = "from JbUser u ";
      Query qu = getSession().createQuery(hql);
      return qu.iterate();
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbUserHome.listAll()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbUserHome.listAll()", ex);
    }
  }

  public static void persist(JbUser transientInstance) {
    try {
      getSession().persist(transientInstance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  public static void attachDirty(JbUser instance) {
    try {
      getSession().saveOrUpdate(instance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * LockMode.NONE reattaches a detached user without a version check or a row lock. For a user
   * changed while detached, use attachDirty, which schedules an update.
   */
  public static void attachClean(JbUser instance) {
    try {
      getSession().lock(instance, LockMode.NONE);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  public static void delete(JbUser persistentInstance) {
    try {
      getSession().delete(persistentInstance);
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Returns the session's managed copy, and the argument stays detached.
   */
  public static JbUser merge(JbUser detachedInstance) {
    try {
      JbUser result = (JbUser) getSession().merge(detachedInstance);
      return result;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Returns null when no user has this id.
   */
  public static JbUser findById(java.lang.Integer id) {
    try {
      JbUser instance = (JbUser) getSession().get(
          "com.valbetor.bimis.pcmc.db.JbUser", id);
      return instance;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }

  /**
   * Matches on the example's non-null simple properties, such as VUsername or VEmail. The id and
   * both sets are ignored.
   */
  public static List findByExample(JbUser instance) {
    try {
      List results = getSession().createCriteria(
          "com.valbetor.bimis.pcmc.db.JbUser").add(Example.create(instance))
          .list();
      return results;
    } catch (RuntimeException re) {
      log.logError(re);
      throw re;
    }
  }
}
