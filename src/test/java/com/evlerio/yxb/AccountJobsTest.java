/*
 * Drives the app end to end under Robolectric through its account flows: logging in, the trial
 * account, registering with an SMS code, resetting the password, the main screen's tabs and push
 * binding, logging out and an expired login. Each test acts on a Device by view id names or
 * visible labels, then checks the screen in front, the toast or dialog text, the BackEnd's data
 * and the API names it received, and the local account database. AppTest starts a new BackEnd and
 * clears the app's memory before each test.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evlerio.yxb.activity.AboutActivity;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.bean.BaseDataBean;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.db.BaseDataDBHelper;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Start, account and main screen: log in, the trial account, register, reset the password, the tabs, log out. */
public class AccountJobsTest extends AppTest {

    private AccountInfoDBHelper accounts() {
        // createData runs before the helper is returned, so a test can read the stored account
        // right after a screen action.
        AccountInfoDBHelper db = AccountInfoDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.createData(RuntimeEnvironment.getApplication());
        return db;
    }

    @Test
    public void logInStoresTheAccountSignsIntoChatAndOpensTheMainScreen() {
        Device device = logIn("13900000002");

        assertEquals(MainActivity.class, device.top().getClass());
        JsonObject user = backEnd.findBy("user", "mobile", "13900000002");
        assertEquals("李明", accounts().isExistAccount().getRealName());
        // The chat user must equal the easemobUser the server holds for this user, so the login
        // answer carried the chat account into the chat client.
        assertEquals(user.get("easemobUser").getAsString(), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndBadInputIsNotSent() {
        Device device = Device.launch();
        device.click("btn_guide_start_use");
        device.click("tv_login");
        // Each bad input is caught on the phone in turn: no number, a ten-digit number, then a
        // five-character password.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        device.type("cib_account", "1390000000").click("tv_login");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        device.type("cib_account", "13900000002").type("pib_password", "12345").click("tv_login");
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        // No login request reached the server while any of these checks failed.
        assertFalse(backEnd.received.contains("public/mlogin"));

        device.type("pib_password", "1234567").click("tv_login");
        // The server's message shows in a dialog, the app stays on the login screen and no account
        // is stored.
        assertEquals("账号或密码错误", ((TextView) device.find("tv_alert_dialog_content")).getText().toString());
        assertEquals(LoginActivity.class, device.top().getClass());
        assertNull(accounts().isExistAccount());
    }

    @Test
    public void fastExperienceLogsInTheTrialAccountWhoseWarningShowsOnce() {
        Device device = Device.launch();
        device.click("btn_guide_start_use");
        device.click("tv_fast_experience");

        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("体验用户", accounts().isExistAccount().getRealName());
        // The warning dialog appears when the trial account first reaches the main screen.
        assertEquals("这是体验账号，数据会定期清除", ((TextView) device.find("tv_alert_dialog_content")).getText().toString());
        device.click("tv_alert_dialog_sure");

        // After a new launch the stored login still opens the main screen, and the dialog does not
        // come back.
        device.launchAgain();
        assertEquals(MainActivity.class, device.top().getClass());
        assertNull(device.find("tv_alert_dialog_content"));
    }

    @Test
    public void registerWithTheSmsCodeCreatesAnAccountThatLogsIn() {
        Device device = Device.launch();
        device.click("btn_guide_start_use");
        device.click("tv_register");
        device.type("cib_account", "13700000009").click("tv_get_verify_code");
        device.type("pib_pw", "abc12345").type("pib_confirm_pw", "abc12345").type("cib_company_name", "新星贸易");

        // A wrong code gives an error dialog, which is closed before the form is sent again.
        device.type("cib_verify_code", "000000").click("tv_right_text");
        assertEquals("验证码错误", ((TextView) device.find("tv_alert_dialog_content")).getText().toString());
        device.click("tv_alert_dialog_sure");

        // The valid code is read back from the BackEnd for this number, as the user would read it
        // from the SMS.
        device.type("cib_verify_code", backEnd.smsCode("0", "13700000009")).click("tv_right_text");
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("新星贸易", accounts().isExistAccount().getEnterpriseName());
    }

    @Test
    public void resetPasswordLetsTheNewOneLogInAndNotTheOld() {
        Device device = Device.launch();
        device.click("btn_guide_start_use");
        device.click("tv_forget_pw");
        device.type("cib_account", "13900000003").click("tv_get_verify_code");
        device.type("cib_verify_code", backEnd.smsCode("1", "13900000003"))
                .type("pib_pw", "newpass1").type("pib_confirm_pw", "newpass1").click("tv_right_text");
        // A reset returns to the login screen instead of logging in.
        assertEquals(LoginActivity.class, device.top().getClass());

        device.type("cib_account", "13900000003").type("pib_password", PASSWORD).click("tv_login");
        assertEquals("账号或密码错误", ((TextView) device.find("tv_alert_dialog_content")).getText().toString());
        device.click("tv_alert_dialog_sure");
        device.type("pib_password", "newpass1").click("tv_login");
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void mainScreenMarksTheChosenTabKeepsBaseDataAndBindsThePushClient() throws Exception {
        Device device = logIn("13900000002");
        // Tabs are found by their label; this one is the second tab, index 1.
        device.click("CRM");
        TabWidget tabs = (TabWidget) device.find("tabs");
        int blue = device.top().getColor(R.color.c_emphasize_blue);
        // Each tab view holds its label as its second child; the chosen tab's label takes the
        // emphasis blue and the first tab's does not.
        assertEquals(blue, ((TextView) ((ViewGroup) tabs.getChildTabViewAt(1)).getChildAt(1)).getCurrentTextColor());
        assertFalse(blue == ((TextView) ((ViewGroup) tabs.getChildTabViewAt(0)).getChildAt(1)).getCurrentTextColor());

        BaseDataDBHelper baseData = BaseDataDBHelper.getInstance(device.top());
        baseData.createData(device.top());
        // The base data stored locally after login holds the seed's four entries of this type, in
        // the seed's order.
        List<BaseDataBean> sources = baseData.queryBaseDataByType("0");
        assertEquals(4, sources.size());
        assertEquals("电话咨询", sources.get(0).getName());

        // the client id is reported five seconds after the main screen opens
        long end = System.currentTimeMillis() + 15000;
        // Each settle lets the app's pending work run; the loop ends once the bind call arrived or
        // 15 seconds passed, and then the stored channelId must be the push client's id.
        while (!backEnd.received.contains("m/sys/bindCloudSuccess") && System.currentTimeMillis() < end) {
            device.settle();
        }
        assertEquals(PushManager.getInstance().getClientid(device.top()),
                backEnd.findBy("user", "mobile", "13900000002").get("channelId").getAsString());
    }

    @Test
    public void settingsShowTheVersionAndLogOutToTheLoginScreen() {
        Device device = logIn("13900000002");
        device.click("我").click("tv_setting").click("tv_about");
        assertEquals(AboutActivity.class, device.top().getClass());
        assertEquals("1.2.5", ((TextView) device.find("tv_about_yxb_version")).getText().toString());
        device.back();

        // Logging out needs confirmation; afterwards the server received the logout call, the
        // local account is gone and the chat client counts as never logged in.
        device.click("tv_exit_login").click("tv_alert_dialog_sure");
        assertEquals(LoginActivity.class, device.top().getClass());
        assertTrue(backEnd.received.contains("public/mlogout"));
        assertNull(accounts().isExistAccount());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() {
        // the push client id was reported before, so no report comes in between
        SharedPreferencesHelper.save(RuntimeEnvironment.getApplication(), "cache_file_name", "save_cid_success", true);
        Device device = logIn("13900000002");
        // Signing the user out on the server makes the app's token invalid, so the next launch
        // meets an expired login.
        backEnd.signOut(backEnd.findBy("user", "mobile", "13900000002").get("id").getAsString());

        device.launchAgain();
        // The expired-login dialog leads back to the login screen and clears the stored account.
        assertEquals("登录已失效，请重新登录", ((TextView) device.find("tv_alert_dialog_content")).getText().toString());
        device.click("tv_alert_dialog_sure");
        assertEquals(LoginActivity.class, device.top().getClass());
        assertNull(accounts().isExistAccount());
    }
}
