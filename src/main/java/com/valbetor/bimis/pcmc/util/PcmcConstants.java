/*
 * Defines string codes used across PCMC: the success and password-error result codes, login
 * success/failure status, user lock flags, login types, and the business-system lock code. All are
 * compared as strings.
 */
package com.valbetor.bimis.pcmc.util;

public class PcmcConstants 
{
	/** 成功返回码 (0) */
	public static final String RESUNT_CODE_SUCCESS = "0";
	
	/** 服务器端校验密码错误 **/
	public static final String RESULT_CODE_PWD_ERROR = "9999";
	
	/**PCMC_USER_LOGIN 登录管理表登录状态  0-失败  1-成功 **/
	public static final String PUL_LOGIN_STATUS_SUCCESS = "1";
	public static final String PUL_LOGIN_STATUS_FAILD = "0";
	
	/** 用户是否锁定 1-锁定  0-解锁 **/
	public static final String PU_LOCKED   = "1";
	public static final String PU_UNLOCKED = "0";
	
	/** 用户登录类型 0-专柜 1-后台 **/
	public static final String PUL_LOGIN_TYPE_USER  = "0";
	public static final String PUL_LOGIN_TYPE_ADMIN = "1";
	
	/** 业务系统用户锁定  */
	public static final String USER_LOCKED_CODE     = "0002";
}
