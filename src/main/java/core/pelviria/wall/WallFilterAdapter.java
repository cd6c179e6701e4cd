/*
 * Displays the titles of a list of WallFilter objects in a RecyclerView, one text row per filter;
 * setFilters supplies the list and triggers a full redraw.
 */
package core.pelviria.wall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class WallFilterAdapter extends RecyclerView.Adapter<WallFilterAdapter.WallFilterViewHolder> {

    /**
     * Assigned only by setFilters, so setFilters must run before the RecyclerView asks for the
     * item count.
     */
    private List<WallFilter> filters;

    @Override
    public void onBindViewHolder(WallFilterViewHolder holder, int position) {
        WallFilter filter = filters.get(position);
        holder.title.setText(filter.getTitle());
    }

    @Override
    public WallFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row's layout params come from the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_wall_filter, parent, false);
        return new WallFilterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public void setFilters(List<WallFilter> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    class WallFilterViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public WallFilterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.sorting_field_text_view);
        }
    }
}
