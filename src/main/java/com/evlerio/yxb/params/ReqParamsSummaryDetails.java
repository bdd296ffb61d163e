/*
 * Names one work summary and the submitter and period used to total that period's results. All
 * five fields are strings set after construction, and the two dates are stored without being
 * compared.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 工作总结详情请求参数：总结本身，以及统计周期内业绩所需的提交人和起止日期
 */
public class ReqParamsSummaryDetails extends ReqParams {
    private String enterpriseId; // 企业Id
    private String id; // 总结Id
    private String userId; // 总结提交人Id
    private String startTime; // 总结周期开始
    private String endTime; // 总结周期结束

    public ReqParamsSummaryDetails(Context context) {
        super(context);
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
