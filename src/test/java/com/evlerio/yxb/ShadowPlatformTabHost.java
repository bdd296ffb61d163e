package com.evlerio.yxb;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run, as on a device, in place of Robolectric's simplified
 * TabHost shadow (which tells the listener again when the current tab is selected again, where
 * the platform does nothing; MainActivity's tab listener selects its tab again by tag).
 */
@Implements(TabHost.class)
public class ShadowPlatformTabHost extends ShadowViewGroup {

    /** The platform's own TabSpec, with its indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowPlatformTabSpec {
    }
}
