/*
 * Builds the cards of one nested list, which holds courses, polls or events, with the two mode
 * flags given at construction choosing which list backs the adapter. getItemViewType turns the
 * mode and the item data into a type code from 0 to 4. onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder fills it in. Each row root is tagged with a kind
 * prefix, "LLL" and its position, and the shared itemClickListener parses that tag to find the
 * item and pass it to the action listener. Overlays shown over dimmed rows send taps to
 * prerequisiteClickListener, which picks its message from the unlocked and enrolled flags and any
 * Course tag.
 */
package core.pelviria.curricula;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Poll;
import core.pelviria.course_card.SelectableItem;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * Adapter for rendering curriculum item cards (courses, live sessions,
 * in-class training, and polls) inside section recycler views.
 * Handles enrollment gating and click navigation.
 */
public class CurriculumItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Course> courses;
    private List<core.pelviria.course_card.SelectableItem> events;
    private List<Poll> polls;
    /**
     * coursesMode is checked before pollsMode in getItemCount and getItemViewType, and when both
     * are false the events list is used, so only the list for the active mode is ever read.
     */
    private boolean pollsMode;
    private boolean coursesMode;
    /**
     * A value of 1 selects view type 0 for courses and, while enrolled is false, makes row and
     * material taps show the enroll dialog instead of passing the item on.
     */
    private int enrollmentState;
    private PelviriaActivity activity;
    private EnrolledCurriculumFragment.CurriculumItemListener actionListener;
    /**
     * Both flags are overwritten by the constructor; they decide when overlays and the enroll
     * dialog appear.
     */
    private boolean unlocked = true;
    private boolean enrolled = false;

    /**
     * The application argument is not kept, and the lists are stored by reference rather than
     * copied.
     */
    CurriculumItemsAdapter(Application_Pelviria application, List<Course> courses, List<core.pelviria.course_card.SelectableItem> events, List<Poll> polls, boolean coursesMode, boolean pollsMode, int enrollmentState,
                           EnrolledCurriculumFragment.CurriculumItemListener actionListener, PelviriaActivity activity, boolean unlocked, boolean enrolled) {
        this.courses = courses;
        this.events = events;
        this.polls = polls;
        this.coursesMode = coursesMode;
        this.pollsMode = pollsMode;
        this.enrollmentState = enrollmentState;
        this.activity = activity;
        this.actionListener = actionListener;
        this.unlocked = unlocked;
        this.enrolled = enrolled;
    }

    @Override
    public int getItemCount() {
        if (coursesMode)
            return courses.size();
        else if (pollsMode)
            return polls.size();
        else
            return events.size();
    }

    /**
     * Type codes are 0 for a course in a curriculum with enrollmentState 1, 1 for any other
     * course, 2 for an event whose getPosition2() is 0 (bound as in-class training), 3 for any
     * other event (bound as live session) and 4 for a poll. For example, in events mode an item
     * whose getPosition2() is 5 yields 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (coursesMode)
            return (enrollmentState == 1) ? 0 : 1;
        else if (pollsMode)
            return 4;
        else
            return (events.get(position).getPosition2() == 0) ? 2 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same method that picked the holder, so each cast below
        // matches the holder built in onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == 0 || viewType == 1) {
            Context context = holder.itemView.getContext();
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            // A tag such as "courseLLL3" is split back into kind and index by itemClickListener.
            courseViewHolder.rootLayout.setTag("courseLLL" + position);
            courseViewHolder.rootLayout.setOnClickListener(itemClickListener);
            // Holders are recycled, so the overlay is reset here and shown again below only if
            // this course needs it.
            courseViewHolder.disabledOverlay.setVisibility(View.INVISIBLE);
            Course course = courses.get(position);
            Picasso.with(activity).load(course.getImageUrl()).placeholder(R.drawable.course_pic).into(courseViewHolder.picture);
            // Only a count of exactly 1 takes the singular word, so 1 gives "1 Step" while 0 and 2
            // give "0 Steps" and "2 Steps", before translation.
            courseViewHolder.stepsText.setText(course.getStepsNum() + " " + PelviriaUtils.translateText(activity, (course.getStepsNum() == 1) ? "Step" : "Steps"));
            courseViewHolder.instructorText.setText(course.getInstructorName());
            courseViewHolder.instructorText.setVisibility(View.INVISIBLE);
            courseViewHolder.courseTitle.setText(course.getTitle());
            courseViewHolder.courseTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            // A tpMaterials value of "0" or the literal string "null" means there is no supplemental
            // material, and the block is hidden.
            courseViewHolder.materialLayout.setVisibility(("0".equalsIgnoreCase(course.getTpMaterials()) || "null".equalsIgnoreCase(course.getTpMaterials())) ? View.GONE : View.VISIBLE);
            // A curriculum that needs enrollment and is not yet enrolled shows the enroll dialog;
            // in every other case the course goes to onCurriculumItemSelected.
            courseViewHolder.materialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enrollmentState == 1 && !enrolled) {
                        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setMessage(PelviriaUtils.translateSafe("Enroll this curriculum to access its content"));
                        builder.setOkText(PelviriaUtils.translateSafe("OK"));

                        AlertDialogFragment fragment = builder.build();
                        fragment.show(activity.getSupportFragmentManager(), "dialog");
                    } else
                        actionListener.onCurriculumItemSelected(course);
                }
            });
            courseViewHolder.supplementalTitle.setText(PelviriaUtils.translateSafe("Supplemental Material"));
            // The counter shows the raw tpMaterials string as given.
            courseViewHolder.supplementalCounter.setText(course.getTpMaterials());
            // The height depends on the visibility set a few lines above: 130dp when the material
            // block is visible, 100dp when it is gone.
            courseViewHolder.disabledOverlay.setMinimumHeight(PelviriaUtils.dpToPixels((courseViewHolder.materialLayout.getVisibility() == View.VISIBLE ? 130 : 100)));
            if (viewType == 1) {
                // The progress is scaled by 10 to fill the progress bar, so 45 percent sets it to
                // 450.
                courseViewHolder.progressBar.setProgress((int) (course.getProgress() * 10.0));
                // On progress cards the overlay appears when the course itself is disabled or the
                // whole curriculum is locked.
                if (course.isDisabled() || !unlocked) {
                    courseViewHolder.disabledOverlay.setVisibility(View.VISIBLE);
                    courseViewHolder.disabledOverlay.setOnClickListener(prerequisiteClickListener);
                }
                courseViewHolder.enrollButton.setVisibility(View.GONE);
            } else {
                courseViewHolder.enrollButton.setText(PelviriaUtils.translateText(activity, "Enroll"));
                courseViewHolder.enrollButton.setVisibility(View.GONE);
                // When locked, the overlay is shown and then hidden again unless the course is
                // disabled. The net effect is that it is visible only when the course is also
                // disabled.
                if (!unlocked) {
                    courseViewHolder.disabledOverlay.setVisibility(View.VISIBLE);
                    courseViewHolder.disabledOverlay.setOnClickListener(prerequisiteClickListener);
                    if (!course.isDisabled()) {
                        courseViewHolder.disabledOverlay.setVisibility(View.GONE);
                        courseViewHolder.disabledOverlay.setOnClickListener(prerequisiteClickListener);
                    }
                } else {
                    if (course.isDisabled()) {
                        courseViewHolder.disabledOverlay.setVisibility(View.VISIBLE);
                        courseViewHolder.disabledOverlay.setOnClickListener(prerequisiteClickListener);
                    }
                }
            }
            // prerequisiteClickListener reads this tag to show the course alert. Event and poll
            // overlays never set it, so they reach that listener with a null tag.
            courseViewHolder.disabledOverlay.setTag(course);
            if (PelviriaUtils.getBrandIndex(activity) == 3 || PelviriaUtils.getBrandIndex(activity) == 2) {
                courseViewHolder.instructorText.setVisibility(View.INVISIBLE);
            }
            // All three badge views are hidden first so a recycled row shows none unless a branch
            // below turns them on. A due date takes priority over the Required badge.
            courseViewHolder.requiredImage.setVisibility(View.GONE);
            courseViewHolder.separatorImage.setVisibility(View.GONE);
            courseViewHolder.dueDateText.setVisibility(View.GONE);
            if (course.getDueDate2() > 0) {
                // getDueDate2() is treated as seconds and converted to milliseconds, so
                // 1700000000 becomes 1700000000000L. The long literal keeps the multiplication
                // from overflowing int.
                courseViewHolder.dueDateText.setText(PelviriaUtils.formatLocalTime(course.getDueDate2() * 1000L, "MMM d, yyyy"));
                // An expired course gets the red due-date icon and any other course the plain one.
                courseViewHolder.requiredImage.setImageDrawable((course.isHasExpired() ? ContextCompat.getDrawable(context, R.drawable.due_date_expired_red) : ContextCompat.getDrawable(context, R.drawable.due_date)));
                courseViewHolder.requiredImage.setVisibility(View.VISIBLE);
                courseViewHolder.separatorImage.setVisibility(View.VISIBLE);
                courseViewHolder.dueDateText.setVisibility(View.VISIBLE);
            } else if (course.isShowRequired()) {
                courseViewHolder.dueDateText.setText(PelviriaUtils.translateSafe("Required"));
                courseViewHolder.requiredImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.required_icon));
                courseViewHolder.requiredImage.setVisibility(View.VISIBLE);
                courseViewHolder.separatorImage.setVisibility(View.VISIBLE);
                courseViewHolder.dueDateText.setVisibility(View.VISIBLE);
            }
        } else if (viewType == 2 || viewType == 3) {
            core.pelviria.course_card.SelectableItem event = events.get(position);

            EventViewHolder eventViewHolder = (EventViewHolder) holder;
            // The tag takes the same "kind LLL position" form as course rows, for example
            // "eventLLL0".
            eventViewHolder.rootLayout.setTag("eventLLL" + position);
            eventViewHolder.rootLayout.setOnClickListener(itemClickListener);
            eventViewHolder.eventTitle.setText(event.getTitle());

            // The label follows type and bundle flag: type 2 inside a bundle gives "In-Class
            // Training Bundle", and type 3 on its own gives "Live Session".
            String eventType = "";
            if (viewType == 2)
                eventType = event.isPartOfBundle() ? PelviriaUtils.translateSafe("In-Class Training Bundle") : PelviriaUtils.translateSafe("In-Class Training");
            else if (viewType == 3)
                eventType = event.isPartOfBundle() ? PelviriaUtils.translateSafe("Live Session Bundle") : PelviriaUtils.translateSafe("Live Session");
            eventViewHolder.typeText.setText(eventType);

            // getLabel() is loaded as the image address, with a placeholder chosen by event type.
            Picasso.with(activity).load(event.getLabel()).placeholder((viewType == 2) ? R.drawable.in_class_training : R.drawable.live_session_thumbnail_phone).into(eventViewHolder.picture);

            // The overlay shows only when not enrolled and either this event or the curriculum is
            // locked, so being enrolled alone always hides it.
            if (!enrolled && (event.isLocked() || !unlocked)) {
                eventViewHolder.disabledOverlay.setVisibility(View.VISIBLE);
                eventViewHolder.disabledOverlay.setOnClickListener(prerequisiteClickListener);
            } else
                eventViewHolder.disabledOverlay.setVisibility(View.INVISIBLE);

        } else if (viewType == 4) {
            // The poll layout's pictureIcon, statusIcon and question count have no counterpart on
            // the other card types.
            Poll poll = polls.get(position);
            Context context = holder.itemView.getContext();

            PollViewHolder pollViewHolder = (PollViewHolder) holder;
            pollViewHolder.rootLayout.setTag("pollLLL" + position);
            pollViewHolder.rootLayout.setOnClickListener(itemClickListener);

            // More than one question gives "Questions" and 0 or 1 gives "Question". This replaces
            // the label text set in the holder constructor.
            pollViewHolder.questionsLabel.setText(PelviriaUtils.translateText(context, (poll.getNumOfQuestions() > 1 ? "Questions" : "Question")) + " | ");
            // The same drawable is used for the placeholder and for a failed load, and fit()
            // scales the image to the view's measured size.
            Picasso.with(context).load(polls.get(position).getImageUrl()).placeholder(R.drawable.polls_icon_phone_light).fit().centerCrop().error(R.drawable.polls_icon_phone_light).into(pollViewHolder.pictureIcon);
            pollViewHolder.lectureTitle.setText(poll.getTitle());
            pollViewHolder.questionsCount.setText(String.valueOf(poll.getNumOfQuestions()));
            pollViewHolder.statusText.setText(PelviriaUtils.translateText(context, poll.isCompleted() ? "Completed" : "Pending"));
            // Completed polls show green status text and pending polls show dark red.
            pollViewHolder.statusText.setTextColor(context.getResources().getColor(poll.isCompleted() ? R.color.green : R.color.dark_red));

            // The suffix is added only when the poll is completed and stats are enabled, giving
            // for example "Completed - View Results" before translation.
            if (poll.isCompleted() && poll.isViewStatsEnabled())
                pollViewHolder.statusText.setText(pollViewHolder.statusText.getText() + " - " + PelviriaUtils.translateText(context, "View Results"));
            pollViewHolder.statusIcon.setImageResource(poll.isCompleted() ? R.drawable.ic_exam_lecture_passed : R.drawable.ic_exam_lecture_pending);

            // Uses the same gating as event cards: only an unenrolled viewer with a locked poll or
            // curriculum sees the overlay.
            if (!enrolled && (poll.isLocked() || !unlocked)) {
                pollViewHolder.disabledOverlay.setVisibility(View.VISIBLE);
                pollViewHolder.disabledOverlay.setOnClickListener(prerequisiteClickListener);
            } else
                pollViewHolder.disabledOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared by every row root. When enrollment is required and missing it shows the dialog and
     * never reads the tag, whatever the row kind. Otherwise the tag is split on "LLL": "pollLLL2"
     * gives kind "poll" and index 2, which selects polls.get(2). The index is the position at bind
     * time, so it stays correct only while the list is unchanged since that bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (enrollmentState == 1 && !enrolled) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setMessage(PelviriaUtils.translateText(activity, "Enroll this curriculum to access its content"));
                builder.setOkText(PelviriaUtils.translateText(activity, "OK"));

                AlertDialogFragment fragment = builder.build();
                fragment.show(activity.getSupportFragmentManager(), "dialog");
            } else {
                // Course rows are routed to onCurriculumItemRemoved, poll rows to
                // onCourseItemClicked, and any other kind, in practice events, to
                // onCourseCardClicked.
                int position = Integer.parseInt(v.getTag().toString().split("LLL")[1]);
                if (v.getTag().toString().split("LLL")[0].equals("course"))
                    actionListener.onCurriculumItemRemoved(courses.get(position));
                else if (v.getTag().toString().split("LLL")[0].equals("poll"))
                    actionListener.onCourseItemClicked(polls.get(position));
                else
                    actionListener.onCourseCardClicked(events.get(position));
            }
        }
    };

    /**
     * The message is chosen in priority order. The prerequisites text wins when the curriculum is
     * both locked and not enrolled. Otherwise the course alert is shown, falling back to a generic
     * text when there is no tagged course or the alert is empty.
     */
    private View.OnClickListener prerequisiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Event and poll overlays carry no course tag
            Course course = (Course) v.getTag();
            // For example, with unlocked and enrolled both false the prerequisites text is shown
            // even for a course with its own alert. With unlocked true, a tagged course whose
            // getAlert() is "" gets "You have to complete previous steps". equals is called on
            // getAlert(), so a tagged course needs a non-null alert.
            String message = (!unlocked && !enrolled) ? PelviriaUtils.translateText(activity, "You must complete all prerequisites in order to have access in this step!") : ((course == null || course.getAlert().equals("")) ? PelviriaUtils.translateText(activity, "You have to complete previous steps") : course.getAlert());
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessage(message);
            builder.setOkText(PelviriaUtils.translateText(activity, "OK"));

            AlertDialogFragment fragment = builder.build();
            fragment.show(activity.getSupportFragmentManager(), "dialog");
        }
    };

    /**
     * Types 0 and 1 share the course layout, with 1 showing progress and 0 the enroll button.
     * Types 2 and 3 share the event layout, and 2 passes inClass true. Any other code leaves
     * holder null. Inflating with a null parent means the layout_ attributes on the row root are
     * not applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (type) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_course_list_item, null, false);
                holder = new CourseViewHolder(v, false);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_course_list_item, null, false);
                holder = new CourseViewHolder(v, true);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_list_item, null, false);
                holder = new EventViewHolder(v, true);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_list_item, null, false);
                holder = new EventViewHolder(v, false);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poll_list_item, null, false);
                holder = new PollViewHolder(v);
                break;
        }
        return holder;
    }

    /**
     * Looks up the poll row views and applies the shared typeface once; the overlay starts GONE
     * until a bind decides.
     */
    private static class PollViewHolder extends RecyclerView.ViewHolder {
        private ImageView pictureIcon, statusIcon;
        private TextView lectureTitle, statusText, questionsCount, questionsLabel;
        protected RelativeLayout rootLayout;
        View disabledOverlay;

        public PollViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(ViewIds.relative);
            lectureTitle = (TextView) v.findViewById(ViewIds.lecture_title);
            lectureTitle.setTypeface(PelviriaUtils.typeface);
            questionsCount = (TextView) v.findViewById(ViewIds.no_of_questions);
            questionsCount.setTypeface(PelviriaUtils.typeface);
            questionsLabel = (TextView) v.findViewById(ViewIds.questions_num);
            questionsLabel.setTypeface(PelviriaUtils.typeface);
            questionsLabel.setText(PelviriaUtils.translateText(v.getContext(), "Questions") + " |");
            statusText = (TextView) v.findViewById(ViewIds.status);
            statusText.setTypeface(PelviriaUtils.typeface);
            statusIcon = (ImageView) v.findViewById(ViewIds.status_icon);
            pictureIcon = (ImageView) v.findViewById(ViewIds.icon);
            disabledOverlay = v.findViewById(ViewIds.disabled_overlay);
            disabledOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * inClass picks the type icon and the default thumbnail. Location, date and details are hidden
     * for every event row.
     */
    private static class EventViewHolder extends RecyclerView.ViewHolder {
        ViewGroup rootLayout;
        TextView typeText;
        ImageView picture;
        TextView eventTitle;
        TextView instructorText;
        View disabledOverlay;
        LinearLayout mainView;

        public EventViewHolder(View v, boolean inClass) {
            super(v);
            rootLayout = v.findViewById(ViewIds.root);
            typeText = v.findViewById(ViewIds.type_text_view);
            picture = v.findViewById(ViewIds.event_picture);
            eventTitle = v.findViewById(ViewIds.event_title);
            instructorText = v.findViewById(ViewIds.instructor_text_view);

            eventTitle.setTypeface(PelviriaUtils.typeface);
            instructorText.setTypeface(PelviriaUtils.typeface);

            disabledOverlay = v.findViewById(ViewIds.disabled_overlay);
            disabledOverlay.setVisibility(View.GONE);

            if (!inClass) {
                typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.curriculum_live_session_icon_phone, 0, 0, 0);
                picture.setImageResource(R.drawable.live_session_thumbnail_phone);
            } else {
                typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.curriculum_in_classes_training_icon_phone, 0, 0, 0);
                picture.setImageResource(R.drawable.in_class_training);
            }

            v.findViewById(ViewIds.location_text_view).setVisibility(View.GONE);
            v.findViewById(ViewIds.date_text_view).setVisibility(View.GONE);
            v.findViewById(ViewIds.details).setVisibility(View.GONE);

            mainView = v.findViewById(ViewIds.main_view);

            // The cast requires the main view's parent to be a RelativeLayout; any other params
            // type throws ClassCastException here.
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
            linearLayoutParams.setMargins(0, 0, 0, 0);
            mainView.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * showProgress true shows the progress bar and hides the enroll button, and false does the
     * reverse. onBindViewHolder then hides the enroll button for both course types.
     */
    private static class CourseViewHolder extends RecyclerView.ViewHolder {
        ViewGroup rootLayout;
        ImageView picture;
        TextView courseTitle;
        TextView stepsText;
        View disabledOverlay;
        TextView instructorText;
        Button enrollButton;
        ProgressBar progressBar;
        ImageView separatorImage;
        ImageView requiredImage;
        TextView dueDateText;
        RelativeLayout materialLayout;
        TextView supplementalTitle;
        TextView supplementalCounter;

        CourseViewHolder(View v, boolean showProgress) {
            super(v);

            rootLayout = v.findViewById(ViewIds.root);
            picture = v.findViewById(ViewIds.course_picture);
            courseTitle = v.findViewById(ViewIds.course_title);
            stepsText = v.findViewById(ViewIds.steps_text_view);
            stepsText.setTypeface(PelviriaUtils.typeface);
            disabledOverlay = v.findViewById(ViewIds.disabled_overlay);
            disabledOverlay.setVisibility(View.GONE);
            instructorText = v.findViewById(ViewIds.instructor_text_view);
            instructorText.setTypeface(PelviriaUtils.typeface);
            enrollButton = v.findViewById(ViewIds.enroll_btn);

            progressBar = v.findViewById(ViewIds.course_progress);
            if (showProgress) {
                v.findViewById(ViewIds.course_progress).setVisibility(View.VISIBLE);
                v.findViewById(ViewIds.enroll_btn).setVisibility(View.GONE);
            } else {
                v.findViewById(ViewIds.course_progress).setVisibility(View.GONE);
                v.findViewById(ViewIds.enroll_btn).setVisibility(View.VISIBLE);
            }
            // Total time and ribbon are hidden for every course row and no bind shows them again.
            v.findViewById(ViewIds.total_time_text_view).setVisibility(View.GONE);
            v.findViewById(ViewIds.ribbon_text_view).setVisibility(View.GONE);

            // The badge views and the material block start hidden; onBindViewHolder decides per
            // course whether to show them.
            separatorImage = v.findViewById(ViewIds.required_separator_image_view);
            separatorImage.setVisibility(View.GONE);
            requiredImage = v.findViewById(ViewIds.required_image_view);
            requiredImage.setVisibility(View.GONE);
            dueDateText = v.findViewById(ViewIds.due_date_text_view);
            dueDateText.setVisibility(View.GONE);
            materialLayout = v.findViewById(ViewIds.rel_material);
            materialLayout.setVisibility(View.GONE);
            supplementalTitle = v.findViewById(ViewIds.tv_supp_title);
            supplementalCounter = v.findViewById(ViewIds.tv_supp_counter);
        }
    }
}
