// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart, not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * The side is ignored here, while MPAndroidChart stores it.
     */
    public YAxis(AxisDependency position) {
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
    }
}
