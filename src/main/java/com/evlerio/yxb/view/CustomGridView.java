package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of its rows, so it can sit in a ScrollView or a
 * list row. An OnTouchInvalidPositionListener, when set, gets the grid position under each touch
 * down (AdapterView.INVALID_POSITION on the gaps); when it returns false the grid leaves that
 * touch to its parent, so a tap beside the pictures reaches the row under the grid.
 */
public class CustomGridView extends GridView {

    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.onTouchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchInvalidPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (!onTouchInvalidPositionListener.onTouchInvalidPosition(position)) {
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param position the grid position under the touch, or AdapterView.INVALID_POSITION
         * @return false to leave the touch to the parent
         */
        boolean onTouchInvalidPosition(int position);
    }
}
