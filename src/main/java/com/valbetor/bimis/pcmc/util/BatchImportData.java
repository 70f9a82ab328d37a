/*
 * Copies PCMC users of one department into a directory group through an MSADClient.
 * searchUserByDept runs an HQL query for the department id on the "bimis" sub-session of a newly
 * opened session, and listUserByGroup applies it to the stored deptcode. importData turns each
 * PcmcUser into an LDAPUserInfo with pcmcUser2LDAPUser, decrypting the stored password, and adds
 * it under the stored group path. convert2LDAPUser does the same for a session User, taking its
 * plain password directly.
 */
package com.valbetor.bimis.pcmc.util;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.client.MSADClient;
import com.valbetor.gw.base.ldap.user.LDAPUserInfo;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.bimis.pcmc.auth.ldap.LDAPUserConf;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.services.User;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class BatchImportData {
	private String groupPath = null;
	private String deptcode = null;
	private static Log log = new Log(BatchImportData.class);
	
	public BatchImportData(String path,String deptcode){
		this.setGroupPath(path);
		this.setDeptcode(deptcode);
	}

	/**
	 * Returns how many users were added. A failure on one user is logged and the loop moves on, so
	 * 3 users with 1 failure return 2. A null or empty list returns 0 without contacting the
	 * server. A BimisException from reading the LDAP settings or creating the client is logged and
	 * also yields 0.
	 */
	public long importData(List sourceList) throws Exception{
		long size = 0;
		if(sourceList!=null && sourceList.size()>0){
			try{
				LDAPUserConf uc = LDAPUserConf.getInstance();
				LDAPClient client = new MSADClient(uc.getServerName());
				LDAPUserInfo lui = null;
				PcmcUser pu = null;
				for(int i=0; i < sourceList.size();i++){
					pu = (PcmcUser) sourceList.get(i);
					try{
						lui = pcmcUser2LDAPUser(pu);	
						client.addUser(lui, getGroupPath());
						size++;
					}catch(Exception e){
						log.logError("添加AD用户失败："+pu.getUsercode(), e);
					}
				}							
			}catch(BimisException be){
				log.logError(be.getMessage());
			}
		}	
		
		return size;
	}
	
	public LDAPUserInfo convert2LDAPUser(User user) throws BimisException 
	{
		LDAPUserInfo lui = new LDAPUserInfo();
		String userCode = user.getUserCode();
		// When the user object has no code, the code is read from the PcmcUser stored under the
		// user's id.
		if(userCode  != null){
			lui.setUserCode(userCode);
		}else{
			userCode = PcmcUserHome.findById(new Long(user.getUserID())).getUsercode();
			lui.setUserCode(userCode);
		}
		lui.setUserName(user.getUserName());
		lui.setUserPasswd(user.getPlainPassword());
		return lui;
	}
	
	public LDAPUserInfo pcmcUser2LDAPUser(PcmcUser user) throws Exception 
	{
		LDAPUserInfo lui = new LDAPUserInfo();
		String userCode = user.getUsercode();
		
		if(userCode  != null){
			lui.setUserCode(userCode);
		}else{
			userCode = PcmcUserHome.findById(user.getUserid()).getUsercode();
			lui.setUserCode(userCode);
		}
		lui.setUserName(user.getUsername());
		// The stored password is encrypted; it is decoded with the key held in the
		// "pcmc.password.key" setting before being sent to the directory.
		String pwd =  Crypto.decodeByKey(BimisConf.getSetting("pcmc.password.key"), user.getUserpwd());		
		lui.setUserPasswd(pwd);
		return lui;
	}
	
	public List listUserByGroup(){
		List userList = new ArrayList();
		try{
			// Queries by the department id held in deptcode. A BimisException yields an empty
			// list, but a non-numeric deptcode raises NumberFormatException, which is not caught
			// here.
			String deptcode = getDeptcode();
			userList =searchUserByDept(deptcode);
		}catch(BimisException e){
			log.logError(e.getMessage());
		}
		
		return userList;
	}
	
	
	public List searchUserByDept(String deptcode) throws BimisException 
	{
		List userList = new ArrayList();
		StringBuffer hql = new StringBuffer();
		hql.append("from PcmcUser as pu");
		hql.append(" where pu.pcmcDept.deptid = :deptid");
		JrafSession jfSession = JrafSessionFactory.getInstance().openSession();
		if(jfSession==null) throw new BimisException("0001","当前会话未打开！");
		Session session = jfSession.getSubSession("bimis").getSession();
		if(session==null) throw new BimisException("0001","BIMIS_SESSION未打开！");
		Query qu = session.createQuery(hql.toString());
		// deptcode is trimmed and parsed as the numeric department id, so " 12 " binds 12; a null
		// deptcode binds null.
		qu.setParameter("deptid", deptcode == null ? null : Long.valueOf(deptcode.trim()));
		userList = qu.list();
		// The session opened above is closed only here, after the list has been read.
		jfSession.close();
		return userList;
	}
	
	
	public String getDeptcode() {
		return deptcode;
	}

	public void setDeptcode(String deptcode) {
		this.deptcode = deptcode;
	}

	public String getGroupPath() {
		return groupPath;
	}

	public void setGroupPath(String groupPath) {
		this.groupPath = groupPath;
	}
	
	

}
