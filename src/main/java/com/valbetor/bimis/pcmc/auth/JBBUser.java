/*
 * Keeps a user's rows in the JB_ tables (JbUser, its group link and its JbUserprops) in step with
 * the local user records, storing passwords as uppercase hex MD5 digests. Instance add, update,
 * delete and loadInfo forward to static methods that work through the Home classes, and update
 * falls back to add when no row exists for the id. The hash is cached in hashedPassword and
 * cleared whenever a new plain password is set, so it is recomputed lazily on the next write.
 * syncUserFromBimis rebuilds each user of the current authenticator's corporation, except id 1, by
 * deleting and then re-adding it.
 */
package com.valbetor.bimis.pcmc.auth;

import com.valbetor.bimis.pcmc.db.JbGroup;
import com.valbetor.bimis.pcmc.db.JbGroupHome;
import com.valbetor.bimis.pcmc.db.JbGroupuser;
import com.valbetor.bimis.pcmc.db.JbGroupuserHome;
import com.valbetor.bimis.pcmc.db.JbGroupuserId;
import com.valbetor.bimis.pcmc.db.JbUser;
import com.valbetor.bimis.pcmc.db.JbUserHome;
import com.valbetor.bimis.pcmc.db.JbUserprops;
import com.valbetor.bimis.pcmc.db.JbUserpropsHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.bimis.MailConf;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.SyncAbleUser;
import com.valbetor.jraf.services.User;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.Log;

