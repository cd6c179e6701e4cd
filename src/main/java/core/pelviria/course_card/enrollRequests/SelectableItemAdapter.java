/*
 * Lists TrainingUnit names in a RecyclerView. Each row click reports the unit, the adapter's fixed
 * mode and the row position to an optional listener.
 */
package core.pelviria.course_card.enrollRequests;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.job_training.TrainingUnit;
import core.pelviria.ViewIds;
import core.pelviria.R;

import java.util.ArrayList;

public class SelectableItemAdapter extends RecyclerView.Adapter<SelectableItemAdapter.ItemViewHolder> {
    /**
     * Fixed at construction and returned unchanged with every click, so one listener can tell
     * which list a click came from.
     */
    private final int mode;
    private final ArrayList<TrainingUnit> items;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(TrainingUnit unit, int mode, int position);
    }

    public SelectableItemAdapter(ArrayList<TrainingUnit> items, OnItemClickListener listener, int mode) {
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_unit_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The holder position is updated on each bind, so a recycled holder looks up the item it
        // shows now.
        holder.position = position;
        holder.nameText.setText(items.get(position).getName());

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener was given, clicks are silently ignored.
                if (listener != null) {
                    // The unit is looked up through holder.position, and the third argument is the
                    // position captured when the row was bound; both come from the same bind.
                    listener.onItemClick(items.get(holder.position), mode, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public final TextView nameText;
        public int position;

        public ItemViewHolder(View view) {
            super(view);
            rowView = view;
            nameText = (TextView) rowView.findViewById(ViewIds.name);
        }

        @Override
        public String toString() {
            // Adds the displayed name to the default description, which helps tell holders apart
            // in logs.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
