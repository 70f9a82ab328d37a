/*
 * Loads, saves and builds PcmcSubsys records through the Hibernate session from
 * HibernateUtil.currentSession, which each static method fetches again. newFromXml fills a new
 * unsaved PcmcSubsys from a Record element, listAll and the finders read rows, and the remaining
 * methods hand instances to the session. The plain session wrappers log a RuntimeException and
 * rethrow it unchanged, while newFromXml and listAll turn failures into BimisException with a
 * method path.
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

public class PcmcSubsysHome {
    private static final Log log = new Log(PcmcSubsysHome.class.getName());

	/**
	 * A failure to get the current session is logged and replaced by an IllegalStateException, so
	 * callers get an unchecked exception, not the original one.
	 */
	protected static Session getSession(){
		try {
			return HibernateUtil.currentSession();
		} catch (Exception e) {
			log.logError("Could not locate Session");
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}
    
	/**
	 * Reads eight child texts and leaves subsysid null. A missing child yields null, which makes
	 * new String or new Long throw, so every listed child must be present. orderidx must hold a
	 * decimal integer such as 12, or NumberFormatException is raised; either failure comes back as
	 * a BimisException.
	 */
	public static PcmcSubsys newFromXml(Element data) throws BimisException {
		PcmcSubsys pojo = new PcmcSubsys();
		try {

			 pojo.setShortname(new String(data.getChildText("shortname")));
			 pojo.setEnname(new String(data.getChildText("enname")));
			 pojo.setCnname(new String(data.getChildText("cnname")));
			 pojo.setImgurl(new String(data.getChildText("imgurl")));
			 pojo.setLinkurl(new String(data.getChildText("linkurl")));
			 pojo.setPubinfourl(new String(data.getChildText("pubinfourl")));

			 pojo.setOrderidx(new Long(data.getChildText("orderidx")));
			 pojo.setIssystem(new String(data.getChildText("issystem")));
			
			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcSubsysHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcSubsysHome.newFromXml()", ex);
		}
	}
	
	public static Iterator listAll() throws BimisException {
		try {
			// Keeps subsystems whose issystem is '1' or has no value, and drops every other value.
			String hql = "from PcmcSubsys u where u.issystem='1' or u.issystem is null ";
			Query qu = getSession().createQuery(hql);
			// iterate loads each entity as the iterator advances, so the caller must consume it
			// while the current session is still open.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcSubsysHome.listAll()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcSubsysHome.listAll()", ex);
		}
	}
	
    public static void persist( final PcmcSubsys transientInstance ) {
        try {
            getSession().persist( transientInstance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void attachDirty( final PcmcSubsys instance ) {
        try {
            getSession().saveOrUpdate( instance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void attachClean( final PcmcSubsys instance ) {
        try {
            // LockMode.NONE reattaches a detached instance the caller knows is unchanged, with no
            // version check and no update.
            getSession().lock( instance, LockMode.NONE );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void delete( final PcmcSubsys persistentInstance ) {
        try {
            getSession().delete( persistentInstance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static PcmcSubsys merge( final PcmcSubsys detachedInstance ) {
        try {
            // merge copies the argument's state onto a persistent instance and returns that one;
            // the argument itself stays detached.
            final PcmcSubsys result = ( PcmcSubsys ) getSession().merge( detachedInstance );
            return result;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static PcmcSubsys findById( final Long id ) {
        try {
            // get returns null when no row has this id.
            final PcmcSubsys instance = ( PcmcSubsys ) getSession().get( "com.valbetor.bimis.pcmc.db.PcmcSubsys", id );
            return instance;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static List findByExample( final PcmcSubsys instance ) {
        try {
            // Example matching skips null properties and the identifier, so only the fields that
            // are set act as filters.
            final List results = getSession().createCriteria( "com.valbetor.bimis.pcmc.db.PcmcSubsys" ).add( Example.create( instance ) ).list();
            return results;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }
}
