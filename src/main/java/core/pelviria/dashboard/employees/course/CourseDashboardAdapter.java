/*
 * Builds list rows for courses. Each row shows the course name, a Picasso-loaded picture, the
 * enrolled count, a re-formatted publish date and a percentage chosen by the view mode. The
 * adapter keeps the caller's list itself. addItems, setCourseProgress and selectCourse change that
 * list in place and then call notifyDataSetChanged. Selection is a flag on each CourseInfo:
 * selectCourse clears every flag and sets one, and getView paints the selected row's header gray.
 */
package core.pelviria.dashboard.employees.course;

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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseDashboardAdapter extends ArrayAdapter<CourseInfo> {
    private List<CourseInfo> items;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Mode 0 shows each course's completion rate; any other value shows its compliant rate.
     */
    private int viewMode;

    interface CourseAdapterCallback {

    }

    /**
     * The context must be an Activity, because it is cast to one. The callback argument is not
     * stored.
     */
    CourseDashboardAdapter(Context context, List<CourseInfo> items, int mode, CourseAdapterCallback callback) {
        super(context, R.layout.row_course_dashboard, items);
        this.items = items;
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        viewMode = mode;
    }

    private void deselectAll() {
        for (CourseInfo c : items) {
            c.setSelected(false);
        }
    }

    private void selectRow(int selected) {
        items.get(selected).setSelected(true);
    }

    /**
     * The page argument is used as the list index where the new courses are inserted, so it must
     * lie between 0 and the current size. For example, 0 puts them before all existing rows.
     */
    public void addItems(List<CourseInfo> list, Integer page) {
        items.addAll(page, list);
        notifyDataSetChanged();
    }

    public CourseInfo getCourse(int position) {
        return items.get(position);
    }

    public int getCourseCount() {
        return items.size();
    }

    /**
     * Scans the whole list, so if several courses share the id the last one wins. The value must
     * parse as a number and is truncated toward zero, so "72.6" stores 72. The list refreshes even
     * when no course matches.
     */
    public void setCourseProgress(int id, String value) {

        int selected = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                selected = i;
            }
        }

        if (selected != -1) {
            items.get(selected).setAverageProgress((int) Double.parseDouble(value));
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into the list; every other course loses its selection.
     */
    public void selectCourse(int position) {
        deselectAll();
        selectRow(position);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseInfo sInfo = items.get(position);
        CourseRowHolder h;

        // The inflater is replaced on every call with the activity's own.
        inflater = activity.getLayoutInflater();

        // Only newly inflated rows get a holder and view lookups; recycled views reuse the holder
        // stored in their tag.
        if (convertView == null) {
            h = new CourseRowHolder();
            convertView = inflater.inflate(R.layout.row_course_dashboard, null);
            h.title = (TextView) convertView.findViewById(ViewIds.name);
            h.title.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            h.publishTime = (TextView) convertView.findViewById(ViewIds.time_publish);
            h.publishTime.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            h.picture = (ImageView) convertView.findViewById(ViewIds.course_picture);
            h.progress = (TextView) convertView.findViewById(ViewIds.progress);
            h.progress.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            h.registered = (TextView) convertView.findViewById(ViewIds.registered);
            h.registered.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            LinearLayout rl = (LinearLayout) convertView.findViewById(ViewIds.footer);
            h.header = (RelativeLayout) convertView.findViewById(ViewIds.header);
            h.publishLinear = (LinearLayout) convertView.findViewById(ViewIds.publish_linear);
            LinearLayout registrationLinear = (LinearLayout) convertView.findViewById(ViewIds.register_linear);

            h.picture.setTag(items.get(position));

            convertView.setTag(h);
        }

        h = (CourseRowHolder) convertView.getTag();

        h.title.setText(sInfo.getName());

        // The course placeholder shows while loading, and the default image replaces it if the
        // load fails.
        RequestCreator rc = Picasso.with(activity).load(sInfo.getPhoto());
        rc.placeholder(R.drawable.course_pic);
        rc.error(R.drawable.course_default_image_phone);
        rc.into(h.picture);

        h.registered.setText(String.format("%s", Integer.toString(sInfo.getEnrolled())));

        // The literal text "null" counts as no publish date. Dates are parsed with a full US month
        // name and shown with the three-letter form, so March becomes Mar.
        if (sInfo.getPublishing() != null && !sInfo.getPublishing().equals("null")) {
            DateFormat df = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            Date result = null;

            try {
                result = df.parse(sInfo.getPublishing());
            } catch (ParseException e) {
                PelviriaUtils.logException(e);
            }

            // If parsing failed, the exception is logged and the publish line's visibility and
            // text are not changed here.
            if (result != null) {
                df = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                String text = df.format(result);
                h.publishLinear.setVisibility(View.VISIBLE);
                h.publishTime.setText(text);
            }
        } else {
            h.publishLinear.setVisibility(View.INVISIBLE);
        }

        if (viewMode == 0) {
            h.progress.setText(String.format("%s%%", Integer.toString(sInfo.getCompletionRates())));
        } else {
            h.progress.setText(String.format("%s%%", Integer.toString(sInfo.getCompliantRate())));
        }

        // Both colours are set explicitly so a recycled view does not keep the highlight of the
        // row it showed before.
        if (sInfo.isSelected()) {
            h.header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dashboard_selected_gray));
        } else {
            h.header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row, not on every bind.
     */
    static class CourseRowHolder {
        TextView title;
        TextView registered;
        ImageView picture;
        TextView progress;
        TextView publishTime;
        RelativeLayout header;
        LinearLayout publishLinear;
    }
}
