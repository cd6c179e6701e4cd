/*
 * Sets only the bottom offset of each row. Every row gets spacing except the adapter's last
 * position, which gets lastSpacing.
 */
package core.pelviria.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space below each row of a list, and a separate space below the last row (room for a load-more
 * bar, for example). Both are in pixels.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int lastSpacing;

    public SpacingItemDecoration(int spacing, int lastSpacing) {
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, position 4 gets lastSpacing. Without an adapter, every row gets
        // spacing.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        outRect.bottom = last ? lastSpacing : spacing;
    }
}
