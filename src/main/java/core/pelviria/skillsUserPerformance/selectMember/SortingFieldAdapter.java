/*
 * Binds a list of SortingField2 entries to rows that show a title and two buttons. The buttons'
 * pressed state reflects each field's current order. Tapping a button sends the field's key to the
 * listener, with 1 for ascending or 0 for descending.
 */
package core.pelviria.skillsUserPerformance.selectMember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class SortingFieldAdapter extends RecyclerView.Adapter<SortingFieldAdapter.SortingFieldViewHolder> {

    private OnSortingSelectedListener listener;
    /**
     * Must be set through setFields before the RecyclerView asks for a count. Until then it is
     * null.
     */
    private List<SortingField2> fields;

    public SortingFieldAdapter(OnSortingSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SortingFieldViewHolder holder, int position) {
        holder.bind(fields.get(position));
    }

    @Override
    public SortingFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Click listeners are attached once per holder. They read holder.field when clicked, so a
        // recycled holder reports the field it currently shows.
        final SortingFieldAdapter.SortingFieldViewHolder holder = new SortingFieldAdapter.SortingFieldViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sorting_field, parent, false));

        // 1 = ascending, 0 = descending
        holder.ascendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSortingSelected(holder.field.key, 1);
            }
        });

        holder.descendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSortingSelected(holder.field.key, 0);
            }
        });

        return holder;
    }

    /**
     * Does not notify observers, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setFields(List<SortingField2> fields) {
        this.fields = fields;
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    public static class SortingFieldViewHolder extends RecyclerView.ViewHolder {

        SortingField2 field;
        TextView titleText;
        ImageButton ascendingButton;
        ImageButton descendingButton;

        public SortingFieldViewHolder(View itemView) {
            super(itemView);

            ascendingButton = (ImageButton) itemView.findViewById(ViewIds.ascending_button);
            descendingButton = (ImageButton) itemView.findViewById(ViewIds.descending_button);
            titleText = (TextView) itemView.findViewById(ViewIds.title_textView);
        }

        public void bind(SortingField2 field) {
            this.field = field;
            // Order 1 marks ascending as pressed and 0 marks descending. Any other value, for
            // example -1, leaves both buttons unpressed.
            ascendingButton.setPressed(field.order == 1);
            descendingButton.setPressed(field.order == 0);
            titleText.setText(field.title);
        }
    }

    interface OnSortingSelectedListener {
        void onSortingSelected(String field, int order);
    }
}
