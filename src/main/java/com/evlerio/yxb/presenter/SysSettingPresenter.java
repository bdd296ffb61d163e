/*
 * Logs the current user out. It posts the account's enterprise id, org id and user id to
 * "public/mlogout" with an empty token. On success it clears saved preferences, the stored account
 * row, the in-memory account and contacts, and open activities. It then logs out of the Hyphenate
 * chat client on a background thread, and both chat callbacks open LoginActivity. The order inside
 * onSuccess matters: the account id for the database delete is read before the account is cleared.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.EaseChatHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.iView.ISysSettingView;
import com.evlerio.yxb.params.ReqParamsLogout;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.evlerio.yxb.util.UiUtil;

public class SysSettingPresenter extends BasePresenter<ISysSettingView> {
    private ISysSettingView iSysSettingView;
    private Context context;

    public SysSettingPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iSysSettingView = getView();
    }

    public void logout() {
        // 显示等待圆形进度条对话框
        UiUtil.showRoundProcessDialog(context, false);
        // Ids come from the account held by YxbApplication, so an account must be set when logout
        // is called.
        ReqParamsLogout reqParamsLogout = new ReqParamsLogout(context);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsLogout.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsLogout.setOrgId(accountInfo.getOrgId());
        reqParamsLogout.setUserId(accountInfo.getId());
        // Logs the calling thread's name; the chat success callback logs its thread too.
        Log.i("1111","---main--"+Thread.currentThread().getName());
        RequestEngine.getInstance().sendRequest(context, "public/mlogout", "",
                reqParamsLogout, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        SharedPreferencesHelper.clear(context);
                        AccountInfoDBHelper accountInfoDBHelper = AccountInfoDBHelper
                                .getInstance(context);
                        // createData runs before the delete. The id passed to deleteAccountInfo
                        // must be read while YxbApplication still holds the account, which
                        // setAccountInfo(null) two lines below removes.
                        accountInfoDBHelper.createData(context);
                        accountInfoDBHelper.deleteAccountInfo(YxbApplication
                                .getAccountInfo().getId());
                        YxbApplication.setAccountInfo(null);
                        YxbApplication.setContactsList(null);
                        // Activities are cleared before the chat logout. Navigation to
                        // LoginActivity happens in the chat logout success and error callbacks.
                        ActivityHelper.getInstance().clearActivitys();
                        // The chat logout runs on a new thread. The view's gotoOtherActivity is
                        // therefore called from whatever thread the EMCallBack callbacks use.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                EMClient.getInstance().logout(false, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.i("1111",Thread.currentThread().getName());
                                        // Drops the cached chat user map so that the next login
                                        // starts without the previous user's entries.
                                        EaseChatHelper.easeUserMap = null;
                                        // onError also navigates to LoginActivity, because the
                                        // session data is already cleared.
                                        iSysSettingView.gotoOtherActivity(new Intent(context, LoginActivity.class));
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        iSysSettingView.gotoOtherActivity(new Intent(context, LoginActivity.class));
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        super.onFailure(apiName, errorCode, message);
                        // "000777" goes to authError. Any other failure shows a confirm dialog
                        // with the server message, and no local data is cleared.
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else
                            iSysSettingView.createConfirmDialog(context
                                            .getString(R.string.dlg_title_note), message,
                                    context.getString(R.string.sure), "");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
