/*
 * Shows a list of courses in a RecyclerView, with an optional single loading row after the last
 * course. setItems replaces the list and redraws every row. setLoaderVisible only flips the flag
 * that getItemCount and getItemViewType read, so the caller must notify the adapter after changing
 * it. View type 0 inflates a course row, and CourseViewHolder.bind fills it and sends clicks to
 * the listener given through setListener. View type 1 inflates the loader row, which is never
 * bound. The listener must be set before a row or button is clicked, because the click handlers
 * call it directly.
 */
package core.pelviria.courselisting;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so that getItemCount and getItemViewType work before setItems is
     * first called.
     */
    private List<CourseItem> items = new ArrayList();

    /**
     * Looks up its child views once in the constructor, and the adapter reuses it for many courses
     * as rows scroll.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        AppCompatButton enrollButton;
        TextView instructorText;
        LinearLayout archivedLayout;
        TextView archivedText;
        TextView totalTimeText;
        ImageView pictureView;
        ProgressBar progressBar;
        TextView titleText;
        TextView ribbonText;
        ImageView requiredImage;
        ImageView requiredSeparator;
        TextView stepsText;
        TextView dueDateText;

        /**
         * Sets text, icons and visibility on one recycled row for the given item; nearly every
         * view it touches is set on each call, so leftovers from the previously bound course are
         * overwritten.
         */
        void bind(final CourseItem item) {
            Context context = this.itemView.getContext();
            // The bundled course picture shows until Picasso delivers the image for the item's
            // URL.
            RequestCreator picassoRequest = Picasso.with(context).load(item.getImageUrl());
            picassoRequest.placeholder(R.drawable.course_pic);
            picassoRequest.into(this.pictureView);
            this.titleText.setText(item.getTitle());
            this.titleText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            this.totalTimeText.setText(PelviriaUtils.translateSafe("Total time") + ": " + item.getTotalTime());
            this.instructorText.setText(item.getInstructor().getName());
            // A pending item gets the grey pending style and label; every other item gets the
            // green Enroll style with white text.
            if (item.isPending()) {
                this.enrollButton.setBackgroundResource(R.drawable.post_button_background_pending);
                this.enrollButton.setText(PelviriaUtils.translateSafe("Pending"));
                this.enrollButton.setTextColor(ContextCompat.getColor(context, R.color.goals_text_light_grey));
            } else {
                this.enrollButton.setBackgroundResource(R.drawable.green_selector_grey);
                this.enrollButton.setText(PelviriaUtils.translateSafe("Enroll"));
                this.enrollButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            ViewCompat.setElevation(this.enrollButton, 0.0F);
            // The label is singular only for exactly one: a count of 1 shows "1 Step", while 0 or
            // 3 show "0 Steps" and "3 Steps" (the word is translated).
            this.stepsText.setText(item.getStepsCount() + " " + PelviriaUtils.translateSafe(item.getStepsCount() == 1 ? "Step" : "Steps"));
            // All three views are hidden first and shown again only by one branch below. A due
            // date wins over the required flag, so an item that has both shows its date rather
            // than "Required".
            this.requiredImage.setVisibility(View.GONE);
            this.requiredSeparator.setVisibility(View.GONE);
            this.dueDateText.setVisibility(View.GONE);
            // A due date of zero or less counts as unset; the row then falls through to the
            // required check.
            if (item.getDueDate() > 0) {
                this.dueDateText.setText(PelviriaUtils.formatLogDate(item.getDueDate()));
                if (item.isExpired()) {
                    this.requiredImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.due_date_expired_red));
                } else {
                    this.requiredImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.due_date));
                }
                this.requiredImage.setVisibility(View.VISIBLE);
                this.requiredSeparator.setVisibility(View.VISIBLE);
                this.dueDateText.setVisibility(View.VISIBLE);
            } else if (item.isRequired()) {
                this.dueDateText.setText(PelviriaUtils.translateSafe("Required"));
                this.requiredImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.required_icon));
                this.requiredImage.setVisibility(View.VISIBLE);
                this.requiredSeparator.setVisibility(View.VISIBLE);
                this.dueDateText.setVisibility(View.VISIBLE);
            }
            // An enrolled course swaps the button for progress and total time. INVISIBLE rather
            // than GONE keeps each view's space, so the row layout stays the same size.
            if (item.isEnrolled()) {
                this.enrollButton.setVisibility(View.INVISIBLE);
                this.totalTimeText.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                // The item's progress is scaled by ten before it reaches the bar; for example, a
                // progress of 7 sets the bar to 70.
                this.progressBar.setProgress(item.getProgress() * 10);
            } else {
                this.progressBar.setVisibility(View.INVISIBLE);
                this.totalTimeText.setVisibility(View.INVISIBLE);
                // A course that is neither enrolled nor archived shows the enroll button; an
                // archived one hides it.
                this.enrollButton.setVisibility(item.isArchived() ? View.INVISIBLE : View.VISIBLE);
            }
            this.archivedText.setText(PelviriaUtils.translateSafe("Archived"));
            // An archived course shows the archived label and hides its picture, while the picture
            // keeps its space.
            this.archivedLayout.setVisibility(item.isArchived() ? View.VISIBLE : View.GONE);
            this.pictureView.setVisibility(item.isArchived() ? View.INVISIBLE : View.VISIBLE);
            this.enrollButton.setEnabled(!item.isEnrollDisabled());
            // When the brand index is 2 or 3, the instructor name is hidden.
            if (PelviriaUtils.getBrandIndex(context) == 2 || PelviriaUtils.getBrandIndex(context) == 3) {
                this.instructorText.setVisibility(View.INVISIBLE);
            }
            bindRibbon(item);
            // New listeners are attached on every bind so each one captures the item now shown in
            // this recycled row. Clicks on a pending item's button are ignored.
            this.enrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isPending()) {
                        listener.onEnroll(item);
                    }
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCourseClick(item);
                }
            });
        }

        /**
         * Works in two steps. The ribbon type string is first mapped to a kind code, and the code
         * then picks the tint colour, the label and whether the academy icon stays. Only the three
         * "acad" types keep the icon. An unrecognised type keeps colour 0, which is a fully
         * transparent tint, and leaves the label text unchanged.
         */
        void bindRibbon(CourseItem item) {
            int resourceId = R.drawable.academy_icon;
            Context context = this.itemView.getContext();
            int color = 0;
            String ribbonType = item.getRibbonType();
            int ribbonKind;
            switch (ribbonType) {
                case "private acad":
                    ribbonKind = 4;
                    break;
                case "restrict acad":
                    ribbonKind = 6;
                    break;
                case "public acad":
                    ribbonKind = 2;
                    break;
                case "public":
                    ribbonKind = 0;
                    break;
                case "purchased":
                    ribbonKind = 7;
                    break;
                case "private":
                    ribbonKind = 3;
                    break;
                default:
                    ribbonKind = -1;
                    break;
            }
            // "restrict acad" uses dark yellow but still shows the "Public" label. "purchased"
            // shows the provider's name without translation.
            switch (ribbonKind) {
                case 0:
                    resourceId = 0;
                    color = ContextCompat.getColor(context, R.color.ribbon_green);
                    this.ribbonText.setText(PelviriaUtils.translateSafe("Public"));
                    break;
                case 2:
                    color = ContextCompat.getColor(context, R.color.ribbon_green);
                    this.ribbonText.setText(PelviriaUtils.translateSafe("Public"));
                    break;
                case 3:
                    resourceId = 0;
                    color = ContextCompat.getColor(context, R.color.ribbon_purple);
                    this.ribbonText.setText(PelviriaUtils.translateSafe("Private"));
                    break;
                case 4:
                    color = ContextCompat.getColor(context, R.color.ribbon_purple);
                    this.ribbonText.setText(PelviriaUtils.translateSafe("Private"));
                    break;
                case 6:
                    color = ContextCompat.getColor(context, R.color.dark_yellow);
                    this.ribbonText.setText(PelviriaUtils.translateSafe("Public"));
                    break;
                case 7:
                    color = ContextCompat.getColor(context, R.color.ribbon_blue);
                    this.ribbonText.setText("By " + item.getProvider().getName());
                    resourceId = 0;
                    break;
                default:
                    break;
            }
            // mutate() gives this row its own drawable state. Without it, tinting one ribbon could
            // change the colour of ribbons in other rows that share the same resource.
            Drawable ribbon = ContextCompat.getDrawable(context, R.drawable.course_listing_ribbon).mutate();
            Drawable wrapDrawable = DrawableCompat.wrap(ribbon);
            DrawableCompat.setTint(wrapDrawable, color);
            this.ribbonText.setBackground(wrapDrawable);
            // Clears any icon left from a previous binding before one is added below; kinds that
            // set resourceId to 0 therefore end up with no icon.
            this.ribbonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (resourceId != 0) {
                Drawable organization = ContextCompat.getDrawable(context, resourceId).mutate();
                Drawable wrapOrganization = DrawableCompat.wrap(organization);
                DrawableCompat.setTint(wrapOrganization, color);
                // The relative form puts the icon at the start side, which is the left in
                // left-to-right layouts.
                this.ribbonText.setCompoundDrawablesRelativeWithIntrinsicBounds(wrapOrganization, null, null, null);
            }
            // The text uses the same colour as the background tint.
            this.ribbonText.setTextColor(color);
        }

        /**
         * View ids come from ViewIds; each lookup happens once per holder, not once per bind.
         */
        public CourseViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(ViewIds.course_title);
            this.pictureView = (ImageView) view.findViewById(ViewIds.course_picture);
            this.instructorText = (TextView) view.findViewById(ViewIds.instructor_text_view);
            this.progressBar = (ProgressBar) view.findViewById(ViewIds.course_progress);
            this.enrollButton = (AppCompatButton) view.findViewById(ViewIds.enroll_btn);
            this.totalTimeText = (TextView) view.findViewById(ViewIds.total_time_text_view);
            this.ribbonText = (TextView) view.findViewById(ViewIds.ribbon_text_view);
            this.stepsText = (TextView) view.findViewById(ViewIds.steps_text_view);
            this.requiredSeparator = (ImageView) view.findViewById(ViewIds.required_separator_image_view);
            this.requiredImage = (ImageView) view.findViewById(ViewIds.required_image_view);
            this.dueDateText = (TextView) view.findViewById(ViewIds.due_date_text_view);
            this.archivedLayout = (LinearLayout) view.findViewById(ViewIds.archived_layout);
            this.archivedText = (TextView) view.findViewById(ViewIds.tv_archived);
        }
    }

    /**
     * Wraps the loader row only; onBindViewHolder never binds it.
     */
    class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives row clicks and enroll-button clicks. onEnroll is not called for pending items.
     */
    interface OnCourseActionListener {
        void onCourseClick(CourseItem courseItem);

        void onEnroll(CourseItem courseItem);
    }

    /**
     * When true, one extra loader row is counted after the courses.
     */
    private boolean loaderVisible;
    private OnCourseActionListener listener;

    public boolean isLoaderVisible() {
        return loaderVisible;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then asks the RecyclerView to
     * rebind every row.
     */
    public void setItems(List<CourseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCourseId(long id) {
    }

    public void setListener(OnCourseActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the flag and does not notify the RecyclerView.
     */
    public void setLoaderVisible(boolean loaderVisible) {
        this.loaderVisible = loaderVisible;
    }

    @Override
    public int getItemCount() {
        // For example, 10 courses with the loader on give 11 rows.
        return this.items.size() + (this.loaderVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The loader is always the final position; with 11 rows, position 10 is type 1 and
        // positions 0 to 9 are courses.
        if (this.loaderVisible && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader holders are skipped. Course positions are always below items.size() because the
        // loader row is last.
        if (holder instanceof CourseViewHolder) {
            final CourseItem item = this.items.get(position);
            CourseViewHolder courseHolder = (CourseViewHolder) holder;
            courseHolder.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 inflates the course row and any other type inflates the loader row; the same test
        // then picks the holder class.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_course_list_item, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_course_list_loader, null);
        }
        if (viewType == 0) {
            return new CourseViewHolder(view);
        }
        return new LoaderViewHolder(view);
    }
}
