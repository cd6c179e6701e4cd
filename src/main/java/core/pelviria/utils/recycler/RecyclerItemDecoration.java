/*
 * Gives every item 12dp on its left and on its right, converted to pixels once at construction.
 * Neighbouring cards end up 24dp apart, and the first and last cards sit 12dp from the list's
 * ends.
 */
package core.pelviria.utils.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.PelviriaUtils;

/**
 * Side gaps of the cards of a snapping horizontal list: 12dp on both sides of every card, so one
 * card settles in the middle with its neighbours' edges in view.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public RecyclerItemDecoration(Context context) {
        this.margin = PelviriaUtils.convertDpToPixels(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = margin;
        outRect.right = margin;
    }
}
