package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 请假或在线审批的审批请求参数
 */
public class ReqParamsApprovalProcess extends ReqParams {
    /**
     * No screen builds one yet; ApprovalProcessPresenter only takes it as a parameter.
     */
    public ReqParamsApprovalProcess(Context context) {
        super(context);
    }
}
