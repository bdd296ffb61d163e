/*
 * Carries just the enterprise id, fixed at construction, for fetching that enterprise's customer
 * levels and sales stages.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 获取客户级别和销售阶段请求参数
 */
public class ReqParamsLevelAndStage extends ReqParams {
    private String enterpriseId; // 企业id

    public ReqParamsLevelAndStage(Context context, String enterpriseId) {
        super(context);
        this.enterpriseId = enterpriseId;
    }
}
