/*
 * Lets rows be dragged up and down and forwards each move, and the end of each drag, to a
 * StepMoveListener such as StepConfiguratorAdapter. Long-press drag is turned off, so a drag
 * begins only where code calls startDrag.
 */
package core.pelviria.course_card;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StepDragCallback extends ItemTouchHelper.Callback {

    public interface StepMoveListener {
        void onItemMoved(int fromPosition, int toPosition);
        void onDragFinished();
    }

    private StepMoveListener callback;

    public StepDragCallback(StepMoveListener cb) {
        this.callback = cb;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Selection returns to idle when a drag ends, so the listener recomputes its state once
        // per drag. callback is used without a null check, so it must be non-null.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            callback.onDragFinished(); // Se activa cuando termina el drag
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows up and down drags only; the swipe flags are 0.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Passes the adapter positions of the dragged row and the row it is over. Returning true
        // tells ItemTouchHelper the move was applied.
        callback.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade the row out as it is swiped horizontally
            float alpha = 1 - Math.abs(dX) / recyclerView.getWidth();
            // Example: a 100 pixel swipe on a 400 pixel wide list gives an alpha of 0.75.
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
