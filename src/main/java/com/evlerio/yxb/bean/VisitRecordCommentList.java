/*
 * Read-only fields of one comment on a visit record. A reply to another user carries that user's
 * id and name, while a direct comment leaves both of those empty.
 */
package com.evlerio.yxb.bean;

/**
 * 拜访记录的一条评论
 */
public class VisitRecordCommentList {
    private String userId;          //评论人ID
    private String userRealName;    //评论人姓名
    private String targetUserId;    //被回复人ID, 空则为直接评论
    private String targetRealName;  //被回复人姓名
    private String content;         //评论内容

    public String getUserId() {
        return userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getTargetRealName() {
        return targetRealName;
    }

    public String getContent() {
        return content;
    }
}
