/*
 * Gathers the user's ids, a name keyword, type and enabled-state filters, and paging values for
 * one page of work-circle topics; every field is a string that stays null until its setter runs.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 工作圈话题列表请求参数
 */
public class ReqParamsGetTopicList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String key; // 话题名称关键字
    private String type; // 话题类型，为空时查询全部
    private String isEnable; // 是否启用：0启用
    private String pageNo; // 页码
    private String pageSize; // 每页数据量大小

    public ReqParamsGetTopicList(Context context) {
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only "0" has a stated meaning here; the setter stores whatever string it is given, like
     * every setter in this class.
     */
    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
