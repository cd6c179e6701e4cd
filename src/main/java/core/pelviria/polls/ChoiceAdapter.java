/*
 * Builds one padded TextView per PollItem and tints the row whose id equals selectedId. A tap
 * moves selectedId to that option, redraws every row and then tells the listener. selectedId
 * starts from the constructor argument and is the adapter's only mutable state.
 */
package core.pelviria.polls;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * The options of a poll question; the chosen one is highlighted and reported to the listener.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceHolder> {

    public interface ChoiceListener {
        /**
         * This adapter always passes false for isClicked.
         */
        void onOptionSelected(int id, String optionText, boolean isClicked);
    }

    private final List<PollItem> options;
    private final ChoiceListener listener;
    /**
     * If no option has this id, for example after a caller passes an unused value, no row is
     * tinted.
     */
    private int selectedId;

    public ChoiceAdapter(List<PollItem> options, ChoiceListener listener, int selectedId) {
        this.options = options;
        this.listener = listener;
        this.selectedId = selectedId;
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = PelviriaUtils.dpToPixels(12);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(ChoiceHolder holder, int position) {
        final PollItem option = options.get(position);
        holder.text.setText(option.getName());
        // Rows are recycled, so the transparent branch is needed to clear a tint left over from
        // another option bound to the same view.
        holder.text.setBackgroundColor(option.getId() == selectedId ? Color.rgb(200, 230, 201) : Color.TRANSPARENT);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = option.getId();
                // Rebinding every row is what removes the tint from the previously chosen row.
                // Notifying only the tapped row would leave two rows tinted.
                notifyDataSetChanged();
                listener.onOptionSelected(option.getId(), option.getName(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChoiceHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
