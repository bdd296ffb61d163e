/*
 * Identifies a market item to delete: enterprise, organisation, user, approver list, record id and
 * detail type. Each is set once by the constructor and read through a getter; there are no
 * setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsDeleteMarketItem extends ReqParams {
    private String enterpriseId;// 是 企业Id
    private String orgId;// 是 机构Id
    private String userId;//是 用户Id
    private String approvalccId;// 是 审批人集合（多个之间用逗号隔开）
    private String id;// 是 记录主键
    private String type;// 是 详情html的类型：1活动类型,2营销类型
    /**
     * Arguments must follow the field order: orgId comes before userId, and id comes before type.
     */
    public ReqParamsDeleteMarketItem(Context context, String enterpriseId,
                                     String orgId, String userId, String approvalccId, String id, String type) {
        super(context);
        this.enterpriseId = enterpriseId;
        this.orgId = orgId;
        this.userId = userId;
        this.approvalccId = approvalccId;
        this.id = id;
        this.type = type;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getApprovalccId() {
        return approvalccId;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
