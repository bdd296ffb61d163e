/*
 * Holds one comment on a post as read-only strings. The sender pair names who wrote it, and the
 * receiver pair, when filled, names the person being answered, so a display can show either a
 * plain comment or a reply.
 */
package com.evlerio.yxb.bean;

/**
 * 工作圈动态的一条评论；receiverName为空时是对动态本身的评论，否则是回复
 */
public class CommentBean {
    private String senderId;        //评论人ID
    private String senderName;      //评论人姓名
    private String receiverId;      //被回复人ID
    private String receiverName;    //被回复人姓名
    private String commentContent;  //评论内容

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
