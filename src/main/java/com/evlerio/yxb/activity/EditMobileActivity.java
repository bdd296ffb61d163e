/*
 * Runs a two-step phone number change. In step one, only the password panel shows; the Next button
 * turns on once MyTextWatcher finds the fields in ets filled, and pressing it sends the MD5 of the
 * password through verifyAccount. refreshUi then switches to step two, which shows the new-number
 * and verification-code fields and swaps ets to watch both; Next there calls changePhoneNumber.
 * The get-code button validates the number and asks the presenter for a code, and showCountdown
 * runs a CountdownUtil timer whose messages MyHandler turns into button text. finishAndEditMobile
 * opens LoginActivity and closes this screen.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.iView.IViewEditMobile;
import com.evlerio.yxb.presenter.EditMobilePresenter;
import com.evlerio.yxb.util.CountdownUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ComponentInputBox;
import com.evlerio.yxb.view.PwInputBox;

import java.lang.ref.SoftReference;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 修改手机号码
 */
public class EditMobileActivity extends MVPBaseActivity<IViewEditMobile, EditMobilePresenter> implements IViewEditMobile {
    @BindView(click = true, id = R.id.tv_get_verify_code)
    private TextView tvGetVerifyCode;
    @BindView(id = R.id.pib_pw)
    private PwInputBox pibPw;
    @BindView(id = R.id.cib_account)
    private ComponentInputBox cibAccount;
    @BindView(id = R.id.cib_verify_code)
    private ComponentInputBox cibVerifyCode;
    @BindView(id = R.id.ll_new_number)
    private LinearLayout llNewNumber;
    @BindView(id = R.id.layout_register_2)
    private LinearLayout llPassWord;
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(click = true, id = R.id.tv_left_text)
    private TextView tvLeftText;
    @BindView(click = true, id = R.id.tv_right_text)
    private TextView tvRightText;

    private String mobile;
    private static final int RESULT_CODE_EDIT_MOBIIE = 1;

    /**
     * The fields that must all be filled for Next to be enabled: only the password box in step
     * one, replaced by the number and code boxes in refreshUi.
     */
    private EditText[] ets = new EditText[1];

