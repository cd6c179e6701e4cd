// Stand-in for com.github.mikephil.charting.charts.PieRadarChartBase (MPAndroidChart, not served):
// round charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty here, while the library lets the chart be turned by touch when this is
     * enabled.
     */
    public void setRotationEnabled(boolean enabled) {
    }
}
