/*
 * Lists dropdown options as data-bound rows and reports a tapped row's option to a single
 * listener. setTypes replaces the whole list and redraws every row. Each holder reads its option
 * back from its binding on click, so the report always matches the option last bound to that row.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.OnboardingItemBinding;
import core.pelviria.dashboard.onboarding.model.DropdownOption;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class EmployeeTypeAdapter extends RecyclerView.Adapter<EmployeeTypeAdapter.ViewHolder> {
    private List<DropdownOption> types = new ArrayList<>();
    private Listener listener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The option is stored in the binding, which is where the click handler later reads it
        // from.
        final DropdownOption item = types.get(position);
        holder.binding.setOnboardingItem(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OnboardingItemBinding dataBind = (OnboardingItemBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_employee_type, parent, false);
        return new ViewHolder(dataBind);
    }

    /**
     * A null list is accepted, and getItemCount() then reports zero rows.
     */
    public void setTypes(List<DropdownOption> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (types != null)
            return types.size();
        else
            return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private OnboardingItemBinding binding;

        ViewHolder(OnboardingItemBinding binding) {
            super(binding.getRoot());
            // The click handler is set once per holder, when the holder is created; with no
            // listener set, a click is only logged.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("click listener");
                    if (listener != null)
                        listener.onTypeClicked(binding.getOnboardingItem());
                }
            });
            this.binding = binding;
        }
    }

    public interface Listener {
        void onTypeClicked(DropdownOption item);
    }
}
