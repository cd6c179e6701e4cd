/*
 * A custom View that draws a progress ring. setProgress clamps and stores the value, then
 * invalidates; onDraw draws a full grey circle and then the accent arc over it, both centred in
 * the largest square that fits.
 */
package core.pelviria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a progress of 0 to 100, in the theme's accent
 * color over a light grey track.
 */
public class CircleProgress extends View {
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp converted to pixels, for example 12 px at a density of 3.
		float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.parseColor("#E0E0E0"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		TypedValue accent = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
		// data holds the colour value that the theme attribute resolved to.
		progressPaint.setColor(accent.data);
	}

	/** Values outside 0..100 are drawn as 0 or 100. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the whole stroke inside the view.
		float inset = trackPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		oval.set(inset, inset, size - inset, size - inset);
		// Centres the square: a 200x100 view gives a size of 100 and a shift of 50 px to the
		// right.
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		// The arc starts at -90 degrees, which is the top; progress 25 sweeps 90 degrees
		// clockwise, ending at the right-hand side.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
	}
}
