/*
 * Static data-access helpers for ParamDetail rows, all working on the Hibernate session that
 * HibernateUtil.currentSession() supplies for the current context. newFromXml turns a record
 * element into an unsaved ParamDetail. listAll, findById and findByExample read through that
 * session. persist, attachDirty, attachClean, delete and merge hand instances to it, and flushing
 * and committing are left to code outside these methods. Lookup and write failures are logged and
 * rethrown unchanged, while newFromXml and listAll wrap theirs in BimisException tagged with the
 * method name.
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

public class ParamDetailHome  {

	private static final Log log = new Log( ParamDetailHome.class.getName() );

    /**
     * A failure to obtain the session is logged and turned into an unchecked
     * IllegalStateException. persist, merge and the finders let it pass as is, but listAll catches
     * every Exception and so reports it as a BimisException.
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
    
	/**
	 * Each child text is copied into the new object. A paramdetailid child that is missing (null
	 * text) or not a whole number, such as "12a", makes new Long throw NumberFormatException. A
	 * missing paramcode or parammeanings makes new String(null) throw NullPointerException. Both
	 * end up wrapped in a BimisException whose path names this method.
	 */
	public static ParamDetail newFromXml(Element data) throws BimisException {
		ParamDetail pojo = new ParamDetail();
		try {
			pojo.setParamdetailid(new Long(data.getChildText("paramdetailid")));
			pojo.setParamcode(new String(data.getChildText("paramcode")));
			pojo.setParammeanings(new String(data.getChildText("parammeanings")));
			return pojo;
		} catch (Exception ex) {
			// A BimisException raised inside keeps its cause and only gains this method on its
			// path, so the chain of callers stays readable; anything else becomes a new
			// BimisException.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("ParamDetailHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("ParamDetailHome.newFromXml()", ex);
		}
	}

    public static Iterator listAll() throws BimisException {
        try {
            // There is no where or order clause, so every ParamDetail row comes back in whatever
            // order the database returns.
            String hql = "from ParamDetail u "; 
            Query qu= getSession().createQuery( hql );
            // Query.iterate fetches identifiers first and loads each entity as the iterator
            // advances, so the session must still be open while the caller walks the result.
            return qu.iterate();
        } catch (Exception ex) {
        	if (ex instanceof BimisException) {
				((BimisException) ex).addPath("ParamDetailHome.listAll()");
				throw (BimisException) ex;
			} else
				throw new BimisException("ParamDetailHome.listAll()", ex);
        }
    }
    
    public static void persist(ParamDetail transientInstance) {
        try {
            // Makes a new instance managed; its insert is written no later than the session's next
            // flush.
            getSession().persist(transientInstance);
        }
        catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }
    
    public static void attachDirty(ParamDetail instance) {
        try {
            // saveOrUpdate inserts when Hibernate treats the instance as new and otherwise
            // schedules an update, reattaching a detached object to this session.
            getSession().saveOrUpdate(instance);
        }
        catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }
    
    public static void attachClean(ParamDetail instance) {
        try {
            // LockMode.NONE reattaches a detached instance without a version check or an update,
            // so it suits only objects left unchanged since they were detached.
            getSession().lock(instance, LockMode.NONE);
        }
        catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }
    
    public static void delete(ParamDetail persistentInstance) {
        try {
            getSession().delete(persistentInstance);
        }
        catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }
    
    public static ParamDetail merge(ParamDetail detachedInstance) {
        try {
            // merge copies the detached state onto the session's persistent copy and returns that
            // copy. The argument itself stays detached, so callers must keep using the result.
            ParamDetail result = (ParamDetail) getSession()
                    .merge(detachedInstance);
            return result;
        }catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }

    public static ParamDetail findById( Long id) {
        try {
            // get returns null when no row has this id rather than throwing.
            ParamDetail instance = (ParamDetail) getSession()
                    .get("com.valbetor.bimis.pcmc.db.ParamDetail", id);
            return instance;
        }
        catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }
    
	
    public static List findByExample(ParamDetail instance) {
        try {
            // Example.create matches on the instance's non-null properties and ignores the
            // identifier, so an example with only paramcode set finds every row with that code.
            List results = getSession()
                    .createCriteria("com.valbetor.bimis.pcmc.db.ParamDetail")
                    .add( Example.create(instance) )
            .list();
            return results;
        }catch (RuntimeException re) {
            log.logError(re);
            throw re;
        }
    }    
}
