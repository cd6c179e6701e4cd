// Stand-in for com.github.mikephil.charting.charts.HorizontalBarChart (MPAndroidChart, not
// served): a bar chart whose bars run sideways.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This class adds nothing here, so its axes are laid out as in BarChart rather than swapped as in
 * the library's sideways chart.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
