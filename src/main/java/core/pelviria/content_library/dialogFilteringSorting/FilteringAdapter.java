/*
 * Shows filter options as single-choice radio rows and reports a tapped row to a listener. The
 * selection is held as a FilteringField object rather than as a position, and each bind finds its
 * index again with indexOf, so the checked row follows that object. A tap on a row's root layout
 * reads the row position from the view's tag, stores the matching field, rebinds every row and
 * passes an S_Sorting built from the field's value, name and type to the listener.
 */
package core.pelviria.content_library.dialogFilteringSorting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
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
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class FilteringAdapter extends RecyclerView.Adapter<FilteringAdapter.FilteringViewHolder> {

    private OnFilterChangedListener listener;
    private List<FilteringField> filteringFields;
    private FilteringField selectedField;
    /**
     * Recomputed on every bind from selectedField; it is -1 when selectedField is not in the list,
     * and then no row is checked.
     */
    private int selectedPosition;

    public interface OnFilterChangedListener {
        void onFilterChanged(S_Sorting selectedFilter);
    }

    class FilteringViewHolder extends RecyclerView.ViewHolder{
        RadioButton radioButton;
        TextView nameTextView;
        FrameLayout radioButtonFrame;
        LinearLayout rootLayout;

        public FilteringViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(ViewIds.radio_button);
            nameTextView= (TextView) itemView.findViewById(ViewIds.name_text_view);
            radioButtonFrame= (FrameLayout) itemView.findViewById(ViewIds.radio_button_frame);
            rootLayout = (LinearLayout) itemView.findViewById(ViewIds.root);
        }
    }

    public FilteringAdapter(Context context, List<FilteringField> items, FilteringField selectedField, OnFilterChangedListener listener) {
        this.filteringFields = items;
        this.selectedField = selectedField;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final FilteringViewHolder holder, final int position) {
        FilteringField item = filteringFields.get(position);
        // indexOf compares with equals, so the position is worked out again for each bound row
        // rather than kept from the last click.
        selectedPosition = filteringFields.indexOf(selectedField);
        holder.radioButton.setChecked(position == selectedPosition);
        // Rows of type 0 get bold text on the default typeface; every other type uses the shared
        // app typeface.
        if (item.type == 0) {
            holder.nameTextView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.nameTextView.setTypeface(PelviriaUtils.typeface);
        }
        holder.nameTextView.setGravity(Gravity.CENTER);
        holder.nameTextView.setText(item.name);
        holder.nameTextView.setBackgroundColor(Color.WHITE);
        holder.radioButtonFrame.setTag(position);
        holder.rootLayout.setOnClickListener(itemClickListener);
        // The tag carries the adapter position that itemClickListener reads back; it is set again
        // on each bind because recycled holders move between positions.
        holder.rootLayout.setTag(position);
    }

    @Override
    public FilteringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filtering_field, parent, false);
        return new FilteringViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filteringFields.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast relies on the Integer position stored as the tag in onBindViewHolder.
            final int position = (int) v.getTag();
            selectedPosition = position;
            notifyDataSetChanged();
            selectedField = filteringFields.get(position);
            notifyDataSetChanged();
            if (listener != null) {
                // The dialog passes itself as this listener, so the new filter replaces slot 1 of
                // its selection list.
                listener.onFilterChanged(new S_Sorting(filteringFields.get(position).value, filteringFields.get(position).name, filteringFields.get(position).type, filteringFields.get(position).name));
            }
        }
    };
}
