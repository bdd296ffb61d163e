/*
 * Holds the paging, enterprise id, user filter, read flag and report type for a work-report list
 * request. Fields are declared between their accessors and stay null until a setter runs, except
 * pageNo and pageSize, which start at "1" and "12". userIds has a setter but no getter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 我的工作汇报请求参数
 */
public class ReqParamsWorkSummary extends ReqParams {

    /**
     * 页码
     */
    private String pageNo = "1";

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 每页数据量大小
     */
    private String pageSize = "12";

    /**
     * （我的汇报必传）
     * 企业ID
     */
    private String enterpriseId;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * （用于筛选）
     * 用户ID
     */
    private List<String> userIds;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change the
     * filter this object holds.
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * 变更类型
     * 1为已阅读，0为未阅读，传入是否已阅读
     */
    private String changeType;

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(String summaryType) {
        this.summaryType = summaryType;
    }

    /**
     * 工作汇报类型：1-日报，2周报，3-月报，4.季度报
     */
    private String summaryType;


    public ReqParamsWorkSummary(Context context) {
        super(context);
    }
}
