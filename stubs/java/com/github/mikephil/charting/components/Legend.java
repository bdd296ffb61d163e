/* Stand-in for MPAndroidChart's Legend (chart renderer, not rebuilt). */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
