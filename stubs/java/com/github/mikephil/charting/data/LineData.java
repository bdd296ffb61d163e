/* Stand-in for MPAndroidChart's LineData (chart renderer, not rebuilt): the x labels and the data
   sets of a line chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets = new ArrayList<LineDataSet>();

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
