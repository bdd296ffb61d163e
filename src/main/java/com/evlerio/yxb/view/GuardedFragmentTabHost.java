package com.evlerio.yxb.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The FragmentTabHost of MainActivity's layout (aty_main). Selecting the tab that is already
 * current does nothing, as in the platform's TabHost. MainActivity's tab listener selects the
 * changed tab again by its tag; a TabHost that told its listener about that repeated selection
 * (Robolectric's TabHost shadow does) would call the listener without end.
 */
public class GuardedFragmentTabHost extends FragmentTabHost {

    public GuardedFragmentTabHost(Context context) {
        super(context);
    }

    public GuardedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentTab(int index) {
        if (index == getCurrentTab() && getCurrentTabTag() != null) {
            return;
        }
        super.setCurrentTab(index);
    }

    @Override
    public void setCurrentTabByTag(String tag) {
        if (tag != null && tag.equals(getCurrentTabTag())) {
            return;
        }
        super.setCurrentTabByTag(tag);
    }
}
