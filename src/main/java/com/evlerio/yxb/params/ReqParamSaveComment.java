/*
 * Carries the visit record, the user being replied to and the comment text for saving a comment.
 * It builds on ReqParamsBusiness instead of ReqParams. Only visitRecordId can be read back here;
 * targetUserId and content can only be set.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 保存拜访记录评论请求参数（评论人为当前账号）
 */
public class ReqParamSaveComment extends ReqParamsBusiness {
    private String visitRecordId; // 拜访记录Id
    private String targetUserId; // 被回复人Id
    private String content; // 评论内容

    public ReqParamSaveComment(Context context) {
        super(context);
    }

    public String getVisitRecordId() {
        return visitRecordId;
    }

    public void setVisitRecordId(String visitRecordId) {
        this.visitRecordId = visitRecordId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
