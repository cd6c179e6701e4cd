/*
 * Builds a flat RecyclerView list of offline courses, each course row followed by its lectures
 * sorted by index, and turns clicks into calls on an OfflineActionListener. submitCourses is the
 * only way data gets in: it stores the list, indexes courses by id, works out each lecture's
 * download state, rebuilds the rows and lets DiffUtil dispatch the changes. In expandable mode a
 * course shows its lectures only if its user-and-id key is in expandedKeys. A course click calls
 * the listener and then resubmits the same courses, so the layout changes only if the listener
 * edited that shared list.
 */
package core.pelviria.offline.course_card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.db.offline.LectureDownload;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineCourseAdapter extends RecyclerView.Adapter<OfflineCourseAdapter.BaseViewHolder> {

    // Lecture row states, kept in ListItem.collapsed for lecture items
    static final int AVAILABLE = 2;
    static final int DOWNLOAD = 3;
    static final int PROGRESS = 4;
    static final int DELETE = 5;
    static final int PAUSED = 6;
    static final int FAILED = 7;

    /**
     * One flat row: viewType 0 holds an OfflineCourse and 1 holds an OfflineLecture.
     * onCreateViewHolder and getItemViewType rely on those two numbers.
     */
    static class ListItem<D> {
        final int viewType;
        final D data;
        // course rows: 1 when collapsed; lecture rows: the download state
        final int collapsed;

        private ListItem(int viewType, D data, int state) {
            this.viewType = viewType;
            this.data = data;
            this.collapsed = state;
        }

        static ListItem<OfflineCourse> ofCourse(final OfflineCourse course, final Boolean collapsed) {
            return new ListItem<>(0, course, collapsed ? 1 : 0);
        }

        static ListItem<OfflineLecture> ofLecture(final OfflineLecture lecture, final int state) {
            return new ListItem<>(1, lecture, state);
        }

        /**
         * DiffCallback compares rows by this hash alone, so it must change whenever a row needs
         * rebinding. Because collapsed is folded in, expanding a course or a lecture moving from
         * DOWNLOAD to PROGRESS counts as a content change even when data.hashCode() stays the
         * same.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{viewType, data.getClass(), data.hashCode(), collapsed});
        }
    }

    /**
     * Base holder whose bind does nothing; onBindViewHolder calls bind on every holder, and the
     * two subclasses override it for their row type.
     */
    class BaseViewHolder<D> extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        void bind(ListItem<D> data) {
        }
    }

    class CourseViewHolder extends BaseViewHolder<OfflineCourse> {

        ImageView thumbnailView;
        TextView titleText;
        LinearLayout expandContainer;
        TextView lecturesText;
        ImageView expandIcon;

        CourseViewHolder(View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(ViewIds.course_image_view);
            titleText = itemView.findViewById(ViewIds.course_title_text_view);
            expandContainer = itemView.findViewById(ViewIds.expand_container);
            lecturesText = itemView.findViewById(ViewIds.lectures_text_view);
            expandIcon = itemView.findViewById(ViewIds.expand_image_view);
        }

        /**
         * Fills a course row with the translated lecture label, the title and the thumbnail.
         * Picasso shows the default course image while loading and on error. The arrow is tinted
         * blue_france and is the closed arrow when the row is collapsed.
         */
        @Override
        void bind(ListItem<OfflineCourse> data) {
            super.bind(data);
            Context context = itemView.getContext();

            lecturesText.setText(PelviriaUtils.translateSafe("Lectures") + ":");

            RequestCreator requestCreator = Picasso.with(context).load(data.data.getImageUrl());
            requestCreator.placeholder(R.drawable.course_default_image_phone);
            requestCreator.error(R.drawable.course_default_image_phone);
            requestCreator.into(thumbnailView);

            titleText.setText(data.data.getTitle());

            // Outside expand mode the expand control is hidden, matching buildItems, which then
            // never collapses a course.
            expandContainer.setVisibility(expandable ? View.VISIBLE : View.GONE);
            int res = data.collapsed == 1 ? R.drawable.arrow_closed_phone : R.drawable.arrow_opened_phone;
            Drawable drawable = ContextCompat.getDrawable(context, res);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.blue_france));
            expandIcon.setImageDrawable(drawable);

            // The click reads data.collapsed as it was at bind time: a collapsed row asks to
            // expand and an open one asks to collapse, using the same key that buildItems tests.
            // Resubmitting the current courses then rebuilds the rows from expandedKeys.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = keyOf(data.data);
                    if (data.collapsed == 1) {
                        listener.onCourseExpand(key);
                    } else {
                        listener.onCourseCollapse(key);
                    }

                    submitCourses(courses);
                }
            });
        }
    }

    class LectureViewHolder extends BaseViewHolder<OfflineLecture> {

        RelativeLayout headerLayout;
        ImageView thumbnailView;
        ImageView clockImageView;
        TextView durationText;
        TextView titleText;
        TextView errorText;
        TextView descriptionText;
        FrameLayout actionContainer;
        ProgressBar progressBar;
        AppCompatImageView downloadIcon;
        AppCompatImageView checkIcon;
        AppCompatImageView pauseIcon;
        AppCompatImageView failedIcon;
        TextView percentText;
        FloatingActionButton deleteButton;
        ProgressBar lectureProgressBar;

        LectureViewHolder(View itemView) {
            super(itemView);

            headerLayout = itemView.findViewById(ViewIds.relative_header);
            thumbnailView = itemView.findViewById(ViewIds.lecture_image_view);
            clockImageView = itemView.findViewById(ViewIds.clock_image_view);
            durationText = itemView.findViewById(ViewIds.lecture_duration_text_view);
            titleText = itemView.findViewById(ViewIds.lecture_title_text_view);
            errorText = itemView.findViewById(ViewIds.lecture_error_text_view);
            descriptionText = itemView.findViewById(ViewIds.lecture_description_text_view);
            actionContainer = itemView.findViewById(ViewIds.action_container);
            progressBar = itemView.findViewById(ViewIds.progress_bar);
            downloadIcon = itemView.findViewById(ViewIds.download_image_view);
            checkIcon = itemView.findViewById(ViewIds.check_image_view);
            pauseIcon = itemView.findViewById(ViewIds.pause_image_view);
            failedIcon = itemView.findViewById(ViewIds.failed_image_view);
            percentText = itemView.findViewById(ViewIds.download_percent_text_view);
            deleteButton = itemView.findViewById(ViewIds.delete_button);
            lectureProgressBar = itemView.findViewById(ViewIds.lecture_progress_bar);
        }

        /**
         * Fills a lecture row and wires its two click targets. The row itself opens the lecture,
         * and the action container triggers what the row's download state allows.
         */
        @Override
        void bind(ListItem<OfflineLecture> data) {
            super.bind(data);

            // Disabled lectures are greyed and lose their action area only in non-expandable mode;
            // in expandable mode these two views keep whatever the layout or an earlier bind set.
            if (!expandable) {
                actionContainer.setVisibility(data.data.isDisabled() ? View.INVISIBLE : View.VISIBLE);
                headerLayout.setBackgroundResource(data.data.isDisabled() ? R.color.light_grey_background : R.color.white);
            }

            // Looked up once per bind from the map that indexCourses fills. A lecture whose course
            // id is not in the current list gets null here, and that null goes to every listener
            // call below.
            OfflineCourse course = courseById.get(data.data.getCourseId());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLectureClick(course, data.data);
                }
            });

            RequestCreator requestCreator = Picasso.with(itemView.getContext()).load(data.data.getImageURL());
            requestCreator.placeholder(R.drawable.ic_lecture_big);
            requestCreator.error(R.drawable.ic_lecture_big);
            requestCreator.into(thumbnailView);

            // A negative download progress marks a failure, shown as translated text. INVISIBLE
            // rather than GONE keeps the view's space in the layout.
            LectureDownload lectureDownload = data.data.getDownload();
            if (lectureDownload != null && lectureDownload.getProgress() < 0) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(PelviriaUtils.translateSafe("Failed"));
            } else {
                errorText.setVisibility(View.INVISIBLE);
            }

            // Clock and duration are shown by default and hidden only for other types. For video
            // the duration text is the watched part: progress 40 with duration 600 gives 40 * 0.01
            // * 600 = 240 before formatting, and size is the full duration. Document types show
            // the full duration and a page count, where 1 gives " Page" and any other count "
            // Pages".
            durationText.setVisibility(View.VISIBLE);
            clockImageView.setVisibility(View.VISIBLE);
            String size = "";
            switch (data.data.getType()) {
                case "video":
                    durationText.setText(StringUtils.formatDuration(data.data.getProgress() * 0.01 * data.data.getDuration()));
                    size = StringUtils.formatDuration(data.data.getDuration());
                    break;
                case "pdf":
                case "word":
                case "ppt":
                case "excel":
                    durationText.setText(StringUtils.formatDuration(data.data.getDuration()));
                    long pages = data.data.getPageNumber();
                    size = pages + PelviriaUtils.translateSafe(pages == 1 ? " Page" : " Pages");
                    break;
                default:
                    durationText.setVisibility(View.INVISIBLE);
                    clockImageView.setVisibility(View.INVISIBLE);
            }

            // For other types size stays empty, so the last segment after the separator is blank.
            titleText.setText(PelviriaUtils.translateSafe("Lecture") + " " + data.data.getIndex() + " | " + data.data.getTitle() + " | " + size);
            descriptionText.setText(data.data.getFileSize());

            // Holders are recycled, so every state icon is hidden first and the switch below shows
            // at most one. Without this reset, a reused row could keep icons from a lecture bound
            // to it before.
            downloadIcon.setVisibility(View.INVISIBLE);
            checkIcon.setVisibility(View.INVISIBLE);
            percentText.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            pauseIcon.setVisibility(View.INVISIBLE);
            failedIcon.setVisibility(View.INVISIBLE);
            // Uses the state computed in buildItems: DOWNLOAD, PAUSED and FAILED all go to
            // onDownloadAction. AVAILABLE matches no case, so a tap on an available lecture's
            // action area does nothing.
            actionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (data.collapsed) {
                        case DOWNLOAD:
                        case PAUSED:
                        case FAILED:
                            listener.onDownloadAction(course, data.data);
                            break;
                        case PROGRESS:
                            listener.onLectureProgressAction(course, data.data);
                            break;
                        case DELETE:
                            listener.onLectureDelete(course, data.data);
                            break;
                    }
                }
            });

            // The first bar shows how far the lecture was consumed; the other bar and the percent
            // text show download progress. The percent text stays hidden unless the state is
            // PROGRESS.
            lectureProgressBar.setProgress(data.data.getProgress());
            progressBar.setProgress(lectureDownload.getProgress());
            percentText.setText(lectureDownload.getProgress() + "%");

            switch (data.collapsed) {
                case DOWNLOAD:
                    downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case PROGRESS:
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case AVAILABLE:
                    checkIcon.setVisibility(View.VISIBLE);
                    break;
                case PAUSED:
                    pauseIcon.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                    failedIcon.setVisibility(View.VISIBLE);
                    break;
                case DELETE:
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    interface OfflineActionListener {

        void onCourseExpand(String key);

        void onCourseCollapse(String key);

        void onLectureClick(OfflineCourse onlineCourse, OfflineLecture data);

        void onDownloadAction(OfflineCourse onlineCourse, OfflineLecture data);

        void onLectureProgressAction(OfflineCourse onlineCourse, OfflineLecture data);

        void onLectureDelete(OfflineCourse onlineCourse, OfflineLecture data);
    }

    /**
     * Latest list given to submitCourses, kept by reference; course clicks resubmit it as is.
     */
    private List<OfflineCourse> courses = new ArrayList<>();
    /**
     * Rows currently displayed; replaced on every submit, never edited in place.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Course id to course, rebuilt by indexCourses; bind uses it to hand each lecture's course to
     * the listener.
     */
    private final Map<Long, OfflineCourse> courseById = new HashMap<>();
    /**
     * When false, every course is open and the expand control is hidden.
     */
    private final boolean expandable;
    private final OfflineActionListener listener;
    private List<String> expandedKeys;

    public OfflineCourseAdapter(boolean isExpandable, List<String> keys, OfflineActionListener callback) {
        expandable = isExpandable;
        listener = callback;
        // Stores the caller's list, not a copy, so later changes by the caller are seen here.
        this.expandedKeys = keys == null ? new ArrayList<String>() : keys;
    }

    /**
     * Rebuilds courseById from courses. With duplicate ids the later course in the list wins,
     * since HashMap.put overwrites.
     */
    private void indexCourses() {
        courseById.clear();
        for (OfflineCourse course : courses) {
            courseById.put(course.getId(), course);
        }
    }

    /**
     * Emits each course row, then, if the course is open, its lectures, each with a download state
     * and sorted by index.
     */
    private List<ListItem> buildItems() {
        List<ListItem> result = new ArrayList<>();
        for (OfflineCourse course : courses) {
            // Outside expand mode nothing is collapsed; in it, a course is open only when its
            // keyOf key appears in expandedKeys.
            boolean collapsed = expandable && !expandedKeys.contains(keyOf(course));
            result.add(ListItem.ofCourse(course, collapsed));

            if (collapsed) {
                continue;
            }

            List<ListItem<OfflineLecture>> lectures = new ArrayList<>();
            for (OfflineLecture lecture : course.getLectures()) {
                LectureDownload download = lecture.getDownload();

                // States are checked in order, and paused comes before everything else. Otherwise,
                // with nothing pending and progress at or below 0 or at or above 100: a negative
                // progress gives FAILED, 0 gives DOWNLOAD, and a finished download gives DELETE if
                // isAvailable() is true, else AVAILABLE. Anything else is PROGRESS, for example 0
                // pending with progress 50, or 2 pending with progress 0.
                int state;
                if (download.isPaused()) {
                    state = PAUSED;
                } else if (download.getPendingCount() <= 0 && (download.getProgress() <= 0 || download.getProgress() >= 100)) {
                    state = download.getProgress() < 0 ? FAILED : (download.getProgress() < 1 ? DOWNLOAD : download.isAvailable() ? DELETE : AVAILABLE);
                } else {
                    state = PROGRESS;
                }

                lectures.add(ListItem.ofLecture(lecture, state));
            }

            // Sorted ascending by getIndex, so rows follow lecture numbering rather than the order
            // getLectures returns.
            Collections.sort(lectures, new Comparator<ListItem<OfflineLecture>>() {
                @Override
                public int compare(ListItem<OfflineLecture> o1, ListItem<OfflineLecture> o2) {
                    return Integer.compare(o1.data.getIndex(), o2.data.getIndex());
                }
            });
            result.addAll(lectures);
        }

        return result;
    }

    /**
     * Key shared by buildItems and course clicks; for example, user 7 and course 42 give "7_42".
     */
    private String keyOf(OfflineCourse course) {
        return course.getUserId() + "_" + course.getId();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ListItem item = items.get(position);
        holder.bind(item);
    }

    /**
     * viewType 0 inflates the course row; any other value inflates the lecture row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_course_download, parent, false);
            return new CourseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_course_lecture_download, parent, false);
            return new LectureViewHolder(view);
        }
    }

    /**
     * Order matters here: courses and the id map are updated before the rows are rebuilt and
     * rebound, because lecture binding reads courseById. DiffUtil then compares the old rows with
     * the new ones and notifies this adapter.
     */
    public void submitCourses(List<OfflineCourse> list) {
        this.courses = list;
        indexCourses();

        // A view over the old list. Because items is then reassigned rather than changed, the old
        // rows stay intact while the diff runs.
        List<ListItem> oldList = items.subList(0, items.size());
        items = buildItems();

        DiffCallback callback = new DiffCallback(oldList, items);
        androidx.recyclerview.widget.DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
    }

    /**
     * Replaces the list buildItems consults; the rows change only at the next submitCourses.
     */
    public void setExpandedKeys(List<String> keys) {
        this.expandedKeys = keys;
    }

    static class DiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

        private List<ListItem> oldItems;
        private List<ListItem> newItems;

        DiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Equal hashes from ListItem.hashCode mean the row needs no rebind.
            return oldItems.get(oldItemPosition).hashCode() == newItems.get(newItemPosition).hashCode();
        }

        /**
         * Any two rows whose data share a class count as the same item. DiffUtil may therefore
         * pair rows of different courses or lectures and then relies on areContentsTheSame to
         * decide whether to rebind.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).data.getClass() == newItems.get(newItemPosition).data.getClass();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }
}
