/*
 * Holds the full set of customer fields sent when editing a customer, including location, level,
 * sales stage and a list of contacts. The level and the stage are each kept as both an id and a
 * name. Most fields can be read back through getters, but id, enterpriseId, the update and create
 * users, source, shareStatus and the contact list are write-only. Every field starts null until
 * its setter runs.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.bean.CustomerContactVo;

import java.util.List;

/**
 * 编辑客户请求参数
 */
public class ReqParamsEditCustomer extends ReqParams {
    private String id; // 客户Id
    private String enterpriseId; // 企业Id
    /**
     * The editor is sent twice: updateUserId holds the id and updateUser holds the name, each
     * through its own setter.
     */
    private String updateUserId; // 修改人Id
    private String updateUser; // 修改人姓名
    private String createUser; // 创建人
    private String source; // 客户来源
    private String name; // 客户名称
    private String tel; // 电话
    private String email; // 邮箱
    private String url; // 网址
    private String address; // 地址
    /**
     * Coordinates are strings, so a value like "116.397" is passed as text; nothing here parses or
     * range-checks them.
     */
    private String longitude; // 经度
    private String latitude; // 纬度
    /**
     * The level and the stage each travel as an id and a name, set through separate setters, so
     * keeping each pair consistent is up to the caller.
     */
    private String customerLevelId; // 客户等级Id
    private String customerLevelName; // 客户等级名称
    private String saleStageId; // 销售阶段Id
    private String saleStagename; // 销售阶段名称
    private String shareStatus; // 共享状态
    private String remark; // 备注
    /**
     * setCustomerContactVoList keeps the caller's list reference, so edits made to that list
     * afterwards are seen here. Passing null leaves the field null.
     */
    private List<CustomerContactVo> customerContactVoList; // 联系人集合

    public ReqParamsEditCustomer(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setSource(String source) {
        this.source = source;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCustomerLevelId() {
        return customerLevelId;
    }

    public void setCustomerLevelId(String customerLevelId) {
        this.customerLevelId = customerLevelId;
    }

    public String getCustomerLevelName() {
        return customerLevelName;
    }

    public void setCustomerLevelName(String customerLevelName) {
        this.customerLevelName = customerLevelName;
    }

    public String getSaleStageId() {
        return saleStageId;
    }

    public void setSaleStageId(String saleStageId) {
        this.saleStageId = saleStageId;
    }

    public String getSaleStagename() {
        return saleStagename;
    }

    public void setSaleStagename(String saleStagename) {
        this.saleStagename = saleStagename;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCustomerContactVoList(List<CustomerContactVo> customerContactVoList) {
        this.customerContactVoList = customerContactVoList;
    }
}
