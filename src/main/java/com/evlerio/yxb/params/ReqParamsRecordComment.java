/*
 * Names one visit record and the page of its comments to fetch; unlike most list parameters here,
 * it carries no enterprise, department or user id.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 拜访记录评论列表请求参数
 */
public class ReqParamsRecordComment extends ReqParams {
    private String visitRecordId; // 拜访记录id
    private String pageNo; // 页码
    private String pageSize; // 每页数据量大小

    public ReqParamsRecordComment(Context context) {
        super(context);
    }

    public void setVisitRecordId(String visitRecordId) {
        this.visitRecordId = visitRecordId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
