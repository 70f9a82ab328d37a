/*
 * Base for workflow beans keyed by a flow id plus bscode, funccd and objscd, and holding an
 * approval text for subclasses. getFlowAss lazily builds the inner DefaultFlowAss. Its
 * FlowDataInstance serves status, step history, the flow header and flow actions for those keys,
 * and the same call loads the flow's step list into detlList. The helper's two permission checks
 * find the step the flow is at and fetch that step's operators. They return "1" only when a
 * user-level operator (type "1") carries the current user's id, and "0" otherwise.
 */
package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.db.MdsFlwAppr;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwDetl;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwInst;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwInstId;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwMain;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwOper;
import com.valbetor.jraf.security.UserAuthenticator;

import java.util.List;

public abstract class FlowAbstractBean implements IFlow {

	protected Long flowid = null;

	protected String bscode = null;

	protected String funccd = null;

	protected String objscd = null;

	protected String  apprtx = null;

	protected List<MdsFlwDetl> detlList = null;

	private IFlowAss flowAss = null;

	public FlowAbstractBean(Long flowid, String bscode, String funccd, String objscd) {
		this.flowid = flowid;
		this.bscode = bscode;
		this.funccd = funccd;
		this.objscd = objscd;
	}

	/**
	 * @return 获得默认辅助类
	 *
	 */
	public IFlowAss getFlowAss() {
		// detlList is loaded right after the helper is created, and the helper is only built here,
		// so detlList has been fetched whenever a DefaultFlowAss exists.
		if(flowAss == null){
			//默认工作流辅助类
			flowAss = new DefaultFlowAss();
			detlList = flowAss.getDataInstance().getDetailList(String.valueOf(flowid));
		}
		return flowAss;
	}

	/**
	 * 默认的流程辅助类
	 */
	private class DefaultFlowAss implements IFlowAss{

		/**
		 * Captures the outer keys as they are when getFlowAss first runs; later changes to those
		 * fields do not reach this instance.
		 */
		FlowDataInstance dataInstance = new FlowDataInstance(flowid, bscode, funccd,objscd);

		@Override
		public String doFlowAction(MdsFlwInst mdsFlwInst,MdsFlwAppr mdsFlwAppr) {
			
			return dataInstance.doFlowAction(mdsFlwInst,mdsFlwAppr);
			
		}

		@Override
		public String hasCommitPriv() {
			String ret = "0";
			MdsFlwInst current_MdsFlwInst = this.getCurrStatus();
			// With no instance yet, a temporary instance is placed at the first step of detlList
			// so that step's operators decide. For example, steps [A, B] check A's operators, and
			// an empty list leaves currcd null.
			if(current_MdsFlwInst == null){
				// 第一次流程：按第一个步骤的岗位判断
				current_MdsFlwInst = new MdsFlwInst(new MdsFlwInstId(flowid, bscode, funccd, objscd));
				current_MdsFlwInst.setCurrcd(detlList == null || detlList.isEmpty() ? null : detlList.get(0).getId().getDetlcd());
				current_MdsFlwInst.setIsover("0");
			}
			// A finished flow grants nothing.
			if(current_MdsFlwInst.getIsover().equals("1")){
				return ret;
			}
			List<MdsFlwOper> detailUsers = dataInstance.getoperatorsByDetail(current_MdsFlwInst);
			if(detailUsers == null || detailUsers.isEmpty()) {
				return ret;
			}
			MdsFlwOper oneUser = null;
			for(int i=0;i<detailUsers.size();i++){
				oneUser = detailUsers.get(i);
				// Role grants (type "2", written by FlowActor.refreshFlowGrant) never match here,
				// only a user grant whose opercd equals the current user id.
				if("1".equals(oneUser.getId().getOpertp())&&oneUser.getId().getOpercd().equals(this.getCurrUserId())){
					ret = "1";
					break;
				}
			}
			return ret;
		}

		@Override
		public String hasBackPriv() {
			String ret = "0";
			MdsFlwInst current_MdsFlwInst = this.getCurrStatus();
			// Nothing to send back before the flow has started.
			if(current_MdsFlwInst == null || current_MdsFlwInst.getIsover().equals("1")){
				return ret;
			}
			MdsFlwDetl flwDetl = dataInstance.findMdsFlwDetl(String.valueOf(current_MdsFlwInst.getId().getFlowid()), current_MdsFlwInst.getCurrcd());
			// A step whose detltp is "1" never allows sending back.
			if(flwDetl.getDetltp().equals("1")){
				return ret;
			}
			List<MdsFlwOper> detailUsers = dataInstance.getoperatorsByDetail(current_MdsFlwInst);
			if(detailUsers == null || detailUsers.isEmpty()) {
				return ret;
			}
			MdsFlwOper oneUsers = null;
			for(int i=0;i<detailUsers.size();i++){
				oneUsers = detailUsers.get(i);
				// As in the commit check, only user-level grants of type "1" match.
				if("1".equals(oneUsers.getId().getOpertp())&&oneUsers.getId().getOpercd().equals(this.getCurrUserId())){
					ret = "1";
					break;
				}
			}
			return ret;
		}

		@Override
		public MdsFlwInst getCurrStatus() {
			return dataInstance.getCurrnet();
		}

		@Override
		public List<MdsFlwAppr> getFlowStepDetail() {
			return dataInstance.getFlowInstanceDetail();
		}

		@Override
		public MdsFlwMain getFlowMain() {
			return dataInstance.getMdsFlwMainData();
		}

		@Override
		public FlowDataInstance getDataInstance() {
			return dataInstance;
		}

		private String getCurrUserId() {
			UserAuthenticator loginJrafAuth = (UserAuthenticator) UserAuthenticator.getAuthenticator();
			// Reads the authenticator that LoginSyncFilter hands to
			// UserAuthenticator.setAuthenticator, converting the user id with String.valueOf so it
			// compares with opercd.
			return String.valueOf(loginJrafAuth.getUser().getUserID());
		}
	}

	protected String getBscode() {
		return bscode;
	}

	protected String getFunccd() {
		return funccd;
	}

	protected String getObjscd() {
		return objscd;
	}

	protected String getApprtx() {
		return apprtx;
	}

	public void setApprtx(String apprtx){
		this.apprtx = apprtx;
	}
}
