/*
 * Requests the work reminder list and updates a reminder message's status through one callback
 * built in the constructor and shared by both requests. onSuccess matches only the reminder list
 * endpoint, passing null to the view for an empty body or the parsed CarrierGetWorkRemindList
 * otherwise; onFinish ends the view's refresh before calling super. The callback exists before
 * initData runs but reads iViewWorkRemind only when a response arrives, so initData must have run
 * by then. Both request methods show the round progress dialog and fall back to an empty token
 * when no account is held.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetWorkRemindList;
import com.evlerio.yxb.iView.IViewWorkRemind;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class WorkRemindPresenter extends BasePresenter<IViewWorkRemind>
{
    private IViewWorkRemind iViewWorkRemind;
    private Context context;
    /**
     * Created once in the constructor and reused for both endpoints.
     */
    private ActionCallBack actionCallBack;


    public WorkRemindPresenter(Context context)
    {
        this.context = context;
        actionCallBack = new SimpleActionCallBack(context)
        {
            @Override
            public void onSuccess(String apiName, String data)
            {
                // Only the reminder list endpoint is matched, so a successful updateStatus
                // response produces no view call here.
                switch (apiName)
                {
                    case "m/org/workWarn/getList":
                        // Unlike the other list presenters here, an empty body sends null to the
                        // view rather than an empty list.
                        if (StringUtils.isEmpty(data)) iViewWorkRemind.updateUiWorkRemindList(null);
                        else
                        {
                            CarrierGetWorkRemindList cgwrl = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetWorkRemindList.class);
                            iViewWorkRemind.updateUiWorkRemindList(cgwrl);

                        }
                        break;
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message)
            {
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")) authError(message);
                else iViewWorkRemind.createConfirmDialog(WorkRemindPresenter.this.context.getString(R.string.dlg_title_note), message, WorkRemindPresenter.this.context.getString(R.string.sure), null);
            }

            @Override
            public void onFinish()
            {
                // The view's refresh is ended before super.onFinish runs.
                iViewWorkRemind.finishRefresh();
                super.onFinish();
            }
        };
    }

    @Override
    public void initData()
    {
        iViewWorkRemind = getView();
    }

    public void getWorkRemind(ReqParamsGetMsgList reqParamsGetWorkRemindList)
    {
        // Shows the round dialog before sending the list request through the shared callback.
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/org/workWarn/getList", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParamsGetWorkRemindList, actionCallBack);
    }

    /**
     * 更新提醒消息状态
     *
     * @param reqParamsUpdateMsgStatus 请求参数
     */
    public void updateStatus(ReqParamsUpdateMsgStatus reqParamsUpdateMsgStatus)
    {
        UiUtil.showRoundProcessDialog(context, true);
        // Goes through the same shared callback as the list request, so failures get the same auth
        // and dialog handling.
        RequestEngine.getInstance().sendRequest(context, "m/org/msg/updateStatus", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParamsUpdateMsgStatus, actionCallBack);
    }

}
