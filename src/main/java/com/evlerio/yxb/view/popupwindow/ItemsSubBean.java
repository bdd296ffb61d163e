/*
 * Mutable holder for one filter option with an id and a title; parentId is a plain string set by
 * the caller, and nothing here checks it against any category.
 */
package com.evlerio.yxb.view.popupwindow;

/**
 * 筛选窗口中某个类别下的一个选项, parentId为所属类别的id
 */
public class ItemsSubBean {

    private String id;
    private String title;
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
