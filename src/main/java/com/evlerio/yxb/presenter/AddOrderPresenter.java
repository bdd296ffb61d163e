/*
 * Saves a new sales order or edits an existing one and sends the view back to the matching screen.
 * Each method shows a progress dialog and posts to its own endpoint with the current account's
 * access token; a successful save returns to the order list, a successful edit returns to the
 * order details. initData must run first so that the view taken from the base class's view
 * reference is set before a callback fires.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddOrder;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AddOrderPresenter extends BasePresenter<IViewAddOrder> {
    private IViewAddOrder iViewAddOrder;
    private Context mContext;

    public AddOrderPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void initData() {
        iViewAddOrder = mViewRef.get();
    }

    public void addOrder(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // The access token is read without a null check, so a stored account is required before
        // calling.
        RequestEngine.getInstance().sendRequest(mContext, "m/sale/saveOrder", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {

            @Override
            public void onSuccess(String apiName, String data) {
                iViewAddOrder.returnOrderList();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                // Error code 000777 goes to authError; any other failure is shown as a toast of
                // the server message, not as a dialog.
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

    public void editOrder(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // Mirrors addOrder against the edit endpoint; on success it calls returnOrderDetails
        // instead of returnOrderList.
        RequestEngine.getInstance().sendRequest(mContext, "m/sale/editOrder", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {

            @Override
            public void onSuccess(String apiName, String data) {
                iViewAddOrder.returnOrderDetails();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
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
