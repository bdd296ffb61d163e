/*
 * Requests one page of sales targets filtered by target type, for a single user id and a list of
 * user ids. Only userIds and type have getters, so those are the values callers can read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 销售目标列表请求参数
 */
public class ReqParamsSaleDestList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private List<String> userIds; // 用户id集合
    private String type; // 目标类型id
    private String pageNo; // 页码

    public ReqParamsSaleDestList(Context context) {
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

    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * The list is held by reference, so getUserIds returns the same list the caller passed in, and
     * a change made through either shows up in both.
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
