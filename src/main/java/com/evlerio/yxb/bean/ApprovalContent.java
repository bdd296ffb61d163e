package com.evlerio.yxb.bean;

/**
 * 工作总结的审批意见: 与 ApproverContentBean 是同一种审批意见
 */
public class ApprovalContent extends ApproverContentBean {
}
