/*
 * Hosts the five-tab home screen on a FragmentTabHost. Its tabs come from parallel arrays of
 * fragment classes, selected icons, unselected icons and label strings, indexed 0 to 4. The
 * selected tab index lives in the static YxbApplication.NEW_FOCUS_PAGE: updateTab writes it on
 * every tab change and onResume reads it to restore focus. onCreate starts the push SDK, registers
 * with EventBus, schedules a one-time upload of the push client id, requests base data and shows
 * any pending warning. Replies to every request arrive in the shared actionCallBack, which
 * dispatches on the API name.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.carrier.CarrierBaseData;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.db.BaseDataDBHelper;
import com.evlerio.yxb.fragment.CRMFragment;
import com.evlerio.yxb.fragment.EIMFragment;
import com.evlerio.yxb.fragment.MeFragment;
import com.evlerio.yxb.fragment.WorkFragment;
import com.evlerio.yxb.fragment.WorkWorldParentFragment;
import com.evlerio.yxb.iModel.IModelLogin;
import com.evlerio.yxb.modelImpl.ModelLoginImpl;
import com.evlerio.yxb.params.ReqParamsBindCloudSuccess;
import com.evlerio.yxb.params.ReqParamsBusiness;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.ypy.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class MainActivity extends FragmentActivity implements ISimpleDialogSureListener {
    private FragmentTabHost fragmentTabHost;
    /**
     * Icons for the selected state. This array, the unselected icons, fragments and the tab text
     * array resource must keep the same length and order, because every loop indexes them together
     * by tab position.
     */
    private int[] intImageViewArray_f = {
            R.mipmap.chat_01,
            R.mipmap.crm_01,
            R.mipmap.quan01,
            R.mipmap.work01,
            R.mipmap.man01
    };
    /**
     * Icons for the unselected state, indexed the same way as the selected ones.
     */
    private int[] intImageViewArray_n = {
            R.mipmap.chat_,
            R.mipmap.crm_,
            R.mipmap.quan,
            R.mipmap.work,
            R.mipmap.man
    };
    /**
     * Index 2, WorkWorldParentFragment, is the tab whose extra indicator image setTabBottom hides.
     */
    private Class[] fragments = {
            EIMFragment.class,
            CRMFragment.class,
            WorkWorldParentFragment.class,
            WorkFragment.class,
            MeFragment.class
    };
    private String[] tabTextArray;
    private Bundle fragmentBundle;
    private AlertDialogHelper alertDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main);
        ActivityHelper.getInstance().clearOtherActivitys(this);
        ActivityHelper.getInstance().pushActivity(this);
        // The labels also serve as tab tags, so they must be distinct: setCurrentTabByTag finds
        // tabs by these strings.
        tabTextArray = getResources().getStringArray(R.array.main_buttom_tab_text);
        initWidget();
        PushManager.getInstance().initialize(getApplicationContext());
        // Registration here is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // 上报 cid 到服务器
        if (!SharedPreferencesHelper.readBoolean(this, "cache_file_name", "save_cid_success")) {
            // The task runs once, 5000 ms later on the Timer's own thread, and cancels its timer
            // first. If neither the push SDK nor the gt_cid cache yields an id, nothing is sent
            // and the next launch tries again.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // 首先从个推缓存读
                    String cid = PushManager.getInstance().getClientid(MainActivity.this);
                    // 如果个推没有返回，则自己从缓存读
                    if (StringUtils.isEmpty(cid)) {
                        cid = SharedPreferencesHelper.readString(MainActivity.this, "cache_file_name", "gt_cid");
                    }
                    if (!StringUtils.isEmpty(cid)) {
                        sendCID(cid);
                    }
                    Log.i("MainActivity", "app cid：" + cid);
                }
            }, 5000);
        }

        // update base data
        if (YxbApplication.getAccountInfo() != null) {
            ReqParamsBusiness reqParams = new ReqParamsBusiness(this);
            RequestEngine.getInstance().sendRequest(this, "m/sys/baseData/getList", YxbApplication.getAccountInfo().getAccessToken(), reqParams, actionCallBack);

            // Pressing the confirm button ends in onSured with TAG_CLEAR_WARN_MSG, which blanks
            // the message in memory and in the database so it is not shown again.
            if (!StringUtils.isEmpty(YxbApplication.getAccountInfo().getWarnMsg())) {
                alertDialogHelper = new AlertDialogHelper(this, this);
                alertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), YxbApplication.getAccountInfo().getWarnMsg(),
                        getString(R.string.sure), "TAG_CLEAR_WARN_MSG");
            }
        }

        // 后台时点击通知栏消息：NotificationReceiver 把消息类型放在 MSG_TYPE 中
        if (getIntent().getStringExtra("MSG_TYPE") != null) {
            handleNotificationClick(getIntent().getStringExtra("MSG_TYPE"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i("fragmentTabHost.getCurrentTab():" + fragmentTabHost.getCurrentTab());
        Log.i("YxbApplication.NEW_FOCUS_PAGE:" + YxbApplication.NEW_FOCUS_PAGE);
        // NEW_FOCUS_PAGE can change while the activity is paused; for example, onEvent sets it to
        // 0. If tab 3 is showing when that happens, resuming switches to tab 0 and updateTab
        // redraws every icon and label colour.
        if (YxbApplication.NEW_FOCUS_PAGE != fragmentTabHost.getCurrentTab()) {
            fragmentTabHost.setCurrentTab(YxbApplication.NEW_FOCUS_PAGE);
            fragmentTabHost.setCurrentTabByTag(tabTextArray[YxbApplication.NEW_FOCUS_PAGE]);
            updateTab(fragmentTabHost);
        }
    }

    /**
     * init
     */
    private void initWidget() {
        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
        initFragmentTabHost();
    }

    /**
     * init fragmentTabHost tab
     */
    private void initFragmentTabHost() {
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        fragmentTabHost.setBackgroundColor(getColorById(R.color.c_magor_layout_bg));
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < fragments.length; i++) {
            // Each indicator is a v_button layout whose children setTabBottom reads by position: 0
            // is the icon, 1 the label, 2 an extra image.
            RelativeLayout tabBottom = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.v_button, null);
            // Tab 0 starts in the selected style because it is the host's initial current tab.
            if (i == 0) {
                setTabBottom(tabBottom, i, tabTextArray[i], intImageViewArray_f[i], getColorById(R.color.c_emphasize_blue));
            } else {
                setTabBottom(tabBottom, i, tabTextArray[i], intImageViewArray_n[i], getColorById(R.color.c_major_assist));
            }
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabTextArray[i]).setIndicator(tabBottom);
            // Each fragment receives an empty argument bundle.
            fragmentBundle = new Bundle();
            fragmentTabHost.addTab(tabSpec, fragments[i], fragmentBundle);
        }

        // Keeps the icons, colours and NEW_FOCUS_PAGE in step when the user taps a tab.
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                fragmentTabHost.setCurrentTabByTag(tabId);
                updateTab(fragmentTabHost);
            }
        });
    }

    /**
     * click tab way and change the ui
     *
     * @param tabHost
     */
    private void updateTab(FragmentTabHost tabHost) {
        // Storing the index here is what lets onResume detect and restore the focused tab.
        YxbApplication.NEW_FOCUS_PAGE = tabHost.getCurrentTab();
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            RelativeLayout tabBottom = (RelativeLayout) tabHost.getTabWidget().getChildAt(i);
            if (tabHost.getCurrentTab() == i) {
                setTabBottom(tabBottom, i, tabTextArray[i], intImageViewArray_f[i], getColorById(R.color.c_emphasize_blue));
            } else {
                setTabBottom(tabBottom, i, tabTextArray[i], intImageViewArray_n[i], getColorById(R.color.c_major_assist));
            }
        }
    }

    /**
     * The icon size is set in pixels from the screen width DensityUtils reports. Widths of 1080
     * and up get 70, 801 to 1079 get 62, 480 to 800 get 58, and anything narrower gets 50; for
     * example, 720 gives a 58 by 58 icon.
     */
    private void setTabBottom(RelativeLayout rl, int index, String text, int icRes, int textColor) {
        ImageView imv = (ImageView) rl.getChildAt(0);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imv.getLayoutParams();
        int screenW = DensityUtils.getScreenW(this);
        if (screenW >= 1080) {
            linearParams.height = 70;
            linearParams.width = 70;
        } else if ((screenW < 1080) && (screenW > 800)) {
            linearParams.height = 62;
            linearParams.width = 62;
        } else if (screenW >= 480 && screenW <= 800) {
            linearParams.height = 58;
            linearParams.width = 58;
        } else {
            linearParams.height = 50;
            linearParams.width = 50;
        }
        imv.setLayoutParams(linearParams);
        imv.setBackgroundResource(icRes);
        TextView tv = (TextView) rl.getChildAt(1);
        tv.setText(text);
        tv.setTextColor(textColor);

        ImageView iv = (ImageView) rl.getChildAt(2);
        // Only tab 2 changes the third child; the other tabs leave its visibility as the layout
        // set it.
        if (index == 2) iv.setVisibility(View.GONE);
    }


    /**
     * Only events flagged click_notify_bar_msg are handled, and their data is cast straight to a
     * String type code. Setting NEW_FOCUS_PAGE to 0 makes the next onResume return to the first
     * tab after the opened screen closes.
     */
    public void onEvent(Event event) {
        if(event != null && "click_notify_bar_msg".equals(event.getEventFlag())) {
            Log.e("CURRENT_FOCUS_PAGE：" + YxbApplication.NEW_FOCUS_PAGE);
            String type = (String) event.getData();
            if (YxbApplication.NEW_FOCUS_PAGE != 0) {
                YxbApplication.NEW_FOCUS_PAGE = 0;
            }
            handleNotificationClick(type);
        }
    }

    /**
     * Source-retained annotation listing the accepted type codes. A code outside "0" to "3"
     * matches no case and opens nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgType {
        String ANNOUNCEMENT = "0";
        String NOTICE = "1";
        String WORK_REMIND = "2";
        String SHARE = "3";
    }

    private void handleNotificationClick(@MsgType String msgType) {
        switch (msgType) {
            case MsgType.ANNOUNCEMENT: {
                Intent i = new Intent(this, AnnouncementUnReadActivity.class);
                startActivity(i);
                break;
            }

            case MsgType.NOTICE: {
                Intent i = new Intent(this, NoticeUnReadActivity.class);
                startActivity(i);
                break;
            }

            case MsgType.WORK_REMIND: {
                Intent i = new Intent(this, WorkRemindActivity.class);
                startActivity(i);
                break;
            }

            case MsgType.SHARE: {
                Intent i = new Intent(this, ShareNoticeActivity.class);
                startActivity(i);
                break;
            }
        }
    }

    /**
     * Binds the push channel id to the current user and enterprise. Without an account no request
     * is sent and the success flag stays unset.
     */
    private void sendCID(String cid) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            ReqParamsBindCloudSuccess reqParams = new ReqParamsBindCloudSuccess(this);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setUserId(accountInfo.getId());
            reqParams.setAppId(Util.getMetaDataVersion(this, "PUSH_APPID"));
            reqParams.setChannelId(cid);
            RequestEngine.getInstance().sendRequest(this, "m/sys/bindCloudSuccess", accountInfo.getAccessToken(), reqParams, actionCallBack);
        }
    }

    private int getColorById(int id) {
        // Context.getColor(int) exists from API 23; older devices fall back to Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(id);
        } else {
            return getResources().getColor(id);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here closes any open warning dialog's window before the activity is
        // destroyed.
        if (alertDialogHelper != null) {
            alertDialogHelper.dismissDialog();
        }
        super.onDestroy();
        // Resetting the index means a new MainActivity opens on the first tab rather than the last
        // one focused.
        YxbApplication.NEW_FOCUS_PAGE = 0;
        EventBus.getDefault().unregister(this);
        ActivityHelper.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key exits the whole application through ActivityHelper instead of just leaving
        // this screen. Returning true consumes the key here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHelper.getInstance().exitApplication();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        ActivityHelper.getInstance().exitApplication();
        super.onBackPressed();
    }

    @Override
    public void onSured(String tag) {
        // Clearing isShowingAuthErrorDlg lets a later auth error show its dialog again before the
        // user is sent to login.
        if (tag.equals("auth_error")) {
            YxbApplication.isShowingAuthErrorDlg = false;
            reLogin();
        } else if (tag.equals("TAG_CLEAR_WARN_MSG")) {
            // Each database helper use in this file calls createData before reading or writing.
            AccountInfoDBHelper dbHelper = AccountInfoDBHelper.getInstance(this);
            dbHelper.createData(this);
            AccountInfo accountInfo = YxbApplication.getAccountInfo();
            accountInfo.setWarnMsg("");
            YxbApplication.setAccountInfo(accountInfo);
            dbHelper.updateAccountInfo(accountInfo);
        }
    }

    /**
     * 清除登录信息，跳到登陆界面
     */
    public void reLogin() {
        // Clears the preferences (including the saved client-id flag), the stored account row, the
        // in-memory account and contacts, and every tracked activity, then opens LoginActivity and
        // finishes this one.
        SharedPreferencesHelper.clear(this);
        if (YxbApplication.getAccountInfo() != null) {
            AccountInfoDBHelper dbHelper = AccountInfoDBHelper.getInstance(this);
            dbHelper.createData(this);
            dbHelper.deleteAccountInfo(YxbApplication.getAccountInfo().getId());
            YxbApplication.setAccountInfo(null);
        }
        YxbApplication.setContactsList(null);
        ActivityHelper.getInstance().clearActivitys();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * One callback serves every request made here, dispatched by apiName. Each case string must
     * match the path given to sendRequest exactly.
     */
    private ActionCallBack actionCallBack = new SimpleActionCallBack(this) {
        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/sys/bindCloudSuccess": {
                    SharedPreferencesHelper.save(MainActivity.this, "cache_file_name", "save_cid_success", true);
                    break;
                }
                case "m/sys/baseData/getList": {
                    if (!StringUtils.isEmpty(data)) {
                        CarrierBaseData carrierBaseData = null;
                        // A parse failure is swallowed and leaves carrierBaseData null, so nothing
                        // is stored.
                        try {
                            carrierBaseData = GsonUtils.getInstance().changeGsonToBean(data, CarrierBaseData.class);
                        } catch (Exception e) {
                        }
                        if (carrierBaseData != null) {
                            BaseDataDBHelper baseDataDBHelper = BaseDataDBHelper.getInstance(MainActivity.this);
                            baseDataDBHelper.createData(MainActivity.this);
                            // Leave types are stored under type key "1" and clue sources under
                            // "0"; a null list leaves its stored type untouched.
                            if (carrierBaseData.getLeaveType() != null) {
                                baseDataDBHelper.updateBaseDataListByType(carrierBaseData.getLeaveType(), "1");
                            }
                            if (carrierBaseData.getSourceOfClues() != null) {
                                baseDataDBHelper.updateBaseDataListByType(carrierBaseData.getSourceOfClues(), "0");
                            }
                            if (!StringUtils.isEmpty(carrierBaseData.getHonorUrl())) {
                                YxbApplication.honorUrl = carrierBaseData.getHonorUrl();
                            }
                        }
                    }
                    break;
                }
                case "m/sys/getUserInfo": {
                    if (!StringUtils.isEmpty(data)) {
                        try {
                            AccountInfo accountInfo = GsonUtils.getInstance().changeGsonToBean(data, AccountInfo.class);
                            // The parsed user info gets the current in-memory access token before
                            // saving. Any exception, including a parse error, shows the data-parse
                            // toast instead.
                            accountInfo.setAccessToken(YxbApplication.getAccountInfo().getAccessToken());
                            // 保存账户信息
                            IModelLogin iModelLogin = new ModelLoginImpl(MainActivity.this);
                            iModelLogin.saveAccountInfo(accountInfo);
                        } catch (Exception e) {
                            UiUtil.showToast(MainActivity.this, MainActivity.this.getString(R.string.pmt_data_parse_ex));
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // 登陆过期
            if (errorCode.equals("000777")) {
                authError(message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };
}
