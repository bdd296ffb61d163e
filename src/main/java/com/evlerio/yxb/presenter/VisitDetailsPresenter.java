/*
 * Deletes a visit plan through "m/sale/visit/plan/del" and closes the details screen when that
 * succeeds. One MyActionCallBack, built in initData, receives the results and picks its action by
 * apiName, so initData must run before deleteVisitPlan.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewVisitDetails;
import com.evlerio.yxb.params.ReqParamsDeleteVisitPlan;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class VisitDetailsPresenter extends BasePresenter<IViewVisitDetails> {

    private IViewVisitDetails iViewVisitDetails;

    private Context context;

    /**
     * A single instance is created in initData and reused for every request, so any later API
     * added here is handled by adding a case to its switch.
     */
    private MyActionCallBack mActionCallBack;

    public VisitDetailsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewVisitDetails = getView();
        mActionCallBack = new MyActionCallBack(context);
    }

    public void deleteVisitPlan(ReqParamsDeleteVisitPlan reqParams) {
        // 显示等待圆形进度条对话框
        UiUtil.showRoundProcessDialog(context, true);

        // If no account is set, the request is sent with an empty token instead of reading one.
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/del", YxbApplication
                        .getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParams, mActionCallBack);
    }

    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            // Only the delete API has a success action: a toast, then finishActivity. Any other
            // apiName reaching this callback is ignored on success.
            switch (apiName) {
                case "m/sale/visit/plan/del":
                    UiUtil.showToast(context, R.string.pmt_success_del_visit);
                    iViewVisitDetails.finishActivity();
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            if (errorCode.equals("000777")) {
                authError(message);
            } else {
                // Non-auth failures show the server message in a confirm dialog whose fourth
                // argument is null, where other presenters here pass "".
                iViewVisitDetails.createConfirmDialog(context
                                .getString(R.string.dlg_title_note), message,
                        context.getString(R.string.sure), null);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
