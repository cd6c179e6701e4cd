/*
 * Shows a list of filter options as radio rows in a RecyclerView and reports the one the user
 * picks. The checked row is worked out on each bind from selectedItem, found with indexOf in the
 * items. A tap on a row's radio button or frame reads the position from the view's tag, makes that
 * item the selected one, redraws the list, and sends the listener a new S_Sorting built from the
 * item's value and key.
 */
package core.pelviria.dashboard.employees.job_training;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class SortingGroupAdapter extends RecyclerView.Adapter<SortingGroupAdapter.SortingViewHolder> {
    private View.OnClickListener clickListener;
    /**
     * Starts at -1, matching no row. Binding sets it again from indexOf, which also returns -1
     * when selectedItem is null or not in the list, so no row is checked.
     */
    private int selectedIndex;
    private S_FilterBy selectedItem;
    private Context context;
    private List<S_FilterBy> items;
    private SortingGroupAdapter self;
    private SortingListener listener;


    public interface SortingListener {
        public void onSortingChanged(S_Sorting sorting);
    }

    public SortingGroupAdapter(Context context, List<S_FilterBy> items, S_FilterBy selectedItem, SortingListener listener) {
        selectedIndex = -1;
        // Both the radio button and the frame of every row use this one listener, and it reads the
        // adapter position from the tag set in onBindViewHolder.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();
                selectedIndex = position;

                notifyDataSetChanged();
                // Storing the item, not just the index, is what onBindViewHolder uses to decide
                // which row is checked.
                SortingGroupAdapter.this.selectedItem = SortingGroupAdapter.this.items.get(position);
                self.notifyDataSetChanged();
                // With a null listener the selection still changes on screen but is not reported.
                if (SortingGroupAdapter.this.listener != null)
                    SortingGroupAdapter.this.listener.onSortingChanged(new S_Sorting(SortingGroupAdapter.this.items.get(position).getValue(), SortingGroupAdapter.this.items.get(position).getKey(), 2));
            }
        };
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        this.self = this;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(final SortingViewHolder holder, final int position) {
        // The index is worked out again on every bind, so the checked row always follows
        // selectedItem.
        selectedIndex = items.indexOf(selectedItem);
        holder.radioButton.setChecked(position == selectedIndex);

        holder.label.setTypeface(PelviriaUtils.typeface);
        holder.label.setText(items.get(position).getLabel());
        // Tags are set on each bind because recycled holders move to other positions.
        holder.radioButton.setTag(position);
        holder.radioButton.setOnClickListener(clickListener);
        holder.label.setBackgroundColor(Color.WHITE);
        holder.frame.setOnClickListener(clickListener);
        holder.frame.setTag(position);
    }

    @Override
    public SortingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row gets the RecyclerView's
        // layout params without being added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.element_dashboard_curriculum_sorting_group, parent, false);
        SortingViewHolder viewHolder = new SortingViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SortingViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView label;
        FrameLayout frame;

        /**
         * All three views are looked up once here and reused on every bind.
         */
        public SortingViewHolder(View itemView) {
            super(itemView);
            this.radioButton = (RadioButton) itemView.findViewById(ViewIds.radioButton);
            this.label = (TextView) itemView.findViewById(ViewIds.spinner_dropdown_text);
            frame = (FrameLayout) itemView.findViewById(ViewIds.radioButton_frame);
        }
    }
}
