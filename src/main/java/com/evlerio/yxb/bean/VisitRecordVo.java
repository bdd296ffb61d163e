/*
 * Visit record list entry that can be passed between screens in an Intent or Bundle as a
 * Parcelable. The Parcel constructor and writeToParcel form one pair: they handle the eight
 * strings and then the nested customer info in the same order. A new field must therefore be added
 * at the same place in both, or every later field reads shifted. Setters cover the customer
 * fields, start time and status, so an entry can be filled in field by field as well as rebuilt
 * from a Parcel.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拜访记录列表条目, 以 Parcelable 传给拜访详情和结束拜访界面
 */
public class VisitRecordVo implements Parcelable {
    private String id;                  //拜访记录ID
    private String visitPlanId;         //拜访计划ID
    private String enterpriseId;        //企业ID
    private String customerId;          //客户ID
    private String customerName;        //客户名称
    private String customerAddress;     //客户地址
    private String startTime;           //开始拜访时间
    private String status;              //"0" 拜访中, "1" 已拜访
    private CustomerInfo customerInfoVo;    //客户信息, 结束拜访时预填

    /**
     * No-argument constructor for building an entry field by field with the setters.
     */
    public VisitRecordVo() {
    }

    protected VisitRecordVo(Parcel in) {
        id = in.readString();
        visitPlanId = in.readString();
        enterpriseId = in.readString();
        customerId = in.readString();
        customerName = in.readString();
        customerAddress = in.readString();
        startTime = in.readString();
        status = in.readString();
        // Reads the nested CustomerInfo last, using that class's own class loader, to match
        // writeParcelable at the end of writeToParcel. A null written there reads back as null.
        customerInfoVo = in.readParcelable(CustomerInfo.class.getClassLoader());
    }

    /**
     * Android rebuilds entries through this factory; it must be public static final and named
     * CREATOR.
     */
    public static final Creator<VisitRecordVo> CREATOR = new Creator<VisitRecordVo>() {
        @Override
        public VisitRecordVo createFromParcel(Parcel in) {
            return new VisitRecordVo(in);
        }

        @Override
        public VisitRecordVo[] newArray(int size) {
            return new VisitRecordVo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getVisitPlanId() {
        return visitPlanId;
    }

    /**
     * There is no getter for enterpriseId in this class, but the value still travels through the
     * Parcel.
     */
    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CustomerInfo getCustomerInfoVo() {
        return customerInfoVo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序须与 Parcel 构造方法一致
        dest.writeString(id);
        dest.writeString(visitPlanId);
        dest.writeString(enterpriseId);
        dest.writeString(customerId);
        dest.writeString(customerName);
        dest.writeString(customerAddress);
        dest.writeString(startTime);
        dest.writeString(status);
        // Passes the same flags on, so the nested CustomerInfo is written under the caller's
        // parcel flags.
        dest.writeParcelable(customerInfoVo, flags);
    }
}
