/*
 * Read-only fields of one work summary list entry: who submitted it and who approves it, its
 * period, its written content and plan, and its submit time. Status and summaryType are string
 * codes rather than numbers or enums. Callers therefore compare them by string equality, for
 * example summaryType "1" for a weekly report.
 */
package com.evlerio.yxb.bean;

/**
 * 工作总结列表条目(日报、周报、月报)
 */
public class WorkSummary {
    private String id;              //总结ID
    private String userId;          //提交人ID
    private String title;           //标题
    private String createUserName;  //提交人姓名
    private String approverName;    //审批人姓名
    private String status;          //审批状态 "0"-"3"
    private String summaryType;     //"0" 日报, "1" 周报, "2" 月报
    /**
     * Period bounds are raw strings as sent; no date parsing happens here.
     */
    private String startTime;       //总结周期开始
    private String endTime;         //总结周期结束
    private String lastContent;     //总结内容
    private String nextContent;     //计划内容
    private String createTime;      //提交时间

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getStatus() {
        return status;
    }

    public String getSummaryType() {
        return summaryType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLastContent() {
        return lastContent;
    }

    public String getNextContent() {
        return nextContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
