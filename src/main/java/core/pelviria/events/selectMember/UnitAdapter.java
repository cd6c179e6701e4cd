/*
 * Binds a list of TrainingUnit objects to rows in a RecyclerView, showing each unit's name. Row
 * taps go to an OnUnitClickListener along with the tapped position and a type value that is fixed
 * for the whole adapter. The list is held by reference, so the row count reflects its current
 * size.
 */
package core.pelviria.events.selectMember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;

import java.util.ArrayList;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

    public interface OnUnitClickListener{
        void onUnitClick(TrainingUnit unit, int type,int position);
    }

    private final ArrayList<TrainingUnit> units;
    private final OnUnitClickListener listener;
    /**
     * The same for every row, and passed back unchanged with each click.
     */
    private final int type;

    public UnitAdapter(ArrayList<TrainingUnit> items, OnUnitClickListener listener, int type) {
        units = items;
        this.type=type;
        this.listener=listener;
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_unit_row, parent, false);
        return new UnitViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final UnitViewHolder holder, int position) {
        // The holder remembers its latest bound position, and a new click listener is set on every
        // bind, so a recycled row reports the unit it now shows. Taps are ignored when no listener
        // was given.
        holder.position=position;
        holder.nameView.setText(units.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnitClick(units.get(holder.position), type,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public class UnitViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView nameView;
        public int position;

        public UnitViewHolder(View view) {
            super(view);
            itemView=view;
            nameView = (TextView) view.findViewById(ViewIds.name);

        }

        @Override
        public String toString() {
            // Adds the shown name to the default text for use in logs.
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
