/*
 * Drives the end-of-visit screen. It loads customer details and the enterprise's sales stages and
 * customer levels, can upload a picture, then posts the visit-record update and routes each server
 * reply back into the view. The three RequestEngine calls share one inner callback that switches
 * on the API name, so the name passed to sendRequest must match one of its cases. uploadPictrue
 * chains into endOfVisit once the upload succeeds and passes the serialised upload data as the
 * image field. initData must run before any reply arrives, because every callback reaches the view
 * through the field it sets.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.util.Log;

import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.net.Response;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.StageAndLevel;
import com.evlerio.yxb.carrier.CarrierGetCustomerInfo;
import com.evlerio.yxb.iView.IViewEndOfVisit;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsLevelAndStage;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.ypy.eventbus.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class EndOfVisitPresenter extends BasePresenter<IViewEndOfVisit> {

    private Context context;
    /**
     * Stored by endOfVisit so that the updateVisitRecord success branch, which runs later, knows
     * whether to offer order creation. A second endOfVisit call made before the first reply
     * arrives overwrites it.
     */
    private boolean isCreateOrder;
    /**
     * Taken once from the weak view reference in initData and null until then. The callbacks use
     * it without a null check.
     */
    private IViewEndOfVisit iViewEndOfVisit;

    public EndOfVisitPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        this.iViewEndOfVisit = mViewRef.get();
    }

    public void getCustomerInfo(String customerId) {
        ReqParams reqParams = RequestEngine.getInstance().getCustomerInfo(context, customerId);
        // When no account is stored, the token falls back to an empty string and the request is
        // still sent.
        RequestEngine.getInstance().sendRequest(context, "m/crm/visitCus",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParams, new MyActionCallBack(context));
    }

    public void getSaleStageAndCustomerLevel() {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // When no account is stored, nothing is sent and no callback fires.
        if (accountInfo != null) {
            String enterPriseId = accountInfo.getEnterpriseId();
            ReqParamsLevelAndStage reqParams = new ReqParamsLevelAndStage(context, enterPriseId);
            RequestEngine.getInstance().sendRequest(context, "m/sys/company/getSalesStage", accountInfo.getAccessToken(), reqParams, new MyActionCallBack(context));
        }
    }

    public void endOfVisit(String visitPlanId
            , String endAddress
            , String endLongitude
            , String endLattitude
            , String endImg
            , String summary
            , String saleStageId
            , String customerLevelId
            , boolean isCreateOrder
            , String isShareWorkCycle) {
        this.isCreateOrder = isCreateOrder;
        ReqParams reqParams = RequestEngine.getInstance().updateVisitRecord(context, visitPlanId,
                endAddress, endLongitude, endLattitude, endImg, summary, saleStageId,
                customerLevelId, isShareWorkCycle);
        // Unlike the two requests above, this one reads the token without checking that an account
        // is stored.
        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/updateVisitRecord",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MyActionCallBack(this.context));
    }

    public void uploadPictrue(final String visitPlanId
            , final String endAddress
            , final String endLongitude
            , final String endLattitude
            , final String summary
            , final String saleStageId
            , final String customerLevelId
            , HttpParams params
            , final boolean isCreateOrder
            , final String isShareWorkCycle) {
        // The upload bypasses RequestEngine and uses its own HttpCallBack, so its failures are
        // turned into messages here rather than in MyActionCallBack.
        JsonRequest.getInstance().postWithFile(GetInterfaceConfig.getUrl("public/uploadImg", ""), params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("response", t);
                ((BaseActivity) context).dismissProcessDialog();
                // If the reply cannot be parsed, the visit is still ended, with an empty image
                // string.
                String endImg = "";
                Response object = GsonUtils.getInstance().changeGsonToBean(t, Response.class);
                if (object != null) {
                    // The data part is serialised back to JSON text, so endImg carries whatever
                    // structure the upload reply held.
                    endImg = GsonUtils.getInstance().toJsonString(object.getData());
                }
                endOfVisit(visitPlanId, endAddress, endLongitude, endLattitude, endImg, summary, saleStageId, customerLevelId, isCreateOrder, isShareWorkCycle);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((BaseActivity) context).dismissProcessDialog();
                String content;
                // A code other than -1 is shown with the raw message, joined by an underscore. For
                // example, strMsg "Not Found" with errorNo 404 gives "Not Found_404".
                if (errorNo != -1) {
                    content = strMsg + "_" + errorNo;
                } else {
                    // For -1 the message is matched by substring, in this order, and the first
                    // match wins. For example, "java.net.SocketTimeoutException" contains
                    // "Timeout" and gives timeout_ex. Empty or unmatched text falls back to the
                    // generic network message.
                    if (StringUtils.isEmpty(strMsg)) {
                        content = context.getString(R.string.network_too_bad);
                    } else if (strMsg.contains("auth") && strMsg.contains("error")) {//AuthFailureError
                        content = context.getString(R.string.auth_error);
                    } else if ((strMsg.contains("Timeout") || strMsg.contains("net.SocketTimeoutException"))) {//TimeoutError
                        content = context.getString(R.string.timeout_ex);
                    } else if (strMsg.contains("NoConnection") && strMsg.contains("error")) {//NoConnectionError
                        content = context.getString(R.string.no_connection_error);
                    } else {
                        content = context.getString(R.string.network_too_bad);
                    }
                }
                // A failed upload ends the flow here, and endOfVisit is not called.
                iViewEndOfVisit.createConfirmDialog(context.getString(R.string.dlg_title_note), content, context.getString(R.string.sure), "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shared reply handler for the three RequestEngine requests. It dismisses the progress dialog
     * first and then dispatches on apiName; for a name with no case, the dismissal is all it does.
     */
    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            ((BaseActivity) context).dismissProcessDialog();
            switch (apiName) {
                case "m/crm/visitCus":
                    // An empty reply clears both the customer info and the contact list by passing
                    // null.
                    if (StringUtils.isEmpty(data)) {
                        iViewEndOfVisit.updateUiCustomerInfo(null);
                        iViewEndOfVisit.updateUiContactsList(null);
                    } else {
                        CarrierGetCustomerInfo cgci = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetCustomerInfo.class);
                        iViewEndOfVisit.updateUiCustomerInfo(cgci.getCustomerInfo());
                        iViewEndOfVisit.updateUiContactsList(cgci.getCustomerContactList());
                    }
                    break;
                case "m/sys/company/getSalesStage":
                    if (StringUtils.isEmpty(data)) {
                        iViewEndOfVisit.initClientLevelAndSalesStageUI(null, null);
                    } else {
                        // If parsing gives null, the view is left untouched and a toast is shown
                        // instead.
                        StageAndLevel stageAndLevel = GsonUtils.getInstance().changeGsonToBean(data, StageAndLevel.class);
                        if (stageAndLevel != null) {
                            iViewEndOfVisit.initClientLevelAndSalesStageUI(stageAndLevel.getLevel(), stageAndLevel.getStage());
                        } else {
                            UiUtil.showToast(context, context.getString(R.string.list_data_empty));
                        }
                    }
                    break;
                case "m/sale/mgr/updateVisitRecord":
                    // The end_visit event is posted before the branch, so subscribers receive it
                    // whether or not order creation is offered.
                    EventBus.getDefault().post(new Event("end_visit", null));
                    // Uses the flag stored by the latest endOfVisit call. The dialog gets add and
                    // cancel buttons and the tag "add_order".
                    if (isCreateOrder) {
                        iViewEndOfVisit.createSimpleDialog(
                                context.getString(R.string.dlg_title_note),
                                context.getString(R.string.pmt_is_create_order),
                                context.getString(R.string.add),
                                context.getString(R.string.cancel), "add_order");
                    } else {
                        UiUtil.showToast(context, R.string.pmt_end_visit_plan_success);
                        iViewEndOfVisit.finishActivity();
                    }
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            ((BaseActivity) context).dismissProcessDialog();
            // errorCode is dereferenced directly, so it must not be null. The code 000777 goes to
            // authError; any other code shows the server message in a confirm dialog.
            if (errorCode.equals("000777")) {
                authError(message);
            } else {
                iViewEndOfVisit.createConfirmDialog(context.getString(R.string.dlg_title_note),
                        message,
                        context.getString(R.string.sure), null);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

}
