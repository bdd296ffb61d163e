/*
 * Handles the phone number change screen with three independent requests. They check the account
 * with a phone number and password, send a verification code to the new number, and submit the new
 * number with its code. Each request builds its own parameter object and SimpleActionCallBack and
 * reports to the view taken in initData, which has to be called first. Failures follow one
 * pattern: "000777" goes to authError, and anything else to a one-button confirm dialog.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewEditMobile;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsChangePhoneNumber;
import com.evlerio.yxb.params.ReqParamsVerifyAccount;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class EditMobilePresenter extends BasePresenter<IViewEditMobile> {

    private Context mContext;
    private IViewEditMobile iViewEditMobile;

    public EditMobilePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void initData() {
        this.iViewEditMobile = getView();
    }

    /**
     * phoneNumber and newPw go straight into ReqParamsVerifyAccount. On success the view only
     * refreshes; the number is not changed by this call.
     */
    public void verifyAccount(String phoneNumber, String newPw) {
        ReqParamsVerifyAccount verifyAccountParams = new ReqParamsVerifyAccount(mContext, phoneNumber, newPw);
        RequestEngine.getInstance().sendRequest(mContext, "m/sys/verifyAccount", YxbApplication.getAccountInfo().getAccessToken(), verifyAccountParams,
                new SimpleActionCallBack(mContext) {
                    @Override
                    public void onSuccess(String action, String response) {
                        iViewEditMobile.refreshUi();
                    }

                    @Override
                    public void onFailure(String action, String errCode, String errMsg) {
                        if ("000777".equals(errCode)) {
                            authError(errMsg);
                        } else {
                            iViewEditMobile.createConfirmDialog(EditMobilePresenter.this.mContext.getString(R.string.dlg_title_note), errMsg, EditMobilePresenter.this.mContext.getString(R.string.sure), null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    public void getVerifyCode(String newPhone) {
        // The "0" argument is passed unchanged to getPhoneVerification.
        ReqParams reqGetPhoneCode = RequestEngine.getInstance().getPhoneVerification(mContext, newPhone, "0");    //获取验证码
        // Sends a null access token, unlike the other requests in this class.
        RequestEngine.getInstance().sendRequest(mContext, "public/getPhoneVerification", null, reqGetPhoneCode, new SimpleActionCallBack(mContext) {
            @Override
            public void onSuccess(String action, String response) {
                // On success, a toast confirms the send and the view starts its countdown.
                UiUtil.showToast(EditMobilePresenter.this.mContext, EditMobilePresenter.this.mContext.getString(R.string.pmt_get_verify_code_success));
                iViewEditMobile.showCountdown();
            }

            @Override
            public void onFailure(String action, String errCode, String errMsg) {
                if ("000777".equals(errCode)) {
                    authError(errMsg);
                } else {
                    // Before the dialog opens, the get-code label is reset to its default text in
                    // the emphasis blue color, with true passed as the third argument.
                    iViewEditMobile.setTvGetCode(EditMobilePresenter.this.mContext.getString(R.string.text_get_verify_code), EditMobilePresenter.this.mContext.getResources().getColor(R.color.c_emphasize_blue), true);
                    iViewEditMobile.createConfirmDialog(EditMobilePresenter.this.mContext.getString(R.string.dlg_title_note), errMsg, EditMobilePresenter.this.mContext.getString(R.string.sure), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void changePhoneNumber(String mobile, String code) {
        // mobile and code are sent as given; this class does no format check on them.
        ReqParamsChangePhoneNumber reqChangePhone = new ReqParamsChangePhoneNumber(mContext, mobile, code);
        RequestEngine.getInstance().sendRequest(mContext, "m/sys/changePhoneNumber", YxbApplication.getAccountInfo().getAccessToken(), reqChangePhone, new SimpleActionCallBack(mContext) {
            @Override
            public void onSuccess(String action, String response) {
                // Success is reported only through finishAndEditMobile.
                iViewEditMobile.finishAndEditMobile();
            }

            @Override
            public void onFailure(String action, String errCode, String errMsg) {
                if ("000777".equals(errCode)) {
                    authError(errMsg);
                } else {
                    iViewEditMobile.createConfirmDialog(EditMobilePresenter.this.mContext.getString(R.string.dlg_title_note), errMsg, EditMobilePresenter.this.mContext.getString(R.string.sure), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
