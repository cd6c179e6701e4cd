/*
 * Renders a trainee's training tasks in a RecyclerView, one collapsible row per TrainingTask, and
 * passes the trainee's sign, download, upload, save and completion actions to a TaskActionListener
 * supplied by the host. onBindViewHolder resets each recycled row and stores the adapter position
 * on the holder. It then runs a fixed sequence of bind helpers, each of which shows or hides one
 * section of the row based on the task's fields. The click, focus and touch listeners are fields
 * shared by all rows; each finds its row through the view tag, which the bind helpers set to
 * either the holder or the task. The public apply, clear and reset methods change the shared task
 * list after host operations and then redraw every row with notifyDataSetChanged.
 */
package core.pelviria.job_training_new;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

/**
 * Each row's content comes only from the TrainingTask at the same index. Tapping a row changes the
 * task's fields directly (expanded flag, answer text), so state survives view recycling.
 */
public class TraineeTaskAdapter extends RecyclerView.Adapter<TraineeTaskAdapter.TaskViewHolder> {

    /**
     * Indexed by adapter position. Every listener looks up its task through holder.position, so
     * the list order must match the rows the RecyclerView has bound.
     */
    private List<TrainingTask> tasks;
    private Context context;
    /**
     * Controls only whether the "hasn't signed off yet" line is visible in bindStatus. The
     * visibility of signed-off texts depends on the sign-off date instead.
     */
    private boolean showPendingStatus;

    /**
     * Callbacks raised by the adapter. The adapter does no network or file work itself; it passes
     * the task and, for most callbacks, its row position.
     */
    public interface TaskActionListener {

        void onSaveAnswer(TrainingTask task, int position);
        /**
         * Every caller in this class passes null for endpointUrl.
         */
        void onDownloadFile(String fileUrl, String fileName, String endpointUrl);

        void onSign(TrainingTask task);
        void onViewSignature(TrainingTask task);

        /**
         * markDone is always the opposite of the task's current completion flag, and the only
         * caller in this class passes -1 for jobStepId.
         */
        void onToggleCompletion(TrainingTask task, boolean markDone, int jobStepId, int position);
        void onUploadRequested(TrainingTask task, int position);
        /**
         * type is one of three fixed keys sent by expandClickListener, naming the rule that
         * blocked the completion toggle.
         */
        void onActionBlocked(String type);
        void onDownloadAssignment(TrainingTask task, int position);
    }

    /**
     * May be null. Most listeners check it before calling, which turns those taps into no-ops.
     */
    private TaskActionListener actionListener;

    /**
     * The list is stored without copying, so the caller and the adapter share the same list and
     * the same task objects.
     */
    public TraineeTaskAdapter(Context context, List<TrainingTask> tasks, boolean showPendingStatus, TaskActionListener actionListener) {
        this.context = context;
        this.tasks = tasks;
        this.showPendingStatus = showPendingStatus;
        this.actionListener = actionListener;
    }

