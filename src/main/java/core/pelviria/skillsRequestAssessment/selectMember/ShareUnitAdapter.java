/*
 * Lists TrainingUnit names in share_unit_row rows and passes a tapped unit, the unitType fixed at
 * construction and its bound position to UnitClickListener.
 */
package core.pelviria.skillsRequestAssessment.selectMember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;

import java.util.ArrayList;

public class ShareUnitAdapter extends RecyclerView.Adapter<ShareUnitAdapter.UnitViewHolder> {
    /**
     * Held by reference, so the adapter shows whatever the caller's list contains at bind time.
     */
    private final ArrayList<TrainingUnit> items;
    private final UnitClickListener listener;
    private final int unitType;



    public interface UnitClickListener {
        public void onItemClick(TrainingUnit unit, int unitType, int adapterPosition);
    }

    public ShareUnitAdapter(ArrayList<TrainingUnit> items, UnitClickListener listener, int unitType) {
        this.items = items;
        this.unitType = unitType;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final UnitViewHolder holder, final int position) {
        // Set before the listener is attached, so a click reads items at the position this holder
        // was last bound to.
        holder.position=position;
        holder.nameText.setText(items.get(position).getName());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the row still binds, but clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(items.get(holder.position), unitType, position);
                }
            }
        });

    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_unit_row, parent, false);
        UnitViewHolder holder = new UnitViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return items.size();
    }

    public class UnitViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public final TextView nameText;
        public int position;

        public UnitViewHolder(View view) {
            super(view);
            rowView = view;
            // share_unit_row needs a view with the ViewIds.name id; otherwise nameText is null and
            // binding fails.
            nameText = (TextView) view.findViewById(ViewIds.name);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
