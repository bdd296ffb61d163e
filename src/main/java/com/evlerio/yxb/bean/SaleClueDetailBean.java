package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 销售线索详情
 */
public class SaleClueDetailBean {
    private String id;                  //线索ID
    private String name;                //客户名称
    private String userId;              //跟进人ID
    private String createUser;          //创建人姓名
    private String source;              //线索来源ID
    private String sourceName;          //线索来源名称
    private String saleStageId;         //销售阶段ID
    private String saleStegeName;       //销售阶段名称(键名按 getSaleStegeName 的拼写)
    private String customerLevelId;     //客户等级ID
    private String customerLevelName;   //客户等级名称
    private String tel;                 //公司电话
    private String email;               //公司邮箱
    private String address;             //公司地址
    private String latitude;            //纬度
    private String longitude;           //经度
    private String url;                 //公司网址
    private String remark;              //备注
    private String clueRegion;          //线索区域ID
    private String clueRegionName;      //线索区域名称
    private List<CustomerContactVo> contactVoList;  //联系人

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
}
