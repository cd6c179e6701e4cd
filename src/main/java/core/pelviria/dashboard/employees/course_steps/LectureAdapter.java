/*
 * Binds lectures to rows that show the name, time, completion percentage with a progress bar,
 * retake count, a "by admin" label and a menu button. One shared click listener on every menu
 * reads the row position from the button's tag and reports action type 1. updateLecture writes a
 * progress result into one lecture and rebinds every row. The menu is shown only for rows the
 * flags and lecture state allow editing.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class LectureAdapter extends RecyclerView.Adapter<LectureAdapter.LectureViewHolder> {

    private Context context;
    private List<Lecture> lectures;
    /**
     * readOnly and restricted both have the same effect here: each hides every row's menu.
     */
    private boolean readOnly;
    private LectureActionListener listener;
    private boolean restricted;

    /**
     * One listener serves all rows. The position comes from the Integer tag set during binding,
     * and the action type is always 1.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (listener != null) {
                listener.onLectureAction(lectures.get(position), position, 1);
            }
        }
    };

    public LectureAdapter(Context context, List<Lecture> lectures, boolean readOnly,
                          LectureActionListener listener, boolean restricted) {
        this.context = context;
        this.lectures = lectures;
        this.readOnly = readOnly;
        this.listener = listener;
        this.restricted = restricted;
    }

    @Override
    public void onBindViewHolder(@NonNull LectureViewHolder holder, int position) {
        Lecture lecture = lectures.get(position);

        if (position == lectures.size() -1) {
            holder.footer.setVisibility(View.GONE);
        }else {
            holder.footer.setVisibility(View.VISIBLE);
        }

        holder.position = position;

        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(lecture.getName());

        holder.menu.setOnClickListener(clickListener);
        // The tag is reset on every bind, so a recycled menu reports the position it currently
        // shows.
        holder.menu.setTag(position);

        holder.timeText.setTypeface(PelviriaUtils.typeface);
        holder.timeText.setText(lecture.getTime());

        holder.completionText.setTypeface(PelviriaUtils.typeface);

        String completion;
        // Completion is a decimal string truncated toward zero. For example "87.9" gives 87 and
        // shows "87%". Null or empty shows 0. Other non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (lecture.getCompletion() != null && !lecture.getCompletion().equals("")) {
            int progress = (int) Double.parseDouble(lecture.getCompletion());
            holder.progressBar.setProgress(progress);
            completion = String.valueOf(progress);
        } else {
            holder.progressBar.setProgress(0);
            completion = "0";
        }
        holder.completionText.setText(completion + "%");

        holder.retakeText.setTypeface(PelviriaUtils.typeface);
        // Retakes are shown as given, with null or empty shown as "0".
        if (lecture.getRetakes() != null && !lecture.getRetakes().equals("")) {
            holder.retakeText.setText(lecture.getRetakes());
        }else {
            holder.retakeText.setText(String.valueOf(0));
        }

        holder.byAdminText.setTypeface(PelviriaUtils.typeface);
        holder.byAdminText.setText(PelviriaUtils.translateText(context, "by admin"));

        if (lecture.isByAdmin()) {
            holder.byAdminText.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // it shows.
            holder.byAdminText.setVisibility(View.INVISIBLE);
        }

        // The menu shows only if the lecture is unlocked and editable and the adapter is neither
        // read-only nor restricted. Any one failing condition hides it.
        if (lecture.isLocked() || readOnly || restricted || !lecture.isEditable()) {
            holder.menu.setVisibility(View.INVISIBLE);
        }else {
            holder.menu.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public LectureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_step_lectures, parent, false);
        return new LectureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    public class LectureViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView nameText;
        FrameLayout menu;
        TextView timeText;
        ProgressBar progressBar;
        TextView completionText;
        TextView retakeText;
        TextView byAdminText;
        LinearLayout footer;

        public LectureViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.name);
            menu = itemView.findViewById(ViewIds.menu);
            timeText = itemView.findViewById(ViewIds.time);
            progressBar = itemView.findViewById(ViewIds.progressbar);
            completionText = itemView.findViewById(ViewIds.tv_completion);
            retakeText = itemView.findViewById(ViewIds.retake);
            byAdminText = itemView.findViewById(ViewIds.tv_by_admin_label);
            LinearLayout row = itemView.findViewById(ViewIds.first_row);
            footer = itemView.findViewById(ViewIds.footer);
        }
    }

    public interface LectureActionListener {
        void onLectureAction(Lecture lecture, int position, int actionType);
    }

    /**
     * The result's progress type is used as the list position, so it must lie from 0 to size - 1,
     * or get throws IndexOutOfBoundsException. The lecture is also flagged by admin so its label
     * appears, and then every row is rebound.
     */
    public void updateLecture(LectureProgressResult result) {
        lectures.get(result.getProgressType()).setCompletion(result.getProgressLecture());
        lectures.get(result.getProgressType()).setByAdmin(true);
        notifyDataSetChanged();
    }
}
