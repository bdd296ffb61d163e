/*
 * Publishes an announcement for the view behind IViewAnnounce. announce shows a progress dialog
 * and posts the given parameters to the publish endpoint, and the shared callback built in
 * initData handles the reply. initData must run before announce, because it creates actionCallBack
 * and captures the view; calling announce first would pass a null callback. On success a toast is
 * shown and the view's activity is finished. On failure, code 000777 goes to authError and any
 * other code opens a confirm dialog with the server message.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAnnounce;
import com.evlerio.yxb.params.ReqParamsAnnounce;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class AnnouncePresenter extends BasePresenter<IViewAnnounce> {
    private IViewAnnounce iViewAnnounce;
    private Context context;
    private ActionCallBack actionCallBack;

    public AnnouncePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAnnounce = getView();
        // Built once and reused for every request, so it switches on apiName; a success reply from
        // any other endpoint falls through the switch and changes nothing.
        actionCallBack = new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                switch (apiName) {
                    case "m/org/annc/publish":
                        UiUtil.showToast(context, context.getString(R.string.text_announce_success));
                        iViewAnnounce.finishActivity();
                        break;
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")) {
                    authError(message);
                } else {
                    iViewAnnounce.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
    }

    /**
     * 公告发布
     *
     * @param reqParamsAnnounce
     */
    public void announce(ReqParamsAnnounce reqParamsAnnounce) {
        UiUtil.showRoundProcessDialog(context, true);
        // When no account info is set, an empty access token is sent rather than reading from a
        // null account.
        RequestEngine.getInstance().sendRequest(context, "m/org/annc/publish", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParamsAnnounce, actionCallBack);
    }
}
