/*
 * Asks for one page of dashboard rows for a time type and category. type is the only value with a
 * getter, so it alone can be read back from this object.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 数据看板列表（客户、线索、订单）请求参数
 */
public class ReqParamsSaleReportList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String type; // 时间类型
    private String category; // 分类：0-3，为空时不分类
    private String pageNo; // 页码

    public ReqParamsSaleReportList(Context context) {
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
     * Leaving category unset keeps it null, which differs from passing an explicit empty string.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
