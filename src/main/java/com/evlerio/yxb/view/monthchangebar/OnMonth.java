/*
 * Callbacks fired for month-mode clicks, each given the Month after any step.
 */
package com.evlerio.yxb.view.monthchangebar;

/**
 * 点击事件的接口
 */
public interface OnMonth {
	public void onPreMonth(Month month);
	public void onMonthTextClick(Month month);
	public void onNextMonth(Month month);
}
