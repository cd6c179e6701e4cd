/*
 * Clips the image to a rounded rectangle the size of the view each time it draws. The corner
 * radius is fixed at construction: 8dp when built from a layout, or another dp value passed by a
 * subclass.
 */
package core.pelviria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners.
 */
public class RoundedImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float cornerRadius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 8);
	}

	RoundedImageView(Context context, AttributeSet attrs, int cornerRadiusDp) {
		super(context, attrs);
		// Converts dp to pixels for this screen; for example, 8dp at density 2.0 gives 16px.
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip shape is rebuilt on every draw so it follows changes in the view's size.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		// save and restore keep the clip from reaching anything drawn later. The background, which
		// View draws before onDraw, is not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
