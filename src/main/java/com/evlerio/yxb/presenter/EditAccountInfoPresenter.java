/*
 * Loads the list of positions, saves edited account details and uploads an image for the account
 * edit screen. getPosition and editAccountInfo share one MyActionCallBack, built in the
 * constructor, which tells the two replies apart by their action string. uploadImg posts a file
 * through JsonRequest with its own HttpCallBack. It hands the uploaded image data, serialized as a
 * JSON string, to the view's editInfo. The view field is filled only by initData, so initData must
 * run before any reply arrives.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.net.Response;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetPosition;
import com.evlerio.yxb.iView.IViewEditAccountInfo;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsEditAccountInfo;
import com.evlerio.yxb.params.ReqParamsGetPosition;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class EditAccountInfoPresenter extends BasePresenter<IViewEditAccountInfo> {

    private Context mContext;
    private IViewEditAccountInfo iViewEditAccountInfo;

    /**
     * A single callback instance is reused by every RequestEngine call in this class. It keeps no
     * per-request state, so replies are told apart only by their action.
     */
    private ActionCallBack callBackListener;

    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String action, String response) {
            // The case labels must match the action strings passed to sendRequest below. A reply
            // for any other action does nothing.
            switch (action) {
                case "m/sys/position/getList":    //获取岗位列表
                    CarrierGetPosition carrierGetPosition = GsonUtils.getInstance().changeGsonToBean(response, CarrierGetPosition.class);
                    // A null parse result opens no position chooser.
                    if (carrierGetPosition != null) {
                        iViewEditAccountInfo.triggerPositionChoose(carrierGetPosition);
                    }
                    break;
                case "m/sys/editAccountInfo":    //编辑个人信息成功
                    iViewEditAccountInfo.refreshAccountInfo();
                    break;
            }
        }

        @Override
        public void onFailure(String action, String errCode, String errMsg) {
            super.onFailure(action, errCode, errMsg);
            // The base handling and this branch both run for each failure. Code "000777" goes to
            // authError; any other code opens a one-button confirm dialog whose second label is
            // empty.
            if (errCode.equals("000777")) {
                authError(errMsg);
            } else {
                iViewEditAccountInfo.createConfirmDialog(EditAccountInfoPresenter.this.mContext.getString(R.string.dlg_title_note), errMsg, EditAccountInfoPresenter.this.mContext.getString(R.string.sure), "");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    public EditAccountInfoPresenter(Context mContext) {
        this.mContext = mContext;
        callBackListener = new MyActionCallBack(mContext);
    }

    @Override
    public void initData() {
        iViewEditAccountInfo = getView();
    }

    public void getPosition() {
        ReqParams req = new ReqParamsGetPosition(mContext);
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/sys/position/getList", YxbApplication.getAccountInfo().getAccessToken(), req, callBackListener);
    }

    public void editAccountInfo(ReqParamsEditAccountInfo req) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/sys/editAccountInfo", YxbApplication.getAccountInfo().getAccessToken(), req, callBackListener);
    }

    public void uploadImg(HttpParams httpParams) {
        JsonRequest.getInstance().postWithFile(GetInterfaceConfig.getUrl("public/uploadImg", YxbApplication.getAccountInfo().getAccessToken()), httpParams, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("uploadImg", t);
                Response response = GsonUtils.getInstance().changeGsonToBean(t, Response.class);
                if (response != null) {
                    // The data field is serialized back to a JSON string rather than read
                    // directly, so editInfo receives JSON text.
                    String promotionImage = GsonUtils.getInstance().toJsonString(response.getData());
                    iViewEditAccountInfo.editInfo(promotionImage);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                UiUtil.dismissProcessDialog();
                String toastMsg = "";
                // With errorNo -1, the message is classified by its substrings, checked in this
                // order: empty, then auth plus error, then timeout, then NoConnection plus error,
                // with a generic network message as the fallback. The emptiness check comes before
                // any contains call. For "java.net.SocketTimeoutException", the third test matches
                // and the timeout text is shown.
                if (errorNo == -1) {
                    if (StringUtils.isEmpty(strMsg)) {
                        toastMsg = mContext.getString(R.string.network_too_bad);
                    } else if (strMsg.contains("auth") && strMsg.contains("error")) {
                        toastMsg = mContext.getString(R.string.auth_error);
                    } else if (strMsg.contains("Timeout") || strMsg.contains("net.SocketTimeoutException")) {
                        toastMsg = mContext.getString(R.string.timeout_ex);
                    } else if (strMsg.contains("NoConnection") && strMsg.contains("error")) {
                        toastMsg = mContext.getString(R.string.no_connection_error);
                    } else {
                        toastMsg = mContext.getString(R.string.network_too_bad);
                    }
                } else {
                    // Other error numbers show the raw message joined to the number. For example,
                    // the message "Not Found" with 404 gives "Not Found_404".
                    toastMsg = strMsg + "_" + errorNo;
                }
                iViewEditAccountInfo.createConfirmDialog(mContext.getString(R.string.dlg_title_note), toastMsg, mContext.getString(R.string.sure), "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
}
