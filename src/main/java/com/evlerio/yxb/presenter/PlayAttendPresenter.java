/*
 * Handles attendance check-in and check-out, optionally with a photo. uploadPictrue posts the
 * image to public/uploadImg. On success it serializes the upload response's data back to JSON and
 * chains into signIn or signOut, choosing by the attendanceFlag string. Both sign calls share one
 * MyActionCallBack, created in initData. On success that callback closes the progress dialog, sets
 * RESULT_OK and finishes the activity. Upload failures are mapped from the error number and
 * message text to a readable string, then shown in a confirm dialog.
 */
package com.evlerio.yxb.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.net.Response;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewPlayAttend;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 功能：签到签退
 */
public class PlayAttendPresenter extends BasePresenter<IViewPlayAttend> {

    private Context context;
    private IViewPlayAttend iViewPlayAttend;

    public PlayAttendPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewPlayAttend = mViewRef.get();
        // signIn and signOut pass this callback, so initData must run before either is called.
        myActionCallBack = new MyActionCallBack(context);
    }

    /**
     * Single callback instance shared by both sign endpoints; it tells them apart by apiName.
     */
    private MyActionCallBack myActionCallBack;

    /**
     * 签到
     */
    public void signIn(String userId, String enterpriseId, String address, String longitude,
                       String latitude, String img) {

        // Check-in and check-out build identical parameters through RequestEngine.sign; only the
        // endpoint they post to differs.
        ReqParams reqParams = RequestEngine.getInstance().sign(context, userId, enterpriseId, address,
                longitude, latitude, img);
        // Sends a null token when getAccountInfo returns null.
        RequestEngine.getInstance().sendRequest(context, "m/sale/signin/sign",
                YxbApplication.getAccountInfo() != null ?
                        YxbApplication.getAccountInfo().getAccessToken() : null, reqParams,
                myActionCallBack);
    }

    /**
     * 签退
     */
    public void signOut(String userId, String enterpriseId, String address, String longitude,
                        String latitude, String img) {

        ReqParams reqParams = RequestEngine.getInstance().sign(context, userId, enterpriseId, address,
                longitude, latitude, img);
        RequestEngine.getInstance().sendRequest(context, "m/sale/signin/signOut",
                YxbApplication.getAccountInfo() != null ?
                        YxbApplication.getAccountInfo().getAccessToken() : null, reqParams,
                myActionCallBack);
    }

    /**
     * Shared result handler for the two sign endpoints.
     */
    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            // Closes the progress dialog before the switch, so it is dismissed for any API name.
            UiUtil.dismissProcessDialog();

            switch (apiName) {

                case "m/sale/signin/sign":
                case "m/sale/signin/signOut":
                    // Both sign endpoints end the same way: the caller receives RESULT_OK and the
                    // screen closes.
                    iViewPlayAttend.setActivityResult(Activity.RESULT_OK);
                    iViewPlayAttend.finishActivity();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Code 000777 goes to authError. Other codes show a confirm dialog with the server
            // message.
            if(errorCode.equals("000777")){
                authError(message);
            }else {
                iViewPlayAttend.createConfirmDialog(context.getString(R.string.dlg_title_note),
                        message, context.getString(R.string.sure), "");
            }
        }

        /**
         * Overridden with an empty body, so nothing from SimpleActionCallBack.onFinish runs for
         * these requests.
         */
        @Override
        public void onFinish() {
        }
    }

    /**
     * 上传图片
     *
     * @param address   地址
     * @param longitude 经度
     * @param latitude  纬度
     * @param params    参数
     */
    public void uploadPictrue(final String attendanceFlag, final String address, final String longitude,
                              final String latitude, HttpParams params) {

        // The URL comes from GetInterfaceConfig for public/uploadImg. The caller's HttpParams,
        // which carry the file, are posted as they are.
        JsonRequest.getInstance().postWithFile(
                GetInterfaceConfig.getUrl("public/uploadImg", ""), params,
                new HttpCallBack() {
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.i("response", t);
                        // The raw reply is parsed as Response. Only its data part is turned back
                        // into a JSON string and becomes the img argument.
                        Response object = GsonUtils.getInstance().changeGsonToBean(t, Response.class);
                        // Stays empty when the reply cannot be parsed; the sign request is still
                        // sent, with an empty img value.
                        String data = "";
                        if (object != null) {
                            data = GsonUtils.getInstance().toJsonString(object.getData());
                        }
                        // Only an exact match with the check-in endpoint name selects signIn; any
                        // other flag falls through to signOut.
                        if (attendanceFlag.equals("m/sale/signin/sign")) { // 考勤签到
                            signIn(YxbApplication.getAccountInfo().getId(), YxbApplication.getAccountInfo().getEnterpriseId(), address, longitude,
                                    latitude, data);
                        } else {
                            // 考勤签退
                            signOut(YxbApplication.getAccountInfo().getId(), YxbApplication.getAccountInfo().getEnterpriseId(), address, longitude,
                                    latitude, data);
                        }
                    }

                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // The dialog is closed first, because no sign request follows a failed
                        // upload.
                        UiUtil.dismissProcessDialog();
                        String failMessage = null;
                        // Code -1 is read as a transport error and classified by message text. The
                        // checks run in order: empty, auth plus error, timeout, no connection plus
                        // error, then a generic network message. A message containing both "auth"
                        // and "error" and also "Timeout" therefore gets the auth text.
                        if (errorNo == -1) {
                            if (StringUtils.isEmpty(strMsg)) {
                                failMessage = context
                                        .getString(R.string.network_too_bad);
                            } else if (strMsg.contains("auth")
                                    && strMsg.contains("error")) {
                                failMessage = context
                                        .getString(R.string.auth_error);
                            } else if (strMsg.contains("Timeout")
                                    || strMsg.contains("net.SocketTimeoutException")) {
                                failMessage = context
                                        .getString(R.string.timeout_ex);
                            } else if (strMsg.contains("NoConnection")
                                    && strMsg.contains("error")) {
                                failMessage = context
                                        .getString(R.string.no_connection_error);
                            } else {
                                failMessage = context
                                        .getString(R.string.network_too_bad);
                            }
                        } else {
                            // Any other code keeps the raw text with the code appended, for
                            // example "Bad Request" and 400 give "Bad Request_400".
                            failMessage = strMsg + "_" + errorNo;
                        }
                        // The result is shown as a confirm dialog with an empty cancel label.
                        iViewPlayAttend.createConfirmDialog(context.getString(R.string.dlg_title_note),
                                failMessage, context.getString(R.string.sure), "");
                    }

                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
