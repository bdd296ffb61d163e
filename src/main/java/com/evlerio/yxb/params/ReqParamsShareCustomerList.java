/*
 * Requests one page of shared or public-pool customers for the caller, with the list type as the
 * filter; type is the only field with a getter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 共享客户及公海客户列表请求参数
 */
public class ReqParamsShareCustomerList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String type; // 列表类型id
    private String pageNo; // 页码

    public ReqParamsShareCustomerList(Context context) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only pageNo changes between pages; no page size is carried here.
     */
    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
