// Stand-in for com.github.mikephil.charting.data.DataSet and its base BaseDataSet (MPAndroidChart,
// not served): a list of entries with its colors; the value styling it is given is not drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mValues;
    private final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue) {
        // Every entry is scanned, so unsorted values work and ties keep the first; MPAndroidChart
        // binary-searches entries sorted by x.
        T closest = null;
        for (T e : mValues) {
            if (closest == null || Math.abs(e.getX() - xValue) < Math.abs(closest.getX() - xValue)) closest = e;
        }
        return closest;
    }

    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    /** The color for the entry at {@code index}; the colors repeat when there are fewer. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
    }

    /**
     * MPAndroidChart stores this flag to draw entry icons, while this stub drops it.
     */
    public void setDrawIcons(boolean enabled) {
    }

    @Override
    public void setDrawValues(boolean enabled) {
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
    }

    @Override
    public void setValueTextColor(int color) {
    }

    @Override
    public void setValueTextSize(float size) {
    }
}
