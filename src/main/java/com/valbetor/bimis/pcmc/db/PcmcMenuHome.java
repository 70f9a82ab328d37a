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
	A collection of convenience methods to operate on the table<br>
	'pcmc_menu'.
*/
public class PcmcMenuHome {

	/**
	 * The category for logging in this class, useful for error detection
	 */
	private static final Log log = new Log(PcmcMenuHome.class.getName());

	/**
	 * A convenience method to return the current Hibernate Session instance.
	 * @return Session current Hibernate session
	 * @throws IllegalStateException if no session can be located
	 */
	protected static Session getSession()
	{
		try
		{
			// Any failure here is logged and turned into an unchecked IllegalStateException,
			// whatever its cause, so callers do not have to declare it.
			return HibernateUtil.currentSession();

		} catch (Exception e)
		{
			log.logError("Could not locate Session");
			log.logError(e);
			throw new IllegalStateException("Could not locate Session in JNDI");
		}
	}

	public static PcmcMenu newFromXml( Element data ) throws BimisException
	{
		PcmcMenu pojo = new PcmcMenu();

		try
		{
			// The subsystem is resolved before any other field is read, so a failed lookup aborts
			// the whole build. The result is a new, unsaved object that still carries the menuid
			// from the XML.
			Long subsysid = StringUtil.asLong(data.getChildText("subsysid"));
			PcmcSubsys subsys = PcmcSubsysHome.findById(subsysid);
			pojo.setPcmcSubsys(subsys);

			pojo.setMenuid( StringUtil.asLong (data.getChildText( "menuid" )) );
			pojo.setPmenuid( StringUtil.asLong (data.getChildText( "pmenuid" )) );
			pojo.setLevelp( StringUtil.asLong (data.getChildText( "levelp" )) );
			pojo.setMenuname( data.getChildText( "menuname" ) );
			pojo.setImgurl( data.getChildText( "imgurl" ) );
			pojo.setLinkurl( data.getChildText( "linkurl" ) );
			pojo.setIsinternet( data.getChildText( "isinternet" ) );
			pojo.setRemark( data.getChildText( "remark" ) );
			pojo.setSortno( StringUtil.asLong (data.getChildText( "sortno" )) );

			return pojo;
		}
		catch (Exception ex)
		{
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcMenuHome.newFromXml()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcMenuHome.newFromXml()", ex);
		}
	}

	public static Iterator listAll() throws BimisException
	{
		try
		{
			String hql = "from PcmcMenu u ";
			
			Query qu = getSession().createQuery(hql);
			// iterate() fetches the matching ids first and loads each entity only when it is
			// reached, so the session must stay open until the iterator is used up.
			return qu.iterate();
		}
		catch (Exception ex)
		{
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcMenuHome.listAll()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcMenuHome.listAll()", ex);
		}
	}

	/**
	 * Persists the specified instance
	 * @param transientInstance instance to persist
	 * @throws RuntimeException if specified instance cannot be persisted
	 */
	public static void persist( PcmcMenu transientInstance )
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
	public static void attachDirty( PcmcMenu instance )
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
	public static void attachClean( PcmcMenu instance )
	{
		try
		{
			// LockMode.NONE reattaches the instance without a version check or a database read.
			// Changes made while it was detached are not detected.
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
	public static void delete( PcmcMenu persistentInstance )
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
	 * @return PcmcMenu merged object
	 */
	public static PcmcMenu merge( PcmcMenu detachedInstance )
	{
		try
		{
			// The managed copy is returned; the argument itself stays detached.
			PcmcMenu result = ( PcmcMenu ) getSession()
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
	 * Returns an entry from table 'pcmc_menu' corresponding to given id
	 * @param id primary key for table 'pcmc_menu'
	 * @return PcmcMenu object related to record referenced by given id
	 */
	public static PcmcMenu findById( java.lang.Long id )
	{
		try
		{
			// get() returns null when no row has this id; it does not throw.
			PcmcMenu instance = ( PcmcMenu ) getSession()
				.get( "com.valbetor.bimis.pcmc.db.PcmcMenu", id );
			return instance;
		}
		catch ( RuntimeException re )
		{
			log.logError( re );
			throw re;
		}
	}


	/**
	 * Unlike the other finders, this method and findByPmenuID have no catch block, so query errors
	 * reach the caller without being logged.
	 */
	public static List findBySubsysID(long subSysID){
		String hql = 
			"from PcmcMenu pcmcMenu where  pcmcMenu.pcmcSubsys.subsysid=:subsysid";
		
		Query qu = getSession().createQuery(hql);
		qu.setLong("subsysid",subSysID);
		return qu.list();
	}
	
	public static List findByPmenuID(long pmenuid){
		// An equality test never matches a null pmenuid, so top-level menus are never returned.
		// Only children of the given parent are found.
		String hql = 
			" from PcmcMenu pcmcMenu where pcmcMenu.pmenuid=:pmenuid";
		
		Query qu = getSession().createQuery(hql);
		qu.setLong("pmenuid",pmenuid);
		return qu.list();
	}
	/**
	 * Find entries in 'pcmc_menu' according to given example instance
	 * @param instance example PcmcMenu instance
	 * @return List<PcmcMenu> list of related entries
	 */
	public static List findByExample( PcmcMenu instance )
	{
		try
		{
			// Example ignores null properties, the identifier and associations. Only the simple
			// fields that are set act as filters, so an all-null instance matches every row.
			List results = getSession()
				.createCriteria( "com.valbetor.bimis.pcmc.db.PcmcMenu" )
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
