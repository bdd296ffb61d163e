/*
 * Sends a destination approval request and reports the result to the attached view. initData must
 * run before startApproval, because it copies the view out of mViewRef into the field the
 * callbacks use, and that field is null until then. A round progress dialog is shown before the
 * request and hidden in onFinish.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewDestApproval;
import com.evlerio.yxb.params.ReqParamsDestApproval;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class DestApprovalPresenter extends BasePresenter<IViewDestApproval> {

    private Context context;
    private IViewDestApproval iViewDestApproval;

    public DestApprovalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewDestApproval = mViewRef.get();
    }

    public void startApproval(ReqParamsDestApproval p) {
        iViewDestApproval.showRoundingProcessDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/target/aprrover", YxbApplication.getAccountInfo().getAccessToken(), p, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String action, String response) {
                iViewDestApproval.onSuccess();
            }

            @Override
            public void onFailure(String action, String errCode, String errMsg) {
                // Code "000777" goes to the inherited authError, and the view is not told. Every
                // other code reaches onFail with the server's message.
                if ("000777".equals(errCode)) {
                    authError(errMsg);
                }else{
                    iViewDestApproval.onFail(errMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewDestApproval.showRoundingProcessDialog(false);
            }
        });
    }
}
