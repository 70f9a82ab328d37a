/*
 * Static data-access helpers for PcmcAdobjrole rows, run on the current Hibernate session from
 * HibernateUtil. newFromXml rebuilds a role link from a "Record" element with "roleid" and "GUID"
 * children, the same children that PcmcAdobjroleId.toXmlList writes. findById looks up a row by
 * its composite key, whose equals and hashCode compare both fields by value. The write methods log
 * any runtime failure and rethrow it unchanged; none of them opens or commits a transaction.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.jdom.Element;

/**
 * Home object for domain model class PcmcAdobjrole.
 * @see com.valbetor.bimis.pcmc.db.PcmcAdobjrole
 */
public class PcmcAdobjroleHome
{
    // static data
    private static final Log log = new Log(PcmcAdobjroleHome.class.getName());

	/**
	 * Any failure to obtain the session is logged and turned into IllegalStateException.
	 */
	protected static Session getSession()
	{
		try
		{
			return HibernateUtil.currentSession();
		} catch (Exception e)
		{
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

    /**
     * Construct a new instance.
     * 
     * @param data document to read.
     * @return the new instance
     * @throws BimisException if the document cannot be read
     */
    public static PcmcAdobjrole newFromXml(Element data)
            throws BimisException
    {
        PcmcAdobjrole pojo = new PcmcAdobjrole();
        try {
                // Only the key is filled in; pcmcAdobj stays null and must be set separately if
                // needed. "GUID" is passed through without copying, so a missing child gives a
                // null guid instead of an exception. "roleid" is handed to StringUtil.asLong, and
                // anything that call throws is wrapped in BimisException.
                pojo.setId(new PcmcAdobjroleId(StringUtil.asLong(data.getChildText("roleid")),data.getChildText("GUID")));

            return pojo;
        } catch (Exception ex) {
            if (ex instanceof BimisException) {
                ((BimisException) ex)
                        .addPath("PcmcAdobjroleHome.newFromXml()");
                throw (BimisException) ex;
            } else
                throw new BimisException("PcmcAdobjroleHome.newFromXml()", ex);
        }
    }

    public static Iterator listAll() throws BimisException
    {
        try {
            String hql="from PcmcAdobjrole u ";
            Query qu = getSession().createQuery(hql);
            // iterate loads entities lazily, so the result should be read before the session
            // closes.
            return qu.iterate();
        } catch (Exception ex) {
            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("PcmcAdobjroleHome.listAll()");
                throw (BimisException) ex;
            } else
                throw new BimisException("PcmcAdobjroleHome.listAll()", ex);
        }
    }

	public static void persist(PcmcAdobjrole transientInstance)
	{
		try
		{
			getSession().persist(transientInstance);
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static void attachDirty(PcmcAdobjrole instance)
	{
		try
		{
			getSession().saveOrUpdate(instance);
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}
	
	public static void attachClean(PcmcAdobjrole instance)
	{
		try
		{
			getSession().lock(instance, LockMode.NONE);
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static void delete(PcmcAdobjrole persistentInstance)
	{
		try
		{
			getSession().delete(persistentInstance);
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static PcmcAdobjrole merge(PcmcAdobjrole detachedInstance)
	{
		try
		{
			PcmcAdobjrole result = (PcmcAdobjrole) getSession().merge(detachedInstance);
			return result;
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static PcmcAdobjrole findById(PcmcAdobjroleId id)
	{
		try
		{
			// Returns null when no row matches both the roleid and the GUID of the key.
			PcmcAdobjrole instance = (PcmcAdobjrole) getSession().get("com.valbetor.bimis.pcmc.db.PcmcAdobjrole", id);
			return instance;
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcAdobjrole instance)
	{
		try
		{
			// Example.create matches on the instance's non-null properties and skips the
			// identifier and associations.
			List results = getSession().createCriteria("com.valbetor.bimis.pcmc.db.PcmcAdobjrole").add(Example.create(instance)).list();
			return results;
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}
}
