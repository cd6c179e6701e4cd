package core.pelviria.course_card;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag callback that allows vertical reordering only and reports each move and the end of a drag
 * to the listener.
 */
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
    public boolean r() {
        return false;
    }

    @Override
    public void A(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.A(viewHolder, actionState);
        // IDLE is reached when the drag is released, so the listener gets one finish call per
        // drag.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            callback.onDragFinished(); // Se activa cuando termina el drag
        }
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.t(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions are passed to the listener, which must reorder its data before
        // returning true.
        callback.onItemMoved(source.j(), target.j());
        return true;
    }

    @Override
    public void B(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade the row out as it is swiped horizontally
            float alpha = 1 - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
