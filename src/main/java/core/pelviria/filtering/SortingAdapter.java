/*
 * Shows sort fields as rows, each with an ascending and a descending button. A press calls
 * updateSelection, which gives every field with the pressed field's value sort order 1 (ascending)
 * or 0 (descending) and sets all other fields to -1. It then hands the pressed option to the
 * SortListener and redraws all rows, so the pressed state of the buttons follows the new orders.
 * setItems stores the list without redrawing, so the caller notifies afterwards.
 */
package core.pelviria.filtering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class SortingAdapter extends RecyclerView.Adapter<SortingAdapter.SortViewHolder> {

    private SortListener          listener;
    private List<FilterOption>    items;

    /**
     * Matches values with exact, case-sensitive equals. It returns the last matching item, or null
     * if none matches. Example: pressing descending on name over items date(1) and name(-1) leaves
     * date at -1 and name at 0.
     */
    private FilterOption updateSelection(String key, int selection) {
        FilterOption previousFilterItem = null;

        for (int i = 0; i < items.size(); i++) {
            FilterOption item = items.get(i);
            if (item.getValue().equals(key)) {
                item.setSortOrder(selection);
                items.set(i, item);
                previousFilterItem = item;

            } else {
                item.setSortOrder(-1);
                items.set(i, item);
            }
        }
        return previousFilterItem;
    }

    public SortingAdapter(SortListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        // Binding data:
        holder.bind(items.get(position));
        Context context = holder.itemView.getContext();
        // Rows named by the translated Alphabetical or Name labels get A-Z and Z-A icons, and all
        // others get generic arrow icons. Both branches set both buttons, so a recycled row never
        // keeps the other icon set.
        if (PelviriaUtils.translateSafe("Alphabetical").equalsIgnoreCase(items.get(position).getName())
                || PelviriaUtils.translateSafe("Name").equalsIgnoreCase(items.get(position).getName())) {
            holder.ascendingButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.az_selector));
            holder.descendingButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.za_selector));

        } else {
            holder.ascendingButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ascending_selector));
            holder.descendingButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.descending_selector));

        }
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dialog_sorting, parent, false);

        // Click listeners are attached once per holder and read holder.item when clicked, so they
        // act on whatever option the row is bound to at that moment.
        final SortViewHolder holder = new SortViewHolder(v);

        holder.ascendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort order 1 marks ascending; the updated option is reported before the rows are
                // redrawn.
                listener.onSortChanged(updateSelection(holder.item.getValue(), 1));
                notifyDataSetChanged();
            }
        });

        holder.descendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort order 0 marks descending.
                listener.onSortChanged(updateSelection(holder.item.getValue(), 0));
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    public void setItems(List<FilterOption> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        FilterOption  item;
        ImageButton   ascendingButton;
        ImageButton   descendingButton;
        TextView      titleText;

        public SortViewHolder(View itemView) {
            super(itemView);

            ascendingButton = itemView.findViewById(ViewIds.ascending_button);
            descendingButton = itemView.findViewById(ViewIds.descending_button);
            titleText = itemView.findViewById(ViewIds.title_textView);
        }

        public void bind(FilterOption filterItem) {
            this.item = filterItem;

            // Pressed state comes from sortOrder: 1 presses ascending, 0 presses descending, and
            // -1 presses neither.
            ascendingButton.setPressed(this.item.sortOrder == 1);
            descendingButton.setPressed(this.item.sortOrder == 0);
            titleText.setText(this.item.getName());
        }
    }

    /**
     * Package-private; FilterGroupAdapter implements it and forwards to its own GroupListener.
     */
    interface SortListener {
        public void onSortChanged(FilterOption filterItem);
    }
}
