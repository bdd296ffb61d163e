/*
 * Cancels a submitted application for the view behind IViewAskLeaveDetail. cancelAskApply targets
 * the leave cancel endpoint and cancelProcessApply targets the online approval cancel endpoint.
 * Both send the same parameter type with the account's access token and handle the reply in
 * identical fresh callbacks. Success calls onSuccess, code 000777 goes to authError, other
 * failures pass the message to onFail, and onFinish hides the view's progress dialog. The view
 * field is set in initData, which must run before either cancel call.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAskLeaveDetail;
import com.evlerio.yxb.params.ReqParamsCancelAskLeave;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class AskLeaveDetailPresenter extends BasePresenter<IViewAskLeaveDetail> {
    private IViewAskLeaveDetail iViewAskLeaveDetail;
    private Context context;

    public AskLeaveDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAskLeaveDetail = mViewRef.get();
    }

    /**
     * 取消请假申请
     *
     * @param reqParamsCancelAskLeave
     */
    public void cancelAskApply(ReqParamsCancelAskLeave reqParamsCancelAskLeave) {
        // The progress dialog is only hidden by this callback, not shown by this method, so
        // opening it before the call is left to the caller.
        RequestEngine.getInstance().sendRequest(context, "m/work/leave/cancel", YxbApplication.getAccountInfo().getAccessToken(), reqParamsCancelAskLeave, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewAskLeaveDetail.onSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewAskLeaveDetail.onFail(message);
                }
            }

            @Override
            public void onFinish() {
                iViewAskLeaveDetail.showRoundingProcessDialog(false);
            }
        });
    }

    /**
     * 取消流程申请
     *
     * @param reqParamsCancelAskLeave
     */
    public void cancelProcessApply(ReqParamsCancelAskLeave reqParamsCancelAskLeave) {
        // Same flow as cancelAskApply with only the endpoint changed, so a change to reply
        // handling belongs in both methods.
        RequestEngine.getInstance().sendRequest(context, "m/work/onlineApproval/cancel", YxbApplication.getAccountInfo().getAccessToken(), reqParamsCancelAskLeave, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewAskLeaveDetail.onSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewAskLeaveDetail.onFail(message);
                }
            }

            @Override
            public void onFinish() {
                iViewAskLeaveDetail.showRoundingProcessDialog(false);
            }
        });
    }
}
