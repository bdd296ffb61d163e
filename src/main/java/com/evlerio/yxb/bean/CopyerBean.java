/*
 * Holds one carbon-copy recipient (id, name and avatar) that can travel in a Parcel. Only the
 * protected Parcel constructor is declared, so code outside the package and its subclasses cannot
 * call new on this class. Instances come through CREATOR or through reflection.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抄送人信息
 */
public class CopyerBean implements Parcelable {

    private String id;      //抄送人ID
    private String name;    //抄送人姓名
    private String headImg; //抄送人头像

    protected CopyerBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        headImg = in.readString();
    }

    public static final Creator<CopyerBean> CREATOR = new Creator<CopyerBean>() {
        @Override
        public CopyerBean createFromParcel(Parcel in) {
            return new CopyerBean(in);
        }

        @Override
        public CopyerBean[] newArray(int size) {
            return new CopyerBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name and headImg in the order the Parcel constructor reads them, so the two
     * methods must always change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(headImg);
    }
}
