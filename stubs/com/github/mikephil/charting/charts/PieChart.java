// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart, not served). Besides
// what Chart draws, it shows its center text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends PieRadarChartBase<PieData> {
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12f);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextSize(float size) {
        // The size is taken as pixels here, while the library converts it from dp.
        mCenterTextPaint.setTextSize(size);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /**
     * This setter and setTransparentCircleAlpha have empty bodies, while the library uses them for
     * entry labels and the ring around the hole.
     */
    public void setDrawSliceText(boolean enabled) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null && mDrawHole && mDrawCenterText && mCenterText.length() > 0) {
            canvas.drawText(mCenterText.toString(), getWidth() / 2f, getHeight() / 2f - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f, mCenterTextPaint);
        }
    }
}
