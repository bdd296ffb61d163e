/*
 * Holds the ids sent to like or unlike a work-circle post. Each field starts null after
 * construction and is filled by its setter, and contentId is the only one that can be read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 工作圈点赞或取消点赞请求参数
 */
public class ReqParamsAddOrcancelEm extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 点赞人Id
    private String contentId; // 工作圈动态Id

    public ReqParamsAddOrcancelEm(Context context) {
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

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
