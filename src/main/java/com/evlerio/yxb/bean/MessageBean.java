/*
 * Describes one category row in a message list: an icon reference, a title, an explanation and an
 * unread count, all fixed at construction.
 */
package com.evlerio.yxb.bean;

/**
 * 消息列表中的一类消息: 图标, 标题, 说明和未读数
 */
public class MessageBean {

    private int imgId;
    private String title;
    private String explain;
    /**
     * The count is text, so any caller that needs a number must parse it and cope with empty or
     * non-numeric values.
     */
    private String unReadCount;

    /**
     * There are no setters, so an updated count means building a new instance.
     */
    public MessageBean(int imgId, String title, String explain, String unReadCount) {
        this.imgId = imgId;
        this.title = title;
        this.explain = explain;
        this.unReadCount = unReadCount;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getExplain() {
        return explain;
    }

    public String getUnReadCount() {
        return unReadCount;
    }
}
