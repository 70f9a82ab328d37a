/*
 * Hands a subsystem the portal user's code and password, each encoded by PortalDES under the
 * per-user key from getDesKey when the subsystem configuration's isDes flag is set. The values
 * travel in the form fields "userid" and "userpwd", and no certificate is supplied.
 */
package com.valbetor.bimis.pcmc.portal;

import com.valbetor.jraf.conf.bimis.SubsysConf;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.SubsysManager;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.PortalDES;

/**
 * 新架构下无右新的用户和密码加密的类
 *
 */
public class DefaultManager extends SubsysManager{
	private Log log = new Log(this.getClass());
	protected String UserFieldName = "userid";	
	protected String UserPWDFieldName = "userpwd";
	public DefaultManager(SubsysConf conf) {
		super(conf);
	}

	public String getSubsysUserCert(UserAuthenticator ua) {
		return null;
	}

	public String getSubsysUserID(UserAuthenticator ua) {
		String ret = null;
		try{
			ret = ua.getUserCode();
			if(getConf().isDes()){//是否需要加密
				ret = PortalDES.encodeByKey(getDesKey(ua), ret);
			}
		} catch (Exception e){
			log.logError(e);
		}
		return ret;
	}

	/**
	 * Any exception resets the result to null, so when isDes is set the caller gets either the
	 * encoded password or null.
	 */
	public String getSubsysUserPWD(UserAuthenticator ua) {
		String ret = null;
		try{
			ret = ua.getUserPwd();
			if(getConf().isDes()){//是否需要加密
				ret = PortalDES.encodeByKey(getDesKey(ua), ret);
			}
		}catch(Exception e){
			ret = null;
			log.logError(e);
		}
		return ret;
	}
	public String getPasswordFieldName() {
		return UserPWDFieldName;
	}
	public String getUserFieldName() {
		return UserFieldName;
	}
}
