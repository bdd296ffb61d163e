/*
 * Holds one approval record's id, approver name, comment, time and status as strings, and can pass
 * between Android components as a Parcelable. writeToParcel writes the five strings in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApproverContentBean implements Parcelable {

    private String id;
    private String userName;
    private String approverContent;
    private String approverTime;
    private String status;

    public ApproverContentBean(){}

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getApproverContent() {
        return approverContent;
    }

    public String getApproverTime() {
        return approverTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setApproverContent(String approverContent) {
        this.approverContent = approverContent;
    }

    public void setApproverTime(String approverTime) {
        this.approverTime = approverTime;
    }

    /**
     * CREATOR is the factory Android looks up to rebuild instances from a Parcel, and it hands
     * each parcel to the Parcel constructor.
     */
    public static Parcelable.Creator<ApproverContentBean> CREATOR = new Parcelable.Creator<ApproverContentBean>(){

        @Override
        public ApproverContentBean createFromParcel(Parcel parcel) {
            return new ApproverContentBean(parcel);
        }

        @Override
        public ApproverContentBean[] newArray(int i) {
            return new ApproverContentBean[i];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order id, userName, approverContent, approverTime, status must match the read
     * order in the Parcel constructor. A new field has to go in the same place in both methods, or
     * values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(userName);
        parcel.writeString(approverContent);
        parcel.writeString(approverTime);
        parcel.writeString(status);
    }

    public ApproverContentBean(Parcel parcel){
        id = parcel.readString();
        userName = parcel.readString();
        approverContent = parcel.readString();
        approverTime = parcel.readString();
        status = parcel.readString();
    }
}
