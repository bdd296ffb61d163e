/*
 * Draws one filled trapezoid of a funnel: each layer's slanted sides step inward by a fixed
 * offset, so stacked layers with increasing index form one continuous narrowing shape. Height is
 * fixed at construction and width follows FunnelView.WIDTH.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 漏斗中的一层梯形: 第index层的上底比漏斗宽度两侧各缩进index个偏移, 下底再缩进一个偏移
 * (偏移 = 高度 * tan(angle))
 */
public class TrapezoidEntity extends View {

	private int trapezoidHeight; // 梯形的高度
	private int index; // 第几层, 从0开始
	private int angle; // 斜线与竖直方向的夹角角度
	private Paint paint;
	private Path path = new Path();

	public TrapezoidEntity(Context context, int trapezoidHeight, int index, int angle, int color) {
		super(context);
		this.trapezoidHeight = trapezoidHeight;
		this.index = index;
		this.angle = angle;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
	}

	/**
	 * 设置梯形的颜色并重绘
	 */
	public void setTrapezoidColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(FunnelView.WIDTH, widthMeasureSpec);
		setMeasuredDimension(width, trapezoidHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		// Example: height 40 and angle 10 give tan ≈ 0.176 and an offset of about 7.05, so layer 2
		// is inset about 14.1 at the top and 21.15 at the bottom on each side.
		float len = trapezoidHeight * (float) Math.tan(angle / 180d * Math.PI); // 偏移长度
		float topInset = index * len;
		float bottomInset = (index + 1) * len;
		path.reset();
		path.moveTo(topInset, 0);
		path.lineTo(width - topInset, 0);
		path.lineTo(width - bottomInset, trapezoidHeight);
		path.lineTo(bottomInset, trapezoidHeight);
		path.close();
		canvas.drawPath(path, paint);
	}
}
