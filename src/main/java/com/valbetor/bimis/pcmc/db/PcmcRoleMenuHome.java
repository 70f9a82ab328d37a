/*
 * Static data-access helpers for PcmcRoleMenu links, all working on the Session from getSession().
 * Besides the single-object operations, deleteByRoleId removes every menu link of a role in one
 * statement, and findByRolelist compares the roles of two menus. Single-object failures are logged
 * and rethrown, and listAll wraps other exceptions in BimisException.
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

public class PcmcRoleMenuHome {

	private static final Log log = new Log(PcmcRoleMenuHome.class.getName());

	/**
	 * Session lookup failures are logged and rethrown as IllegalStateException.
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

	public static Iterator listAll() throws BimisException {
		try {
			String hql = "from PcmcRoleMenu u ";
			Query qu = getSession().createQuery(hql);

			// The returned iterator loads links lazily, so it is only usable while the Session is
			// open.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcRoleMenuHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcRoleMenuHome.listAll()", ex);
			}
		}
	}

	public static void persist(PcmcRoleMenu transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Unlike persist, save assigns the identifier immediately and returns it, although that value
	 * is discarded here.
	 */
	public static void add(PcmcRoleMenu transientInstance) {
		try {
			getSession().save(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcRoleMenu instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachClean(PcmcRoleMenu instance) {
		try {
			// LockMode.NONE reattaches a detached link without touching the database, and earlier
			// changes to it are not written.
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcRoleMenu persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcRoleMenu merge(PcmcRoleMenu detachedInstance) {
		try {
			PcmcRoleMenu result = (PcmcRoleMenu) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static PcmcRoleMenu findById(java.lang.Long id) {
		try {
			PcmcRoleMenu instance = (PcmcRoleMenu) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcRoleMenu", id);

			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcRoleMenu instance) {
		try {
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcRoleMenu").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

    public static void deleteByRoleId(long roleid)
    {
        // This bulk delete matches the pcmcRole foreign key against roleid and runs in the
        // database, bypassing links already loaded in the Session. Exceptions are neither logged
        // nor wrapped.
        String hql = "delete PcmcRoleMenu  where pcmcRole=:roleid";
        Query qu = getSession().createQuery(hql);
        qu.setLong("roleid", roleid);
        qu.executeUpdate();
    }
    public static List findByRolelist(long menuid,long pmenuid)
    {
        // Returns each role linked to menuid but not to pmenuid, once each. For example, a role
        // linked to menus 5 and 2 is excluded for (5, 2), while a role linked only to menu 5 is
        // returned.
        String hql = "select distinct a.pcmcRole from PcmcRoleMenu a where a.pcmcMenu=:menuid and a.pcmcRole not in (select b.pcmcRole from PcmcRoleMenu b where b.pcmcMenu=:pmenuid)";
        Query qu = getSession().createQuery(hql);
        qu.setLong("menuid", menuid);
        qu.setLong("pmenuid", pmenuid);
        return qu.list();
    }
}
