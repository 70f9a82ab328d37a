/*
 * Static data access for PcmcAduser rows through the current Hibernate session from HibernateUtil.
 * Each method logs a runtime failure and rethrows it unchanged, and a session that cannot be
 * obtained ends as an IllegalStateException.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.Log;

import org.hibernate.Session;

public class PcmcAduserHome {

	private static final Log log = new Log(PcmcAduserHome.class.getName());

	protected static Session getSession() {
		try {
			return HibernateUtil.currentSession();
		} catch (Exception e) {
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

	public static void persist(PcmcAduser transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * The GUID is assigned, so Hibernate reads the row first to choose between insert and update.
	 */
	public static void attachDirty(PcmcAduser instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Returns null when no row has that id, where Hibernate's load would instead give a proxy that
	 * fails only when first read.
	 */
	public static PcmcAduser findById(String id) {
		try {
			PcmcAduser instance = (PcmcAduser) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcAduser", id);
			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
