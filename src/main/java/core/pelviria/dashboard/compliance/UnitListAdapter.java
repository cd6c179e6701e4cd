/*
 * Displays the selectable units as rows and reports a tapped row's unit to one listener.
 * ComplianceFragment sets the list through setUnits, which keeps the caller's list rather than
 * copying it and redraws every row. The fragment also registers the listener that reloads the
 * dashboard.
 */
package core.pelviria.dashboard.compliance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.UnitViewHolder> {

    private List<ComplianceFilter> units = new ArrayList<>();
    /**
     * Must be set before any row is tapped, because the row click calls it directly.
     */
    private OnUnitSelectedListener listener;

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_career_path_select_job, parent, false));
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        holder.bind(units.get(position));
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public void setUnits(List<ComplianceFilter> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    public void setListener(OnUnitSelectedListener listener) {
        this.listener = listener;
    }

    class UnitViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, subtitleView;
        /**
         * Unit from the latest bind; since holders are reused, the click handler reads this field
         * at click time rather than capturing a unit when the holder is created.
         */
        ComplianceFilter unit;

        UnitViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onUnitSelected(unit);
                }
            });
            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
            subtitleView = (TextView) itemView.findViewById(ViewIds.subtitle_text_view);
        }

        public void bind(ComplianceFilter unit) {
            this.unit = unit;
            titleView.setText(unit.getName());
            subtitleView.setText(PelviriaUtils.translateText(itemView.getContext(), "Select to view unit's compliance rate"));
            // The subtitle text is set, but every row keeps it hidden; only the fragment's header
            // shows this hint.
            subtitleView.setVisibility(View.GONE);
        }
    }

    public interface OnUnitSelectedListener {

        void onUnitSelected(ComplianceFilter unit);
    }
}
