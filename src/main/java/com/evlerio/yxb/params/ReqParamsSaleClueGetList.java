/*
 * Requests one page of sales clues for a list of users. Paging values and user ids come through
 * the constructor, while the enterprise and department ids are set through setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 销售线索列表请求参数
 */
public class ReqParamsSaleClueGetList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private List<String> userIds; // 用户id集合
    private String pageNo; // 页码
    private String pageSize; // 每页数据量大小

    /**
     * pageSize has no setter, so it is fixed here, while pageNo and userIds can be replaced later
     * to load other pages or other users.
     */
    public ReqParamsSaleClueGetList(Context context, String pageNo, String pageSize, List<String> userIds) {
        super(context);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.userIds = userIds;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
