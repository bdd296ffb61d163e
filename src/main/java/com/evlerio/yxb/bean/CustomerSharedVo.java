/*
 * Holds one customer share record as read-only strings. id names the share record itself,
 * customerId and userId point at the customer and its follower, and sponsorId points at the person
 * who shared it.
 */
package com.evlerio.yxb.bean;

/**
 * 客户分享（交接）记录中的一条
 */
public class CustomerSharedVo {
    private String id;               //分享记录id
    private String customerId;       //客户id
    private String name;             //客户名称
    private String userId;           //跟进人id
    private String userName;         //跟进人
    private String saleStageName;    //销售阶段名称
    private String sponsorId;        //分享人id
    private String sponsorName;      //分享人
    /**
     * The field is spelled sponserTime, unlike sponsorId and sponsorName, and its getter uses the
     * same spelling, so callers must call getSponserTime.
     */
    private String sponserTime;      //分享时间
    private String remark;           //备注
    private String status;           //分享状态

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSaleStageName() {
        return saleStageName;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getSponserTime() {
        return sponserTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }
}
