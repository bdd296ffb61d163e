/*
 * Shows the phone-number and password login screen, checks the input locally, and hands the login
 * to LoginPresenter, which answers through the IViewLogin methods (loginToEaseMob,
 * createConfirmDialog, goToActivity, finishActivity). Taps on the views bound with click = true
 * arrive in widgetClick. On a valid login, only an MD5 digest of the password, not the typed text,
 * goes to the presenter. On creation the activity registers itself with ActivityHelper and clears
 * the other tracked activities, so it becomes the only screen in that stack.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.iView.IViewLogin;
import com.evlerio.yxb.presenter.LoginPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ComponentInputBox;
import com.evlerio.yxb.view.PwInputBox;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class LoginActivity extends MVPBaseActivity<IViewLogin, LoginPresenter> implements IViewLogin {

    /**
     * The two input boxes are bound with click = false because only their text is read. The four
     * TextViews below use click = true so their taps reach widgetClick.
     */
    @BindView(id = R.id.pib_password, click = false)
    private PwInputBox pibPassword;

    @BindView(id = R.id.cib_account, click = false)
    private ComponentInputBox cibAccount;

    @BindView(id = R.id.tv_fast_experience, click = true)
    private TextView tvFastExperience;

    @BindView(id = R.id.tv_forget_pw, click = true)
    private TextView tvForgetPw;

    @BindView(id = R.id.tv_login, click = true)
    private TextView tvLogin;

    @BindView(id = R.id.tv_register, click = true)
    private TextView tvRegister;

    @Override
    protected LoginPresenter createdPresenter() {
        // MVPBaseActivity calls this to build the presenter that widgetClick later uses as
        // mPresenter. Passing this gives the presenter its IViewLogin callbacks.
        return new LoginPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_login);
        // Pushing before clearing means clearOtherActivitys keeps this activity and drops every
        // other screen ActivityHelper was tracking.
        ActivityHelper.getInstance().pushActivity(this);
        ActivityHelper.getInstance().clearOtherActivitys(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The inherited mAlertDialogHelper must exist before the presenter calls
        // createConfirmDialog, which uses it directly.
        mAlertDialogHelper = new AlertDialogHelper(this);
        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));

        cibAccount.drawableLeft(R.mipmap.ic_male_user);
        // The account box accepts digits only and at most 11 characters. The login click validates
        // the result with Util.isPhone.
        cibAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        cibAccount.setImeOPtions(EditorInfo.IME_ACTION_NEXT);
        cibAccount.showUnderline(false);
        cibAccount.setSingleLine();
        cibAccount.setMaxLength(11);
        cibAccount.setHint(getString(R.string.hint_input_account));
        cibAccount.setHintTextColor(R.color.c_hint_text);

        pibPassword.drawableLeft(R.mipmap.ic_login_lock);
        pibPassword.showUnderline(false);
        pibPassword.setImeOPtions(EditorInfo.IME_ACTION_DONE);
        pibPassword.setSingleLine();
        pibPassword.setHint(getString(R.string.hint_input_pw));
        pibPassword.setHintTextColor(R.color.c_hint_text);
        // With this cap of 18 and the minimum of 6 checked in widgetClick, accepted passwords are
        // 6 to 18 characters long.
        pibPassword.setMaxLength(18);
        pibPassword.setViewPassword(false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_forget_pw: {
                Intent intent = new Intent(this, ResetPwActivity.class);
                goToActivity(intent);
                break;
            }
            case R.id.tv_login: {
                String account = getEtAccount();
                String pw = getEtPW();
                // The checks run in order: empty account, invalid phone, empty password, short
                // password. The first failure shows a toast, focuses the offending box and breaks
                // out, so mPresenter.login is reached only when all four pass. For example, the
                // five-character password "12345" stops at the length check.
                if (StringUtils.isEmpty(account)) {
                    UiUtil.showToast(this, getString(R.string.pmt_input_account));
                    cibAccount.getFocus();
                    break;
                }
                if (!Util.isPhone(account)) {
                    UiUtil.showToast(this, getString(R.string.pmt_check_account));
                    cibAccount.getFocus();
                    // Putting the cursor at the end of the rejected number lets the user correct
                    // it without retyping.
                    cibAccount.setSelection(cibAccount.getContentLength());
                    break;
                }
                if (StringUtils.isEmpty(pw)) {
                    UiUtil.showToast(this, getString(R.string.pmt_input_pw));
                    pibPassword.getFocus();
                    break;
                }
                if (pw.length() < 6) {
                    UiUtil.showToast(this, getString(R.string.pmt_check_pw_error));
                    pibPassword.getFocus();
                    break;
                }
                // For example, "123456" is replaced by its MD5 digest string before the presenter
                // sees it.
                String encryptionPW = CipherUtils.md5(pw);

                mPresenter.login(account, encryptionPW);
                break;
            }
            case R.id.tv_register: {
                Intent intent = new Intent(this, RegisterActivity.class);
                goToActivity(intent);
                break;
            }
            case R.id.tv_fast_experience:
                // Fast experience skips every input check and leaves the rest to the presenter.
                mPresenter.fastExperience();
                break;
            default:
                break;
        }
    }

    @Override
    public String getEtAccount() {
        // Read both by widgetClick and by the presenter through IViewLogin.
        return cibAccount.getText();
    }

    @Override
    public String getEtPW() {
        return pibPassword.getText();
    }

    @Override
    public void loginToEaseMob(final String easeMobUser, final String pw) {
        Log.e("userId", easeMobUser);
        EMClient.getInstance().login(easeMobUser, pw, new EMCallBack() {
            @Override
            public void onSuccess() {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the locally stored groups and conversations into memory once the
                        // chat login succeeds.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed chat login only shows the server message; there is no retry.
                        UiUtil.showToast(LoginActivity.this, message);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void goToActivity(Intent intent) {
        // Starts the target without finishing this screen, so Back from ResetPwActivity or
        // RegisterActivity returns here.
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
