package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A RadioButton (of a sort/filter tab bar) that draws its left drawable and its text centred
 * together in its width, instead of the drawable at the left edge and the text centred apart.
 */
public class DrawableCenterButton extends RadioButton {

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getCompoundDrawables()[0] != null) {
            // Text starts right after the drawable; onDraw shifts both to the middle.
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        boolean leftAligned = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        if (left != null && leftAligned) {
            float bodyWidth = left.getBounds().width() + getCompoundDrawablePadding() + textWidth();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (free > 0) {
                canvas.save();
                canvas.translate(free / 2f, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }

    private float textWidth() {
        Layout layout = getLayout();
        if (layout == null) {
            return getPaint().measureText(getText().toString());
        }
        float width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        return width;
    }
}
