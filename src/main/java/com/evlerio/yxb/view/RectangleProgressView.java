/*
 * Draws a horizontal bar whose length is value/max of the width left over after reserving space
 * for a trailing label, then draws the label just past the bar's end, vertically centred.
 * setProgress stores the numbers, text and bar colour and requests a redraw; onMeasure asks for
 * one line of text in height.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evlerio.yxb.R;

/**
 * 横向矩形进度条: 条长为 value / max 占整个宽度的比例, 条后面接着显示文字(如 "1,200.00元")。
 * 排行列表用它画每个人的数值条。
 */
public class RectangleProgressView extends View {

    private long value;
    private long max;
    private String text = "";
    private Paint barPaint;
    private Paint textPaint;
    private int textGap; // 条与文字之间的距离

    public RectangleProgressView(Context context) {
        super(context);
        init();
    }

    public RectangleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.c_major_assist));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        // The gap is 5dp converted to pixels and truncated to an int.
        textGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置进度
     *
     * @param value 当前值
     * @param max   最大值(占满可用宽度), 0 或负数时不画条
     * @param text  条后显示的文字
     * @param color 条的颜色
     */
    public void setProgress(long value, long max, String text, int color) {
        this.value = value;
        this.max = max;
        this.text = text == null ? "" : text;
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The wanted height is the font's ascent-to-descent span rounded up, plus vertical
        // padding; an exact height spec still wins.
        int wanted = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float textWidth = textPaint.measureText(text);
        // 条最长只能到文字之前
        float room = getWidth() - getPaddingRight() - left - textWidth - textGap;
        float barWidth = 0;
        // No bar is drawn for a non-positive value or max, or when the text leaves no room; values
        // above max are clamped to the full room. Example: width 300, no padding, text 60 wide and
        // gap 10 give room 230, and value 500 of max 1000 gives a 115 px bar.
        if (max > 0 && value > 0 && room > 0) {
            barWidth = room * Math.min(1f, (float) value / max);
        }
        if (barWidth > 0) {
            canvas.drawRect(left, top, left + barWidth, bottom, barPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text line between top and bottom padding using the midpoint of ascent and
        // descent.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        // With no bar, the label starts one gap from the left padding.
        canvas.drawText(text, left + barWidth + textGap, baseline, textPaint);
    }
}
