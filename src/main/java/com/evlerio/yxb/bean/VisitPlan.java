/*
 * Holds one visit plan: customer, address, contact number, planned time, reminder choice, progress
 * state and follow-up user. It is Parcelable so detail and edit screens can receive it. Address,
 * time, remark, reminder and status have setters, so an edit screen can change them and send the
 * same object on. The Parcel constructor and writeToParcel handle the twelve strings in the same
 * order, and both must change together.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拜访计划, 以 Parcelable 传给详情和编辑界面
 */
public class VisitPlan implements Parcelable {
    private String id;                  //计划ID
    private String customerId;          //客户ID
    private String name;                //客户名称
    private String address;             //拜访地址
    private String tel;                 //客户电话
    private String planTime;            //计划时间 yyyy-MM-dd HH:mm:ss
    private String remark;              //备注
    /**
     * The reminder flag is inverted from what one might expect: "0" turns the reminder on and "1"
     * turns it off.
     */
    private String isRemind;            //"0" 提醒, "1" 不提醒
    private String status;              //"0" 未开始, "1" 拜访中, "2" 已结束
    /**
     * Only "1" means expired; any other value, including null, counts as not expired.
     */
    private String isExpired;           //"1" 已过期
    private String customerShareStatus; //客户分享状态 "1" 已分享
    private String userId;              //跟进人ID

    /**
     * Leaves every field null. Fields without a setter can then be filled only through the Parcel
     * constructor.
     */
    public VisitPlan() {
    }

    /**
     * Reads the twelve strings from id to userId in writeToParcel's order; a mismatch would
     * silently move values into the wrong fields.
     */
    protected VisitPlan(Parcel in) {
        id = in.readString();
        customerId = in.readString();
        name = in.readString();
        address = in.readString();
        tel = in.readString();
        planTime = in.readString();
        remark = in.readString();
        isRemind = in.readString();
        status = in.readString();
        isExpired = in.readString();
        customerShareStatus = in.readString();
        userId = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild plans and plan arrays from a Parcel.
     */
    public static final Creator<VisitPlan> CREATOR = new Creator<VisitPlan>() {
        @Override
        public VisitPlan createFromParcel(Parcel in) {
            return new VisitPlan(in);
        }

        @Override
        public VisitPlan[] newArray(int size) {
            return new VisitPlan[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Only address, time, remark, reminder and status can be set, so an edited plan keeps its
     * original id, customer and owner.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public String getCustomerShareStatus() {
        return customerShareStatus;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序须与 Parcel 构造方法一致
        dest.writeString(id);
        dest.writeString(customerId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(tel);
        dest.writeString(planTime);
        dest.writeString(remark);
        dest.writeString(isRemind);
        dest.writeString(status);
        dest.writeString(isExpired);
        dest.writeString(customerShareStatus);
        // userId is written last, so the constructor must read it last; null values round-trip as
        // null.
        dest.writeString(userId);
    }
}
