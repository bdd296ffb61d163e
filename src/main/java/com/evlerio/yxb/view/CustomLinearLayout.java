/*
 * Stacks its children vertically and measures its own size from them. The width is the widest
 * child plus its horizontal margins, and the height is the sum of all child heights plus vertical
 * margins. On any axis the parent gives as EXACTLY, the parent's size is used instead.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
	public CustomLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureWidthAndHeight(widthMeasureSpec, heightMeasureSpec);
	}

	private void measureWidthAndHeight(int measureSpecWidth,
			int measureSpecHeight) {
		int widthResult = 0;
		int heightResult = 0;
		int widthModel = MeasureSpec.getMode(measureSpecWidth);
		int heightModel = MeasureSpec.getMode(measureSpecHeight);
		int widthSize = MeasureSpec.getSize(measureSpecWidth);
		int heightSize = MeasureSpec.getSize(measureSpecHeight);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size
			// regardless of this view's limits.
			childView.measure(0, 0);
			MarginLayoutParams layoutParams = (MarginLayoutParams) childView
					.getLayoutParams();
			// Example: children of 100x40 and 80x60 with 10px margins on every side give width
			// max(120, 100) = 120 and height 60 + 80 = 140.
			widthResult = Math.max(childView.getMeasuredWidth()
					+ layoutParams.leftMargin + layoutParams.rightMargin,
					widthResult);
			heightResult += childView.getMeasuredHeight()
					+ layoutParams.topMargin + layoutParams.bottomMargin;
		}
		heightResult = (heightModel == MeasureSpec.EXACTLY) ? heightSize
				: heightResult;
		widthResult = (widthModel == MeasureSpec.EXACTLY) ? widthSize
				: widthResult;
		setMeasuredDimension(widthResult, heightResult);
	}
}
