/*
 * Shows period slots as data-bound header cells in a profile row's horizontal strip. setSections
 * replaces the list and redraws all cells, and a null list shows no cells because getItemCount
 * then reports zero.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.RowObdActivityStickyHeaderBinding;
import core.pelviria.dashboard.onboarding.model.PeriodSlot;

import java.util.ArrayList;
import java.util.List;

public class StickyHeaderAdapter extends RecyclerView.Adapter<StickyHeaderAdapter.ViewHolder> {
    private List<PeriodSlot> sections = new ArrayList<>();

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The PeriodSlot at this position is handed to the layout through its binding.
        final PeriodSlot item = sections.get(position);
        holder.binding.setItem(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowObdActivityStickyHeaderBinding dataBind = (RowObdActivityStickyHeaderBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_obd_activity_sticky_header, parent, false);
        return new ViewHolder(dataBind);
    }

    public void setListener(ProfileActivityAdapter.ActivityClickListener listener) {

    }

    /**
     * Stores the caller's list itself, so later changes to that list appear only after another
     * notify.
     */
    public void setSections(List<PeriodSlot> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (sections != null)
            return sections.size();
        else
            return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RowObdActivityStickyHeaderBinding binding;

        ViewHolder(RowObdActivityStickyHeaderBinding binding) {
            super(binding.getRoot());
            // Header rows consume clicks without acting on them
            binding.getRoot().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
            this.binding = binding;
        }
    }
}
