/*
 * Static data-access methods for PcmcKnpPara, using the Hibernate session from
 * HibernateUtil.currentSession. newFromXml builds an unsaved PcmcKnpPara from a Record element.
 * The persist, saveOrUpdate, lock, delete, merge and lookup methods hand objects to that session.
 * listAll and newFromXml take the corpcode from the currently authenticated user, while findByType
 * takes it as an argument. Runtime errors are logged and rethrown unchanged; listAll and
 * newFromXml wrap other errors in BimisException.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.jdom.Element;

public class PcmcKnpParaHome {

	private static final Log log = new Log(PcmcKnpParaHome.class.getName());

	/**
	 * Any failure to get the session is logged with its cause and turned into an unchecked
	 * IllegalStateException.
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

	public static PcmcKnpPara newFromXml(Element data)throws BimisException {
		PcmcKnpPara pojo = new PcmcKnpPara();
		try {
			// The corpcode part of the key comes from the logged-in user, not from the XML.
			pojo.setId(new PcmcKnpParaId(data.getChildText("subscd"), data
					.getChildText("paratp"), data.getChildText("paracd"), UserAuthenticator.currentAuthenticator().getUser().getCorpcode()));

			// new String on a missing tag's null text throws NullPointerException, which is
			// wrapped below. parana and parach through parech must therefore all be present,
			// though they may be empty. sortno, i18nCode and disable are not read.
			pojo.setParana(new String(data.getChildText("parana")));
			pojo.setParaam(StringUtil.asBigDecimal(data.getChildText("paraam")));
			pojo.setParadt(DatetimeUtil.changeToDate(data.getChildText("paradt")));
			pojo.setParach(new String(data.getChildText("parach")));
			pojo.setParbch(new String(data.getChildText("parbch")));
			pojo.setParcch(new String(data.getChildText("parcch")));
			pojo.setPardch(new String(data.getChildText("pardch")));
			pojo.setParech(new String(data.getChildText("parech")));

			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcKnpParaHome.newFromXml()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcKnpParaHome.newFromXml()", ex);
			}
		}
	}

	public static Iterator listAll()throws BimisException {
		try {
			String hql = "from PcmcKnpPara u where u.id.corpcode=:corpcode";
			Query qu = getSession().createQuery(hql);
			qu.setString("corpcode",UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
			// Query.iterate returns a lazy iterator that loads each row on demand, so it must be
			// consumed while the session is still open.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcKnpParaHome.listAll()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcKnpParaHome.listAll()", ex);
			}
		}
	}

	/**
	 * 保存
	 * 
	 * @param transientInstance
	 */
	public static void persist(PcmcKnpPara transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * 从Transient状态或者detached状态变为persist，更新<br>
	 * 
	 * @param instance
	 */
	public static void attachDirty(PcmcKnpPara instance) {
		try {
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * 从detached状态转为persist
	 * 
	 * @param instance
	 */
	public static void attachClean(PcmcKnpPara instance) {
		try {
			// LockMode.NONE reattaches a detached instance to the session without a version check
			// or a row lock.
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcKnpPara persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Returns the session-managed copy; the argument stays detached, so later changes must be made
	 * on the result.
	 */
	public static PcmcKnpPara merge(PcmcKnpPara detachedInstance) {
		try {
			PcmcKnpPara result = (PcmcKnpPara) getSession().merge(
					detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Session.get returns null when no row has this key.
	 */
	public static PcmcKnpPara findById(com.valbetor.bimis.pcmc.db.PcmcKnpParaId id) {
		try {
			PcmcKnpPara instance = (PcmcKnpPara) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcKnpPara", id);
			return instance;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static Iterator findByType(String subscd, String paratp, String corpcode) {
		try {
			// this don't ensure "key" order .
			String hql = "from com.valbetor.bimis.pcmc.db.PcmcKnpPara u where u.id.subscd=:subscd and u.id.paratp=:paratp and u.id.corpcode=:corpcode";
			Query qu = getSession().createQuery(hql);
			qu.setString("subscd", subscd);
			qu.setString("paratp", paratp);
			qu.setString("corpcode", corpcode);
			return qu.iterate();
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	/**
	 * Example.create matches only non-null plain properties and ignores the identifier, so the key
	 * fields, corpcode included, do not narrow the search.
	 */
	public static List findByExample(PcmcKnpPara instance) {
		try {
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcKnpPara").add(
					Example.create(instance)).list();
			return results;
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

}
