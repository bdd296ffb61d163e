/*
 * Runs a password-reset screen with four input boxes: account, SMS code, new password and
 * confirmation. One shared text watcher re-checks all four boxes after every edit and switches the
 * title bar's commit text between active and inactive. Tapping the code button checks the account,
 * disables the button and asks the presenter for a code. The showCountdown callback then starts a
 * CountdownUtil whose ticks reach MyHandler, which relabels the button each tick and restores it
 * at zero. Commit runs inputCheck, MD5-hashes the new password and hands account, code and hash to
 * the presenter's resetPw.
 */
package com.evlerio.yxb.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.iView.IViewResetPw;
import com.evlerio.yxb.presenter.ResetPwPresenter;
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
 * 重置密码页
 */
public class ResetPwActivity extends MVPBaseActivity<IViewResetPw, ResetPwPresenter> implements IViewResetPw {

    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(id = R.id.tv_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.tv_right_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.cib_account)
    private ComponentInputBox cibAccount;
    @BindView(id = R.id.cib_verify_code)
    private ComponentInputBox cibVerifyCode;
    @BindView(id = R.id.pib_confirm_pw)
    private PwInputBox pibConfirmPw;
    @BindView(id = R.id.pib_pw)
    private PwInputBox pibPw;
    @BindView(id = R.id.tv_get_verify_code, click = true)
    private TextView tvGetVerifyCode;

    /**
     * The running countdown. showCountdown replaces it, onDestroy closes it, and MyHandler closes
     * it once the count reaches zero.
     */
    private CountdownUtil mCountdownUtil;
    /**
     * Message code that CountdownUtil is told to use; MyHandler acts on no other value.
     */
    private static final int HANDLER_MSG_CHANGE_COUNT = 0X101;
    /**
     * Seconds passed to startCountdown; each remaining count is formatted into the resend label.
     */
    private static final int SMS_WAIT_TIME = 60;

