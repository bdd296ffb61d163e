/*
 * Runs the registration screen, which collects a phone account, an SMS verification code, a
 * password entered twice and a company name. One shared text watcher re-checks all five fields on
 * every edit and turns the title-bar "next step" button on or off. "Get code" checks the account,
 * greys out its button and asks the presenter for a code. showCountdown then starts a
 * CountdownUtil that posts ticks to MyHandler, which shows the remaining seconds and restores the
 * button at zero. "Next step" runs inputCheck, hashes the password with MD5 and passes everything
 * to the presenter's register call.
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
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.evlerio.yxb.R;
import com.evlerio.yxb.iView.IViewRegister;
import com.evlerio.yxb.presenter.RegisterPresenter;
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
 * 注册页面
 *
 * @ClassName: RegisterActivity
 */
public class RegisterActivity extends MVPBaseActivity<IViewRegister, RegisterPresenter> implements IViewRegister {

    /**
     * Message `what` value that showCountdown gives to CountdownUtil; MyHandler.handleMessage acts
     * only on messages carrying this value.
     */
    private static final int HANDLER_MSG_CHANGE_COUNT = 0X101;//获取验证码控制句柄
    /**
     * Number of seconds passed to startCountdown; the handler shows the seconds left in the resend
     * text until the count reaches zero.
     */
    private static final int SMS_WAIT_TIME = 60; //注册验证码等待时间60s
    /**
     * The running countdown, if any. showCountdown replaces it and onDestroy closes it, so at most
     * one timer posts to the handler.
     */
    private CountdownUtil mCountdownUtil;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.tv_get_verify_code, click = true)
    private TextView tvGetVerifyCode;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.cib_account)
    private ComponentInputBox cibAccount;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.cib_verify_code)
    private ComponentInputBox cibVerifyCode;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.pib_pw)
    private PwInputBox pibPw;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.pib_confirm_pw)
    private PwInputBox pibConfirmPw;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.cib_company_name)
    private ComponentInputBox cibCompanyName;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.tv_left_text, click = true)
    private TextView tvLeftText;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;

    @SuppressWarnings("unchecked")
    @BindView(id = R.id.tv_right_text, click = true)
    private TextView tvRightText;

    /**
     * Holds the inner EditTexts of the five input boxes in form order. It is filled at the end of
     * initWidget and passed whole to setTitleRightView on every text change.
     */
    private EditText ets[] = new EditText[5];
    /**
     * Built when the field is initialised and bound to this activity through a SoftReference
     * inside MyHandler.
     */
    private MyHandler handler = new MyHandler(RegisterActivity.this);

    @Override
    protected RegisterPresenter createdPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_register);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
        mAlertDialogHelper = new AlertDialogHelper(this);

        tvMiddleTitle.setVisibility(View.GONE);

        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(getString(R.string.cancel));
        tvLeftText.setTextColor(getColorById(R.color.c_emphasize_blue));

        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.next_step));
        // Starts in the not-clickable colour; setTitleRightView switches it to emphasize blue only
        // once the whole form passes the integrity check.
        tvRightText.setTextColor(getColorById(R.color.c_not_click_text));

        /**
         * 账号输入框
         */
        cibAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibAccount.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibAccount.setSingleLine();
        // Caps the account at 11 digits; the phone-format check itself happens later in
        // Util.isPhone.
        cibAccount.setMaxLength(11);
        cibAccount.setHint(getString(R.string.hint_input_account));
        cibAccount.setHintTextColor(R.color.c_hint_text);

        /**
         * 验证码输入框
         */
        cibVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibVerifyCode.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibVerifyCode.setSingleLine();
        cibVerifyCode.setMaxLength(6);
        cibVerifyCode.setHint(getString(R.string.hint_input_verify_code));
        cibVerifyCode.setHintTextColor(R.color.c_hint_text);

        cibVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibVerifyCode.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibVerifyCode.setSingleLine();
        cibVerifyCode.setMaxLength(6);
        cibVerifyCode.setHint(getString(R.string.hint_input_verify_code));
        cibVerifyCode.setHintTextColor(R.color.c_hint_text);

        /*
         * 密码输入框
         */
        pibPw.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        pibPw.setSingleLine();
        // 18 characters at most; inputCheck adds a minimum of 6, so accepted passwords are 6 to 18
        // characters long.
        pibPw.setMaxLength(18);
        pibPw.setHint(getString(R.string.hint_input_pw));
        pibPw.setHintTextColor(R.color.c_hint_text);
        pibPw.setViewPassword(false);

        /*
         * 确认密码框
         */
        pibConfirmPw.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        pibConfirmPw.setSingleLine();
        pibConfirmPw.setMaxLength(18);
        pibConfirmPw.setHint(getString(R.string.hint_input_confirm_pw));
        pibConfirmPw.setHintTextColor(R.color.c_hint_text);
        pibConfirmPw.setViewPassword(false);

        /**
         * 公司名称输入框
         */
        cibCompanyName.setInputType(InputType.TYPE_CLASS_TEXT);
        // The last field uses DONE, while every earlier box uses NEXT to move on.
        cibCompanyName.setImeOPtions(EditorInfo.IME_ACTION_DONE);
        cibCompanyName.setSingleLine();
        cibCompanyName.setMaxLength(100);
        cibCompanyName.setHint(getString(R.string.hint_input_company_name));
        cibCompanyName.setHintTextColor(R.color.c_hint_text);

        // The array is filled before the watchers are attached, so the first afterTextChanged
        // already sees all five fields.
        ets[0] = cibAccount.getInputBoxEditText();
        ets[1] = cibVerifyCode.getInputBoxEditText();
        ets[2] = pibPw.getInputBoxEditText();
        ets[3] = pibConfirmPw.getInputBoxEditText();
        ets[4] = cibCompanyName.getInputBoxEditText();

        // One watcher instance serves all five boxes, so an edit in any of them re-evaluates the
        // whole form.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        cibAccount.setTextWatcher(myTextWatcher);
        cibVerifyCode.setTextWatcher(myTextWatcher);
        pibPw.setTextWatcher(myTextWatcher);
        pibConfirmPw.setTextWatcher(myTextWatcher);
        cibCompanyName.setTextWatcher(myTextWatcher);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        /*获取验证码*/
            case R.id.tv_get_verify_code:
                // 1.判断账号是否为空
                if (StringUtils.isEmpty(getEtAccount())) {
                    UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_account));
                    setCibFocus(cibAccount);
                    break;
                }
                // 2.判断账号是否为手机号格式
                if (!Util.isPhone(getEtAccount())) {
                    UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_check_account));
                    setCibFocus(cibAccount);
                    break;
                }

                // 3.获取验证码
                setTvGetCode(getString(R.string.text_getting), getResources().getColor(R.color.c_not_click_view_bg), false);
                mPresenter.getVerifyCode(getEtAccount());
                break;
            case R.id.tv_left_text:
                // Hides the keyboard before the activity closes.
                hideSoftInputFromWindow();
                finishActivity();
                break;
            case R.id.tv_right_text:
                //先判断表单是否填写完成
                String account = getEtAccount();
                String verifyCode = cibVerifyCode.getText();
                String pw = getEtPw();
                String confirmPw = pibConfirmPw.getText();
                String companyName = cibCompanyName.getText();
                if (inputCheck(account, verifyCode, pw, confirmPw, companyName)) {
                    // Only the MD5 digest of the password reaches the presenter; the plain
                    // password and its confirmation stay in local variables.
                    String encryptionPW = CipherUtils.md5(pw);//加密密码
                    mPresenter.register(account, verifyCode, companyName, encryptionPW);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检验输入信息的合法性
     *
     * @param account       输入的账号
     * @param verifyCode    输入的验证码
     * @param pw            输入的密码
     * @param confirmPw     确认密码
     * @param companyName   公司名称
     * @return 全部校验通过时为 true
     */
    private boolean inputCheck(String account, String verifyCode, String pw, String confirmPw, String companyName) {
        // Runs the checks in a fixed order and stops at the first failure, showing one toast and
        // focusing the box at fault, so the user sees one error at a time.
        boolean isValid = false;
        // 1.检验账号
        if (StringUtils.isEmpty(account)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_account));
            setCibFocus(cibAccount);
            return isValid;
        }
        if (!Util.isPhone(account)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_check_account));
            setCibFocus(cibAccount);
            return isValid;
        }
        // 2.校验验证码
        if (StringUtils.isEmpty(verifyCode)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_verify_code));
            setCibFocus(cibVerifyCode);
            return isValid;
        }
        // 3.校验密码
        if (StringUtils.isEmpty(pw)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_pw));
            setPibFocus(pibPw);
            return isValid;
        }
        // For example, "12345" (5 characters) fails here. Together with the max length of 18, this
        // is the full length rule.
        if (pw.length() < 6) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_check_pw_error));
            setPibFocus(pibPw);
            return isValid;
        }
        // 4.校验确认密码
        if (StringUtils.isEmpty(confirmPw)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_confirm_pw));
            setPibFocus(pibConfirmPw);
            return isValid;
        }
        // 5.校验公司名称
        if (StringUtils.isEmpty(companyName)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_company_name));
            setCibFocus(cibCompanyName);
            return isValid;
        }

        /**
         * 以上合法性校验全部通过，进行如下字段匹对
         */
        if (!pw.equals(confirmPw)) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_check_pw));
            setPibFocus(pibPw);
            return isValid;
        }

        // Accepts one or more ASCII digits or letters, ASCII round or square brackets, full-width
        // 【】（）, or characters in U+4E00–U+9FA5. For example, "测试公司(A)" passes, while "A-B" or a
        // name with a space fails.
        if (!companyName.matches("^[0-9a-zA-Z\\(\\)\\[\\]【】（）\\u4E00-\\u9FA5]+$")) {
            UiUtil.showToast(RegisterActivity.this, getString(R.string.pmt_input_company_name_error));
            setCibFocus(cibCompanyName);
            return isValid;
        }

        isValid = true;
        return isValid;
    }

    /**
     * Focuses the box and puts the cursor after its existing text, so the user can keep typing
     * where the text ends.
     */
    private void setCibFocus(ComponentInputBox cib) {
        cib.getFocus();
        cib.setSelection(cib.getContentLength());
    }

    private void setPibFocus(PwInputBox pib) {
        pib.getFocus();
        pib.setSelection(pib.getContentLength());
    }

    /**
     * Turns the title's right button on (enabled, clickable, blue) only when
     * UiUtil.formIntegrityVerification accepts every given field; otherwise it is disabled and
     * greyed.
     */
    private void setTitleRightView(EditText... editTexts) {
        if (UiUtil.formIntegrityVerification(editTexts)) {
            tvRightText.setEnabled(true);
            tvRightText.setClickable(true);
            tvRightText.setTextColor(getColorById(R.color.c_emphasize_blue));
        } else {
            tvRightText.setEnabled(false);
            tvRightText.setClickable(false);
            tvRightText.setTextColor(getColorById(R.color.c_not_click_text));
        }
    }

    /**
     * TextWatcher
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the next-step state from all five fields, not just the one that changed.
            if (ets != null) {
                setTitleRightView(ets);
            }
        }
    }

    /**
     * 获取账号
     */
    @Override
    public String getEtAccount() {
        return cibAccount.getText();
    }

    /**
     * 获取密码
     */
    @Override
    public String getEtPw() {
        return pibPw.getText();
    }

    /**
     * 获取验证码按钮的显示状态
     */
    @Override
    public void setTvGetCode(String text, int bgColor, boolean isEnable) {
        // Sets text, background and enabled state together. The click handler, the countdown ticks
        // and IViewRegister callers all rely on this one method.
        tvGetVerifyCode.setText(text);
        tvGetVerifyCode.setBackgroundColor(bgColor);
        tvGetVerifyCode.setEnabled(isEnable);
    }

    /**
     * 错误提示框
     */
    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * 获取验证码倒计时
     */
    @Override
    public void showCountdown() {
        // Closes any earlier timer before starting a new one, so a second code request does not
        // leave two timers posting ticks.
        if (mCountdownUtil != null) {
            mCountdownUtil.closeTimer();
            mCountdownUtil = null;
        }

        // The handler casts msg.obj to Integer, so each tick message must carry the remaining
        // count as an Integer.
        mCountdownUtil = new CountdownUtil(handler, HANDLER_MSG_CHANGE_COUNT);
        mCountdownUtil.startCountdown(SMS_WAIT_TIME);
    }

    @Override
    public void loginToEaseMob(String easeMobUser, String pw) {
        // call login method
        EMClient.getInstance().login(easeMobUser, pw, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a successful login, loads all groups and conversations into the
                        // chat client.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A login failure only shows the SDK's error message as a toast; the
                        // screen itself is not changed.
                        UiUtil.showToast(RegisterActivity.this, message);
                    }
                });
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void goToActivity(Intent intent) {
        startActivity(intent);
    }

    private static class MyHandler extends Handler {
        /**
         * get() returns null once the activity has been reclaimed, and handleMessage then ignores
         * the message.
         */
        SoftReference<RegisterActivity> reference;

        public MyHandler(RegisterActivity registerActivity) {
            reference = new SoftReference<RegisterActivity>(registerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity aty = reference.get();
            if (aty != null) {
                switch (msg.what) {
                    case HANDLER_MSG_CHANGE_COUNT:
                        // A positive count shows the resend text with that number on a grey,
                        // disabled button; for example, obj 42 formats text_resend with 42. Zero
                        // or below closes the timer and restores the "get code" button.
                        if ((Integer) msg.obj >= 0 && (Integer) msg.obj != 0) {

                            aty.setTvGetCode(String.format(aty.getString(R.string.text_resend), ((Integer) msg.obj)),
                                    aty.getResources().getColor(R.color.c_not_click_view_bg), false);
                            // Clickability is set apart from the enabled state, because the view
                            // is bound with click = true.
                            aty.tvGetVerifyCode.setClickable(false);
                        } else {
                            // The final tick closes the timer, but the field keeps the instance
                            // until showCountdown or onDestroy clears it.
                            if (aty.mCountdownUtil != null) {
                                aty.mCountdownUtil.closeTimer();
                            }
                            aty.tvGetVerifyCode.setClickable(true);
                            aty.tvGetVerifyCode.setVisibility(View.VISIBLE);
                            aty.setTvGetCode(aty.getString(R.string.text_get_verify_code),
                                    aty.getResources().getColor(R.color.c_emphasize_blue), true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Stops the timer before the activity is destroyed, so no further ticks reach views that
        // are gone.
        if (mCountdownUtil != null) {
            mCountdownUtil.closeTimer();
            mCountdownUtil = null;
        }
        super.onDestroy();
    }

}
