// Stand-in for com.github.mikephil.charting.data.RadarEntry (MPAndroidChart, not served): one
// value of a radar web, with data of the caller's.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }
}
