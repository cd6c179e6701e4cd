/*
 * Feeds ProfileReport requirement rules into RecyclerView rows through data binding. setItems
 * replaces the list and redraws. onCreateViewHolder inflates one binding per row. onBindViewHolder
 * hands the rule at that position to its binding.
 */
package core.pelviria.profile;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.binding.ProfileCreditsRowBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of credit requirement rules, each bound to a row_profile_credits layout.
 */
public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.RuleHolder> {

    /**
     * Empty until setItems is called, so no rows show before data arrives.
     */
    private List<ProfileReport.Requirement> items = new ArrayList<>();

    public void setItems(List<ProfileReport.Requirement> items) {
        // Keeps the caller's list by reference; passing null would make getItemCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RuleHolder(ProfileCreditsRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RuleHolder holder, int position) {
        holder.binding.setCredit(items.get(position));
        // Applies the binding now, so the row has its final content before RecyclerView measures
        // it, not on the next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        final ProfileCreditsRowBinding binding;

        RuleHolder(ProfileCreditsRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
