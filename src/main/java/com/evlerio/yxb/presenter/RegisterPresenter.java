/*
 * Drives the registration screen: it requests a verification code, registers the enterprise
 * account, then logs in automatically with the same credentials. The presenter itself is the
 * ActionCallBack for all three requests and tells them apart by apiName. register keeps account
 * and pw in fields; the "public/mRegister" success branch reads them to call login, and the login
 * branch hashes pw for loginToEaseMob, so this chain works only after register. onFinish dismisses
 * the process dialog that register shows.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.content.Intent;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.iView.IViewRegister;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 完善企业信息--->注册View控制器
 */
public class RegisterPresenter extends BasePresenter<IViewRegister> implements ActionCallBack {

	private Context context;
	private IViewRegister iViewRegister;
	/**
	 * Set only by register and null before it, so the register-then-login chain depends on these.
	 */
	private String account, pw;

	public RegisterPresenter(Context context) {
		this.context = context;
	}

	// 获取验证码
	public void getVerifyCode(String account) {
		// Passes "0" where ResetPwPresenter passes "1" in the same call.
		ReqParams params = RequestEngine.getInstance().getPhoneVerification(context, account, "0");
		// These endpoints are sent with a null access token, as no login exists yet.
		RequestEngine.getInstance().sendRequest(context, "public/getPhoneVerification", null, params, this);
	}

	public void register(String account, String code, String enterpriseName, String pw) {
		UiUtil.showRoundProcessDialog(context, true);
		this.account = account;
		this.pw = pw;
		ReqParams params = RequestEngine.getInstance().register(context, account, code, "0", enterpriseName, pw);
		RequestEngine.getInstance().sendRequest(context, "public/mRegister", null, params, this);
	}

	private void login(String account, String pw) {
		ReqParams params = RequestEngine.getInstance().login(context, account, pw);
		RequestEngine.getInstance().sendRequest(context, "public/mlogin", null, params, this);
	}

	@Override
	public void onSuccess(String apiName, String data) {
		// One callback serves three requests, so apiName picks the branch.
		switch (apiName) {
		case "public/mlogin":
			if (!StringUtils.isEmpty(data)) {
				try {
					AccountInfo info = GsonUtils.getInstance().changeGsonToBean(data, AccountInfo.class);
					AccountInfoDBHelper accountInfoDBHelper = AccountInfoDBHelper.getInstance(context);
					// The exists check decides between update and save, keeping one stored row per
					// account id.
					accountInfoDBHelper.createData(context);
					if (info != null) {
						YxbApplication.setAccountInfo(info);
						if (accountInfoDBHelper.isExistAccountForId(info.getId())) {
							accountInfoDBHelper.updateAccountInfo(info);
						} else {
							accountInfoDBHelper.saveAccountInfo(info);
						}

						// The MD5 digest of the password kept from register is passed to
						// loginToEaseMob along with the account's easemob user.
						String pwd = CipherUtils.md5(pw);
						iViewRegister.loginToEaseMob(info.getEasemobUser(), pwd);
						iViewRegister.goToActivity(new Intent(context, MainActivity.class));
						iViewRegister.finishActivity();
					}
				} catch (Exception e) {
					UiUtil.showToast(context, context.getString(R.string.pmt_data_parse_ex));
				}
			} else {
				iViewRegister.createConfirmDialog(context.getString(R.string.dlg_title_note),
						context.getString(R.string.pmt_login_fail), context.getString(R.string.sure), null);
			}
			break;

		case "public/mRegister":
			// Auto-login runs only when both fields are set; otherwise a successful registration
			// triggers nothing further.
			if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(pw)) {
				login(account, pw);
			}
			break;

		case "public/getPhoneVerification":
			UiUtil.showToast(context, context.getString(R.string.pmt_get_verify_code_success));
			iViewRegister.showCountdown();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String apiName, String errorCode, String message) {
		switch (apiName) {
		case "public/mlogin":
			iViewRegister.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
					context.getString(R.string.sure), null);
			break;

		case "public/mRegister":
			iViewRegister.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
					context.getString(R.string.sure), null);
			break;

		case "public/getPhoneVerification":
			// A failed code request restores the get-code label and its blue color before the
			// error dialog appears.
			iViewRegister.setTvGetCode(context.getString(R.string.text_get_verify_code),
					context.getResources().getColor(R.color.c_emphasize_blue), true);
			iViewRegister.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
					context.getString(R.string.sure), null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		// Runs for every request, including code requests that never showed a dialog.
		UiUtil.dismissProcessDialog();
		Log.i("onFinish");
	}

	@Override
	public void initData() {
		iViewRegister = mViewRef.get();
	}

}
