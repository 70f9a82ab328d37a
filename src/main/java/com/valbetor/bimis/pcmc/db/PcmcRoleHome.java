/*
 * Static data-access helpers for PcmcRole rows, all sharing the Session from getSession().
 * newFromXml turns an XML element into an unsaved role. persist, attachDirty, attachClean and
 * merge move instances between transient, detached and persistent states. findById, findByExample
 * and listAll read roles back. Runtime failures in the single-object methods are logged and
 * rethrown as they are, while listAll and newFromXml wrap other exceptions in BimisException after
 * recording their method name.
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

public class PcmcRoleHome
{

    private static final Log log = new Log(PcmcRoleHome.class.getName());

    /**
     * A failure to obtain the Session is logged and surfaced as an unchecked
     * IllegalStateException, so none of the callers below need to handle a null Session.
     */
    protected static Session getSession()
    {
        try
        {
            return HibernateUtil.currentSession();
        }
        catch (Exception e)
        {
            log.logError("Could not locate Session");
            log.logError(e);
            throw new IllegalStateException("Could not locate Session in JNDI");
        }
    }

    public static PcmcRole newFromXml(Element data) throws BimisException
    {
        PcmcRole pojo = new PcmcRole();
        try
        {
            // A missing rolename or remark child makes getChildText return null, and new
            // String(null) throws NullPointerException, which the catch turns into BimisException.
            pojo.setRolename(new String(data.getChildText("rolename")));
            pojo.setRemark(new String(data.getChildText("remark")));

            return pojo;
        }
        catch (Exception ex)
        {
            if (ex instanceof BimisException)
            {
                ((BimisException) ex).addPath("PcmcRoleHome.newFromXml()");
                throw (BimisException) ex;
            }
            else
            {
                throw new BimisException("PcmcRoleHome.newFromXml()", ex);
            }
        }
    }

    public static Iterator listAll() throws BimisException
    {
        try
        {
            String hql = "from PcmcRole u ";
            Query qu = getSession().createQuery(hql);

            // The iterator loads each PcmcRole lazily from its fetched identifier, so the Session
            // must stay open while callers walk it.
            return qu.iterate();
        }
        catch (Exception ex)
        {
            if (ex instanceof BimisException)
            {
                ((BimisException) ex).addPath("PcmcRoleHome.listAll()");
                throw (BimisException) ex;
            }
            else
            {
                throw new BimisException("PcmcRoleHome.listAll()", ex);
            }
        }
    }

    public static void persist(PcmcRole transientInstance)
    {
        try
        {
            // persist makes the transient instance persistent, but the generated id may not be
            // assigned until the Session flushes.
            getSession().persist(transientInstance);
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

    public static void attachDirty(PcmcRole instance)
    {
        try
        {
            // saveOrUpdate inserts a transient instance or schedules an update for a detached one,
            // depending on its identifier state.
            getSession().saveOrUpdate(instance);
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

    public static void attachClean(PcmcRole instance)
    {
        try
        {
            // Locking with LockMode.NONE reattaches a detached instance without a version check or
            // a database read, so changes made while it was detached are not written.
            getSession().lock(instance, LockMode.NONE);
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

    public static void delete(PcmcRole persistentInstance)
    {
        try
        {
            getSession().delete(persistentInstance);
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

    public static PcmcRole merge(PcmcRole detachedInstance)
    {
        try
        {
            // merge copies the detached state onto a persistent copy and returns that copy; the
            // argument stays detached, so callers must keep using the result.
            PcmcRole result = (PcmcRole) getSession().merge(detachedInstance);
            return result;
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

    public static PcmcRole findById(java.lang.Long id)
    {
        try
        {
            // get returns null rather than throwing when no role has this id.
            PcmcRole instance = (PcmcRole) getSession().get(
                    "com.valbetor.bimis.pcmc.db.PcmcRole", id);

            return instance;
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

    public static List findByExample(PcmcRole instance)
    {
        try
        {
            List results = getSession()
                    .createCriteria("com.valbetor.bimis.pcmc.db.PcmcRole")
                    .add(Example.create(instance)).list();
            return results;
        }
        catch (RuntimeException re)
        {
            log.logError(re);
            throw re;
        }
    }

}
