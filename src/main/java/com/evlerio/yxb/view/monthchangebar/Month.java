/*
 * Holds a year and a 1–12 month and steps it one month at a time, wrapping across year ends in
 * both directions.
 */
package com.evlerio.yxb.view.monthchangebar;

import android.util.Log;

/**
 * 月份数据实体(年, 月1-12), 供MonthChangerBar切换月份
 */
public class Month {
	private static final String TAG = "Month";
	private int year = 2016;
	private int month = 1;

	/**
	 * Month is 1 to 12; values out of range keep the defaults.
	 */
	public Month(int year, int month) {
		// The year must be above 1; invalid input is only logged and nothing is thrown.
		if (year > 1 && month > 0 && month <= 12) {
			this.year = year;
			this.month = month;
		} else {
			Log.e(TAG, "初始化Month出错！（传入的值不符合格式！）");
		}
	}

	public void goToNextMonth() {
		if (month == 12) {
			month = 1;
			year++;
		} else {
			month++;
		}
	}

	public void goToPreMonth() {
		if (month == 1) {
			month = 12;
			year--;
		} else {
			month--;
		}
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}
}
