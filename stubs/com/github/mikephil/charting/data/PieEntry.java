// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart, not served): one slice
// and its value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        // The label is dropped here; MPAndroidChart keeps it for drawing and for getLabel.
        super(0f, value);
    }
}