    /**
     * Lets the answer field scroll its own text inside the scrolling list. During a touch on the
     * answer EditText the parent is told not to intercept events; on ACTION_UP interception is
     * allowed again.
     */
    private View.OnTouchListener openQuestionTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The id check keeps this listener inert if it is ever attached to a view other than
            // the answer field.
            if (v.getId() == ViewIds.et_add_tv_open_question) {
                // Requested on every event of the gesture, including ACTION_DOWN, so a drag inside
                // the field moves its text rather than the list.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking removes the pointer-index bits before the comparison, so only the kind
                // of action is tested.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still handles cursor
            // placement, selection and its own scrolling.
            return false;
        }
    };

    /**
     * Tap handler for the status checkbox. It runs a chain of guards in order and asks the host to
     * flip completion only when all of them pass.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the holder, set in bindHeader. The row position is read from it at tap
            // time, not when the listener was attached.
            TaskViewHolder holder = (TaskViewHolder) v.getTag();

            if (actionListener == null || holder == null) return;

            // A task that is both signed off by the trainer and completed is locked, so the
            // trainee cannot uncheck it.
            if (tasks.get(holder.position).getCompletion().isTrainerSignedOff() && tasks.get(holder.position).getCompletion().isCompleted()) {
                actionListener.onActionBlocked("preventStudentAction");
                return;
            }

            TrainingTask task = tasks.get(holder.position);

            // An incomplete task with an enabled open question cannot be checked until an answer
            // exists. Already completed tasks skip this rule, so they can still be unchecked.
            boolean openQuestionBlock = !tasks.get(holder.position).getCompletion().isCompleted() && task.getAnswer().isEnabled()
                    && (task.getAnswer().getText() == null || task.getAnswer().getText().equals(""));
            if (openQuestionBlock) {
                actionListener.onActionBlocked("preventStudentActionOpenQuestion");
                return;
            }

            // An enabled assignment without an uploaded file URL blocks the toggle in both
            // directions, because this test does not look at the completion flag.
            boolean assignmentBlock = tasks.get(holder.position).getAssignment().isEnabled() && (task.getAssignment().getUrl() == null || task.getAssignment().getUrl().equals(""));
            if (assignmentBlock) {
                actionListener.onActionBlocked("preventStudentActionAssignment");
                return;
            }

            // Records that the body is open, so the next bind of this row reopens it instead of
            // leaving it collapsed.
            if (holder.body.getVisibility() == View.VISIBLE) {
                tasks.get(holder.position).setExpanded(true);
            }
            // Only a request is sent. The task's completion flag is not changed here, so the
            // checkbox keeps its old look until the list is updated and rebound.
            actionListener.onToggleCompletion(
                    tasks.get(holder.position),
                    !tasks.get(holder.position).getCompletion().isCompleted(),
                    -1,
                    holder.position
            );
        }
    };

    /**
     * The tag is the task, set in bindInstruction. It starts a download of the instruction file
     * using the file's URL and display name.
     */
    private View.OnClickListener instructionDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (task == null) return;
            actionListener.onDownloadFile(task.getInstruction().getUrl(), task.getInstruction().getName(), null);
        }
    };

    /**
     * Save starts disabled on every bind and is enabled the first time the answer field gains
     * focus. The field's tag is the holder, set in bindOpenQuestion when the trainer has not
     * signed off.
     */
    private View.OnFocusChangeListener answerFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Object o = v.getTag();
                if (o == null) return;
                TaskViewHolder holder = (TaskViewHolder) o;

                holder.postButton.setEnabled(true);
            }
        }
    };

    /**
     * Copies the field's text into the task first, so the task handed to onSaveAnswer carries
     * exactly what is on screen.
     */
    private View.OnClickListener saveAnswerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (holder == null || actionListener == null) return;

            tasks.get(holder.position).getAnswer().setText(holder.openQuestionInput.getText().toString());
            actionListener.onSaveAnswer(tasks.get(holder.position), holder.position);
        }
    };

    /**
     * Upload tap. After asking the host for an upload, it swaps the file title for a progress bar.
     * The next bind of the row hides the bar again, through hideUploadProgress and bindAssignment.
     */
    private View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (actionListener == null || holder == null) return;

            actionListener.onUploadRequested(tasks.get(holder.position), holder.position);

            // INVISIBLE keeps the title's layout space reserved while the progress bar is shown in
            // that area.
            holder.uploadProgress.setVisibility(View.VISIBLE);
            holder.assignmentTitleContainer.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Tapping the uploaded file's title asks the host to download the trainee's own assignment,
     * passing the row position.
     */
    private View.OnClickListener assignmentDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (actionListener == null || holder == null) return;
            actionListener.onDownloadAssignment(tasks.get(holder.position), holder.position);
        }
    };

    /**
     * The tag is the task, set in bindRevised only when a revised file URL exists.
     */
    private View.OnClickListener revisedDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();

            if (actionListener == null || task == null) return;
            actionListener.onDownloadFile(task.getRevisedAssignment().getUrl(), task.getRevisedAssignment().getName(), null);
        }
    };

    /**
     * The tag is the task, set in bindEvaluation only when the evaluation URL is non-null.
     */
    private View.OnClickListener evaluationDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (actionListener == null || task == null) return;
            actionListener.onDownloadFile(task.getEvaluation().getUrl(), task.getEvaluation().getName(), null);
        }
    };

    /**
     * Attached to each row body in onBindViewHolder. Tapping empty space in the body closes the
     * soft keyboard, for example after typing an answer.
     */
    private View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the tapped view's window token, so any view in the row can close the keyboard.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    };

    /**
     * Attached while the signature has no file yet. The tag is the task, set in bindHeader. The
     * log line is written even when the callback is skipped.
     */
    private View.OnClickListener signListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (actionListener != null && task != null) {
                actionListener.onSign(task);
            }
            PelviriaUtils.logMessage("sign");
        }
    };

    /**
     * Replaces signListener in bindHeader once the signature has a file.
     */
    private View.OnClickListener viewSignatureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (actionListener != null && task != null) {
                actionListener.onViewSignature(task);
            }
            PelviriaUtils.logMessage("view");
        }
    };

    /**
     * Every row uses one layout and one view type. Inflation uses the Context given to the
     * constructor rather than the parent's.
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_job_training_trainee, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * Fills the header's status line and the pass/fail icon. Pass/fail tasks choose by score:
     * signed off with 0 shows red "Failed", signed off with 100 shows green "Passed", and any
     * other state shows the pending text and removes the icon. Other tasks show green "Completed"
     * once signed off, and the pending text before that.
     */
    private void bindStatus(TaskViewHolder holder, TrainingTask task) {

        if (task.isPassFail()) {
            holder.completeIcon.setVisibility(View.VISIBLE);

            // Only exactly 0 and 100 count as a verdict. A signed-off pass/fail task with a score
            // of 50 falls through to the pending branch.
            if (task.getCompletion().isTrainerSignedOff() && task.getScore() == 0) {

                String failText;
                // Both checks must pass for the trainer's name to appear. The second check rejects
                // a name made only of whitespace.
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null
                        && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                    // The stored time is divided by 1000 before formatting, so 1,700,000,000,000
                    // reaches formatLogDate as 1,700,000,000. Every date shown by this class goes
                    // through the same division.
                    failText = PelviriaUtils.translateSafe("Failed by") + " " +
                            task.getCompletion().getTrainerName() + "\n" +
                            PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                } else {
                    failText = PelviriaUtils.translateSafe("Failed") + " " +
                            PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                }

                // A sign-off date of zero hides the line but keeps its space, so no formatted zero
                // timestamp is shown.
                holder.completeStatusText.setVisibility(
                        task.getCompletion().getTrainerSignOffDate() != 0 ? View.VISIBLE : View.INVISIBLE
                );

                holder.completeStatusText.setText(failText);
                holder.completeStatusText.setTextColor(
                        context.getResources().getColor(R.color.exam_red));

                holder.completeIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.fail_red_1));

            } else if (task.getCompletion().isTrainerSignedOff() && task.getScore() == 100) {

                String passText;
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null
                        && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                    passText = PelviriaUtils.translateSafe("Passed by") + " " +
                            task.getCompletion().getTrainerName() + "\n" +
                            PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);

                } else {
                    passText = PelviriaUtils.translateSafe("Passed") + " " +
                            PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                }

                holder.completeStatusText.setVisibility(
                        task.getCompletion().getTrainerSignOffDate() != 0 ? View.VISIBLE : View.INVISIBLE
                );

                holder.completeStatusText.setText(passText);
                holder.completeStatusText.setTextColor(
                        context.getResources().getColor(R.color.ribbon_green));

                holder.completeIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.pass));

            } else {

                String pendingText;
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null
                        && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                    // The suffix key starts with a space, so the trainer's name is joined to it
                    // without adding one.
                    pendingText = task.getCompletion().getTrainerName()
                            + PelviriaUtils.translateSafe(" hasn't signed off yet");
                } else {
                    pendingText = PelviriaUtils.translateSafe(
                            "Trainer hasn't signed off yet");
                }

                holder.completeStatusText.setText(pendingText);
                holder.completeStatusText.setTextColor(
                        context.getResources().getColor(R.color.dark_blue_fonts));

                // Pending text follows the constructor flag rather than the sign-off date.
                holder.completeStatusText.setVisibility(
                        showPendingStatus ? View.VISIBLE : View.INVISIBLE
                );

                // GONE rather than INVISIBLE, so a pending pass/fail row gives up the icon's space
                // entirely.
                holder.completeIcon.setVisibility(View.GONE);
            }

        } else {

            // Tasks that are not pass/fail never show the icon.
            holder.completeIcon.setVisibility(View.GONE);

            if (task.getCompletion().isTrainerSignedOff()) {

                String completedText;

                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null
                        && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                    // Unlike the pass/fail texts, this one puts a comma before the line break.
                    completedText = PelviriaUtils.translateSafe("Completed by") + " " +
                            task.getCompletion().getTrainerName() + ",\n" +
                            PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                } else {
                    completedText = PelviriaUtils.translateSafe("Completed") + " " +
                            PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                }

                holder.completeStatusText.setVisibility(
                        task.getCompletion().getTrainerSignOffDate() != 0 ? View.VISIBLE : View.INVISIBLE
                );

                holder.completeStatusText.setText(completedText);
                holder.completeStatusText.setTextColor(
                        context.getResources().getColor(R.color.ribbon_green));

            } else {

                String pendingText;
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null
                        && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                    pendingText = task.getCompletion().getTrainerName()
                            + PelviriaUtils.translateSafe(" hasn't signed off yet");
                } else {
                    pendingText = PelviriaUtils.translateSafe(
                            "Trainer hasn't signed off yet");
                }

                holder.completeStatusText.setText(pendingText);
                holder.completeStatusText.setTextColor(
                        context.getResources().getColor(R.color.dark_blue_fonts));

                holder.completeStatusText.setVisibility(
                        showPendingStatus ? View.VISIBLE : View.INVISIBLE
                );
            }
        }
    }

    /**
     * Fills the header: the index, the title, the status line, the checkbox icon and subtitle, the
     * Sign/View control and the expand/collapse tap. The header's click listener captures position
     * as a final value.
     */
    private void bindHeader(TaskViewHolder holder, final int position, TrainingTask task) {
        // The index is 1-based, so position 0 shows "1".
        holder.indexText.setText(String.valueOf(position + 1));
        holder.titleText.setText(task.getTitle());
        holder.titleText.setTypeface(PelviriaUtils.typeface);
        holder.subtitleText.setTypeface(PelviriaUtils.typeface);
        holder.completeStatusText.setTypeface(PelviriaUtils.typeface);

        // statusText() returns this same subtitle view. Later, bindAssignment and bindOpenQuestion
        // may overwrite the subtitle set below, because they run after this method.
        bindStatus(holder, task);

        // The checked icon and the "Signed off" subtitle follow the task's own completion flag,
        // separately from the trainer sign-off that bindStatus shows.
        if (task.getCompletion().isCompleted()) {

            if (task.isSignOffRequired()) {
                // Uses the completion date, not the trainer's sign-off date.
                String textSubtitle = PelviriaUtils.translateSafe("Signed off") + " "
                        + PelviriaUtils.formatLogDate(task.getCompletion().getCompletedDate() / 1000);
                holder.subtitleText.setText(textSubtitle);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_checked_ipad));
        }else{
            if (task.isSignOffRequired())
                holder.subtitleText.setText(PelviriaUtils.translateText(context, "Check this to sign off"));
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_checked_big));
        }

        // Signature: "Sign" until a signature exists, then "View"
        if (task.getSignature() != null && task.getSignature().isEnabled()) {

            // When signing is enabled, the Sign/View control takes the checkbox's place. The
            // checkbox becomes INVISIBLE, so its space stays reserved.
            holder.signLayout.setVisibility(View.VISIBLE);
            holder.statusContainer.setVisibility(View.INVISIBLE);

            holder.signText.setTypeface(PelviriaUtils.typeface);

            // An empty signature file means not yet signed. getFile() must return non-null here,
            // or isEmpty throws.
            if (task.getSignature().getFile().isEmpty()) {
                holder.signText.setText(PelviriaUtils.translateText(context, "Sign"));
                holder.signLayout.setOnClickListener(signListener);

            } else {
                holder.signText.setText(PelviriaUtils.translateText(context, "View"));
                holder.signLayout.setOnClickListener(viewSignatureListener);
            }

            holder.signLayout.setTag(task);

        } else {

            holder.signLayout.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.VISIBLE);
        }

        // The checkbox listener is attached even when the container is hidden. The tag is the
        // holder, so expandClickListener can read holder.position.
        holder.statusContainer.setOnClickListener(expandClickListener);
        holder.statusContainer.setTag(holder);

        // A new listener is created on each bind to capture this bind's position. It sets the
        // expanded flag from the state before the toggle, flips the body's visibility, and then
        // matches the arrow to the new state. For example, a GONE body leads to expanded true, the
        // body VISIBLE, and arrow_open.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the next line flips visibility, because it reads the old state:
                // a hidden body marks the task as expanded.
                tasks.get(position).setExpanded(holder.body.getVisibility() != View.VISIBLE);
                holder.body.setVisibility(holder.body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                if (holder.body.getVisibility() == View.VISIBLE) {

                    holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_open));

                } else {

                    holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_close));
                }
            }
        });
    }
    /**
     * The description is rendered as HTML with links, prefixed by the translated "Description: "
     * label.
     */
    private void bindDescription(TaskViewHolder holder, TrainingTask task) {
        // Visible only if a description exists
        if (task.getDescription() != null && !task.getDescription().equals("")) {
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            String descr = PelviriaUtils.translateSafe("Description") + ": ";

            PelviriaUtils.setHtmlTextWithLinks(holder.descriptionText, descr + task.getDescription(), true);
        } else
            holder.descriptionLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the trainee's upload slot when the assignment is enabled. An empty URL and an empty
     * name mean nothing is uploaded: the button reads "Upload" and the header subtitle shows red
     * "Pending Upload". Otherwise the file name, the upload time and a "Change" button are shown,
     * and the subtitle repeats the upload time in grey.
     */
    private void bindAssignment(TaskViewHolder holder, TrainingTask task) {
        if (task.getAssignment().isEnabled()) {
            holder.assignmentLayout.setVisibility(View.VISIBLE);

            String assignmentTitle = PelviriaUtils.translateText(context, "Assignment") + ":";
            holder.assignmentTitle.setText(assignmentTitle);
            holder.assignmentTitle.setTypeface(PelviriaUtils.typeface);
            holder.assignmentFileSubtitle.setTypeface(PelviriaUtils.typeface);

            // Both URL and name must be empty for the "nothing uploaded" branch. Both must be
            // non-null, because equalsIgnoreCase is called on them.
            if (task.getAssignment().getUrl().equalsIgnoreCase("") && task.getAssignment().getName().equalsIgnoreCase("")) {
                holder.assignmentTitleContainer.setVisibility(View.GONE);
                String subtitle = PelviriaUtils.translateText(context, "No assignment uploaded yet");
                holder.downloadButton.setText(PelviriaUtils.translateText(context, "Upload"));
                holder.assignmentFileSubtitle.setText(subtitle);
                // statusText() is the header subtitle, so this replaces the text bindHeader set
                // there.
                holder.statusText().setText(PelviriaUtils.translateText(context, "Pending Upload"));
                holder.statusText().setTextColor(context.getResources().getColor(R.color.exam_red));

                // After trainer sign-off, the file subtitle explains that no upload is needed,
                // replacing the text set two lines above.
                if(task.getCompletion().isTrainerSignedOff()) {
                    holder.assignmentFileSubtitle.setText(PelviriaUtils.translateText(context, "No assignment needed. Trainer has signed off"));
                }
            } else {
                // A rebind after an upload clears the progress bar shown by uploadClickListener.
                holder.uploadProgress.setVisibility(View.GONE);
                holder.assignmentTitleContainer.setVisibility(View.VISIBLE);
                // An upload time of zero hides both this subtitle and the header status line while
                // keeping their space.
                holder.assignmentFileSubtitle.setVisibility(task.getAssignment().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);
                // The translation key here carries its own trailing space, while bindRevised and
                // bindEvaluation add the space after translating.
                String subtitle = PelviriaUtils.translateText(context, "Uploaded at ") + PelviriaUtils.formatLogDate(task.getAssignment().getUploadedAt() / 1000);
                holder.assignmentFileSubtitle.setText(subtitle);
                holder.downloadButton.setText(PelviriaUtils.translateText(context, "Change"));
                holder.assignmentFileTitle.setText(task.getAssignment().getName());
                holder.statusText().setVisibility(task.getAssignment().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.statusText().setText(subtitle);
                holder.statusText().setTextColor(context.getResources().getColor(R.color.grey_text));
            }

            // Once the trainer signs off, the upload button is disabled and the file icon removed.
            // Listeners and tags are attached only in the other branch.
            if (task.getCompletion().isTrainerSignedOff()) {
                holder.downloadButton.setEnabled(false);
                holder.assignmentFileIcon.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setEnabled(true);
                holder.assignmentFileIcon.setVisibility(View.VISIBLE);
                holder.assignmentTitleContainer.setOnClickListener(assignmentDownloadListener);
                holder.assignmentTitleContainer.setTag(holder);
                holder.downloadButton.setOnClickListener(uploadClickListener);
                holder.downloadButton.setTag(holder);
            }
        } else {
            holder.assignmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Three states. A revised file URL shows the file's name, upload time and a download link.
     * With no revised file but an uploaded assignment, the "No revised assignment uploaded yet"
     * note appears and the file info and download link are hidden. In every other case the section
     * is hidden.
     */
    private void bindRevised(TaskViewHolder holder, TrainingTask task) {
        if (task.getRevisedAssignment().getUrl() != null && !task.getRevisedAssignment().getUrl().equals("")) {
            holder.revisedLayout.setVisibility(View.VISIBLE);

            holder.revisedTitle.setTypeface(PelviriaUtils.typeface);
            holder.revisedDownloadTitle.setTypeface(PelviriaUtils.typeface);
            holder.revisedFileTitle.setTypeface(PelviriaUtils.typeface);
            holder.revisedSubtitle.setTypeface(PelviriaUtils.typeface);

            String revisedAssignmentTitle = PelviriaUtils.translateText(context, "Revised Assignment") + ":";
            holder.revisedTitle.setText(revisedAssignmentTitle);
            holder.revisedDownloadTitle.setText(PelviriaUtils.translateText(context, "Download"));
            holder.revisedFileTitle.setText(task.getRevisedAssignment().getName());
            holder.revisedSubtitle.setVisibility(task.getRevisedAssignment().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);
            String revisedSubtitle = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getRevisedAssignment().getUploadedAt() / 1000);
            holder.revisedSubtitle.setText(revisedSubtitle);
            holder.revisedDownloadLayout.setVisibility(View.VISIBLE);
            holder.revisedFileInfo.setVisibility(View.VISIBLE);
            holder.revisedDownloadLayout.setOnClickListener(revisedDownloadListener);
            holder.revisedDownloadLayout.setTag(task);

        }else if (!task.getAssignment().getUrl().equalsIgnoreCase("") && !task.getAssignment().getName().equalsIgnoreCase("")) {
            holder.revisedLayout.setVisibility(View.VISIBLE);
            holder.revisedFileInfo.setVisibility(View.GONE);
            holder.revisedDownloadLayout.setVisibility(View.GONE);

            holder.revisedFileTitle.setTypeface(PelviriaUtils.typeface);
            holder.revisedSubtitle.setTypeface(PelviriaUtils.typeface);

            String revisedAssignmentTitle = PelviriaUtils.translateText(context, "Revised Assignment") + ":";
            holder.revisedTitle.setText(revisedAssignmentTitle);

            String revisedSubText = PelviriaUtils.translateText(context, "No revised assignment uploaded yet");
            holder.revisedSubtitle.setText(revisedSubText);
            holder.revisedDownloadLayout.setVisibility(View.GONE);

        }else {
            holder.revisedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike bindRevised, only a null URL counts as missing here; an empty string still takes the
     * download branch. The section stays visible in both branches.
     */
    private void bindEvaluation(TaskViewHolder holder, TrainingTask task) {
        if (task.getEvaluation().getUrl() != null) {
            holder.evaluationLayout.setVisibility(View.VISIBLE);

            holder.evaluationTitle.setTypeface(PelviriaUtils.typeface);
            holder.evaluationDownloadTitle.setTypeface(PelviriaUtils.typeface);
            holder.evaluationFileTitle.setTypeface(PelviriaUtils.typeface);
            holder.evaluationSubtitle.setTypeface(PelviriaUtils.typeface);

            String evaluationTitle = PelviriaUtils.translateText(context, "Evaluation Document") + ":";
            holder.evaluationTitle.setText(evaluationTitle);
            holder.evaluationDownloadTitle.setText(PelviriaUtils.translateText(context, "Download"));
            holder.evaluationFileTitle.setText(task.getEvaluation().getName());
            holder.evaluationSubtitle.setVisibility(task.getEvaluation().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);
            String evaluationSubtitle = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getEvaluation().getUploadedAt() / 1000);
            holder.evaluationSubtitle.setText(evaluationSubtitle);
            holder.evaluationDownloadLayout.setVisibility(View.VISIBLE);
            holder.evaluationFileInfo.setVisibility(View.VISIBLE);
            holder.evaluationDownloadLayout.setOnClickListener(evaluationDownloadListener);
            holder.evaluationDownloadLayout.setTag(task);
        } else {
            // When there is no evaluation URL, the section shows a "No evaluation document
            // uploaded yet" note and hides the file info and download link.
            holder.evaluationLayout.setVisibility(View.VISIBLE);
            holder.evaluationFileInfo.setVisibility(View.GONE);
            holder.evaluationDownloadLayout.setVisibility(View.GONE);

            holder.evaluationFileTitle.setTypeface(PelviriaUtils.typeface);
            holder.evaluationSubtitle.setTypeface(PelviriaUtils.typeface);

            String evaluationTitle = PelviriaUtils.translateText(context, "Evaluation Document") + ":";
            holder.evaluationTitle.setText(evaluationTitle);
            String evaluationSubtitle = PelviriaUtils.translateText(context, "No evaluation document uploaded yet");
            holder.evaluationSubtitle.setText(evaluationSubtitle);
            holder.evaluationDownloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the instruction file's name and a download button wired to
     * instructionDownloadListener, with the task as the tag.
     */
    private void bindInstruction(TaskViewHolder holder, TrainingTask task) {
        if (task.getInstruction().isEnabled()) {
            holder.instructionLayout.setVisibility(View.VISIBLE);

            String instructionTitle = PelviriaUtils.translateText(context, "Instructions") + ":";
            holder.instructionTitle.setText(instructionTitle);
            holder.instructionTitle.setTypeface(PelviriaUtils.typeface);
            holder.instructionTitleText.setText(task.getInstruction().getName());
            holder.instructionTitleText.setTypeface(PelviriaUtils.typeface);
            holder.instructionDownloadButton.setOnClickListener(instructionDownloadListener);
            holder.instructionDownloadButton.setTag(task);
        } else {
            holder.instructionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The estimated time is a ready-formatted string. Null or exactly "00:00" hides the row; any
     * other text, such as "01:30", is shown as given.
     */
    private void bindEstimatedTime(TaskViewHolder holder, TrainingTask task) {
        if (task.getEstimatedTime() != null && !task.getEstimatedTime().equalsIgnoreCase("00:00")) {
            holder.trainingHoursLayout.setVisibility(View.VISIBLE);
            String text = PelviriaUtils.translateSafe("Estimated Time Required for Task Completion") + ": ";
            holder.trainingHoursTitle.setText(text);
            holder.trainingHoursValue.setText(task.getEstimatedTime());
        } else {
            holder.trainingHoursLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a percentage score for tasks that are not pass/fail and have performance. A score of
     * -1 means unscored. With no score but a chosen performance level, this section hides itself
     * and bindPerformance shows the level name. With neither, it shows "--" in grey.
     */
    private void bindPerformanceScore(TaskViewHolder holder, TrainingTask task) {
        if(task.isPassFail() || !task.hasPerformance()){
            holder.performanceScoreLayout.setVisibility(View.GONE);
            return;
        }
        holder.performanceScoreLayout.setVisibility(View.VISIBLE);

        holder.performanceScoreTitle.setTypeface(PelviriaUtils.typeface);
        holder.performanceScoreValue.setTypeface(PelviriaUtils.typeface);

        String title = PelviriaUtils.translateText(context, "Performance Score") + ":";
        holder.performanceScoreTitle.setText(title);

        // -1 marks a missing score. For example, 85 renders as "85%" in green and 0 renders as
        // "0%".
        if (task.getScore() != -1) {
            String value = String.valueOf(task.getScore()) + "%";
            int color = ContextCompat.getColor(context, R.color.ribbon_green);
            holder.performanceScoreValue.setText(value);
            holder.performanceScoreValue.setTextColor(color);
        } else if (task.getPerformanceId() != 0) {
            // Hands off to bindPerformance. That method calls back here only when performanceId is
            // 0, and this branch requires it to be non-zero, so the hand-off stops after one step.
            holder.performanceScoreLayout.setVisibility(View.GONE);
            bindPerformance(holder, task);
        } else {
            int color = ContextCompat.getColor(context, R.color.grey_text);
            holder.performanceScoreValue.setText("--");
            holder.performanceScoreValue.setTextColor(color);
        }
    }

    /**
     * Shows the answer field prefilled from the task, with Save disabled until the field gains
     * focus. The header subtitle becomes red "Pending Answer" or grey "Submitted answer". After
     * trainer sign-off the field is disabled and shows an explanatory hint; before it, typed text
     * is mirrored into the task.
     */
    private void bindOpenQuestion(TaskViewHolder holder, TrainingTask task) {
        if (task.getAnswer().isEnabled()) {
            holder.openQuestionInput.setOnTouchListener(openQuestionTouchListener);
            holder.openQuestionLayout.setVisibility(View.VISIBLE);

            String openQuestionTitle = PelviriaUtils.translateText(context, "Answer") + ":";
            holder.openQuestionTitle.setText(openQuestionTitle);
            holder.openQuestionTitle.setTypeface(PelviriaUtils.typeface);
            holder.openQuestionInput.setTypeface(PelviriaUtils.typeface);
            holder.openQuestionInput.setHint(PelviriaUtils.translateText(context, "Type your answer here"));
            // Setting the text here fires any text watcher already on the field. Such a watcher
            // reads holder.position at once, which is why onBindViewHolder updates the position
            // before calling the bind helpers.
            holder.openQuestionInput.setText(task.getAnswer().getText());
            holder.openQuestionInput.setOnFocusChangeListener(answerFocusListener);
            holder.postButton.setOnClickListener(saveAnswerListener);
            holder.postButton.setText(PelviriaUtils.translateText(context, "Save"));
            holder.postButton.setTag(holder);
            // Reset on every bind, so a recycled row never carries an enabled Save button over
            // from another task.
            holder.postButton.setEnabled(false);

            // Runs after bindAssignment, so for a task with both an assignment and an open
            // question, the answer status replaces the assignment status in the shared subtitle.
            if ((task.getAnswer().getText() == null || task.getAnswer().getText().equals(""))) {
                holder.statusText().setText(PelviriaUtils.translateText(context, "Pending Answer"));
                holder.statusText().setTextColor(context.getResources().getColor(R.color.exam_red));
            } else {
                holder.statusText().setText(PelviriaUtils.translateText(context, "Submitted answer"));
                holder.statusText().setTextColor(context.getResources().getColor(R.color.grey_text));
            }

            // A signed-off task keeps its stored answer in the field but becomes read-only.
            if(task.getCompletion().isTrainerSignedOff()) {
                holder.openQuestionInput.setEnabled(false);
                holder.openQuestionInput.setHint(PelviriaUtils.translateText(context, "No answer needed. Trainer has signed off"));
            } else {
                holder.openQuestionInput.setEnabled(true);
                // Each keystroke writes into the task found through holder.position at the time of
                // typing. The answer therefore survives the row being recycled and rebound, and
                // Save sees it in the task.
                holder.openQuestionInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (holder != null)
                            tasks.get(holder.position).getAnswer().setText(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // The tag lets answerFocusListener reach the holder so it can enable Save.
                holder.openQuestionInput.setTag(holder);
            }

        } else {
            holder.openQuestionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tracked hours followed by a translated unit label, for example "01:30
     * (Hours:Minutes)". With no tracked value, only "(Hours:Minutes)" is shown.
     */
    private void bindTimeSpent(TaskViewHolder holder, TrainingTask task) {
        if (task.getTimeSpent().isEnabled()) {
            holder.timeSpentLayout.setVisibility(View.VISIBLE);
            holder.timeSpentTitle.setText(PelviriaUtils.translateSafe("Actual Time Spent") + ":");
            String timeNeeded = "(" + PelviriaUtils.translateSafe("Hours") + ":" + PelviriaUtils.translateSafe("Minutes") + ")";
            holder.timeSpentValue.setText(task.getTimeSpent().getTrackingTrainingHours() != null ? task.getTimeSpent().getTrackingTrainingHours() + " " + timeNeeded : timeNeeded);
        } else {
            holder.timeSpentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the comment as read-only text in dark blue. Null or empty text shows "--" in grey.
     */
    private void bindComment(TaskViewHolder holder, TrainingTask task) {
        if (task.getComment().isEnabled()) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            String commentTitle = PelviriaUtils.translateText(context, "Comment") + ":";
            holder.commentTitle.setText(commentTitle);
            holder.commentTitle.setTypeface(PelviriaUtils.typeface);

            if (task.getComment().getText() != null && !task.getComment().getText().equals("")) {
                holder.commentText.setText(task.getComment().getText());
                holder.commentText.setTextColor(ContextCompat.getColor(context, R.color.dark_blue_fonts));

            } else {
                holder.commentText.setText("--");
                holder.commentText.setTextColor(ContextCompat.getColor(context, R.color.grey_text));
            }

            holder.commentText.setTag(holder);

        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen performance level's name in green when performanceId is non-zero. With no
     * level but a score other than -1, it hides itself and defers to bindPerformanceScore. With
     * neither, it shows "--" in grey.
     */
    private void bindPerformance(TaskViewHolder holder, TrainingTask task) {
        if (!task.hasPerformance()) {
            holder.performanceLayout.setVisibility(View.GONE);
            return;
        }
        holder.performanceLayout.setVisibility(View.VISIBLE);

        holder.performanceTitle.setTypeface(PelviriaUtils.typeface);
        holder.performanceValue.setTypeface(PelviriaUtils.typeface);

        String title = PelviriaUtils.translateText(context, "Performance") + ":";
        holder.performanceTitle.setText(title);

        if (task.getPerformanceId() != 0) {
            String value = task.getPerformanceName();
            int color = ContextCompat.getColor(context, R.color.ribbon_green);
            holder.performanceValue.setText(value);
            holder.performanceValue.setTextColor(color);
        } else if (task.getScore() != -1) {
            // The deferred call shows the score for a task that is not pass/fail, because the
            // score is known not to be -1 and hasPerformance was checked above. For a pass/fail
            // task, both sections end up hidden.
            holder.performanceLayout.setVisibility(View.GONE);
            bindPerformanceScore(holder, task);
        } else {
            int color = ContextCompat.getColor(context, R.color.grey_text);
            holder.performanceValue.setText("--");
            holder.performanceValue.setTextColor(color);
        }
    }

    /**
     * Resets the row, then rebuilds it. The body starts collapsed with the closed arrow, both
     * performance sections are hidden, and holder.position is updated for the shared listeners.
     * Every section helper then runs in a fixed order, and a task marked expanded is reopened by
     * simulating a header tap.
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {

        TrainingTask task = tasks.get(position);

        // Only the first row shows the top divider.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Collapsing first ensures the simulated header tap below opens the body, whatever state
        // the recycled view arrived in.
        holder.body.setVisibility(View.GONE);
        holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_close));
        // Must be set before the bind helpers, because bindOpenQuestion's setText can fire a text
        // watcher that reads it immediately.
        holder.position = position;

        bindHeader(holder, position, task);

        bindDescription(holder, task);
        bindAssignment(holder, task);
        bindRevised(holder, task);
        bindEvaluation(holder, task);
        bindOpenQuestion(holder, task);
        bindTimeSpent(holder, task);
        bindComment(holder, task);
        bindInstruction(holder, task);
        bindEstimatedTime(holder, task);
        // Both performance sections are hidden first, so a task with neither hasScore nor
        // hasPerformance shows neither.
        hidePerformanceScore(holder);
        hidePerformance(holder);

        // hasScore takes priority over hasPerformance. Each of the two helpers may hand off to the
        // other when its own value is missing.
        if (task.hasScore()) {
            bindPerformanceScore(holder, task);
        } else if (task.hasPerformance()) {
            bindPerformance(holder, task);
        }

        hideUploadProgress(holder);

        // performClick runs the header listener attached in bindHeader. That listener sets the
        // expanded flag to true again, opens the body, and switches to the open arrow.
        if (task.isExpanded() && holder.body.getVisibility() == View.GONE)
            holder.header.performClick();

        holder.body.setOnClickListener(hideKeyboardListener);
    }

    /**
     * Counts the shared list directly, so any change to the list's size must be followed by a
     * RecyclerView notify call.
     */
    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Caches every view of one row. position is written by onBindViewHolder and read by the shared
     * listeners through the holder tag.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {

        View divider;
        RelativeLayout header;
        RelativeLayout body;

        RelativeLayout descriptionLayout;
        RelativeLayout assignmentLayout;
        RelativeLayout revisedLayout;
        RelativeLayout evaluationLayout;
        RelativeLayout openQuestionLayout;
        RelativeLayout commentLayout;
        RelativeLayout performanceLayout;
        RelativeLayout performanceScoreLayout;
        RelativeLayout instructionLayout;

        LinearLayout timeSpentLayout;
        LinearLayout trainingHoursLayout;
        LinearLayout revisedDownloadLayout;
        LinearLayout evaluationDownloadLayout;

        RelativeLayout assignmentTitleContainer;
        RelativeLayout revisedFileInfo;
        RelativeLayout evaluationFileInfo;

        RelativeLayout signLayout;
        TextView signText;

        ImageView statusIcon;
        ImageView expandIcon;
        ImageView assignmentFileIcon;
        ImageView completeIcon;

        FrameLayout statusContainer;

        /**
         * The adapter position at the last bind. Only onBindViewHolder updates it.
         */
        int position;

        TextView indexText;
        TextView titleText;

        TextView subtitleText;
        TextView completeStatusText;

        TextView descriptionText;

        TextView assignmentTitle;
        TextView assignmentFileTitle;
        TextView assignmentFileSubtitle;

        TextView revisedTitle;
        TextView revisedSubtitle;
        TextView revisedFileTitle;
        TextView revisedDownloadTitle;

        TextView evaluationTitle;
        TextView evaluationSubtitle;
        TextView evaluationFileTitle;
        TextView evaluationDownloadTitle;

        TextView instructionTitle;
        TextView instructionTitleText;

        TextView openQuestionTitle;
        TextView trainingHoursTitle;
        TextView trainingHoursValue;
        TextView timeSpentTitle;
        TextView timeSpentValue;
        TextView commentTitle;
        TextView commentText;
        TextView performanceScoreTitle;
        TextView performanceScoreValue;
        TextView performanceTitle;
        TextView performanceValue;

        Button postButton;
        Button downloadButton;
        Button instructionDownloadButton;

        EditText openQuestionInput;

        ProgressBar uploadProgress;

        /**
         * Looks up each view once. The casts require the views at these ids to have the declared
         * types, or construction throws ClassCastException.
         */
        public TaskViewHolder(View itemView) {
            super(itemView);

            header = (RelativeLayout) itemView.findViewById(ViewIds.header);
            divider = itemView.findViewById(ViewIds.row_divider);
            itemView.findViewById(ViewIds.row_divider_bottom);

            indexText = (TextView) itemView.findViewById(ViewIds.tv_index);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            subtitleText = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
            completeStatusText = (TextView) itemView.findViewById(ViewIds.tv_complete_status);

            statusIcon = (ImageView) itemView.findViewById(ViewIds.iv_task_status);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(ViewIds.fm_expand_collapse);
            expandIcon = (ImageView) itemView.findViewById(ViewIds.iv_expand_collapse);
            completeIcon = (ImageView) itemView.findViewById(ViewIds.iv_complete_status);
            statusContainer = (FrameLayout) itemView.findViewById(ViewIds.fm_task_status);

            signLayout = (RelativeLayout) itemView.findViewById(ViewIds.rltv_sign);

            signText = (TextView) itemView.findViewById(ViewIds.tv_sign_icon);

            body = (RelativeLayout) itemView.findViewById(ViewIds.body);
            descriptionLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_description_parent);
            descriptionText = (TextView) itemView.findViewById(ViewIds.tv_task_description);
            assignmentLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_assignment_parent);
            assignmentTitle = (TextView) itemView.findViewById(ViewIds.tv_assignment_title);
            assignmentTitleContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlv_assignment_title_container);
            assignmentFileTitle = (TextView) itemView.findViewById(ViewIds.tv_assignment_file_title);
            assignmentFileIcon = (ImageView) itemView.findViewById(ViewIds.iv_assignment_file_icon);
            assignmentFileSubtitle = (TextView) itemView.findViewById(ViewIds.tv_assignment_file_subtitle);
            downloadButton = (Button) itemView.findViewById(ViewIds.btn_download);
            uploadProgress = (ProgressBar) itemView.findViewById(ViewIds.upload_progressbar);

            revisedLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_revised);
            revisedTitle = (TextView) itemView.findViewById(ViewIds.tv_revised_title);
            revisedSubtitle = (TextView) itemView.findViewById(ViewIds.tv_revised_file_subtitle);
            LinearLayout revisedControls = (LinearLayout) itemView.findViewById(ViewIds.lnr_revised_controls);
            revisedFileInfo = (RelativeLayout) itemView.findViewById(ViewIds.lnr_file_info_revised);
            revisedFileTitle = (TextView) itemView.findViewById(ViewIds.tv_revised_file_title);
            revisedDownloadLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_download_revised);
            revisedDownloadTitle = (TextView) itemView.findViewById(ViewIds.tv_download_title);
            ImageView revisedDownloadIcon = (ImageView) itemView.findViewById(ViewIds.iv_download_icon);

            evaluationLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_evaluation);
            evaluationTitle = (TextView) itemView.findViewById(ViewIds.tv_evaluation_title);
            evaluationSubtitle = (TextView) itemView.findViewById(ViewIds.tv_evaluation_file_subtitle);
            LinearLayout evaluationControls = (LinearLayout) itemView.findViewById(ViewIds.lnr_evaluation_controls);
            evaluationFileInfo = (RelativeLayout) itemView.findViewById(ViewIds.lnr_file_info_evaluation);
            evaluationFileTitle = (TextView) itemView.findViewById(ViewIds.tv_evaluation_file_title);
            evaluationDownloadLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_download_evaluation);
            evaluationDownloadTitle = (TextView) itemView.findViewById(ViewIds.tv_download_evaluation_title);
            ImageView evaluationDownloadIcon = (ImageView) itemView.findViewById(ViewIds.iv_download_evaluation_icon);
            instructionLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_instruction);
            instructionTitle = (TextView) itemView.findViewById(ViewIds.tv_instruction_title);
            instructionTitleText = (TextView) itemView.findViewById(ViewIds.tv_title_instruction);
            instructionDownloadButton = (Button) itemView.findViewById(ViewIds.btn_download_ins);
            trainingHoursLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_parent_training_hours);
            trainingHoursTitle = (TextView) itemView.findViewById(ViewIds.training_hours_title);
            trainingHoursValue = (TextView) itemView.findViewById(ViewIds.training_hours_value);
            performanceScoreLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_parent_performance_score);
            performanceScoreTitle = (TextView) itemView.findViewById(ViewIds.tv_performance_score);
            performanceScoreValue = (TextView) itemView.findViewById(ViewIds.tv_performance_score_value);

            openQuestionLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_open_question);
            openQuestionTitle = (TextView) itemView.findViewById(ViewIds.tv_open_question);
            openQuestionInput = (EditText) itemView.findViewById(ViewIds.et_add_tv_open_question);
            postButton = (Button) itemView.findViewById(ViewIds.btn_post);
            timeSpentLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_task_time_spent);
            timeSpentTitle = (TextView) itemView.findViewById(ViewIds.task_time_spent_title);
            TextView asterisk = (TextView) itemView.findViewById(ViewIds.task_time_spent_title_required);
            timeSpentValue = (TextView) itemView.findViewById(ViewIds.text_view_task_time);

            commentLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_comment);
            commentTitle = (TextView) itemView.findViewById(ViewIds.tv_comment_label);
            commentText = (TextView) itemView.findViewById(ViewIds.tv_comment);
            performanceLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_parent_performance);
            performanceTitle = (TextView) itemView.findViewById(ViewIds.tv_performance);
            performanceValue = (TextView) itemView.findViewById(ViewIds.tv_performance_value);
        }

        // The header subtitle doubles as the assignment/answer status line
        TextView statusText() {
            return subtitleText;
        }
    }

    /**
     * Called from onBindViewHolder before the helpers that may show the section again.
     */
    private void hidePerformance(TaskViewHolder holder) {
        holder.performanceLayout.setVisibility(View.GONE);
    }

    /**
     * Called from onBindViewHolder, so a recycled row starts with no score section until
     * bindPerformanceScore or bindPerformance shows it.
     */
    private void hidePerformanceScore(TaskViewHolder holder) {
        holder.performanceScoreLayout.setVisibility(View.GONE);
    }

    /**
     * onBindViewHolder calls this on every bind, so a rebind clears any progress bar left by
     * uploadClickListener.
     */
    public void hideUploadProgress(TaskViewHolder holder) {
        holder.uploadProgress.setVisibility(View.GONE);
    }

    /**
     * Applies an uploaded file to the task at index file.getCount(). It enables the assignment and
     * stores the URL, the original name and the file's modification time as the upload time. It
     * then marks the task completed with that same time and redraws all rows. getCount() must be a
     * valid index into tasks.
     */
    public void applySignOff(SubmittedFile file) {
        tasks.get(file.getCount()).getAssignment().setEnabled(true);
        tasks.get(file.getCount()).getAssignment().setUrl(file.getFilePath());
        tasks.get(file.getCount()).getAssignment().setName(file.getOriginalName());
        tasks.get(file.getCount()).getAssignment().setUploadedAt(file.getLastModified());
        tasks.get(file.getCount()).getCompletion().setCompleted(true);
        tasks.get(file.getCount()).getCompletion().setCompletedDate(file.getLastModified());
        notifyDataSetChanged();
    }

    /**
     * Copies the completed flag, the completed date, the sign-off time and the signer from the
     * result into the task at result.getPosition(), then redraws all rows. The trainer sign-off
     * flag read by bindStatus is not set here.
     */
    public void applyRevisedSubmission(MarkTaskResult result) {

        tasks.get(result.getPosition()).getCompletion().setCompleted(result.isCompleted());
        tasks.get(result.getPosition()).getCompletion().setCompletedDate(result.getCompletedDate());
        tasks.get(result.getPosition()).getCompletion().setSignOffTime(result.getSignOffTime());
        tasks.get(result.getPosition()).getCompletion().setSignOffBy(result.getSignOffBy());
        notifyDataSetChanged();
    }

    /**
     * Unchecks the task when its answer is null or empty and leaves answered tasks as they are.
     * All rows are redrawn in both cases.
     */
    public void clearEmptyAnswer(int position) {

        if (tasks.get(position).getAnswer().getText() == null || tasks.get(position).getAnswer().getText().equals("")) {
            tasks.get(position).getCompletion().setCompleted(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the URL and name to empty strings, which is the state bindAssignment treats as "nothing
     * uploaded" (red "Pending Upload" and an "Upload" button), and unchecks the task. The stored
     * upload time is not changed.
     */
    public void resetAssignment(AssignmentResetEvent event) {

        tasks.get(event.getPosition()).getAssignment().setEnabled(true);
        tasks.get(event.getPosition()).getAssignment().setUrl("");
        tasks.get(event.getPosition()).getAssignment().setName("");
        tasks.get(event.getPosition()).getCompletion().setCompleted(false);

        notifyDataSetChanged();
    }
}
