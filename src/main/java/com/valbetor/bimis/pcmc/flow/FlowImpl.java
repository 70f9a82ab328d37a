/*
 * Moves one flow instance along its approval path: back one step, restart at the first step, or
 * commit to the next step. Each action checks a privilege string from the flow helper, requires a
 * non-empty detlList, updates the current instance record, and builds one opinion record that
 * carries the step being left. Both records then go to doFlowAction, which saves them together.
 * Step codes come from getWantDetlcd, which walks detlList by index. The opinion's apprst tells
 * the actions apart: "2" for back, "3" for begin, "1" for commit.
 */
package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.db.MdsFlwAppr;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwInst;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwMain;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisUser;

import java.util.Date;

public class FlowImpl extends FlowAbstractBean {

	public FlowImpl(Long flowid, String bscode, String funccd, String objscd) {
		super(flowid, bscode, funccd, objscd);
	}

	/**
	 * 退回<br>
	 * 操作完成后要保存按前流程的意见<br>
	 * MDS_FLW_INST中的CurrCD要更新为前一步骤<br>
	 * MDS_FLW_DETL的DETLCD前一步骤<br>
	 * 
	 * @return 0失败、1成功
	 */
	@Override
	public String doBackAction() {
		IFlowAss flowAss = getFlowAss();
		// Any value other than "1" from the helper ends the action with "0" before any record is
		// changed.
		String hasPriv = flowAss.hasBackPriv();
		if (!hasPriv.equals("1")) {
			return "0";
		}
		// getWantDetlcd indexes detlList directly, so an empty list has to be rejected here.
		if (detlList == null || detlList.isEmpty()) {
			return "0";
		}
		// 当前流程对像
		MdsFlwInst currObj = flowAss.getCurrStatus();
		Date curDate = new Date();
		// 当前操作用户ID
		String curUserId = String.valueOf(getCurrUser().getUserID());
		// 当前操作用户名称
		String curUserName = getCurrUser().getUserName();
		// 当前操作步骤
		String curDetlcd = "";
		String oldDetlcd = "";
		String isover = "0";

		// 已经流程过, 追加意见
		oldDetlcd = currObj.getCurrcd();
		// With steps A, B and C and the instance at B, currcd becomes A and nextcd records B; at A
		// the instance stays at A.
		curDetlcd = getWantDetlcd(currObj.getCurrcd(), "before");
		currObj.setCurrcd(curDetlcd);
		currObj.setCurrop(curUserId);
		currObj.setNextcd(oldDetlcd);
		currObj.setIsover(isover);
		currObj.setCurrdt(curDate);

		MdsFlwAppr mdsFlwAppr = null;
		// 流程中添加意见
		mdsFlwAppr = new MdsFlwAppr();
		mdsFlwAppr.setFlowid(flowid);
		// The opinion is recorded against the step being left, not the step returned to.
		mdsFlwAppr.setDetlcd(oldDetlcd);
		mdsFlwAppr.setBscode(bscode);
		mdsFlwAppr.setFunccd(funccd);
		mdsFlwAppr.setObjscd(objscd);
		mdsFlwAppr.setApprst("2");
		mdsFlwAppr.setApprtx(apprtx);
		mdsFlwAppr.setUserid(curUserId);
		mdsFlwAppr.setUserna(curUserName);
		mdsFlwAppr.setApprdt(curDate);

		return flowAss.doFlowAction(currObj, mdsFlwAppr);
	}

