// Stand-in for com.github.mikephil.charting.components.MarkerImage (MPAndroidChart, not served): a
// marker made from a drawable.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerImage implements IMarker {
    private final Drawable mDrawable;
    private final MPPointF mOffset = new MPPointF(0f, 0f);
    private FSize mSize = new FSize(0f, 0f);

    public MarkerImage(Context context, int drawableResourceId) {
        mDrawable = context.getResources().getDrawable(drawableResourceId, null);
    }

    public void setOffset(float offsetX, float offsetY) {
        mOffset.x = offsetX;
        mOffset.y = offsetY;
    }

    public void setSize(FSize size) {
        mSize = size == null ? new FSize(0f, 0f) : size;
    }

    /** The image is the same for every entry; only its bounds are set from the size. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // MPAndroidChart leaves refreshContent empty and sizes and draws the drawable in draw();
        // this stub has no draw and sets the bounds here.
        if (mDrawable == null) return;
        int width = mSize.width > 0 ? (int) mSize.width : mDrawable.getIntrinsicWidth();
        int height = mSize.height > 0 ? (int) mSize.height : mDrawable.getIntrinsicHeight();
        mDrawable.setBounds(0, 0, width, height);
    }
}
