/*
 * Declares user and department synchronisation, one record or all at once, each reporting through
 * a ResultMessage, plus default role assignment for a user.
 */
package com.valbetor.bimis.pcmc.login;

import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcUser;

public interface IUserSync {
	
	public ResultMessage syncUser(PcmcUser pcmcUser) throws Exception;
	public void assignDefalutRole(PcmcUser pcmcUser) throws Exception;
	public ResultMessage syncAllUser() throws Exception;
	public ResultMessage syncDepartment(PcmcDept pcmcDept) throws Exception;
	public ResultMessage syncAllDepartment() throws Exception;
	
}
