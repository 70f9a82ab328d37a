/*
 * Supplies a subsystem with the user's code and password under the form field names "UserName" and
 * "UserPWD". When the configuration's isDes flag is set, both values are first encoded by
 * PortalDES with the key getDesKey derives for that user. No certificate is supplied.
 */
package com.valbetor.bimis.pcmc.portal;

import com.valbetor.jraf.conf.bimis.SubsysConf;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.SubsysManager;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.PortalDES;

public class SSRSManager extends SubsysManager{
	private Log log = new Log(this.getClass());
	protected String UserFieldName = "UserName";	
	protected String UserPWDFieldName = "UserPWD";
	public SSRSManager(SubsysConf conf) {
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
	 * Any exception is logged and the result is reset to null, so a half-processed password is not
	 * returned.
	 */
	public String getSubsysUserPWD(UserAuthenticator ua) {
		String ret = null;
		try{
			ret = ua.getUserPwd();
			if(getConf().isDes()){//是否需要加密
				ret = PortalDES.encodeByKey(getDesKey(ua), ret);
			}
		}catch(Exception e)	{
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
