/*
 * Binds the exams of a course step to rows showing the best attempt, best score, pass or fail
 * status and attempt count. Tapping a row opens Activity_ExamAttempts for that exam, passing along
 * the user id and dashboard flag given to the constructor. onCreateViewHolder inflates each row,
 * ExamViewHolder caches its views, and onBindViewHolder fills them from the CourseStepExam at that
 * position.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.exams.Activity_ExamAttempts;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class CourseStepExamsAdapter extends RecyclerView.Adapter<CourseStepExamsAdapter.ExamViewHolder> {

    private Context context;
    private List<CourseStepExam> exams;
    private long userId;
    private boolean myDashboard;
    public CourseStepExamsAdapter(Context context, List<CourseStepExam> exams, long userId, boolean myDashboard){
        this.context = context;
        this.exams = exams;
        this.userId =userId;
        this.myDashboard = myDashboard;
    }

    @Override
    public void onBindViewHolder(final ExamViewHolder holder, int position) {
        final CourseStepExam exam = exams.get(position);

        // Hides the divider on the last row only, the same way as the events list.
        if(position == exams.size()-1)holder.footer.setVisibility(View.GONE);
        else holder.footer.setVisibility(View.VISIBLE);

        holder.position = position;
        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(exam.getTitle());

        // With no attempts, the best-attempt label shows the exam's no-attempt text and the other
        // stats are hidden. Every view hidden here is made visible again in the other branch,
        // because recycled rows keep whatever visibility they had from their last bind.
        if(exam.getAttemptCount() == 0) {
            holder.bestAttemptLabel.setText(exam.getNoAttemptText());
            holder.bestAttemptValue.setVisibility(View.GONE);
            holder.bestScoreLabel.setVisibility(View.GONE);
            holder.bestScoreValue.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.retakeText.setVisibility(View.GONE);
            holder.retakeIcon.setVisibility(View.GONE);

        }else{
            holder.bestAttemptValue.setVisibility(View.VISIBLE);
            holder.bestScoreLabel.setVisibility(View.VISIBLE);
            holder.bestScoreValue.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.retakeText.setVisibility(View.VISIBLE);
            holder.retakeIcon.setVisibility(View.VISIBLE);

            holder.bestAttemptLabel.setTypeface(PelviriaUtils.typeface);
            holder.bestAttemptLabel.setText(PelviriaUtils.translateText(context, "Best Attempt")+":");
            holder.bestAttemptValue.setTypeface(PelviriaUtils.typeface);
            holder.bestAttemptValue.setText(exam.getBestAttempt());
            holder.bestScoreLabel.setTypeface(PelviriaUtils.typeface);
            holder.bestScoreLabel.setText(PelviriaUtils.translateText(context, "Best Score")+":");
            holder.bestScoreValue.setTypeface(PelviriaUtils.typeface);

            // Both values can arrive as the text "null", in any letter case, and then a dash is
            // shown instead. For example, score 8, max 10 and percent 80 give "8/10 - 80%".
            if(!exam.getMaxScore().equalsIgnoreCase("null") && !exam.getScore().equalsIgnoreCase("null")){
                holder.bestScoreValue.setVisibility(View.VISIBLE);
                holder.bestScoreValue.setText(exam.getScore()+"/"+exam.getMaxScore()+" - "+exam.getPercent()+"%");
            }else{
                holder.bestScoreValue.setText("-");
            }
            holder.retakeText.setText(String.valueOf(exam.getAttemptCount()));

            holder.statusText.setText(exam.getStatusText());
            // Status is compared as text. "1" shows the passed icon in green and "-1" shows the
            // failed icon in red.
            if(exam.getStatus().equals("1")){
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passed));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            }else if(exam.getStatus().equals("-1")){
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exam_failed));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            }else{
                // INVISIBLE, unlike GONE, keeps the space of the status views, so the row layout
                // does not shift for exams with no pass or fail result.
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.INVISIBLE);
            }
        }


        // The listener is set again on every bind so that a recycled row opens the exam it now
        // shows. The exam is captured as a final local for the same reason.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Activity_ExamAttempts.class);
                i.putExtra("examId", exam.getExamId());
                i.putExtra("myDashboard", myDashboard);
                i.putExtra("userId", userId);
                i.putExtra("passScore", exam.getPassScore());
                i.putExtra("pointsAll", exam.getPointsAll());
                // The adapter's context starts the activity, so it must be able to launch
                // activities.
                context.startActivity(i);
            }
        });
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_step_exams, parent, false);
        return new ExamViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    public class ExamViewHolder extends RecyclerView.ViewHolder{

        int position;
        LinearLayout root;
        TextView nameText;
        TextView bestAttemptLabel, bestAttemptValue;
        ImageView statusIcon;
        TextView statusText;
        TextView retakeText;
        ImageView retakeIcon;
        TextView bestScoreLabel;
        TextView bestScoreValue;
        LinearLayout footer;

        /**
         * Views are looked up once per holder, not on every bind. The ids must exist in
         * row_step_exams, or the binds above will fail on a null view.
         */
        public ExamViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(ViewIds.root);
            nameText = (TextView) itemView.findViewById(ViewIds.name);
            bestAttemptLabel = (TextView) itemView.findViewById(ViewIds.tv_best_attempt_label);
            bestAttemptValue= (TextView) itemView.findViewById(ViewIds.tv_best_attempt_value);
            statusIcon = (ImageView) itemView.findViewById(ViewIds.icon_status);
            statusText = (TextView) itemView.findViewById(ViewIds.status);
            retakeText = (TextView) itemView.findViewById(ViewIds.retake);
            retakeIcon = (ImageView) itemView.findViewById(ViewIds.icon_retake);
            bestScoreLabel = (TextView) itemView.findViewById(ViewIds.tv_best_score_label);
            bestScoreValue = (TextView) itemView.findViewById(ViewIds.tv_best_score_value);

            LinearLayout firstRow = (LinearLayout) itemView.findViewById(ViewIds.first_row);
            footer  = (LinearLayout) itemView.findViewById(ViewIds.footer);
        }
    }
}
