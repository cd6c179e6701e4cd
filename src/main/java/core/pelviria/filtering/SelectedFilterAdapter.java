/*
 * Lists chosen filter and sort options as rows showing the option's name. Options that carry a
 * sort direction also show an arrow image. setItems replaces the list and redraws, and it must be
 * called before the list is shown, since getItemCount reads the list directly.
 */
package core.pelviria.filtering;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.StringUtils;

import java.util.List;

public class SelectedFilterAdapter extends RecyclerView.Adapter<SelectedFilterAdapter.SelectedViewHolder> {

    private List<FilterOption> items;

    @Override
    public void onBindViewHolder(SelectedFilterAdapter.SelectedViewHolder holder, int position) {
        FilterOption option = items.get(position);

        // An empty sort direction hides the arrow, so plain filter options show only their name.
        // Both branches set visibility, so a recycled row that showed an arrow does not keep it.
        if (!StringUtils.isEmpty(option.getSortDirection())) {
            // Any non-empty direction other than asc, in any case, shows the descending arrow.
            holder.arrowImage.setImageResource("asc".equalsIgnoreCase(option.getSortDirection())
                    ? R.drawable.ascending_arrow_phone : R.drawable.descending_arrow_phone);
            holder.arrowImage.setVisibility(View.VISIBLE);

        }

        else
            holder.arrowImage.setVisibility(View.GONE);

        holder.fieldText.setText(option.getName());
    }

    @Override
    public SelectedFilterAdapter.SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_filter, parent, false);

        return new SelectedViewHolder(v);
    }

    /**
     * Holds the list as passed and redraws all rows at once.
     */
    public void setItems(List<FilterOption> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SelectedViewHolder extends RecyclerView.ViewHolder {
        ImageView     arrowImage;
        TextView      fieldText;

        public SelectedViewHolder(View itemView) {
            super(itemView);

            arrowImage = itemView.findViewById(ViewIds.sorting_arrow_image_view);
            fieldText = itemView.findViewById(ViewIds.sorting_field_text_view);
        }
    }
}
