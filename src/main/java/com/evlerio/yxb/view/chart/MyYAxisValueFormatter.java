/*
 * Formats Y-axis values as text, cutting anything longer than four characters and marking the cut
 * with an ellipsis.
 */
package com.evlerio.yxb.view.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class MyYAxisValueFormatter implements YAxisValueFormatter {
	private String result;
	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		result = String.valueOf(value);  
		// Example: 1234.5 becomes "1234.5", six characters, so it is shown as "1234..."; 0.5 stays
		// "0.5".
		if(result.length() > 4){
			result = result.substring(0, 4)+"...";			
		}
		return result;
	}

}
