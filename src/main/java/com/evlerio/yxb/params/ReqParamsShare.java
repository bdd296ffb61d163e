/*
 * Shares one customer either with colleagues or to the public pool. It carries the caller's
 * identity, operator name, customer id, share mode and receiver ids, all set after construction.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 共享客户（给同事或公海）请求参数
 */
public class ReqParamsShare extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    /**
     * Only the operator name is carried here; there is no operator id field, unlike the sales-clue
     * requests.
     */
    private String operatorName; // 接口操作人名字
    private String customerId; // 客户id
    private String shareStatus; // 共享方式：1共享给同事，2共享到公海
    private List<String> receiverIds; // 接收人id集合

    public ReqParamsShare(Context context) {
        super(context);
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

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * The receiver list is stored by reference, not copied, and the setter accepts it whatever the
     * share mode.
     */
    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
    }
}
