/*
 * Loads the sales visit plan list and the per-month visit statistics, then hands the parsed
 * results to the visit plan view. Both request methods share one callback instance, created in
 * initData, which tells the two responses apart by the api name passed to onSuccess and routes
 * each to its own view method. initData must run before either request, because it fills the
 * cached view and callback fields that both the requests and the callback read. An empty response
 * body gives the view an empty list without parsing.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetPlanTotal;
import com.evlerio.yxb.carrier.CarrierGetVisitPlanList;
import com.evlerio.yxb.iView.IViewVisitPlan;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsGetVisitPlanByMonth;
import com.evlerio.yxb.params.ReqParamsGetVisitPlanList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

public class VisitPlanPresenter extends BasePresenter<IViewVisitPlan>
{
    /**
     * View cached by initData; the callback reads this field when a response arrives, so it must
     * be set before any request is sent.
     */
    private IViewVisitPlan iViewVisitPlan;
    /**
     * One instance serves both endpoints; only the apiName argument in onSuccess tells the list
     * response from the statistics response.
     */
    private MyActionCallBack mActionCallBack;
    private Context context;

    public VisitPlanPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void initData()
    {
        iViewVisitPlan = getView();
        mActionCallBack = new MyActionCallBack(context);
    }

    public void getVisitPlanList(String enterpriseId, String planTime, String userIds)
    {
        // Only the list fetch shows the round progress dialog; statisticsVisitPlanByMonth sends
        // without one.
        UiUtil.showRoundProcessDialog(context, true);
        ReqParams reqParams = new ReqParamsGetVisitPlanList(context, enterpriseId, planTime, userIds);
        // When no account info is held, an empty token string is passed instead of dereferencing
        // null.
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/getList", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParams, mActionCallBack);
    }

    /**
     * 按月统计拜访计划
     *
     * @param enterpriseId   企业id
     * @param orgId          组织id
     * @param userIds        用户id
     * @param statisticsTime 统计时间
     */
    public void statisticsVisitPlanByMonth(String enterpriseId, String orgId, String userIds, String statisticsTime)
    {
        ReqParams reqParams = new ReqParamsGetVisitPlanByMonth(context, enterpriseId, orgId, userIds, statisticsTime);
        // Shares mActionCallBack with the list request, so its result reaches the view through the
        // statistics case in onSuccess.
        RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/statistics", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParams, mActionCallBack);
    }

    private class MyActionCallBack extends SimpleActionCallBack
    {
        public MyActionCallBack(Context context) { super(context); }

        @Override public void onSuccess(String apiName, String data)
        {
            // Case labels must match the endpoint strings passed to sendRequest exactly; a
            // response whose api name matches neither case updates nothing.
            switch (apiName)
            {
                case "m/sale/visit/plan/getList":
                    // A null or empty body gives the view a new empty ArrayList rather than null
                    // on this branch.
                    if (StringUtils.isEmpty(data)) iViewVisitPlan.updateUiVisitPlanList(new ArrayList<>());
                    else
                    {
                        CarrierGetVisitPlanList cgvpl = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetVisitPlanList.class);
                        iViewVisitPlan.updateUiVisitPlanList(cgvpl.getVisitPlans());
                    }
                    break;
                case "m/sale/visit/plan/statistics":
                    // Same empty-body rule as the list case: the calendar receives an empty list
                    // instead of a parsed result.
                    if (StringUtils.isEmpty(data)) iViewVisitPlan.addCalendarSmallRedDot(new ArrayList<>());
                    else
                    {
                        CarrierGetPlanTotal cgpt = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetPlanTotal.class);
                        iViewVisitPlan.addCalendarSmallRedDot(cgpt.getVisitStatisticsList());
                    }
                    break;
            }
        }

        @Override public void onFailure(String apiName, String errorCode, String message)
        {
            super.onFailure(apiName, errorCode, message);
            // super.onFailure runs first; code 000777 then goes to the inherited authError, and
            // any other failure opens a confirm dialog with the server message, the note title and
            // the sure label.
            if (errorCode.equals("000777")) authError(message);
            else iViewVisitPlan.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
        }

        @Override public void onFinish() { super.onFinish(); }
    }

}