	/**
	 * 开始流程<br>
	 * 操作完成后要保存按后流程的意见<br>
	 * MDS_FLW_INST中的CurrCD要更新为第一个步骤<br>
	 * MDS_FLW_DETL的DETLCD后一步骤<br>
	 * 
	 * @return 0失败、1成功
	 */
	@Override
	public String doBeginAction() {
		IFlowAss flowAss = getFlowAss();
		String hasPriv = flowAss.hasBackPriv();
		if (!hasPriv.equals("1")) {
			return "0";
		}
		if (detlList == null || detlList.isEmpty()) {
			return "0";
		}
		// 当前流程对像
		MdsFlwInst currObj = flowAss.getCurrStatus();
		Date curDate = new Date();
		// 当前操作用户ID
		String curUserId = String.valueOf(getCurrUser().getUserID());
		// 当前操作用户名称
		String curUserName = getCurrUser().getUserName();
		// 当前操作步骤
		String curDetlcd = "";
		String oldDetlcd = "";
		String isover = "0";

		// 已经流程过, 追加意见
		oldDetlcd = currObj.getCurrcd();
		// Begin ignores the current code: with steps A, B and C, the instance goes to A with
		// nextcd B, whichever step it was at.
		curDetlcd = getWantDetlcd(null, "begin");
		currObj.setCurrcd(curDetlcd);
		currObj.setCurrop(curUserId);
		currObj.setNextcd(getWantDetlcd(curDetlcd, "after"));
		currObj.setIsover(isover);
		currObj.setCurrdt(curDate);

		MdsFlwAppr mdsFlwAppr = null;
		// 流程中添加意见
		mdsFlwAppr = new MdsFlwAppr();
		mdsFlwAppr.setFlowid(flowid);
		mdsFlwAppr.setDetlcd(oldDetlcd);
		mdsFlwAppr.setBscode(bscode);
		mdsFlwAppr.setFunccd(funccd);
		mdsFlwAppr.setObjscd(objscd);
		mdsFlwAppr.setApprst("3");
		mdsFlwAppr.setApprtx(apprtx);
		mdsFlwAppr.setUserid(curUserId);
		mdsFlwAppr.setUserna(curUserName);
		mdsFlwAppr.setApprdt(curDate);

		return flowAss.doFlowAction(currObj, mdsFlwAppr);
	}

	/**
	 * 提交<br>
	 * 操作完成后要保存按后流程的意见<br>
	 * MDS_FLW_INST中的CurrCD要更新为后一步骤<br>
	 * MDS_FLW_DETL的DETLCD后一步骤<br>
	 * 
	 * @return 0失败、1成功
	 */
	@Override
	public String doCommitAction() {
		IFlowAss flowAss = getFlowAss();
		String hasPriv = flowAss.hasCommitPriv();
		if (!hasPriv.equals("1")) {
			return "0";
		}
		if (detlList == null || detlList.isEmpty()) {
			return "0";
		}
		// 当前流程对像
		MdsFlwInst currObj = flowAss.getCurrStatus();
		Date curDate = new Date();
		// 当前操作用户ID
		String curUserId = String.valueOf(getCurrUser().getUserID());
		// 当前操作用户名称
		String curUserName = getCurrUser().getUserName();
		// 当前操作步骤
		String curDetlcd = "";
		String oldDetlcd = "";
		String isover = "0";
		// When there is no instance row yet, a new one is created at the first step with its
		// creation, commit and current dates all set to now; oldDetlcd stays "", so the first
		// opinion carries an empty step code.
		if (currObj == null) {
			// 第一次流程
			curDetlcd = getWantDetlcd(null, "begin");
			currObj = new MdsFlwInst();
			currObj.getId().setFlowid(flowid);
			currObj.getId().setBscode(bscode);
			currObj.getId().setFunccd(funccd);
			currObj.getId().setObjscd(objscd);
			currObj.setMdsFlwMain(new MdsFlwMain(flowid));
			currObj.setOperid(curUserId);
			currObj.setOperna(curUserName);
			currObj.setCurrcd(curDetlcd);
			currObj.setCurrop(curUserId);
			currObj.setNextcd(getWantDetlcd(curDetlcd, "after"));
			currObj.setIsover(isover);
			currObj.setCreadt(curDate);
			currObj.setComtdt(curDate);
			currObj.setCurrdt(curDate);
		} else {
			// 已经流程过, 追加意见
			oldDetlcd = currObj.getCurrcd();
			curDetlcd = getWantDetlcd(currObj.getCurrcd(), "after");
			// isover becomes "1" when the step reached is the last one in detlList. With steps A,
			// B and C, committing from B moves to C, sets isover to "1" and sets nextcd to C,
			// because after(C) returns C.
			if (curDetlcd.equals(getWantDetlcd(null, "end"))) {
				isover = "1";
			}
			currObj.setCurrcd(curDetlcd);
			currObj.setCurrop(curUserId);
			currObj.setNextcd(getWantDetlcd(curDetlcd, "after"));
			currObj.setIsover(isover);
			currObj.setCurrdt(curDate);
		}

		MdsFlwAppr mdsFlwAppr = null;
		if (currObj != null) {
			// 流程中添加意见
			mdsFlwAppr = new MdsFlwAppr();
			mdsFlwAppr.setFlowid(flowid);
			mdsFlwAppr.setDetlcd(oldDetlcd);
			mdsFlwAppr.setBscode(bscode);
			mdsFlwAppr.setFunccd(funccd);
			mdsFlwAppr.setObjscd(objscd);
			mdsFlwAppr.setApprst("1");
			mdsFlwAppr.setApprtx(apprtx);
			mdsFlwAppr.setUserid(curUserId);
			mdsFlwAppr.setUserna(curUserName);
			mdsFlwAppr.setApprdt(curDate);
		}

		return flowAss.doFlowAction(currObj, mdsFlwAppr);
	}

