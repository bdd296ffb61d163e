/*
 * Holds one choice in a list popup: an id, the shown text and a checked flag. For sales stages it
 * also holds a progress value.
 */
package com.evlerio.yxb.bean;

/**
 * 列表弹窗(排序、筛选、客户等级、销售阶段等)中的一项
 */
public class SortBean {

    private String id;
    private String text;
    /**
     * Selection is stored per item, so single-choice popups must clear the other items' flags
     * themselves.
     */
    private boolean isChecked;
    /** 销售阶段的进度 */
    private String progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is named setIsChecked, while the getter is isChecked.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