    private CountdownUtil mCountdownUtil;
    /**
     * Seconds passed to startCountdown before a new code can be requested.
     */
    private static final int SMS_WAIT_TIME = 60;
    /**
     * The message type that CountdownUtil is given and that MyHandler matches.
     */
    private static final int HANDLER_MSG_CHANGE_COUNT = 257;
    /**
     * Created with the activity instance and holds it only through a SoftReference inside
     * MyHandler.
     */
    private MyHandler handler = new MyHandler(this);


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_edit_mobile);
    }

    @Override
    protected EditMobilePresenter createdPresenter() {
        return new EditMobilePresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The number passed by EditAccountInfoActivity under the "mobile" extra; it is null if the
        // screen was started without that extra.
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Next starts disabled and greyed out until the text watcher finds the watched fields
        // filled.
        tvRightText.setEnabled(false);
        tvRightText.setClickable(false);
        tvRightText.setTextColor(getColorById(R.color.c_not_click_text));
        llPassWord.setVisibility(View.VISIBLE);
        llNewNumber.setVisibility(View.GONE);


        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
        mAlertDialogHelper = new AlertDialogHelper(this);
        tvMiddleTitle.setVisibility(View.GONE);

        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(getString(R.string.cancel));
        tvLeftText.setTextColor(getColorById(R.color.c_emphasize_blue));

        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.next_step));
        tvRightText.setTextColor(getColorById(R.color.c_not_click_text));

        pibPw.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        pibPw.setSingleLine();
        // Input limits: up to 18 characters for the password, 11 digits for the number and 6
        // digits for the code.
        pibPw.setMaxLength(18);
        pibPw.setHint(getString(R.string.hint_input_pw));
        pibPw.setHintTextColor(R.color.c_hint_text);
        pibPw.setViewPassword(false);

        cibAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibAccount.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibAccount.setSingleLine();
        cibAccount.setMaxLength(11);
        cibAccount.setHint(getString(R.string.hint_input_account));
        cibAccount.setHintTextColor(R.color.c_hint_text);

        cibVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibVerifyCode.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibVerifyCode.setSingleLine();
        cibVerifyCode.setMaxLength(6);
        cibVerifyCode.setHint(getString(R.string.hint_input_verify_code));
        cibVerifyCode.setHintTextColor(R.color.c_hint_text);

        ets[0] = pibPw.getInputBoxEditText();

        MyTextWatcher myTextWatcher = new MyTextWatcher();
        pibPw.setTextWatcher(myTextWatcher);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                if (StringUtils.isEmpty(cibAccount.getText().toString())) {
                    UiUtil.showToast(this, getString(R.string.pmt_input_account));
                    setCibFocus(cibAccount);
                } else if (!Util.isPhone(cibAccount.getText().toString())) {
                    UiUtil.showToast(this, getString(R.string.pmt_check_account));
                    setCibFocus(cibAccount);
                } else {
                    // The button is disabled with the "getting" text while the request runs, so
                    // repeated taps cannot send more requests.
                    setTvGetCode(getString(R.string.text_getting), getResources().getColor(R.color.c_not_click_view_bg), false);
                    mPresenter.getVerifyCode(cibAccount.getText().toString());
                }
                break;
            case R.id.tv_left_text:
                finish();
                break;
            case R.id.tv_right_text:
                String password = pibPw.getText();
                String code = cibVerifyCode.getText();
                // A typed number replaces the one from the intent; while the number box is empty,
                // the intent's number is used.
                if (!StringUtils.isEmpty(cibAccount.getText())) {
                    mobile = cibAccount.getText();
                }
                // The visible panel decides the step, and the validation only runs for that step,
                // because && skips the check when the panel test fails.
                if (llPassWord.getVisibility() == View.VISIBLE && inputCheck(password)) {
                    // Only the MD5 hash of the password is passed to the presenter.
                    String encryptionPW = CipherUtils.md5(password);
                    mPresenter.verifyAccount(mobile, encryptionPW);
                } else if (llNewNumber.getVisibility() == View.VISIBLE && inputCheck(mobile, code)) {
                    mPresenter.changePhoneNumber(mobile, code);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 判断新手机号码及验证码
     *
     * @param account    新手机账号
     * @param verifyCode 验证码
     * @return true合格输入 false不合格
     */
    private boolean inputCheck(String account, String verifyCode){
        // Checks run in order: number present, number format, code present. The first failure
        // shows a toast, focuses the field and returns false. The code's length is not checked
        // here.
        if (StringUtils.isEmpty(account)) {
            UiUtil.showToast(this,getString(R.string.pmt_input_account));
            setCibFocus(cibAccount);
            return false;
        }
        if (!Util.isPhone(account)) {
            UiUtil.showToast(this,getString(R.string.pmt_check_account));
            setCibFocus(cibAccount);
            return false;
        }
        if (StringUtils.isEmpty(verifyCode)) {
            UiUtil.showToast(this,getString(R.string.pmt_input_verify_code));
            setCibFocus(cibVerifyCode);
            return false;
        }
        return true;
    }

    /**
     * 判断密码
     *
     * @param pw    密码
     * @return true合格输入 false不合格
     */
    private boolean inputCheck(String pw){
        if (StringUtils.isEmpty(pw)) {
            UiUtil.showToast(this, getString(R.string.pmt_input_pw));
            setPibFocus(pibPw);
            return false;
        } else if (pw.length() < 6) {
            UiUtil.showToast(this, getString(R.string.pmt_check_pw_error));
            setPibFocus(pibPw);
            return false;
        }
        return true;
    }

    //设置焦点为密码框
    private void setPibFocus(PwInputBox pib) {
        // Puts the cursor after the existing content so typing continues at the end.
        pib.getFocus();
        pib.setSelection(pib.getContentLength());
    }

    //设置焦点为普通的输入框
    private void setCibFocus(ComponentInputBox cib) {
        cib.getFocus();
        cib.setSelection(cib.getContentLength());
    }

    /**
     * Enables Next only when UiUtil.formIntegrityVerification accepts every given field; enabled
     * state, clickability and colour are switched together.
     */
    private void setTitleRightView(EditText... ets) {
        if (UiUtil.formIntegrityVerification(ets)) {
            tvRightText.setEnabled(true);
            tvRightText.setClickable(true);
            tvRightText.setTextColor(getColorById(R.color.c_emphasize_blue));
        } else {
            tvRightText.setEnabled(false);
            tvRightText.setClickable(false);
            tvRightText.setTextColor(getColorById(R.color.c_not_click_text));
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Uses the helper created in initWidget.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void refreshUi() {
        llPassWord.setVisibility(View.GONE);
        llNewNumber.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.finish));
        tvRightText.setTextColor(getColorById(R.color.c_not_click_text));
        // A new array replaces the password field, so from now on the watcher requires both the
        // number and the code.
        ets = new EditText[2];
        ets[0] = cibAccount.getInputBoxEditText();
        ets[1] = cibVerifyCode.getInputBoxEditText();

        MyTextWatcher myTextWatcher = new MyTextWatcher();
        cibAccount.setTextWatcher(myTextWatcher);
        cibVerifyCode.setTextWatcher(myTextWatcher);
    }

    // 改变textView的text 和 bg
    @Override
    public void setTvGetCode(String text, int bgColor, boolean isEnable) {
        tvGetVerifyCode.setText(text);
        tvGetVerifyCode.setBackgroundColor(bgColor);
        tvGetVerifyCode.setEnabled(isEnable);
    }

    @Override
    public void showCountdown() {
        // Any running timer is closed first, so a repeated request never leaves two countdowns
        // posting to the same handler.
        if (mCountdownUtil != null) {
            mCountdownUtil.closeTimer();
            mCountdownUtil = null;
        }
        mCountdownUtil = new CountdownUtil(handler, HANDLER_MSG_CHANGE_COUNT);
        mCountdownUtil.startCountdown(SMS_WAIT_TIME);
    }

    // 监听右上角按钮
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * ets is read at call time, so after refreshUi swaps the array the same watcher class
         * checks the new fields.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (ets != null) {
                setTitleRightView(ets);
            }
        }

    }

    @Override
    public void finishAndEditMobile() {
        // After the number is changed, the user is sent to the login screen and this screen
        // closes.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before destruction so no further countdown messages arrive.
        if (mCountdownUtil != null) {
            mCountdownUtil.closeTimer();
            mCountdownUtil = null;
        }
        super.onDestroy();
    }

    /**
     * A static class keeps no hidden reference to the activity, and the SoftReference lets the
     * activity be collected; messages that arrive after that are dropped.
     */
    private static class MyHandler extends Handler {
        SoftReference<EditMobileActivity> reference;

        public MyHandler(EditMobileActivity activity) {
            reference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final EditMobileActivity aty = reference.get();
            if (aty != null) {
                switch (msg.what) {
                    case HANDLER_MSG_CHANGE_COUNT:
                        // msg.obj carries the remaining seconds as an Integer, and the test passes
                        // only for values above zero. For example, 60 shows the resend text with
                        // 60 and keeps the button disabled, while 0 or a negative value closes the
                        // timer and restores the clickable get-code button.
                        if ((int) msg.obj >= 0 && (int) msg.obj != 0) {
                            aty.setTvGetCode(String.format(aty.getString(R.string.text_resend), (int) msg.obj), aty.getResources().getColor(R.color.c_not_click_view_bg), false);
                            aty.tvGetVerifyCode.setClickable(false);
                        } else {
                            if (aty.mCountdownUtil != null) {
                                aty.mCountdownUtil.closeTimer();
                            }
                            aty.tvGetVerifyCode.setClickable(true);
                            aty.tvGetVerifyCode.setVisibility(View.VISIBLE);
                            aty.setTvGetCode(aty.getString(R.string.text_get_verify_code), aty.getResources().getColor(R.color.c_emphasize_blue), true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
