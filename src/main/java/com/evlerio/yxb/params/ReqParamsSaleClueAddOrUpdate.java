/*
 * Collects every field of a sales clue for a single add-or-update request: the caller's identity,
 * the customer's name, source and contact details, the contact list, the stage and level ids,
 * location, website, remark and operator. Every value except the contact list is a string. The
 * constructor takes only the Context, so each field stays null until its setter runs.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.bean.CustomerContactVo;

import java.util.List;

/**
 * 添加或更新销售线索请求参数
 */
public class ReqParamsSaleClueAddOrUpdate extends ReqParams {
    private String id; // 线索id，为空时新增
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String userName; // 用户姓名
    private String type; // 线索类型：0我的线索，1线索池
    private String clueRegion; // 线索区域id（线索池必填）
    private String name; // 客户名称
    private String source; // 客户来源id
    private List<CustomerContactVo> contactVoList; // 联系人集合
    private String saleStageId; // 销售阶段id
    private String customerLevelId; // 客户级别id
    private String tel; // 客户电话
    private String email; // 邮箱
    private String address; // 地址
    private String longitude; // 经度
    private String latitude; // 纬度
    private String url; // 客户网站
    private String remark; // 备注
    /**
     * operatorId and operatorName describe who performs the call and are set apart from userId and
     * userName, so the two pairs can differ.
     */
    private String operatorId; // 接口操作人id
    private String operatorName; // 接口操作人名字

    public ReqParamsSaleClueAddOrUpdate(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClueRegion(String clueRegion) {
        this.clueRegion = clueRegion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to that list before sending
     * become part of the request.
     */
    public void setContactVoList(List<CustomerContactVo> contactVoList) {
        this.contactVoList = contactVoList;
    }

    public void setSaleStageId(String saleStageId) {
        this.saleStageId = saleStageId;
    }

    public void setCustomerLevelId(String customerLevelId) {
        this.customerLevelId = customerLevelId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * address, longitude and latitude are the only fields with getters, so the location is the
     * only part a caller can read back from this object.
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

    /**
     * Coordinates are stored as text exactly as given, so the caller chooses their format and
     * precision.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
