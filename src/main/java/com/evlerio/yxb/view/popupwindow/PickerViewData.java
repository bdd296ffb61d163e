/*
 * Mutable id-and-label pair for one picker row; both fields stay null until their setters run.
 */
package com.evlerio.yxb.view.popupwindow;

/**
 * 滚动选择窗口中的一项: id和显示的文字
 */
public class PickerViewData {

    private String id;
    private String text;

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
}
