/*
 * Static data-access helpers for group-user link rows, sharing the Hibernate session from
 * HibernateUtil.currentSession(). newFromXml builds an unsaved link holding only its composite
 * key. The finders read by key or by example, and the write methods pass instances to the session
 * without flushing or committing. Lookup and write failures are logged and rethrown unchanged;
 * newFromXml and listAll wrap theirs in BimisException with the method name added to its path.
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

public class PcmcAdgroupuserHome {

	private static final Log log = new Log(PcmcAdgroupuserHome.class.getName());

	/**
	 * Logs the cause and rethrows it as IllegalStateException, which listAll reports as
	 * BimisException.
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
	 * Only the key is filled: the GUID child is passed as the first constructor argument and
	 * grpGUID as the second. The group and user references stay null until they are set or loaded.
	 */
	public static PcmcAdgroupuser newFromXml(Element data)
			throws BimisException {
		PcmcAdgroupuser pojo = new PcmcAdgroupuser();
		try {
			pojo.setId(new PcmcAdgroupuserId(data.getChildText("GUID"), data
					.getChildText("grpGUID")));
			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcAdgroupuserHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdgroupuserHome.newFromXml()", ex);
		}
	}

	public static Iterator listAll() throws BimisException {
		try {
			String hql = "from PcmcAdgroupuser u ";
			Query qu = getSession().createQuery(hql);
			// Rows are loaded lazily as the iterator advances, so it must be consumed while the
			// session is open.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcAdgroupuserHome.listAll()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdgroupuserHome.listAll()", ex);
		}
	}

	public static void persist(PcmcAdgroupuser transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcAdgroupuser instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachClean(PcmcAdgroupuser instance) {
		try {
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcAdgroupuser persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcAdgroupuser merge(PcmcAdgroupuser detachedInstance) {
		try {
			// merge returns the managed copy; the argument stays detached.
			PcmcAdgroupuser result = (PcmcAdgroupuser) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Lookup is by the whole composite key; null comes back when no link has it.
	 */
	public static PcmcAdgroupuser findById(PcmcAdgroupuserId id) {
		try {
			PcmcAdgroupuser instance = (PcmcAdgroupuser) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcAdgroupuser", id);
			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcAdgroupuser instance) {
		try {
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcAdgroupuser").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
