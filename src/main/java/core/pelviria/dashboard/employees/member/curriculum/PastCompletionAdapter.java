/*
 * Shows MemberCompletion entries as simple rows, each holding only the entry's name in the app
 * typeface. The list is set once in the constructor and has no setter, so showing a new list means
 * creating a new adapter.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.MemberCompletion;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class PastCompletionAdapter extends RecyclerView.Adapter<PastCompletionAdapter.PastCompletionViewHolder> {

    private List<MemberCompletion> items;

    /**
     * Keeps the caller's list reference and reads the size and entries from it on every bind.
     */
    public PastCompletionAdapter(List<MemberCompletion> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PastCompletionViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        holder.titleView.setTypeface(PelviriaUtils.typeface);
    }

    @Override
    public PastCompletionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View curriculumView = inflater.inflate(R.layout.row_curriculum_past_completion, parent, false);

        PastCompletionViewHolder viewHolder = new PastCompletionViewHolder(curriculumView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PastCompletionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public PastCompletionViewHolder(View itemView) {
            super(itemView);
            // The title view is found once per holder and reused whenever the row is recycled.
            titleView = (TextView) itemView.findViewById(ViewIds.tv_assined_enrolled);
        }
    }
}
