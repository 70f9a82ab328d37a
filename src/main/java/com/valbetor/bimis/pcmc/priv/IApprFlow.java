/*
 * Approval flow contract: commit and back actions and log writing, each returning a String, plus a
 * setter for apprtx.
 */
package com.valbetor.bimis.pcmc.priv;

/**
 *审核流程即写日志接口
 *
 */
public interface IApprFlow {
    /**
     * 提交方法
     */
    public  String doCommitAction()throws Exception;
    /**
     * 回退方法
     */
    public  String doBackAction()throws Exception;
    /**
     * 写操作日志方法
     */
    public  String writeApprLog()throws Exception;
	
	public void setApprtx(String apprtx);
  
}
