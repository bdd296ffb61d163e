/*
 * Holds one page request for the leave list: the tab, page number, sort order and two optional
 * filters, status and leave type. Getters exist only for operationType and pageNo.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 请假列表请求参数
 */
public class ReqParamsAskLeaveList extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id
    private String operationType; // 列表类型（页签）
    private String pageNo; // 页码
    /**
     * This field has no setter, so the page size stays "12" for every request.
     */
    private String pageSize = "12"; // 每页数据量
    private String sort; // 排序方式
    private String status; // 审批状态，为空时不筛选
    /**
     * Leave this null to list every leave type.
     */
    private String type; // 请假类型，为空时不筛选

    public ReqParamsAskLeaveList(Context context) {
        super(context);
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
