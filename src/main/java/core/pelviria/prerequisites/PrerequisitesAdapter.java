/*
 * Binds PrerequisiteItem rows into a RecyclerView through BaseRecyclerAdapter, which also receives
 * the load-more listener. Each row is classified as an event, a course or a curriculum. The
 * shortcut type is checked first and the object type is the fallback. That class decides the type
 * label and icon, whether a date range or a progress bar shows, when a disabled overlay covers the
 * row, and which placeholder image loads. Row clicks go through one shared listener that maps the
 * clicked view back to its item by the position stored in the view's tag.
 */
package core.pelviria.prerequisites;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class PrerequisitesAdapter extends BaseRecyclerAdapter<PrerequisiteItem> {

    private OnItemClickListener listener;
    private Context context;
    /**
     * The constructor and setItems cast the given list to ArrayList, so callers must pass an
     * ArrayList or the cast throws.
     */
    private ArrayList<PrerequisiteItem> items;
    private boolean showCourseActions;
    /**
     * Both flags affect only course rows, where they decide whether inaccessible courses get the
     * overlay.
     */
    private boolean isReadOnly;

    public PrerequisitesAdapter(RecyclerView recyclerView,
                                List<PrerequisiteItem> items,
                                LoadMoreListView.OnLoadMoreListener loadMoreListener, OnItemClickListener listener,
                                boolean showCourseActions, boolean isReadOnly) {
        super(recyclerView, items, loadMoreListener);
        this.context = recyclerView.getContext();
        this.items = (ArrayList<PrerequisiteItem>) items;
        this.listener = listener;
        this.showCourseActions = showCourseActions;
        this.isReadOnly = isReadOnly;
    }

    protected interface OnItemClickListener {
        public void onItemClick(PrerequisiteItem item);
    }

    /**
     * Shared by all rows, it reads the position that onBindViewHolder stored as the row's tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int index = (Integer) v.getTag();
                listener.onItemClick(items.get(index));
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prerequisites, parent, false);
        return new PrerequisiteViewHolder(v);
    }

    public class PrerequisiteViewHolder extends RecyclerView.ViewHolder {

        View dividerBottom;
        View disabledOverlay;
        RoundedImageView thumbnail;
        TextView typeText;
        TextView titleText;
        TextView dateText;
        ProgressBar progressBar;
        View rowView;
        RelativeLayout dateLayout;

        public PrerequisiteViewHolder(View v) {
            super(v);

            rowView = v;
            thumbnail = (RoundedImageView) v.findViewById(ViewIds.iv_prereq_img);
            ImageView calendarIcon = (ImageView) v.findViewById(ViewIds.iv_calendar);
            dateText = (TextView) v.findViewById(ViewIds.tv_date);
            titleText = (TextView) v.findViewById(ViewIds.tv_title);
            progressBar = (ProgressBar) v.findViewById(ViewIds.pg_prereq_complete);
            View divider = v.findViewById(ViewIds.row_divider);
            dividerBottom = v.findViewById(ViewIds.row_divider_bottom);
            disabledOverlay = v.findViewById(ViewIds.disabled_overlay);
            typeText = (TextView) v.findViewById(ViewIds.tv_type);
            dateLayout = (RelativeLayout) v.findViewById(ViewIds.rltv_date);
        }
    }

    /**
     * Joins start and end dates and times into one formatted string for the date line.
     */
    private void bindSchedule(PrerequisiteViewHolder vh, PrerequisiteItem item) {
        String dateString = item.getStartDate();
        String endDateStr = item.getEndDate();
        String startTime = item.getStartTime();
        String endTime = item.getEndTime();

        String dateTimeText = PelviriaUtils.formatDateRange(dateString, endDateStr, startTime, endTime);
        vh.dateText.setText(dateTimeText);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrerequisiteViewHolder vh = (PrerequisiteViewHolder) holder;
        // Only the last row shows the bottom divider. For example, with 5 items only position 4
        // gets it.
        int dividerPos = items.size() - 1;
        if (position == dividerPos) {
            vh.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            vh.dividerBottom.setVisibility(View.GONE);
        }

        vh.rowView.setTag(position);
        // The listener is set again on every bind because event rows with link "#" clear it, and a
        // recycled view would otherwise stay unclickable.
        vh.rowView.setOnClickListener(clickListener);

        PrerequisiteItem item = items.get(position);

        vh.titleText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        vh.dateText.setTypeface(PelviriaUtils.typeface);

        vh.titleText.setText(item.getTitle());
        int defaultPhoto = R.drawable.course_default_image_phone;

        String checkType;

        // A shortcut type of "Event" wins. Otherwise the object type decides. Example: shortcut
        // "Course" with object type "Event" gives checkType "Event", so the row binds as an event.
        String shortcutType = item.getShortcutType();
        if (shortcutType != null && shortcutType.equalsIgnoreCase("Event")) {
            checkType = shortcutType;
        } else {
            checkType = item.getObjectType();
        }

        if (checkType != null && checkType.equalsIgnoreCase("Event")) {
            vh.progressBar.setVisibility(View.GONE);
            vh.dateLayout.setVisibility(View.VISIBLE);

            String typeTextVal;
            // Category "iltEvents" shows in-class training, and any other value shows a live
            // session. getEventCategory must not be null here.
            if (item.getEventCategory().equals("iltEvents")) {
                vh.typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.curriculum_in_classes_training_icon_phone, 0, 0, 0);
                typeTextVal = PelviriaUtils.translateSafe("In-Class Training");
                if (item.isBundle()) {
                    typeTextVal += " " + PelviriaUtils.translateSafe("Bundle");
                }
                vh.typeText.setText(typeTextVal);
            } else {
                vh.typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.curriculum_live_session_icon_phone, 0, 0, 0);
                typeTextVal = PelviriaUtils.translateSafe("Live Session");
                if (item.isBundle()) {
                    typeTextVal += " " + PelviriaUtils.translateSafe("Bundle");
                }
                vh.typeText.setText(typeTextVal);
            }

            // A link of "#" marks an unavailable event. The row gets the overlay and loses its
            // click listener.
            if (item.getLink().equals("#")) {
                vh.disabledOverlay.setVisibility(View.VISIBLE);
                vh.rowView.setOnClickListener(null);
            } else {
                vh.disabledOverlay.setVisibility(View.GONE);
            }

            vh.typeText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.dark_blue_fonts));
            defaultPhoto = R.drawable.course_default_image_phone;
            bindSchedule(vh, item);

        } else if (shortcutType != null && shortcutType.equalsIgnoreCase("Course")
                || checkType != null && checkType.equalsIgnoreCase("Course")) {
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.dateLayout.setVisibility(View.GONE);
            defaultPhoto = R.drawable.course_default_image_phone;
            vh.typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.courses_icon_copy_5, 0, 0, 0);
            vh.typeText.setText(PelviriaUtils.translateSafe("Course"));

            // The overlay is shown only when the list is editable, course actions are on and the
            // item is not accessible. For example, isReadOnly false, showCourseActions true and
            // accessible false give a visible overlay.
            boolean needIt = (!isReadOnly) && showCourseActions && !item.isAccessible();
            vh.disabledOverlay.setVisibility(needIt ? View.VISIBLE : View.GONE);
            vh.typeText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.grey_text));
        } else {
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.dateLayout.setVisibility(View.GONE);
            defaultPhoto = R.drawable.curriculum_default_image;
            int typeIconRes = R.drawable.curriculum_icon_copy_3;
            vh.typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(typeIconRes, 0, 0, 0);
            vh.typeText.setText(PelviriaUtils.translateSafe("Curriculum"));
            vh.disabledOverlay.setVisibility(View.GONE);
            vh.typeText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.grey_text));
        }

        // Progress is set even when the bar is hidden for events. The placeholder chosen by the
        // branch above shows while Picasso loads the image.
        vh.progressBar.setProgress(item.getProgress());
        Picasso.with(context)
                .load(item.getImageUrl())
                .placeholder(defaultPhoto)
                .into(vh.thumbnail);
    }

    /**
     * Only this reference is replaced, and no notify call is made here.
     */
    public void setItems(List<PrerequisiteItem> items) {
        this.items = (ArrayList<PrerequisiteItem>) items;
    }

    /**
     * Changes the item in place and redraws the whole list. The position must be within the
     * current list.
     */
    public void updateProgress(int position, int progress) {
        items.get(position).setProgress(progress);
        notifyDataSetChanged();
    }
}
