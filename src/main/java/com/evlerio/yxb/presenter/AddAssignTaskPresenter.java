/*
 * Sends a create-or-update request for an assigned task and, on success, tells the view to return
 * to the task list. initData caches the view from getView() and must run before addAssignTask. A
 * round progress dialog is shown through UiUtil before sending. The callback's onFinish only
 * defers to its base class.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddAssignTask;
import com.evlerio.yxb.params.ReqParamsAddAssignTask;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AddAssignTaskPresenter extends BasePresenter<IViewAddAssignTask> {
    private IViewAddAssignTask iViewAddAssignTask;
    private Context mContext;

    public AddAssignTaskPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void initData() {
        iViewAddAssignTask = getView();
    }

    public void addAssignTask(ReqParamsAddAssignTask reqParams) {
        // The dialog goes up before the request is sent, so it covers the whole call.
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/addOrUpdate"
                , YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {

                    @Override
                    public void onSuccess(String apiName, String data) {
                        iViewAddAssignTask.returnAssignTaskList();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        // The base failure handling runs first. Code "000777" then goes to
                        // authError, and any other code is shown as a toast.
                        super.onFailure(apiName, errorCode, message);
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            UiUtil.showToast(mContext, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
