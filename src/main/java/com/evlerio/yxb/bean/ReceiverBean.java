/*
 * Holds a receiver's id, name and head image, and lets them travel between Android components as a
 * Parcelable. The only constructor reads from a Parcel and is reached through CREATOR, so the
 * values come from an earlier writeToParcel.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收人信息
 */

public class ReceiverBean implements Parcelable{

    private String receiverId;      //接收人ID
    private String receiverName;    //接收人昵称
    private String headImg;         //接收人头像

    protected ReceiverBean(Parcel in) {
        receiverId = in.readString();
        receiverName = in.readString();
        headImg = in.readString();
    }

    public static final Creator<ReceiverBean> CREATOR = new Creator<ReceiverBean>() {
        @Override
        public ReceiverBean createFromParcel(Parcel in) {
            return new ReceiverBean(in);
        }

        @Override
        public ReceiverBean[] newArray(int size) {
            return new ReceiverBean[size];
        }
    };

    public String getReceiverId() {
        return receiverId;
    }

    public String getRecriverName() {
        return receiverName;
    }

    public String getHeadImg() {
        return headImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order receiverId, receiverName, headImg mirrors the constructor's reads; both sides
        // must change together or the fields come back mixed up.
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeString(headImg);
    }
}
