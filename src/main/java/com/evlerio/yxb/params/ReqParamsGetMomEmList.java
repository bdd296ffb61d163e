/*
 * Identifies the user and the work-circle post whose liking users are listed; it has no paging
 * fields, unlike the comment-list parameters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 工作圈点赞用户列表请求参数
 */
public class ReqParamsGetMomEmList extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String contentId; // 工作圈内容id

    /**
     * Only the Context goes to the constructor; the four ids stay null until their setters run.
     */
    public ReqParamsGetMomEmList(Context context) {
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

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
