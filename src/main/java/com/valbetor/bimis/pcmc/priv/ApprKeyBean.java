package com.valbetor.bimis.pcmc.priv;

/**
 * 审批关键项（IAppr 的共享项、内部项）
 */
public class ApprKeyBean {
}
