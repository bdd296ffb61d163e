/*
 * Base for the app's screens on top of KJActivity. Every setContentView variant removes the title
 * bar first, initData registers the activity with ActivityHelper and onDestroy removes it, and
 * initWidget tints the status bar unless isChangeStatus is false. It also holds the shared
 * confirm-dialog helper and a lazily built progress dialog, offers version-checked drawable and
 * color lookups, and answers an "auth_error" confirmation by wiping the stored login and opening
 * LoginActivity.
 */
package com.evlerio.yxb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;

import org.kymjs.kjframe.KJActivity;

public abstract class BaseActivity extends KJActivity implements ISimpleDialogSureListener {

    public AlertDialogHelper mAlertDialogHelper;
    protected Dialog progressDialog;


    /**
     * 是否需要改变状态栏的颜色
     */
    protected boolean isChangeStatus;

    @Override
    public void setRootView() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // requestWindowFeature has to come before any content is set, because Android rejects
        // window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    @Override
    public void initData() {
        super.initData();
        // The flag is set here, before initWidget reads it; a subclass that wants no status bar
        // tint must set it false after calling super.initData().
        isChangeStatus = true;
        // 将此Activity加入Helper栈
        ActivityHelper.getInstance().pushActivity(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (isChangeStatus)
            UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
    }

    /**
     * 针对5.0以上SDK获取Drawable的新方法
     */
    public Drawable getDrawableById(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getDrawable(id);
        } else {
            return getResources().getDrawable(id);
        }
    }

    /**
     * 针对6.0以上SDK获取Color的新方法
     */
    public int getColorById(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(id);
        } else {
            return getResources().getColor(id);
        }
    }

    private boolean isCanncel;

    /**
     * 显示进度对话框
     *
     * @param isCancel 对话框是否可取消
     */
    public void showRoundProcessDialog(boolean isCancel) {
        if (progressDialog == null) {
            // Built once and reused for the life of the activity; onDestroy nulls it, so a later
            // call builds a new one.
            progressDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        }
        // Kept in a field so the posted Runnable can read it; if the dialog is already showing,
        // the Runnable returns early and the new cancel flag is not applied.
        isCanncel = isCancel;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) return;
                progressDialog.setCancelable(isCanncel);
                progressDialog.show();
                // The layout is set after show, once the AlertDialog has built its own content, so
                // the loading view replaces that content.
                progressDialog.setContentView(R.layout.loading_process_dialog_icon);
            }
        });
    }

    public void dismissProcessDialog() {
        // Skipped while finishing, because onDestroy dismisses the dialog in that case.
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.getInstance().removeActivity(this);
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onSured(String tag) {
        switch (tag) {
            case "auth_error":
                // Clearing the flag lets a later auth error show its dialog again; all other tags
                // are ignored.
                YxbApplication.isShowingAuthErrorDlg = false;
                reLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 重新登录
     */
    public void reLogin() {
        SharedPreferencesHelper.clear(this); // 清空本地存储
        AccountInfoDBHelper mDBHelper = AccountInfoDBHelper.getInstance(this);
        mDBHelper.createData(this);
        // Needs a current account, since its id is read to delete the stored row.
        mDBHelper.deleteAccountInfo(YxbApplication.getAccountInfo().getId());
        YxbApplication.setAccountInfo(null);
        YxbApplication.setContactsList(null);
        // Stored preferences, the account row and the globals are all wiped before the tracked
        // activities are cleared and LoginActivity starts; this activity then finishes itself.
        ActivityHelper.getInstance().clearActivitys();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so no particular focused view has to be passed
            // in.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
