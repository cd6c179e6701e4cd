/*
 * Binds a list of trainings to rows that show a thumbnail, name, enrolled count and task count,
 * with the selected row's header tinted gray. The adapter and its ArrayAdapter base hold the same
 * list object, so items added through insertItems are counted by both. Selection is stored on each
 * Training object: selectPosition clears every flag, sets one, and redraws, and getView reads the
 * flag to choose the header colour.
 */
package core.pelviria.dashboard.employees.job_training;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class JobTrainingAdapter extends ArrayAdapter<Training> {
    private LayoutInflater inflater;
    private Activity activity;
    private List<Training> jobTrainings;

    /**
     * The context is cast to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    JobTrainingAdapter(Context context, List<Training> jobTrainings) {
        super(context, R.layout.row_job_training_dashboard, jobTrainings);
        this.jobTrainings = jobTrainings;
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Selection is kept on the Training objects, not in the adapter.
     */
    private void clearSelection() {
        for (Training c : jobTrainings) {
            c.setSelected(false);
        }
    }

    private void markSelected(int position) {
        jobTrainings.get(position).setSelected(true);
    }

    /**
     * Inserts the whole list at the given index in order, for example three items at 0 end up at
     * indices 0 to 2. The boxed index is unboxed, so null throws, and an index outside 0 to size
     * throws IndexOutOfBoundsException.
     */
    public void insertItems(List<Training> arrayList, Integer position) {
        jobTrainings.addAll(position, arrayList);
        notifyDataSetChanged();
    }

    public Training getTraining(int position) {

        return jobTrainings.get(position);
    }

    public int trainingCount() {
        return jobTrainings.size();
    }

    /**
     * Leaves exactly one item selected and redraws, so the previously tinted row goes back to
     * white.
     */
    public void selectPosition(int position) {
        clearSelection();
        markSelected(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Training jobTraining = jobTrainings.get(position);
        PelviriaUtils.logMessage(Integer.toString(position));
        // The inflater is replaced with the activity's own inflater on every call.
        inflater = activity.getLayoutInflater();
        // A new row and holder are built only when there is no view to recycle; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            final JobTrainingViewHolder holder = new JobTrainingViewHolder();
            final View row = inflater.inflate(core.pelviria.R.layout.row_job_training_dashboard, null);
            holder.nameView = (TextView) row.findViewById(ViewIds.name);
            holder.nameView.setTypeface(PelviriaUtils.typeface);
            holder.subtitleView = (TextView) row.findViewById(ViewIds.subtitle);
            holder.subtitleView.setTypeface(PelviriaUtils.typeface);
            holder.iconView = (ImageView) row.findViewById(ViewIds.course_picture);
            holder.registeredView = (TextView) row.findViewById(ViewIds.registered);
            holder.registeredView.setTypeface(PelviriaUtils.typeface);
            holder.avgCompletionView = (TextView) row.findViewById(ViewIds.avg_completion_rate);
            holder.avgCompletionView.setTypeface(PelviriaUtils.typeface);
            holder.progressView = (TextView) row.findViewById(ViewIds.progress);
            holder.progressView.setTypeface(PelviriaUtils.typeface);
            LinearLayout footer = (LinearLayout) row.findViewById(ViewIds.footer);
            holder.headerView = (LinearLayout) row.findViewById(ViewIds.header_parent);
            holder.iconView.setTag(jobTrainings.get(position));
            row.setTag(holder);
            convertView = row;
        }
        // Every field below is rebound on each call, because a recycled row still shows the
        // previous training.
        final JobTrainingViewHolder holder = (JobTrainingViewHolder) convertView.getTag();
        holder.nameView.setText(jobTraining.getTrainingName());
        holder.subtitleView.setText(jobTraining.getTrainingName());
        // A thumb URL that already contains "http" is used as it is; otherwise it is treated as a
        // path and the mobile base URL is put in front, so "/img/a.png" becomes the base URL
        // followed by "/img/a.png".
        String thumbUrl = jobTraining.getThumbUrl().contains("http") ? jobTraining.getThumbUrl() : PelviriaUtils.mobileBaseUrl + jobTraining.getThumbUrl();
        RequestCreator creator = Picasso.with(activity).load(thumbUrl);
        // The same drawable is shown while loading and when the load fails.
        creator.placeholder(R.drawable.in_class_training);
        creator.error(R.drawable.in_class_training);
        creator.into(holder.iconView);
        holder.registeredView.setText(String.format("%s", Integer.toString(jobTraining.getEnrolledCount())));
        holder.progressView.setText(String.format("%s", Integer.toString(jobTraining.getTasksCount())));
        // Both branches set a colour, so a recycled row never keeps the tint of the row it last
        // showed.
        if (jobTraining.isSelected()) {
            holder.headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dashboard_selected_gray));
        } else {
            holder.headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        return convertView;
    }


    static class JobTrainingViewHolder {
        TextView nameView;
        ImageView iconView;
        TextView subtitleView;
        TextView registeredView;
        TextView avgCompletionView;
        TextView progressView;
        LinearLayout headerView;
    }
}
