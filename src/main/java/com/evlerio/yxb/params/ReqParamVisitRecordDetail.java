/*
 * Holds the customer id and paging for a visit-record detail request. Unlike the list request,
 * pageNo and pageSize start as null until they are set.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 拜访记录详情请求参数
 */
public class ReqParamVisitRecordDetail extends ReqParams {
    private String customerId; // 客户Id
    private String pageNo; // 页码
    private String pageSize; // 每页数据量

    public ReqParamVisitRecordDetail(Context context) {
        super(context);
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
