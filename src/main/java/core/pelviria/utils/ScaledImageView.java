/*
 * Measures the view so its height keeps the drawable's aspect ratio at the width it is given. With
 * no drawable, a drawable without a positive intrinsic size, or an exact height, it measures as a
 * plain ImageView.
 */
package core.pelviria.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width by the image's aspect ratio, unless the layout
 * fixes the height.
 */
public class ScaledImageView extends ImageView {

	public ScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 300 and a 400x200 drawable give 300*200/400 = 150; integer division drops
		// any fraction.
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
			// An at-most height caps the result: with a 100px limit the height becomes 100 while
			// the width stays 300.
			height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}
}
