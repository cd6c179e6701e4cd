// Stand-in for com.github.mikephil.charting.data.RadarDataSet (MPAndroidChart, not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {
    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    /**
     * The highlight circle settings are dropped here; MPAndroidChart draws the circle with them.
     */
    public void setDrawHighlightCircleEnabled(boolean enabled) {
    }

    public void setHighlightCircleFillColor(int color) {
    }
}
