package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evlerio.server.BackEnd;
import com.evlerio.yxb.activity.GuidePageActivity;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the splash asks the server for the newest version, then goes on or asks to update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackEnd backEnd;

    @Before
    public void startServer() throws Exception {
        backEnd = BackEnd.start();
    }

    @After
    public void stopServer() {
        backEnd.stop();
    }

    @Test
    public void firstStartShowsTheGuideThenTheNextStartTheLogin() {
        Device device = Device.launch();
        assertEquals(GuidePageActivity.class, device.top().getClass());

        device.launchAgain();
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void newerForcedVersionShowsTheUpdateDialogInstead() {
        backEnd.seed.getAsJsonObject("updateInfo").addProperty("lastVersion", "1.3.0");
        backEnd.seed.getAsJsonObject("updateInfo").addProperty("forceUpdate", "1");
        Device device = Device.launch();

        assertEquals(SplashActivity.class, device.top().getClass());
        assertNotNull(device.find("tv_update_positive"));
        assertEquals("1.3.0", YxbApplication.sysUpdateInfo.getLastVersion());
    }
}
