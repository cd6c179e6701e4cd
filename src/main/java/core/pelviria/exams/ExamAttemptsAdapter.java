/*
 * Binds a list of exam attempts into RecyclerView rows that show a date, score, points, status, an
 * optional comment and up to three action buttons: restore, edit and delete. onBindViewHolder and
 * getItemCount read activity, settings, listener and attempts directly, so setup, setListener,
 * setSettings and setAttempts must all be called before the list is shown. Restore and delete
 * taps, and row taps on attempts with details, are passed to the AttemptListener. Edit is handled
 * here by starting Activity_CreateEditAttempt for a result. The three button listeners are single
 * shared instances that find their attempt through the view tag set during binding.
 */
package core.pelviria.exams;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;

import java.io.Serializable;
import java.util.ArrayList;

import static core.pelviria.utils.PelviriaUtils.translateSafe;

public class ExamAttemptsAdapter extends
        RecyclerView.Adapter<ExamAttemptsAdapter.AttemptViewHolder> {
    private ArrayList<ExamAttempt> attempts;
    private PelviriaActivity activity;
    private int examId;
    private long userId;
    /**
     * True when the list shows the current user's own dashboard. This hides every restore, edit
     * and delete button.
     */
    private boolean myDashboard;
    private ExamSettings settings;
    private AttemptListener listener;

    /**
     * Shared by every row. The attempt comes from the tag that onBindViewHolder puts on the
     * button, so a recycled row always reports the attempt it currently shows.
     */
    private View.OnClickListener onRestoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExamAttempt at = (ExamAttempt)v.getTag();
            listener.onRestore(at);
        }
    };

    private View.OnClickListener onEditClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExamAttempt at = (ExamAttempt)v.getTag();
            // Every field the edit screen shows is copied into extras, so that screen needs no
            // reload. ExamSettings is Serializable and can travel as an extra. The request code
            // 102 is what the hosting activity receives in onActivityResult.
            Intent i = new Intent(activity, Activity_CreateEditAttempt.class);
            i.putExtra("action", "edit");
            i.putExtra("attemptId", at.getAttemptId());
            i.putExtra("examId", examId);
            i.putExtra("myDashboard", myDashboard);
            i.putExtra("userId", userId);
            i.putExtra("date", at.getDate());
            i.putExtra("pointsGet", at.getPointsGet());
            i.putExtra("pointsAll", at.getPointsAll());
            i.putExtra("statusValue", at.getStatus());
            i.putExtra("statusText", at.getStatusText());
            i.putExtra("comment", at.getComment());
            i.putExtra("settings", settings);
            activity.startActivityForResult(i, 102);
        }
    };

    private View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExamAttempt at = (ExamAttempt)v.getTag();
            listener.onDelete(at);
        }
    };
    
    /**
     * All state arrives through setup, setListener, setSettings and setAttempts after
     * construction.
     */
    ExamAttemptsAdapter() {
    	
	}

    /**
     * Unlike setSettings and setAttempts, this does not trigger a rebind, so it should be called
     * before data is set.
     */
    public void setup(PelviriaActivity a, int examId, long userId, boolean myDashboard){
		this.activity = a;
		this.examId = examId;
		this.userId = userId;
		this.myDashboard = myDashboard;
	}
    
    public void setListener(AttemptListener listener){
        this.listener = listener;
    }
    
    public interface AttemptListener extends Serializable {
        public void openDetails(ExamAttempt eq);
        public void onRestore(ExamAttempt a);
        public void onDelete(ExamAttempt a);
    }

    /**
     * The whole list is rebound because every row's permission, colour and visibility rules read
     * these settings.
     */
    public void setSettings(ExamSettings examSettings) {
        this.settings = examSettings;
        notifyDataSetChanged();
    }

    /**
     * View holder of an exam attempt
     */
    public class AttemptViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView attemptDate;
        private TextView createdByAdmin;
        private ImageView arrowIcon;
        private TextView scoreValue;
        private TextView pointsTitle;
        private TextView pointsValue;
        private TextView statusTitle;
        private TextView statusValue;
        private LinearLayout commentLayout;
        private TextView commentValue;
        private LinearLayout actionsContainer;
        private LinearLayout restoreButton;
        private TextView restoreButtonTitle;
        private LinearLayout editButton;
        private TextView editButtonTitle;
        private LinearLayout deleteButton;
        private TextView deleteButtonTitle;
        private View separator1;
        private View separator2;
        
        public AttemptViewHolder(View itemView) {
            super(itemView);

            this.container = (LinearLayout) itemView.findViewById(ViewIds.exam_attempt_container);
            this.attemptDate = (TextView) itemView.findViewById(ViewIds.attempt_date);
            this.createdByAdmin = (TextView) itemView.findViewById(ViewIds.created_by_admin);
            this.arrowIcon = (ImageView) itemView.findViewById(ViewIds.attempt_arrow_icon);
            
            this.scoreValue = (TextView) itemView.findViewById(ViewIds.attempt_score_value);
            
            this.pointsTitle = (TextView) itemView.findViewById(ViewIds.attempt_points_title);
            this.pointsValue = (TextView) itemView.findViewById(ViewIds.attempt_points_value);
            
            this.statusTitle = (TextView) itemView.findViewById(ViewIds.attempt_status_title);
            this.statusValue = (TextView) itemView.findViewById(ViewIds.attempt_status_value);
            
            this.commentLayout = (LinearLayout) itemView.findViewById(ViewIds.comment_layout);
            this.commentValue = (TextView) itemView.findViewById(ViewIds.comment_value);
            
            this.actionsContainer = (LinearLayout) itemView.findViewById(ViewIds.actions_container);
            
            this.restoreButton = (LinearLayout) itemView.findViewById(ViewIds.restore_button);
            this.restoreButtonTitle = (TextView) itemView.findViewById(ViewIds.restore_button_title);
            
            this.editButton = (LinearLayout) itemView.findViewById(ViewIds.edit_button);
            this.editButtonTitle = (TextView) itemView.findViewById(ViewIds.edit_button_title);
            
            this.deleteButton = (LinearLayout) itemView.findViewById(ViewIds.delete_button);
            this.deleteButtonTitle = (TextView) itemView.findViewById(ViewIds.delete_button_title);
            
            this.separator1 = itemView.findViewById(ViewIds.buttons_separator1);
            this.separator2 = itemView.findViewById(ViewIds.buttons_separator2);
        }
    }

    /**
     * Shows unavailable details
     */
    private void showDetailsUnavailable() {
        // The dialog is shown through the host activity's support fragment manager under a fixed
        // tag.
        AlertDialogFragment.Builder fragmentBuilder = new AlertDialogFragment.Builder();
        fragmentBuilder.setId("PelviriaAlertDialogFragment");
        fragmentBuilder.setMessage(translateSafe("Details are not available"));
        fragmentBuilder.setOkText(translateSafe("OK"));
        fragmentBuilder.build().show(activity.getSupportFragmentManager(), "PelviriaAlertDialogFragment");
    }
    
    public ExamAttempt getAttempt(int position) {
        return attempts.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it appear after the next
     * notify.
     */
    public ArrayList<ExamAttempt> getAttempts() {
        return attempts;
    }

    /**
     * Replaces the attempts of the adapter
     */
    public void setAttempts(ArrayList<ExamAttempt> attempts) {
        // Keeps the caller's list reference, then redraws every row.
        this.attempts = attempts;
        notifyDataSetChanged();
    }
    
    /**
     * Removes by index and rebinds the whole list, so every remaining row is redrawn with its new
     * position.
     */
    public void removeAttempt(int position) {
        attempts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return attempts.size();
    }

    @Override
    public void onBindViewHolder(AttemptViewHolder holder, int position) {
        final ExamAttempt attempt = attempts.get(position);
        // Only status "1" or "-1" counts as an attempt that was taken. For example, status "0"
        // gets no comment, no edit button and no details. Later, "1" is coloured green and any
        // other status red.
        boolean userAttemptedTheExam = attempt.getStatus().equalsIgnoreCase("1") || attempt.getStatus().equalsIgnoreCase("-1");
        final boolean showComment = userAttemptedTheExam && settings.getCanEditScore() && attempt.getComment() != null ;
        final boolean showRestoreButton;
        // Restore needs all of the following: the admin flag is "1", the attempt is real, the
        // viewer may edit scores, and this is not the user's own dashboard.
        if(attempt.getByAdmin() != null && attempt.getByAdmin().equalsIgnoreCase("1") && attempt.isRealAttempt() && settings.getCanEditScore() && myDashboard == false)
        	showRestoreButton = true;
        else
        	showRestoreButton = false;
        final boolean showEditButton = userAttemptedTheExam && settings.getCanEditScore() && myDashboard == false;
        // && binds tighter than ||, so this reads restore OR edit OR (canDelete AND not own
        // dashboard).
        boolean showActions = showRestoreButton || showEditButton || settings.getCanDelete() && myDashboard == false;
        final boolean showDeleteButton = settings.getCanDelete() && myDashboard == false;
        // Details need both a taken attempt and the attempt's own showDetails flag.
        final boolean showDetails = userAttemptedTheExam && attempt.isShowDetails();
        
        // The arrow visibility chosen in this branch is set again by the admin/SCORM block below,
        // so the final arrow follows that block. The click behaviour chosen here is kept.
        if (showDetails) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            
            // A new listener is created on every bind because it captures this row's attempt
            // rather than reading a tag.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openDetails(attempt);
                }
            });
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailsUnavailable();
                }
            });
        }
        
        holder.attemptDate.setText(attempt.getDate());
        
        // A non-null admin flag shows the admin label. A real attempt reads "Edited by Admin" and
        // keeps the arrow unless the exam is SCORM. Otherwise it reads "Created by Admin" and the
        // arrow is hidden.
        if(attempt.getByAdmin() != null){
        	holder.createdByAdmin.setVisibility(View.VISIBLE);
        	if(attempt.isRealAttempt()){
        		holder.createdByAdmin.setText(translateSafe("Edited by Admin"));
        		holder.arrowIcon.setVisibility(settings.isScormExam() ? View.GONE : View.VISIBLE);
        	}
        	else{
        		holder.createdByAdmin.setText(translateSafe("Created by Admin"));
        		holder.arrowIcon.setVisibility(View.GONE);
        	}
                	
        }
        else{
        	holder.createdByAdmin.setVisibility(View.GONE);
        	holder.arrowIcon.setVisibility(settings.isScormExam() ? View.GONE : View.VISIBLE);
        }
        
        // A score of -1 shows "-". For example, with label "Score" and score 75 the text is
        // "Score: 75%", and the grey span covers only the first 7 characters, "Score: ".
        String label = settings.getScoreTypeLabel() + ": ";
        String stext = label + (attempt.getScore() == -1 ? "-" : (attempt.getScore()+ "%"));
        Spannable sb = new SpannableString(stext);
        sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.grey_text)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.scoreValue.setText(sb, TextView.BufferType.SPANNABLE);
        
        holder.pointsTitle.setText(translateSafe("Points") + ": ");
        // The dash appears only when both points values are null. Otherwise both values are joined
        // as get/all, for example "8/10".
        if(attempt.getPointsGet() == null && attempt.getPointsAll() == null)
        	holder.pointsValue.setText("-");
        else
        	holder.pointsValue.setText(attempt.getPointsGet() + "/" + attempt.getPointsAll());

        holder.statusTitle.setText(translateSafe("Status") + ": ");
        // Colours are applied only when a status text exists. Status "1" turns score, points and
        // status green, and any other status turns them red.
        if(attempt.getStatusText() == null)
        	holder.statusValue.setText("-");
        else{
        	holder.statusValue.setText(attempt.getStatusText());
        	Resources r = activity.getResources();
        	int scoreGreenColor = r.getColor(R.color.ribbon_green);
        	int scoreRedColor = r.getColor(R.color.exam_red);
        	if(attempt.getStatus().equalsIgnoreCase("1")){
        		holder.scoreValue.setTextColor(scoreGreenColor);
        		holder.pointsValue.setTextColor(scoreGreenColor);
        		holder.statusValue.setTextColor(scoreGreenColor);
        	}
        	else{
        		holder.scoreValue.setTextColor(scoreRedColor);
        		holder.pointsValue.setTextColor(scoreRedColor);
        		holder.statusValue.setTextColor(scoreRedColor);
        	}
        		
        }
        
        // The comment line needs a taken attempt, edit permission and a non-null comment. Only the
        // "Comment: " label is greyed, measured by its own length, as the score label is above.
        if(showComment){
        	holder.commentLayout.setVisibility(View.VISIBLE);

        	String clabel = translateSafe("Comment") + ": ";
            String cstext = clabel + attempt.getComment();
            Spannable csb = new SpannableString(cstext);
            csb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.grey_text)), 0, clabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.commentValue.setText(csb, TextView.BufferType.SPANNABLE);
        }
        else
        	holder.commentLayout.setVisibility(View.GONE);
        
        // Makes sure the action bar is visible whenever at least one of the three buttons will be
        // shown.
        if(showDeleteButton || showEditButton || showRestoreButton)
        	showActions = true;
        holder.actionsContainer.setVisibility(showActions ? View.VISIBLE : View.GONE);
        
        holder.restoreButtonTitle.setText(translateSafe("Restore"));
        holder.restoreButton.setVisibility(showRestoreButton ? View.VISIBLE : View.GONE);
        // The tag is reset on every bind so the shared click listeners read the attempt now in
        // this row, not one from before recycling.
        holder.restoreButton.setTag(attempt);
        holder.restoreButton.setOnClickListener(onRestoreClick);
        
        holder.editButtonTitle.setText(translateSafe("Edit"));
        holder.editButton.setVisibility(showEditButton ? View.VISIBLE : View.GONE);
        holder.editButton.setTag(attempt);
        holder.editButton.setOnClickListener(onEditClick);
        
        holder.deleteButtonTitle.setText(translateSafe("Delete"));
        holder.deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
        holder.deleteButton.setTag(attempt);
        holder.deleteButton.setOnClickListener(onDeleteClick);
        
        if (holder.restoreButton.getVisibility() == View.VISIBLE && holder.editButton.getVisibility() == View.VISIBLE)
        	holder.separator1.setVisibility(View.VISIBLE);
        else
        	holder.separator1.setVisibility(View.GONE);
        
        // The divider between edit and delete needs both to be visible. For example, restore plus
        // delete alone shows separator1 (by the rule below) but not separator2.
        if (holder.editButton.getVisibility() == View.VISIBLE && holder.deleteButton.getVisibility() == View.VISIBLE)
        	holder.separator2.setVisibility(View.VISIBLE);
        else
        	holder.separator2.setVisibility(View.GONE);
        
        // the restore separator is needed when any button follows it
        if (holder.restoreButton.getVisibility() == View.VISIBLE && (holder.editButton.getVisibility() == View.VISIBLE || holder.deleteButton.getVisibility() == View.VISIBLE))
        	holder.separator1.setVisibility(View.VISIBLE);
        else
        	holder.separator1.setVisibility(View.GONE);
    }

    @Override
    public AttemptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_attempt, null, false);
        return new AttemptViewHolder(view);
    }

}
