/*
 * Provides static Hibernate access to user-role links. Every call runs on the session that
 * HibernateUtil.currentSession returns, so all methods share whatever session and transaction the
 * caller has open. The query methods run HQL and wrap failures in a BimisException with a path
 * label, while most single-object methods log a RuntimeException and rethrow it unchanged. Nothing
 * here commits; that is left to the caller.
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

public class PcmcUserRoleHome {

	private static final Log log = new Log(PcmcUserRoleHome.class.getName());

	/**
	 * Any failure to obtain the session is logged and turned into an unchecked
	 * IllegalStateException, so callers get no checked exception from here.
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
			String hql="from PcmcUserRole u ";
			Query qu=getSession().createQuery(hql);
			// iterate loads identifiers first and fetches each entity as the iterator advances, so
			// the iterator must be consumed while the session is still open.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUserRoleHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcUserRoleHome.listAll()", ex);
			}
		}
	}
	public static Iterator listByUser(Long userID) throws BimisException {
		try {
			String hql="from PcmcUserRole u where u.pcmcUser.userid=:userid";
			Query qu=getSession().createQuery(hql);
			// A null userID throws at longValue, and that exception is wrapped into a
			// BimisException below.
			qu.setLong("userid",userID.longValue());
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex)
						.addPath("PcmcUserRoleHome.listByUser()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcUserRoleHome.listByUser()", ex);
			}
		}
	}

	public static void persist(PcmcUserRole transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcUserRole instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void attachClean(PcmcUserRole instance) {
		try {
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcUserRole persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Returns the session-managed copy, while the argument itself stays detached, so callers
	 * should continue with the returned object.
	 */
	public static PcmcUserRole merge(PcmcUserRole detachedInstance) {
		try {
			PcmcUserRole result = (PcmcUserRole) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Returns null when no row has this id.
	 */
	public static PcmcUserRole findById(Long id) {
		try {
			PcmcUserRole instance = (PcmcUserRole) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcUserRole", id);
			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Example.create matches only on the non-null simple properties of the probe, so an instance
	 * with every property null matches every row.
	 */
	public static List findByExample(PcmcUserRole instance) {
		try {
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcUserRole").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	public static void deleteByUser(Long userid) throws BimisException{
		try{
			// A bulk HQL delete runs straight against the database through executeUpdate, so link
			// objects already loaded in the session are not removed from it.
			String hql="delete PcmcUserRole where pcmcUser=:userid";
			Query qu=getSession().createQuery(hql);
			qu.setLong("userid",userid.longValue());
			qu.executeUpdate();
		}catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcShortcutHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcShortcutHome.listAll()", ex);
			}
		}
	}
	public static void deleteByRoleID(long roleid){
			String hql="delete PcmcUserRole where pcmcRole=:roleid";
			Query qu=getSession().createQuery(hql);
			qu.setLong("roleid",roleid);
			qu.executeUpdate();
	}
	public static void save(PcmcUserRole instance){
		getSession().save(instance);		
	}
}
