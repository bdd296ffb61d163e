/*
 * Request parameters for customer queries, carrying paging, owner ids, enterprise and filters for
 * sort order, level, sales stage, sharing and name. The constructor fills in the signed-in
 * account's id and enterprise, so it requires YxbApplication.accountInfo to be non-null, otherwise
 * the constructor throws a NullPointerException. Paging starts at page "1" with 12 items per page.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户请求参数实体类
 */
public class ReqParamsClientInfo extends ReqParams {

    private String pageNo = "1";
    private String pageSize = "12";
    /**
     * Starts as an empty list that the constructor seeds with the current account id, so a default
     * request carries just that one id.
     */
    private List<String> userIds = new ArrayList<>();
    private String enterpriseId;
    private String sorts; // 排序规则
    private String customerLevelId; // 客户等级
    private String saleStageId; //客户销售阶段
    private String shareStatus; // 是否共享
    private String name; // 客户名称
    private String operateType; // 操作类型（选择客户时为"1"）

    public ReqParamsClientInfo(Context context) {
        super(context);
        userIds.add(YxbApplication.accountInfo.getId());
        enterpriseId = YxbApplication.accountInfo.getEnterpriseId();
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * Replaces the whole list, so the seeded account id is dropped unless the new list contains
     * it.
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getSorts() {
        return sorts;
    }

    public void setSorts(String sorts) {
        this.sorts = sorts;
    }

    public String getSaleStageId() {
        return saleStageId;
    }

    public void setSaleStageId(String saleStageId) {
        this.saleStageId = saleStageId;
    }

    public String getCustomerLevelId() {
        return customerLevelId;
    }

    public void setCustomerLevelId(String customerLevelId) {
        this.customerLevelId = customerLevelId;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Write-only here; no getter is declared in this class.
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
