/*
 * Base fragment that keeps a reference to its host activity, looks up drawables and colours
 * according to the API level, reuses one loading dialog and saves subclass state inside the
 * fragment's arguments. When the view is destroyed and in onSaveInstanceState, the subclass fills
 * a new Bundle through onSaveState, and that Bundle is stored in the arguments under "savedData".
 * onActivityCreated reads it back and passes it to onRestoreState, or calls onFirstTimeLaunched
 * when none is present. With null arguments nothing is saved, so every start counts as the first.
 */
package com.evlerio.yxb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evlerio.yxb.R;

public class BaseFragment extends Fragment {
    protected Bundle savedState;
    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is null until onCreate, so subclass helpers that use it must run after this.
        mActivity = getActivity();
    }

    protected Drawable getDrawableById(int id) {
        // The overload that takes a theme exists from API 21 for drawables and from API 23 for
        // colours; older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, mActivity.getTheme());
        }
        return getResources().getDrawable(id);
    }

    protected int getColorById(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(id, mActivity.getTheme());

        }
        return getResources().getColor(id);
    }

    private Dialog progressDialog;

    /**
     * 显示默认进度
     */
    protected void showRoundProcessDialog(boolean isCanceledOnTouchOutside) {
        if (progressDialog == null) {
            // Built once with R.style.dialog and reused on later calls until onDestroy drops it.
            progressDialog = new AlertDialog.Builder(mActivity, R.style.dialog).create();
        }
        // The flag is passed to setCancelable, so despite the parameter's name it decides whether
        // the user can cancel the dialog.
        progressDialog.setCancelable(isCanceledOnTouchOutside);
        progressDialog.show();
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace content set earlier.
        progressDialog.setContentView(R.layout.loading_process_dialog_icon);
    }

    /**
     * 关闭默认进度
     */
    protected void dismissProcessDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!restoreStateFromArguments()) {
            onFirstTimeLaunched();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well covers a fragment whose view is destroyed while it stays alive, for
        // example on the back stack, where onSaveInstanceState may not be called.
        saveStateToArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProcessDialog();
        // Clearing the reference means any later showRoundProcessDialog builds a new dialog.
        progressDialog = null;
    }

    //第一次加载时调用
    protected void onFirstTimeLaunched() {
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    private final String SAVED_DATA = "savedData";

    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            savedState = b.getBundle(SAVED_DATA);
            // Without a stored bundle the caller treats this as a first launch.
            if (savedState != null) {
                restoreState();
                return true;
            }
        }
        return false;
    }

    private void saveStateToArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // Each save builds a new Bundle from onSaveState and overwrites the earlier one under
            // "savedData".
            savedState = saveState();
            if (savedState != null)
                b.putBundle(SAVED_DATA, savedState);
        }
    }

    private void restoreState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }


    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }
}
