package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge (red rounded background, short text) shown over a target view. The
 * constructor with a target puts the target into a FrameLayout at the target's place in its
 * parent and lays the badge over it; the badge starts hidden until show() is called. A new
 * badge on the same target replaces the earlier one. (Siblings laid out relative to the target in
 * a RelativeLayout lose that anchor, so such targets sit in their own wrapper in the layout.)
 */
public class BadgerView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgerView(Context context, View target) {
        super(context);
        this.target = target;
        init();
        setVisibility(View.GONE);
        attachToTarget();
    }

    private void init() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F23C3C"));
        background.setCornerRadius(dp(9));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinWidth((int) dp(18));
        setMinHeight((int) dp(18));
        int h = (int) dp(5);
        setPadding(h, 0, h, 0);
    }

    /** Wraps the target in a FrameLayout (once) and adds this badge on top of it. */
    private void attachToTarget() {
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout container;
        if (parent instanceof FrameLayout && parent.getTag() == BadgerView.class) {
            container = (FrameLayout) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgerView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            container = new FrameLayout(getContext());
            container.setTag(BadgerView.class);
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravityOf(badgePosition)));
    }

    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre of the target. */
    public void setBadgePosition(int position) {
        badgePosition = position;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravityOf(position);
            setLayoutParams(params);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private static int gravityOf(int position) {
        switch (position) {
            case POSITION_TOP_LEFT:
                return Gravity.LEFT | Gravity.TOP;
            case POSITION_BOTTOM_LEFT:
                return Gravity.LEFT | Gravity.BOTTOM;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.RIGHT | Gravity.BOTTOM;
            case POSITION_CENTER:
                return Gravity.CENTER;
            case POSITION_TOP_RIGHT:
            default:
                return Gravity.RIGHT | Gravity.TOP;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
