/*
 * Holds one marketing activity, with its organizers, and carries it through a Parcel to the detail
 * screen. The Parcel constructor reads id, name, status and isExpired as strings, then the
 * organizer list through OrganizerBean.CREATOR. OrganizerBean must therefore be Parcelable and
 * keep its own read and write order in step.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 营销活动列表中的一条记录，传给详情页（"MarketAtyBean"）
 */
public class MarketAtyBean implements Parcelable {

    private String id;          //营销活动ID
    private String name;        //活动名称
    /**
     * Strings: "0", "1" or "2", and isExpired "1" for an expired activity.
     */
    private String status;      //活动状态
    /**
     * Kept apart from status, so a screen must check both fields to know whether an activity is
     * still usable.
     */
    private String isExpired;   //是否过期
    private List<OrganizerBean> organizerList;   //组织人

    /**
     * This is the only constructor, and it is protected, so instances come from CREATOR or from
     * reflection-based deserialization.
     */
    protected MarketAtyBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        status = in.readString();
        isExpired = in.readString();
        // A null organizer list written by writeTypedList comes back null, not empty, so callers
        // of getOrganizerList must check for null.
        organizerList = in.createTypedArrayList(OrganizerBean.CREATOR);
    }

    public static final Creator<MarketAtyBean> CREATOR = new Creator<MarketAtyBean>() {
        @Override
        public MarketAtyBean createFromParcel(Parcel in) {
            return new MarketAtyBean(in);
        }

        @Override
        public MarketAtyBean[] newArray(int size) {
            return new MarketAtyBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public List<OrganizerBean> getOrganizerList() {
        return organizerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeString(isExpired);
        dest.writeTypedList(organizerList);
    }
}
