/*
 * Loads the work summary list and deletes a summary entry, each request using a new
 * MySimpleActionCallBack that routes by api name. A successful list load is parsed into
 * summaryList before the view is updated, and a null parse result leaves the view unchanged. The
 * delete request builds its params from the logged-in account and reports success without reading
 * the body. Failure code 000777 goes to authError; other failures go to the view's dealFailure.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierSummaryList;
import com.evlerio.yxb.iView.IViewWorkSummary;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsDeleteMarketItem;
import com.evlerio.yxb.params.ReqParamsWorkSummary;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class WorkSummaryPresenter extends BasePresenter<IViewWorkSummary>
{
    private IViewWorkSummary iViewWorkSummary;
    private Context context;
    /**
     * Holds the most recent list parse; each successful list response overwrites it, even with
     * null.
     */
    private CarrierSummaryList summaryList;

    public WorkSummaryPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void initData()
    {
        iViewWorkSummary = mViewRef.get();
    }

    /**
     * A fresh instance is created per request, but all of them write to the same summaryList field
     * of the presenter.
     */
    public class MySimpleActionCallBack extends SimpleActionCallBack
    {
        public MySimpleActionCallBack(Context context) { super(context); }

        @Override
        public void onSuccess(String apiName, String data)
        {
            switch (apiName)
            {
                case "m/sale/summary/getList":
                    // The parse result is stored on the presenter before the view sees it.
                    summaryList = GsonUtils.getInstance().changeGsonToBean(data, CarrierSummaryList.class);
                    // A null parse result skips the view update, so the previously displayed list
                    // stays.
                    if (summaryList != null) iViewWorkSummary.updateWorkSummaryList(summaryList);
                    break;
                case "m/sale/summary/del":
                    // The delete response body is not read; success alone triggers the callback.
                    iViewWorkSummary.deleteWorkSummarySuccess();
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message)
        {
            super.onFailure(apiName, errorCode, message);
            // super.onFailure runs first; code 000777 goes to authError and any other failure's
            // message goes to dealFailure.
            if (errorCode.equals("000777")) authError(message);
            else
            {
                iViewWorkSummary.dealFailure(message);
            }
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
        }
    }

    /**
     * 工作总结列表
     *
     * @param reqParam 参数
     */
    public void refreshWorkSummaryList(ReqParamsWorkSummary reqParam)
    {
        // Only the list refresh shows the round dialog; deleteWorkSummaryItem sends without one.
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/sale/summary/getList", YxbApplication.getAccountInfo().getAccessToken(), reqParam, new MySimpleActionCallBack(context));
    }

    /**
     * 删除工作总结
     *
     * @param marketAtyId 工作总结id
     * @param optionType  操作类型
     */
    public void deleteWorkSummaryItem(String marketAtyId, String optionType)
    {
        // Enterprise, org and user values come from the current account, whose id fills two
        // consecutive arguments; the summary id and option type come from the caller.
        ReqParams reqParams = new ReqParamsDeleteMarketItem(context, YxbApplication.getAccountInfo().getEnterpriseId(), YxbApplication.getAccountInfo().getOrgId(), YxbApplication.getAccountInfo().getId(), YxbApplication.getAccountInfo().getId(), marketAtyId, optionType);
        // Uses its own callback instance, so its success reaches the delete case in onSuccess.
        RequestEngine.getInstance().sendRequest(context, "m/sale/summary/del", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(context));
    }

}
