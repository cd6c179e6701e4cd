/*
 * Feeds job-training entries to a RecyclerView, binding each one to a row with a Picasso-loaded
 * image, a name and a course name, and forwarding row taps to a TrainingClickListener. When
 * showLoader is set, the last position is drawn as a loader row instead of an entry. Each row's
 * bound position is stored as its view tag, and the shared click listener reads it back to look up
 * the item.
 */
package core.pelviria.dashboard.employees.member.job_training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class JobTrainingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private TrainingClickListener listener;
    private List<JobTrainingItem> items;
    /**
     * Changing this does not notify the RecyclerView. The new value takes effect on the next
     * rebind, such as the one triggered by setItems.
     */
    private boolean showLoader;

    /**
     * One listener serves every row. It relies on the tag set in onBindViewHolder and reports
     * positions 1-based, so the first row arrives as 1.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (int) v.getTag();

            if (listener != null) {
                listener.onTrainingClick(items.get(i), i + 1);
            }
        }
    };

    public JobTrainingAdapter(Context context, TrainingClickListener trainingClickListener) {
        this.context = context;
        listener = trainingClickListener;
    }

    public boolean isShowLoader() {
        return showLoader;
    }

    /**
     * Replaces the list reference and redraws everything. items starts null, so this must be
     * called before the RecyclerView asks for the count.
     */
    public void setItems(List<JobTrainingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    @Override
    public int getItemCount() {
        // The loader counts as one of the items, so a list shown with the loader should end in an
        // entry reserved for it.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int val = 0;

        // For example, with 5 items and showLoader true, positions 0 to 3 are rows and position 4
        // is the loader; with showLoader false all five are rows.
        if (showLoader && position == getItemCount() - 1) {
            val = 1;
        } else {
            val = 0;
        }

        return val;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader holders need no binding.
        if (holder instanceof TrainingViewHolder) {
            TrainingViewHolder v = (TrainingViewHolder) holder;

            // The job_training drawable is shown while the image loads and also if loading fails.
            RequestCreator object = Picasso.with(context).load(items.get(position).getImageUrl());
            object.placeholder(R.drawable.job_training);
            object.error(R.drawable.job_training);
            object.into(v.image);

            v.name.setText(items.get(position).getName());

            v.courseName.setText(items.get(position).getCourseName());

            // Holders are recycled across positions, so the first-row header must be both shown
            // and hidden explicitly.
            if (position == 0) {
                v.firstRow.setVisibility(View.VISIBLE);
            } else {
                v.firstRow.setVisibility(View.GONE);
            }

            v.itemView.setTag(position);
            v.itemView.setOnClickListener(rowClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a normal row and any other type gets the loader layout, matching
        // getItemViewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.members_dashboard_job_training_main_row : R.layout.goal_list_loader, parent, false);
        return viewType == 0 ? new TrainingViewHolder(v) : new LoaderViewHolder(v);
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Caches the row's views; a lookup that finds nothing leaves its field null.
     */
    public class TrainingViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name, courseName;
        LinearLayout firstRow;

        public TrainingViewHolder(View view) {
            super(view);

            RecyclerView v = (RecyclerView) view.findViewById(ViewIds.recyclerview);

            image = (ImageView) view.findViewById(ViewIds.job_training_image);
            name = (TextView) view.findViewById(ViewIds.job_training_name);

            courseName = (TextView) view.findViewById(ViewIds.course_name);
            firstRow = (LinearLayout) view.findViewById(ViewIds.first_row);

            LinearLayout footer = (LinearLayout) view.findViewById(ViewIds.footer);

        }
    }

    /**
     * Receives the tapped item and its 1-based position.
     */
    public interface TrainingClickListener {
        void onTrainingClick(JobTrainingItem item, int position);
    }
}