    /**
     * Filled in initWidget in box order and read by the text watcher; until then every entry is
     * null.
     */
    private EditText[] ets = new EditText[4];
    /**
     * Created with the activity so it already exists when the first countdown starts; it holds the
     * activity only through a SoftReference.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_reset_pw);
    }

    @Override
    protected ResetPwPresenter createdPresenter() {
        // Stored in mPresenter as well as returned, so the click handlers can call it directly.
        mPresenter = new ResetPwPresenter(this);
        return mPresenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
        // createConfirmDialog uses this helper, so it must exist before the presenter asks for a
        // dialog.
        mAlertDialogHelper = new AlertDialogHelper(this);

        tvMiddleTitle.setVisibility(View.GONE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(getString(R.string.cancel));
        tvLeftText.setTextColor(getColorById(R.color.c_emphasize_blue));
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.commit));
        // Only the colour is set here; enabled and clickable state change first in
        // setTitleRightView, when the watcher fires.
        tvRightText.setTextColor(getColorById(R.color.c_not_click_text));

        cibAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibAccount.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibAccount.setSingleLine();
        // Numeric keyboard and a cap of 11 characters; the account is checked with Util.isPhone,
        // not by length.
        cibAccount.setMaxLength(11);
        cibAccount.setHint(getString(R.string.hint_input_account));
        cibAccount.setHintTextColor(R.color.c_hint_text);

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

        pibPw.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        pibPw.setSingleLine();
        // The 18-character cap plus the minimum of 6 in inputCheck gives an accepted length of 6
        // to 18.
        pibPw.setMaxLength(18);
        pibPw.setHint(getString(R.string.hint_input_pw));
        pibPw.setHintTextColor(R.color.c_hint_text);
        pibPw.setViewPassword(false);

        pibConfirmPw.setImeOPtions(EditorInfo.IME_ACTION_DONE);
        pibConfirmPw.setSingleLine();
        pibConfirmPw.setMaxLength(18);
        pibConfirmPw.setHint(getString(R.string.hint_input_confirm_pw));
        pibConfirmPw.setHintTextColor(R.color.c_hint_text);
        pibConfirmPw.setViewPassword(false);

        ets[0] = cibAccount.getInputBoxEditText();
        ets[1] = cibVerifyCode.getInputBoxEditText();
        ets[2] = pibPw.getInputBoxEditText();
        ets[3] = pibConfirmPw.getInputBoxEditText();

        // A single watcher serves all four boxes, so an edit in any box re-evaluates the whole
        // form.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        cibAccount.setTextWatcher(myTextWatcher);
        cibVerifyCode.setTextWatcher(myTextWatcher);
        pibPw.setTextWatcher(myTextWatcher);
        pibConfirmPw.setTextWatcher(myTextWatcher);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ets != null) {
                setTitleRightView(ets);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_left_text:
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                hideSoftInputFromWindow();
                finishActivity();
                break;
            case R.id.tv_right_text:
                String account = cibAccount.getText();
                String verifyCode = cibVerifyCode.getText();
                String pw = pibPw.getText();
                String confirmPw = pibConfirmPw.getText();
                // On failure inputCheck has already shown a toast and moved focus, so nothing more
                // happens here.
                if (inputCheck(account, verifyCode, pw, confirmPw)) {
                    // Only the MD5 hash reaches the presenter; the plain password and the
                    // confirmation stay in this method.
                    String encryptionPW = CipherUtils.md5(pw);

                    mPresenter.resetPw(account, verifyCode, encryptionPW);
                }
                break;
            case R.id.tv_get_verify_code:
                // Repeats only the two account checks from inputCheck, so a code can be requested
                // before the other boxes are filled.
                if (StringUtils.isEmpty(cibAccount.getText().toString())) {
                    UiUtil.showToast(this, getString(R.string.pmt_input_account));
                    setCibFocus(cibAccount);
                } else if (!Util.isPhone(cibAccount.getText().toString())) {
                    UiUtil.showToast(this, getString(R.string.pmt_check_account));
                    setCibFocus(cibAccount);
                } else {
                    // Greys and disables the button with a "getting" label until the presenter
                    // replies through setTvGetCode or showCountdown.
                    setTvGetCode(getString(R.string.text_getting), getResources().getColor(R.color.c_not_click_view_bg), false);
                    mPresenter.getVerifyCode(cibAccount.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one toast appears.
     * Example: valid account, empty code and password "123" reports only the missing code. A
     * mismatch between the two passwords puts focus back on the first password box.
     */
    private boolean inputCheck(String account, String verifyCode, String pw, String confirmPw) {
        boolean result = false;
        if (StringUtils.isEmpty(account)) {
            UiUtil.showToast(this, getString(R.string.pmt_input_account));
            setCibFocus(cibAccount);
        } else if (!Util.isPhone(account)) {
            UiUtil.showToast(this, getString(R.string.pmt_check_account));
            setCibFocus(cibAccount);
        } else if (StringUtils.isEmpty(verifyCode)) {
            UiUtil.showToast(this, getString(R.string.pmt_input_verify_code));
            setCibFocus(cibVerifyCode);
        } else if (StringUtils.isEmpty(pw)) {
            UiUtil.showToast(this, getString(R.string.pmt_input_pw));
            setPibFocus(pibPw);
        } else if (pw.length() < 6) {
            UiUtil.showToast(this, getString(R.string.pmt_check_pw_error));
            setPibFocus(pibPw);
        } else if (StringUtils.isEmpty(confirmPw)) {
            UiUtil.showToast(this, getString(R.string.pmt_input_confirm_pw));
            setPibFocus(pibConfirmPw);
        } else if (!pw.equals(confirmPw)) {
            UiUtil.showToast(this, getString(R.string.pmt_check_pw));
            setPibFocus(pibPw);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Focuses the box and puts the caret after its last character so typing continues at the end.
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
     * 设置标题栏右侧按钮是否可用
     *
     * @param editTexts 需全部填写的输入框
     */
    private void setTitleRightView(EditText... editTexts) {
        // UiUtil.formIntegrityVerification decides if every box is filled. If so, the commit text
        // becomes enabled, clickable and blue; otherwise it becomes disabled, unclickable and
        // grey.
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

    @Override
    public void setTvGetCode(String text, int bgColor, boolean isEnable) {
        tvGetVerifyCode.setText(text);
        tvGetVerifyCode.setBackgroundColor(bgColor);
        tvGetVerifyCode.setEnabled(isEnable);
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * 显示倒计时
     */
    @Override
    public void showCountdown() {
        // Any earlier timer is closed first, so two countdowns never post ticks to the same
        // handler.
        if (mCountdownUtil != null) {
            mCountdownUtil.closeTimer();
            mCountdownUtil = null;
        }
        mCountdownUtil = new CountdownUtil(handler, HANDLER_MSG_CHANGE_COUNT);
        mCountdownUtil.startCountdown(SMS_WAIT_TIME);
    }

    @Override
    protected void onDestroy() {
        // The timer is closed before the activity is torn down, so its ticks stop once the screen
        // is gone.
        if (mCountdownUtil != null) {
            mCountdownUtil.closeTimer();
            mCountdownUtil = null;
        }
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Reaches the activity through a SoftReference; if the reference has been cleared, incoming
     * messages are dropped.
     */
    private static class MyHandler extends Handler {
        SoftReference<ResetPwActivity> reference;

        public MyHandler(ResetPwActivity resetPwActivity) {
            reference = new SoftReference<ResetPwActivity>(resetPwActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetPwActivity aty = reference.get();
            if (aty != null) {
                switch (msg.what) {
                    case HANDLER_MSG_CHANGE_COUNT:
                        // A positive count, such as 60, shows the resend label with that number
                        // and keeps the button disabled. A count of 0 or below goes to the else
                        // branch.
                        if ((Integer) msg.obj >= 0 && (Integer) msg.obj != 0) {
                            aty.setTvGetCode(String.format(aty.getString(R.string.text_resend), msg.obj), aty.getResources().getColor(R.color.c_not_click_view_bg), false);
                            aty.tvGetVerifyCode.setClickable(false);
                        } else {
                            // At zero the timer is closed, and the button regains its original
                            // label, blue background and enabled state.
                            if (aty.mCountdownUtil != null) {
                                aty.mCountdownUtil.closeTimer();
                            }
                            aty.tvGetVerifyCode.setClickable(true);
                            aty.tvGetVerifyCode.setVisibility(View.VISIBLE);
                            aty.setTvGetCode(aty.getString(R.string.text_get_verify_code), aty.getResources().getColor(R.color.c_emphasize_blue), true);
                        }
                        break;
                }
            }
        }
    }
}
