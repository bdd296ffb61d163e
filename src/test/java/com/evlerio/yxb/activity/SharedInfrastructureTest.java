/*
 * Checks shared pieces under Robolectric: Util's version comparison and phone-number check by
 * example, ActivityHelper's stack closing screens, and the login screen's presenter being attached
 * and detached with the activity's life.
 */
package com.evlerio.yxb.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SharedInfrastructureTest {

    @Test
    public void newerVersionIsComparedPartByPartAsNumbers() {
        // Parts are compared as numbers, so 10 beats 5 where text order would not, and a missing
        // part counts as no newer than 0.
        assertTrue(Util.hasNewVersion("1.2.5", "1.2.10"));
        assertTrue(Util.hasNewVersion("1.2.5", "1.3"));
        assertTrue(Util.hasNewVersion("1.2.5", "2.0.0"));
        assertFalse(Util.hasNewVersion("1.2.5", "1.2.5"));
        assertFalse(Util.hasNewVersion("1.2.10", "1.2.9"));
        assertFalse(Util.hasNewVersion("1.2", "1.2.0"));
    }

    @Test
    public void phoneIsElevenDigitsOfAMobileNumber() {
        assertTrue(Util.isPhone("13800000000"));
        assertTrue(Util.isPhone("19912345678"));
        // A second digit of 2 is refused, as are 10 or 12 digits and a letter.
        assertFalse(Util.isPhone("12800000000"));
        assertFalse(Util.isPhone("1380000000"));
        assertFalse(Util.isPhone("138000000001"));
        assertFalse(Util.isPhone("1380000000a"));
    }

    @Test
    public void screensJoinTheStackAndAreClosedByIt() {
        ActivityController<AboutActivity> first = Robolectric.buildActivity(AboutActivity.class).setup();
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        // the login screen closes the others when it opens
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());

        ActivityController<AboutActivity> third = Robolectric.buildActivity(AboutActivity.class).setup();
        // Clearing the stack finishes every screen still in it.
        ActivityHelper.getInstance().clearActivitys();
        assertTrue(second.get().isFinishing());
        assertTrue(third.get().isFinishing());
    }

    @Test
    public void presenterIsAttachedForTheScreensLife() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // While the screen lives, its presenter's view is the activity itself; after destroy it is
        // null.
        assertSame(controller.get(), controller.get().mPresenter.getView());

        controller.pause().stop().destroy();
        assertNull(controller.get().mPresenter.getView());
    }
}
