// Stand-in for com.github.mikephil.charting.data.RadarData (MPAndroidChart, not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {
    public RadarData(List<IRadarDataSet> dataSets) {
        super(dataSets);
    }

    /** A radar highlight's x is the index of the entry, the web's spoke. */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        // Bad set or entry indexes give null here; MPAndroidChart indexes directly and throws.
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= mDataSets.size()) return null;
        IRadarDataSet set = mDataSets.get(highlight.getDataSetIndex());
        int index = (int) highlight.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    /** A radar's x range is its spokes, 0 to the entry count of the largest set less one. */
    @Override
    public float getXMax() {
        int max = 0;
        for (IRadarDataSet set : mDataSets) max = Math.max(max, set.getEntryCount());
        return max - 1;
    }
}
