/*
 * Drives a read-only progress bar inside a given LinearLayout and moves a caption along it. The
 * constructor finds the bar and caption by id in that layout and disables the bar so it can't be
 * dragged. setProgress converts progress and total to a whole percentage, sets the bar, and places
 * the caption's left margin at that point. If the layout has not been measured yet, the placement
 * waits for the next layout pass.
 */
package com.evlerio.yxb.view.variousbar;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlerio.yxb.R;

/**
 * 阶段进度条，文字随进度位置移动
 */
public class StageProcessBar {
	/** 显示进度 */
	private SeekBar seekBar;
	/** 跟随进度位置显示的文字 */
	private TextView tvText;

	private Context context;
	/** 包含这个StageProcessBar的linearLayout */
	private LinearLayout llRoot;

	public StageProcessBar(Context context,LinearLayout llRoot) {
		this.context = context;
		this.llRoot = llRoot;
		init();
	}

	private void init() {
		seekBar = (SeekBar) llRoot.findViewById(R.id.sb_sale_stage);
		tvText = (TextView) llRoot.findViewById(R.id.tv_sale_stage_text);
		seekBar.setEnabled(false);
	}
	
	/**
	 * 调用这个方法改变阶段的进度
	 * @param progress 进度
	 * @param total 总数
	 */
public void setProgress(int progress,int total) {
	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	// Integer percentage: for example, 3 of 8 gives 300/8 = 37. A zero progress or total gives 0,
	// which also avoids dividing by zero.
	int persent=progress==0||total==0?0:progress*100/total;
	seekBar.setProgress(persent);
	int totalWidth=llRoot.getMeasuredWidth();
	//尚未测量时，等布局完成后再计算文字位置
	if (totalWidth==0) {
		// Before the first layout the measured width is 0 and the margins would be computed from
		// it, so placement is deferred to a one-shot layout listener. The percentage is copied
		// into a local for the inner class.
		int persent1=persent;
		ViewTreeObserver vto = llRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		
		    @Override
		    public void onGlobalLayout() {
		    llRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);  //只需执行一次，移除监听
			int totalWidth=llRoot.getWidth();
	/** tvText 可用的最大左边距 */
	int left = 0;
	left = totalWidth - tvText.getMeasuredWidth();
	/** 当前百分比对应的位置减去tvText宽度的一半 */
	int rightNow = persent1 * totalWidth / 100- tvText.getMeasuredWidth()/2;
	// Same clamping as the measured branch: the caption's centre follows the percentage, but its
	// left margin stays between 0 and the width minus the caption width.
	if (left >= rightNow && rightNow > 0) {
		layoutParams.setMargins(rightNow, 0, 0, 2);
		tvText.setLayoutParams(layoutParams);
	} else if (rightNow > left) {
		layoutParams.setMargins(left, 0, 0, 2);
		tvText.setLayoutParams(layoutParams);
	} else {
		layoutParams.setMargins(0, 0, 0, 2);
		tvText.setLayoutParams(layoutParams);
	}
		    }
		});
	} else {
		int left = totalWidth - tvText.getMeasuredWidth();
		// With width 400, text 60 and 37%: 148 - 30 = 118, which lies within 0 to 340, so the left
		// margin is 118. At 100%, 370 is clamped to 340. A value of 0 or below sets a margin of 0,
		// so the text moves to the left edge.
		int rightNow = persent * totalWidth / 100- tvText.getMeasuredWidth()/2;
		if (left >= rightNow && rightNow > 0) {
			layoutParams.setMargins(rightNow, 0, 0, 2);
			tvText.setLayoutParams(layoutParams);
		} else if (rightNow > left) {
			layoutParams.setMargins(left, 0, 0, 2);
			tvText.setLayoutParams(layoutParams);
		} else {
			layoutParams.setMargins(0, 0, 0, 2);
			tvText.setLayoutParams(layoutParams);
		}
	}	
}
}
