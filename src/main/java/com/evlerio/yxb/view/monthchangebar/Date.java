/*
 * Wraps a Calendar and moves it one day forward or back. Valid input is year above 1, month 1 to
 * 12 and day above 0; anything else is logged and the stored default fields are used instead.
 */
package com.evlerio.yxb.view.monthchangebar;

import android.util.Log;

import java.util.Calendar;

public class Date {
	private static final String TAG = "Date";
	private Calendar mCalendar;
	private int year = 2016;
	private int month = 2;
	private int day = 8;


	public Date(int year, int month, int day) {
		// getInstance starts from the current moment, so set() changes only the date and keeps the
		// current time of day.
		mCalendar = Calendar.getInstance();
		if(year > 1 && month > 0 && month <= 12 && day > 0){
			// The month is converted to Calendar's zero-based form; the day has no upper check, so
			// an overflowing day rolls into the next month under Calendar's default lenient mode.
			mCalendar.set(year,month-1,day);
		}else {
			Log.e(TAG,"初始化Date出错！（传入的值不符合格式！）");
			mCalendar.set(this.year,this.month,this.day);
		}
	}

	public void goToNextDate(){
		mCalendar.add(Calendar.DATE,1);
	}

	public void goToPreDate(){
		mCalendar.add(Calendar.DATE,-1);
	}

	/**
	 * Returns the live instance, so callers who change it also change this Date.
	 */
	public Calendar getCalendar(){
		return mCalendar;
	}

	public void updateDate(int year, int month, int day){
		// A fresh Calendar replaces the old one, so any Calendar obtained earlier from getCalendar
		// no longer follows this Date.
		mCalendar = Calendar.getInstance();
		if(year > 1 && month > 0 && month <= 12 && day > 0){
			mCalendar.set(year,month-1,day);
		}else {
			Log.e(TAG,"初始化Date出错！（传入的值不符合格式！）");
			mCalendar.set(this.year,this.month,this.day);
		}
	}
}
