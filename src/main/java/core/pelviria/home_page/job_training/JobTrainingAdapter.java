/*
 * Binds a list of JobTrainingItem rows into a RecyclerView, each showing a round picture and a
 * name. onCreateViewHolder inflates a row and looks up its views once. onBindViewHolder fills them
 * per position and routes a tap on the row to the JobTrainingClickListener passed to the
 * constructor. The adapter holds the list reference it was given, so changes to that list show up
 * only after the RecyclerView is told to rebind.
 */
package core.pelviria.home_page.job_training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.CircleImageView;

import java.util.List;

public class JobTrainingAdapter extends RecyclerView.Adapter<JobTrainingAdapter.JobTrainingViewHolder> {

    private Context context;
    /**
     * Package-visible and shared with the caller, since the constructor stores the given
     * reference.
     */
    List<JobTrainingItem> items;
    private JobTrainingClickListener listener;

    public JobTrainingAdapter(Context context, List<JobTrainingItem> items, JobTrainingClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    interface JobTrainingClickListener {
        void onJobTrainingClicked(JobTrainingItem item);
    }

    public class JobTrainingViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView pictureView;
        private TextView titleView;
        private LinearLayout rootLayout;

        public JobTrainingViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(ViewIds.picture);
            titleView = view.findViewById(ViewIds.tv_title);
            rootLayout = view.findViewById(ViewIds.root);
        }
    }

    @Override
    public void onBindViewHolder(JobTrainingAdapter.JobTrainingViewHolder holder, int position) {
        // The item is captured as final so the click handler set below reports the item bound now,
        // even after the holder is recycled and rebound.
        final JobTrainingItem item = items.get(position);
        Context context = holder.itemView.getContext();
        // A null photo, an empty one or the literal text "null" (any case) all fall back to the
        // bundled picture without a network request.
        if (item.getPhoto() == null || "".equalsIgnoreCase(item.getPhoto()) || "null".equalsIgnoreCase(item.getPhoto())) {
            holder.pictureView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.in_class_training));
        } else {
            RequestCreator creator = Picasso.with(context).load(item.getPhoto());
            // The same drawable serves as placeholder and error image, so a row never shows a
            // blank picture while loading or after a failed load.
            creator.placeholder(R.drawable.in_class_training);
            creator.error(R.drawable.in_class_training);
            creator.into(holder.pictureView);
        }


        holder.titleView.setText(item.getName());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onJobTrainingClicked(item);
            }
        });
    }

    @Override
    public JobTrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_hp_job_training, parent, false);
        return new JobTrainingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
