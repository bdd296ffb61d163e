/*
 * Requests the feedback replies for one task. ReqParamsBusiness supplies the account ids, so only
 * the task id is set here.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 任务处理反馈列表请求参数
 */
public class ReqParamsGetAssignTaskReplyList extends ReqParamsBusiness {
    private String id; // 任务id

    public ReqParamsGetAssignTaskReplyList(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }
}
