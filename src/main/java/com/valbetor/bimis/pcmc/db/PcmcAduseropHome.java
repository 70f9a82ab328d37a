/*
 * Static insert-only helper for PcmcAduserop. It gets a session from
 * HibernateUtil.currentSession(), hands the new row to persist, and logs any failure from either
 * step before throwing.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.Log;

import org.hibernate.Session;

public class PcmcAduseropHome {

	private static final Log log = new Log(PcmcAduseropHome.class.getName());

	/**
	 * Logs the cause, then throws an unchecked IllegalStateException.
	 */
	protected static Session getSession() {
		try {
			return HibernateUtil.currentSession();
		} catch (Exception e) {
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

	public static void persist(PcmcAduserop transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
