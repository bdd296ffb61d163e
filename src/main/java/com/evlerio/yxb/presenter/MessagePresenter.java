/*
 * Fetches unread message counts for the message page and hands them to the view. initData takes
 * the view and builds the one callback that every getUnReadCount call uses, so it must run before
 * the first request. getUnReadCount skips the request entirely when no account is logged in.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierUnReadCount;
import com.evlerio.yxb.iView.IViewMessage;
import com.evlerio.yxb.params.ReqParamsBusiness;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 功能：消息页，查询公告、通知、工作提醒和分享通知的未读条数
 */
public class MessagePresenter extends BasePresenter<IViewMessage> {

    private Context context;
    private IViewMessage iViewMessage;
    /**
     * Built in initData, not the constructor, because its success path needs iViewMessage, which
     * is only available from getView there.
     */
    private ActionCallBack actionCallBack;

    public MessagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewMessage = getView();
        actionCallBack = new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (StringUtils.isEmpty(data)) {
                    // An empty body passes null, so the view shows no counts; a non-empty body is
                    // passed as parsed, null included.
                    iViewMessage.updateUiMsgList(null);
                } else {
                    CarrierUnReadCount carrierUnReadCount = GsonUtils.getInstance().changeGsonToBean(data,
                            CarrierUnReadCount.class);
                    iViewMessage.updateUiMsgList(carrierUnReadCount);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                // 登录过期；其他失败时保留已显示的未读数
                if ("000777".equals(errorCode)) {
                    authError(message);
                }
            }
        };
    }

    /**
     * 获取各类消息的未读条数；未登录时不请求
     */
    public void getUnReadCount() {
        // No account means no access token to send, so the call returns quietly and leaves the
        // view as it is.
        if (YxbApplication.getAccountInfo() == null) {
            return;
        }
        RequestEngine.getInstance().sendRequest(context, "m/org/msg/unReadCount",
                YxbApplication.getAccountInfo().getAccessToken(), new ReqParamsBusiness(context), actionCallBack);
    }
}
