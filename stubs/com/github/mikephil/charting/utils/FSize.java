// Stand-in for com.github.mikephil.charting.utils.FSize (MPAndroidChart, not served): a width and
// a height.
package com.github.mikephil.charting.utils;

public class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The library pools these; here nothing is pooled, so the instance is simply dropped. */
    public static void recycleInstance(FSize instance) {
    }
}
