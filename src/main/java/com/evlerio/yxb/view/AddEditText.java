/*
 * EditText that calls OnAddListener when a touch is released over its right side. The constructors
 * chain to the three-argument one, which takes the right compound drawable set in the layout and
 * reapplies it at its intrinsic size. onTouchEvent only inspects ACTION_UP and always hands the
 * event on to EditText afterwards.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 只带一个button的输入框
 *
 */
public class AddEditText extends EditText {
    private OnAddListener onAddListener;

    /**
     * 输入框的图标
     */
    private Drawable right;
    /**
     * 手指离开EditText时的x坐标
     */
    private int xUp = 0;

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public AddEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWedgits(attrs);
    }

    public AddEditText(Context context) {
        // Passing null attributes ends in the textViewStyle default, the same as inflation without
        // a style.
        this(context, null);
    }

    public AddEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private void initWedgits(AttributeSet attrs) {
        try {
            // Compound drawables are ordered left, top, right, bottom, so index 2 is the right
            // one, or null if none is set.
            right = getCompoundDrawables()[2];
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDatas() {
        try {
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    xUp = (int) event.getX();
                    // getCompoundPaddingRight covers the drawable plus its padding. For example,
                    // width 300 with compound padding 60 fires for a release at x 250, since 50 <=
                    // 60.
                    if (getWidth() - xUp <= getCompoundPaddingRight()) {
                        // If no listener was set, the resulting NullPointerException is caught and
                        // printed, and the touch still reaches EditText.
                        onAddListener.setOnAddListener();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always delegated, so cursor placement and focus work even when the right area was
        // tapped.
        return super.onTouchEvent(event);
    }

    public interface OnAddListener {
        void setOnAddListener();
    }
}
