/*
 * Holds a sales lead's full detail: identity, source, stage, level, contact data, location, region
 * and a list of contacts. It implements Parcelable so the whole object, nested contacts included,
 * can go into an Intent. The Parcel constructor and writeToParcel handle nineteen strings and then
 * one typed list, in the same order. Adding a field means adding it at the same position in both,
 * or every later value shifts into the wrong field.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 销售线索详情，可放入 Intent 传递（详情界面把它交给编辑界面）
 */
public class SaleClueDetailBean implements Parcelable {
    private String id;                  //线索ID
    private String name;                //客户名称
    private String userId;              //跟进人ID
    private String createUser;          //创建人姓名
    private String source;              //线索来源ID
    private String sourceName;          //线索来源名称
    private String saleStageId;         //销售阶段ID
    /**
     * The field and its getter both use the spelling saleStegeName, and the same name appears in
     * the parcel code.
     */
    private String saleStegeName;       //销售阶段名称(键名按 getSaleStegeName 的拼写)
    private String customerLevelId;     //客户等级ID
    private String customerLevelName;   //客户等级名称
    private String tel;                 //公司电话
    private String email;               //公司邮箱
    private String address;             //公司地址
    /**
     * Latitude and longitude are text, not numbers. A caller must parse them and cope with null or
     * empty values before using them as coordinates.
     */
    private String latitude;            //纬度
    private String longitude;           //经度
    private String url;                 //公司网址
    private String remark;              //备注
    private String clueRegion;          //线索区域ID
    private String clueRegionName;      //线索区域名称
    private List<CustomerContactVo> contactVoList;  //联系人

    /**
     * The no-argument constructor leaves everything null, and the class has no setters.
     */
    public SaleClueDetailBean() {
    }

    protected SaleClueDetailBean(Parcel in) {
        // Same order as writeToParcel.
        id = in.readString();
        name = in.readString();
        userId = in.readString();
        createUser = in.readString();
        source = in.readString();
        sourceName = in.readString();
        saleStageId = in.readString();
        saleStegeName = in.readString();
        customerLevelId = in.readString();
        customerLevelName = in.readString();
        tel = in.readString();
        email = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        url = in.readString();
        remark = in.readString();
        clueRegion = in.readString();
        clueRegionName = in.readString();
        // The contact list comes last because writeToParcel writes it last. It is rebuilt through
        // CustomerContactVo.CREATOR, and a list written as null comes back as null, not as an
        // empty list.
        contactVoList = in.createTypedArrayList(CustomerContactVo.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name to rebuild detail objects and arrays from a
     * Parcel.
     */
    public static final Creator<SaleClueDetailBean> CREATOR = new Creator<SaleClueDetailBean>() {
        @Override
        public SaleClueDetailBean createFromParcel(Parcel in) {
            return new SaleClueDetailBean(in);
        }

        @Override
        public SaleClueDetailBean[] newArray(int size) {
            return new SaleClueDetailBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSaleStageId() {
        return saleStageId;
    }

    public String getSaleStegeName() {
        return saleStegeName;
    }

    public String getCustomerLevelId() {
        return customerLevelId;
    }

    public String getCustomerLevelName() {
        return customerLevelName;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public String getClueRegion() {
        return clueRegion;
    }

    public String getClueRegionName() {
        return clueRegionName;
    }

    public List<CustomerContactVo> getContactVoList() {
        return contactVoList;
    }

    /**
     * Zero means no file descriptors are stored in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nineteen strings in the same order the Parcel constructor reads them; null
        // strings round-trip as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(userId);
        dest.writeString(createUser);
        dest.writeString(source);
        dest.writeString(sourceName);
        dest.writeString(saleStageId);
        dest.writeString(saleStegeName);
        dest.writeString(customerLevelId);
        dest.writeString(customerLevelName);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(url);
        dest.writeString(remark);
        dest.writeString(clueRegion);
        dest.writeString(clueRegionName);
        // writeTypedList calls each contact's own writeToParcel, so every contact must be a
        // working Parcelable, and the list must stay last to match the reader.
        dest.writeTypedList(contactVoList);
    }
}
