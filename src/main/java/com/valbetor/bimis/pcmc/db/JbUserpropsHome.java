/*
 * Static Hibernate data-access helpers for JbUserprops records. Every method reaches Hibernate
 * through getSession, which turns any failure to obtain HibernateUtil's current session into an
 * IllegalStateException. newFromXml is the inverse of JbUserprops.toXmlList and rebuilds a bean
 * from a Record element. The remaining methods pass beans straight to the Session API, log any
 * RuntimeException and rethrow it unchanged.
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
 * <br> this class is Home class for JB_Userprops
 */
public class JbUserpropsHome {

    private static final Log log = new Log(JbUserpropsHome.class.getName());
	
	/**
	 * Logs the cause, then throws an unchecked IllegalStateException without chaining it, so the
	 * original stack trace exists only in the log.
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

	/*
	 * create a new instance of JbUserprops from Element
	 */
	public static JbUserprops newFromXml(Element data) throws BimisException { 
		// Each child must be present and hold valid text. getChildText returns null for a missing
		// child; new String then throws NullPointerException and new Integer throws
		// NumberFormatException, and either one is wrapped in a BimisException. So only records
		// whose integer children all hold decimal numbers are accepted, e.g. IWidth 120 parses but
		// the text null does not.
		JbUserprops pojo = new JbUserprops();
		try {
			// Integer children are parsed as decimal int values. Text outside the int range, or
			// with surrounding spaces such as " 12", throws.
			pojo.setIUserid(new Integer(data.getChildText("IUserid")));
			// String children are taken as given, so the text null that toXmlList writes for a
			// null field comes back as that four-letter string, not as null.
			pojo.setVSign(new String(data.getChildText("VSign")));
			pojo.setVSex(new String(data.getChildText("VSex")));
			pojo.setVHomepage(new String(data.getChildText("VHomepage")));
			pojo.setILogins(new Integer(data.getChildText("ILogins")));
			pojo.setVFace(new String(data.getChildText("VFace")));
			pojo.setIWidth(new Integer(data.getChildText("IWidth")));
			pojo.setIHeight(new Integer(data.getChildText("IHeight")));
			pojo.setVOicq(new String(data.getChildText("VOicq")));
			pojo.setVLastaccess(new String(data.getChildText("VLastaccess")));
			pojo.setVLastlogin(new String(data.getChildText("VLastlogin")));
			pojo.setIOnlinetime(new Integer(data.getChildText("IOnlinetime")));
			pojo.setIUserlevel(new Integer(data.getChildText("IUserlevel")));
			pojo.setIUserwealth(new Integer(data.getChildText("IUserwealth")));
			pojo.setIUserep(new Integer(data.getChildText("IUserep")));
			pojo.setIUsercp(new Integer(data.getChildText("IUsercp")));
			pojo.setVTitle(new String(data.getChildText("VTitle")));
			pojo.setVIcq(new String(data.getChildText("VIcq")));
			pojo.setVMsn(new String(data.getChildText("VMsn")));
			pojo.setVPhone(new String(data.getChildText("VPhone")));
			pojo.setVCompany(new String(data.getChildText("VCompany")));
			pojo.setVCompanysite(new String(data.getChildText("VCompanysite")));
			pojo.setVBrief(new String(data.getChildText("VBrief")));
			pojo.setVBirthday(new String(data.getChildText("VBirthday")));
			pojo.setVSkinpath(new String(data.getChildText("VSkinpath")));
			// Short.parseShort limits IStatus to -32768 to 32767. For example, 40000 throws and is
			// wrapped like any other parse failure.
			pojo.setIStatus(Short.parseShort(data.getChildText("IStatus")));
		} 
		catch (Exception ex) {
			if (ex instanceof BimisException){
				((BimisException)ex).addPath("JbUserpropsHome.newFromXml()");
				throw ((BimisException)ex);
			}else{
				throw new BimisException("JbUserpropsHome.newFromXml()",ex);
			}
		}
		// jbUser is never set here, so the returned bean has no associated JbUser until a caller
		// supplies one.
		return pojo;
	} 

  /**
   * Query.iterate first selects only identifiers and loads each JbUserprops as the iterator
   * advances, so the iterator must be consumed while the session is still open.
   */
  public static Iterator listAll() throws BimisException {
  	try {
		String hql = "from JbUserprops u ";
        Query qu = getSession().createQuery(hql);
        return qu.iterate();   
	}
	catch (Exception ex) { 
		if (ex instanceof BimisException){
			((BimisException)ex).addPath("JbUserpropsHome.listAll()");
			throw ((BimisException)ex);           
		}else{
			throw new BimisException("JbUserpropsHome.listAll()",ex);
		}
	}
  } 

	/**
	 * Hibernate's persist makes a transient bean managed. The insert may wait until the session
	 * flushes, so database errors can surface at flush rather than here.
	 */
	public static void persist(JbUserprops transientInstance) {
		try {
			getSession().persist(transientInstance);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static void attachDirty(JbUserprops instance) {
		try {
			// saveOrUpdate picks insert or update from the bean's identifier state and attaches
			// the bean to the session either way.
			getSession().saveOrUpdate(instance);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static void attachClean(JbUserprops instance) {
		try {
			// lock with LockMode.NONE reattaches a detached bean that is assumed unchanged, with
			// no version check and no SQL.
			getSession().lock(instance, LockMode.NONE);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	public static void delete(JbUserprops persistentInstance) {
		try {
			getSession().delete(persistentInstance);
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	/**
	 * Copies the detached bean's state onto the session's persistent copy and returns that copy.
	 * The argument stays detached, so later changes must go through the returned object.
	 */
	public static JbUserprops merge(JbUserprops detachedInstance) {
		try {
			JbUserprops result = (JbUserprops) getSession().merge(detachedInstance);
			return result;
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

	public static JbUserprops findById(Integer id ) {
		try {
			// get returns null when no row has the given id, rather than throwing.
			JbUserprops instance = (JbUserprops) getSession()
					.get("com.valbetor.bimis.pcmc.db.JbUserprops", id);
			return instance;
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
	
	/**
	 * Query by example matches only the non-null properties of instance, and ignores the
	 * identifier and associations, so IUserid and jbUser never filter. IStatus is never null, so
	 * if it is mapped it always filters, with 0 when unset.
	 */
	public static List findByExample(JbUserprops instance) {
		try {
			List results = getSession()
					.createCriteria("com.valbetor.bimis.pcmc.db.JbUserprops")
					.add(Example.create(instance))
					.list();
			return results;
		}
		catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
