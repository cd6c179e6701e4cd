// Stand-in for com.github.anastr.speedviewlib.SpeedView (speedviewlib, not served): a gauge view
// that shows a speed from 0 to 100 as a plain arc.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    /**
     * These are fixed here, while the library defaults to 0 and 100 but lets attributes and
     * setters change them.
     */
    private static final float MIN_SPEED = 0f, MAX_SPEED = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed = MIN_SPEED;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Moves the indicator to the speed at once, kept within 0 to 100. */
    public void setSpeedAt(float speed) {
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        float half = stroke / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(half, half, getWidth() - half, getHeight() - half, 135, 270, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(half, half, getWidth() - half, getHeight() - half, 135, 270 * (speed - MIN_SPEED) / (MAX_SPEED - MIN_SPEED), false, paint);
    }
}
