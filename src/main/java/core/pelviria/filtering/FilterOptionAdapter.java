/*
 * Shows the options of one filter group as rows, each with a radio button and a name. Only the row
 * whose value and sub-type id both match the current selection, ignoring case, is checked. A click
 * makes that row's option the selection, reports it to the listener with the group key given at
 * construction, and redraws all rows so the old check clears. setOptions and setSelectedOption
 * must both be called before binding, since onBindViewHolder and getItemCount read them directly.
 */
package core.pelviria.filtering;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class FilterOptionAdapter extends RecyclerView.Adapter<FilterOptionAdapter.OptionViewHolder> {

    private OptionListener         listener;
    private List<FilterOption>     options;
    private FilterOption           selectedOption;
    private String                 filterKey;
    /**
     * One listener serves every row. The option is read from the root view's tag, which each bind
     * resets, so the listener follows the row as views are recycled.
     */
    private View.OnClickListener   clickListener = new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         FilterOption option = (FilterOption) v.getTag();
                                                         setSelectedOption(option);
                                                         if (listener != null)
                                                             listener.onOptionSelected(option, filterKey);
                                                         // Every row is redrawn, not just the clicked one,
                                                         // because the row that was checked before must be
                                                         // unchecked too.
                                                         FilterOptionAdapter.this.notifyDataSetChanged();
                                                     }
                                                 };

    public FilterOptionAdapter(OptionListener listener, String filterKey) {
        this.listener = listener;
        this.filterKey = filterKey;
    }

    @Override
    public void onBindViewHolder(FilterOptionAdapter.OptionViewHolder holder, int position) {
        FilterOption option = options.get(position);

        // Both fields must match, so two options sharing a value are told apart by sub-type id.
        // The option's sub-type id is called on directly, so it must not be null.
        holder.radioButton.setChecked(option.getSubTypeId().equalsIgnoreCase(selectedOption.getSubTypeId())
                && option.getValue().equalsIgnoreCase(selectedOption.getValue()) ? true : false);
        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(option.getName());
        holder.nameText.setBackgroundColor(Color.WHITE);
        // Bold options keep the app typeface and only switch the style to bold.
        holder.nameText.setTypeface(PelviriaUtils.typeface, option.isBold() ? Typeface.BOLD : Typeface.NORMAL);
        holder.radioFrame.setTag(position);
        holder.rootLayout.setOnClickListener(clickListener);
        // The option tag read by clickListener is set here on every bind.
        holder.rootLayout.setTag(option);
    }

    @Override
    public FilterOptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dialog_filtering, parent, false);

        return new OptionViewHolder(v);
    }

    /**
     * Stores the list as given without redrawing; the caller notifies afterwards.
     */
    public void setOptions(List<FilterOption> groups) {
        this.options = groups;
    }

    /**
     * Called both by the owning group adapter and by the click listener. It does not redraw by
     * itself.
     */
    public void setSelectedOption(FilterOption selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView nameText;
        FrameLayout radioFrame;
        LinearLayout rootLayout;

        public OptionViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(ViewIds.radio_button);
            nameText = itemView.findViewById(ViewIds.name_text_view);
            radioFrame = itemView.findViewById(ViewIds.radio_button_frame);
            rootLayout = itemView.findViewById(ViewIds.root);

        }
    }

    /**
     * Receives the picked option together with the key of the group it belongs to.
     */
    public interface OptionListener {
        public void onOptionSelected(FilterOption option, String filterKey);
    }
}
