/*
 * Runs actions on one assigned task and loads its replies for the view behind
 * IViewAssignTaskDetails. complete, hasten and undo each wrap the task id in
 * ReqParamsAddAssignTask and post it to the complete, urge or cancel endpoint, while getReplyList
 * posts parameters built by the caller. Every request shows a progress dialog and shares one
 * MyActionCallBack created in the constructor, which picks the view method by apiName. The view
 * field is set only in initData, so that must run before any reply arrives.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords;
import com.evlerio.yxb.iView.IViewAssignTaskDetails;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsAddAssignTask;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AssignTaskDetailsPresenter extends BasePresenter<IViewAssignTaskDetails> {
    private IViewAssignTaskDetails iViewAssignTaskDetails;
    private Context mContext;

    public AssignTaskDetailsPresenter(Context mContext) {
        this.mContext = mContext;
        // Created in the constructor, so the shared callback exists before initData; it reads
        // iViewAssignTaskDetails only when a reply comes in.
        actionCallBackListener = new MyActionCallBack(mContext);
    }

    @Override
    public void initData() {
        iViewAssignTaskDetails = getView();
    }

    /**
     * 完成
     *
     * @param id
     */
    public void complete(String id) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // The same parameter class carries just the id for the complete, urge and cancel requests
        // alike.
        ReqParams reqParams = new ReqParamsAddAssignTask(mContext, id);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/complete", YxbApplication.getAccountInfo().getAccessToken(), reqParams, actionCallBackListener);
    }

    /**
     * 催办
     *
     * @param id
     */
    public void hasten(String id) {
        UiUtil.showRoundProcessDialog(mContext, true);
        ReqParams reqParams = new ReqParamsAddAssignTask(mContext, id);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/urge", YxbApplication.getAccountInfo().getAccessToken(), reqParams, actionCallBackListener);
    }

    /**
     * 撤销
     *
     * @param id
     */
    public void undo(String id) {
        UiUtil.showRoundProcessDialog(mContext, true);
        ReqParams reqParams = new ReqParamsAddAssignTask(mContext, id);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/cancel", YxbApplication.getAccountInfo().getAccessToken(), reqParams, actionCallBackListener);

    }

    public void getReplyList(ReqParams reqParamsGetReplyList) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/getReplyList", YxbApplication.getAccountInfo().getAccessToken(), reqParamsGetReplyList, actionCallBackListener);
    }

    private ActionCallBack actionCallBackListener;

    /**
     * One instance serves all four endpoints, and the apiName handed back on success selects the
     * branch, so each case string must match the endpoint used when sending.
     */
    private class MyActionCallBack extends SimpleActionCallBack {
        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/work/assignTask/complete":
                    iViewAssignTaskDetails.afterComplete();
                    break;
                case "m/work/assignTask/urge":
                    iViewAssignTaskDetails.afterHasten();
                    break;
                case "m/work/assignTask/cancel":
                    iViewAssignTaskDetails.afterUndo();
                    break;
                case "m/work/assignTask/getReplyList":
                    // If parsing yields null, the view is not updated and keeps its previous reply
                    // list.
                    CarrierGetFollowUpRecords followUpRecords = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetFollowUpRecords.class);
                    if (followUpRecords != null) {
                        iViewAssignTaskDetails.updateReplyLists(followUpRecords);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Only code 000777 gets handling here beyond the superclass call; other failure codes
            // get nothing more than SimpleActionCallBack.onFailure.
            if (errorCode.equals("000777")) {
                authError(message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
