/*
 * Binds job-training steps to list rows that show a title, a completed icon and a divider footer,
 * and reports row taps to a listener. While binding, each step is given its 1-based position as
 * its index. The click handler reads the step back from the row's tag and passes that stored index
 * as the order.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class JobTrainingStepAdapter extends RecyclerView.Adapter<JobTrainingStepAdapter.JobTrainingViewHolder> {

    private Context context;
    private List<JobTraining> steps;
    private OnJobTrainingClickListener listener;

    public JobTrainingStepAdapter(Context context, List<JobTraining> steps, OnJobTrainingClickListener listener) {
        this.context = context;
        this.steps = steps;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull JobTrainingViewHolder holder, int position) {
        JobTraining step = steps.get(position);
        // Position 0 becomes index 1. The index is written only when a row is bound, so it
        // reflects the step's place at its last bind.
        step.setIndex(position+1);

        // The last row hides its footer so dividers appear only between rows. Both branches are
        // needed because a recycled holder from the last row must show its footer again.
        if (position == steps.size() - 1) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setVisibility(View.VISIBLE);
        }

        // Both states are set explicitly so a reused holder does not keep the icon from an earlier
        // step.
        if (step.isCompleted()) {
            holder.completedIcon.setVisibility(View.VISIBLE);
        }else {
            holder.completedIcon.setVisibility(View.GONE);
        }

        holder.position = position;

        holder.nameText.setTypeface(PelviriaUtils.typeface);

        holder.nameText.setText(step.getTitle());

        // The step rides on the row as its tag, so the click handler needs no position lookup.
        holder.row.setTag(step);
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobTraining item = (JobTraining) v.getTag();
                // With no listener, or a row without a tag, taps do nothing.
                if (listener != null && item != null) {
                    listener.onJobTrainingClick(item, item.getIndex());
                }
            }
        });
    }

    @NonNull
    @Override
    public JobTrainingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_step_job_training, parent, false);
        return new JobTrainingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    public class JobTrainingViewHolder extends RecyclerView.ViewHolder {

        int position;
        TextView nameText;
        LinearLayout row;
        LinearLayout footer;
        ImageView completedIcon;

        public JobTrainingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.name);
            row = itemView.findViewById(ViewIds.first_row);
            footer = itemView.findViewById(ViewIds.footer);
            completedIcon = itemView.findViewById(ViewIds.iv_completed);
        }
    }

    /**
     * order is the 1-based index stored on the step during binding.
     */
    public interface OnJobTrainingClickListener {
        void onJobTrainingClick(JobTraining step, int order);
    }
}
