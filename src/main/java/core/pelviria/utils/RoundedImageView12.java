/*
 * Gives the rounded image view 12dp corners by passing 12 to RoundedImageView's package-private
 * constructor.
 */
package core.pelviria.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundedImageView with 12dp corners.
 */
public class RoundedImageView12 extends RoundedImageView {

	public RoundedImageView12(Context context, AttributeSet attrs) {
		super(context, attrs, 12);
	}
}
