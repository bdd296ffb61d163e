/*
 * Submits an online approval request and tells the view whether it was added. Instead of the
 * shared round progress dialog, this presenter drives the view's own loading indicator: it
 * switches it on before sending and off in onFinish. initData must run before addApply so that the
 * view is set.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddProcess;
import com.evlerio.yxb.params.ReqParamsAddProcess;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class AddProcessPresenter extends BasePresenter<IViewAddProcess> {
    private Context context;
    private IViewAddProcess iViewAddProcess;

    public AddProcessPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAddProcess = mViewRef.get();
    }

    public void addApply(ReqParamsAddProcess addProcess) {
        iViewAddProcess.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/work/onlineApproval/addOrUpdate", YxbApplication.getAccountInfo().getAccessToken(), addProcess, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewAddProcess.addSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // The constant is compared first, so a null error code falls through to addFailed
                // instead of throwing; code 000777 goes to authError.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewAddProcess.addFailed(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewAddProcess.showLoadingDialog(false);
            }
        });
    }
}
