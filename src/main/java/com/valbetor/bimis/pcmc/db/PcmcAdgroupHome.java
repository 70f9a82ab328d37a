/*
 * Static data-access helpers for PcmcAdgroup rows, all working on the Hibernate session from
 * HibernateUtil.currentSession(). newFromXml reads back the element names that
 * PcmcAdgroup.toXmlList writes. The finders and listAll read through the session, and the write
 * methods hand instances to it without flushing or committing. Lookup and write failures are
 * logged and rethrown as they are; newFromXml and listAll wrap theirs in BimisException carrying
 * the method name.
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

public class PcmcAdgroupHome {

	private static final Log log = new Log(PcmcAdgroupHome.class.getName());

	/**
	 * The underlying error is logged and replaced by IllegalStateException, which listAll in turn
	 * wraps in BimisException.
	 */
	protected static Session getSession() {
		try {
			return HibernateUtil.currentSession();
		} catch (Exception e) {
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

	/**
	 * The PcmcAdobj link and the group-user set are not read, so the new group has no linked
	 * object and an empty set. A missing GUID, Sid, CN, acctna or mail child makes new
	 * String(null) throw NullPointerException. A groupType that is missing or not an integer, for
	 * example "null", makes new Integer throw NumberFormatException; both are wrapped below.
	 */
	public static PcmcAdgroup newFromXml(Element data) throws BimisException {
		PcmcAdgroup pojo = new PcmcAdgroup();
		try {
			pojo.setGuid(new String(data.getChildText("GUID")));
			pojo.setSid(new String(data.getChildText("Sid")));
			pojo.setCn(new String(data.getChildText("CN")));
			pojo.setAcctna(new String(data.getChildText("acctna")));
			pojo.setGroupType(new Integer(data.getChildText("groupType")));
			pojo.setMail(new String(data.getChildText("mail")));
			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcAdgroupHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdgroupHome.newFromXml()", ex);
		}
	}

	public static Iterator listAll() throws BimisException {
		try {
			String hql = "from PcmcAdgroup u ";
			Query qu = getSession().createQuery(hql);
			// Entities are loaded as the iterator advances, so the session must remain open while
			// the iterator is used.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcAdgroupHome.listAll()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdgroupHome.listAll()", ex);
		}
	}

	public static void persist(PcmcAdgroup transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcAdgroup instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachClean(PcmcAdgroup instance) {
		try {
			// Reattaches with no version check and no update, so changes made while detached are
			// not written by this call.
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcAdgroup persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcAdgroup merge(PcmcAdgroup detachedInstance) {
		try {
			// The returned copy is the managed one; callers should keep using it instead of the
			// argument.
			PcmcAdgroup result = (PcmcAdgroup) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * The key is the group's guid string; get returns null when no row matches.
	 */
	public static PcmcAdgroup findById(String id) {
		try {
			PcmcAdgroup instance = (PcmcAdgroup) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcAdgroup", id);
			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcAdgroup instance) {
		try {
			// Null properties and the id are skipped in the match, as are the PcmcAdobj
			// association and the user set.
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcAdgroup").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
