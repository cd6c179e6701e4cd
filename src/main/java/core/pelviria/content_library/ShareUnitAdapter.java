/*
 * RecyclerView adapter that lists TrainingUnit names. A tap on a row passes the unit, the
 * adapter's fixed academyId and the row index to the UnitSelectionListener. There is no selection
 * state, so rows are never redrawn after a tap.
 */
package core.pelviria.content_library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class ShareUnitAdapter extends RecyclerView.Adapter<ShareUnitAdapter.UnitViewHolder> {

    private final ArrayList<TrainingUnit> units;
    private final UnitSelectionListener listener;
    /**
     * Fixed for the life of the adapter and passed unchanged to every callback.
     */
    private final int academyId;

    public ShareUnitAdapter(ArrayList<TrainingUnit> units, UnitSelectionListener listener, int academyId){
        this.units = units;
        this.academyId = academyId;
        this.listener = listener;
    }

    public class UnitViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameText;
        public int position;

        public UnitViewHolder(View view) {
            super(view);
            itemView = view;
            nameText = (TextView) view.findViewById(ViewIds.name);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }

    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_unit_row, parent, false);

        return new UnitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UnitViewHolder holder, final int position) {

        // The holder keeps the position from this bind, and the click handler reads the unit from
        // it.
        holder.position = position;

        // Also logs the bound position each time a row is bound.
        holder.nameText.setText(units.get(position).getName());PelviriaUtils.logMessage(String.valueOf(position));

        // The unit comes from holder.position and the index from the captured position. Both are
        // set in the same bind, so they match.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnitSelected(units.get(holder.position),academyId,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * index is the adapter position of the tapped row.
     */
    public interface UnitSelectionListener {
        public void onUnitSelected(TrainingUnit unit, int academyId, int index);
    }
}
