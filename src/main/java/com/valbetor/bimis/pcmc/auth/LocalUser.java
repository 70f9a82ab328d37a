/*
 * LocalUser moves user accounts between the persisted PcmcUser and PcmcDept records and the
 * framework's User object, in both directions. The static finders load a record by id, code or
 * name (optionally scoped by corp code) and wrap it in a LocalUser. The static add, update and
 * delete methods write a LocalUser back through the Home classes, and the instance add, update and
 * delete methods delegate to them. Password state is split between the inherited plainPassword and
 * the local hashedPassword field: setting a plain password clears the hash, and getHashedPassword
 * recomputes and caches it the next time add or update needs it. isAutherAction runs a role-action
 * query to check permissions.
 */
package com.valbetor.bimis.pcmc.auth;

import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcDeptHome;
import com.valbetor.bimis.pcmc.db.PcmcLogHome;
import com.valbetor.bimis.pcmc.db.PcmcShortcutHome;
import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.db.PcmcUserRole;
import com.valbetor.bimis.pcmc.db.PcmcUserRoleHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.ConnectionDispenser;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.services.SyncAbleUser;
import com.valbetor.jraf.services.User;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;

public class LocalUser
extends User
implements SyncAbleUser
{
	private static final long serialVersionUID = -978817827681478979L;
	/**
	 * Cached hash of the password; null means it must be derived from plainPassword on the next
	 * getHashedPassword call.
	 */
	private String hashedPassword	= null;
	/**
	 * Constant value returned by getName for every instance.
	 */
	private static final String name = "bimis";
	

	public LocalUser()
	{
	}

	public LocalUser(User user)
	{
		super(user);
	}
	
	/**
	 * Copies scalar fields from the user record and the department fields from its PcmcDept; the
	 * department must be non-null and pagesize must be set, since both are dereferenced.
	 */
	public LocalUser(PcmcUser pu)
	{
		PcmcDept pd = pu.getPcmcDept();
		this.setUserID(pu.getUserid().intValue());
		this.setDeptMent(pd.getDeptid().intValue());
		this.setUserCode(pu.getUsercode());
		this.setUserName(pu.getUsername());
		this.setHashedPassword(pu.getUserpwd());
		this.setTelephone(pu.getPhone());
		this.setEmail(pu.getEmail());
		this.setPagesize(pu.getPagesize().intValue());
		this.setMenuType(pu.getMenutype());
		this.setDisable(pu.getDisable());
		this.setRemark(pu.getRemark());
		this.setSkinname(pu.getSkinname());
		this.setDeptid(pd.getDeptid());
		this.setDeptcode(pd.getDeptcode());
		this.setDeptname(pd.getDeptname());
		this.setOrgcode(pd.getOrgcode());
		this.setAreano(pd.getAreano());
		this.setDefaultrole(StringUtil.filterNull(""+pu.getDefaultRole()));
		this.setCorpcode(pu.getCorpcode());
		this.setI18nCode(pu.getI18nCode());
		// The role list holds role ids rather than role objects, taken from each PcmcUserRole link
		// of the record.
		Set userRoles = pu.getPcmcUserRoles();
		List roles = new ArrayList();
		for(Iterator it = userRoles.iterator(); it.hasNext();)
		{
			PcmcUserRole ur = (PcmcUserRole)it.next();
			roles.add(ur.getPcmcRole().getRoleid());
		}
		this.setRoleList(roles);
	}
	
	// ******************************************************
	// *       功能及业务实现方法
	// ******************************************************

	/**
	 * 设置明文密码
	 * @param newPlainPassword
	 */
	public void setPlainPassword(String newPlainPassword)
	throws BimisException
	{
		// Clearing the hash keeps the two password fields consistent: the next getHashedPassword
		// call hashes this new value instead of returning a stale hash.
		super.plainPassword = newPlainPassword;
		hashedPassword = null;
	}

	public void add()
	throws BimisException
	{
		LocalUser.add(this);
	}

	public void update()
	throws BimisException
	{
		LocalUser.update(this);
	}

	public void delete()
	throws BimisException
	{
		LocalUser.delete(this);
	}

	/**
	 * Returns the plain password when one was set in this object; otherwise falls back to the
	 * stored hash, so users loaded from the database yield their hash here.
	 */
	@Override
	public String getPlainPassword()
	throws BimisException
	{
		if(super.plainPassword != null)
			return super.plainPassword;
		else if(hashedPassword != null)
			return hashedPassword;
		return null;
	}
	
	/** 验证密码
	 */
	public boolean verifyPassword(String inputPWD)
	{
		try
		{
			// The input is compared as-is to the stored hash, so the caller must pass an already
			// hashed value; a null input throws inside the try and yields false.
			if(!inputPWD.equals(hashedPassword))
				return false;
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/** 取用户信息
	 * @param int userID
	 * @return LocalUser 返回用户信息
	 */
	public static LocalUser getInfo(int userID)
	throws BimisException
	{
		try
		{
			PcmcUser pu =  PcmcUserHome.findById(new Long(userID));
			if(pu==null)
				return null;
			return new LocalUser(pu);
			
		}
		catch(Exception ex)
		{
			// Shared error pattern: a BimisException gets this method's name added to its path and
			// is rethrown, any other exception is wrapped in a new BimisException.
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.getInfo()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!",
				"LocalUser.getInfo()>", ex);
		}
	}
	
	/** 取用户信息
	 * @param String userCode
	 */
	public static LocalUser getInfoforCode(String userCode)
	throws BimisException
	{
		try
		{
			PcmcUser pu = new PcmcUser();
			pu.setUsercode(userCode);
			Iterator pus = PcmcUserHome.findByCode(userCode);
			// A null iterator or no match gives null; when several records share the code, only
			// the first one returned is used.
			if(pus==null || pus.hasNext()==false)
				return null;
			pu = (PcmcUser)pus.next();
			return new LocalUser(pu);
			
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.getInfoforCode()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!",
				"LocalUser.getInfoforCode()>", ex);
		}
	}

	/** 取用户信息
	 * @param String userCode
	 */
	public static LocalUser getInfoforCode(String userCode, String corpcode)
	throws BimisException
	{
		try
		{
			PcmcUser pu = new PcmcUser();
			pu.setUsercode(userCode);
			// Same as the single-argument lookup, but the finder also filters on corp code.
			Iterator pus = PcmcUserHome.findByCode(userCode, corpcode);
			if(pus==null || pus.hasNext()==false)
				return null;
			pu = (PcmcUser)pus.next();
			return new LocalUser(pu);
			
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.getInfoforCode()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!",
				"LocalUser.getInfoforCode()>", ex);
		}
	}
	
	/** 取用户信息
	 * @param String userName
	 */
	public static LocalUser getInfoforName(String username)
	throws BimisException
	{
		try
		{
			PcmcUser pu = new PcmcUser();
			pu.setUsername(username);
			Iterator pus = PcmcUserHome.findByName(username);
			if(pus==null || pus.hasNext()==false)
				return null;
			pu = (PcmcUser)pus.next();
			return new LocalUser(pu);
			
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.getInfoforName()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!",
				"LocalUser.getInfoforName()>", ex);
		}
	}
	
	/** 取用户信息
	 * @param String userName,String corpcode
	 */
	public static LocalUser getInfoforName(String username, String corpcode)
	throws BimisException
	{
		try
		{
			PcmcUser pu = new PcmcUser();
			pu.setUsername(username);
			// Scoped by corp code like the two-argument code lookup; loadInfo passes its corp code
			// here even when it is null.
			Iterator pus = PcmcUserHome.findByName(username, corpcode);
			if(pus==null || pus.hasNext()==false)
				return null;
			pu = (PcmcUser)pus.next();
			return new LocalUser(pu);
			
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.getInfoforName()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!",
				"LocalUser.getInfoforName()>", ex);
		}
	}
	
	/** 修改用户资料
	 * @param LocalUser user 用户资料
	 */
	public static boolean update(LocalUser user)
	throws BimisException
	{
		try
		{
			PcmcUser pu = null;
			// An id above zero selects by id; otherwise the record is found by user code, so
			// callers may identify a user by code alone.
			if(user.getUserID()>0)
				pu =  PcmcUserHome.findById(new Long(user.getUserID()));
			else
			{
				Iterator it = PcmcUserHome.findByCode(user.getUserCode());
				if(it.hasNext())
					pu = (PcmcUser)it.next();
			}
			// Update acts as an upsert: when no record matches, the user is inserted through add
			// and true is returned.
			if(pu==null)
			{
				add(user);
				return true;
			}
			// Copying the found id matters for hasDupleCode, which otherwise would count this very
			// record as a duplicate of itself.
			if(user.getUserID()==0)
				user.setUserID(pu.getUserid().intValue());
			user.validData();
			if(user.hasDupleCode())//判断用户编码重复性
				throw new BimisException("0001", "用户编码已存在！");
			// An unknown department id falls back to the default department instead of failing.
			PcmcDept pd = PcmcDeptHome.findById(new Long(user.getDeptMent()));
			if(pd==null)
				pd = PcmcDeptHome.getDefault();
			pu.setPcmcDept(pd);//部门
			pu.setUsercode(user.getUserCode());//用户代码
			pu.setUsername(user.getUserName());//用户名称
			// A null hash leaves the stored password unchanged, so updating other fields without
			// setting a password keeps the old one.
			String hashpwd = user.getHashedPassword();
			if(hashpwd!=null)
				pu.setUserpwd(hashpwd);//用户密码
			pu.setPhone(user.getTelephone());//用户电话
			pu.setPagesize(new Long(user.getPagesize()));//分页大小
			pu.setMenutype(user.getMenuType());//菜单样式
			pu.setDisable(user.getDisable());//用户状态
			pu.setRemark(user.getRemark());//用户备注
			pu.setSkinname(user.getSkinname());//界面皮肤
			pu.setEmail(user.getEmail());//电子邮件地址
			pu.setI18nCode(user.getI18nCode());//语言编码
			return true;
		}
		catch( Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.update()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","修改用户信息出错!",
				"LocalUser.update()", ex);
		}
	}
	
	/** 增加一个用户
	 * @param LocalUser user 用户资料
	 */
	public static boolean add( LocalUser user)
	throws BimisException
	{
		try
		{
			// Validation and the duplicate-code check run before any record is built, so a
			// rejected user causes no write.
			user.validData();
			if(user.hasDupleCode())//判断用户编码重复性
				throw new BimisException("0001", "用户编码已存在！");
			PcmcUser pu = new PcmcUser();
			PcmcDept pd = PcmcDeptHome.findById(new Long(user.getDeptMent()));
			if(pd==null)
				pd = PcmcDeptHome.getDefault();
			pu.setPcmcDept(pd);//部门
			pu.setUsercode(user.getUserCode());//用户代码
			pu.setUsername(user.getUserName());//用户名称
			pu.setUserpwd(user.getHashedPassword());//用户密码
			pu.setEmail(user.getEmail());//电子邮件地址
			pu.setPhone(user.getTelephone());//用户电话
			pu.setPagesize(new Long(user.getPagesize()));//分页大小
			pu.setMenutype(user.getMenuType());//菜单样式
			pu.setDisable(user.getDisable());//用户状态
			pu.setRemark(user.getRemark());//用户备注
			pu.setSkinname(user.getSkinname());//界面皮肤
			PcmcUserHome.persist(pu);
			// The generated id is copied back after persist, so the caller's object can be used
			// with update or delete right away.
			user.setUserID(pu.getUserid().intValue());
			return true;
		}
		catch( Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.add()");
				throw (BimisException)ex;
			}
			throw new BimisException("LocalUser.add()", ex);
		}
	}

	/** 删除用户
	 * @param LocalUser user 用户资料
	 */
	public static void delete(LocalUser bu)
	throws BimisException
	{
		try
		{
			// A user with no record is ignored silently.
			PcmcUser pu = PcmcUserHome.findById(new Long(bu.getUserID()));
			if(pu==null)
				return;
			// Role links, shortcuts and log rows are removed before the user record, so none of
			// them is left pointing at a deleted user.
			PcmcUserRoleHome.deleteByUser(pu.getUserid());
			PcmcShortcutHome.deleteByUser(pu.getUserid());
			PcmcLogHome.deleteByUser(pu.getUserid());
			PcmcUserHome.delete(pu);
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.delete()");
				throw (BimisException)ex;
			}
			throw new BimisException("LocalUser.delete()", ex);
		}
	
	}

	/** 清理用户登录序列号
	 */
	public static void refreshSequenceNo()
	throws BimisException
	{
		PreparedStatement ps = null;
		// The connection is requested from ConnectionDispenser with null and false arguments, and
		// any failure during prepare or execute is wrapped with this method's path.
		Connection conn = ConnectionDispenser.getConnection(null,false);
		try
		{
			StringBuffer sql = new StringBuffer();
			sql.append("updateSequenceNo");
			ps = conn.prepareStatement(sql.toString());
			ps.execute();
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.refreshSequenceNo()");
				throw (BimisException)ex;
			}
			throw new BimisException("LocalUser.refreshSequenceNo()",ex );
		}
			
		
	
	}
	
	
	
	// ******************************************************
	// *                  内部工具方法
	// ******************************************************
	/** 验证用户资料有效性
	 */
	private void validData()
	throws BimisException
	{
		// Rules: the code must be non-blank and contain no space and no '@', and the name must be
		// non-blank. Despite the message, other non-alphanumeric characters pass.
		if(this.userCode==null || this.userCode.trim().length()==0)
			throw new BimisException("0001", "用户编码不能为空");
		if(this.userCode.indexOf(" ")>=0)
			throw new BimisException("0001", "用户编码中不能有空格");	
		if(this.userCode.indexOf("@")>=0)
			throw new BimisException("0001", "用户编码中只能使用字母和数字");	
		if(this.userName==null || this.userName.trim().length()==0)
			throw new BimisException("0001", "用户姓名不能为空");

	}

	/** 检查是否有重复定义的用户姓名
	 */
	private boolean hasDupleName()
	{
		try
		{
			Iterator pus = PcmcUserHome.findByName(this.getName());
			while(pus.hasNext())
			{
				PcmcUser pu = (PcmcUser)pus.next();
				if(pu.getUserid().intValue()!=getUserID())
					return true;
			}
			return false;
		}
		catch(Exception ex)
		{
			new BimisException("LocalUser.hasDupleName()",ex );
			return false;
		}
	}
	
	/** 检查是否有重复定义的用户编码
	 */
	private boolean hasDupleCode()
	{
		// Example: for a user with id 7 and code "a01", a match with id 7 gives false and a match
		// with id 9 gives true. Any lookup failure yields false, so the check then passes.
		try
		{
			Iterator pus = PcmcUserHome.findByCode(this.getUserCode());
			while(pus.hasNext())
			{
				PcmcUser pu = (PcmcUser)pus.next();
				if(pu.getUserid().intValue()!=getUserID())
					return true;
			}
			return false;
		}
		catch(Exception ex)
		{
			new BimisException("LocalUser.hasDupleCode()",ex );
			return false;
		}
	}
	
	/** 检查用户是否有动作权限
	 * @return true or false
	 */
	public static boolean isAutherAction(int userid, String sysName, String oprID,String action)
	throws BimisException
	{
		// The flag records whether this call opened the session, so that the finally block closes
		// only a session it owns and leaves a caller's root session open.
		boolean newsession = false;
		JrafSession rootsession = null;
		try
		{
			rootsession=JrafSession.getCurrentRootSession();
			if(rootsession==null)
			{
				newsession=true;
				rootsession=JrafSessionFactory.getInstance().openSession();
			}
			StringBuffer sql = new StringBuffer();
			// The query finds a role-action row for oprid and action on any role assigned to the
			// user; one row is enough to grant access.
			sql.append("select 1 from PcmcRoleAct a where a.pcmcRole in ")
				.append("(select b.pcmcRole from PcmcUserRole b where b.pcmcUser=:userid) ");
			sql.append(" and a.oprid=:oprid and a.action=:action ");
			Query qu = rootsession.getSession().createQuery(sql.toString());
			qu.setLong("userid",userid);
			qu.setString("oprid", oprID);
			qu.setString("action", action);
			Iterator its = qu.iterate();
			if(its.hasNext())
				return true;
			return false;
		}
		catch(Exception e)
		{
			if(e instanceof BimisException)
			{
				((BimisException)e).addPath("LocalUser.isAutherAction()");
				throw (BimisException)e;
			}
			throw new BimisException("LocalUser.isAutherAction()",e );
		}
		finally
		{
			if(newsession==true)
			{
				if( rootsession!=null)
					rootsession.close();
				rootsession = null;
			}
		}
	}
	
	/** 用MD5加密明文密码
	 */
	public static String hashedPassword(String plainPassword)
	throws BimisException
	{
		try
		{
			// The plain password goes through Crypto.encodeMD5; failures are wrapped like in the
			// other methods.
			return Crypto.encodeMD5(plainPassword);
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.hashedPassword()");
				throw (BimisException)ex;
			}
			throw new BimisException("LocalUser.hashedPassword()",ex );
		}

	}
	
	/** 解密密码
	 */
	private String deHashedPassword(String hashedPassword)
		throws BimisException
	{
		try
		{
			return Crypto.decodeByKey(BimisConf.getSetting("pcmc.password.key"),hashedPassword);
		}
		catch(Exception ex)
		{
			if(ex instanceof BimisException)
			{
				((BimisException)ex).addPath("LocalUser.deHashedPassword()");
				throw (BimisException)ex;
			}
			throw new BimisException("LocalUser.deHashedPassword()",ex );
		}

	}
	
	/** 设置加密密码
	 */
	private void setHashedPassword(String hashedPassword)
	{
		this.hashedPassword = hashedPassword;
	}
	
	/**
	 * 得到加密密码
	 */
	private String getHashedPassword()
	throws BimisException
	{
		// Lazy hashing: the first call after setPlainPassword hashes the plain password and caches
		// the result, and later calls return the cached value. With neither field set, the result
		// is null.
		if(hashedPassword!=null)
			return hashedPassword;
		if(super.plainPassword!=null)
			try
			{
				hashedPassword = hashedPassword(super.plainPassword);
			}
			catch (Exception e)
			{
				throw new BimisException("0000", "加密密码错:", 
					"LocalUser.setPlainPassword()", e);
			}
		return hashedPassword;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}
	


	public java.util.Set listAll()
	throws BimisException
	{
		// Each user record is converted through the PcmcUser constructor, so each must have a
		// department and a page size.
		Iterator its = PcmcUserHome.listAll();
		Set lus = new HashSet();
		while(its.hasNext())
		{
			PcmcUser pu = (PcmcUser)its.next();
			lus.add(new LocalUser(pu));
		}
		return lus;
	
	}

	public boolean loadInfo()
	throws BimisException
	{
		LocalUser lu = null;
		// Lookup priority: a nonzero id, then user code (scoped by corp code when one is set),
		// then user name. With none of these set, nothing is loaded and false is returned.
		if(this.getUserID()!=0)
			lu = getInfo(this.getUserID());
		else if(this.getUserCode()!=null)
			lu = this.getCorpcode()==null ? getInfoforCode(this.getUserCode()) : getInfoforCode(this.getUserCode(),this.getCorpcode());
		else if(this.getUserName()!=null)
			lu = getInfoforName(this.getUserName(),this.getCorpcode());
		if(lu!=null)
		{
			this.copyInfo(lu);
			// The hash is copied separately because it lives in this class's own field, which
			// verifyPassword and update rely on.
			this.setHashedPassword(lu.getHashedPassword());
			return true;
		}
		else
			return false;
	}

}
