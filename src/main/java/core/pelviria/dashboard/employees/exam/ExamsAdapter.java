/*
 * Binds a list of exams to dashboard rows and marks one row as selected. The selection is held in
 * each Exam's cached flag: selectItem clears the flag on every exam, sets it on one and refreshes.
 * getView then paints the header gray for a flagged exam and white otherwise. Recycled rows are
 * reused through a ViewHolder kept in the view's tag, and child views are looked up only when no
 * row is passed in.
 */
package core.pelviria.dashboard.employees.exam;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class ExamsAdapter extends ArrayAdapter<Exam> {
    private List<Exam> items;
    private LayoutInflater inflater;
    private Activity activity;

    ExamsAdapter(Context context, List<Exam> items) {
        super(context, R.layout.row_exam_dashboard, items);
        this.items = items;
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
    }

    private void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCached(false);
        }
    }

    private void markSelected(int position) {
        items.get(position).setCached(true);
    }

    /**
     * Inserts the new exams before the given index and redraws. The index must lie between 0 and
     * the current size or addAll throws, and a null Integer fails on unboxing.
     */
    public void addItems(List<Exam> items, Integer position) {
        this.items.addAll(position, items);
        notifyDataSetChanged();
    }

    public Exam getExamAt(int index) {
        return items.get(index);
    }

    public int getExamCount() {
        return items.size();
    }

    /**
     * Clearing first means at most one exam carries the flag afterwards; position must be a valid
     * index.
     */
    public void selectItem(int position) {
        clearSelection();
        markSelected(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        Exam item = items.get(position);
        inflater = activity.getLayoutInflater();

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_exam_dashboard, null);
            holder.nameView = (TextView) view.findViewById(ViewIds.name);
            holder.nameView.setTypeface(PelviriaUtils.typeface);
            holder.registeredView = (TextView) view.findViewById(ViewIds.registered);
            holder.registeredView.setTypeface(PelviriaUtils.typeface);
            holder.takenView = (TextView) view.findViewById(ViewIds.taken);
            holder.progressView = (TextView) view.findViewById(ViewIds.progress);
            holder.progressView.setTypeface(PelviriaUtils.typeface);
            holder.pictureView = (ImageView) view.findViewById(ViewIds.exams_picture);
            holder.retakeView = (TextView) view.findViewById(ViewIds.retake);
            holder.retakeView.setTypeface(PelviriaUtils.typeface);
            holder.progressView = (TextView) view.findViewById(ViewIds.progress);
            holder.progressView.setTypeface(PelviriaUtils.typeface);
            LinearLayout layoutFooter = (LinearLayout) view.findViewById(ViewIds.footer);
            holder.headerLayout = (RelativeLayout) view.findViewById(ViewIds.header);
            holder.pictureView.setTag(items.get(position));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(item.getName());
        // Picasso shows exams_pic while the photo loads and when loading fails, and a new load
        // into the same ImageView replaces the earlier request of a recycled row.
        RequestCreator request = Picasso.with(activity).load(item.getPhoto());
        request.placeholder(R.drawable.exams_pic);
        request.error(R.drawable.exams_pic);
        request.into(holder.pictureView);
        holder.registeredView.setText(String.format("%s", Integer.toString(item.getEnrolled())));
        holder.takenView.setText(String.valueOf(item.getTaken()));
        // The success rate is shown with a percent sign; e.g. 75 becomes 75%.
        holder.progressView.setText(String.format("%s%%", Integer.toString(item.getSuccessRates())));

        holder.retakeView.setText(String.format("%s", Integer.toString(item.getAverageScore())));
        // Both branches set a color, so a recycled row never keeps the previous exam's highlight.
        if (item.isCached()) {
            holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getContext(),
                    R.color.dashboard_selected_gray));
        } else {
            holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getContext(),
                    R.color.white));
        }
        return view;
    }

    /**
     * Holds a row's child views so binding skips repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView nameView;
        RelativeLayout headerLayout;
        ImageView pictureView;
        TextView registeredView;
        TextView takenView;
        TextView progressView;
        TextView retakeView;
    }
}
