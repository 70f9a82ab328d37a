/*
 * Static data-access helpers for PcmcRoleAct rows. Every method works on the Session returned by
 * getSession(). newFromXml builds an unsaved object from XML, which callers then pass to add,
 * persist or attachDirty. listAll, findById and findByExample read rows, and delete and
 * deleteByRoleID remove them. The single-object methods log any RuntimeException and rethrow it
 * unchanged, while listAll and newFromXml turn failures into BimisException.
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

public class PcmcRoleActHome {

	private static final Log log = new Log(PcmcRoleActHome.class.getName());

	/**
	 * Any failure from HibernateUtil.currentSession() is logged and replaced by an
	 * IllegalStateException, so callers get an unchecked error and never a null Session.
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

	public static PcmcRoleAct newFromXml(Element data) throws BimisException {
		PcmcRoleAct pojo = new PcmcRoleAct();
		try {
			// getChildText returns null for a missing child, and new String(null) then throws
			// NullPointerException, which the catch wraps as BimisException; so both oprid and
			// action must be present.
			pojo.setOprid(new String(data.getChildText("oprid")));
			pojo.setAction(new String(data.getChildText("action")));
			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcRoleActHome.newFromXml()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcRoleActHome.newFromXml()", ex);
			}
		}
	}

	public static Iterator listAll() throws BimisException {
		try {
			String hql = "from PcmcRoleAct u ";
			Query qu = getSession().createQuery(hql);

			// iterate() fetches identifiers first and loads each PcmcRoleAct only as the iterator
			// advances, so the Session must stay open until iteration ends.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcRoleActHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcRoleActHome.listAll()", ex);
			}
		}
	}

	public static void persist(PcmcRoleAct transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcRoleAct instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachClean(PcmcRoleAct instance) {
		try {
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcRoleAct persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcRoleAct merge(PcmcRoleAct detachedInstance) {
		try {
			PcmcRoleAct result = (PcmcRoleAct) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcRoleAct findById(java.lang.Long id) {
		try {
			PcmcRoleAct instance = (PcmcRoleAct) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcRoleAct", id);

			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcRoleAct instance) {
		try {
			// Example.create matches on the non-null simple properties of the instance; the
			// identifier and associations are ignored.
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcRoleAct").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

    public static void deleteByRoleID(long roleid)
    {
        // This bulk HQL delete compares the pcmcRole foreign key with roleid and runs directly in
        // the database, bypassing objects already loaded in the Session.
        String hql = "delete PcmcRoleAct where pcmcRole=:roleid";
        Query qu = getSession().createQuery(hql);
        qu.setLong("roleid", roleid);
        qu.executeUpdate();
    }
    public static void add(PcmcRoleAct instance)
    {
		getSession().save(instance);
    }
}
