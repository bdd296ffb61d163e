/*
 * Carries a receiver's id, name and avatar between Android components as a Parcelable. Its only
 * constructor is protected and reads the fields from a Parcel, so instances come from CREATOR or
 * from subclasses. The read order in that constructor must stay identical to the write order in
 * writeToParcel, or the fields come back swapped.
 */
package com.evlerio.yxb.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收者信息
 *
 */
public class ReceiverBean implements Parcelable {

    private String receiverId;
    private String receiverName;
    private String headImg;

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
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeString(headImg);
    }
}
