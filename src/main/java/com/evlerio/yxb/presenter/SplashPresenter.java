/*
 * Checks on the splash screen whether a newer app version exists and routes the user accordingly.
 * It posts the base request from originalRequest to "public/sys/getUpdateInfo" with an empty
 * token. It then compares the installed version name against the server's with Util.hasNewVersion,
 * stores newer info in YxbApplication.sysUpdateInfo, and either opens a forced-update dialog or
 * moves on to the next screen. A failed request shows a confirm dialog with the server message.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.SysUpdateInfo;
import com.evlerio.yxb.carrier.CarrierGetUpdateInfo;
import com.evlerio.yxb.iView.ISplashView;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class SplashPresenter extends BasePresenter<ISplashView> {

    /**
     * Set from getView in initData, which must run before getUpdateInfo.
     */
    private ISplashView iSplashView;
    private Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iSplashView = getView();
    }

    public void getUpdateInfo() {
        RequestEngine.getInstance().sendRequest(context, "public/sys/getUpdateInfo", "", RequestEngine.getInstance()
                .originalRequest(context), new ActionCallBack() {

            @Override
            public void onSuccess(String apiName, String data) {

                // If the body is empty, there is no update info and the screen moves on. onFinish
                // only dismisses the progress dialog.
                if (!StringUtils.isEmpty(data)) {
                    CarrierGetUpdateInfo carrierGetUpdateInfo = null;
                    try {
                        carrierGetUpdateInfo = GsonUtils
                                .getInstance().changeGsonToBean(data, CarrierGetUpdateInfo.class);

                        SysUpdateInfo sysUpdateInfo = carrierGetUpdateInfo.getInfo();
                        String sysVersionName;
                        String forceUpdate = "0";
                        // A missing info object or version falls back to "0.0.0". forceUpdate is
                        // read from the server only when a version is present, so in those
                        // fallback cases it stays "0" and no update can be forced.
                        if (sysUpdateInfo == null) {
                            sysVersionName = "0.0.0";
                        } else {
                            sysVersionName = sysUpdateInfo.getLastVersion();
                            if (sysVersionName == null) {
                                sysVersionName = "0.0.0";
                            } else {
                                forceUpdate = sysUpdateInfo.getForceUpdate();
                            }
                        }
                        // The installed version name is compared with the server's. A newer server
                        // version is stored globally, so the update dialog and later screens can
                        // read it.
                        String appVersionName = SystemTool.getAppVersionName(context);
                        // 版本对比是否需要更新
                        if (Util.hasNewVersion(appVersionName, sysVersionName)) {
                            YxbApplication.sysUpdateInfo = sysUpdateInfo;

                            // Only the exact string "1" forces an update. In that case navigation
                            // and old-APK deletion are both skipped, and the update dialog takes
                            // over.
                            if ("1".equals(forceUpdate)) {// 是否是强制更新
                                iSplashView.createUpdateDialog(context);
                            } else {
                                iSplashView.gotoOtherActivity();
                                // deleteApk receives the server version name. Both non-forced
                                // branches delete it after navigating.
                                Util.deleteApk(context, sysVersionName);// 删除老版本
                            }

                        } else {
                            iSplashView.gotoOtherActivity();
                            Util.deleteApk(context, sysVersionName);// 删除老版本
                        }
                    } catch (Exception e) {
                        // Any exception in parsing or comparison ends here with only a toast. The
                        // view is not asked to navigate in this case.
                        UiUtil.showToast(context,
                                context.getString(R.string.pmt_data_parse_ex));
                    }

                } else {
                    iSplashView.gotoOtherActivity();
                }

            }

            @Override
            public void onFailure(String apiName, String errorCode,
                                  String message) {
                // The confirm dialog gets the server message and an empty string as its fourth
                // argument.
                iSplashView.createConfirmDialog(context.getString(R.string.dlg_title_note),
                        message, context.getString(R.string.sure), "");
            }

            @Override
            public void onFinish() {
                UiUtil.dismissProcessDialog();
            }

        });
    }
}
