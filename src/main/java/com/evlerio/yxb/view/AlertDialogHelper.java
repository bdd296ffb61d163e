/*
 * Builds and shows three modal dialogs: a one-button confirm, a two-button prompt and a two-button
 * prompt with a text box. Each build method first closes the previous dialog, does nothing if the
 * host Activity is finishing, and sets isEdit. The first two inflate alert_dialog through
 * initDialog, while the edit variant uses CustomDialog and copies its views into the same fields.
 * A shared MyOnClickListener dispatches on view id and passes the caller's tag string, and for
 * edit dialogs the typed text, to the listener given at construction. Only the latest dialog is
 * tracked.
 */
package com.evlerio.yxb.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Description: 常用弹出框显示
 */
public class AlertDialogHelper {
    /**
     * The build methods cast this to Activity, so it must be one.
     */
    private Context context;

    /**
     * Set only by the edit constructor. The other constructors set sureListener and cancelListener
     * instead, so each helper has one kind of sure callback.
     */
    private ISimpleDialogEditSureListener editSureListener;
    private ISimpleDialogSureListener sureListener;
    private ISimpleDialogCancelListener cancelListener;

    /**
     * Replaced on every build, so dismissDialog only closes the latest one.
     */
    private Dialog dialog;
    private AlertDialog verticalDialog;

    private LinearLayout llSure;
    private View vVerticalDivider;
    private TextView tvSure;
    private TextView tvCancel;
    private EditText etContent;

    /**
     * Chooses the text-box layout in initDialog and makes the sure button refuse empty input.
     */
    private boolean isEdit;

    public AlertDialogHelper(Context context) {
        this(context, (ISimpleDialogSureListener) null, null);
    }

    public AlertDialogHelper(Context context,
                             ISimpleDialogSureListener sureListener) {
        this(context, sureListener, null);
    }

    public AlertDialogHelper(Context context, ISimpleDialogCancelListener cancelListener) {
        this(context, null, cancelListener);
    }

