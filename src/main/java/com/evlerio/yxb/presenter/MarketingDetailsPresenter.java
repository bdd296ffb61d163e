/*
 * Drives the marketing activity detail screen: loading the detail and follow-up records, posting a
 * follow-up, and cancelling, completing or approving the activity. Every public method builds a
 * ReqParamsMarketAty for the activity id and passes it to send, which shows a progress dialog and
 * posts with the current access token and a fresh MySimpleActionCallBack. onSuccess then picks the
 * view update by API name, so each name sent here needs a matching case. All failures share one
 * path: 000777 goes to authError, anything else becomes a dialog.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords;
import com.evlerio.yxb.carrier.CarrierMarketAtyDetailsInfo;
import com.evlerio.yxb.iView.IViewMarketingDetails;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsMarketAty;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;

import java.text.ParseException;

/**
 * 营销活动详情：详情、跟进记录、跟进、撤销、结束和审批
 */
public class MarketingDetailsPresenter extends BasePresenter<IViewMarketingDetails> {

    private Context mContext;
    private IViewMarketingDetails iViewMarketingDetails;

    public MarketingDetailsPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void initData() {
        this.iViewMarketingDetails = getView();
    }

    /**
     * 活动详情，type 为入口类型（"0" 营销活动列表，"1" 审批列表）
     */
    public void getDetail(String id, String type) {
        ReqParamsMarketAty reqParams = new ReqParamsMarketAty(mContext, id);
        // The entry type is the only parameter that sets a detail request apart from a reply-list
        // request for the same id.
        reqParams.setType(type);
        send("m/work/marketAty/getDetail", reqParams);
    }

    /**
     * 跟进记录列表
     */
    public void getReplyList(String id) {
        send("m/work/marketAty/getReplyList", new ReqParamsMarketAty(mContext, id));
    }

    /**
     * 发送一条跟进
     */
    public void sentComment(String id, String content) {
        ReqParamsMarketAty reqParams = new ReqParamsMarketAty(mContext, id);
        reqParams.setContent(content);
        // A posted follow-up returns no record; on success the callback asks the view to refresh
        // the follow-up list instead.
        send("m/work/marketAty/reply", reqParams);
    }

    /**
     * 撤销（发起人撤回审批中的活动）
     */
    public void undoCurrentMarketAty(String id) {
        send("m/work/marketAty/cancel", new ReqParamsMarketAty(mContext, id));
    }

    /**
     * 结束进行中的活动
     */
    public void endCurrentMarketAty(String id) {
        send("m/work/marketAty/complete", new ReqParamsMarketAty(mContext, id));
    }

    /**
     * 审批
     *
     * @param currentApproverId 当前审批人
     * @param approverId        认可、驳回时为操作人自己，上报时为上报对象
     * @param approverType      1 认可，2 驳回，3 上报
     * @param approvalContent   审批意见
     */
    public void approvalMarketAty(String id, String currentApproverId, String approverId,
                                  String approverType, String approvalContent) {
        // For an approval the operator passes approverType "1" with their own id as approverId; to
        // escalate they pass "3" with the target's id.
        send("m/work/marketAty/approval", new ReqParamsMarketAty(mContext, id, currentApproverId,
                approverId, approverType, approvalContent));
    }

    /**
     * Single sender for all six actions: each request gets the dialog and its own callback, and
     * responses are routed only by apiName.
     */
    private void send(String apiName, ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // Reads getAccountInfo() without a null check, so every action requires a logged-in
        // account.
        RequestEngine.getInstance().sendRequest(mContext, apiName,
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(mContext));
    }

    public class MySimpleActionCallBack extends SimpleActionCallBack {

        public MySimpleActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/work/marketAty/getDetail":
                    CarrierMarketAtyDetailsInfo detailsInfo = GsonUtils.getInstance().changeGsonToBean(data,
                            CarrierMarketAtyDetailsInfo.class);
                    // updateMarketDetails can throw ParseException; it is only logged, leaving the
                    // screen as it was.
                    try {
                        // A missing detail reaches the view as null, which shows its own message.
                        iViewMarketingDetails.updateMarketDetails(detailsInfo == null ? null : detailsInfo.getDetail());
                    } catch (ParseException e) {
                        Log.e(e.toString());
                    }
                    break;
                case "m/work/marketAty/getReplyList":
                    CarrierGetFollowUpRecords records = GsonUtils.getInstance().changeGsonToBean(data,
                            CarrierGetFollowUpRecords.class);
                    // A body that parses to null leaves the shown records unchanged.
                    if (records != null) {
                        iViewMarketingDetails.updateFollowUpRecords(records);
                    }
                    break;
                case "m/work/marketAty/reply":
                    iViewMarketingDetails.refreshFollowUpRecords();
                    break;
                case "m/work/marketAty/cancel":
                    // 撤销后回到“我发出的”列表
                    iViewMarketingDetails.jumpToInSent();
                    break;
                case "m/work/marketAty/complete":
                    // After completing, the view returns to the marketing list.
                    iViewMarketingDetails.jumpToMarketing();
                    break;
                case "m/work/marketAty/approval":
                    // 审批后回到“待我审批”列表
                    iViewMarketingDetails.jumpToInApproval();
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Code 000777 goes to authError; any other failure shows the server message in a
            // confirm dialog.
            if ("000777".equals(errorCode)) {
                authError(message);
            } else {
                iViewMarketingDetails.createConfirmDialog(mContext.getString(R.string.dlg_title_note),
                        message, mContext.getString(R.string.sure), null);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
