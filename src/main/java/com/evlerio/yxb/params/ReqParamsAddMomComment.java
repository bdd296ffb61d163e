/*
 * Carries a comment on a work-circle post: the commenter's enterprise, organization and user ids,
 * the post's id, an optional user being replied to, and the text. Each field is set one at a time
 * after construction.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 工作圈评论请求参数
 */
public class ReqParamsAddMomComment extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 评论人Id
    private String contentId; // 工作圈动态Id
    /**
     * Leaving this null comments on the post itself, as the field note says. Otherwise the comment
     * replies to that user.
     */
    private String receiverId; // 被回复人Id，为空时评论动态本身
    private String commentContent; // 评论内容

    public ReqParamsAddMomComment(Context context) {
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

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
