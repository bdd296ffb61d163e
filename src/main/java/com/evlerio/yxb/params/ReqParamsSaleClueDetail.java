/*
 * Carries a sales-opportunity detail query naming the employee, enterprise, department and clue,
 * plus the operator's id and name, all fixed in the constructor.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsSaleClueDetail extends ReqParams {
    /**
     * 员工id
     */
    private String userId;
    /**
     * 企业id
     */
    private String enterpriseId;
    /**
     * 部门id
     */
    private String orgId;
    /**
     * 接口操作人id
     */
    private String operatorId;
    /**
     * 接口操作人名字
     */
    private String operatorName;
    /**
     * 销售机会id
     */
    private String clueId;

    /**
     * Parameter order is enterprise, org, user, clue, operator id, operator name.
     * AddClientPresenter.getClueDetail fills the enterprise, org and operator values from the
     * logged-in account and the user and clue from its own caller.
     */
    public ReqParamsSaleClueDetail(Context context, String enterpriseId, String orgId,
                                   String userId, String clueId, String operatorId,
                                   String operatorName) {
        super(context);
        this.enterpriseId = enterpriseId;
        this.orgId = orgId;
        this.userId = userId;
        this.clueId = clueId;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
    }
}
