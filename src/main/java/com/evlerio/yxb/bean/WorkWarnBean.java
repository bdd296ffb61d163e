/*
 * Read-only fields of one work reminder: its title, an HTML abstract, body text, time and a read
 * flag kept as a string.
 */
package com.evlerio.yxb.bean;

/**
 * 工作提醒
 */
public class WorkWarnBean {
    private String id;          //提醒ID
    private String title;       //标题
    private String abstracts;   //摘要（HTML）
    private String content;     //正文
    /**
     * Raw string as sent; it is not parsed into a date here.
     */
    private String createTime;  //提醒时间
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

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHasRead() {
        return hasRead;
    }
}