    public AlertDialogHelper(Context context, ISimpleDialogSureListener sureListener,
                             ISimpleDialogCancelListener cancelListener) {
        this.context = context;
        this.sureListener = sureListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Leaves cancelListener null, so cancel just closes the dialog.
     */
    public AlertDialogHelper(Context context, ISimpleDialogEditSureListener sureListener) {
        this.context = context;
        this.editSureListener = sureListener;
    }

    /**
     * The dialog is shown before setContentView, because AlertDialog installs its own layout when
     * first shown, which would replace a view set earlier.
     */
    private Dialog initDialog(String title, String content) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        dialog = builder.create();
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog,
                null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(-10, -10, -10, -10);
        view.setLayoutParams(lp);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
        tvTitle.setText(title);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_alert_dialog_content);
        // In edit mode the content string becomes the hint of an empty EditText, not prefilled
        // text.
        if (isEdit) {
            tvContent.setVisibility(View.GONE);
            etContent = (EditText) view.findViewById(R.id.et_alert_dialog_content);
            etContent.setVisibility(View.VISIBLE);
            etContent.setHint(content);
            showKeyboard();
        } else {
            tvContent.setText(content);
        }
        llSure = (LinearLayout) view.findViewById(R.id.ll_alert_dialog);
        vVerticalDivider = view.findViewById(R.id.v_vertical_divider);
        tvSure = (TextView) view.findViewById(R.id.tv_alert_dialog_sure);
        tvCancel = (TextView) view.findViewById(R.id.tv_alert_dialog_cancel);
        // Fixes the window width at 280 dp converted to pixels, with height following the content.
        dialog.getWindow()
                .setLayout(
                        DensityUtils
                                .dip2px(context, 280),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alert_window_stroke));
        // The back key and outside touches do not close it; only the buttons, via
        // MyOnClickListener, do.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Does nothing until an EditText exists. Focus is requested first so the input method has a
     * target.
     */
    public void showKeyboard() {
        if (etContent != null) {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etContent, 0);
        }
    }

    /**
     * 只有一个确定的dialog
     */
    public void buildConfirmDialog(String title, String content,
                                   String sure, String tag) {
        // Closes any earlier dialog so they don't stack.
        dismissDialog();
        // Skipping a finishing Activity avoids adding a window to a dying one. A non-Activity
        // context throws ClassCastException here.
        if (!((Activity) context).isFinishing()) {
            isEdit = false;
            initDialog(title, content);
            llSure.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.VISIBLE);
            // One-button layout: cancel is hidden, and the vertical divider is left as the layout
            // sets it.
            tvCancel.setVisibility(View.GONE);
            tvSure.setText(sure);
            // With no tag, the freshly inflated button has none, and the listener receives an
            // empty string.
            if (!StringUtils.isEmpty(tag)) {
                tvSure.setTag(tag);
            }
            tvSure.setOnClickListener(new MyOnClickListener());
        }
    }

    /**
     * 含有确定，取消按钮的dialog
     *
     * @param title      标题
     * @param content    数据内容
     * @param sure       确定按钮
     * @param cancel     取消按钮
     * @param tag        tag
     */
    public void buildeSimpleDialog(String title, String content,
                                   String sure, String cancel, String tag) {
        dismissDialog();
        if (!((Activity) context).isFinishing()) {
            isEdit = false;
            initDialog(title, content);
            llSure.setVisibility(View.VISIBLE);
            vVerticalDivider.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvSure.setText(sure);
            tvCancel.setText(cancel);
            // Both buttons carry the same tag, so either callback can identify the dialog.
            if (!StringUtils.isEmpty(tag)) {
                tvSure.setTag(tag);
                tvCancel.setTag(tag);
            }
            tvSure.setOnClickListener(new MyOnClickListener());
            tvCancel.setOnClickListener(new MyOnClickListener());
        }
    }

    /**
     * 含有确定，取消按钮带输入框的dialog
     */
    public void buildeSimpleDialogEdit(String title, String remarkStr,
                                       String positive, String negative, String tag) {
        dismissDialog();
        if (!((Activity) context).isFinishing()) {
            isEdit = true;
            // MyOnClickListener dispatches on view id, so it only reacts if CustomDialog's buttons
            // use the sure and cancel ids.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitleText(title);
            dialog.setEtContent(remarkStr);
            dialog.setPositiveText(positive);
            dialog.setNegativeText(negative);
            dialog.setTag(tag);
            dialog.setInputModel();

            // Copied into the shared fields so onClick can read the typed text and button tags.
            etContent = (EditText) dialog.getEditText();
            tvSure = (TextView) dialog.getPositive();
            tvCancel = (TextView) dialog.getNegative();
            dialog.setOnPositiveListener(new MyOnClickListener());
            dialog.setOnNegativeListener(new MyOnClickListener());
            dialog.show();

            // Stored so a later dismissDialog or build call can close it.
            this.dialog = dialog;
        }
    }

    public void dismissVerticalDialog() {
        if (verticalDialog != null) {
            verticalDialog.dismiss();
        }
    }

    /**
     * Closes both dialog fields before a listener is called.
     */
    private void dismissDlg() {
        dismissDialog();
        dismissVerticalDialog();
    }

    /**
     * cancel runs any cancel listener on the Dialog itself, then dismiss closes it. The field is
     * kept, so repeated calls act on the same instance.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }

    /**
     * A new instance is attached per button. All read shared fields, so they act on whichever
     * dialog was built last.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alert_dialog_sure: // 确定
                    // An empty input shows a toast and returns, leaving the dialog open.
                    if (isEdit && StringUtils.isEmpty(etContent.getText())) {
                        UiUtil.showToast(context,
                                context.getString(R.string.pmt_please_input_content));
                        return;
                    }
                    // Closing happens before the callback. If the callback builds a new dialog
                    // with this helper, closing afterwards would close the new one.
                    dismissDlg();
                    // sureListener is checked first; the edit listener receives the typed text
                    // plus the tag, or an empty string when there is no tag.
                    if (sureListener != null) {
                        sureListener.onSured(tvSure.getTag() != null
                                ? (String) tvSure.getTag() : "");
                    } else if (editSureListener != null) {
                        editSureListener.onSured(etContent.getText()
                                .toString(), tvSure.getTag() != null
                                ? (String) tvSure.getTag() : "");
                    }
                    break;

                case R.id.tv_alert_dialog_cancel: // 取消
                    dismissDlg();
                    // Without a cancel listener the tap only closes the dialog.
                    if (cancelListener != null) {
                        cancelListener.onCancelled(tvCancel.getTag() != null
                                ? (String) tvCancel.getTag() : "");
                    }
                    break;
            }
        }
    }
}
