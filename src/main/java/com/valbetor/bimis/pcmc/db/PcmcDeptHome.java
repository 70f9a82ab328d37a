package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.util.Log;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom.Element;

/**
 * Static data access for PcmcDept through the thread's current Hibernate session. Runtime failures
 * are logged and then rethrown unchanged.
 */
public class PcmcDeptHome {
    private static final Log log = new Log(PcmcDeptHome.class.getName());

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
	 * A null element yields an empty department. Only the children that are present are copied:
	 * an absent child leaves the field null, and an empty one sets "". deptid, pdeptid, levelp and
	 * corpcode are never read, so the result has no id.
	 */
	public static PcmcDept newFromXml(Element data) throws BimisException {
		PcmcDept pojo = new PcmcDept();
		if(data==null) return pojo;

		try {
			if (data.getChildText("deptcode") != null)
				pojo.setDeptcode(data.getChildText("deptcode"));

			if (data.getChildText("deptname") != null)
				pojo.setDeptname(data.getChildText("deptname"));

			if (data.getChildText("linkman") != null)
				pojo.setLinkman(data.getChildText("linkman"));

			if (data.getChildText("phone") != null)
				pojo.setPhone(data.getChildText("phone"));

			if (data.getChildText("remark") != null)
				pojo.setRemark(data.getChildText("remark"));

			return pojo;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcDeptHome.newFromXml()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcDeptHome.newFromXml()", ex);
		}
	}

    /**
     * The id is taken from seq_block at this call, so getDeptid() is set when it returns.
     */
    public static void persist( final PcmcDept transientInstance ) {
        try {
            getSession().persist( transientInstance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static void delete( final PcmcDept persistentInstance ) {
        try {
            getSession().delete( persistentInstance );
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    public static PcmcDept findById( final Long id ) {
        try {
            final PcmcDept instance = ( PcmcDept ) getSession().get( "com.valbetor.bimis.pcmc.db.PcmcDept", id );
            return instance;
        } catch ( RuntimeException re ) {
            log.logError( re );
            throw re;
        }
    }

    /**
     * Matches deptcode across all corpcodes and returns the first department with that code
     * (lowest deptid), or null when there is none.
     */
    public static PcmcDept findByCode(String deptCode) {
		try {
			String hql = "from PcmcDept u where u.deptcode=:deptcode order by u.deptid";
			Query qu = getSession().createQuery(hql);
			qu.setString("deptcode", deptCode);
			List list = qu.list();
			return list.isEmpty() ? null : (PcmcDept) list.get(0);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}

    /**
     * The department a user falls back to when the one asked for does not exist: the root
     * department (deptid = pdeptid) with the lowest id, else the department with the lowest id.
     * Null only when pcmc_dept is empty.
     */
    public static PcmcDept getDefault() {
		try {
			Query qu = getSession().createQuery("from PcmcDept u where u.deptid=u.pdeptid order by u.deptid");
			List list = qu.list();
			if (list.isEmpty()) {
				qu = getSession().createQuery("from PcmcDept u order by u.deptid");
				list = qu.list();
			}
			return list.isEmpty() ? null : (PcmcDept) list.get(0);
		} catch (RuntimeException re) {
			log.logError(re);
			throw re;
		}
	}
}
