/*
 * Lists the children of one curriculum section, showing exactly one of its three lists: courses in
 * section mode, polls in poll mode, otherwise events. The mode flags fix a single view type for
 * the whole adapter, which onCreateViewHolder uses to pick the row layout and holder and
 * onBindViewHolder uses to pick the list and binding. Only course rows react to taps, passing the
 * course to the SectionClickListener.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class ChildSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CurriculumCourse> sections;
    private List<CurriculumEvent> events;
    private List<CurriculumPoll> polls;

    /**
     * The flags are checked in a fixed order, so when both are true section mode wins and polls
     * are never shown.
     */
    private boolean isSectionMode;
    private boolean isPollMode;
    private SectionClickListener listener;

    /**
     * Row views are looked up once per holder and reused on every bind.
     */
    private static class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, completionText, status;
        ProgressBar progressBar;

        CourseViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(ViewIds.title);
            this.time = itemView.findViewById(ViewIds.time);
            this.progressBar = itemView.findViewById(ViewIds.progressbar);
            this.completionText = itemView.findViewById(ViewIds.tv_completion);
            this.status = itemView.findViewById(ViewIds.status);
        }
    }

    private static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView status;

        public EventViewHolder(View view) {
            super(view);
            this.title = view.findViewById(ViewIds.title);
            this.time = view.findViewById(ViewIds.time);
            this.status = view.findViewById(ViewIds.status);

        }
    }

    private static class PollViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView status;

        public PollViewHolder(View view) {
            super(view);
            this.title = view.findViewById(ViewIds.title);
            this.status = view.findViewById(ViewIds.status);
        }
    }


    public interface SectionClickListener {
        void onSectionClick(CurriculumCourse section);
    }

    /**
     * The lists are stored as given. Only the list for the active mode is ever read, so the other
     * two may be null, but the active one must not be.
     */
    public ChildSectionsAdapter(List<CurriculumCourse> sections, List<CurriculumEvent> events, List<CurriculumPoll> polls, boolean isSectionMode, boolean isPollMode, SectionClickListener listener) {
        this.sections = sections;
        this.events = events;
        this.polls = polls;
        this.isSectionMode = isSectionMode;
        this.isPollMode = isPollMode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: isSectionMode false and isPollMode true returns polls.size(), whatever the
        // course or event lists hold.
        if (isSectionMode) {
            return sections.size();
        } else if (isPollMode) {
            return polls.size();
        } else {
            return events.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionMode) {
            return 0;
        } else if (isPollMode) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatching on the same type that onCreateViewHolder received keeps each cast below
        // matched to the holder class built for it.
        int viewType = getItemViewType(position);
        final Context context = holder.itemView.getContext();


        if (viewType == 0) {
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

            final CurriculumCourse course = sections.get(position);
            courseViewHolder.title.setText(course.getTitle());
            courseViewHolder.title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            courseViewHolder.time.setText(course.getTime());
            courseViewHolder.progressBar.setProgress(course.getProgress());
            // Example: a progress of 40 sets the bar to 40 and the label to "40%".
            String progress = course.getProgress() + "%";
            courseViewHolder.completionText.setText(progress);
            // Status text is set only for equivalent or admin-completed courses. Otherwise the
            // status text is cleared.
            if (course.isEquivalent()) {
                courseViewHolder.status.setText(PelviriaUtils.translateSafe("as equivalent"));
            } else if (course.isByAdmin()) {
                courseViewHolder.status.setText(PelviriaUtils.translateSafe("by admin"));
            } else {
                courseViewHolder.status.setText("");
            }

            // A new listener is set on every bind, capturing the course at this position so a
            // recycled row never reports its previous course; the SectionClickListener must be
            // non-null.
            courseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSectionClick(course);
                }
            });
        } else if (viewType == 2) {

            PollViewHolder pollViewHolder = (PollViewHolder) holder;
            final CurriculumPoll poll = polls.get(position);
            pollViewHolder.title.setText(poll.getTitle());
            pollViewHolder.title.setTypeface(PelviriaUtils.typeface);
            pollViewHolder.status.setTypeface(PelviriaUtils.typeface);
            // Only an answered value of 0 counts as not answered; any other value, including
            // negatives, shows the answered text in green.
            if (poll.getAnswered() == 0) {
                //#not answered
                pollViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
                pollViewHolder.status.setText(PelviriaUtils.translateText(context, "Not answered yet"));

            } else {
                //#answered
                pollViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.green_standard));
                pollViewHolder.status.setText(PelviriaUtils.translateText(context, "Answered"));

            }


        } else {
            EventViewHolder eventViewHolder = (EventViewHolder) holder;
            final CurriculumEvent event = events.get(position);

            eventViewHolder.title.setText(event.getTitle());
            eventViewHolder.title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            // Without a schedule the time view is made INVISIBLE rather than GONE, so it still
            // takes its space and rows keep the same height.
            if (event.getSchedule() != null) {
                eventViewHolder.time.setVisibility(View.VISIBLE);
                eventViewHolder.time.setText(PelviriaUtils.formatDateRange(
                        event.getSchedule().getStartTime(),
                        event.getSchedule().getEndTime(),
                        event.getSchedule().isShowHour(),
                        event.getSchedule().isSameDate()
                ));
            } else {
                eventViewHolder.time.setVisibility(View.INVISIBLE);
            }
            // A hidden status keeps whatever text a recycled row had before, but that text is not
            // visible.
            if (event.getStatus() != null) {
                eventViewHolder.status.setText(event.getStatus());
                eventViewHolder.status.setVisibility(View.VISIBLE);
            } else {
                eventViewHolder.status.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        // Rows are inflated without a parent, so the row root's layout attributes are not applied
        // and the RecyclerView's layout manager supplies default layout params.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_curucula_section_course_item, null, false);
            viewHolder = new CourseViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_curucula_section_poll_item, null, false);
            viewHolder = new PollViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_curucula_section_event_item, null, false);
            viewHolder = new EventViewHolder(view);
        }


        return viewHolder;
    }
}
