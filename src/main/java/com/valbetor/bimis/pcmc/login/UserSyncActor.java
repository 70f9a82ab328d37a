/*
 * Exposes user and department synchronisation as request handlers. Each one gets a fresh IUserSync
 * from UserSyncFactory, passes it the record parsed from req where one is needed, adds the
 * returned ResultMessage as a Record to the response and returns the request package. Error number
 * "0" is set only after the whole call succeeds; any exception goes to catchException, and the
 * package is returned either way.
 */
package com.valbetor.bimis.pcmc.login;

import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcDeptHome;
import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.jraf.services.Actor;
import com.valbetor.tags.common.Util;

import org.jdom.Document;
import org.jdom.Element;

public class UserSyncActor extends Actor {
	
	public UserSyncActor() {
		super();
	}
	
	public Document syncUser(){
		try {
			IUserSync userSync = UserSyncFactory.getInstance();
			// The request data is parsed into one PcmcUser before the sync runs, so a parse
			// failure reaches catchException without calling the sync.
			PcmcUser pcmcUser = PcmcUserHome.newFromXml(req.getReqData());
			ResultMessage resultMsg = userSync.syncUser(pcmcUser);
			Element recordEle = resultMsg.toXml();
			setErrorNo("0");
			req.addRspData(recordEle);
		} catch (Exception e) {
			super.catchException(e);  
		}
		return req.getPkg();	
	}
	
	public Document syncAllUser(){
		try {
			IUserSync userSync = UserSyncFactory.getInstance();
			ResultMessage resultMsg = userSync.syncAllUser();
			Element recordEle = resultMsg.toXml();
			setErrorNo("0");
			req.addRspData(recordEle);
		} catch (Exception e) {
			super.catchException(e);  
		}
		return req.getPkg();	
	}
	
	public Document syncDepartment(){
		try {
			IUserSync userSync = UserSyncFactory.getInstance();
			PcmcDept pcmcDept = PcmcDeptHome.newFromXml(req.getReqData());
			ResultMessage resultMsg = userSync.syncDepartment(pcmcDept);
			Element recordEle = resultMsg.toXml();
			setErrorNo("0");
			req.addRspData(recordEle);
		} catch (Exception e) {
			super.catchException(e);  
		}
		return req.getPkg();	
	}
	
	public Document syncAllDepartment(){
		try {
			IUserSync userSync = UserSyncFactory.getInstance();
			ResultMessage resultMsg = userSync.syncAllDepartment();
			Element recordEle = resultMsg.toXml();
			setErrorNo("0");
			req.addRspData(recordEle);
		} catch (Exception e) {
			super.catchException(e);  
		}
		return req.getPkg();	
	}
	/**
	 * 根据营运参数判断是否采用touap同步方式
	 */
	public Document hasStartSync(){
		try {
			String status=Util.getParamDetailsData("dict", "pcmc,touap", "useable");
			// A null or empty parameter counts as "1"; any other value goes into the hasStart
			// element as it is.
			status=status!=null&&!"".equals(status)?status:"1";
			Element recordEle=new Element("Record");
			req.addRspData(recordEle.addContent(new Element("hasStart").setText(status)));
			setErrorNo("0");
		} catch (Exception e) {
			super.catchException(e);  
		}
		return req.getPkg();	
	}
	
	
	
}
