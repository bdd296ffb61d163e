/*
 * Gathers a new customer's contact details, location, level and sales stage, an optional link to a
 * sales opportunity, the operator and the contact people for a create-customer request. It extends
 * ReqParamsBusiness instead of ReqParams. Every field starts as null and is filled through its
 * setter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.bean.CustomerContactVo;

import java.util.List;

/**
 * 新增客户请求参数（创建人为当前账号）
 */
public class ReqParamsAddClient extends ReqParamsBusiness {
    private String name; // 客户名称
    private String tel; // 电话
    private String email; // 邮箱
    private String url; // 网址
    private String address; // 地址
    /**
     * Coordinates are kept as strings, exactly as given, with no range check.
     */
    private String longitude; // 经度
    private String latitude; // 纬度
    private String customerLevelId; // 客户等级Id
    private String saleStageId; // 销售阶段Id
    private String remark; // 备注
    /**
     * Per the field note, "1" means the customer was converted from a sales opportunity, which
     * clueId and clueName then identify.
     */
    private String source; // 客户来源：1由销售机会转入
    private String clueId; // 销售机会Id
    private String clueName; // 销售机会名称
    private String operatorId; // 操作人Id
    private String operatorName; // 操作人姓名
    /**
     * setCustomerContactVoList keeps the caller's list itself, not a copy.
     */
    private List<CustomerContactVo> customerContactVoList; // 联系人集合

    public ReqParamsAddClient(Context context) {
        super(context);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only address, the coordinates, level and sales stage have getters. The other fields can be
     * set but not read back here.
     */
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

    public String getSaleStageId() {
        return saleStageId;
    }

    public void setSaleStageId(String saleStageId) {
        this.saleStageId = saleStageId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public void setClueName(String clueName) {
        this.clueName = clueName;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setCustomerContactVoList(List<CustomerContactVo> customerContactVoList) {
        this.customerContactVoList = customerContactVoList;
    }
}
