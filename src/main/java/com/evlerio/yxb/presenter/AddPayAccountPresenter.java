/*
 * Records a payment against an order and, on success, sends the view back to the order details.
 * initData must run before addPayAccount so that the stored view is set when the callback runs.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddPayAccount;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AddPayAccountPresenter extends BasePresenter<IViewAddPayAccount> {
    private IViewAddPayAccount iViewAddPayAccount;
    private Context mContext;

    public AddPayAccountPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void initData() {
        iViewAddPayAccount = mViewRef.get();
    }

    public void addPayAccount(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // Posts to the save-order-record endpoint with the current account's token, which must
        // exist because it is read without a null check.
        RequestEngine.getInstance().sendRequest(mContext, "m/sale/saveOrderRecord", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {

            @Override
            public void onSuccess(String apiName, String data) {
                iViewAddPayAccount.returnOrderDetails();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                // Error code 000777 goes to authError; other failures show the server message as a
                // toast.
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
