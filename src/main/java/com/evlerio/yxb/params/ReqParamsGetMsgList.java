/*
 * Holds the user's ids, the read filter and paging values for one page of announcements, notices
 * or warnings. The constructor takes only the Context, and fields left unset stay null.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 公告、通知、工作预警列表请求参数
 */
public class ReqParamsGetMsgList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String hasRead; // 是否已读：0未读，为空时查询全部
    private String pageNo; // 页码
    private String pageSize; // 每页数据量大小

    public ReqParamsGetMsgList(Context context) {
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

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Like pageNo, the page size travels as text, so an int must be turned into a string, e.g.
     * with String.valueOf, before this call.
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
