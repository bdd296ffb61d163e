/*
 * Serves the sales-summary detail screen with two requests sent with the account's access token.
 * The first changes the summary's status through "m/sale/summary/editStatus"; the second loads the
 * details through "m/sale/summary/getSummaryDetails". Both open a round progress dialog first.
 * Results go to the view, and error code "000777" goes to authError.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierSummaryDetails;
import com.evlerio.yxb.iView.IViewSummaryDetails;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class SummaryDetailsPresenter extends BasePresenter<IViewSummaryDetails> {

    private IViewSummaryDetails iViewSummaryDetails;
    private Context mContext;
    /**
     * Holds the most recently parsed details. Each successful load overwrites it.
     */
    private CarrierSummaryDetails summaryDetails;

    public SummaryDetailsPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void initData() {
        iViewSummaryDetails = mViewRef.get();
    }

    public void editStatus(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/sale/summary/editStatus", YxbApplication
                .getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack
                (mContext) {
            @Override
            public void onSuccess(String apiName, String data) {
                // The response body is ignored. Success alone tells the view to handle the
                // approval suggestion.
                iViewSummaryDetails.dealApprovalSuggest();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // super.onFailure always runs first. After it, "000777" goes to authError and any
                // other code shows the fixed edit-status-failed toast rather than the server
                // message.
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")){
                    authError(message);
                }else
                    UiUtil.showToast(mContext, R.string.pmt_edit_status_fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void getSummaryCollect(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/sale/summary/getSummaryDetails", YxbApplication
                .getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack
                (mContext) {
            @Override
            public void onSuccess(String apiName, String data) {
                // The body goes straight to Gson with no empty check or try/catch. Whatever it
                // yields is kept in summaryDetails and passed to the view.
                summaryDetails = GsonUtils.getInstance().changeGsonToBean(data, CarrierSummaryDetails.class);
                iViewSummaryDetails.updateSummaryCollect(summaryDetails);
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                // Only "000777" gets extra handling here. Other failures are left to
                // super.onFailure alone.
                if (errorCode.equals("000777")){
                    authError(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
