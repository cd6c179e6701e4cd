// Stand-in for com.github.mikephil.charting.formatter.IAxisValueFormatter (MPAndroidChart, not
// served): makes an axis label from a value.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
