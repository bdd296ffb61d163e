/*
 * Fetches one customer's details by id from "m/crm/customerInfo" while the view shows a progress
 * indicator. initData must run first to take the view from mViewRef. YxbApplication.accountInfo
 * must be non-null, since its token is read without a check. Only onFinish acts on the view,
 * hiding the indicator again.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewClientDetail;
import com.evlerio.yxb.params.ReqParamClientDetail;
import com.evlerio.yxb.request.RequestEngine;

public class ClientDetailPresenter extends BasePresenter<IViewClientDetail> {

    private Context context;
    private IViewClientDetail iViewClientDetail;

    public ClientDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewClientDetail = mViewRef.get();
    }

    /**
     * 通过客户id获取其详细信息
     *
     * @param id
     */
    public void getClientDetail(String id) {
        iViewClientDetail.showProgressDialog(true);
        ReqParamClientDetail reqParamClientDetail = new ReqParamClientDetail(context);
        // The id is the only field set on the request beyond what the context-based constructor
        // fills.
        reqParamClientDetail.setId(id);
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerInfo", YxbApplication.accountInfo.getAccessToken(),
                reqParamClientDetail, new ActionCallBack() {
                    @Override
                    public void onSuccess(String apiName, String data) {
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {

                    }

                    @Override
                    public void onFinish() {
                        iViewClientDetail.showProgressDialog(false);
                    }
                });
    }

}
