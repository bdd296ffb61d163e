/*
 * Single callback that hands the changed date over as a Calendar.
 */
package com.evlerio.yxb.view;

import java.util.Calendar;

public interface DateChangeListener {

	public void afterChange(Calendar calendar);
}
