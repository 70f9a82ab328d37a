package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.db.MdsFlwAppr;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwInst;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwMain;

import java.util.List;

/**
 * 流程助手类接口
 * 
 */
public interface IFlowAss {
	/**
	 * 通过流程对像，敬请对应操作
	 * 
	 * @param mdsFlwInst
	 * @param mdsFlwAppr
	 * @return
	 */
	public String doFlowAction(MdsFlwInst mdsFlwInst, MdsFlwAppr mdsFlwAppr);

	/**
	 * @return
	 */
	public MdsFlwInst getCurrStatus();

	/**
	 * 流程明细（步骤意见）
	 * 
	 * @return
	 */
	public List<MdsFlwAppr> getFlowStepDetail();

	/**
	 * 是否需要提交
	 * 
	 * @return 提交判断通过，提交提示信息
	 */
	public String hasCommitPriv();

	/**
	 * 退回共能判断
	 * 
	 * @return 退回判断通过，提交提示信息
	 */
	public String hasBackPriv();

	/**
	 * 获取MDS_FLW_MAIN数据
	 * 
	 * @return
	 */
	public MdsFlwMain getFlowMain();

	/**
	 * 数据实体类
	 * 
	 * @return
	 */
	public FlowDataInstance getDataInstance();
}
