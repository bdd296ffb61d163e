/*
 * Requests one page of the clue pool with optional region, name and sort filters. The user and
 * paging values come through the constructor, and the rest are set afterwards.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 线索池列表请求参数
 */
public class ReqParamsSaleClueGetPoolList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String pageNo; // 页码
    private String pageSize; // 每页数据量大小
    private String clueRegion; // 线索区域id，为空时查询全部
    private String name; // 搜索关键字（客户名称）
    private String sort; // 排序方式

    /**
     * userId and pageSize have no setters, so among the constructor values only pageNo can change
     * when another page is loaded.
     */
    public ReqParamsSaleClueGetPoolList(Context context, String userId, String pageNo, String pageSize) {
        super(context);
        this.userId = userId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setClueRegion(String clueRegion) {
        this.clueRegion = clueRegion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
