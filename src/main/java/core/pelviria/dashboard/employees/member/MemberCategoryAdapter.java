/*
 * Binds a list of career path summaries into rows that each show a title, a percentage label and a
 * progress bar. It hands the tapped summary to a CategoryClickListener. The adapter keeps the list
 * it was given, so later changes to that list appear only after the owner asks the adapter to
 * refresh.
 */
package core.pelviria.dashboard.employees.member;

import static core.pelviria.utils.PelviriaUtils.typeface;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class MemberCategoryAdapter extends RecyclerView.Adapter<MemberCategoryAdapter.CategoryViewHolder> {

    private List<CareerPathsResult.CareerPathSummary> items;
    private CategoryClickListener listener;

    public MemberCategoryAdapter(List<CareerPathsResult.CareerPathSummary> list, CategoryClickListener l) {
        items = list;
        listener = l;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The same getProgress() value feeds both the text and the bar. A progress of 75 shows as
        // "75%" and sets the bar to 75.
        holder.titleText.setText(items.get(position).getTitle());
        holder.titleText.setTypeface(typeface);

        String percent = Integer.toString(items.get(position).getProgress()) + "%";
        holder.percentText.setText(percent);
        holder.percentText.setTypeface(typeface);

        holder.progressBar.setProgress(items.get(position).getProgress());

        // The tag stores the adapter position so that the one shared clickListener can find the
        // row's item. It is rewritten on every bind because recycled views move between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.members_dashboard_summary_row_inner, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ProgressBar progressBar;
        TextView percentText;

        public CategoryViewHolder(View v) {
            super(v);

            titleText = v.findViewById(ViewIds.label);
            progressBar = v.findViewById(ViewIds.pg_members_avg_complete);
            percentText = v.findViewById(ViewIds.percentage);
        }
    }

    /**
     * One listener instance serves every row and reads the position back from the view's tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer tag set in onBindViewHolder. A view tapped before any
            // bind would have no tag to unbox.
            int position = (int) v.getTag();
            // A null listener turns taps into no-ops, so the adapter can be built without a click
            // handler.
            if (listener != null) listener.openCareerPath(items.get(position));
        }
    };

    public interface CategoryClickListener {
        public void openCareerPath(CareerPathsResult.CareerPathSummary cps);
    }
}
