/*
 * Shows curricula as rows in a RecyclerView. setItems swaps in the backing list and redraws every
 * row. onCreateViewHolder inflates one row layout per CurriculumViewHolder. onBindViewHolder fills
 * a row through bindItem, which ends with bindRibbon, and sends taps on the row and on its enroll
 * button to the registered CurriculumClickListener. Rows are recycled, so each bind first resets
 * the badge, progress and enroll views before setting them for the current item. setListener must
 * be called before any row can be tapped, because both click handlers call the listener directly.
 */
package core.pelviria.curricula2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setItems is called. setItems keeps the caller's
     * list reference without copying it, so changes the caller makes to that list appear on the
     * next redraw.
     */
    private List<CurriculumItem> items = new ArrayList<>();

    /**
     * Callbacks for the two tap targets in a row. Each one receives the item bound at that row's
     * position.
     */
    interface CurriculumClickListener {

        void onEnrollClick(CurriculumItem item);

        void onCurriculumClick(CurriculumItem item);

    }

    private CurriculumClickListener listener;

    public void setItems(List<CurriculumItem> items) {
        this.items = items;

        // This rebinds every visible row. It is also how enroll-pending, enrolled and progress
        // changes made to items in place become visible.
        notifyDataSetChanged();
    }

    public void setStableId(long id) {

    }

    public void setListener(CurriculumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CurriculumItem item = items.get(position);
        // The cast always succeeds, because onCreateViewHolder creates only CurriculumViewHolder.
        final CurriculumViewHolder curriculumHolder = (CurriculumViewHolder) holder;

        curriculumHolder.bindItem(item);

        // Both click listeners are set again on every bind. A recycled row then reports the item
        // it now shows, not the item it was first bound to.
        curriculumHolder.enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEnrollClick(item);
            }
        });

        curriculumHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCurriculumClick(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not take layout params from the RecyclerView.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_curriculum_list_item, null);

        return new CurriculumViewHolder(root);
    }

    class CurriculumViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView instructorView;
        TextView timeView;
        TextView coursesCountView;
        TextView dueDateView;
        TextView ribbonView;
        AppCompatButton enrollButton;
        ProgressBar progressBar;
        ImageView pictureView;
        ImageView requiredImageView;

        public CurriculumViewHolder(View view) {
            super(view);

            titleView = view.findViewById(ViewIds.course_title);
            pictureView = view.findViewById(ViewIds.course_picture);
            instructorView = view.findViewById(ViewIds.instructor_text_view);
            progressBar = view.findViewById(ViewIds.course_progress);
            enrollButton = view.findViewById(ViewIds.enroll_btn);
            timeView = view.findViewById(ViewIds.total_time_text_view);
            ribbonView = view.findViewById(ViewIds.ribbon_text_view);
            coursesCountView = view.findViewById(ViewIds.total_courses_text_view);
            requiredImageView = view.findViewById(ViewIds.required_image_view);
            dueDateView = view.findViewById(ViewIds.due_date_text_view);
        }

        /**
         * Fills every view in the row from one item. Views that only some items use are reset on
         * each bind, so a recycled row does not keep the previous item's state.
         */
        void bindItem(CurriculumItem item) {
            Context context = itemView.getContext();

            // The placeholder drawable is shown until Picasso finishes loading the item's image
            // URL into pictureView.
            RequestCreator pictureCreator = Picasso.with(context).load(item.getImageUrl());
            pictureCreator.placeholder(R.drawable.course_pic);
            pictureCreator.into(pictureView);

            titleView.setText(item.getTitle());
            titleView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            timeView.setText(PelviriaUtils.translateText(context, "Total time") + ": " + StringUtils.formatDuration(item.getTotalTime()));
            instructorView.setText(item.getInstructor());
            enrollButton.setText(PelviriaUtils.translateText(context, "Enroll"));

            ViewCompat.setElevation(enrollButton, 0);

            // Picks the singular label only when the count is exactly 1. For example, 1 gives "1
            // Course" and 3 gives "3 Courses"; 0 also gives "Courses".
            coursesCountView.setText(item.getCoursesCount() + " " + PelviriaUtils.translateText(context, item.getCoursesCount() == 1 ? "Course" : "Courses"));

            // Both badge views are hidden first. A due date takes precedence over the required
            // flag, and an item with neither keeps both views hidden.
            requiredImageView.setVisibility(View.GONE);
            dueDateView.setVisibility(View.GONE);
            if (item.getDueDate() > 0) {
                // The due date is stored in seconds and converted to milliseconds for formatting.
                // For example, 86400 becomes 86400000. The icon switches to the red variant when
                // the item reports that the due date has expired.
                dueDateView.setText(PelviriaUtils.formatLocalTime(item.getDueDate() * 1000, "MMM d, yyyy"));
                requiredImageView.setImageDrawable(item.isDueDateExpired() ? ContextCompat.getDrawable(context, R.drawable.due_date_expired_red) : ContextCompat.getDrawable(context, R.drawable.due_date));

                requiredImageView.setVisibility(View.VISIBLE);
                dueDateView.setVisibility(View.VISIBLE);
            } else if (item.isRequired()) {
                dueDateView.setText(PelviriaUtils.translateSafe("Required"));
                requiredImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.required_icon));

                requiredImageView.setVisibility(View.VISIBLE);
                dueDateView.setVisibility(View.VISIBLE);
            }

            // Enrolled items show time and progress in place of the button. Progress is scaled by
            // 10, so a stored 7.5 sets the bar to 75. INVISIBLE keeps the hidden views' space, so
            // the row layout does not shift between the two states.
            if (item.isEnrolled()) {
                enrollButton.setVisibility(View.INVISIBLE);
                timeView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) (item.getProgress() * 10.0));
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                timeView.setVisibility(View.INVISIBLE);
                enrollButton.setVisibility(View.VISIBLE);
            }

            // Set on every bind, whether or not the button is visible, so a recycled row never
            // keeps the previous item's enabled state.
            enrollButton.setEnabled(!item.isEnrollDisabled());

            // The instructor line is hidden only when the brand index is 2 or 3.
            if (PelviriaUtils.getBrandIndex(context) == 2 || PelviriaUtils.getBrandIndex(context) == 3) {
                instructorView.setVisibility(View.INVISIBLE);
            }

            bindRibbon(item);
        }

        /**
         * Non-public items get a "Private" ribbon. Its background, leading icon and text are all
         * tinted the same purple, and any compound drawables are cleared before the icon is set at
         * the start. Public items leave the ribbon INVISIBLE.
         */
        void bindRibbon(CurriculumItem item) {
            Context context = itemView.getContext();

            if (!item.isPublic()) {
                final int color = ContextCompat.getColor(context, R.color.ribbon_purple);

                ribbonView.setText(PelviriaUtils.translateText(context, "Private"));
                ribbonView.setVisibility(View.VISIBLE);

                Drawable ribbonImage = ContextCompat.getDrawable(context, R.drawable.course_listing_ribbon);

                DrawableCompat.setTint(ribbonImage, color);

                ribbonView.setBackground(ribbonImage);
                ribbonView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                Drawable academyIcon = ContextCompat.getDrawable(context, R.drawable.academy_icon);
                DrawableCompat.setTint(academyIcon, color);

                ribbonView.setCompoundDrawablesRelativeWithIntrinsicBounds(academyIcon, null, null, null);
                ribbonView.setTextColor(color);
            } else {
                ribbonView.setVisibility(View.INVISIBLE);
            }
        }

    }

}
