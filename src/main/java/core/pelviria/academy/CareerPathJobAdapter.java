/*
 * Shows career jobs, one row per job with its name and a "Primary Job" subtitle that is visible
 * only for the user's own job. setJobs swaps in a whole new list and redraws. A tap on a row
 * passes the job bound to that row to the listener set through setListener.
 */
package core.pelviria.academy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CareerPathJobAdapter extends RecyclerView.Adapter<CareerPathJobAdapter.JobViewHolder> {
    /**
     * Called from every row click without a null check, so it must be set before rows can be
     * tapped.
     */
    private OnJobSelectedListener listener;
    private List<CareerJob> jobs = new ArrayList<>();


    public interface OnJobSelectedListener {
        void onJobSelected(CareerJob job);
    }

     class JobViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        /**
         * The job last bound to this holder. The click handler reads it at tap time, so a recycled
         * row reports the job it currently shows, not the one it was created for.
         */
        CareerJob job;

        JobViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onJobSelected(job);
                }
            });
            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
            subtitleView = (TextView) itemView.findViewById(ViewIds.subtitle_text_view);
        }

        public void bind(CareerJob job) {
            this.job = job;
            titleView.setText(job.getName());
            // The subtitle text is set on every bind, and visibility alone decides whether it
            // appears.
            subtitleView.setText(PelviriaUtils.translateText(itemView.getContext(),"Primary Job"));
            subtitleView.setVisibility(job.isMyJob() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, int position) {
        holder.bind(jobs.get(position));
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_career_path_select_job, parent, false));
    }

    public void setJobs(List<CareerJob> jobs) {
        // Keeps the caller's list itself rather than a copy, and redraws every row.
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    public void setListener(OnJobSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }
}
