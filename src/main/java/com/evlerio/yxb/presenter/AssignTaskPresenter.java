/*
 * Lists, counts and deletes assigned tasks for the view behind IViewAssignTask. getTaskList and
 * getStatistical take the same list parameters and show a progress dialog. Each uses a fresh
 * anonymous callback that parses the reply with Gson into CarrierGetAssignTaskList or
 * CarrierAssignTaskCount and hands a non-null result to the view. deleteTaskAssignItem builds its
 * parameters from the item id plus the current account's enterprise, org and user ids, and uses
 * MySimpleActionCallBack. Failures send code 000777 to authError and show other messages as
 * toasts; initData must run first so the view field is set.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierAssignTaskCount;
import com.evlerio.yxb.carrier.CarrierGetAssignTaskList;
import com.evlerio.yxb.iView.IViewAssignTask;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsGetMarketList;
import com.evlerio.yxb.params.ReqParamsTaskAssignDelete;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;

public class AssignTaskPresenter extends BasePresenter<IViewAssignTask> {
    private IViewAssignTask iViewAssignTask;
    private Context mContext;

    public AssignTaskPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void initData() {
        iViewAssignTask = getView();
    }

    /**
     * 获取所有的任务列表
     *
     * @param reqParams
     */
    public void getTaskList(ReqParamsGetMarketList reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/getList", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {
            @Override
            public void onSuccess(String apiName, String data) {
                // Writes the endpoint name and raw response body to the log at error level on
                // every successful reply.
                Log.e("getTaskList", "\u2014\u2014\u2014\u2014>>" + apiName + "\u2014\u2014\u2014\u2014>>" + data);
                // A null parse result skips the view update, so the list already on screen stays
                // as it was.
                CarrierGetAssignTaskList assignTaskList = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetAssignTaskList.class);
                if (assignTaskList != null) {
                    iViewAssignTask.updateAssignTaskList(assignTaskList);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")) {
                    authError(message);
                } else {
                    UiUtil.showToast(mContext, message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void deleteTaskAssignItem(String itemId) {
        // All three ids and the token are read from the current account, so account info must be
        // set before deleting.
        ReqParams reqParams = new ReqParamsTaskAssignDelete(mContext, itemId, YxbApplication.getAccountInfo().getEnterpriseId(), YxbApplication.getAccountInfo().getOrgId(), YxbApplication.getAccountInfo().getId());
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/delTask", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(mContext));
    }

    /**
     * 获取任务列表统计
     *
     * @param reqParams
     */
    public void getStatistical(ReqParamsGetMarketList reqParams) {
        // Shares its parameter type with getTaskList, so the same filter object can drive both the
        // list and its counts.
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/assignTask/statistical", YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mContext) {
            @Override
            public void onSuccess(String apiName, String data) {
                Log.e("getStatistical", "\u2014\u2014\u2014\u2014>>" + apiName + "\u2014\u2014\u2014\u2014>>" + data);
                CarrierAssignTaskCount taskCount = GsonUtils.getInstance().changeGsonToBean(data, CarrierAssignTaskCount.class);
                if (taskCount != null) {
                    iViewAssignTask.updateStatisticalCount(taskCount);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    UiUtil.showToast(mContext, message);
                    Log.e("getStatistical", "\u2014\u2014\u2014\u2014>>" + errorCode + "\u2014\u2014\u2014\u2014>>" + message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the process dialog after super.onFinish, closing the one opened at the
                // start of this method.
                UiUtil.dismissProcessDialog();
            }
        });

    }

    /**
     * Named callback used for deletion; it switches on apiName, so only a delTask success reaches
     * deleteItemSuccess and any other apiName is ignored.
     */
    public class MySimpleActionCallBack extends SimpleActionCallBack {


        public MySimpleActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/work/assignTask/delTask":
                    iViewAssignTask.deleteItemSuccess();
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            if ("000777".equals(errorCode)) {
                authError(message);
            } else {
                UiUtil.showToast(mContext, message);
                // Delete failures are logged under the getStatistical tag, the same tag used for
                // statistics failures.
                Log.e("getStatistical", "\u2014\u2014\u2014\u2014>>" + errorCode + "\u2014\u2014\u2014\u2014>>" + message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismisses the process dialog through UiUtil after the superclass finish step.
            UiUtil.dismissProcessDialog();
        }
    }
}
