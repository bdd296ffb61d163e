package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evlerio.yxb.activity.GuidePageActivity;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.activity.SplashActivity;
import com.evlerio.yxb.util.Util;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** The start: the splash asks the server for the newest version, then goes on or asks to update. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideThenTheNextStartTheLogin() {
        Device device = Device.launch();
        assertEquals(GuidePageActivity.class, device.top().getClass());

        // Relaunching after the guide has shown skips it, so the guide opens only on the first
        // start.
        device.launchAgain();
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void startWithAStoredAccountOpensTheMainScreen() {
        Device device = logIn("13900000002");
        device.launchAgain();
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void startAfterALogOutAndANewLoginOpensTheMainScreen() {
        Device device = logIn("13900000002");
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        device.type("cib_account", "13900000003").type("pib_password", PASSWORD).click("tv_login");
        device.launchAgain();
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void newerForcedVersionShowsTheUpdateDialogInstead() throws Exception {
        // Seeds the update info the splash asks for: a newer version with forceUpdate "1".
        backEnd.seed.getAsJsonObject("updateInfo").addProperty("lastVersion", "1.3.0");
        backEnd.seed.getAsJsonObject("updateInfo").addProperty("forceUpdate", "1");
        Device device = Device.launch();

        assertEquals(SplashActivity.class, device.top().getClass());
        assertNotNull(device.find("tv_update_positive"));
        assertEquals("1.3.0", YxbApplication.sysUpdateInfo.getLastVersion());

        device.click("tv_update_negative");
        // Declining a forced update closes the app, leaving no activity on top.
        assertNull(device.top());

        device.launchAgain();
        device.click("tv_update_positive");
        DownloadManager downloads = (DownloadManager) device.top().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download's id is read back from the app's preferences, where it is kept as text, and
        // then matched against the request queued with the shadow DownloadManager.
        long id = Long.parseLong(PreferenceHelper.readString(device.top(), "download_file_name", "download_status"));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(backEnd.address() + "download/yxb.apk", request.getUri().toString());
        assertEquals(View.VISIBLE, device.find("pb_update").getVisibility());

        // the finished download opens in the installer through a content address that it may read
        File apk = new File(request.getDestination().getPath());
        // The download never runs here, so an empty file is made at its destination for the
        // installer step.
        assertTrue(apk.createNewFile());
        Util.installApk(apk.getPath(), device.top());
        Intent installer = shadowOf(device.top().getApplication()).getNextStartedActivity();
        assertEquals("content://com.evlerio.yxb.fileprovider/downloads/" + apk.getName(), installer.getDataString());
        // Masks the flags so only the read-grant bit is compared; other flags may be set as well.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
