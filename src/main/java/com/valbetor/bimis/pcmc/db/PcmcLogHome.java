/*
 * Static data-access methods for PcmcLog, using the Hibernate session from
 * HibernateUtil.currentSession. newFromXml builds an unsaved PcmcLog from a Record element.
 * listAll and deleteByUser run HQL over the log rows. The remaining methods hand single objects to
 * the session for saving, reattaching, deleting, merging and lookup. Methods that catch Exception
 * wrap non-BimisException errors in BimisException; the others log runtime errors and rethrow
 * them.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.Log;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.jdom.Element;

public class PcmcLogHome  {

	private static final Log log = new Log(PcmcLogHome.class.getName());

	protected static Session getSession() {
		try {
			return HibernateUtil.currentSession();
		} catch (Exception e) {
			log.logError("Could not locate Session");
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}
	
	public static PcmcLog newFromXml(Element data)throws BimisException {
		PcmcLog pojo = new PcmcLog();
        try
        {
        
       	  // pcmcUser, logid and isovtm are not read from the XML and stay null.
       	  pojo.setBegintime(DatetimeUtil.changeToDate(data.getChildText("begintime")));
       	  pojo.setEndtime(DatetimeUtil.changeToDate(data.getChildText("endtime")));
      	  // Text fields are copied as given; a missing tag yields null.
      	  pojo.setSysname(data.getChildText("sysname"));
      	  pojo.setOprid(data.getChildText("oprid"));
      	  pojo.setActions(data.getChildText("actions"));
      	  // new Long parses the text, so a missing or non-numeric successful tag throws
      	  // NumberFormatException, which is wrapped below as BimisException.
      	  pojo.setSuccessful(new Long(data.getChildText("successful")));
      	  pojo.setXmldoc(data.getChildText("xmldoc"));
      	  pojo.setIpaddr(data.getChildText("ipaddr"));

         return pojo;

        }
        catch(Exception ex)
        {
        	if(ex instanceof BimisException)
        	{
                ( (BimisException) ex).addPath("PcmcLogHome.newFromXml()");
                throw (BimisException) ex;
        	}
        	else
        	{
        		throw new BimisException("PcmcLogHome.newFromXml()",ex);
        	}
        }
	}
	public static Iterator listAll()throws BimisException {
        try
        {
		  // Unlike PcmcKnpParaHome.listAll, no corpcode filter is applied, so every stored log row
		  // is returned.
		  String hql = "from PcmcLog u ";
		  Query qu = getSession().createQuery(hql);	  
		  return qu.iterate();
        }
        catch(Exception ex)
        {
        	if(ex instanceof BimisException)
        	{
                ( (BimisException) ex).addPath("PcmcLogHome.listAll()");
                throw (BimisException) ex;
        	}
        	else
        	{
        		throw new BimisException("PcmcLogHome.listAll()",ex);
        	}
        }
	}
    
    public static int deleteByUser(Long userID) throws BimisException{
        try
        {
        	// Bulk HQL delete: it runs directly in the database and returns the number of rows
        	// removed. It does not update PcmcLog objects already loaded in the session.
        	String hql = "delete PcmcLog where pcmcUser=:userid";
        	// A null userID throws NullPointerException at longValue, which is wrapped below.
        	Query qu = getSession().createQuery(hql).setLong("userid",userID.longValue());
        	return qu.executeUpdate();
        }
        catch(Exception ex)
        {
        	if(ex instanceof BimisException)
        	{
                ( (BimisException) ex).addPath("PcmcLogHome.listAll()");
                throw (BimisException) ex;
        	}
        	else
        	{
        		throw new BimisException("PcmcLogHome.listAll()",ex);
        	}
        }
    }
	/**
	 * 保存
	 * 
	 * @param transientInstance
	 */
	public static void persist(PcmcLog transientInstance) {
		try {
			getSession().persist(transientInstance);
		} catch (RuntimeException re) {
			log.logError( re);
			throw re;
		}
	}

	/**
	 * 从Transient状态或者detached状态变为persist，更新<br>
	 * 
	 * @param instance
	 */
	public static void attachDirty(PcmcLog instance) {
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
	public static void attachClean(PcmcLog instance) {
		try {
			// LockMode.NONE reattaches a detached instance without a version check or a row lock.
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcLog persistentInstance) {
		try {
			getSession().delete(persistentInstance);
			
		} catch (RuntimeException re) {
			log.logError( re);
			throw re;
		}
	}

	public static PcmcLog merge(PcmcLog detachedInstance) {
		try {
			// Returns the session-managed copy; the argument itself stays detached.
			PcmcLog result = (PcmcLog) getSession().merge(detachedInstance);
			return result;
		} catch (RuntimeException re) {
			log.logError( re);
			throw re;
		}
	}

	public static PcmcLog findById(java.lang.Long id) {
		try {
			// Session.get returns null when no row has this id.
			PcmcLog instance = (PcmcLog) getSession().get(
					"com.valbetor.bimis.pcmc.db.PcmcLog", id);
			return instance;
		} catch (RuntimeException re) {
			log.logError( re);
			throw re;
		}
	}

	public static List findByExample(PcmcLog instance) {

		try {
			// Example.create ignores null properties, the identifier and associations, so neither
			// logid nor pcmcUser narrows the search.
			List results = getSession().createCriteria(
					"com.valbetor.bimis.pcmc.db.PcmcLog").add(
					Example.create(instance)).list();
			
			return results;
		} catch (RuntimeException re) {
			log.logError( re);
			throw re;
		}
	}


}
