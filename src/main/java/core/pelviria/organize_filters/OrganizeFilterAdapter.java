/*
 * Shows options as a radio list with one checked row and narrows it by a search text. setItems
 * keeps the given list as the displayed one and a separate copy in allItems. filter refills the
 * displayed list from that copy, so the full set survives any number of searches. A row tap sets
 * the selection, notifies the listener and redraws all rows.
 */
package core.pelviria.organize_filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A {@link RecyclerView.Adapter} that displays a list of {@link FilterOption} elements.
 */
public class OrganizeFilterAdapter extends RecyclerView.Adapter<OrganizeFilterAdapter.OptionHolder> {

    private List<FilterOption> items;
    private List<FilterOption> allItems;    // A copy of the items for filtering
    private List<FilterOption> filteredItems;
    private FilterOption selected;
    private OnOptionSelectedListener listener;

    public OrganizeFilterAdapter(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @return The list of objects of the adapter.
     */
    public List<FilterOption> getItems() {
        return this.items;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_organize_filter,
                        parent,
                        false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final FilterOption option = items.get(position);
        // Ids are compared with equals, so case must match for a row to be checked.
        boolean optionIsChecked = option.getId().equals(selected.getId());

        holder.radioButton.setChecked(optionIsChecked);
        holder.nameView.setTypeface(PelviriaUtils.typeface);
        PelviriaUtils.setLinkedHtml(holder.nameView, option.getName());
        holder.radioFrame.setTag(position);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection here is updated before the listener runs;
                // Activity_OrganizeFiltersDropdown compares the tapped option against its own
                // stored selection, not this one.
                setSelected(option);
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list object passed in becomes the displayed list, which filter later clears and refills;
     * allItems is a snapshot taken here. No redraw happens, so this runs before the adapter is
     * attached or needs a notify call afterwards.
     */
    public void setItems(List<FilterOption> items) {
        this.items = items;
        allItems = new ArrayList<>();   // Create a copy of the items
        allItems.addAll(items);
    }

    public void setSelected(FilterOption option){
        selected = option;
    }


    /**
     * Class that holds the views of an item (objects) in the list.
     */
    class OptionHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView nameView;
        FrameLayout radioFrame;
        LinearLayout rootLayout;

        public OptionHolder(View view) {
            super(view);
            radioButton = view.findViewById(ViewIds.radio_button);
            nameView = view.findViewById(ViewIds.name_text_view);
            radioFrame = view.findViewById(ViewIds.radio_button_frame);
            rootLayout = view.findViewById(ViewIds.root);
        }
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(FilterOption object);
    }

    /**
     * Lowercases both the query and each name with the default locale and keeps names that contain
     * the query anywhere; an empty query restores every option. Example: names "North Office" and
     * "South" with query "OUTH" keep only "South".
     */
    public void filter(String charText) {
        filteredItems = getItems();
        String filterString = charText.toLowerCase(Locale.getDefault());
        // Clear items array before adding new items
        filteredItems.clear();
        if (allItems != null) {
            if (filterString.isEmpty()) {
                filteredItems.addAll(allItems);
            } else {
                for (FilterOption search : allItems) {
                    if (search
                            .getName()
                            .toLowerCase(Locale.getDefault())
                            .contains(filterString)) {
                        filteredItems.add(search);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
