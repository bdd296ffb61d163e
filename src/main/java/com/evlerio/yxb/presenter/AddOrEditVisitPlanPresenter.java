/*
 * Creates or updates a visit plan through one shared server endpoint and reports the outcome to
 * the visit-plan view. Both public methods send to the same path with the same fallback token;
 * they differ only on success, where adding shows its own toast and posts an end_visit event on
 * the default EventBus before closing the screen, while editing shows a different toast and closes
 * without any event. initData has to be called before either request so that the stored view is
 * set when the callback runs.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.iView.IViewAddOrEditVisitPlan;
import com.evlerio.yxb.params.ReqParamsAddOrEditVisitPlan;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.ypy.eventbus.EventBus;

public class AddOrEditVisitPlanPresenter extends BasePresenter<IViewAddOrEditVisitPlan> {
    private IViewAddOrEditVisitPlan iViewAddOrEditVisitPlan;
    private Context context;

    public AddOrEditVisitPlanPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAddOrEditVisitPlan = getView();
    }

    /**
     * 添加拜访计划
     *
     * @param reqParams
     */
    public void addVisitPlan(ReqParamsAddOrEditVisitPlan reqParams) {

        UiUtil.showRoundProcessDialog(context, true);
        // When no account info is stored, the token falls back to an empty string, so the request
        // is still sent instead of failing on a null account.
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/addOrEdit", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        UiUtil.showToast(context, context.getString(R.string.pmt_add_visit_plan_success));
                        // Screens subscribed to the default EventBus learn of the new plan through
                        // this end_visit event; the edit path posts nothing.
                        EventBus.getDefault().post(new Event("end_visit", null));
                        iViewAddOrEditVisitPlan.finishActivity();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        super.onFailure(apiName, errorCode, message);
                        // Error code 000777 is handed to authError; other errors show the server
                        // message in a confirm dialog whose second button label is null.
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            iViewAddOrEditVisitPlan.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 编辑拜访计划
     *
     * @param reqParams
     */
    public void editVisitPlan(ReqParamsAddOrEditVisitPlan reqParams) {
        // Sends the same request as addVisitPlan, including the empty-token fallback; only the
        // success toast and the missing event differ.
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/addOrEdit", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        UiUtil.showToast(context, R.string.pmt_edit_visit_plan_success);
                        iViewAddOrEditVisitPlan.finishActivity();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        super.onFailure(apiName, errorCode, message);
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            iViewAddOrEditVisitPlan.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
