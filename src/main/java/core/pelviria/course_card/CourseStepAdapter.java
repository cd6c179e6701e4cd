/*
 * Binds a list of course steps to rows in a list view: lectures (Course), exams (CourseAttempt),
 * vignettes (CourseCardItem), on-the-job training (LessonItem), events (SelectableItem) and polls
 * (Poll). getItemViewType maps each class to one of five view types, so the list only recycles a
 * row for an item that uses the same layout; exams and vignettes share one. On first use getView
 * inflates a layout and stores a holder of its child views as the row's tag. On every call it
 * tints the background from the completion and lock flags, then fills the holder from the item.
 * viewMode, previewMode and the offline records decide which status parts show. The flag fields
 * are shared state set by the constructor or setters and read only when rows are next bound.
 * Tapping a lecture's supplemental-materials block hands that Course to the SupplementListener.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Items are read from the adapter's own list, not the one handed to ArrayAdapter, because getCount
 * and getItem are overridden. Every row type reads the same flag fields, so changing a flag
 * affects all rows once they are rebound.
 */
class CourseStepAdapter extends ArrayAdapter<LectureItem> {

    private Context context;
    /**
     * Private copy of the steps made in the constructor. getCount, getItem, getItemViewType and
     * getView all index into it, so it must match what the list view believes is there.
     */
    private ArrayList<LectureItem> items;
    private boolean previewMode;
    /**
     * Offline state keyed by course id as a Long. It is consulted only for lecture rows; a lecture
     * with no entry falls through to the online progress display.
     */
    private Map<Long, OfflineLecture> offlineRecords;
    /**
     * Display mode read throughout getView. Modes 1 and 4 show exam, event, poll and training
     * statuses, mode 2 hides the lecture progress block, and mode 1 alone adds the " | " separator
     * after the question label.
     */
    private int viewMode;
    private SupplementListener listener;
    /**
     * With sequential set and highlightActive clear, every row gets the grey background, whatever
     * its own done state.
     */
    private boolean sequential;
    private boolean highlightActive;
    private boolean showProgress;
    private boolean readOnly;
    private boolean locked;
    private boolean strictOrder;

