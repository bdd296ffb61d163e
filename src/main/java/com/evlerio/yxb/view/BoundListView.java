package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that may be pulled a little past its top and bottom bound and springs back
 * (over-scroll of at most 60dp), used for the two lists of the filter window.
 */
public class BoundListView extends ListView {

    private static final float MAX_OVER_SCROLL_DP = 60f;
    private int maxOverScrollY;

    public BoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScrollY = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }
}
