/*
 * Image view that clips everything it draws to a rounded rectangle spanning its current width and
 * height.
 */
package core.pelviria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    Path path = new Path();
    /**
     * Static, so changing it alters the corner radius of every instance at its next draw. The
     * value is in pixels and is used for both axes.
     */
    public static float cornerRadius = 8f;
    RectF bounds = null;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, getWidth(), getHeight());
        // path is reset, so each draw holds a single rounded rect for the current size.
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
