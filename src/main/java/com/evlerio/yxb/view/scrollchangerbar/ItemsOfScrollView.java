/*
 * A mutable holder for one entry of a horizontal scrolling list: an id, a picture given as a URL
 * or a Drawable, a text, and the View that displays the entry. The getters return just what was
 * stored, with no copying or checks.
 */
package com.evlerio.yxb.view.scrollchangerbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 横向滚动条中的一项(一个人员): id, 头像(网址或图片), 文字, 以及显示它的view
 */
public class ItemsOfScrollView {

    private String id;
    private String imgUrl;
    private Drawable drawable;
    private String text;
    private View view;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
