package com.evlerio.yxb.bean;

/**
 * 工作总结的审批人: 与通讯录联系人同样的字段(SummaryDetailsVo 把它存为 Contacts)
 */
public class ApprovalPerson extends Contacts {
}
