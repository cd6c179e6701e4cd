// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart, not served): which
// value of which data set is highlighted.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final int mDataSetIndex;

    /**
     * The y is dropped here; MPAndroidChart keeps it, with getY, to match entries.
     */
    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
