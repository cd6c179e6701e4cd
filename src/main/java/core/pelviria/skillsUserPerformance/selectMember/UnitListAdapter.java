/*
 * Lists TrainingUnit names in a RecyclerView. Tapping a row reports the unit, the adapter-wide
 * type and the row position to an OnUnitClickListener. A null listener means taps do nothing.
 */
package core.pelviria.skillsUserPerformance.selectMember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TrainingUnit}
 */
public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.UnitViewHolder> {

    private final ArrayList<TrainingUnit> units;
    private final OnUnitClickListener listener;

    /**
     * The same value for every row. It is passed back unchanged on each click.
     */
    private final int type;


    public UnitListAdapter(ArrayList<TrainingUnit> units, OnUnitClickListener listener, int type) {
        this.units = units;
        this.type = type;
        this.listener = listener;
    }


    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UnitViewHolder holder;
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_unit_row, parent, false);

        holder = new UnitViewHolder(rowView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final UnitViewHolder holder, final int position) {
        // Each bind stores the position and attaches a fresh click listener. The unit looked up
        // through holder.position and the captured position come from the same bind.
        holder.position = position;
        holder.nameText.setText(units.get(position).getName());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the click is ignored.
                if (listener != null) {
                    listener.onUnitClick(units.get(holder.position), type, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public class UnitViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public final TextView nameText;

        public int position;

        public UnitViewHolder(View rowView) {
            super(rowView);

            this.rowView = rowView;

            this.nameText = (TextView) rowView.findViewById(ViewIds.name);
        }

        @Override
        public String toString() {
            // Adds the row's displayed name to the default holder description.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }

    public interface OnUnitClickListener {
        void onUnitClick(TrainingUnit unit, int type, int position);
    }
}
