/*
 * Manages locked user accounts: it lists users whose disable flag is '1' with the time of their
 * latest login record carrying error number 3, pages through one user's login records, and unlocks
 * a user by writing an unlock record and then resetting their flag and password. Queries run on
 * the Hibernate session of the current BimisSession, mostly as native SQL with scalar mappings,
 * and the count helpers supply the total for buildPageInfo and for resetting out-of-range page
 * numbers. It also reports whether a user's stored password equals a fixed value and returns the
 * defulpwd system parameter.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.db.PcmcUserLogin;
import com.valbetor.bimis.pcmc.parameter.para.bean.SysParam;
import com.valbetor.bimis.pcmc.util.ParameterService;
import com.valbetor.bimis.pcmc.util.PcmcConstants;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.BimisSession;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class SmUserLock extends Actor {

	/**
	 * 解锁用户，赋予的默认密码值
	 */
	private final String userDefaultPwd = "888888";

	private static Log log = new Log(SmUserLock.class);

	/**
	 * 登陆后判断是否是默认密码
	 * 
	 * @return
	 */
	public Document checkDefaultPwd() {
		// The user id comes from the request's Session element, not the request data; only the
		// response step is inside the try, so a missing element or an id that does not parse
		// throws out of the method.
		Document xmlDoc = getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Session");
		String userid = dataElement.getChildTextTrim("userid");
		PcmcUser pu = PcmcUserHome.findById(Long.parseLong(userid));
		String pwd = pu.getUserpwd();
		boolean isDefaultPwd = false;
		// The stored password is lowercased and compared with a fixed string; the result goes out
		// as the text "true" or "false" of an isDefaultPwd element.
		if ("5b8bb2009cc0e2b0".equals(pwd.toLowerCase())) {
			isDefaultPwd = true;
		}
		
		Element e = new Element("isDefaultPwd");
		e.setText(isDefaultPwd + "");
		try {
			req.addRspData(e);
			setErrorNo("0");
		} catch (JDOMException e1) {
			this.getLog().logError("checkDefaultPwd error"+ e1.getMessage());
		}	
		return req.getPkg();
	}

	/**
	 * 取被锁定用户列表
	 * 
	 * @return
	 */
	public Document getUserLockedList() {
		Session session = BimisSession.getCurrentSession().getSession();
		int pageno = req.getPageNo();
		int pagesize = req.getPageSize();
		String name = "";
		try {
			// The filter text is read from the rolename field but is matched against user code and
			// user name.
			name = req.getReqDataStr("rolename");
		} catch (JDOMException e2) {
			e2.printStackTrace();
		}
		int recs = getUserCountByName(name);
		// A page past the last one falls back to page 1: with 25 records and page size 10, 25/10+1
		// is 3, so page 4 resets while page 3 is kept. A page size of zero throws
		// ArithmeticException here.
		if (pageno > recs / pagesize + 1) {
			pageno = 1;
		}

		String nameCondition = " and (usercode like  ? or username like ?) ";

		StringBuffer sb = new StringBuffer();
		sb
				.append("select pu.userid userid,pu.usercode usercode,pu.username username,pul.locktime locktime from (select userid,usercode,username from pcmc_user where disable ='1' and corpcode=?");
		if (!StringUtil.isObjNullOrEmpty(name)) {
			sb.append(nameCondition);
		}

		sb
				.append(" ) pu left join (SELECT a.userid,max(a.logndt) lockTime FROM pcmc_user_login a WHERE  a.erorno=3 GROUP BY a.userid) pul on pu.userid = pul.userid order by locktime desc");

		// The scalar types decide the Java types in each row: userid comes back as BigDecimal and
		// locktime as Timestamp, matching the casts below.
		Query query = session.createSQLQuery(sb.toString()).addScalar("userid",
				Hibernate.BIG_DECIMAL).addScalar("usercode",
				Hibernate.STRING).addScalar("username", Hibernate.STRING)
				.addScalar("locktime", Hibernate.TIMESTAMP);

		// Offset is (pageno - 1) * pagesize, so page 3 with size 10 skips 20 rows.
		query.setFirstResult((pageno - 1) * pagesize);
		query.setMaxResults(pagesize);

		// corpcode is the first placeholder, the name conditions follow it
		query.setString(0, UserAuthenticator.currentAuthenticator().getUser()
				.getCorpcode());

		if (!StringUtil.isObjNullOrEmpty(name)) {
			// Both name placeholders get the text wrapped in "%", a contains match: "li" becomes
			// "%li%".
			query.setString(1, "%" + name + "%");
			query.setString(2, "%" + name + "%");
		}

		@SuppressWarnings("unchecked")
		List<Object[]> list = query.list();
		for (Object[] object : list) {
			BigDecimal id = (BigDecimal) object[0];
			long userid = id.longValue();
			String usercode = (String) object[1];
			String username = (String) object[2];
			Timestamp lockTime = (Timestamp) object[3];
			// The PcmcUser is built only to render the row; a null lock time becomes an empty
			// string, otherwise it is formatted as yyyy-MM-dd HH:mm:ss. A row whose XML fails is
			// logged and left out.
			PcmcUser pu = new PcmcUser(Long.valueOf(userid), usercode,
					username,
					lockTime == null ? "" : DatetimeUtil.formatDate(DatetimeUtil.changeToDate(lockTime),"yyyy-MM-dd HH:mm:ss"));
			try {
				Element e = pu.toLockUserXmlList();
				req.addRspData(e);
			} catch (JDOMException e1) {
				log.logError(e1.getMessage());
			} catch (BimisException e1) {
				log.logError(e1.getMessage());
			}
		}
		this.buildPageInfo(pagesize, pageno, recs);
		this.setErrorNo("0");

		return req.getPkg();
	}
	
	/**
	 * 根据用户ID取得的用户对应的所有锁定信息。
	 */
	public Document getAllUserLoginByUserId() {
		int pageno = req.getPageNo();
		int pagesize = req.getPageSize();
		String userid = "";
		int recs = 0;
		try {
			userid = req.getReqDataStr("userid");
			// userid must parse as a long; a NumberFormatException is not among the caught types
			// and leaves the method. The count feeds the same page reset used by
			// getUserLockedList.
			recs = getPcmcUserLoginCount(Long.parseLong(userid));
			if (pageno > recs / pagesize + 1) {
				pageno = 1;
			}
			
			Session session = BimisSession.getCurrentSession().getSession();
			// Newest records come first by lognId; the single positional parameter is the user id.
			String hql = "from PcmcUserLogin p where p.userId = ? order by p.lognId desc";
			Query query = session.createQuery(hql);
			query.setFirstResult((pageno - 1) * pagesize);
			query.setMaxResults(pagesize);

			if (!StringUtil.isNullOrEmpty(userid)) {
				query.setLong(0, new Long(userid));
			}

			@SuppressWarnings("unchecked")
			List<PcmcUserLogin> puls = query.list();
			for (PcmcUserLogin pul : puls) {
				Element e = pul.toXmlList();
				req.addRspData(e);
			}
			this.buildPageInfo(pagesize, pageno, recs);
			this.setErrorNo("0");
		} catch (JDOMException e1) {
			log.logError(e1.getMessage());
		} catch (BimisException e1) {
			log.logError(e1.getMessage());
		}
		return req.getPkg();
	}

	/**
	 * 查询被锁定用户数量
	 * 
	 * @return
	 */
	public int getUserCount() {
		// Counts every row with disable '1' in PCMC_USER, with no other condition.
		Session session = BimisSession.getCurrentSession().getSession();
		String sql = "select count(*) sub from PCMC_USER where disable = '1'";
		Query query = session.createSQLQuery(sql).addScalar("sub",
				Hibernate.INTEGER);
		return (Integer) query.uniqueResult();
	}

	/**
	 * 根据用户名查询被锁定用户数
	 * 
	 * @param name
	 * @return
	 */
	public int getUserCountByName(String name) {
		Session session = BimisSession.getCurrentSession().getSession();
		StringBuffer sb = new StringBuffer();
		sb.append("select count(*) sub from PCMC_USER where disable = '1' ");
		// A null or empty name adds no condition; otherwise the same "%name%" contains match as
		// the listing is applied, with no corporation condition.
		boolean hasName = null != name && !"".equals(name);
		if (hasName) {
			sb.append(" and (usercode like  ?").append(" or username like ?")
					.append(")");
		}
		Query query = session.createSQLQuery(sb.toString()).addScalar("sub",
				Hibernate.INTEGER);
		if (hasName) {
			query.setString(0, "%" + name + "%");
			query.setString(1, "%" + name + "%");
		}
		return (Integer) query.uniqueResult();
	}

	/**
	 * 获取指定用户的登录记录数
	 */
	public int getPcmcUserLoginCount(long userid) {
		Session session = BimisSession.getCurrentSession().getSession();
		// Counts all login records of the user, whatever their type or error number.
		String sql = "select count(*) sub from PCMC_USER_LOGIN where userid = ?";
		Query query = session.createSQLQuery(sql).addScalar("sub",
				Hibernate.INTEGER);
		query.setLong(0, userid);
		return (Integer) query.uniqueResult();
	}

	/**
	 * 解锁操作
	 * 
	 * @return
	 */
	public Document doUnLockUser() {
		// adminId is the userid under the package's Session element, the operator doing the
		// unlock; it is read outside the try, so a missing Session element throws out of the
		// method.
		Document xmlDoc = req.getPkg();
		Element dataElement = xmlDoc.getRootElement().getChild("Session").getChild("userid");
		String adminId = dataElement.getTextTrim();
		try {
			String userid = req.getReqDataStr("userid");
		  
			PcmcUser user = PcmcUserHome.findById(Long.parseLong(userid));
			// The unlock record is saved in its own transaction before the user is updated in a
			// second one, so a failing update leaves the record already committed.
			insertPcmcUserLogin(user, adminId);
			backUserDefaultPWD(user);
			setErrorNo("0");
		} catch (Exception e) {
			this.getLog().logError("doUnLockAct error" + e.getMessage());
			catchException(e);
		}
		return req.getPkg();
	}

	/**
	 * 解锁后把用户状态回复成正常并把密码重置为默认密码
	 * 
	 * @param user
	 * @throws Exception
	 */
	private void backUserDefaultPWD(PcmcUser user) throws Exception {
		Session session = BimisSession.getCurrentSession().getSession();
		  
		try {
			// The user is reloaded by id, then set to PU_UNLOCKED with the encoded default
			// password; only a BimisException triggers the rollback, other exceptions propagate
			// without it.
			PcmcUser pu = PcmcUserHome.findById(user.getUserid());
			  
			pu.setDisable(PcmcConstants.PU_UNLOCKED);
			pu.setUserpwd(Crypto.encodeByKey(BimisConf.getSetting("pcmc.password.key"), userDefaultPwd));
				HibernateUtil.beginTransaction();
				session.update(pu);
				HibernateUtil.commit();
		} catch (BimisException e) {
			HibernateUtil.rollback();
			log.logError(e.getMessage());
			throw e;
		}
	}
	
	/**
	 * 插入解锁记录
	 * 
	 * @param pu
	 * @param adminId
	 * @throws Exception
	 */
	private void insertPcmcUserLogin(PcmcUser pu, String adminId) throws Exception {
		Session session = BimisSession.getCurrentSession().getSession();
		PcmcUserLogin pul = new PcmcUserLogin();
		pul.setUserId(pu.getUserid());
		pul.setLognTp("1"); // 1解锁
		pul.setErorNo(0); // 0正常
		// adminId must parse as a long, or NumberFormatException is thrown before anything is
		// saved.
		pul.setUlokId(Long.parseLong(adminId));
		pul.setUlokTm(DatetimeUtil.changeToTimestamp(new Date(System.currentTimeMillis())));		
		try {
			HibernateUtil.beginTransaction();
			session.save(pul);
			HibernateUtil.commit();
		} catch (BimisException e) {
			HibernateUtil.rollback();
			throw e;
		}
	}
	
	/**
	 * Answers with an isStart element holding the defulpwd parameter value, or empty text when the
	 * parameter or its value is missing; any exception is only logged and the error number is then
	 * left unset.
	 */
	public void isStartLockUserFunc() {
		Element elm = new Element("isStart");
		try {
			Map paraMap = ParameterService.getParaDataObj("defulpwd");
			if (paraMap != null && !paraMap.isEmpty()) {
				SysParam para = (SysParam) paraMap.get("defulpwd");
				if (!StringUtil.isNullOrEmpty(para.getParaValue())) {
					elm.setText(para.getParaValue());
				} 
			}
			req.addRspData(elm);
			setErrorNo("0");
		} catch (Exception e) {
			log.logError("查询是否开启登录验证错误！", e);
		}
	}

}
