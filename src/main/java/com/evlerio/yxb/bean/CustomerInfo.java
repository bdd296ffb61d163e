/*
 * Holds the customer part of a visit record and carries it through a Parcel. Eight string fields
 * go first and the contact list goes last, both in writeToParcel and in the Parcel constructor.
 * The list uses CustomerContactVo.CREATOR, so each contact is rebuilt as its own object. The class
 * declares getters only, so its own code never changes values after construction.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 拜访记录中的客户信息；随 VisitRecordVo 放入 Intent，所以可打包
 */
public class CustomerInfo implements Parcelable {
    private String name;                //客户名称
    private String address;             //客户地址
    private String realName;            //跟进人
    private String progress;            //销售阶段进度，"100" 为已成交
    private String saleStageId;         //销售阶段id
    private String saleStageName;       //销售阶段名称
    private String customerLevelId;     //客户级别id
    private String customerLevelName;   //客户级别名称
    private List<CustomerContactVo> customerContactVo;  //联系人

    /**
     * Leaves every field null, including the contact list.
     */
    public CustomerInfo() {
    }

    protected CustomerInfo(Parcel in) {
        // Same order as writeToParcel.
        name = in.readString();
        address = in.readString();
        realName = in.readString();
        progress = in.readString();
        saleStageId = in.readString();
        saleStageName = in.readString();
        customerLevelId = in.readString();
        customerLevelName = in.readString();
        // createTypedArrayList rebuilds the list that writeTypedList wrote. A list written as null
        // comes back as null here, not as an empty list, so callers of getCustomerContactVo must
        // allow for null.
        customerContactVo = in.createTypedArrayList(CustomerContactVo.CREATOR);
    }

    public static final Creator<CustomerInfo> CREATOR = new Creator<CustomerInfo>() {
        @Override
        public CustomerInfo createFromParcel(Parcel in) {
            return new CustomerInfo(in);
        }

        @Override
        public CustomerInfo[] newArray(int size) {
            return new CustomerInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRealName() {
        return realName;
    }

    public String getProgress() {
        return progress;
    }

    public String getSaleStageId() {
        return saleStageId;
    }

    public String getSaleStageName() {
        return saleStageName;
    }

    public String getCustomerLevelId() {
        return customerLevelId;
    }

    public String getCustomerLevelName() {
        return customerLevelName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<CustomerContactVo> getCustomerContactVo() {
        return customerContactVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested list must stay last in both this method and the Parcel constructor. Moving it on
     * one side only would make the reader take list data as strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(realName);
        dest.writeString(progress);
        dest.writeString(saleStageId);
        dest.writeString(saleStageName);
        dest.writeString(customerLevelId);
        dest.writeString(customerLevelName);
        dest.writeTypedList(customerContactVo);
    }
}
