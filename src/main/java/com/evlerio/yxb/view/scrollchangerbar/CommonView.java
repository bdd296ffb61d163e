/*
 * A mutable holder for one person's display data: a picture given as a URL or as a Drawable, plus
 * name, department and position strings. Each field starts null and changes only through its
 * setter; nothing ties the two picture fields together.
 */
package com.evlerio.yxb.view.scrollchangerbar;

import android.graphics.drawable.Drawable;

/**
 * 滚动切换条的普通视图所显示的一个人员: 头像(网址或图片), 姓名, 部门, 职位
 */
public class CommonView {

    private String imgUrl;
    private Drawable imageSource;
    private String name;
    private String department;
    private String position;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Drawable getImageSource() {
        return imageSource;
    }

    public void setImageSource(Drawable imageSource) {
        this.imageSource = imageSource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
