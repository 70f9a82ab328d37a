/*
 * Gives a local subsystem the user's code and password, DES-encoded through PortalDES with
 * getDesKey's per-user key only when getConf().isDes() is true. The values are sent under the form
 * field names "userid" and "userpwd", and getSubsysUserCert returns null.
 */
package com.valbetor.bimis.pcmc.portal;

import com.valbetor.jraf.conf.bimis.SubsysConf;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.SubsysManager;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.PortalDES;

/**
 * 本地测试方法子父类
 *
 */
public class LocalSubsysManager extends SubsysManager{
	private Log log = new Log(this.getClass());
	protected String UserFieldName = "userid";	
	protected String UserPWDFieldName = "userpwd";
	public LocalSubsysManager(SubsysConf conf) {
		super(conf);
	}

	public String getSubsysUserCert(UserAuthenticator ua) {
		return null;
	}
	public String getPasswordFieldName() {
		return UserPWDFieldName;
	}
	public String getUserFieldName() {
		return UserFieldName;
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
	 * A failure here discards any value already read and returns null, whereas getSubsysUserID
	 * keeps whatever it had assigned.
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
}
