/*
 * Posts a reply to an assigned task. It builds ReqParamsAddAssignTask from the task id and reply
 * text and sends it with the account's access token to "m/work/assignTask/reply". It calls
 * afterSent on the view when the request succeeds.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewTaskReply;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsAddAssignTask;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class TaskReplyPresenter extends BasePresenter<IViewTaskReply> {

    /**
     * Set from getView in initData, which must run before sentComment.
     */
    private IViewTaskReply iViewTaskReply;

    private Context mContext;

    public TaskReplyPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void initData() {
        iViewTaskReply = getView();
    }

    /**
     * 回复任务
     * @param taskId 任务id
     * @param comment 回复内容
     */
    public void sentComment(String taskId, String comment) {
        UiUtil.showRoundProcessDialog(mContext, true);
        ReqParams reqParams = new ReqParamsAddAssignTask(mContext, taskId, comment);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/reply", YxbApplication
                .getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack
                (mContext) {
            @Override
            public void onSuccess(String apiName, String data) {
                // The response body is not read. Success alone lets the view react to the sent
                // reply.
                iViewTaskReply.afterSent();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                // Apart from "000777" going to authError, failures get only the handling in
                // super.onFailure.
                if (errorCode.equals("000777")){
                    authError(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
