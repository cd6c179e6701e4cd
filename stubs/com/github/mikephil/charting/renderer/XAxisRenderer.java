// Stand-in for com.github.mikephil.charting.renderer.XAxisRenderer with the members of its bases
// AxisRenderer and Renderer (MPAndroidChart, not served): draws the x-axis labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Only labels are drawn here, while MPAndroidChart's renderer also draws the axis line, grid lines
 * and limit lines.
 */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    public Paint getPaintAxisLine() {
        return mAxisLinePaint;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float yOffset = mXAxis.getYOffset();
        switch (mXAxis.getPosition()) {
            case TOP:
                drawLabels(c, mViewPortHandler.contentTop() - yOffset, new MPPointF(0.5f, 1f));
                break;
            case TOP_INSIDE:
                drawLabels(c, mViewPortHandler.contentTop() + yOffset, new MPPointF(0.5f, 0f));
                break;
            case BOTTOM:
                drawLabels(c, mViewPortHandler.contentBottom() + yOffset, new MPPointF(0.5f, 0f));
                break;
            case BOTTOM_INSIDE:
                drawLabels(c, mViewPortHandler.contentBottom() - yOffset, new MPPointF(0.5f, 1f));
                break;
            case BOTH_SIDED:
                drawLabels(c, mViewPortHandler.contentTop() - yOffset, new MPPointF(0.5f, 1f));
                drawLabels(c, mViewPortHandler.contentBottom() + yOffset, new MPPointF(0.5f, 0f));
                break;
        }
    }

    /** Draws a label for each axis value that falls within the content's width. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] values = computeAxisValues(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        float[] positions = new float[values.length * 2];
        for (int i = 0; i < values.length; i++) positions[i * 2] = values[i];
        mTrans.pointValuesToPixel(positions);
        DecimalFormat defaultFormat = new DecimalFormat("0.#");
        for (int i = 0; i < values.length; i++) {
            float x = positions[i * 2];
            if (x < mViewPortHandler.contentLeft() - 1f || x > mViewPortHandler.contentRight() + 1f) continue;
            // With no formatter this stub prints at most one decimal; MPAndroidChart's default
            // formatter takes the number of decimals from the label interval.
            String label = mXAxis.getValueFormatter() != null ? mXAxis.getValueFormatter().getFormattedValue(values[i], mXAxis) : defaultFormat.format(values[i]);
            drawLabel(c, label, x, pos, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    /** Draws a label with its anchor point, given as fractions of its size, at x, y. */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        float width = mAxisLabelPaint.measureText(formattedLabel);
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(formattedLabel, x - width * anchor.x, y - height * anchor.y - metrics.ascent, mAxisLabelPaint);
        c.restore();
    }

    /**
     * The values to label: with forced labels, exactly the label count spread evenly; otherwise
     * multiples of a round interval that gives about the label count.
     */
    protected float[] computeAxisValues(float min, float max) {
        int labelCount = mXAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) return new float[0];
        if (mXAxis.isForceLabelsEnabled()) {
            float[] values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) values[i] = (float) (min + i * range / (labelCount - 1));
            return values;
        }
        double interval = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // This stub rounds the interval's leading digit up, while MPAndroidChart rounds it to the
        // nearest. With a range of 7 and 6 labels the raw interval is about 1.17, so this stub
        // steps by 2 where MPAndroidChart steps by 1.
        interval = Math.ceil(interval / magnitude) * magnitude;
        if (interval / magnitude > 5) interval = 10 * magnitude;
        double first = Math.ceil(min / interval) * interval;
        int n = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) values[i] = (float) (first + i * interval);
        return values;
    }
}
