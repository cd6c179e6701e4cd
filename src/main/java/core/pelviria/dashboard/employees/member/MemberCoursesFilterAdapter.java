/*
 * Shows the given items as rows with radio buttons, from which one can be chosen, and tracks the
 * choice as an id. Tapping a row stores its item's id, hands that id to onCourseSelected and
 * rebinds all rows, so exactly the rows with the stored id appear checked.
 */
package core.pelviria.dashboard.employees.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

public class MemberCoursesFilterAdapter extends RecyclerView.Adapter<MemberCoursesFilterAdapter.MemberCoursesViewHolder> {

    private ArrayList<MemberItem> items;
    /**
     * Taken from the constructor. If it matches no item, no radio is checked. Items with the same
     * id are checked together.
     */
    private int selectedId;
    private MemberCoursesFilterListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was set to the bound item in onBindViewHolder.
            MemberItem item = (MemberItem) view.getTag();
            selectedId = item.getId();
            // Passes the newly stored id. The listener is not null-checked, so it must be
            // supplied.
            listener.onCourseSelected(selectedId);
            // All rows are rebound so only the new selection stays checked.
            notifyDataSetChanged();
        }
    };

    public MemberCoursesFilterAdapter(ArrayList<MemberItem> items, int selectedId, MemberCoursesFilterListener listener) {
        super();
        this.items = items;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MemberCoursesViewHolder holder, int position) {
        MemberItem item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.radioButton.setChecked((item.getId() == selectedId));

        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public MemberCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context and leaves attaching the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_members_dashboard_courses_filtering, parent, false);
        return new MemberCoursesViewHolder(v);
    }

    public interface MemberCoursesFilterListener {
        void onCourseSelected(int id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MemberCoursesViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RadioButton radioButton;

        public MemberCoursesViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(ViewIds.name_text_view);
            radioButton = (RadioButton) v.findViewById(ViewIds.radio_button);
        }
    }

}
