/*
 * Holds the filters and paging for a visit-record list request. pageNo starts at "1", and pageSize
 * has no setter, so it stays "12" and callers page by changing pageNo only.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 拜访记录列表请求参数
 */
public class ReqParamVisitRecord extends ReqParams {
    private String pageNo = "1"; // 页码
    private String pageSize = "12"; // 每页数据量
    /**
     * setUserId stores the caller's array itself, so later changes to that array show up here.
     */
    private String[] userId; // 员工Id集合
    private String status; // 拜访状态：0拜访中，1已拜访
    private String filterTime; // 筛选日期（yyyy-M-d）

    public ReqParamVisitRecord(Context context) {
        super(context);
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setUserId(String[] userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFilterTime(String filterTime) {
        this.filterTime = filterTime;
    }
}
