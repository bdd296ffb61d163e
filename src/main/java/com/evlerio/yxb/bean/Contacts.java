/*
 * Models one contact, either a colleague from the directory or an entry from the phone's contact
 * list, that can be saved as a row of the table named by DBConfig.TABLE_NAME_CONTACTS and passed
 * between screens through a Parcel. writeToParcel and the Parcel constructor move the same eleven
 * string fields in the same order, and CREATOR joins the two when Android rebuilds the object.
 * positionName and easemobUser have getters but no setters here, and headImgUri has a setter but
 * no getter.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlerio.yxb.db.DBConfig;

import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Table;

/**
 * 联系人(通讯录中的同事, 或手机联系人), 本地存于contacts表; 选择联系人时通过Intent传递
 */
@Table(name = DBConfig.TABLE_NAME_CONTACTS)
public class Contacts implements Parcelable {

    /** 用户id, 表的主键列名为_id */
    @Id(column = "_id")
    private String id;
    private String usersName;
    private String headImg;
    /** 手机联系人的头像uri */
    private String headImgUri;
    private String mobile;
    /** 手机联系人的公司 */
    private String company;
    private String orgId;
    private String orgName;
    private String positionName;
    /** 环信账号 */
    private String easemobUser;
    /** 排序用的首字母 */
    private String sortLetters;

    /**
     * Leaves every field null, so a contact can be built empty and then filled through the
     * setters.
     */
    public Contacts() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If a field is added or moved
     * on only one side, every later value lands in the wrong field. For example, if headImgUri
     * were left out here, headImgUri would receive the mobile number.
     */
    protected Contacts(Parcel in) {
        id = in.readString();
        usersName = in.readString();
        headImg = in.readString();
        headImgUri = in.readString();
        mobile = in.readString();
        company = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        positionName = in.readString();
        easemobUser = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Writes all eleven fields as strings, nulls included, because Parcel.writeString accepts null
     * and readString returns it. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(usersName);
        dest.writeString(headImg);
        dest.writeString(headImgUri);
        dest.writeString(mobile);
        dest.writeString(company);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(positionName);
        dest.writeString(easemobUser);
        dest.writeString(sortLetters);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Contacts from an Intent.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel in) {
            return new Contacts(in);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsersName() {
        return usersName;
    }

    public void setUsersName(String usersName) {
        this.usersName = usersName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHeadImgUri(String headImgUri) {
        this.headImgUri = headImgUri;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getEasemobUser() {
        return easemobUser;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Nothing in this class derives sortLetters from usersName. It holds whatever value the caller
     * sets.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
