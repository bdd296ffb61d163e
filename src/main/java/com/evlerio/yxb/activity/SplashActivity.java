/*
 * Runs the launch screen. It asks SplashPresenter for update info and then either routes the user
 * on (guide, main or login screen) or shows a mandatory update dialog. Choosing update starts or
 * resumes a DownloadManager download whose id is kept in preferences, so a started download can be
 * resumed. A single-thread scheduled executor polls the download every two seconds and drives the
 * progress bar. When the byte counts match, it installs the APK and exits the app, or starts a new
 * download if the file is gone.
 */
package com.evlerio.yxb.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.iView.ISplashView;
import com.evlerio.yxb.presenter.SplashPresenter;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class SplashActivity extends MVPBaseActivity<ISplashView, SplashPresenter> implements ISplashView, DialogInterface.OnKeyListener {

    private DownloadManager downloadManager;
    private DownloadManager.Request downloadRequest;
    /**
     * Download id as a string; it is empty until a download is enqueued or read back from
     * preferences.
     */
    private String id;
    private LinearLayout llBtn;
    private ProgressBar pbUpdate;
    private AccountInfo accountInfo;
    /**
     * Volatile because polling runs on an executor thread while the UI thread may replace or stop
     * it.
     */
    private volatile ScheduledExecutorService progressExecutor;

    @Override
    public void setContentView(int layoutResID) {
        // Fullscreen flags are set before the layout is attached, so the splash layout draws
        // without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(layoutResID);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_splash);
    }

    @Override
    public void initData() {
        super.initData();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void initWidget() {
        // Set before super.initWidget() so the base class reads the new value during its setup.
        isChangeStatus = false;
        super.initWidget();
        mPresenter.getUpdateInfo();
    }

    @Override
    protected SplashPresenter createdPresenter() {
        return new SplashPresenter(this);
    }

    private void createDialog(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_update, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog).create();
        // The dialog cannot be cancelled, so the user has to choose update or exit; the back key
        // is handled in onKey.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);
        dialog.show();
        // The custom layout and size are applied after show(), because the dialog installs its own
        // content when it is first shown; 280 dp is converted to pixels for the width.
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setLayout(DensityUtils.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alert_window_stroke));
        llBtn = (LinearLayout) layout.findViewById(R.id.ll_udate_btn);
        pbUpdate = (ProgressBar) layout.findViewById(R.id.pb_update);
        TextView btnUpdate = (TextView) layout.findViewById(R.id.tv_update_positive);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(llBtn, YxbApplication.sysUpdateInfo.getDownload());
            }
        });
        TextView btnNegative = (TextView) layout.findViewById(R.id.tv_update_negative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance().exitApplication();
            }
        });
    }

    private void download(LinearLayout llBtn, String url) {
        downloadRequest = new DownloadManager.Request(Uri.parse(Util.encodeGB(url)));
        String status = Util.checkDownloadInfo(this, downloadManager, downloadRequest, url, YxbApplication.sysUpdateInfo.getLastVersion());
        // A stored id means a download was enqueued earlier, so its progress is polled instead of
        // enqueueing a duplicate.
        id = PreferenceHelper.readString(SplashActivity.this, "download_file_name", "download_status");
        if (StringUtils.isEmpty(id)) {
            llBtn.setVisibility(View.INVISIBLE);
            pbUpdate.setVisibility(View.VISIBLE);
            updateProgressbarStatus();
        } else {
            // An "error" status from checkDownloadInfo only shows a toast, and the buttons stay
            // visible so the user can retry.
            if (status.equals("error")) {
                UiUtil.showToast(this, getString(R.string.pmt_forbidden_download_manager));
            } else {
                llBtn.setVisibility(View.INVISIBLE);
                pbUpdate.setVisibility(View.VISIBLE);
                progressExecutor = Executors.newSingleThreadScheduledExecutor();
                // Polls the stored id immediately and then every 2 seconds until
                // stopProgressPolling shuts the executor down.
                progressExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        queryTaskByIdandUpdateView(Long.parseLong(id));
                    }
                }, 0, 2, TimeUnit.SECONDS);
            }
        }
    }

    private void updateProgressbarStatus() {
        // Enqueues a new download and checks it at once; a non-empty reason is shown after
        // removing the text made of its first six characters, which requires a reason of at least
        // six characters.
        long idPro = downloadManager.enqueue(downloadRequest);
        String errorReason = Util.downloadError(SplashActivity.this, downloadManager, idPro);
        if (!StringUtils.isEmpty(errorReason)) {
            UiUtil.showToast(SplashActivity.this, errorReason.replace(errorReason.substring(0, 6), ""));
        } else {
            // The new id is persisted only when none is stored; the re-download path clears id to
            // "" first, so the fresh id replaces the old one.
            if (StringUtils.isEmpty(id)) {
                PreferenceHelper.write(SplashActivity.this, "download_file_name", "download_status", idPro + "");
                id = idPro + "";
            }
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
            progressExecutor.scheduleAtFixedRate(updatePbRunnable, 0, 2, TimeUnit.SECONDS);
        }
    }

    private Runnable updatePbRunnable = new Runnable() {
        @Override
        public void run() {
            queryTaskByIdandUpdateView(Long.parseLong(id));
        }
    };

    private void stopProgressPolling() {
        // Reads the field once and clears it, so each executor is shut down at most once even if
        // two threads call this; shutdown lets the running poll finish but schedules no more.
        ScheduledExecutorService executor = progressExecutor;
        progressExecutor = null;
        if (executor != null) {
            executor.shutdown();
        }
    }

    private void queryTaskByIdandUpdateView(long DownId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(DownId);
        Cursor cursor = downloadManager.query(query);
        // If the query returns no row, the defaults stay: size 0 and total 0 count as finished,
        // and with fileName "" the file is missing, so a new download is enqueued.
        String size = "0", sizeTotal = "0", fileName = "";
        // Only the first row is read; filtering by id should match at most one download.
        while (cursor.moveToNext()) {
            size = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            sizeTotal = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            break;
        }
        cursor.close();
        pbUpdate.setMax(Integer.valueOf(sizeTotal));
        pbUpdate.setProgress(Integer.valueOf(size));
        // Completion is detected by the progress reaching the total byte count, not by the
        // download status column.
        if (pbUpdate.getProgress() == Integer.valueOf(sizeTotal)) {
            stopProgressPolling();
            File file = new File(fileName);
            // The app exits right after installation starts; if the file is gone, the stored id is
            // cleared and the download starts over.
            if (fileName != null && file.exists()) {
                Util.installApk(fileName, SplashActivity.this);
                ActivityHelper.getInstance().exitApplication();
            } else {
                id = "";
                updateProgressbarStatus();
            }

        }
    }

    @Override
    public void gotoOtherActivity() {
        Intent intent = null;
        // The first-launch flag defaults to true and is cleared before the guide opens, so the
        // guide appears only once.
        if (SharedPreferencesHelper.readBoolean(SplashActivity.this, "cache_file_name", "is_first_login", true)) {
            SharedPreferencesHelper.save(SplashActivity.this, "cache_file_name", "is_first_login", false);
            intent = new Intent(SplashActivity.this, GuidePageActivity.class);
        } else {
            AccountInfoDBHelper dbHelper = AccountInfoDBHelper.getInstance(this);
            Log.i("-------------");
            dbHelper.createData(this);
            accountInfo = dbHelper.isExistAccount();
            if (accountInfo != null) {
                // Reloads chat groups and conversations only for a chat session from an earlier
                // login, then publishes the account to YxbApplication before the main screen
                // opens.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }
                YxbApplication.setAccountInfo(accountInfo);
                intent = new Intent(SplashActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            }
        }
        startActivity(intent);
        // Finishing the splash removes it from the back stack, so back from the next screen does
        // not return here.
        finish();
    }

    @Override
    public void exitActivity() {
        finish();
    }

    @Override
    public void createUpdateDialog(Context context) {
        createDialog(context);
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper = new AlertDialogHelper(this, sureListener);
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * Any confirmation closes the splash, whatever the tag.
     */
    private ISimpleDialogSureListener sureListener = new ISimpleDialogSureListener() {
        @Override
        public void onSured(String tag) {
            finish();
        }
    };

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The first back press sends the whole task to the background instead of closing the
        // update dialog; key repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            moveTaskToBack(true);
            return true;
        }
        return false;
    }
}
