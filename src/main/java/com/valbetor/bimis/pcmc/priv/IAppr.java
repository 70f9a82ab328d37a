/*
 * Contract for a workflow configuration node that exposes shared and inner item keys and a start
 * flag.
 */
package com.valbetor.bimis.pcmc.priv;

/**
 * 工作流配置节点接口 
 *
 */
public interface IAppr  {
	public final static String SHARE_ITEM_FLAG = "shareitem";
	public final static String INNER_ITEM_FLAG = "inneritem";
	public ApprKeyBean getShareItem();
	public ApprKeyBean getInnerItem();
	public boolean hasStart();
}
