/*
 * Holds one customer-share record: customer name, sharer name and id, follower, sale stage, share
 * time, remark, share status and share type. Each field is a String with a plain getter and
 * setter. Every field starts non-null, so a getter returns null only if its setter was given null.
 */
package com.evlerio.yxb.bean;

public class CustomerShareBean {
    /**
     * The first three fields start empty and the next five start as the literal "123". A new
     * instance reports those values until the setters replace them.
     */
    private String customerName = "";
    private String sharedPersonName = "";
    private String sharedPersonId = "";
    private String followerName = "123";
    private String saleStage = "123";
    private String shareTime = "123";
    private String remark = "123";
    private String shareStatus = "123";
    /**
     * shareType starts as "1", the value named in the accessor comments below.
     */
    private String shareType = "1";

    /**
     *  客户名称
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     *  设置客户名称
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     *  跟进人
     */
    public String getFollowerName() {
        return followerName;
    }

    /**
     * 设置跟进人
     * @param followerName 跟进人
     */
    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    /**
     *  销售阶段名称
     */
    public String getSaleStage() {
        return saleStage;
    }

    /**
     * 设置销售阶段名称
     * @param saleStage 销售阶段名称
     */
    public void setSaleStage(String saleStage) {
        this.saleStage = saleStage;
    }

    /**
     *  分享时间
     */
    public String getShareTime() {
        return shareTime;
    }

    /**
     * 设置分享时间
     * @param shareTime 分享时间
     */
    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    /**
     *  备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置备注
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     *  审核状态
     */
    public String getShareStatus() {
        return shareStatus;
    }

    /**
     * 设置审核状态
     * @param shareStatus 审核状态
     */
    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     *  分享人
     */
    public String getSharedPersonName() {
        return sharedPersonName;
    }

    /**
     *  分享人
     */
    public void setSharedPersonName(String sharedPersonName) {
        this.sharedPersonName = sharedPersonName;
    }

    /**
     * 分享人id
     */
    public String getSharedPersonId() {
        return sharedPersonId;
    }

    /**
     * 设置分享人id
     * @param sharedPersonId 分享人id
     */
    public void setSharedPersonId(String sharedPersonId) {
        this.sharedPersonId = sharedPersonId;
    }

    /**
     * 审核类型 "1"
     */
    public String getShareType() {
        return shareType;
    }

    /**
     * 审核类型 1
     */
    public void setShareType(String shareType) {
        // Assigns the value as given, with no check that it is "1".
        this.shareType = shareType;
    }
}
