/*
 * Lists filter options as rows of names and hands the tapped row's item to an
 * OnFilterSelectedListener. The row whose id matches the selected filter is colored blue and every
 * other row black. The selection is fixed when the adapter is built, and the adapter never changes
 * it.
 */
package core.pelviria.supplemental_materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<ViewHolder> {
    public interface OnFilterSelectedListener {
        void onFilterSelected(IdNameItem idNameItem);
    }

    private OnFilterSelectedListener listener;
    private ArrayList<IdNameItem> items = new ArrayList<>();
    /**
     * Compared with each item's id without regard to case, so an item with id "ab" matches a
     * selected value of "AB".
     */
    private String selectedFilter;

    public FilterAdapter(OnFilterSelectedListener listener, ArrayList<IdNameItem> items, String selectedFilter) {
        this.listener = listener;
        this.items = items;
        this.selectedFilter = selectedFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.supplemental_materials_filter_item, null);
        return new FilterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder) {
            FilterViewHolder viewHolder = (FilterViewHolder) holder;
            Context context = viewHolder.itemView.getContext();
            IdNameItem idNameItem = items.get(position);

            // Both colors are set on every bind, because a recycled holder still carries the color
            // of the row it showed before.
            if (idNameItem.getId().equalsIgnoreCase(selectedFilter)) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.blue_text));
            } else {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.black_text));
            }

            viewHolder.titleView.setText(idNameItem.getName());

            // The item is stored on the view's tag and read back when the click happens, so a
            // recycled view reports the item from its latest bind.
            viewHolder.itemView.setTag(idNameItem);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected((IdNameItem) v.getTag());
                }
            });
        }
    }

    public class FilterViewHolder extends ViewHolder {
        private TextView titleView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.tv_name);
        }
    }
}
