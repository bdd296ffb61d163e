/*
 * Logs a user in, either with an account and MD5 password or as the experience account, and on
 * success stores the returned account, signs in to the chat service and opens the main screen.
 * Both login methods show a progress dialog, record the password in pw and send through
 * RequestEngine with the one callback built in the constructor. That callback reads pw when the
 * response arrives, so it sees whichever value the latest call set. initData must run before any
 * response comes back, because the callback talks to iViewLogin, which is only filled there from
 * getView.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.content.Intent;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.iView.IViewLogin;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 登录View控制器: 账号密码登录(public/mlogin)和快速体验(public/experience/mlogin)。
 * 成功后保存账户信息, 登录聊天服务, 进入主界面。
 */
public class LoginPresenter extends BasePresenter<IViewLogin> {

    private Context context;
    /**
     * Filled in initData; null until then, so every callback path depends on initData having run
     * first.
     */
    private IViewLogin iViewLogin;
    /**
     * 本次登录所用的密码(已MD5), 快速体验时为空
     */
    private String pw;
    /**
     * Created once in the constructor and shared by login and fastExperience, so both responses go
     * through the same success and failure handling.
     */
    private SimpleActionCallBack callBack;

    public LoginPresenter(Context context) {
        this.context = context;
        this.callBack = createCallBack();
    }

    @Override
    public void initData() {
        iViewLogin = getView();
    }

    /**
     * 账号登录
     *
     * @param account 手机号
     * @param pw      MD5加密后的密码
     */
    public void login(String account, String pw) {
        UiUtil.showRoundProcessDialog(context, false);
        // Kept in the field so onSuccess can derive the chat password from it after the response
        // arrives.
        this.pw = pw;
        ReqParams params = RequestEngine.getInstance().login(context, account, pw);
        RequestEngine.getInstance().sendRequest(context, "public/mlogin", null, params, callBack);
    }

    /**
     * 快速体验: 以体验账号登录
     */
    public void fastExperience() {
        UiUtil.showRoundProcessDialog(context, false);
        // Reset so a password from an earlier account login is not reused for the experience
        // account's chat login.
        this.pw = "";
        // The experience login sends only the base request parameters, with no account or
        // password.
        ReqParams params = RequestEngine.getInstance().originalRequest(context);
        RequestEngine.getInstance().sendRequest(context, "public/experience/mlogin", null, params, callBack);
    }

    /**
     * 两种登录共用的回调: 返回的数据都是AccountInfo
     */
    private SimpleActionCallBack createCallBack() {
        return new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // An empty body is treated as a failed login and shows the same dialog as a body
                // that parses to null.
                if (StringUtils.isEmpty(data)) {
                    iViewLogin.createConfirmDialog(context.getString(R.string.dlg_title_note),
                            context.getString(R.string.pmt_login_fail), context.getString(R.string.sure), null);
                    return;
                }
                AccountInfo info;
                try {
                    // Any exception from parsing or from the database steps below ends in the
                    // parse-error toast and returns before chat login and navigation.
                    info = GsonUtils.getInstance().changeGsonToBean(data, AccountInfo.class);
                    if (info == null) {
                        iViewLogin.createConfirmDialog(context.getString(R.string.dlg_title_note),
                                context.getString(R.string.pmt_login_fail), context.getString(R.string.sure), null);
                        return;
                    }
                    // Set in memory before the database write; if that write throws, the catch
                    // returns, but the in-memory account stays set.
                    YxbApplication.setAccountInfo(info);
                    // 每个账户id只保留一行
                    AccountInfoDBHelper accountInfoDBHelper = AccountInfoDBHelper.getInstance(context);
                    accountInfoDBHelper.createData(context);
                    // Looks up by info.getId(): an id already stored is updated in place, a new id
                    // is inserted as a new row.
                    if (accountInfoDBHelper.isExistAccountForId(info.getId())) {
                        accountInfoDBHelper.updateAccountInfo(info);
                    } else {
                        accountInfoDBHelper.saveAccountInfo(info);
                    }
                } catch (Exception e) {
                    UiUtil.showToast(context, context.getString(R.string.pmt_data_parse_ex));
                    return;
                }
                // 聊天服务的密码与注册后自动登录时相同: 再做一次MD5
                iViewLogin.loginToEaseMob(info.getEasemobUser(), CipherUtils.md5(pw));
                // Navigation follows the chat login call; finishing the login screen takes it off
                // the back stack.
                iViewLogin.goToActivity(new Intent(context, MainActivity.class));
                iViewLogin.finishActivity();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // After the base handling, error code 000777 goes to authError and every other
                // failure shows the server message in a dialog.
                super.onFailure(apiName, errorCode, message);
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewLogin.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
                            context.getString(R.string.sure), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
    }
}
