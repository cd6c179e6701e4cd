/*
 * Lists TrainingUnit names, one share_unit_row each, and reports a tapped row to the listener
 * together with the sectionType fixed at construction and the row's bound position.
 */
package core.pelviria.skillsAndJobsPerformance.selectMember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;

import java.util.ArrayList;

public class ShareUnitAdapter extends RecyclerView.Adapter<ShareUnitAdapter.ItemViewHolder> {
    private final int sectionType;
    private final ItemClickListener clickListener;
    /**
     * The caller's list is held by reference, not copied, so changes to it need the usual notify
     * calls before they show.
     */
    private final ArrayList<TrainingUnit> items;

    public ShareUnitAdapter(ArrayList<TrainingUnit> items, ItemClickListener listener, int sectionType) {
        this.items = items;
        this.sectionType = sectionType;
        clickListener = listener;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View rowView;
        public final TextView nameText;
        public int position;

        public ItemViewHolder(View inflate) {
            super(inflate);
            rowView = inflate;
            nameText = (TextView) inflate.findViewById(ViewIds.name);
        }

        @Override
        public String toString() {
            // Adds the row's current name text to the default description.
            return super.toString() + " '" + nameText.getText() + "'";
        }

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The position is stored on the holder because the click reads the unit through it;
        // rebinding a reused holder updates both the position and the listener.
        holder.position = position;
        holder.nameText.setText(items.get(position).getName());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps are ignored.
                if (clickListener != null) {
                    clickListener.onItemClick(items.get(holder.position), sectionType, position);
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_unit_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(TrainingUnit item, int sectionType, int position);
    }

}
