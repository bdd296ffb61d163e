/* Replacement for the pull-to-refresh library's MonitorScrollView: the ScrollView that
   PullToRefreshScrollView wraps. The app only names it as the refreshable view's type. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MonitorScrollView extends ScrollView {

    public MonitorScrollView(Context context) {
        super(context);
    }

    public MonitorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
