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
	A collection of convenience methods to operate on the table<br>
	'pcmc_pendjob'.
*/
public class PcmcPendjobHome {

	/**
	 * The category for logging in this class, useful for error detection
	 */
	private static final Log log = new Log(PcmcPendjobHome.class.getName());

	/**
	 * A convenience method to return the current Hibernate Session instance.
	 * @return Session current Hibernate session
	 * @throws IllegalStateException if no session can be located
	 */
	protected static Session getSession()
	{
		try
		{
			// Any failure is logged and turned into an unchecked IllegalStateException, whatever
			// the cause.
			return HibernateUtil.currentSession();

		} catch (Exception e)
		{
			log.logError("Could not locate Session");
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

	public static PcmcPendjob newFromXml( Element data ) throws BimisException
	{
		PcmcPendjob pojo = new PcmcPendjob();

		try
		{

			// Only title and url are read, and every other field of the result stays null. new
			// String(null) throws, so a missing title or url child makes this method fail with a
			// BimisException.
			pojo.setTitle( new String(data.getChildText( "title" )) );
			pojo.setUrl( new String(data.getChildText( "url" )) );

			return pojo;
		}
		catch (Exception ex)
		{
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcPendjobHome.newFromXml()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcPendjobHome.newFromXml()", ex);
		}
	}

	public static Iterator listAll() throws BimisException
	{
		try
		{
			String hql = "from PcmcPendjob u ";
			
			Query qu = getSession().createQuery(hql);
			// iterate() loads each entity only when it is reached, so the session must stay open
			// while the iterator is in use.
			return qu.iterate();
		}
		catch (Exception ex)
		{
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcPendjobHome.listAll()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcPendjobHome.listAll()", ex);
		}
	}

	/**
	 * Persists the specified instance
	 * @param transientInstance instance to persist
	 * @throws RuntimeException if specified instance cannot be persisted
	 */
	public static void persist( PcmcPendjob transientInstance )
	{
		try
		{
			getSession().persist( transientInstance );
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}

	/**
	 * 	Reattaches a dirty entity to the database
	 * 	@param instance object to be reattached.
	 */
	public static void attachDirty( PcmcPendjob instance )
	{
		try
		{
			getSession().saveOrUpdate( instance );
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}

	}

	/**
	 * Reattaches given clean instance to database
	 * @param instance object to be reattached
	 */
	public static void attachClean( PcmcPendjob instance )
	{
		try
		{
			// LockMode.NONE reattaches the instance without a version check or a database read, so
			// edits made while it was detached are not picked up.
			getSession().lock( instance, LockMode.NONE );
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}

	/**
	 * Deletes given persistent instance from database
	 * @param persistentInstance instance to delete from database
	 */
	public static void delete( PcmcPendjob persistentInstance )
	{
		try
		{
			getSession().delete( persistentInstance );
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}


	/**
	 * Persists the specified instance with a merge operation to
	 * the database, useful when persisting a detached instance
	 * to the database, with an update operation to db
	 * @param detachedInstance instance to merge into db
	 * @return PcmcPendjob merged object
	 */
	public static PcmcPendjob merge( PcmcPendjob detachedInstance )
	{
		try
		{
			// The managed copy is returned, and the argument stays detached.
			PcmcPendjob result = ( PcmcPendjob ) getSession()
				.merge( detachedInstance );
			return result;
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}

	/**
	 * Returns an entry from table 'pcmc_pendjob' corresponding to given id
	 * @param id primary key for table 'pcmc_pendjob'
	 * @return PcmcPendjob object related to record referenced by given id
	 */
	public static PcmcPendjob findById( java.lang.Long id )
	{
		try
		{
			// get() returns null when no row has this id.
			PcmcPendjob instance = ( PcmcPendjob ) getSession()
				.get( "com.valbetor.bimis.pcmc.db.PcmcPendjob", id );
			return instance;
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}

	/**
	 * Find entries in 'pcmc_pendjob' according to given example instance
	 * @param instance example PcmcPendjob instance
	 * @return List<PcmcPendjob> list of related entries
	 */
	public static List findByExample( PcmcPendjob instance )
	{
		try
		{
			// Example skips null properties, the identifier and associations, so an all-null
			// instance matches every row.
			List results = getSession()
				.createCriteria( "com.valbetor.bimis.pcmc.db.PcmcPendjob" )
					.add( Example.create( instance ) )
				.list();
			return results;
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}
}
