/*
 * Static data-access helpers for ParamMaster rows, sharing the Hibernate session returned by
 * HibernateUtil.currentSession() for the current context. newFromXml rebuilds an unsaved master
 * from the element names that ParamMaster.toXmlList writes. listAll, findById, findByName and
 * findByExample read through the session. persist, attachDirty, attachClean, delete and merge hand
 * instances to it, leaving flush and commit to the caller. Lookup and write failures are logged
 * and rethrown unchanged, while newFromXml and listAll wrap theirs in BimisException tagged with
 * the method name.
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

public class ParamMasterHome  {
	
		private static final Log log = new Log( ParamMasterHome.class.getName() );

	    /**
	     * A failure here is logged and rethrown as IllegalStateException. listAll catches every
	     * Exception and so reports it as a BimisException, while the other methods let it pass
	     * unchecked.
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
		 * The detail set is not read, so the result keeps the empty set from the default
		 * constructor. A paramid that is missing or not a whole number makes new Long throw
		 * NumberFormatException, and a missing paramname or paramdesc makes new String(null) throw
		 * NullPointerException; both are wrapped below.
		 */
		public static ParamMaster newFromXml(Element data) throws BimisException {
			ParamMaster pojo = new ParamMaster();
			try {
				pojo.setParamid(new Long(data.getChildText("paramid")));
				pojo.setParamname(new String(data.getChildText("paramname")));
				pojo.setParamdesc(new String(data.getChildText("paramdesc")));
				return pojo;
			} catch (Exception ex) {
				if (ex instanceof BimisException) {
					((BimisException) ex).addPath("ParamMasterHome.newFromXml()");
					throw (BimisException) ex;
				} else
					throw new BimisException("ParamMasterHome.newFromXml()", ex);
			}
		}


	    public static Iterator listAll() throws BimisException {
	        try {
	            String hql = "from ParamMaster u ";
	            Query qu= getSession().createQuery( hql );
	            // iterate loads entities lazily as the iterator advances, so the session has to
	            // stay open until the caller has finished with it.
	            return qu.iterate();
	        } catch (Exception ex) {
	        	if (ex instanceof BimisException) {
					((BimisException) ex).addPath("ParamMasterHome.listAll()");
					throw (BimisException) ex;
				} else
					throw new BimisException("ParamMasterHome.listAll()", ex);
	        }
	    }
	    
	    public static void persist(ParamMaster transientInstance) {
	        try {
	            getSession().persist(transientInstance);
	        }
	        catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }
	    
	    public static void attachDirty(ParamMaster instance) {
	        try {
	            // Inserts or updates depending on whether Hibernate treats the instance as new,
	            // reattaching a detached one.
	            getSession().saveOrUpdate(instance);
	        }
	        catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }
	    
	    public static void attachClean(ParamMaster instance) {
	        try {
	            // Reattaches without a version check or an update, so changes made while detached
	            // are not written by this call.
	            getSession().lock(instance, LockMode.NONE);
	        }
	        catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }
	    
	    public static void delete(ParamMaster persistentInstance) {
	        try {
	            getSession().delete(persistentInstance);
	        }
	        catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }
	    
	    public static ParamMaster merge(ParamMaster detachedInstance) {
	        try {
	            // Only the returned instance is bound to the session; the argument stays detached.
	            ParamMaster result = (ParamMaster) getSession()
	                    .merge(detachedInstance);
	            return result;
	        }catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }

	    public static ParamMaster findById( Long id) {
	        try {
	            // get yields null when no row has this id.
	            ParamMaster instance = (ParamMaster) getSession()
	                    .get("com.valbetor.bimis.pcmc.db.ParamMaster", id);
	            return instance;
	        }
	        catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }
	    
	    // Returns the first record with the given name, or null if none exists.
	    public static ParamMaster findByName( String name) {
	 
	        try {
	        	  // The name is bound as a named parameter, so quotes in it are matched literally.
	        	  // There is no order by, so when several masters share a name, the one returned
	        	  // depends on the database's row order.
	        	  String hql = "from com.valbetor.bimis.pcmc.db.ParamMaster u where u.paramname=:name";
	              Query qu= getSession().createQuery( hql );
	              qu.setString("name", name);
	            Iterator its = qu.iterate();
				if (!its.hasNext())
	                return null;
	            else
	            	return (ParamMaster)its.next();
	        } catch (RuntimeException re) {
	            log.logError( re);
	            throw re;
	        }
	    }
		
	    public static List findByExample(ParamMaster instance) {
	        try {
	            // Only non-null properties of the example take part in the match. The id is
	            // ignored, and the paramDetails collection is left out of the comparison.
	            List results = getSession()
	                    .createCriteria("com.valbetor.bimis.pcmc.db.ParamMaster")
	                    .add( Example.create(instance) )
	            .list();
	            return results;
	        }catch (RuntimeException re) {
	            log.logError(re);
	            throw re;
	        }
	    }    
	}
