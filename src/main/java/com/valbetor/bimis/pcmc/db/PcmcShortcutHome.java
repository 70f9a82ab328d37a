/*
 * Static data-access helpers for PcmcShortcut rows on the Session from getSession(). newFromXml
 * reads only the hint from XML, and the user and menu are expected to be set before saving. Beyond
 * the single-object operations, listByUser reads and deleteByUser removes all shortcuts of one
 * user. deleteByUserIdAndSubsysiId narrows that deletion further. Checked-style methods wrap
 * failures in BimisException, while the single-object methods log RuntimeException and rethrow it.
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

public class PcmcShortcutHome {

	private static final Log log = new Log(PcmcShortcutHome.class.getName());

	/**
	 * If the Session cannot be obtained, the cause is logged and an IllegalStateException is
	 * thrown instead.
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

	public static PcmcShortcut newFromXml(Element data) throws BimisException {
		PcmcShortcut pojo = new PcmcShortcut();
		try {
			// A missing hint child gives null, and new String(null) throws NullPointerException,
			// which is wrapped as BimisException. The returned shortcut has no user or menu, so
			// toXmlList on it fails until both are set.
			pojo.setHint(new String(data.getChildText("hint")));
			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcShortcutHome.newFromXml()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcShortcutHome.newFromXml()", ex);
			}
		}
	}

	public static Iterator listAll() throws BimisException {
		try {
			String hql = "from PcmcShortcut u ";
			Query qu = getSession().createQuery(hql);

			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcShortcutHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcShortcutHome.listAll()", ex);
			}
		}
	}

	/**
	 * A null userID throws NullPointerException at longValue(), which ends up wrapped in
	 * BimisException. The iterator loads shortcuts lazily while the Session is open.
	 */
	public static Iterator listByUser(Long userID) throws BimisException {
		try {

			String hql = "from PcmcShortcut u where u.pcmcUser=:userid";
			Query qu = getSession().createQuery(hql);
			qu.setLong("userid", userID.longValue());

			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcShortcutHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcShortcutHome.listAll()", ex);
			}
		}
	}

	public static int deleteByUser(Long userID) throws BimisException {
		try {
			String hql = "delete PcmcShortcut where pcmcUser=:userid";
			Query qu = getSession().createQuery(hql);
			qu.setLong("userid", userID.longValue());

			// Returns the number of rows deleted, which is zero when the user has no shortcuts.
			// The statement runs directly in the database, bypassing shortcuts already loaded in
			// the Session.
			return qu.executeUpdate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcShortcutHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcShortcutHome.listAll()", ex);
			}
		}
	}

    public static void deleteByUserIdAndSubsysiId(long userid,long subsysid)
    {
        // Unlike deleteByUser, this method neither catches nor wraps exceptions, so Hibernate
        // errors reach the caller as they are. The row count is discarded.
        String hql = "delete PcmcShortcut where  pcmcUser=:userid and subsysid=:subsysid";
        Query qu = getSession().createQuery(hql);
        qu.setLong("userid", userid);
        qu.setLong("subsysid",subsysid);
        qu.executeUpdate();
    }

	public static void persist(PcmcShortcut transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcShortcut instance) {
		try {
			// saveOrUpdate inserts or updates according to whether the instance's identifier marks
			// it as new.
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachClean(PcmcShortcut instance) {
		try {
			// LockMode.NONE reattaches a detached shortcut without a version check or a read, so
			// changes made while it was detached are not written.
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcShortcut persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcShortcut merge(PcmcShortcut detachedInstance) {
		try {
			// merge returns the persistent copy carrying the detached state, and the argument
			// itself stays detached.
			PcmcShortcut result = (PcmcShortcut) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcShortcut findById(java.lang.Long id) {
		try {
			// get returns null when no shortcut has this id.
			PcmcShortcut instance = (PcmcShortcut) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcShortcut", id);

			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcShortcut instance) {
		try {
			// Example.create compares only the non-null simple properties such as hint; the
			// identifier and the user and menu associations are ignored.
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcShortcut").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

}
