/*
 * Draws the type options as a horizontal row of chips, the selected one with a blue background and
 * white text and the rest grey. A tap marks that chip selected, tells the listener and redraws the
 * row. The listener, Activity_OrganizeFilters, then reloads and may call setSelected and setItems
 * again with the matched option.
 */
package core.pelviria.organize_filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

public class FilterTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemSelectedListener listener;
    private ArrayList<FilterOption> items;

    /**
     * Keeps the list passed in rather than a copy, and redraws every row.
     */
    public void setItems(ArrayList<FilterOption> items){
        this.items = items;
        notifyDataSetChanged();
    }

    private FilterOption selected;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(FilterOption item);
    }

    /**
     * Does not redraw by itself; it has to be set before items are bound, because each bind reads
     * the selection's id.
     */
    public void setSelected(FilterOption selected) {
        this.selected = selected;
    }

    public FilterTypeAdapter() {
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterTypeHolder) {
            // Selection is matched by id ignoring case, so a selected option that is a different
            // object with the same id still highlights.
            final FilterOption option = items.get(position);
            Context context = holder.itemView.getContext();
            ((FilterTypeHolder) holder).label.setText(option.getName());
            ((FilterTypeHolder) holder).label.setBackground(option.getId().equalsIgnoreCase(selected.getId()) ? ContextCompat.getDrawable(context, R.drawable.item_org_filter_background_blue) : ContextCompat.getDrawable(context, R.drawable.item_org_filter_background_grey));
            ((FilterTypeHolder) holder).label.setTextColor(option.getId().equalsIgnoreCase(selected.getId()) ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.grey_text));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the tapped chip is
                    // highlighted even though the reload the listener starts finishes later.
                    selected = option;
                    if(listener != null) {
                        listener.onItemSelected(option);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class FilterTypeHolder extends RecyclerView.ViewHolder {
        private TextView label;
        public FilterTypeHolder(View view) {
            super(view);
            label = view.findViewById(ViewIds.tv_filter_type);

        }
    }
}
