package com.evlerio.yxb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evlerio.yxb.view.popupwindow.PickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: shows the texts of its PickerViewData as a column of five rows with the
 * selected one in the middle, largest and darkest. Dragging moves the column; on release it
 * settles on the row nearest the middle, which getSelected() then returns.
 */
public class PickerView extends View {

    private static final int VISIBLE_ROWS = 5;

    private List<PickerViewData> data = new ArrayList<>();
    private int selected;
    /** How far the column is dragged from its rest position, in pixels (down is positive). */
    private float moveLen;
    private float lastY;
    private ValueAnimator settleAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<PickerViewData> items) {
        data = items != null ? items : new ArrayList<PickerViewData>();
        selected = data.isEmpty() ? 0 : Math.min(selected, data.size() - 1);
        moveLen = 0;
        invalidate();
    }

    /** Selects the item at position (clamped to the list) without animation. */
    public void setSelected(int position) {
        if (data.isEmpty()) {
            return;
        }
        selected = Math.max(0, Math.min(position, data.size() - 1));
        moveLen = 0;
        invalidate();
    }

    /** The item now in the middle row, or null with no data. */
    public PickerViewData getSelected() {
        if (data.isEmpty()) {
            return null;
        }
        return data.get(selected);
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (VISIBLE_ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty() || getHeight() == 0) {
            return;
        }
        float row = rowHeight();
        float maxSize = row * 0.5f;
        float centerY = getHeight() / 2f;
        int reach = VISIBLE_ROWS / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + moveLen;
            // 1 in the middle, falling to 0 at the top and bottom edges
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(maxSize * (0.6f + 0.4f * scale));
            paint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = data.get(index).getText();
            canvas.drawText(text != null ? text : "", getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                while (moveLen > row / 2 && selected > 0) {
                    selected--;
                    moveLen -= row;
                }
                while (moveLen < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += row;
                }
                // past either end the column only gives half a row
                moveLen = Math.max(-row / 2, Math.min(moveLen, row / 2));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the column back so the selected row sits in the middle. */
    private void settle() {
        if (moveLen == 0) {
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(moveLen, 0f);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }
}
