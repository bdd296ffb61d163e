/* Stand-in for MPAndroidChart's XAxis (chart renderer, not rebuilt). */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * The library also has TOP and BOTH_SIDED.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private int spaceBetweenLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setSpaceBetweenLabels(int spaceBetweenLabels) {
        this.spaceBetweenLabels = spaceBetweenLabels;
    }
}
