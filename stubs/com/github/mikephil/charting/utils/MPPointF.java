// Stand-in for com.github.mikephil.charting.utils.MPPointF (MPAndroidChart, not served): a point,
// also used as a label anchor given as fractions of the label's size.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
