/*
 * Holds one customer from the customer list and carries it between screens through a Parcel. It
 * includes company details, sales stage, level, share and visit state, the follower and the
 * contacts. writeToParcel and the Parcel constructor handle twenty-one string fields and then the
 * contact list in one fixed order, which CREATOR relies on to rebuild the object. Address is the
 * only field with a setter, so it is the one value callers can change after the object is built.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 客户列表中的一个客户（含联系人）；在客户列表、选择客户、编辑客户之间经 Intent 传递，所以可打包
 */
public class CustomerInfoList implements Parcelable {
    private String id;                   //客户id
    private String name;                 //客户名称
    private String address;              //客户地址
    /**
     * Coordinates are strings, so code that places the customer on a map must parse them first. A
     * null or empty value cannot be parsed to a number.
     */
    private String longitude;            //经度
    private String latitude;             //纬度
    private String tel;                  //公司电话
    private String email;                //公司邮箱
    private String url;                  //公司网址
    private String remark;               //备注
    private String source;               //客户来源
    private String saleStageId;          //销售阶段id
    private String saleStageName;        //销售阶段名称
    private String customerLevelId;      //客户级别id
    private String customerLevelName;    //客户级别名称
    private String shareStatus;          //共享状态，"0" 为未共享
    private String shareStatusName;      //共享状态名称
    private String visitStatus;          //拜访状态，"0" 为未在拜访
    private String visitTime;            //最近拜访时间
    private String realName;             //跟进人
    private String createUser;           //创建人
    private String enterpriseId;         //企业id
    private List<CustomerContactVo> customerContact;  //联系人

    /**
     * Leaves all twenty-two fields null, the contact list included.
     */
    public CustomerInfoList() {
    }

    protected CustomerInfoList(Parcel in) {
        // Same order as writeToParcel.
        id = in.readString();
        name = in.readString();
        address = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        tel = in.readString();
        email = in.readString();
        url = in.readString();
        remark = in.readString();
        source = in.readString();
        saleStageId = in.readString();
        saleStageName = in.readString();
        customerLevelId = in.readString();
        customerLevelName = in.readString();
        shareStatus = in.readString();
        shareStatusName = in.readString();
        visitStatus = in.readString();
        visitTime = in.readString();
        realName = in.readString();
        createUser = in.readString();
        enterpriseId = in.readString();
        // The contact list is read last, after every string, to match the writeTypedList call at
        // the end of writeToParcel. A list written as null is read back as null.
        customerContact = in.createTypedArrayList(CustomerContactVo.CREATOR);
    }

    /**
     * Android finds this CREATOR by name when an Intent extra of this type is read back.
     */
    public static final Creator<CustomerInfoList> CREATOR = new Creator<CustomerInfoList>() {
        @Override
        public CustomerInfoList createFromParcel(Parcel in) {
            return new CustomerInfoList(in);
        }

        @Override
        public CustomerInfoList[] newArray(int size) {
            return new CustomerInfoList[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Replaces only the address. Longitude and latitude keep their old values, so a caller that
     * moves the customer must keep the coordinates in step some other way.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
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

    public String getShareStatus() {
        return shareStatus;
    }

    public String getShareStatusName() {
        return shareStatusName;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<CustomerContactVo> getCustomerContact() {
        return customerContact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them, so a new field must
     * go at the same place in both methods. For example, if source were skipped here, the reader
     * would put the sales stage id into source and shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(url);
        dest.writeString(remark);
        dest.writeString(source);
        dest.writeString(saleStageId);
        dest.writeString(saleStageName);
        dest.writeString(customerLevelId);
        dest.writeString(customerLevelName);
        dest.writeString(shareStatus);
        dest.writeString(shareStatusName);
        dest.writeString(visitStatus);
        dest.writeString(visitTime);
        dest.writeString(realName);
        dest.writeString(createUser);
        dest.writeString(enterpriseId);
        dest.writeTypedList(customerContact);
    }
}
