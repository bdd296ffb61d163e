/*
 * Builds a work report request on top of ReqParamsBusiness, whose constructor fills the
 * enterprise, org and user ids from the signed-in account. For that reason this class sets no ids
 * of its own, and it needs a signed-in account before it is constructed.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 新增工作汇报请求参数（汇报人为当前账号）
 */
public class ReqParamsAddSummary extends ReqParamsBusiness {
    private String summaryType; // 汇报类型：日报"0"，周报"1"，月报"2"
    private String title; // 标题
    private String lastContent; // 工作总结
    private String nextContent; // 工作计划
    private String startTime; // 开始日期
    private String endTime; // 结束日期
    private String approverId; // 审批人Id
    /**
     * setCcIds keeps the list the caller passes rather than a copy, so changes to that list after
     * the call are seen here.
     */
    private List<String> ccIds; // 抄送人Id集合

    public ReqParamsAddSummary(Context context) {
        super(context);
    }

    public void setSummaryType(String summaryType) {
        this.summaryType = summaryType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setNextContent(String nextContent) {
        this.nextContent = nextContent;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setCcIds(List<String> ccIds) {
        this.ccIds = ccIds;
    }
}