    /**
     * Shared by every lecture row. It finds its Course through the tapped view's tag, so it
     * depends on getView tagging relMaterial with the course before attaching this listener. The
     * listener field must be set whenever materials can be shown.
     */
    private View.OnClickListener materialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onSupplementalClick((Course)v.getTag());
        }
    };

    /**
     * Copies the given steps into a new ArrayList, so later edits to the caller's list do not
     * change what getView binds. The same list is still passed to ArrayAdapter for its own use.
     */
    CourseStepAdapter(Context context, List<LectureItem> items, Map<Long, OfflineLecture> offlineRecords, int viewMode, boolean previewMode, boolean sequential, boolean highlightActive, boolean showProgress, boolean silent, boolean readOnly, boolean locked, boolean strictOrder, SupplementListener listener) {
        super(context, R.layout.lecture_row_button, items);

        this.context = context;
        this.items=new ArrayList<>();
        this.items.addAll(items);
        this.offlineRecords=offlineRecords;
        this.viewMode=viewMode;
        this.previewMode=previewMode;
        this.sequential=sequential;
        this.highlightActive=highlightActive;
        this.showProgress=showProgress;
        this.readOnly=readOnly;
        this.locked = locked;
        this.strictOrder = strictOrder;

        this.listener = listener;
    }

    /**
     * Part of the background test in getView: a locked adapter greys every row.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Lets a sequential card switch its rows back to white; see the background test in getView.
     */
    public void setHighlightActive(boolean highlightActive) {
        this.highlightActive = highlightActive;
    }

    @Override
    public int getViewTypeCount() { return 5; }

    /**
     * Like the other setters here, this only stores the value. Rows pick it up when the list next
     * calls getView, so callers refresh the list after changing it.
     */
    public void setOfflineRecords(Map<Long, OfflineLecture> offlineRecords) {
        this.offlineRecords = offlineRecords;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Adopts the given list itself rather than a copy, unlike the constructor, so later edits to
     * that list change what the adapter shows.
     */
    public void setItems(ArrayList<LectureItem> items) {
        this.items = items;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSilent(boolean silent) {
    }

    @Override
    public int getItemViewType(int position) {

        if(items.get(position) instanceof Course) {
            return 0;
        } else if(items.get(position) instanceof CourseAttempt || (items.get(position) instanceof CourseCardItem)) {
            return 1;
        }  else if(items.get(position) instanceof LessonItem) {
            return 2;
        } else if(items.get(position) instanceof SelectableItem) {
            return 3;
        } else if(items.get(position) instanceof Poll) {
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        // Counts the adapter's own copy; the list passed to ArrayAdapter is not consulted.
        return items.size();
    }

    @Override
    public LectureItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;

        try {

            LectureItem lecture = items.get(position);

            final LayoutInflater inflater = LayoutInflater.from(context);

            // Child views are looked up once here and kept in a holder on the row's tag, so
            // rebinding a recycled row skips findViewById. Each holder class matches one layout.
            if (convertView == null) {

                if(lecture instanceof Course) {
                    PelviriaUtils.logMessage("new lecture step");

                    // Inflated with a null parent, so the layout root's own layout parameters are
                    // not resolved against the list here.
                    row = inflater.inflate(R.layout.lecture_row_button, null);
                    LectureRowHolder holder = new LectureRowHolder();
                    RelativeLayout relative = (RelativeLayout) row.findViewById(ViewIds.relative);
                    holder.noLecture = (TextView) row.findViewById(ViewIds.no_lecture);
                    holder.noLecture.setTypeface(PelviriaUtils.typeface);
                    holder.videoIcon = (ImageView) row.findViewById(ViewIds.video_icon);
                    holder.title = (TextView) row.findViewById(ViewIds.lecture_title);
                    holder.title.setTypeface(PelviriaUtils.typeface);
                    holder.progressBar = (ProgressBar) row.findViewById(ViewIds.progress_bar_new);
                    holder.time = (TextView) row.findViewById(ViewIds.time);
                    holder.time.setTypeface(PelviriaUtils.typeface);
                    holder.progress = (TextView) row.findViewById(ViewIds.progress);
                    holder.progress.setTypeface(PelviriaUtils.typeface);
                    holder.offline = (TextView) row.findViewById(ViewIds.offline);
                    holder.offline.setTypeface(PelviriaUtils.typeface);
                    holder.progressRelative = (RelativeLayout) row.findViewById(ViewIds.progress_relative);
                    holder.duration = (TextView) row.findViewById(ViewIds.duration);
                    holder.icon = (RoundedImageView12) row.findViewById(ViewIds.icon);
                    holder.relMaterial = (RelativeLayout) row.findViewById(ViewIds.rel_material);
                    holder.suppTitle = (TextView) row.findViewById(ViewIds.tv_supp_title);
                    holder.suppTitle.setTypeface(PelviriaUtils.typeface);
                    // Fixed heading set only at creation, since every lecture row shows the same
                    // label.
                    holder.suppTitle.setText(PelviriaUtils.translateSafe("Supplemental Materials"));
                    holder.suppCounter = (TextView) row.findViewById(ViewIds.tv_supp_counter);
                    holder.suppCounter.setTypeface(PelviriaUtils.typeface);
                    holder.scormExamRelative = (RelativeLayout) row.findViewById(ViewIds.scorm_exam_relative);
                    holder.bestScoreTitle = (TextView) row.findViewById(ViewIds.best_score_title);
                    holder.examStatus = (TextView) row.findViewById(ViewIds.exam_status);
                    holder.statusIcon = (ImageView) row.findViewById(ViewIds.status_icon);
                    holder.scormStatus = (TextView) row.findViewById(ViewIds.scorm_status);
                    holder.scormStatus.setTypeface(PelviriaUtils.typeface);
                    holder.scormIcon = (ImageView) row.findViewById(ViewIds.scorm_icon);
                    row.setTag(holder);
                } else if(lecture instanceof CourseAttempt) {
                    PelviriaUtils.logMessage("new exam step");

                    // Exam rows use exam_row_button and fill the same ExamRowHolder fields as the
                    // vignette branch below.
                    row = inflater.inflate(R.layout.exam_row_button, null);
                    ExamRowHolder examHolder = new ExamRowHolder();
                    RelativeLayout relative = (RelativeLayout) row.findViewById(ViewIds.relative);
                    examHolder.noLecture = (TextView) row.findViewById(ViewIds.no_lecture);
                    examHolder.noLecture.setTypeface(PelviriaUtils.typeface);
                    examHolder.examStatus = (TextView) row.findViewById(ViewIds.exam_status);
                    examHolder.examStatus.setTypeface(PelviriaUtils.typeface);
                    examHolder.examIcon = (ImageView) row.findViewById(ViewIds.exam_icon);
                    examHolder.noOfQuestions = (TextView) row.findViewById(ViewIds.no_of_questions);
                    examHolder.noOfQuestions.setTypeface(PelviriaUtils.typeface);
                    examHolder.title = (TextView) row.findViewById(ViewIds.lecture_title);
                    examHolder.title.setTypeface(PelviriaUtils.typeface);
                    examHolder.questionsNum = (TextView) row.findViewById(ViewIds.questions_num);
                    examHolder.questionsNum.setTypeface(PelviriaUtils.typeface);
                    examHolder.icon = (ImageView) row.findViewById(ViewIds.icon);
                    examHolder.bestAttemptDate = (TextView) row.findViewById(ViewIds.best_attempt_date);

                    // Initial visibility for a fresh row only. The exam and vignette binding below
                    // sets these views again on every call from viewMode alone.
                    if(viewMode == 1 || previewMode) {
                        examHolder.examStatus.setVisibility(View.INVISIBLE);
                        examHolder.examIcon.setVisibility(View.INVISIBLE);
                    } else {
                        examHolder.examStatus.setVisibility(View.VISIBLE);
                        examHolder.examIcon.setVisibility(View.VISIBLE);
                    }

                    row.setTag(examHolder);
                } else if(lecture instanceof LessonItem) {
                    PelviriaUtils.logMessage("new jt step");

                    // Training rows use training_row_button with a JtRowHolder, matching view type
                    // 2.
                    row = inflater.inflate(R.layout.training_row_button, null);
                    JtRowHolder jtHolder = new JtRowHolder();
                    RelativeLayout relative = (RelativeLayout) row.findViewById(ViewIds.relative);
                    jtHolder.icon = (ImageView) row.findViewById(ViewIds.icon);
                    jtHolder.date = (TextView) row.findViewById(ViewIds.date);
                    jtHolder.date.setTypeface(PelviriaUtils.typeface);
                    jtHolder.title =  (TextView) row.findViewById(ViewIds.title);
                    jtHolder.title.setTypeface(PelviriaUtils.typeface);
                    jtHolder.noLecture = (TextView) row.findViewById(ViewIds.no_lecture);
                    jtHolder.noLecture.setTypeface(PelviriaUtils.typeface);
                    jtHolder.completed =  (TextView) row.findViewById(ViewIds.completed);
                    jtHolder.completed.setTypeface(PelviriaUtils.typeface);
                    jtHolder.completedIcon = (ImageView) row.findViewById(ViewIds.completed_icon);

                    row.setTag(jtHolder);
                } else if(lecture instanceof SelectableItem) {
                    PelviriaUtils.logMessage("new event step");

                    // Event rows use event_row_button with an EventRowHolder, matching view type
                    // 3.
                    row = inflater.inflate(R.layout.event_row_button, null);
                    EventRowHolder eventHolder = new EventRowHolder();
                    RelativeLayout relative = (RelativeLayout) row.findViewById(ViewIds.relative);
                    eventHolder.date = (TextView) row.findViewById(ViewIds.date);
                    eventHolder.date.setTypeface(PelviriaUtils.typeface);
                    eventHolder.title = (TextView) row.findViewById(ViewIds.title);
                    eventHolder.title.setTypeface(PelviriaUtils.typeface);
                    eventHolder.noLecture = (TextView) row.findViewById(ViewIds.no_lecture);
                    eventHolder.noLecture.setTypeface(PelviriaUtils.typeface);
                    eventHolder.icon = (ImageView) row.findViewById(ViewIds.icon);
                    eventHolder.status =  (TextView) row.findViewById(ViewIds.status);
                    eventHolder.statusIcon = (ImageView) row.findViewById(ViewIds.status_icon);
                    eventHolder.completed =  (TextView) row.findViewById(ViewIds.completed);
                    eventHolder.completed.setTypeface(PelviriaUtils.typeface);
                    eventHolder.completedIcon = (ImageView) row.findViewById(ViewIds.completed_icon);

                    row.setTag(eventHolder);
                } else if(lecture instanceof Poll) {
                    PelviriaUtils.logMessage("new polls steps");

                    // Poll rows use poll_row_button with a PollRowHolder, matching view type 4.
                    row = inflater.inflate(R.layout.poll_row_button, null);
                    PollRowHolder pollHolder = new PollRowHolder();
                    RelativeLayout relative = (RelativeLayout) row.findViewById(ViewIds.relative);
                    pollHolder.icon = (ImageView) row.findViewById(ViewIds.icon);
                    pollHolder.noLecture = (TextView) row.findViewById(ViewIds.no_lecture);
                    pollHolder.title = (TextView) row.findViewById(ViewIds.lecture_title);
                    pollHolder.noOfQuestions = (TextView) row.findViewById(ViewIds.no_of_questions);
                    pollHolder.questionsNum = (TextView) row.findViewById(ViewIds.questions_num);
                    pollHolder.status =  (TextView) row.findViewById(ViewIds.status);
                    pollHolder.statusIcon = (ImageView) row.findViewById(ViewIds.status_icon);

                    row.setTag(pollHolder);
                } else if(lecture instanceof CourseCardItem) {
                    PelviriaUtils.logMessage("new vignette step");

                    // Vignettes reuse the exam layout and holder, which is why getItemViewType
                    // gives them the same type as exams.
                    row = inflater.inflate(R.layout.exam_row_button, null);
                    ExamRowHolder examHolder = new ExamRowHolder();
                    RelativeLayout relative = (RelativeLayout) row.findViewById(ViewIds.relative);
                    examHolder.noLecture = (TextView) row.findViewById(ViewIds.no_lecture);
                    examHolder.noLecture.setTypeface(PelviriaUtils.typeface);
                    examHolder.examStatus = (TextView) row.findViewById(ViewIds.exam_status);
                    examHolder.examStatus.setTypeface(PelviriaUtils.typeface);
                    examHolder.examIcon = (ImageView) row.findViewById(ViewIds.exam_icon);
                    examHolder.noOfQuestions = (TextView) row.findViewById(ViewIds.no_of_questions);
                    examHolder.noOfQuestions.setTypeface(PelviriaUtils.typeface);
                    examHolder.title = (TextView) row.findViewById(ViewIds.lecture_title);
                    examHolder.title.setTypeface(PelviriaUtils.typeface);
                    examHolder.questionsNum = (TextView) row.findViewById(ViewIds.questions_num);
                    examHolder.questionsNum.setTypeface(PelviriaUtils.typeface);
                    examHolder.icon = (ImageView) row.findViewById(ViewIds.icon);
                    examHolder.bestAttemptDate = (TextView) row.findViewById(ViewIds.best_attempt_date);

                    if(viewMode == 1 || previewMode) {
                        examHolder.examStatus.setVisibility(View.INVISIBLE);
                        examHolder.examIcon.setVisibility(View.INVISIBLE);
                    } else {
                        examHolder.examStatus.setVisibility(View.VISIBLE);
                        examHolder.examIcon.setVisibility(View.VISIBLE);
                    }

                    row.setTag(examHolder);
                }
            } else {
                // A reused row already carries the holder for its view type. The branches below
                // check the tag class and log a "wrong pool" message on a mismatch before casting.
                row = convertView;
            }

            boolean answered = lecture.isDone();

            // Grey marks a row as done or not open: done, sequential without highlightActive,
            // read-only, locked, or strict order. For example, a step that is not done still turns
            // grey in a read-only card. Preview without progress overrides this back to white, so
            // a done step with previewMode set and showProgress clear stays white.
            if (answered || (sequential && !highlightActive) || readOnly || isLocked() || strictOrder) {
                row.findViewById(ViewIds.relative).setBackgroundColor(row.getContext().getResources().getColor(R.color.light_grey_background));
                if (previewMode && !showProgress) {
                    row.findViewById(ViewIds.relative).setBackgroundColor(row.getContext().getResources().getColor(R.color.white));
                }
            } else {
                // White is set explicitly because a recycled row may still be grey from its
                // previous item.
                row.findViewById(ViewIds.relative).setBackgroundColor(row.getContext().getResources().getColor(R.color.white));
            }

            if (lecture instanceof Course) { // Lecture

                Course course = (Course) items.get(position);

                // Only logs the mismatch. The cast below still runs, and a wrong tag throws
                // ClassCastException into the catch at the end.
                if (!(row.getTag() instanceof LectureRowHolder)) {
                    PelviriaUtils.logMessage("wrong pool - lecture!!");
                }

                LectureRowHolder relativeHolder = (LectureRowHolder) row.getTag();

                // INVISIBLE rather than GONE keeps the block's space, so row height stays the same
                // in viewMode 2.
                if (viewMode == 2) {
                    relativeHolder.progressRelative.setVisibility(View.INVISIBLE);
                } else {
                    relativeHolder.progressRelative.setVisibility(View.VISIBLE);
                }

                relativeHolder.title.setText(course.getTitle());
                relativeHolder.offline.setVisibility(View.GONE);

                // Shown again on each bind because the brand check below may have hidden it on a
                // recycled row.
                relativeHolder.videoIcon.setVisibility(View.VISIBLE);
                relativeHolder.duration.setText(course.getLabel());

                com.squareup.picasso.RequestCreator rb;
                // The course subject is loaded as the image source. fit and centerCrop scale it to
                // the icon's measured bounds, and the same drawable serves as placeholder and
                // error image.
                rb = com.squareup.picasso.Picasso.with(context).load(course.getSubject());
                rb.fit();
                rb.centerCrop();
                rb.placeholder(R.drawable.ic_lecture_big_with_padding);
                rb.error(R.drawable.ic_lecture_big_with_padding);
                rb.into(relativeHolder.icon);

                relativeHolder.videoIcon.setImageResource(PelviriaUtils.getCourseIconRes(course));

                relativeHolder.noLecture.setText(PelviriaUtils.translateSafe("Lecture") + " " + course.getStepNumber());
                relativeHolder.time.setText(course.getTime());

                // The course is stored on the block's tag so the shared materialClickListener can
                // tell which lecture was tapped. With no supplemental items, the block is removed
                // from layout.
                if (course.getSupplementalCount() > 0) {
                    relativeHolder.relMaterial.setVisibility(View.VISIBLE);
                    relativeHolder.suppCounter.setText(String.valueOf(course.getSupplementalCount()));
                    relativeHolder.relMaterial.setTag(course);
                    relativeHolder.relMaterial.setOnClickListener(materialClickListener);

                } else {
                    relativeHolder.relMaterial.setVisibility(View.GONE);
                }

                // Brand indexes 2, 3 and 4 hide the video icon and the duration.
                if ((PelviriaUtils.getBrandIndex(context) == 3) || (PelviriaUtils.getBrandIndex(context) == 4) || (PelviriaUtils.getBrandIndex(context) == 2)) {
                    relativeHolder.videoIcon.setVisibility(View.GONE);
                    relativeHolder.duration.setVisibility(View.GONE);
                }

                // The type is compared in lower case, so "SCORM" and "scorm" both count.
                boolean scorm = course.getType().toLowerCase().equals("scorm");

                if (scorm) {
                    // A SCORM lecture shows its bar when progress is non-zero and either reaches
                    // 100 or is flagged completed. Progress 100 shows the bar, progress 40
                    // completed also shows it, and progress 0 completed shows Pending. The bar is
                    // given progress times ten, so 40 sets 400.
                    if (course.getProgress() != 0 && (course.getProgress() >= 100 || course.isCompleted())) {
                        relativeHolder.scormStatus.setVisibility(View.GONE);
                        relativeHolder.scormIcon.setVisibility(View.GONE);
                        relativeHolder.progress.setVisibility(View.VISIBLE);
                        relativeHolder.progress.setText(course.getProgress() == 0 ? PelviriaUtils.translateSafe("No progress") + " " : PelviriaUtils.translateSafe("Progress") + ": ");
                        relativeHolder.progressBar.setVisibility(View.VISIBLE);
                        relativeHolder.progressBar.setProgress(course.getProgress() * 10);
                    } else {
                        relativeHolder.scormStatus.setVisibility(View.VISIBLE);
                        relativeHolder.scormIcon.setVisibility(View.VISIBLE);
                        relativeHolder.scormStatus.setText(PelviriaUtils.translateSafe("Pending"));
                    }
                } else {
                    relativeHolder.scormStatus.setVisibility(View.GONE);
                    relativeHolder.scormIcon.setVisibility(View.GONE);
                    relativeHolder.progressBar.setVisibility(View.VISIBLE);
                    relativeHolder.progress.setVisibility(View.VISIBLE);
                }

                // The finished-exam text joins percent, score and full score; 80, 8 and 10 give
                // "80% (8/10) - " followed by the passed or failed wording. Only "pass", in any
                // case, counts as passed; every other finished result gets the failed wording, red
                // text and the failed icon.
                if (course.hasExam()) {
                    relativeHolder.scormExamRelative.setVisibility(View.VISIBLE);
                    if (!course.isExamFinished()) {
                        String ptext = PelviriaUtils.translateSafe("Pending");
                        relativeHolder.examStatus.setText(ptext);
                        relativeHolder.examStatus.setTextColor(Color.rgb(158, 11, 15));
                        relativeHolder.statusIcon.setBackgroundResource(R.drawable.ic_exam_lecture_pending);
                    } else {
                        String ptext = course.getExamPercent() + "% (" + course.getExamScore() + "/" + course.getExamFullScore() + ") - ";
                        if (course.getExamProgress().equalsIgnoreCase("pass")) {
                            ptext += course.getWordingPassed() + " ";
                            relativeHolder.examStatus.setText(ptext);
                            relativeHolder.examStatus.setTextColor(Color.rgb(107, 177, 48));
                            relativeHolder.statusIcon.setBackgroundResource(R.drawable.ic_exam_lecture_passed);
                        } else {
                            ptext += course.getWordingFailed() + " ";
                            relativeHolder.examStatus.setText(ptext);
                            relativeHolder.examStatus.setTextColor(Color.rgb(217, 7, 1));
                            relativeHolder.statusIcon.setBackgroundResource(R.drawable.ic_exam_lecture_failed);
                        }
                    }
                } else {
                    relativeHolder.scormExamRelative.setVisibility(View.GONE);
                }


                // The cast and boxing produce a Long key. This matters because the map's keys are
                // Long, and a boxed Integer never equals a Long in containsKey.
                Long id = (long) course.getId();

                if (offlineRecords.containsKey(id)) {

                    OfflineLecture offlineLecture = offlineRecords.get(id);

                    // "Available Offline" appears only at download progress 100. At any lower
                    // value the label stays hidden from the GONE set above.
                    if (offlineLecture.getDownload() != null) {

                        if (offlineLecture.getDownload().getProgress() == 100) {

                            relativeHolder.offline.setText(" - " + PelviriaUtils.translateSafe("Available Offline"));
                            relativeHolder.offline.setTextColor(Color.rgb(107, 177, 48));
                            relativeHolder.offline.setVisibility(View.VISIBLE);

                        }
                    }

                    // A stored pending progress replaces the progress text and hides the bar until
                    // it syncs, overriding whatever the SCORM branch above showed.
                    if (offlineLecture.getPendingProgress()!=null) {

                        relativeHolder.progress.setText(PelviriaUtils.translateText(context, "Pending progress sync"));
                        relativeHolder.progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        relativeHolder.progress.setText(course.getProgress() == 0 ? PelviriaUtils.translateSafe("No progress") + " " : PelviriaUtils.translateSafe("Progress") + ": ");
                        relativeHolder.progressBar.setVisibility(View.VISIBLE);
                        relativeHolder.progressBar.setProgress(course.getProgress() * 10);
                    }

                } else {

                    // Without an offline record, an unfinished SCORM lecture returns early with
                    // Pending shown and both progress views hidden. The test is the exact inverse
                    // of the earlier one: progress 0, or under 100 and not completed.
                    boolean sc = course.getType().toLowerCase().equals("scorm");

                    if (sc) {

                        if (course.getProgress() == 0 || course.getProgress() < 100 && !course.isCompleted()) {
                            relativeHolder.scormStatus.setVisibility(View.VISIBLE);
                            relativeHolder.scormIcon.setVisibility(View.VISIBLE);
                            relativeHolder.progress.setVisibility(View.INVISIBLE);
                            relativeHolder.progressBar.setVisibility(View.INVISIBLE);
                            return row;
                        }
                    }

                    // Every other lecture, finished SCORM ones included, clears the SCORM status
                    // and shows the progress text and bar scaled by ten.
                    relativeHolder.scormStatus.setVisibility(View.GONE);
                    relativeHolder.scormIcon.setVisibility(View.GONE);
                    relativeHolder.progress.setVisibility(View.VISIBLE);
                    relativeHolder.progress.setText(course.getProgress() == 0 ? PelviriaUtils.translateSafe("No progress") + " " : PelviriaUtils.translateSafe("Progress") + ": ");
                    relativeHolder.progressBar.setVisibility(View.VISIBLE);
                    relativeHolder.progressBar.setProgress(course.getProgress() * 10);
                }
            } else if(lecture instanceof CourseAttempt) { // Exam

                CourseAttempt examAttempt = (CourseAttempt) items.get(position);

                if (!(row.getTag() instanceof ExamRowHolder)) {
                    PelviriaUtils.logMessage("wrong pool - exam!!");
                }

                ExamRowHolder examRowHolder = (ExamRowHolder) row.getTag();
                com.squareup.picasso.RequestCreator rb;

                rb = com.squareup.picasso.Picasso.with(context).load(examAttempt.getImage());
                rb.fit();
                rb.centerCrop();
                rb.placeholder(R.drawable.ic_exam_big);
                rb.error(R.drawable.ic_exam_big);
                rb.into(examRowHolder.icon);
                examRowHolder.title.setText(examAttempt.getTitle());
                examRowHolder.noLecture.setText(PelviriaUtils.translateSafe("Exam")+" "+examAttempt.getStepNumber());
                // Mode 1 ends the label with " | " to separate it from the status; other modes end
                // it with a plain space.
                examRowHolder.questionsNum.setText(" "+PelviriaUtils.translateSafe("Questions")+(viewMode!=1?" ":" | "));
                examRowHolder.noOfQuestions.setText(examAttempt.getQuestionsNum()+" ");

                String ptext;

                // "pass" and "fail" are matched ignoring case. Any other value, an empty one
                // included, shows Pending in dark red.
                if (examAttempt.getProgress().equalsIgnoreCase("pass")) {
                    ptext = examAttempt.getWordingPassed()+" ";
                    examRowHolder.examStatus.setTextColor(Color.rgb(107, 177, 48));
                    examRowHolder.examIcon.setBackgroundResource(R.drawable.ic_exam_lecture_passed);
                } else if (examAttempt.getProgress().equalsIgnoreCase("fail")) {
                    ptext = examAttempt.getWordingFailed()+" ";
                    examRowHolder.examStatus.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                    examRowHolder.examIcon.setBackgroundResource(R.drawable.required_icon);
                } else {
                    ptext = PelviriaUtils.translateSafe("Pending")+" ";
                    examRowHolder.examStatus.setTextColor(Color.rgb(158, 11, 15));
                    examRowHolder.examIcon.setBackgroundResource(R.drawable.ic_exam_lecture_pending);
                }

                examRowHolder.examStatus.setText(ptext);
                examRowHolder.examStatus.setVisibility(View.VISIBLE);

                // Visibility is decided here on every bind from viewMode alone, replacing the
                // choice made when the row was inflated.
                if(viewMode == 1 || viewMode == 4) {
                    examRowHolder.examStatus.setVisibility(View.VISIBLE);
                    examRowHolder.examIcon.setVisibility(View.VISIBLE);
                } else {
                    examRowHolder.examStatus.setVisibility(View.INVISIBLE);
                    examRowHolder.examIcon.setVisibility(View.INVISIBLE);
                }

                // A second load into the same icon replaces the first request, so exams_pic is the
                // placeholder and error image that ends up shown.
                rb = com.squareup.picasso.Picasso.with(context).load(examAttempt.getImage());
                rb.fit();
                rb.centerCrop();
                rb.placeholder(R.drawable.exams_pic);
                rb.error(R.drawable.exams_pic);
                rb.into(examRowHolder.icon);

                // The best-attempt date needs mode 1 or 4, a pass or fail result, score visibility
                // and a positive date. The date is in seconds and is multiplied by 1000 for
                // formatLocalTime. In every other case it goes INVISIBLE, so a recycled row does
                // not keep an old date.
                if ((viewMode == 1 || viewMode == 4) &&
                        (examAttempt.getProgress().equalsIgnoreCase("pass") || examAttempt.getProgress().equalsIgnoreCase("fail")) &&
                        (examAttempt.getSeeScore() && examAttempt.getBestAttemptDate() > 0)) {

                    examRowHolder.bestAttemptDate.setText(PelviriaUtils.translateSafe("on") + " " + PelviriaUtils.formatLocalTime(examAttempt.getBestAttemptDate()*1000, "MMM dd, yyyy"));
                    examRowHolder.bestAttemptDate.setVisibility(View.VISIBLE);

                } else {
                    examRowHolder.bestAttemptDate.setVisibility(View.INVISIBLE);
                }
            } else if (lecture instanceof LessonItem) { // JT

                LessonItem jt = (LessonItem) items.get(position);

                if (!(row.getTag() instanceof JtRowHolder)) { PelviriaUtils.logMessage("wrong pool - JT!!"); }

                JtRowHolder jtRowHolder = (JtRowHolder) row.getTag();

                jtRowHolder.title.setText(jt.getTitle());

                // With no image, any pending load is cancelled and the default icon is shown.
                if(!TextUtils.isEmpty(jt.getImage())) {
                    com.squareup.picasso.RequestCreator rb;
                    rb = com.squareup.picasso.Picasso.with(context).load(jt.getImage());
                    rb.fit();
                    rb.centerCrop();
                    rb.placeholder(R.drawable.ic_jt_big);
                    rb.error(R.drawable.ic_jt_big);
                    rb.into(jtRowHolder.icon);
                } else {
                    // Without cancelling, a load started while this row showed an earlier item
                    // could still finish later and replace the default icon.
                    com.squareup.picasso.Picasso.with(context).cancelRequest(jtRowHolder.icon);
                    jtRowHolder.icon.setImageResource(R.drawable.ic_jt_big);
                }

                // The timestamp is in seconds, hence the multiply by 1000. The text is the short
                // month name in the default locale, then the day and year, so day 5 appears as 5
                // rather than 05. Zero or a negative value hides the date.
                if(jt.getTimestamp() > 0) {

                    jtRowHolder.date.setVisibility(View.VISIBLE);

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(jt.getTimestamp() * 1000);

                    String dateText = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                    dateText += " "+cal.get(Calendar.DAY_OF_MONTH);
                    dateText += ", "+cal.get(Calendar.YEAR);
                    jtRowHolder.date.setText(PelviriaUtils.translateSafe("Date of attendance") + " " + dateText);


                } else {
                    jtRowHolder.date.setVisibility(View.INVISIBLE);
                }

                jtRowHolder.noLecture.setText(PelviriaUtils.translateSafe("On the Job Training")+" "+jt.getStepNumber());

                // Outside modes 1 and 4 the completion mark is always hidden. Inside them, only a
                // completed item shows it, in green with the passed icon.
                if (viewMode != 1 && viewMode != 4) {
                    jtRowHolder.completed.setVisibility(View.INVISIBLE);
                    jtRowHolder.completedIcon.setVisibility(View.INVISIBLE);

                } else {
                    if(jt.isCompleted()) {
                        jtRowHolder.completed.setVisibility(View.VISIBLE);
                        jtRowHolder.completedIcon.setVisibility(View.VISIBLE);
                        jtRowHolder.completed.setTextColor(Color.rgb(107, 177, 48));
                        jtRowHolder.completedIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
                    } else {
                        jtRowHolder.completed.setVisibility(View.INVISIBLE);
                        jtRowHolder.completedIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (lecture instanceof SelectableItem) { // Event

                SelectableItem event = (SelectableItem) items.get(position);

                if (!(row.getTag() instanceof EventRowHolder)) { PelviriaUtils.logMessage("wrong pool - event!!"); }

                EventRowHolder eventRowHolder = (EventRowHolder) row.getTag();

                // Event rows never show the date view; it is hidden on every bind.
                eventRowHolder.date.setVisibility(View.INVISIBLE);
                eventRowHolder.title.setText(event.getTitle());
                eventRowHolder.noLecture.setText(PelviriaUtils.translateSafe("Event")+" "+event.getStepNumber());

                int drawable;

                // eventType 1 picks the live-session icon and any other value the in-class one.
                // The chosen drawable also serves as placeholder and error image when an image URL
                // exists.
                if (event.getEventType() == 1) {
                    drawable = R.drawable.live_session_icon_phone;
                } else {
                    drawable = R.drawable.in_class_training_icon_phone;
                }

                if(TextUtils.isEmpty(event.getImage())) {
                    eventRowHolder.icon.setImageResource(drawable);
                } else {

                    com.squareup.picasso.RequestCreator rb;
                    rb = com.squareup.picasso.Picasso.with(context).load(event.getImage());
                    rb.fit();
                    rb.centerCrop();
                    rb.placeholder(drawable);
                    rb.error(drawable);
                    rb.into(eventRowHolder.icon);
                }

                // The status views are shown first and hidden again below outside modes 1 and 4,
                // so a recycled row always ends in the state for the current mode.
                eventRowHolder.status.setVisibility(View.VISIBLE);
                eventRowHolder.statusIcon.setVisibility(View.VISIBLE);

                if (viewMode==1 || viewMode == 4) {

                    // Registration is shown in green with the passed icon, or in dark red with the
                    // pending icon.
                    if (!event.isRegistered()) {
                        eventRowHolder.status.setTextColor(Color.rgb(158, 11, 15));
                        eventRowHolder.status.setText(PelviriaUtils.translateSafe("Not Registered"));
                        eventRowHolder.statusIcon.setImageResource(R.drawable.ic_exam_lecture_pending);
                    } else {
                        eventRowHolder.status.setTextColor(Color.rgb(107, 177, 48));
                        eventRowHolder.status.setText(PelviriaUtils.translateSafe("Registered"));
                        eventRowHolder.statusIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
                    }

                    if(event.isCompleted()) {
                        eventRowHolder.completed.setVisibility(View.VISIBLE);
                        eventRowHolder.completedIcon.setVisibility(View.VISIBLE);
                        eventRowHolder.completed.setTextColor(Color.rgb(107, 177, 48));
                        eventRowHolder.completedIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
                    } else {
                        eventRowHolder.completed.setVisibility(View.INVISIBLE);
                        eventRowHolder.completedIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    eventRowHolder.status.setVisibility(View.INVISIBLE);
                    eventRowHolder.statusIcon.setVisibility(View.INVISIBLE);
                    eventRowHolder.completed.setVisibility(View.INVISIBLE);
                    eventRowHolder.completedIcon.setVisibility(View.INVISIBLE);
                }

            } else if (lecture instanceof Poll) { // Poll

                Poll poll = (Poll) items.get(position);
                // The tag is cast directly to PollRowHolder. A mismatch throws ClassCastException,
                // which the catch logs, and the row is returned partly bound.
                PollRowHolder pollHolder = (PollRowHolder) row.getTag();

                com.squareup.picasso.RequestCreator rb;

                rb = com.squareup.picasso.Picasso.with(context).load(poll.getImage());
                rb.fit();
                rb.centerCrop();
                rb.placeholder(R.drawable.polls_icon_phone_light);
                rb.error(R.drawable.polls_icon_phone_light);
                rb.into(pollHolder.icon);

                pollHolder.title.setText(poll.getTitle());

                pollHolder.noLecture.setText(PelviriaUtils.translateSafe("Poll") + " " + poll.getStepNumber());
                pollHolder.questionsNum.setText(" "+PelviriaUtils.translateSafe("Questions")+(viewMode!=1?" ":" | "));
                pollHolder.noOfQuestions.setText(poll.getNumOfQuestions()+" ");

                String pollText = "";

                // A completed poll reads "Completed - View Results" when stats can be viewed and
                // "Completed" otherwise, each with a trailing space. Any other poll reads
                // "Pending".
                if (poll.isCompleted()) {

                    if(poll.isViewStatsEnabled()) {
                        pollText += PelviriaUtils.translateSafe("Completed - View Results");
                    } else {
                        pollText += PelviriaUtils.translateSafe("Completed");
                    }

                    pollText = pollText+" ";
                    pollHolder.status.setTextColor(Color.rgb(107, 177, 48));
                    pollHolder.statusIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
                } else {
                    pollText = PelviriaUtils.translateSafe("Pending")+" ";
                    pollHolder.status.setTextColor(Color.rgb(158, 11, 15));
                    pollHolder.statusIcon.setImageResource(R.drawable.ic_exam_lecture_pending);
                }

                // The question count and status show only in modes 1 and 4. Other modes keep their
                // space but hide them.
                if(viewMode==1 || viewMode == 4) {
                    pollHolder.questionsNum.setVisibility(View.VISIBLE);
                    pollHolder.noOfQuestions.setVisibility(View.VISIBLE);
                    pollHolder.status.setVisibility(View.VISIBLE);
                    pollHolder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    pollHolder.questionsNum.setVisibility(View.INVISIBLE);
                    pollHolder.noOfQuestions.setVisibility(View.INVISIBLE);
                    pollHolder.status.setVisibility(View.INVISIBLE);
                    pollHolder.statusIcon.setVisibility(View.INVISIBLE);
                }

                pollHolder.status.setText(pollText);

            } else if(lecture instanceof CourseCardItem) { // Vignette

                CourseCardItem vignette = (CourseCardItem) items.get(position);

                if (!(row.getTag() instanceof ExamRowHolder)) {
                    PelviriaUtils.logMessage("wrong pool - vignette!!");
                }

                ExamRowHolder examRowHolder = (ExamRowHolder) row.getTag();
                com.squareup.picasso.RequestCreator rb;

                rb = com.squareup.picasso.Picasso.with(context).load(vignette.getImage());
                rb.fit();
                rb.centerCrop();
                rb.placeholder(R.drawable.ic_exam_big);
                rb.error(R.drawable.ic_exam_big);
                rb.into(examRowHolder.icon);
                examRowHolder.title.setText(vignette.getTitle());
                examRowHolder.noLecture.setText(PelviriaUtils.translateSafe("Vignette") + " " + vignette.getStepNumber());
                // Only "practice", compared exactly and in lower case, labels the vignette
                // Practice; any other type, null included, labels it Final Exam. The " | "
                // separator appears only in mode 1 with the score visible.
                examRowHolder.questionsNum.setText(" " + PelviriaUtils.translateSafe("practice".equals(vignette.getVignetteType()) ? "Practice" : "Final Exam") +  ((viewMode==1 && vignette.getSeeScore()) ? " | ": " ")   );
                // Cleared because vignettes share recycled exam rows, which would otherwise keep
                // an exam's question count.
                examRowHolder.noOfQuestions.setText("");

                String ptext = "";

                // Vignette results use "passed" and "pending", unlike the exams' "pass" and
                // "fail". Any other value, "failed" included, shows Failed in red with the
                // required icon.
                if (vignette.getProgress().equalsIgnoreCase("passed")) {
                    ptext = PelviriaUtils.translateSafe("Passed")+" ";
                    examRowHolder.examStatus.setTextColor(Color.rgb(107, 177, 48));
                    examRowHolder.examIcon.setBackgroundResource(R.drawable.ic_exam_lecture_passed);
                } else if (vignette.getProgress().equalsIgnoreCase("pending")) {
                    ptext = PelviriaUtils.translateSafe("Pending")+" ";
                    examRowHolder.examStatus.setTextColor(Color.rgb(158, 11, 15));
                    examRowHolder.examIcon.setBackgroundResource(R.drawable.ic_exam_lecture_pending);
                } else {
                    ptext = PelviriaUtils.translateSafe("Failed")+" ";
                    examRowHolder.examStatus.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                    examRowHolder.examIcon.setBackgroundResource(R.drawable.required_icon);
                }

                examRowHolder.examStatus.setText(ptext);
                examRowHolder.examStatus.setVisibility(View.VISIBLE);

                if(viewMode == 1 || viewMode == 4) {
                    examRowHolder.examStatus.setVisibility(View.VISIBLE);
                    examRowHolder.examIcon.setVisibility(View.VISIBLE);
                } else {
                    examRowHolder.examStatus.setVisibility(View.INVISIBLE);
                    examRowHolder.examIcon.setVisibility(View.INVISIBLE);
                }

                // As with exams, this second load replaces the first, so the vignette drawable is
                // the placeholder and error image that ends up shown.
                rb = com.squareup.picasso.Picasso.with(context).load(vignette.getImage());
                rb.fit();
                rb.centerCrop();
                rb.placeholder(R.drawable.vignette);
                rb.error(R.drawable.vignette);
                rb.into(examRowHolder.icon);

                // Same rule as for exams, but on "passed" or "failed". A result outside those two
                // hides the date even though it displays as Failed.
                if ((viewMode == 1 || viewMode == 4) &&
                        (vignette.getProgress().equalsIgnoreCase("passed") || vignette.getProgress().equalsIgnoreCase("failed")) &&
                        (vignette.getSeeScore() && vignette.getBestAttemptDate() > 0)) {
                    examRowHolder.bestAttemptDate.setText(PelviriaUtils.translateSafe("on") + " " + PelviriaUtils.formatLocalTime(vignette.getBestAttemptDate() * 1000, "MMM dd, yyyy"));
                    examRowHolder.bestAttemptDate.setVisibility(View.VISIBLE);

                } else {
                    examRowHolder.bestAttemptDate.setVisibility(View.INVISIBLE);
                }
            }

            return row;

        } catch(Exception e) {
            PelviriaUtils.logException(e);
        }

        return row;
    }

    /**
     * Callback for taps on a lecture's supplemental-materials block. It receives the Course stored
     * on that block's tag.
     */
    interface SupplementListener {
        void onSupplementalClick(Course c);
    }

    /**
     * Child views of lecture_row_button, looked up once at inflation and reused on every bind of
     * that row.
     */
    private static class LectureRowHolder {
        private RoundedImageView12 icon;
        private ImageView videoIcon;
        private RelativeLayout progressRelative;
        private RelativeLayout scormExamRelative;
        private RelativeLayout relMaterial;
        private TextView progress;
        private TextView duration;
        protected TextView title;
        protected ProgressBar progressBar;
        private TextView noLecture;
        protected TextView time;
        protected TextView offline;
        private TextView suppTitle;
        private TextView suppCounter;
        private TextView bestScoreTitle;
        private TextView examStatus;
        private ImageView statusIcon;
        private TextView scormStatus;
        private ImageView scormIcon;
    }

    /**
     * Child views of exam_row_button, used by both exam and vignette rows; any field one of them
     * leaves unset keeps the other's value on recycling.
     */
    private static class ExamRowHolder {
        protected TextView title;
        private TextView noOfQuestions;
        private TextView examStatus;
        private TextView noLecture;
        private TextView questionsNum;
        private ImageView examIcon;
        public ImageView icon;
        public TextView bestAttemptDate;
    }

    /**
     * Child views of training_row_button, bound by the LessonItem branch.
     */
    private static class JtRowHolder {
        protected TextView title;
        protected TextView date;
        public TextView completed;
        private TextView noLecture;
        private ImageView completedIcon;
        private ImageView icon;
    }

    /**
     * Child views of event_row_button; date is always hidden when bound.
     */
    private static class EventRowHolder {
        protected ImageView icon;
        protected TextView date;
        private TextView title;
        private TextView noLecture;
        public TextView status;
        private ImageView statusIcon;
        public TextView completed;
        private ImageView completedIcon;
    }

    /**
     * Child views of poll_row_button, bound without a tag check.
     */
    private static class PollRowHolder {
        public ImageView icon;
        public TextView title;
        public TextView status;
        private TextView noOfQuestions;
        private TextView questionsNum;
        private TextView noLecture;
        private ImageView statusIcon;
    }
}
