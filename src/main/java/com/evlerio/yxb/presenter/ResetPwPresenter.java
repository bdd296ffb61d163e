/*
 * Resets a password with a verification code: getVerifyCode asks "public/getPhoneVerification" for
 * a code, and resetPw sends account, code and new password to "public/modifyPwd". The presenter is
 * its own callback and branches on apiName. A successful reset clears saved preferences, the
 * stored account row, the in-memory account, update info and contacts, closes tracked activities
 * and opens the login screen, so the user must sign in again.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.content.Intent;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.iView.IViewResetPw;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.evlerio.yxb.util.UiUtil;

/**
 * 重置密码View控制器
 */
public class ResetPwPresenter extends BasePresenter<IViewResetPw> implements ActionCallBack {

	private Context context;
	private IViewResetPw iViewResetPw;

	public ResetPwPresenter(Context context) {
		this.context = context;
	}

	// 获取验证码
	public void getVerifyCode(String account) {
		// Passes "1" where RegisterPresenter passes "0" in the same call.
		ReqParams params = RequestEngine.getInstance().getPhoneVerification(context, account, "1");
		RequestEngine.getInstance().sendRequest(context, "public/getPhoneVerification", null, params, this);
	}

	public void resetPw(String account, String code, String pw) {
		// The same "1" is sent here as in getVerifyCode.
		ReqParams params = RequestEngine.getInstance().changepwdModifyPwd(context, account, code, "1", pw);
		RequestEngine.getInstance().sendRequest(context, "public/modifyPwd", null, params, this);
	}

	@Override
	public void onSuccess(String apiName, String data) {
		switch (apiName) {
		case "public/getPhoneVerification":
			UiUtil.showToast(context, context.getString(R.string.pmt_get_verify_code_success));
			iViewResetPw.showCountdown();
			break;

		case "public/modifyPwd":
			// Clearing preferences first means nothing saved from the old session survives the
			// reset.
			SharedPreferencesHelper.clear(context);
			AccountInfoDBHelper accountInfoDBHelper = AccountInfoDBHelper.getInstance(context);
			accountInfoDBHelper.createData(context);
			// The account id must be read before setAccountInfo(null) below. Swapping these lines
			// would throw a NullPointerException.
			// From the login screen (forgotten password) no account is stored.
			if (YxbApplication.getAccountInfo() != null) {
				accountInfoDBHelper.deleteAccountInfo(YxbApplication.getAccountInfo().getId());
			}
			// After these three lines no session state is left in YxbApplication for the login
			// screen to pick up.
			YxbApplication.setAccountInfo(null);
			YxbApplication.sysUpdateInfo = null;
			YxbApplication.setContactsList(null);
			// Tracked activities are cleared before the login screen starts, and this screen is
			// then finished too.
			ActivityHelper.getInstance().clearActivitys();
			context.startActivity(new Intent(context, LoginActivity.class));
			iViewResetPw.finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String apiName, String errorCode, String message) {
		switch (apiName) {
		case "public/getPhoneVerification":
			// A failed code request restores the get-code label and its blue color before the
			// error dialog.
			iViewResetPw.setTvGetCode(context.getString(R.string.text_get_verify_code),
					context.getResources().getColor(R.color.c_emphasize_blue), true);
			iViewResetPw.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
					context.getString(R.string.sure), null);
			break;

		case "public/modifyPwd":
			iViewResetPw.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
					context.getString(R.string.sure), null);
			break;

		default:
			break;
		}
	}

	/**
	 * Left empty because this presenter never shows a process dialog.
	 */
	@Override
	public void onFinish() {

	}

	@Override
	public void initData() {
		iViewResetPw = mViewRef.get();
	}

}
