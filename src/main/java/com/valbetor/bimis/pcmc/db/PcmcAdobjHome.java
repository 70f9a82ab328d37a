/*
 * Static data-access helpers for PcmcAdobj. Each one works on the Hibernate session returned by
 * HibernateUtil.currentSession. newFromXml builds a new instance from a "Record"-shaped element
 * like the one PcmcAdobj.toXmlList produces; nothing is stored until that instance is passed to
 * persist, attachDirty or merge. Reads go through findById, findByExample or listAll. Runtime
 * failures in the session calls are logged and rethrown unchanged.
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
 * Home object for domain model class PcmcAdobj.
 * 
 * @see com.valbetor.bimis.pcmc.db.PcmcAdobj
 */
public class PcmcAdobjHome
{
	// static data
	private static final Log log = new Log(PcmcAdobjHome.class.getName());

	/**
	 * Any failure to obtain the session is logged and turned into IllegalStateException, so
	 * callers get an unchecked exception rather than a BimisException.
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
	 * @param data
	 *            document to read.
	 * @return the new instance
	 * @throws BimisException
	 *             if the document cannot be read
	 */
	public static PcmcAdobj newFromXml(Element data) throws BimisException
	{
		PcmcAdobj pojo = new PcmcAdobj();
		try
		{
			// getChildText returns null for a missing child, and new String(null) then throws
			// NullPointerException. All six children must therefore be present, or the call fails
			// with a wrapped BimisException. An empty child gives an empty string.
			pojo.setGuid(new String(data.getChildText("GUID")));
			pojo.setDn(new String(data.getChildText("DN")));
			pojo.setObjectClass(new String(data.getChildText("objectClass")));
			pojo.setDomain(new String(data.getChildText("domain")));
			pojo.setName(new String(data.getChildText("Name")));
			pojo.setRemktx(new String(data.getChildText("remktx")));

			return pojo;
		} catch (Exception ex)
		{
			if (ex instanceof BimisException)
			{
				((BimisException) ex).addPath("PcmcAdobjHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdobjHome.newFromXml()", ex);
		}
	}

	public static Iterator listAll() throws BimisException
	{
		try
		{
			String hql = "from PcmcAdobj u ";
			Query qu = getSession().createQuery(hql);
			// iterate loads entities lazily, so the iterator should be consumed while the session
			// that created it is still open.
			return qu.iterate();
		} catch (Exception ex)
		{
			if (ex instanceof BimisException)
			{
				((BimisException) ex).addPath("PcmcAdobjHome.listAll()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdobjHome.listAll()", ex);
		}
	}

	public static void persist(PcmcAdobj transientInstance)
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

	public static void attachDirty(PcmcAdobj instance)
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

	public static void attachClean(PcmcAdobj instance)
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

	public static void delete(PcmcAdobj persistentInstance)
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

	public static PcmcAdobj merge(PcmcAdobj detachedInstance)
	{
		try
		{
			PcmcAdobj result = (PcmcAdobj) getSession().merge(detachedInstance);
			return result;
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static PcmcAdobj findById(String id)
	{
		try
		{
			// Session.get returns null, rather than throwing, when no row has this GUID.
			PcmcAdobj instance = (PcmcAdobj) getSession().get("com.valbetor.bimis.pcmc.db.PcmcAdobj", id);
			return instance;
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}

	public static List findByExample(PcmcAdobj instance)
	{
		try
		{
			// Example.create matches on the instance's non-null properties and skips the
			// identifier and associations. For example, an instance with only domain set finds
			// every object in that domain.
			List results = getSession().createCriteria("com.valbetor.bimis.pcmc.db.PcmcAdobj").add(Example.create(instance)).list();
			return results;
		} catch (RuntimeException re)
		{
			log.logError(re);
			throw re;
		}
	}
}
