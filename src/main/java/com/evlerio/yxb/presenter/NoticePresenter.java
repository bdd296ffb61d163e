/*
 * Fetches announcement lists and updates message status through one shared callback created in
 * initData. Both request methods show a round progress dialog first. They send the account's
 * access token, or an empty string when no account info is present. The callback tells the two
 * requests apart by API name: only the notice-list response is parsed and pushed to the view.
 * Every finished request, of either kind, ends the view's refresh state in onFinish.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetNoticeList;
import com.evlerio.yxb.iView.IViewNotice;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 功能：公告消息
 */
public class NoticePresenter extends BasePresenter<IViewNotice> {

    private Context context;
    private IViewNotice iViewNotice;
    /**
     * Shared by getNoticeList and updateStatus, so initData must run before either of them is
     * called.
     */
    private ActionCallBack actionCallBack;

    public NoticePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewNotice = getView();
        actionCallBack = new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // A success from m/org/msg/updateStatus falls into the default branch and changes
                // nothing in the view.
                switch (apiName) {

                    case "m/org/notice/getList":
                        // An empty body is passed on as null, so the view can show an empty list
                        // instead of parsing.
                        if (StringUtils.isEmpty(data)) {
                            iViewNotice.updateUiNoticeList(null);
                        } else {
                            CarrierGetNoticeList cgnl = GsonUtils.getInstance().changeGsonToBean(data,
                                    CarrierGetNoticeList.class);
                            iViewNotice.updateUiNoticeList(cgnl);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // The base failure handling runs before the code check. Code 000777 goes to
                // authError; other codes show a confirm dialog with a null cancel label.
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")) {
                    authError(message);
                } else {
                    iViewNotice.createConfirmDialog(context.getString(R.string.dlg_title_note),
                            message, context.getString(R.string.sure), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for both requests, so a status update also ends any pull-to-refresh in
                // progress.
                iViewNotice.finishRefresh();
            }
        };

    }

    /**
     * 获取公告消息列表
     * @param reqParamsGetNoticeList
     */
    public void getNoticeList(ReqParamsGetMsgList reqParamsGetNoticeList) {
        UiUtil.showRoundProcessDialog(context, true);
        // Falls back to an empty token when getAccountInfo returns null.
        RequestEngine.getInstance().sendRequest(context, "m/org/notice/getList",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParamsGetNoticeList, actionCallBack);
    }

    /**
     * 更新状态
     * @param reqParamsUpdateMsgStatus
     */
    public void updateStatus(ReqParamsUpdateMsgStatus reqParamsUpdateMsgStatus) {
        UiUtil.showRoundProcessDialog(context, true);
        // Goes through the same callback as the list request, so its result reaches the view only
        // through onFailure and onFinish.
        RequestEngine.getInstance().sendRequest(context, "m/org/msg/updateStatus",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParamsUpdateMsgStatus, actionCallBack);
    }
}
