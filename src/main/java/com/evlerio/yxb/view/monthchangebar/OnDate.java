/*
 * Callbacks fired by MonthChangerBar in date mode, each given the live Calendar after any step.
 */
package com.evlerio.yxb.view.monthchangebar;

import java.util.Calendar;

public interface OnDate {
	public void onPreDate(Calendar calendar);
	public void onDateTextClick(Calendar calendar);
	public void onNextDate(Calendar calendar);
}
