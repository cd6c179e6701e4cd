/*
 * Shows chart legend rows, each with a tinted color indicator, a value in the entry's color and a
 * title. Entries and listener come from setters after construction, and both must be set before
 * the RecyclerView counts or binds rows, since getItemCount and onBindViewHolder read them
 * directly. A tap on a row reports that row's position to the listener.
 */
package core.pelviria.profile;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {

    interface ChartListener {
        void onEntryClick(int position);
    }

    private List<ChartEntry> entries;
    private ChartListener listener;

    @Override
    public void onBindViewHolder(ChartViewHolder holder, final int position) {
        final ChartEntry entry = entries.get(position);
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(holder.itemView.getContext(), core.pelviria.R.drawable.blue_radius);
        // SRC_ATOP paints the entry color over the shape's opaque pixels only, so the rounded
        // outline of blue_radius is kept in the new color.
        drawable.setColorFilter(entry.color, PorterDuff.Mode.SRC_ATOP);
        holder.colorIndicator.setBackground(drawable);
        holder.valueText.setTextColor(entry.color);
        holder.valueText.setText(entry.value);
        holder.titleText.setText(entry.title);
        // The position captured here is the one at bind time; the listener receives an index, not
        // the entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEntryClick(position);
            }
        });
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(core.pelviria.R.layout.row_knowledge_chart_item, parent, false);
        return new ChartViewHolder(itemView);
    }


    /**
     * The new list is not announced to the RecyclerView here, so a caller replacing it after the
     * first layout has to notify the adapter itself.
     */
    public void setEntries(List<ChartEntry> entries) {
        this.entries = entries;
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    class ChartViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout colorIndicator;
        private TextView titleText, valueText;

        public ChartViewHolder(View itemView) {
            super(itemView);
            colorIndicator = (FrameLayout) itemView.findViewById(core.pelviria.ViewIds.color_indicator);
            titleText = (TextView) itemView.findViewById(core.pelviria.ViewIds.title_text_view);
            valueText = (TextView) itemView.findViewById(core.pelviria.ViewIds.value_text_view);
        }
    }
}
