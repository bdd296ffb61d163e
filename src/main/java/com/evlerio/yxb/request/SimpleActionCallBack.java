/*
 * A base callback that closes the UiUtil progress dialog when a request fails or finishes, so
 * subclasses need not do it themselves. It also offers authError, which shows one confirm dialog
 * for an authorization error and uses a flag on YxbApplication so that only one such dialog is up
 * at a time.
 */
package com.evlerio.yxb.request;

import android.app.Activity;
import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;

/**
 * 这个类主要请求失败或完成请求的时候，自动关闭等待框。
 *当然你可以不 继承于此类也可以的。
 *
 * 如果之前写的不不能 继承于此类 得把 UiUtil.dismissProcessDialog(); 加到 onFinish 中
 */
public abstract class SimpleActionCallBack implements ActionCallBack {

    private Context context;

    public SimpleActionCallBack(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onFailure(String action, String reason, String message) {
        UiUtil.dismissProcessDialog();
    }

    @Override
    public void onFinish() {
        UiUtil.dismissProcessDialog();
    }

    private AlertDialogHelper alertDialogHelper;

    protected void authError(String mst){
        if (!YxbApplication.isShowingAuthErrorDlg) {
            YxbApplication.isShowingAuthErrorDlg = true;
            // The context must be an Activity that also implements ISimpleDialogSureListener,
            // because it is cast to both.
            ISimpleDialogSureListener listener = (ISimpleDialogSureListener) context;
            alertDialogHelper = new AlertDialogHelper(context, listener);
            try {
                alertDialogHelper.buildConfirmDialog(context.getString(R.string.dlg_title_note), (null == mst ? "" : mst), context.getString(R.string.sure), "auth_error");
                // A finishing activity shows no dialog, so the flag must not stay set.
                YxbApplication.isShowingAuthErrorDlg = !((Activity) context).isFinishing();
            } catch (Exception e) {
                // A failure while building resets the flag, so a later auth error can still show
                // its dialog.
                YxbApplication.isShowingAuthErrorDlg = false;
            }
        }
    }
}
