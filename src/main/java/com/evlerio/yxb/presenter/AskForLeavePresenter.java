/*
 * Submits a new leave request for the view behind IViewAskForLeave. addApply shows the view's
 * loading dialog and posts the parameters to the add-or-update leave endpoint with the account's
 * access token. Its own callback reports addSuccess, sends code 000777 to authError, passes any
 * other failure message to addFailed, and hides the dialog in onFinish. initData must run before
 * addApply so the view field is set.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAskForLeave;
import com.evlerio.yxb.params.ReqParamsAddAskForLeave;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class AskForLeavePresenter extends BasePresenter<IViewAskForLeave> {
    private IViewAskForLeave iViewAskForLeave;
    private Context context;

    public AskForLeavePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAskForLeave = mViewRef.get();
    }

    /**
     * 新增请假信息
     *
     * @param reqParamsAddAskForLeave
     */
    public void addApply(ReqParamsAddAskForLeave reqParamsAddAskForLeave) {
        iViewAskForLeave.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/work/leave/addOrUpdate", YxbApplication.getAccountInfo().getAccessToken(), reqParamsAddAskForLeave, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewAskForLeave.addSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // Putting the literal first means a null errorCode reaches addFailed instead of
                // throwing.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewAskForLeave.addFailed(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewAskForLeave.showLoadingDialog(false);
            }
        });
    }
}
