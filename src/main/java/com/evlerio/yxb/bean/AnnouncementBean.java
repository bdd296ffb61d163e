/*
 * Carries one announcement as received: text fields, the publisher's avatar address, a detail page
 * address and a read flag, all exposed through getters only.
 */
package com.evlerio.yxb.bean;

/**
 * 公告
 */
public class AnnouncementBean {
    private String id;          //公告ID
    private String title;       //标题
    private String abstracts;   //摘要（HTML）
    private String publisher;   //发布人
    private String publishTime; //发布时间
    private String headImg;     //发布人头像
    private String url;         //详情页地址
    /**
     * A string: "1" read, "0" unread.
     */
    private String hasRead;     //是否已读

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Compare as a string, for example "1".equals(getHasRead()), which also works when the value
     * is null.
     */
    public String getHasRead() {
        return hasRead;
    }
}
