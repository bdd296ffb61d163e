/*
 * Holds one lead region as an id and name, and is passed back as a Parcelable. The Parcel
 * constructor reads in the order writeToParcel writes.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 线索区域, 选择后以 Parcelable 传回
 */
public class RegionBean implements Parcelable {
    private String id;      //区域ID
    private String name;    //区域名称

    /**
     * Leaves both fields null, and no setter exists to fill them afterwards.
     */
    public RegionBean() {
    }

    /**
     * Reads id first and then name, which matches writeToParcel; swapping either order swaps the
     * two values.
     */
    protected RegionBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<RegionBean> CREATOR = new Creator<RegionBean>() {
        @Override
        public RegionBean createFromParcel(Parcel in) {
            return new RegionBean(in);
        }

        @Override
        public RegionBean[] newArray(int size) {
            return new RegionBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
