/*
 * Makes an MPAndroidChart LineChart that, on every touch event, tells its parent whether the
 * parent may take the gesture over. The consume flag decides this.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 解决与父控件的触摸事件冲突
 */
public class ConflictLineChart extends LineChart {
    /**
     * Starts false, so until setConsumeEvent(true) is called the parent keeps its usual right to
     * intercept.
     */
    private boolean consume=false;
    public ConflictLineChart(Context context) {
        super(context);
    }

    public ConflictLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConflictLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setConsumeEvent(boolean consume){
        this.consume=consume;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before each event is dispatched. With consume true, a scrolling parent cannot take
        // over a drag that began on the chart.
        getParent().requestDisallowInterceptTouchEvent(consume);
        return super.dispatchTouchEvent(ev);
    }
}
