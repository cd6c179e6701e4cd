// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart, not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With fit bars the x axis leaves room for half a bar at each end. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        // This stub applies the change at once, while the library only sets the flag, which takes
        // effect at the next data change.
        notifyDataSetChanged();
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null && mFitBars) {
            mXAxis.calculate(mData.getXMin() - mData.getBarWidth() / 2f, mData.getXMax() + mData.getBarWidth() / 2f);
        } else {
            super.notifyDataSetChanged();
        }
    }
}
