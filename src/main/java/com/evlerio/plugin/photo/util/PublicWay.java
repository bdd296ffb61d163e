/*
 * Keeps a shared static list of activities so one call can finish them all.
 */
package com.evlerio.plugin.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * 结束的时候使用
	 */
	public static void finishActivitys(){
		if(activityList != null){
			for(Activity activity : activityList){
				activity.finish();
			}
		}
	}

}
