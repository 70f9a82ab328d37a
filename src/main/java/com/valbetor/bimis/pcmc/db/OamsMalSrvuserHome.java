/*
 * Static Hibernate data-access helpers for OamsMalSrvuser records, built the same way as
 * JbUserpropsHome. getSession fetches HibernateUtil's current session, and newFromXml builds a
 * bean from an element with seven named children. The remaining methods delegate to the Session
 * API, logging any RuntimeException before rethrowing it. Records are looked up by a String key
 * passed to findById.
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

/**
 * <br> this class is Home class for OamsMalSrvuser
 */
public class OamsMalSrvuserHome {

    private static final Log log = new Log(OamsMalSrvuserHome.class.getName());
	
	/**
	 * Converts any failure to reach the current session into IllegalStateException after logging
	 * it, so callers see one unchecked type whatever the cause.
	 */
	protected static Session getSession() {
        try {
	  		return HibernateUtil.currentSession();
		}
		catch (Exception e) {
			log.logError("Could not locate Session");
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

	/*
	 * create a new instance of OamsMalSrvuser from Element
	 */
	public static OamsMalSrvuser newFromXml(Element data) throws BimisException { 
		// Reads seven children by name. A missing child makes new String or new Short throw, and
		// the failure is wrapped in a BimisException, so the element must carry all seven.
		OamsMalSrvuser pojo = new OamsMalSrvuser();
		try {
			pojo.setUsername(new String(data.getChildText("username")));
			pojo.setPwdHash(new String(data.getChildText("pwdHash")));
			pojo.setPwdAlgorithm(new String(data.getChildText("pwdAlgorithm")));
			// useForwarding and useAlias must be decimal text in the short range. For example, 1
			// parses, while true or an empty string throws NumberFormatException.
			pojo.setUseForwarding(new Short(data.getChildText("useForwarding")));
			pojo.setForwardDestination(new String(data.getChildText("forwardDestination")));
			pojo.setUseAlias(new Short(data.getChildText("useAlias")));
			pojo.setAlias(new String(data.getChildText("alias")));
		} 
		catch (Exception ex) {
			if (ex instanceof BimisException){
				((BimisException)ex).addPath("OamsMalSrvuserHome.newFromXml()");
				throw ((BimisException)ex);
			}else{
				throw new BimisException("OamsMalSrvuserHome.newFromXml()",ex);
			}
		}
		return pojo;
	} 

  public static Iterator listAll() throws BimisException {
  	try {
		String hql = "from OamsMalSrvuser u ";
        Query qu = getSession().createQuery(hql);
        // The returned iterator loads each OamsMalSrvuser lazily as it advances, so it must be
        // used up before the session closes.
        return qu.iterate();   
	}
	catch (Exception ex) { 
		if (ex instanceof BimisException){
			((BimisException)ex).addPath("OamsMalSrvuserHome.listAll()");
			throw ((BimisException)ex);           
		}else{
			throw new BimisException("OamsMalSrvuserHome.listAll()",ex);
		}
	}
  } 

	public static void persist(OamsMalSrvuser transientInstance) {
		try {
			getSession().persist(transientInstance);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static void attachDirty(OamsMalSrvuser instance) {
		try {
			// saveOrUpdate decides between insert and update from the identifier state and
			// attaches the bean to the session.
			getSession().saveOrUpdate(instance);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static void attachClean(OamsMalSrvuser instance) {
		try {
			// Reattaches a detached bean assumed unchanged; LockMode.NONE means no version check
			// and no SQL.
			getSession().lock(instance, LockMode.NONE);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static void delete(OamsMalSrvuser persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static OamsMalSrvuser merge(OamsMalSrvuser detachedInstance) {
		try {
			// The returned object is the managed copy; the argument is left detached.
			OamsMalSrvuser result = (OamsMalSrvuser) getSession().merge(detachedInstance);
			return result;
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static OamsMalSrvuser findById(String id ) {
		try {
			// The key is a String here; get returns null when nothing matches.
			OamsMalSrvuser instance = (OamsMalSrvuser) getSession()
					.get("com.valbetor.bimis.pcmc.db.OamsMalSrvuser", id);
			return instance;
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static List findByExample(OamsMalSrvuser instance) {
		try {
			// Example.create leaves out null properties and the identifier, so a bean with only
			// alias set matches every record that has that alias.
			List results = getSession()
					.createCriteria("com.valbetor.bimis.pcmc.db.OamsMalSrvuser")
					.add(Example.create(instance))
					.list();
			return results;
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
