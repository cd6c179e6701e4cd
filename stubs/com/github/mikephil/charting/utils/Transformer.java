// Stand-in for com.github.mikephil.charting.utils.Transformer (MPAndroidChart, not served): turns
// chart values into pixels within the content area.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXChartMin, mDeltaX = 1f, mYChartMin, mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        // A zero delta becomes 1 here; MPAndroidChart uses a scale of 0, which puts every point on
        // the content's edge.
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
        mYChartMin = yChartMin;
    }

    /** Turns x, y pairs of values into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXChartMin) / mDeltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYChartMin) / mDeltaY * mViewPortHandler.contentHeight();
        }
    }
}
