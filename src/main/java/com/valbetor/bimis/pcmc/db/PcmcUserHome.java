/*
 * Reads and writes PcmcUser records through the current Hibernate session from HibernateUtil,
 * which each static method fetches again. newFromXml builds an unsaved user from a Record element.
 * listAll and the findBy methods read users by usercode, username, corpcode or example. persist,
 * attachDirty, attachClean, delete and merge hand instances to the session. UserCodeCmptor sorts
 * users by usercode alone.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.jdom.Element;

public class PcmcUserHome {
    private static final Log log = new Log(PcmcUserHome.class.getName());

	/**
	 * A session lookup failure is logged and rethrown as an IllegalStateException.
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
	 * A null element gives an empty user rather than an error. Only the nine tested children are
	 * read, and each is copied only when present, so an absent tag leaves that field null. userid,
	 * department, email and the remaining fields are never set here, and pagesize goes through
	 * StringUtil.asLong.
	 */
	public static PcmcUser newFromXml(Element data) throws BimisException {
		PcmcUser pojo = new PcmcUser();
		if(data==null) return pojo;
		
		try {
			if (data.getChildText("usercode") != null)
				pojo.setUsercode(data.getChildText("usercode"));

			if (data.getChildText("username") != null)
				 pojo.setUsername(data.getChildText("username"));

			if (data.getChildText("userpwd") != null)
				pojo.setUserpwd(data.getChildText("userpwd"));

			if (data.getChildText("phone") != null)
				pojo.setPhone(data.getChildText("phone"));

			if (data.getChildText("pagesize") != null)
				pojo.setPagesize(StringUtil.asLong(data.getChildText("pagesize")));

			if (data.getChildText("menutype") != null)
				 pojo.setMenutype(data.getChildText("menutype"));

			if (data.getChildText("disable") != null)
				pojo.setDisable(data.getChildText("disable"));
			
			if (data.getChildText("frozen") != null)
				pojo.setFrozen(data.getChildText("frozen"));

			if (data.getChildText("remark") != null)
				pojo.setRemark(data.getChildText("remark"));

			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUserHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcUserHome.newFromXml()", ex);
		}
	}
	
	public static Iterator listAll() throws BimisException {
		try {
			// No filter, so every user row is returned.
			String hql = "from PcmcUser u ";
			Query qu = getSession().createQuery(hql);
			// iterate loads each user as the iterator advances, so the caller must consume it
			// before the current session closes.
			return qu.iterate();
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUserHome.listAll()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcUserHome.listAll()", ex);
		}
	}
	
    public static void persist( final PcmcUser transientInstance ) {
        try {
            getSession().persist( transientInstance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void attachDirty(final PcmcUser instance) {
        try {
            // saveOrUpdate inserts or updates, depending on whether Hibernate treats the instance
            // as new or existing.
            getSession().saveOrUpdate( instance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void attachClean( final PcmcUser instance ) {
        try {
            // LockMode.NONE reattaches an unchanged detached user without a version check or an
            // update.
            getSession().lock( instance, LockMode.NONE );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void delete( final PcmcUser persistentInstance ) {
        try {
            getSession().delete( persistentInstance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static PcmcUser merge( final PcmcUser detachedInstance ) {
        try {
            // The returned object is the managed copy; the argument stays detached.
            final PcmcUser result = ( PcmcUser ) getSession().merge( detachedInstance );
            return result;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static PcmcUser findById( final Long id ) {
        try {
            // Returns null when no user has this id.
            final PcmcUser instance = ( PcmcUser ) getSession().get( "com.valbetor.bimis.pcmc.db.PcmcUser", id );
            return instance;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }
    
    /**
     * Matches usercode across all corpcode values; the two-argument overload limits the match to
     * one corpcode.
     */
    public static Iterator findByCode(String userCode) {
		try {
			String hql = "from PcmcUser u where u.usercode=:usercode";
			Query qu = getSession().createQuery(hql);
			qu.setString("usercode", userCode);
			return qu.iterate();
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}

	}
    
    public static Iterator findByCode(String userCode, String corpcode) {
		try {
			// usercode and corpcode must both match exactly; an iterator is returned because more
			// than one row may match.
			String hql = "from PcmcUser u where u.usercode=:usercode and u.corpcode=:corpcode";
			Query qu = getSession().createQuery(hql)
								   .setString("usercode", userCode)
								   .setString("corpcode", corpcode);
			return qu.iterate();
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}

	}

	public static Iterator findByName(String userName) {
		try {
			String hql = "from PcmcUser u where u.username=:username";
			Query qu = getSession().createQuery(hql);
			qu.setString("username", userName);
			return qu.iterate();
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}

	}

	/**
	 * username and corpcode must both match exactly; an iterator is returned because several users
	 * can share a name.
	 */
	public static Iterator findByName(String userName, String corpcode) {
		try {
			String hql = "from PcmcUser u where u.username=:username and u.corpcode=:corpcode";
			Query qu = getSession().createQuery(hql);
			qu.setString("username", userName);
			qu.setString("corpcode", corpcode);
			return qu.iterate();
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}

	}
    public static List findByExample( final PcmcUser instance ) {
        try {
            // Example ignores null properties and the identifier, so only the set fields of the
            // probe user filter the result.
            final List results = getSession().createCriteria( "com.valbetor.bimis.pcmc.db.PcmcUser" ).add( Example.create( instance ) ).list();
            return results;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    /**
     * 只比较<code>userCode</code>，不比较其它的属性
     */
    public static class UserCodeCmptor implements Comparator{

        @Override
        public int compare(Object arg0, Object arg1) {
            // Both arguments are cast to PcmcUser, and usercode is compared with String.compareTo,
            // so order is by UTF-16 code unit; "B1" sorts before "a1". A null usercode or an
            // argument that is not a PcmcUser throws.
            PcmcUser usr0 = (PcmcUser)arg0, usr1 = (PcmcUser)arg1;
            return usr0.getUsercode().compareTo(usr1.getUsercode());
        }

    }

}
