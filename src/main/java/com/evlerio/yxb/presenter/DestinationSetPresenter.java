/*
 * Creates or edits a sales destination for the view set up by initData, which must be called
 * before either request. applyDest and editDest post to the same addOrUpdate endpoint with the
 * same parameter type. They differ only in which view callbacks report success and failure. Each
 * shows a loading dialog first and hides it in onFinish.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewDestinationSet;
import com.evlerio.yxb.params.ReqParamsAddOrUpdateDest;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class DestinationSetPresenter extends BasePresenter<IViewDestinationSet> {
    private Context context;
    private IViewDestinationSet iViewDestinationSet;

    public DestinationSetPresenter(Context context){
        this.context=context;
    }

    @Override
    public void initData() {
        iViewDestinationSet=mViewRef.get();
    }

    public void applyDest(ReqParamsAddOrUpdateDest p){
        iViewDestinationSet.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/target/addOrUpdate", YxbApplication.getAccountInfo().getAccessToken(), p, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String action, String response) {
                iViewDestinationSet.addSuccess();
            }

            @Override
            public void onFailure(String action, String errCode, String errMsg) {
                // Code "000777" is handed to authError only. Any other code first reaches
                // addFailed with the server message.
                if ("000777".equals(errCode)) {
                    authError(errMsg);
                }else{
                    iViewDestinationSet.addFailed(errMsg);
                    // For "000001", a second addFailed call carries a local string instead of
                    // opening a dialog. Any other code also shows an error dialog with the server
                    // message.
                    if(errCode.equals("000001")){
                        iViewDestinationSet.addFailed(DestinationSetPresenter.this.context.getString(R.string.toast_text_set_dest));
                    }else{
                        iViewDestinationSet.showErrorDialog(errMsg);
                    }
                }
            }

            @Override
            public void onFinish() {
                iViewDestinationSet.showLoadingDialog(false);
            }
        });
    }

    public void editDest(ReqParamsAddOrUpdateDest p){
        iViewDestinationSet.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/target/addOrUpdate", YxbApplication.getAccountInfo().getAccessToken(), p, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String action, String response) {
                iViewDestinationSet.updateSuccess();
            }

            @Override
            public void onFailure(String action, String errCode, String errMsg) {
                // editDest has no special case besides "000777"; every other failure goes to
                // updateFail with the server message.
                if ("000777".equals(errCode)) {
                    authError(errMsg);
                }else{
                    iViewDestinationSet.updateFail(errMsg);
                }
            }

            @Override
            public void onFinish() {
                iViewDestinationSet.showLoadingDialog(false);
            }
        });
    }
}
