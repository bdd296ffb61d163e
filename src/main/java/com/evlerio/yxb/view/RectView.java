/*
 * Fills a fixed rectangle with a solid anti-aliased colour inside a view whose height is set at
 * construction and whose width follows FunnelView.WIDTH, as TrapezoidEntity does; setColor
 * repaints it.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 漏斗顶部和底部的矩形条: 在给定区域 rect 内填充颜色, 高度为 rectHeight
 */
public class RectView extends View {

    private int rectHeight; // 矩形条的高度
    private RectF rect; // 填充的区域
    private Paint paint;

    public RectView(Context context, int rectHeight, RectF rect, int color) {
        super(context);
        this.rectHeight = rectHeight;
        this.rect = rect;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /**
     * 设置矩形的颜色并重绘
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so the view is always exactly rectHeight tall; rect is drawn
        // as passed, not rescaled to the measured size.
        int width = resolveSize(FunnelView.WIDTH, widthMeasureSpec);
        setMeasuredDimension(width, rectHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, paint);
    }
}
