/* Stand-in for MPAndroidChart's YAxis (chart renderer, not rebuilt). */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    private boolean drawTopYLabelEntry = true;
    private YAxisValueFormatter valueFormatter;

    public void setDrawTopYLabelEntry(boolean drawTopYLabelEntry) {
        this.drawTopYLabelEntry = drawTopYLabelEntry;
    }

    /**
     * Null is kept here; the library substitutes a default formatter.
     */
    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