import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class JBBUser extends User implements SyncAbleUser {
	private static Log log=new Log(JBBUser.class.getName());
	private static final String name="cnjbb";
	private static String table="JB_User";

	public static void main(String[] args) 
	{
		if (args.length!=1)
		{	
			log.logDebug("Useage:java com.valbetor.jraf.services.JBBUser  <pwd>");
			return ;
		}
		String dbPwd=args[0];
		
		// Prints the hash of the single command-line argument, in the same form that add writes to
		// VPassword.
		String haspwd=md5ByHex(dbPwd);

		
		log.logDebug("pwd="+haspwd);
	}
	public JBBUser(){
	}
	private Date addTime=null;
	private String QUESTION=null;
	private String ANSWER=null;
	private String EMAIL = null;
	private String REALNAME = null;
	/**
	 * Cached digest; null means no hash has been computed or loaded yet.
	 */
	private String hashedPassword=null;
	public void setPlainPassword(String newPlainPassword) throws BimisException
	{
		// Clearing the cached hash makes getHashedPassword recompute it from the new plain text on
		// the next add or update.
		plainPassword=newPlainPassword;
		hashedPassword=null;
	}

	public void add() throws BimisException 
	{
		add(this);
	}

	public void update() throws BimisException     
	{
		update(this);
	}

	public void delete() throws BimisException 
	{
		delete(this.getUserID());
	}

	public String getPlainPassword() throws BimisException
	{
		return plainPassword;
	}

	public boolean verifyPassword(String inputPWD) 
	{
		try {
			// Compares against the field itself rather than getHashedPassword, so after only
			// setPlainPassword("x") a check of "x" returns false until a load or write fills the
			// hash.
			String hashpwd=md5ByHex(inputPWD);
			if (!hashpwd.equals(hashedPassword)) return false;
			return true;
		} catch (Exception e) {
			return false;
		}	    
	}
	public JBBUser(BimisUser bu) throws BimisException
	{
		try {
			this.userID=bu.getUserID();
			this.userCode=bu.getUserCode();
			this.userName=bu.getUserName();
			this.telephone=bu.getTelephone();
			this.deptMent=bu.getDeptMent();
			this.pagesize=bu.getPagesize();
			this.disable=bu.getDisable();
			this.remark=bu.getRemark();
			this.menuType=bu.getMenuType();
			// Going through setPlainPassword leaves the hash empty, so it is derived from this
			// password when the user is written.
			this.setPlainPassword(bu.getPlainPassword());
			this.setAddTime(DatetimeUtil.getNow());
			this.setANSWER("ANSWER");
			this.setEMAIL(bu.getMailAddress());
			this.setQUESTION("UESTION");
		}catch (Exception ex) {
			// A BimisException keeps its original code and only gains this method in its path; any
			// other exception is wrapped.
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JBBUser.JBBUser()");
				throw (BimisException)ex;
			}
			throw new BimisException("JBBUser.JBBUser()",ex);
		}
	}

	private String getHashedPassword() throws BimisException
	{
		// Returns null when neither a hash nor a plain password is set.
		if (hashedPassword!=null) return hashedPassword;
		if (plainPassword!=null)
		{
			try {
				// md5ByHex reports failure as an empty string instead of throwing, so an empty
				// hash can be cached here.
				hashedPassword=md5ByHex(plainPassword);
			} catch (Exception e) {
				throw new BimisException("0000","加密密码错:","JBBUser.setPlainPassword()",e);
			}
		}
		return hashedPassword;
	}


	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
	public void setANSWER(String ANSWER) {
		this.ANSWER = ANSWER;
	}
	public Date getAddTime() {
		return addTime;
	}
	public String getName() {
		return name;
	}
	public String getANSWER() {
		return ANSWER;
	}
	public void setQUESTION(String QUESTION) {
		this.QUESTION = QUESTION;
	}
	public String getQUESTION() {
		return QUESTION;
	}
	public void setEMAIL(String EMAIL) {
		this.EMAIL = EMAIL;
	}
	public String getEMAIL() {
		if (EMAIL==null)
		{
			try {
				EMAIL = this.getUserCode()+"@"+MailConf.getInstance().getServername();
			} catch (Exception e) {
				EMAIL="none";
			}
		}
		return EMAIL;
	}
	public void setREALNAME(String REALNAME) {
		this.REALNAME = REALNAME;
	}
	public String getREALNAME() {
		// Falls back to the user name, and add writes this value into both the sign and brief
		// properties.
		if (REALNAME==null) REALNAME=getUserName();
		return REALNAME;
	}

	private static JBBUser getInfo(int userid) throws BimisException
	{
		JBBUser user = new JBBUser();
		try {
			JbUser ju = JbUserHome.findById(new Integer(userid));
			// A missing row yields null rather than an exception, which loadInfo treats as not
			// found.
			if (ju==null) return null;
			user.setUserID(ju.getIUserid().intValue());
			user.setUserCode(ju.getVUsername());
			// Read with the same pattern add uses to write CAddtime.
			user.setAddTime(DatetimeUtil.changeToDate(ju.getCAddtime(),"yyyyMMddhhmmssSSS"));
			user.setQUESTION(ju.getVQuestion());
			user.setANSWER(ju.getVAnswer());
			user.setEMAIL(ju.getVEmail());
			// The stored digest is set directly so verifyPassword can compare against it without a
			// plain password.
			user.hashedPassword=ju.getVPassword();
			return user;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JBBUser.getInfo()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!","JBBUser.getInfo("+userid+")",ex);

		}
	}
	public static boolean update(JBBUser user) throws BimisException
	{
		try {
			JbUser ju = JbUserHome.findById(new Integer(user.getUserID()));
			// With no row for this id, the user is inserted instead, so update also serves as an
			// upsert.
			if (ju==null) 
			{
				add(user);
				return true;
			}
			// Fields are set on the object returned by findById, with no explicit save call here.
			ju.setVUsername(user.getUserCode());
			ju.setVPassword(user.getHashedPassword());
			ju.setVQuestion(user.getQUESTION());
			ju.setVAnswer(user.getANSWER());
			ju.setVEmail(user.getEMAIL());
			return true;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JBBUser.update()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","修改JBB用户信息出错!","JBBUser.update()",ex);

		}
	}
	public static JBBUser add(JBBUser user) throws BimisException
	{
		try {
			// An id of 0 means unknown, so the id is taken from the local user with the same code.
			if (user.getUserID()==0)
			{
				LocalUser lu = LocalUser.getInfoforCode(user.getUserCode());
				user.setUserID(lu.getUserID());
			}
			JbUser ju = new JbUser();
			ju.setIUserid(new Integer(user.getUserID()));
			ju.setVUsername(user.getUserCode());
			ju.setCAddtime(DatetimeUtil.formatDate(user.getAddTime(), "yyyyMMddhhmmssSSS"));
			ju.setVAnswer(user.getANSWER());
			ju.setVEmail(user.getEMAIL());
			ju.setVPassword(user.getHashedPassword());
			ju.setVQuestion(user.getQUESTION());

			// The user row is persisted first because the group link and properties below refer to
			// it.
			JbUserHome.persist(ju);
			JbGroup jg = JbGroupHome.findById(new Integer(4));
			JbGroupuser jgu=new JbGroupuser();
			// The link to group 4 is keyed by the new user id and that group's id, with IAdmin 0.
			jgu.setId(new JbGroupuserId(ju.getIUserid(),jg.getIGroupid()));
			jgu.setJbGroup(jg);
			jgu.setJbUser(ju);
			jgu.setIAdmin(Byte.parseByte("0"));
			JbGroupuserHome.persist(jgu);
			// The properties row shares the user's id and starts with the fixed defaults set
			// below.
			JbUserprops jup=new JbUserprops();
			jup.setIUserid(ju.getIUserid());
			jup.setJbUser(ju);
			jup.setVSign(user.getREALNAME());
			jup.setVSex("1");
			jup.setVHomepage("");
			jup.setILogins(new Integer(0));
			jup.setVFace("images/avatars/01.gif");
			jup.setIWidth(new Integer(0));
			jup.setIHeight(new Integer(0));
			jup.setVOicq("");
			jup.setVLastaccess("20050930132957257");
			jup.setVLastlogin("20050930132957257");
			jup.setIUserlevel(new Integer(0));
			jup.setIUserwealth(new Integer(10));
			jup.setIUserep(new Integer(10));
			jup.setIUsercp(new Integer(10));
			jup.setVTitle("");
			jup.setVIcq("");
			jup.setVMsn("");
			jup.setVPhone("");
			jup.setVCompany("");
			jup.setVCompanysite("");
			jup.setVBrief(user.getREALNAME());
			jup.setVBirthday("");
			jup.setVSkinpath("");
			jup.setIStatus((short)0);
			jup.setIOnlinetime(new Integer(0));
			JbUserpropsHome.persist(jup);
			return user;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JBBUser.add()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","新增用户信息出错!","JBBUser.add()",ex);

		}
	}	
	public static boolean delete(int userID) throws BimisException
	{
		// User id 1 is never deleted; false tells the caller nothing was removed.
		if (userID==1) return false;
		try {
			JbUser ju = JbUserHome.findById(new Integer(userID));
			// A missing user counts as success, which lets syncUserFromBimis delete before every
			// add.
			if (null==ju) return true;
			// Properties and group links are removed before the user row they refer to.
			JbUserprops jup = JbUserpropsHome.findById(ju.getIUserid());
			JbUserpropsHome.delete(jup);
			Set gs = ju.getJbGroupusers();
			Iterator its = gs.iterator();
			while (its.hasNext())
			{
				JbGroupuser jgu=(JbGroupuser)its.next();
				JbGroupuserHome.delete(jgu);
			}
			JbUserHome.delete(ju);
			return true;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JBBUser.delete()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","删除JBB用户信息出错!","JBBUser.delete()",ex);

		}
	}	
	public static void syncUserFromBimis() throws BimisException
	{
		ResultSet rs=null;
		PreparedStatement ps=null;
		try {
			
			Connection conn =HibernateUtil.currentSession().connection();
			// Lists the ids of every local user in the current authenticator's corporation.
			ps=conn.prepareStatement("select userid from pcmc_user where corpcode=?");
			ps.setString(1,UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
			rs=ps.executeQuery();
			while (rs.next()){
				int userid=rs.getInt(1);
				if (userid==1) continue;
				BimisUser bu=BimisUser.getInfo(new Long(userid));
				JBBUser ju=new JBBUser(bu);
				// Deleting first makes the following add a full replacement of any existing rows.
				JBBUser.delete(ju.getUserID());
				JBBUser.add(ju);
			}
			rs.close();
			rs=null;
			ps.close();
			ps=null;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JBBUser.syncUserFromBimis()");
				throw (BimisException)ex;
			}
			throw new BimisException("JBBUser.syncUserFromBimis()",ex);
		}
	}
	private static String md5ByHex(String src)
	{
		try {
			// Digests the bytes of the platform's default charset.
			MessageDigest md = MessageDigest.getInstance("MD5");//使用md5_32
			byte[] b=src.getBytes();
			md.reset();
			md.update(b);
			byte[] hash = md.digest();
			String hs="",stmp="";

			for (int i=0;i<hash.length;i++)
			{
				// Masking with 0xFF turns a signed byte into 0..255, and one-digit results get a
				// leading zero: byte -1 gives "ff", byte 10 gives "0a". Sixteen bytes thus give 32
				// hex digits, uppercased on return.
				stmp=java.lang.Integer.toHexString(hash[i] &0xFF);
				if (stmp.length()==1)
					hs=hs+"0"+stmp;
				else
					hs=hs+stmp;
			}
			return hs.toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}
	public Set listAll() throws BimisException {
		return null;
	}
	public boolean loadInfo() throws BimisException {
		JBBUser ju=null;
		// Only a non-zero id is looked up; with id 0 nothing is loaded and false is returned.
		if (getUserID()!=0)
			ju=getInfo(getUserID());
		if (ju!=null)
		{
			setUserCode(ju.getUserCode());
			setAddTime(ju.getAddTime());
			setQUESTION(ju.getQUESTION());
			setANSWER(ju.getANSWER());
			// Reads the loaded copy's field directly, so a missing address stays null here and
			// getEMAIL builds its fallback later.
			setEMAIL(ju.EMAIL);
			hashedPassword=ju.hashedPassword;
		}
		return (ju!=null);
	}
}
