/*
 * Holds one share notification with read-only content. Only the read flag and the claim status can
 * change, so a list can update a row locally after the user acts on it.
 */
package com.evlerio.yxb.bean;

/**
 * 客户分享通知
 */
public class ShareNoticeBean {
    private String id;             //通知id
    /**
     * Because the same shape covers customers and leads, callers check this code before deciding
     * what customerId refers to.
     */
    private String type;           //通知类型："0"/"1" 客户分享，"2"/"3" 线索
    /**
     * Depending on the type, this id points to a customer or to a lead.
     */
    private String customerId;     //客户（线索）id
    private String publisherId;    //发布人id
    private String headImg;        //头像
    private String title;          //标题
    private String abstracts;      //摘要
    private String content;        //内容
    private String createTime;     //时间
    private String hasRead;        //已读标记，"0" 未读
    private String status;         //领取状态

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHasRead() {
        return hasRead;
    }

    /**
     * Setting this to anything other than "0" marks the row as read in local state only.
     */
    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Updates the claim state locally, for example after the user claims the shared item.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
