/*
 * Loads the announcement list and updates message status for the view behind IViewAnnouncement.
 * Both request methods show a progress dialog and send through the single actionCallBack created
 * in initData, so initData must run first. A successful list reply is parsed with Gson into
 * CarrierGetAnncList and passed to updateUi. Failures go to authError for code 000777 and to a
 * confirm dialog otherwise, and each finished request tells the view to stop refreshing.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetAnncList;
import com.evlerio.yxb.iView.IViewAnnouncement;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class AnnouncementPresenter extends BasePresenter<IViewAnnouncement> {
    private IViewAnnouncement iViewAnnouncement;
    private Context context;
    private ActionCallBack actionCallBack;

    public AnnouncementPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Reads the view straight from mViewRef, held by BasePresenter; the callbacks below use
        // this field, so it must be set before any reply arrives.
        iViewAnnouncement = mViewRef.get();
        actionCallBack = new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                switch (apiName) {
                    case "m/org/annc/getList":
                        // An empty body produces updateUi(null), so the view has to accept null as
                        // "no list" instead of a parsed carrier.
                        if (StringUtils.isEmpty(data)) {
                            iViewAnnouncement.updateUi(null);
                        } else {
                            CarrierGetAnncList cgal = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetAnncList.class);
                            iViewAnnouncement.updateUi(cgal);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                if (errorCode.equals("000777")) {
                    authError(message);
                } else {
                    iViewAnnouncement.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Because the callback is shared, this also runs when an updateStatus request
                // finishes, not only after list loads.
                iViewAnnouncement.finishRefresh();
            }
        };
    }

    /**
     * 获取公告列表
     *
     * @param reqParamsGetAnnList
     */
    public void getAnnList(ReqParamsGetMsgList reqParamsGetAnnList) {
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/org/annc/getList", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParamsGetAnnList, actionCallBack);
    }

    /**
     * Sends through the shared callback, whose onSuccess switch has no case for this endpoint, so
     * a success leaves the view untouched while failure and finish take the common paths.
     */
    public void updateStatus(ReqParamsUpdateMsgStatus reqParamsUpdateMsgStatus) {
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/org/msg/updateStatus", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParamsUpdateMsgStatus, actionCallBack);
    }
}
