/*
 * Submits approval decisions for the view behind IViewApprovalProcess. approvalAsk posts to the
 * leave approval endpoint and approvalProcess posts to the online approval endpoint, and both take
 * the same parameter type. Each call shows the view's progress dialog, builds its own callback,
 * and hides the dialog in onFinish. Success calls the view's onSuccess; code 000777 goes to
 * authError and any other failure passes the server message to onFail. initData must run first so
 * the view field is set, and account info must be present because its access token is read
 * directly.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewApprovalProcess;
import com.evlerio.yxb.params.ReqParamsApprovalProcess;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class ApprovalProcessPresenter extends BasePresenter<IViewApprovalProcess> {
    private IViewApprovalProcess iViewApprovalProcess;
    private Context context;

    public ApprovalProcessPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Taken from mViewRef in BasePresenter; the anonymous callbacks read this field only when
        // replies arrive.
        iViewApprovalProcess = mViewRef.get();
    }

    /**
     * 请假审批
     *
     * @param reqParamsApprovalProcess
     */
    public void approvalAsk(ReqParamsApprovalProcess reqParamsApprovalProcess) {
        iViewApprovalProcess.showRoundingProcessDialog(true);
        // A fresh callback per request means no apiName switch is needed to tell the two endpoints
        // apart.
        RequestEngine.getInstance().sendRequest(context, "m/work/leave/approval", YxbApplication.getAccountInfo().getAccessToken(), reqParamsApprovalProcess, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewApprovalProcess.onSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // Putting the literal first means a null errorCode goes to onFail instead of
                // throwing.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewApprovalProcess.onFail(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewApprovalProcess.showRoundingProcessDialog(false);
            }
        });
    }

    /**
     * 流程审批
     *
     * @param reqParamsApprovalProcess
     */
    public void approvalProcess(ReqParamsApprovalProcess reqParamsApprovalProcess) {
        iViewApprovalProcess.showRoundingProcessDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/work/onlineApproval/approval", YxbApplication.getAccountInfo().getAccessToken(), reqParamsApprovalProcess, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewApprovalProcess.onSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewApprovalProcess.onFail(message);
                }
            }

            @Override
            public void onFinish() {
                iViewApprovalProcess.showRoundingProcessDialog(false);
            }
        });
    }
}
