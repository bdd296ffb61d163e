/*
 * Holds the filters for one page of the marketing, assignment and approval lists. Each field is
 * filled through its setter before the request goes out, and any field never set stays null.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 营销活动、任务分配及审批列表请求参数
 */
public class ReqParamsGetMarketList extends ReqParamsBusiness {
    private String pageNo; // 页码
    private String name; // 搜索关键字（名称）
    private String sort; // 排序字段：createTime、updateTime、name
    private String status; // 状态筛选，为空时查询全部
    private String operationType; // 列表类型：0我发出的，1我收到的（待我审批），2抄送我的

    public ReqParamsGetMarketList(Context context) {
        super(context);
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * operationType is the only field here with a getter, so it is the only filter a caller can
     * read back from this object.
     */
    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
