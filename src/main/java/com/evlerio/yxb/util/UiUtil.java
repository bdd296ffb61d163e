/*
 * The progress dialog helpers both move onto the main thread through runOnMain before reading or
 * writing the two static fields, so the current dialog and its owning Activity are only touched
 * there. A dialog's dismiss listener clears the fields only while that dialog is still the current
 * one. The remaining helpers each stand alone: toasts, status bar color, keyboard control, form
 * checks, pull-to-refresh labels and dp-to-pixel rounding.
 */
package com.evlerio.yxb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.yxb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * 界面工具类：Toast、全局进度对话框、状态栏颜色、软键盘、下拉刷新文字、表单填写检查。
 * <p>
 * 进度对话框由本类保存（静态），请求回调（SimpleActionCallBack）不带 Context 调用
 * dismissProcessDialog() 关闭它。
 */
public class UiUtil {

    /** 当前显示的进度对话框，关闭后置空，避免持有 Activity */
    private static Dialog processDialog;
    /** processDialog 所属的 Activity */
    private static Context processOwner;

    private UiUtil() {
    }

    public static void showToast(Context context, String msg) {
        // A null context or message is dropped silently, so callers in async callbacks need no
        // check of their own.
        if (context == null || msg == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示圆角进度对话框（同一时间只有一个）
     *
     * @param context  需为 Activity，否则无法显示窗口
     * @param isCancel 是否可按返回键取消
     */
    public static void showRoundProcessDialog(final Context context, final boolean isCancel) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because an Activity can start finishing between a
                // post from a worker thread and this run; other contexts are refused because a
                // dialog window needs an Activity.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
                if (processDialog != null) {
                    // A repeat request from the same Activity while the dialog is up reuses it and
                    // only updates whether back cancels it, so dialogs do not stack.
                    if (processOwner == context && processDialog.isShowing()) {
                        processDialog.setCancelable(isCancel);
                        return;
                    }
                    // A dialog owned by another Activity, or one already hidden, is closed before
                    // the new one takes its place.
                    dismissQuietly(processDialog);
                }
                final Dialog dialog = new Dialog(context, R.style.dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(createProcessView(context));
                dialog.setCancelable(isCancel);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Dismiss callbacks are delivered later through the dialog's handler, so
                        // an old dialog closed above may report after the new one is stored; this
                        // identity check keeps that late callback from clearing the new one.
                        if (processDialog == dialog) {
                            processDialog = null;
                            processOwner = null;
                        }
                    }
                });
                processDialog = dialog;
                processOwner = context;
                dialog.show();
            }
        });
    }

    /** 关闭 showRoundProcessDialog 显示的对话框，可在任意线程调用 */
    public static void dismissProcessDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = processDialog;
                // The fields are cleared before dismissing, so the listener finds them empty and a
                // show issued afterwards is unaffected.
                processDialog = null;
                processOwner = null;
                if (dialog != null) dismissQuietly(dialog);
            }
        });
    }

    private static void dismissQuietly(Dialog dialog) {
        try {
            // Checking isShowing first skips dialogs that are already hidden, so closing twice
            // does nothing.
            if (dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException e) {
            // 所属 Activity 已销毁，窗口已不存在，无需处理
        }
    }

    private static View createProcessView(Context context) {
        int pad = dp(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth(dp(context, 110));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        layout.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView tv = new TextView(context);
        tv.setText(R.string.is_loading);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        layout.addView(tv, lp);
        return layout;
    }

    /**
     * 设置状态栏颜色（5.0 及以上）
     */
    public static void changeStatus(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // A set status bar color only shows when the window draws its own system bar background
        // and the bar is not translucent, hence one flag is cleared and the other added first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** 收起软键盘 */
    public static void closeSoftKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still identifies the window, so the
        // keyboard can be hidden anyway.
        if (focus == null) focus = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** 让输入框获得焦点（光标置于末尾）并弹出软键盘 */
    public static void popSoftKeyboard(final EditText editText) {
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the last character, for example at index 5 for "12345", so typing
        // continues the existing text.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 表单完整性检查
     *
     * @return 所有输入框都已填写（去掉首尾空白后不为空）时为 true
     */
    public static boolean formIntegrityVerification(EditText... editTexts) {
        if (editTexts == null) return false;
        for (EditText et : editTexts) {
            // A null EditText in the list also fails, and the first failing field ends the loop.
            if (et == null || et.getText() == null || et.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        // An empty argument list skips the loop and passes; only a null array fails.
        return true;
    }

    /** 设置下拉刷新各状态的提示文字 */
    public static void setRefreshLayout(Context context, ILoadingLayout loadingLayout) {
        if (context == null || loadingLayout == null) return;
        loadingLayout.setPullLabel(context.getString(R.string.is_pull_down_refresh));
        loadingLayout.setReleaseLabel(context.getString(R.string.is_refresh_start));
        loadingLayout.setRefreshingLabel(context.getString(R.string.is_refreshing));
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // plus 0.5 gives 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the work runs at once; from any other thread it is posted to the main
        // looper, where posted tasks run in posting order, so a show posted before a dismiss is
        // handled first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
