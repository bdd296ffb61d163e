/*
 * Holds a user's id, head image and name, and makes them passable between Android components
 * through Parcelable. Instances come only from a Parcel through the protected constructor, which
 * CREATOR calls; there are no setters.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PartakeUserBean implements Parcelable{

    protected PartakeUserBean(Parcel in) {
        id = in.readString();
        headImg = in.readString();
        name = in.readString();
    }

    public static final Creator<PartakeUserBean> CREATOR = new Creator<PartakeUserBean>() {
        @Override
        public PartakeUserBean createFromParcel(Parcel in) {
            return new PartakeUserBean(in);
        }

        @Override
        public PartakeUserBean[] newArray(int size) {
            return new PartakeUserBean[size];
        }
    };

    public String getHeadImg() {
        return headImg;
    }     //员工头像
    public String getId() {
        return id;
    }            //员工ID
    public String getName() {
        return name;
    }            //客户名字

    private String id;
    private String headImg;
    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, headImg, then name must match the read order in the constructor;
        // swapping either side shifts every value into the wrong field.
        dest.writeString(id);
        dest.writeString(headImg);
        dest.writeString(name);
    }
}
