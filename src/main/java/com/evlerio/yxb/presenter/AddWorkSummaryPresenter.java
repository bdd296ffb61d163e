/*
 * Submits a work summary and, on success, returns the view to the summary list. initData appears
 * after addSummary in the file but must still be called first, since it stores the view that the
 * success callback uses.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddWorkSummary;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AddWorkSummaryPresenter extends BasePresenter<IViewAddWorkSummary> {
    private Context mContext;
    private IViewAddWorkSummary iViewWorkSummary;

    public AddWorkSummaryPresenter(Context context) {
        mContext = context;
    }

    public void addSummary(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // Shows a progress dialog, then posts with the current account's token, which is read
        // without a null check.
        RequestEngine.getInstance().sendRequest(mContext, "m/sale/summary/add", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewWorkSummary.returnSummaryList();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")) {
                    authError(message);
                } else {
                    // Failures other than 000777 show a fixed get-data-failure toast rather than
                    // the server message; 000777 goes to authError.
                    UiUtil.showToast(mContext, R.string.text_get_data_failure);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void initData() {
        iViewWorkSummary = mViewRef.get();
    }
}
