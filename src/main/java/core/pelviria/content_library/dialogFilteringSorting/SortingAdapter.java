/*
 * Shows sort fields as rows with an ascending and a descending button, and keeps at most one field
 * with a direction. The direction lives on the SortingField objects themselves: 2 means ascending,
 * 1 descending and -1 unset. A tap clears every field to -1, sets the tapped field, reports an
 * S_Sorting to the listener and rebinds all rows, so the pressed states follow the stored values.
 * The list is the one the dialog holds, so these values also end up in its saved state.
 */
package core.pelviria.content_library.dialogFilteringSorting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class SortingAdapter extends RecyclerView.Adapter<SortingAdapter.SortingViewHolder> {

    private OnSortingChangedListener listener;
    private List<SortingField> sortingFields;
    private SortingField selectedField;

    interface OnSortingChangedListener {
        void onSortingChanged(S_Sorting selectedSorting);
    }

    public static class SortingViewHolder extends RecyclerView.ViewHolder{
        ImageButton ascendingButton, descendingButton;
        TextView titleTextView;

        public SortingViewHolder(View itemView) {
            super(itemView);
            ascendingButton = (ImageButton) itemView.findViewById(ViewIds.ascending_button);
            descendingButton = (ImageButton) itemView.findViewById(ViewIds.descending_button);
            titleTextView = (TextView) itemView.findViewById(ViewIds.title_textView);
        }
    }

    public SortingAdapter(Context context, List<SortingField> items, SortingField selectedField, OnSortingChangedListener listener) {
        this.listener = listener;
        this.sortingFields = items;
        this.selectedField = selectedField;
    }

    /**
     * Clearing every field first leaves the value set afterwards as the only direction. For
     * example, tapping ascending on row 3 while row 0 was descending leaves row 0 at -1 and row 3
     * at 2.
     */
    private void resetSortingStates() {
        for(int i = 0; i < sortingFields.size(); i++) {
            sortingFields.get(i).setValue(-1);
        }
    }

    @Override
    public void onBindViewHolder(final SortingViewHolder holder, final int position) {
        final SortingField item = sortingFields.get(position);

        // The pressed state is applied again on every bind, so the rebind after a tap refreshes
        // both buttons of every row.
        holder.ascendingButton.setPressed(item.getValue() == 2); // isAscending
        holder.ascendingButton.setOnClickListener(ascendingClickListener);
        // Positions are stored as tags and read back by the shared click listeners, so one
        // listener instance serves all rows.
        holder.ascendingButton.setTag(position);

        holder.descendingButton.setPressed(item.getValue() == 1); // isDescending
        holder.descendingButton.setOnClickListener(descendingClickListener);
        holder.descendingButton.setTag(position);

        holder.titleTextView.setTypeface(PelviriaUtils.typeface);
        holder.titleTextView.setText(sortingFields.get(position).getTitle());
    }

    @Override
    public SortingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sorting_field, parent, false));
    }

    @Override
    public int getItemCount() {
        return sortingFields.size();
    }

    private View.OnClickListener ascendingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            resetSortingStates();
            // Set before the S_Sorting is built, so the reported value is 2.
            sortingFields.get(position).setValue(2);
            if (listener != null) {
                // The field's value fills both the first and third constructor arguments; the
                // dialog's setupSortingList later matches fields by value.
                listener.onSortingChanged(new S_Sorting(sortingFields.get(position).getValue(),
                        sortingFields.get(position).getName(),
                        sortingFields.get(position).getValue(),
                        sortingFields.get(position).getTitle()));
            }
            // Rebinding after the listener call refreshes every row, including a row whose value
            // resetSortingStates set back to -1.
            notifyDataSetChanged();
        }
    };

    private View.OnClickListener descendingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            resetSortingStates();
            // Mirrors the ascending listener with value 1, which isDefaultSort in the dialog
            // requires for the default sort.
            sortingFields.get(position).setValue(1);
            if (listener != null) {
                listener.onSortingChanged(new S_Sorting(sortingFields.get(position).getValue(),
                        sortingFields.get(position).getName(),
                        sortingFields.get(position).getValue(),
                        sortingFields.get(position).getTitle()));
            }
            notifyDataSetChanged();
        }
    };
}
