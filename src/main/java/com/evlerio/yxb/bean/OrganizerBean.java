/*
 * Holds one organizer and their task, can be edited through setters, and travels between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the three
 * strings in the same order.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 营销活动组织人及其任务
 */
public class OrganizerBean implements Parcelable {

    private String userId;      //组织人ID
    private String userName;    //组织人姓名
    private String content;     //组织人负责的任务

    /**
     * The no-argument constructor leaves every field null, so callers build an instance and then
     * fill it through the setters.
     */
    public OrganizerBean() {
    }

    /**
     * Reads userId, userName and content in the order writeToParcel wrote them. Any change to one
     * order must be made to the other, or values land in the wrong fields.
     */
    protected OrganizerBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        content = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<OrganizerBean> CREATOR = new Creator<OrganizerBean>() {
        @Override
        public OrganizerBean createFromParcel(Parcel in) {
            return new OrganizerBean(in);
        }

        @Override
        public OrganizerBean[] newArray(int size) {
            return new OrganizerBean[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(content);
    }
}
