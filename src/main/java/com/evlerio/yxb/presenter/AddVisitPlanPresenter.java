/*
 * Sends add and edit requests for a visit plan to the same "m/sale/visit/plan/addOrEdit" endpoint
 * and reports the outcome through the attached view. initData must run before either request,
 * because it stores the view that the callbacks use. Each call shows a progress dialog first.
 * Failures dismiss it and show the server message in a confirm dialog, while onFinish dismisses it
 * again. A successful add also posts an "end_visit" event on EventBus, which the edit path does
 * not do.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.iView.IViewAddVisitPlan;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsAddOrEditVisitPlan;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.util.UiUtil;
import com.ypy.eventbus.EventBus;

public class AddVisitPlanPresenter extends BasePresenter<IViewAddVisitPlan> {

    private Context context;
    private IViewAddVisitPlan iViewAddVisitPlan;

    public AddVisitPlanPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Left null until this runs, so a callback firing before initData would throw a
        // NullPointerException.
        iViewAddVisitPlan = getView();
    }

    /**
     * 添加拜访计划
     *
     * @param customerId
     * @param userId
     * @param operatorName
     * @param enterpriseId
     * @param address
     * @param planTime
     * @param remark
     * @param isRemind
     * @param status
     */
    public void addVisitPlan(String customerId, String userId, String operatorName, String enterpriseId,
                             String address, String planTime, String remark, String isRemind, String status) {
        UiUtil.showRoundProcessDialog(context, true);
        // Builds the parameters here, passing null in the slot right after the context; editing
        // instead receives a ready-built params object.
        ReqParams reqParams = new ReqParamsAddOrEditVisitPlan(context, null, customerId, userId, operatorName, enterpriseId, address, planTime, remark, isRemind, status);
        // An empty token is sent when no account is signed in, rather than stopping before the
        // request.
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/addOrEdit", YxbApplication.accountInfo != null ? YxbApplication.accountInfo.getAccessToken() : "", reqParams, new ActionCallBack() {
            @Override
            public void onSuccess(String apiName, String data) {
                UiUtil.showToast(context, context.getString(R.string.pmt_add_visit_plan_success));
                // 添加拜访计划成功 发送通知
                EventBus.getDefault().post(new Event("end_visit", null));
                iViewAddVisitPlan.finishActivity();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                UiUtil.dismissProcessDialog();
                iViewAddVisitPlan.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
            }

            @Override
            public void onFinish() {
                UiUtil.dismissProcessDialog();
            }
        });
    }

    /**
     * 编辑拜访计划
     *
     * @param reqParams
     */
    public void editVisitPlan(ReqParamsAddOrEditVisitPlan reqParams) {
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/addOrEdit", YxbApplication.accountInfo != null ? YxbApplication.accountInfo.getAccessToken() : "", reqParams, new ActionCallBack() {
            @Override
            public void onSuccess(String apiName, String data) {
                UiUtil.showToast(context, R.string.pmt_edit_visit_plan_success);
                // Dismissing the progress dialog on success is left to onFinish.
                iViewAddVisitPlan.finishActivity();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                UiUtil.dismissProcessDialog();
                iViewAddVisitPlan.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
            }

            @Override
            public void onFinish() {
                UiUtil.dismissProcessDialog();
            }
        });
    }
}
