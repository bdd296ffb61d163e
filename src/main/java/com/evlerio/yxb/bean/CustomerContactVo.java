/*
 * Holds one customer contact (name, phone, position, company) that can be passed in an Intent. It
 * can also be nested inside CustomerInfo and CustomerInfoList, whose Parcel code reads and writes
 * lists of it through CREATOR. The public no-argument constructor and setters let a screen build a
 * contact field by field.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户联系人，可放入 Intent 传递
 */
public class CustomerContactVo implements Parcelable {
    private String name;        //联系人姓名
    private String tel;         //联系人电话
    private String position;    //职位
    private String comName;     //所属公司（从通讯录导入时带入）

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public CustomerContactVo() {
    }

    protected CustomerContactVo(Parcel in) {
        // Same order as writeToParcel.
        name = in.readString();
        tel = in.readString();
        position = in.readString();
        comName = in.readString();
    }

    /**
     * CustomerInfo and CustomerInfoList pass this CREATOR to createTypedArrayList, so it must stay
     * public and static.
     */
    public static final Creator<CustomerContactVo> CREATOR = new Creator<CustomerContactVo>() {
        @Override
        public CustomerContactVo createFromParcel(Parcel in) {
            return new CustomerContactVo(in);
        }

        @Override
        public CustomerContactVo[] newArray(int size) {
            return new CustomerContactVo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four fields as strings in the order the Parcel constructor reads them. A null
     * field is written, and read back, as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(position);
        dest.writeString(comName);
    }
}
