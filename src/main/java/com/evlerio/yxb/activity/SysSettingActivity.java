/*
 * Settings screen that opens the password, reminder and about screens, confirms logout through the
 * presenter, and checks for and fetches an app update. checkIsNew compares the installed version
 * with the latest version in YxbApplication.sysUpdateInfo and sets the version label and "new"
 * badge. A click on the update row either shows a toast or shows a confirm dialog tagged
 * TAG_UPDATE. onSured gets the chosen dialog's tag, sets clickStatus and calls download. download
 * hands the package to the system DownloadManager and keeps the task id in preferences, so later
 * clicks can report progress or install the finished file.
 */
package com.evlerio.yxb.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.ISysSettingView;
import com.evlerio.yxb.presenter.SysSettingPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.BadgerView;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class SysSettingActivity extends MVPBaseActivity<ISysSettingView, SysSettingPresenter>
        implements ISysSettingView {

    /**
     * Dialog tags passed to AlertDialogHelper and handed back to onSured, which uses them to tell
     * the update confirmation from the logout confirmation.
     */
    private static final String TAG_UPDATE = "tag_update";
    private final String TAG_LOGOUT = "logout";
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvSure;
    @BindView(id = R.id.tv_has_new_version)
    private TextView tvHasNewVersion;
    @BindView(id = R.id.view_badger)
    private View viewBadger;
    @BindView(click = true, id = R.id.tv_edit_password)
    private TextView tvEditPassword;
    @BindView(click = true, id = R.id.tv_remind_setting)
    private TextView tvRemindSetting;
    @BindView(click = true, id = R.id.ll_check_update)
    private LinearLayout llCheckUpdate;
    @BindView(click = true, id = R.id.tv_about)
    private TextView tvAbout;
    @BindView(click = true, id = R.id.tv_exit_login)
    private TextView tvExitLogin;

    private String currentVer;
    /**
     * Set by checkIsNew; it falls back to currentVer when no update info is available.
     */
    private String newestVer;
    private DownloadManager downloadManager;
    /**
     * DownloadManager task id kept as text and parsed with Long.parseLong when used; it is
     * persisted in preference file "download_file_name" under key "download_status".
     */
    private String downloadId;
    private DownloadManager.Request downloadRequest;
    /**
     * Result of Util.downloadError; the branches in download look for an "error:" or "pause:"
     * prefix.
     */
    private String errorReason;
    /**
     * Becomes true once the update dialog is confirmed and is never reset in this activity, so
     * later update clicks only show a throttled toast instead of a new dialog.
     */
    private boolean clickStatus = false;
    private Context mContext;
    /**
     * Badge most recently built by showBadger; hideBadger can only hide this one.
     */
    private BadgerView badgerView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_sys_setting);
    }

    @Override
    protected SysSettingPresenter createdPresenter() {
        return new SysSettingPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // checkIsNew and download read mContext and downloadManager, so both are set here.
        mContext = this;
        currentVer = YxbApplication.appVersionName;
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_setting);
        // Checks the version as soon as the widgets exist, so the label and badge match
        // sysUpdateInfo before any click.
        checkIsNew();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_edit_password:
                //修改密码
                Intent intent = new Intent(this, ResetPwActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_remind_setting:
                //提醒设置
                Intent remindIntent = new Intent(this, RemindSettingActivity.class);
                startActivity(remindIntent);
                break;
            case R.id.tv_about:
                //关于我们
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.ll_check_update:
                // The check runs again on each click, so update info that arrived after the screen
                // opened is picked up.
                if(checkIsNew()){
                    UiUtil.showToast(mContext,getString(R.string.is_newest_version));
                }else {
                    triggerAlertDialog();
                }
                break;
            case R.id.tv_exit_login:
                if (mAlertDialogHelper != null) {
                    mAlertDialogHelper = null;
                }
                // Each logout click builds a fresh helper bound to this activity; confirming it
                // calls onSured with TAG_LOGOUT.
                mAlertDialogHelper = new AlertDialogHelper(mContext, this);
                mAlertDialogHelper.buildeSimpleDialog(
                        getString(R.string.dlg_title_note), getString(R.string.pmt_logout_confirm),
                        getString(R.string.sure), getString(R.string.cancel), TAG_LOGOUT);
                break;
            case R.id.imv_back:
                finish();
                break;
        }
    }

    private void triggerAlertDialog() {
        // After a confirmed update, CommonConstants.spaceTime throttles the toast to one per 1500
        // ms. That value is static and shared with other screens. Example: a toast at 10000 ms, a
        // click at 11000 (difference 1000) stays silent, and a click at 11600 shows the toast
        // again.
        if (clickStatus) {
            if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                UiUtil.showToast(mContext, getString(R.string.check_download_status));
                CommonConstants.spaceTime = System.currentTimeMillis();
            }
        } else {
            if (mAlertDialogHelper != null) {
                mAlertDialogHelper = null;
            }
            mAlertDialogHelper = new AlertDialogHelper(mContext, this);
            mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_update), getString(R.string.pmt_select_update),
                    getString(R.string.pmt_update_positive),
                    getString(R.string.pmt_select_update_negative), TAG_UPDATE);
        }
    }

    /**
     * Returns true when no newer version exists. The comparison uses the version name read from
     * the system, not currentVer. With no update info, newestVer equals the current name, so
     * normally no newer version is found. Each call that finds a newer version builds another
     * BadgerView.
     */
    private Boolean checkIsNew() {
        if(YxbApplication.sysUpdateInfo!=null&&YxbApplication.sysUpdateInfo.getLastVersion()!=null){
            newestVer = YxbApplication.sysUpdateInfo.getLastVersion();
        }else {
            newestVer = currentVer;
        }
        Boolean isNewest;
        if (Util.hasNewVersion(SystemTool.getAppVersionName(mContext), newestVer)) {
            tvHasNewVersion.setText(newestVer);
            showBadger(viewBadger);
            isNewest = false;
        } else {
            tvHasNewVersion.setText(getString(R.string.is_newest_version));
            hideBadger();
            isNewest = true;
        }
        return isNewest;
    }

    private void showBadger(View v) {
        badgerView = new BadgerView(mContext, v);
        badgerView.setText("new");
        badgerView.setTextColor(getColorById(R.color.c_white));
        badgerView.setBadgePosition(5);
        badgerView.show();
    }

    private void hideBadger() {
        if (badgerView != null) {
            badgerView.hide();
        }
    }

    private void download(String downloadUrl) {
        // Util.checkDownloadInfo returns one of three results. An empty status does nothing.
        // "error" shows the toast saying the download manager is blocked. Any other status goes on
        // to start or inspect the task.
        downloadRequest = new DownloadManager.Request(Uri.parse(Util.encodeGB(downloadUrl)));
        String status = Util.checkDownloadInfo(mContext, downloadManager, downloadRequest, downloadUrl,
                YxbApplication.sysUpdateInfo.getLastVersion());
        if (!StringUtils.isEmpty(status)) {
            if (status.equals("error")) {
                UiUtil.showToast(mContext, getString(R.string.forbidden_download_manager));
            } else {
                // A saved id means an earlier task exists and is inspected below. An empty id
                // means a new task is started.
                downloadId = PreferenceHelper.readString(mContext, "download_file_name", "download_status");
                if (StringUtils.isEmpty(downloadId)) {
                    // Removes any older package for this version before enqueuing. enqueue returns
                    // a long id, which is stored as text.
                    Util.deleteApk(mContext, YxbApplication.sysUpdateInfo.getLastVersion());
                    downloadId = downloadManager.enqueue(downloadRequest) + "";
                    // The new task is checked at once. An "error:" reason is shown and the id is
                    // not saved. A "pause:" reason is shown and the id is saved. No reason at all
                    // saves the id.
                    errorReason = Util.downloadError(mContext, downloadManager, Long.parseLong(downloadId));

                    if (!StringUtils.isEmpty(errorReason)) {
                        if (errorReason.startsWith("error:")) {
                            UiUtil.showToast(mContext, errorReason.replace("error:", ""));
                        } else {
                            UiUtil.showToast(mContext, errorReason.replace("pause:", ""));
                            //下载暂停后更新downloadId
                            PreferenceHelper.write(this, "download_file_name", "download_status", downloadId);
                        }
                    } else {
                        PreferenceHelper.write(this, "download_file_name", "download_status", downloadId);
                    }
                } else {
                    if (!StringUtils.isEmpty(downloadId)) {
                        // Builds the relative path "yxb_<version>.apk", for example
                        // "yxb_2.1.0.apk" for version 2.1.0. If that file exists it is installed
                        // and the method returns. Otherwise the saved id is cleared from
                        // preferences, but the local downloadId keeps the old value and is used
                        // below.
                        StringBuffer sb = new StringBuffer("yxb");
                        sb.append("_");
                        sb.append(YxbApplication.sysUpdateInfo.getLastVersion());
                        sb.append(".apk");
                        String path = sb.toString();
                        File file = new File(path);
                        if (file.exists()) {
                            Util.installApk(path, mContext);
                            return;
                        } else {
                            PreferenceHelper.remove(mContext, "download_file_name", "download_status");
                        }
                    }
                    errorReason = Util.downloadError(mContext, downloadManager, Long.parseLong(downloadId));

                    if (!StringUtils.isEmpty(errorReason)) {
                        // One specific error text removes the task from DownloadManager. Any other
                        // reason is shown with its first six characters cut off, which is the
                        // length of both "error:" and "pause:".
                        if (errorReason.equals("error:下载无法继续，请重新下载")) {
                            downloadManager.remove(Long.parseLong(downloadId));
                        } else {
                            UiUtil.showToast(mContext, errorReason.replace(errorReason.substring(0, 6), ""));
                        }
                    } else {
                        // With no error, the task row is read by id to compare bytes downloaded
                        // with total bytes.
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(Long.parseLong(downloadId));
                        Cursor cursor = downloadManager.query(query);

                        String size = "";
                        String sizeTotal = "";
                        String fileName = "";

                        if (cursor != null && cursor.moveToNext()) {
                            size = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            sizeTotal = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // No local file name removes the task, and exceptions are only printed.
                        // Fewer bytes than the total shows the "loading" toast, for example 3000
                        // of 5000. Equal counts install the file if it exists, for example 5000 of
                        // 5000.
                        if (StringUtils.isEmpty(fileName)) {
                            try {
                                downloadManager.remove(Long.parseLong(downloadId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (Long.parseLong(size) < Long.parseLong(sizeTotal)) {
                            UiUtil.showToast(mContext, getString(R.string.pmt_app_loading));
                        } else if (Long.parseLong(size) == Long.parseLong(sizeTotal)) {
                            File file = new File(fileName);
                            if (file.exists()) {
                                Util.installApk(fileName, mContext);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the same size check as the end of download to the given task id: remove the task,
     * report that it is still loading, or install it.
     */
    private void queryTaskByIdAndInstall(long downId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);

        // The "0" defaults matter only with a row present. With no row, fileName stays empty and
        // the remove branch runs before any parseLong.
        String size = "0";
        String sizeTotal = "0";
        String fileName = "";

        if (cursor != null && cursor.moveToNext()) {
            size = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            sizeTotal = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        }

        if (cursor != null) {
            cursor.close();
        }

        if (StringUtils.isEmpty(fileName)) {
            try {
                downloadManager.remove(Long.parseLong(downloadId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Long.parseLong(size) < Long.parseLong(sizeTotal)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_app_loading));

        } else if (Long.parseLong(size) == Long.parseLong(sizeTotal)) {
            File file = new File(fileName);
            if (file.exists()) {
                Util.installApk(fileName, mContext);
            }
        }
    }

    /**
     * Presenter callbacks through ISysSettingView.
     */
    @Override
    public void gotoOtherActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void exitActivity() {
        finish();
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        if (mAlertDialogHelper != null) {
            mAlertDialogHelper = null;
        }
        mAlertDialogHelper = new AlertDialogHelper(this);
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void onSured(String tag) {
        super.onSured(tag);
        if (TAG_LOGOUT.equals(tag)) {
            mPresenter.logout();
        } else if (tag.equals(TAG_UPDATE)) {
            clickStatus = true;
            if (YxbApplication.sysUpdateInfo != null) {
                download(YxbApplication.sysUpdateInfo.getDownload());
            }
        }
    }
}
