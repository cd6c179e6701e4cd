// Stand-in for com.github.mikephil.charting.data.LineRadarDataSet with the members of its bases
// LineScatterCandleRadarDataSet and BarLineScatterCandleBubbleDataSet (MPAndroidChart, not
// served): the line, fill and highlight styling, which is not drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setLineWidth(float width) {
    }
}
