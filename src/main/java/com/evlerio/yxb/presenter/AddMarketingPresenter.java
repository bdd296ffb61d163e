/*
 * Submits a marketing activity form to the server and routes the outcome back to the add-marketing
 * view. initData must run first, because it stores the view that the request callback calls into;
 * the Context given to the constructor drives the progress dialog, the callback and the dialog
 * strings.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddMarketing;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AddMarketingPresenter extends BasePresenter<IViewAddMarketing> {
    private Context mContext;
    private IViewAddMarketing iViewAddMarketing;

    public AddMarketingPresenter(Context context) {
        mContext = context;
    }


    @Override
    public void initData() {
        iViewAddMarketing = getView();
    }


    /**
     * Shows a progress dialog, then posts the parameters to the add-or-update endpoint with the
     * current account's access token, which is read without a null check; success asks the view to
     * move on through jumpToSent.
     */
    public void addMarketing(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/marketAty/addOrUpdate", YxbApplication.getAccountInfo().getAccessToken(),
                reqParams, new SimpleActionCallBack(mContext) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        iViewAddMarketing.jumpToSent();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        super.onFailure(apiName, errorCode, message);
                        // Error code 000777 goes to the base presenter's authError; any other
                        // failure shows the server message in a confirm dialog.
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            iViewAddMarketing.createConfirmDialog(mContext.getString(R.string.dlg_title_note), message, mContext.getString(R.string.sure), "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