	/**
	 * 获取当前操作用户
	 * 
	 * @return
	 */
	private BimisUser getCurrUser() {
		// Casts the authenticator from the static lookup and returns its user; each action calls
		// this twice, once for the id and once for the name.
		UserAuthenticator loginJrafAuth = (UserAuthenticator) UserAuthenticator
				.getAuthenticator();
		return loginJrafAuth.getUser();
	}

	/**
	 * 获取想要的步骤代码，如果位开始，结束返回执行开始结束步骤代码
	 * 
	 * @param curDeltcd
	 * @return
	 */
	private String getWantDetlcd(String curDeltcd, String type) {
		// curIndex is the index of the current step. A null, empty or unlisted code leaves it 0, so
		// it is treated as the first step. With steps A, B, C: after(A)=B, after(C)=C,
		// before(B)=A, before(A)=A.
		String reDetlcd = "";
		int curIndex = 0;
		if (curDeltcd != null && !"".equals(curDeltcd)) {
			// 找到当前步骤
			for (int i = 0; i < detlList.size(); i++) {
				if (curDeltcd.equals(detlList.get(i).getId().getDetlcd())) {
					curIndex = i;
					break;
				}
			}
		}
		// begin and end ignore both the current code and curIndex; only before and after use them.
		if ("begin".equals(type)) {
			// 启动
			reDetlcd = detlList.get(0).getId().getDetlcd();
		} else if ("before".equals(type)) {
			// 前一步骤
			if (curIndex == 0) {
				// 已经是第一步，没办法退
				reDetlcd = curDeltcd;
			} else {
				reDetlcd = detlList.get(curIndex - 1).getId().getDetlcd();
			}
			// This overrides the index result: with no current code, the first step is returned
			// instead of the null or empty input.
			if (curDeltcd == null || "".equals(curDeltcd)) {
				reDetlcd = detlList.get(0).getId().getDetlcd();
			}
		} else if ("after".equals(type)) {
			// 下一步骤
			if (curIndex == detlList.size() - 1) {
				// 已经是最后一步，结束
				reDetlcd = curDeltcd;
			} else {
				reDetlcd = detlList.get(curIndex + 1).getId().getDetlcd();
			}
		} else if ("end".equals(type)) {
			// 结束
			reDetlcd = detlList.get(detlList.size() - 1).getId().getDetlcd();
		}
		// A type other than the four handled returns "".
		return reDetlcd;
	}
}
