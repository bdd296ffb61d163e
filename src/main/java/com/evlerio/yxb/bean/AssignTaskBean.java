/*
 * Carries an assigned task's id, title, content, status, creator id, name and head image, its
 * receivers, its create and end times and an isEffective flag. All of these are strings except the
 * receiver list. The only constructor takes a Parcel, and the class has getters but no setters.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AssignTaskBean implements Parcelable{

    private String id;
    private String content;
    private String title;
    private String status;
    private String userId;
    private String userName;
    private String headImg;
    private List<ReceiverBean> receivers;
    private String createTime;
    private String endTime;
    private String isEffective;

    /**
     * Reads fields in exactly the order writeToParcel writes them. receivers sits between headImg
     * and createTime, so moving any field on either side shifts every field after it.
     */
    protected AssignTaskBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        title = in.readString();
        status = in.readString();
        userId = in.readString();
        userName = in.readString();
        headImg = in.readString();
        // readTypedList fills a list that already exists, so a fresh ArrayList is created first,
        // and each element is rebuilt through ReceiverBean.CREATOR.
        receivers = new ArrayList<>();
        in.readTypedList(receivers, ReceiverBean.CREATOR);
        createTime = in.readString();
        endTime = in.readString();
        isEffective = in.readString();
    }

    public static final Creator<AssignTaskBean> CREATOR = new Creator<AssignTaskBean>() {
        @Override
        public AssignTaskBean createFromParcel(Parcel in) {
            return new AssignTaskBean(in);
        }

        @Override
        public AssignTaskBean[] newArray(int size) {
            return new AssignTaskBean[size];
        }
    };

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ReceiverBean> getReceivers() {
        return receivers;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getIsEffective() {
        return isEffective;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(headImg);
        // writeTypedList flattens each ReceiverBean in turn, which matches the readTypedList call
        // in the constructor.
        dest.writeTypedList(receivers);
        dest.writeString(createTime);
        dest.writeString(endTime);
        dest.writeString(isEffective);
    }


}
