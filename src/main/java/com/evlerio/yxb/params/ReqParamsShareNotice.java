/*
 * Requests one page of share notifications for the caller, identified by enterprise, department
 * and user. All five fields are strings set one by one after construction.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 共享通知列表请求参数
 */
public class ReqParamsShareNotice extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String pageNo; // 页码
    private String pageSize; // 每页数据量大小

    public ReqParamsShareNotice(Context context) {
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

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Paging values are text, so numbers must be converted, e.g. with String.valueOf, before they
     * are passed in.
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
