package com.valbetor.bimis.pcmc.flow;

/**
 * Actions return the string "1" on success and "0" on failure.
 */
public interface IFlow {
	/**
	 * 退回,退回以前的步骤
	 * 
	 * @return 0失败、1成功
	 */
	public String doBackAction();

	/**
	 * 开始流程，启动整个流程
	 * 
	 * @return 0失败、1成功
	 */
	public String doBeginAction();

	/**
	 * 提交，下一步骤
	 * 
	 * @return 0失败、1成功
	 */
	public String doCommitAction();

	/**
	 * 获取流程助手类
	 * 
	 * @return
	 */
	public IFlowAss getFlowAss();

	/**
	 * 设置审批信息
	 * 
	 * @param apprtx
	 */
	public void setApprtx(String apprtx);
}
