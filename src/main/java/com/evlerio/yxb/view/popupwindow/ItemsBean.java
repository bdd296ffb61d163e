/*
 * Mutable holder for one filter category: an id, a title and its option list, stored exactly as
 * set without copying, so callers share the same list instance.
 */
package com.evlerio.yxb.view.popupwindow;

import java.util.List;

/**
 * 筛选窗口中的一个筛选类别及其选项
 */
public class ItemsBean {

    private String id;
    private String title;
    private List<ItemsSubBean> sub;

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

    public List<ItemsSubBean> getSub() {
        return sub;
    }

    public void setSub(List<ItemsSubBean> sub) {
        this.sub = sub;
    }
}
