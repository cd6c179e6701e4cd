/*
 * Shows the time slots of one onboarding activity as data-bound cells and reports taps to a
 * listener. A tap passes the activity given through setActivity, not the tapped slot, so every
 * cell in one adapter reports the same activity. The owning row adapter sets units, listener and
 * activity right after creating this adapter.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.RowObdActivityTimeUnitsBinding;
import core.pelviria.dashboard.onboarding.model.ActivitySlot;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeUnitAdapter extends RecyclerView.Adapter<TimeUnitAdapter.ViewHolder> {
    private List<ActivitySlot> units = new ArrayList<>();
    private Listener listener;
    private OnboardingActivity activity;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ActivitySlot item = units.get(position);
        holder.binding.setItem(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowObdActivityTimeUnitsBinding dataBind = (RowObdActivityTimeUnitsBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_obd_activity_time_units, parent, false);
        return new ViewHolder(dataBind);
    }

    public void setActivity(OnboardingActivity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the list setters of the sibling adapters, this one does not notify, so a change made
     * after the list has drawn needs notifyDataSetChanged from the caller; a null list gives zero
     * cells.
     */
    public void setUnits(List<ActivitySlot> units) {
        this.units = units;
    }

    @Override
    public int getItemCount() {
        if (units != null)
            return units.size();
        else
            return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RowObdActivityTimeUnitsBinding binding;

        ViewHolder(RowObdActivityTimeUnitsBinding binding) {
            super(binding.getRoot());
            // Listener and activity are read at click time, so values set after the holder was
            // created still apply.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onUnitClicked(activity);
                }
            });
            this.binding = binding;
        }
    }

    public interface Listener {
        void onUnitClicked(OnboardingActivity activity);
    }
}
