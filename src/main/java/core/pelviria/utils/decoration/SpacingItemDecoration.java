/*
 * Sets gaps for a horizontal list: the first item gets 8dp on its left and every item 8dp on its
 * right, so both ends and each gap between cards are 8dp. This class is separate from
 * core.pelviria.utils.SpacingItemDecoration, which has the same name.
 */
package core.pelviria.utils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.PelviriaUtils;

/**
 * Gaps of a horizontal home page list: 8dp before the first card and after every card.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        // Converted once at construction through PelviriaUtils.convertDpToPixels.
        this.spacing = PelviriaUtils.convertDpToPixels(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.left = spacing;
        outRect.right = spacing;
    }
}
