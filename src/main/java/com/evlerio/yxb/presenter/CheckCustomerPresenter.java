/*
 * Posts the given ReqParams to m/crm/check with the current account's token and hands the parsed
 * CarrierCheckCustomer to the IViewCheckCustomer view. initData must run first, because it fills
 * the view field that the callbacks use.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierCheckCustomer;
import com.evlerio.yxb.iView.IViewCheckCustomer;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class CheckCustomerPresenter extends BasePresenter<IViewCheckCustomer> {
    private IViewCheckCustomer iViewCheckCustomer;
    private Context context;

    public CheckCustomerPresenter(Context context) {
        this.context = context;
    }

    public void search(ReqParams reqParams) {

        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/check", YxbApplication
                        .getAccountInfo().getAccessToken(),
                reqParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {

                        // The body is parsed without a try block, and the result is passed to the
                        // view even when it is null.
                        CarrierCheckCustomer cc = GsonUtils.getInstance().changeGsonToBean(data,
                                CarrierCheckCustomer.class);
                        iViewCheckCustomer.getCustomerInfo(cc);

                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        super.onFailure(apiName, errorCode, message);
                        // errorCode must be non-null here, since equals is called on it. Code
                        // 000777 goes to authError after the base handler has run, and other codes
                        // go to handleErrors with the server's message.
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            iViewCheckCustomer.handleErrors(message);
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
        iViewCheckCustomer = mViewRef.get();
    }
}
