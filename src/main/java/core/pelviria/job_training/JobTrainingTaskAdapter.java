/*
 * Backs an expandable list of job-training tasks: each group row shows a task's number, name and a
 * tick, and its single child row lets the trainee or a trainer sign the task, set a performance or
 * score, comment, and handle an attached file. The constructor decides from stored preferences
 * whether the viewer is the trainee, and getChildView picks the trainee or trainer layout from
 * that, wiring shared listeners that read group positions or task objects back from view tags.
 * Each request to actions.php runs in an AsyncTask through ApiClient. A reply of status 0 with
 * data true updates the shared tasks list and refreshes the rows. A sign-off that would complete
 * the whole set first goes through a confirmation dialog, whose answer returns through
 * onAlertButtonClicked using the pending fields stored just before showing it. Upload progress per
 * task id lives in progressMap until updateTasks sees that the task has a file.
 */
package core.pelviria.job_training;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import core.pelviria.R;
import android.widget.ArrayAdapter;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class JobTrainingTaskAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter, AlertDialogFragment.OnAlertButtonListener {

    /**
     * Request URL held while a confirmation dialog is open; replayed by resendPendingCheck or by
     * the errorDialog branch of onAlertButtonClicked.
     */
    private String pendingUrl;
    /**
     * Group position of the task whose sign-off waits for a dialog answer.
     */
    private int pendingPosition;
    /**
     * Check direction for the held trainee request; set to true before submitDialog is shown and
     * cleared when errorDialog is cancelled.
     */
    private boolean pendingChecked;
    private Context context;
    /**
     * Check icon of the row waiting for a dialog answer; the cancel branches set it back to the
     * pending image.
     */
    private ImageView pendingIcon;
    /**
     * True when no user record was passed or the record's id equals the stored "userid"; selects
     * trainee or trainer layouts and decides whether CheckTaskTask writes the trainee or the
     * trainer date.
     */
    private boolean isTrainee;
    /**
     * Trainee-only flag, true once no task has a trainee date of 0; it locks the trainee's check
     * icon and hides the delete button while a file is attached.
     */
    private boolean allSigned;
    /**
     * The adapter itself, so CheckTaskTask can call notifyDataSetChanged on it.
     */
    private JobTrainingTaskAdapter self;
    private SharedPreferences prefs;
    /**
     * Upload progress keyed by task id; a key being present is what makes a trainee row show the
     * progress bar instead of the upload button.
     */
    private SparseIntArray progressMap;
    /**
     * Spinner items are the names of the first task's performance items, shared by every trainer
     * row, and a spinner position is used as an index into each task's own getItems(), so those
     * lists must line up with the first task's list.
     */
    private ArrayAdapter<String> performanceAdapter;
    /**
     * Date label of the trainee row waiting for submitDialog, handed to CheckTaskTask by
     * resendPendingCheck.
     */
    private TextView dateView;
    /**
     * Host activity, which receives the download, upload and delete taps.
     */
    private TaskActionListener actionListener;
    private ArrayList<TrainingTask> tasks;
    private ExpandableListView listView;
    /**
     * The same context cast to Activity_Tasks; used to reload the tasks for activity.member after
     * a final trainer sign-off or a saved score.
     */
    private Activity_Tasks activity;
    /**
     * Chooses the placeholder text for empty comments: "Write a comment" when true, otherwise "No
     * comments".
     */
    private boolean canComment;
    /**
     * Trainee whose record is shown; its id is sent as user_id in the trainer-side requests for
     * comments, performance, scores and checks.
     */
    private TrainingRecord user;
    /**
     * Set only by the second constructor, so it stays false with the first; it controls whether
     * trainee rows of status 1 show the rating.
     */
    private boolean showPerformance;
    /**
     * Holds the last value written by the score watcher or by binding a score row; the lock logic
     * in getChildView reads it right after the score row sets it.
     */
    private boolean hasScore;

    /**
     * Needs a non-empty task list, because it reads tasks.get(0), and a context that is both an
     * Activity_Tasks and a TaskActionListener. With a non-null user, a missing "userid" preference
     * makes Long.parseLong("") throw NumberFormatException.
     */
    JobTrainingTaskAdapter(PelviriaActivity context, ArrayList<TrainingTask> tasks, TrainingRecord user, ExpandableListView listView, boolean canComment) {
        this.context = context;
        this.listView = listView;
        this.activity = (Activity_Tasks) context;
        this.tasks = tasks;
        this.user = user;
        this.prefs = context.getSharedPreferences("pelviriaAuth", 0);
        // Must come before isAllSigned(), which returns false unless isTrainee is already true.
        this.isTrainee = user == null || user.getId() == Long.parseLong(prefs.getString("userid", ""));
        this.allSigned = isAllSigned();
        ArrayList<String> strings = new ArrayList<>();
        // Only the first task's performance items feed the shared spinner adapter; when it has
        // none, the spinner list stays empty.
        if(tasks.get(0).getItems() != null) {
            for (PerformanceItem item : tasks.get(0).getItems()) {
                strings.add(item.getName());
            }
        }
        performanceAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, strings);
        performanceAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        this.self = this;
        prefs = context.getSharedPreferences("pelviriaAuth", 0);
        // A host that doesn't implement TaskActionListener fails here at once, with a message
        // naming the required interface, rather than on the first file tap.
        try {
            actionListener = (TaskActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + "Adapter_Tasks.ActionListener");
        }
        progressMap = new SparseIntArray();
        this.canComment = canComment;
    }

    /**
     * Same setup as the other constructor, with showPerformance taken from the caller.
     */
    JobTrainingTaskAdapter(PelviriaActivity context, ArrayList<TrainingTask> tasks, TrainingRecord user, boolean showPerformance, ExpandableListView listView, boolean canComment) {
        this.context = context;
        this.listView = listView;
        this.activity = (Activity_Tasks) context;
        this.tasks = tasks;
        this.prefs = context.getSharedPreferences("pelviriaAuth", 0);
        this.user = user;
        // Same trainee test as the other constructor: a null user or a matching stored "userid"
        // means the viewer is the trainee.
        this.isTrainee = user == null || user.getId() == Long.parseLong(prefs.getString("userid", ""));
        this.allSigned = isAllSigned();
        ArrayList<String> strings = new ArrayList<>();
        if(tasks.get(0).getItems() != null) {
            for (PerformanceItem item : tasks.get(0).getItems()) {
                strings.add(item.getName());
            }
        }
        performanceAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, strings);
        performanceAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        prefs = context.getSharedPreferences("pelviriaAuth", 0);
        this.self = this;
        // Only this constructor sets the flag, so trainee rows of status 1 show their rating only
        // when built this way.
        this.showPerformance = showPerformance;
        try {
            actionListener = (TaskActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + "Adapter_Tasks.ActionListener");
        }
        progressMap = new SparseIntArray();
        this.canComment = canComment;
    }

    /**
     * Attached to each trainer row's spinner for status-1 tasks; the spinner's tag holds the group
     * position set in getChildView.
     */
    private OnItemSelectedListener performanceSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "course card", "job training", "performance set");
            int groupPosition = (int) spinner.getTag();
            TrainingTask task = tasks.get(groupPosition);
            // The spinner fires on setSelection during binding, so a request is sent only when the
            // chosen item differs from the stored performance. A missing performance counts as
            // different.
            if (task.getPerformance() == null || task.getPerformance().getId() != task.getItems().get(position).getId()) {
                // The spinner position indexes the task's own items list; on success
                // PerformanceSetTask stores that item on the task and refreshes the list.
                String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=set_performance&page=course_card&performance_id="
                        + task.getItems().get(position).getId() + "&task_id=" + task.getId() + "&user_id=" + user.getId();
                new PerformanceSetTask(groupPosition, task.getItems().get(position)).execute(url);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * The submit button's tag is the comment EditText, and that EditText's tag is the group
     * position, so one listener serves every trainer row.
     */
    private OnClickListener commentClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "course card", "job training", "comment set");
            Button button = (Button) view;
            EditText editText = (EditText) view.getTag();
            String comment = editText.getText().toString();
            try {
                // The comment is URL-encoded as UTF-8 before it goes into the query; if encoding
                // throws, the exception is logged and the unencoded text is sent.
                comment = URLEncoder.encode(comment, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                PelviriaUtils.logException(e);
            }
            TrainingTask task = tasks.get((int) editText.getTag());
            String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=set_comment&comment=" + comment + "&page=course_card&task_id=" + task.getId() + "&user_id=" + user.getId();
            // CommentSaveTask captures the unencoded text so that a successful save stores what
            // the trainer typed.
            new CommentSaveTask(editText, button).execute(url);
        }
    };

    /**
     * Attached to every trainer comment box so the list's focus handling changes while the box is
     * being edited.
     */
    private OnFocusChangeListener commentFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Letting the list take focus before its descendants when the comment box loses focus
            // stops the list handing focus back to a recycled row. Focus goes after descendants
            // while editing.
            if (!hasFocus) {
                listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            } else {
                listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }
    };

    /**
     * Used by the score save button of status-2 trainer rows; the button's tag is the PendingScore
     * built for that row during binding.
     */
    private OnClickListener scoreClickListener = new OnClickListener() {

        @Override
        public void onClick(View button) {
            PendingScore pendingScore = (PendingScore) button.getTag();

            //save button
            prefs = context.getSharedPreferences("pelviriaAuth", 0);
            // An empty box is sent as score -1, the same value getChildView reads as "no score".
            String score = pendingScore.scoreEdit.getText().toString().equals("") ? "-1" : pendingScore.scoreEdit.getText().toString();

            // The URL is also stored on the PendingScore so confirmSignOff can hand it to the
            // dialog and replay it if the trainer confirms.
            String url = pendingScore.url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=set_score&score=" + score
                    + "&page=course_card&task_id=" + pendingScore.taskId + "&user_id=" + user.getId();
            // When every other task already has a trainer signature, this save completes the set,
            // so it needs confirmation first; otherwise it is saved at once.
            if (!needsOtherSigning(tasks, pendingScore.position)) {
                confirmSignOff(pendingScore);
            } else {
                new ScoreSaveTask(pendingScore.scoreEdit, (Button) button).execute(url);
            }
        }
    };

    /**
     * The button's tag is the TrainingTask itself; the host activity performs the download.
     */
    private OnClickListener downloadClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            TrainingTask task = (TrainingTask) view.getTag();
            actionListener.onDownloadTask(task);
        }
    };

    /**
     * Shown only after the trainer has confirmed and while no file is attached; the host performs
     * the upload and reports progress through setUploadProgress.
     */
    private OnClickListener uploadClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            TrainingTask task = (TrainingTask) view.getTag();
            actionListener.onUploadTask(task);
        }
    };

    /**
     * Shown only while a file exists and the trainee has not signed every task; the host performs
     * the delete.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            TrainingTask task = (TrainingTask) view.getTag();
            actionListener.onDeleteTask(task);
        }
    };

    /**
     * Keeps the score box to a whole number from 0 to 100 by clearing anything else. For example,
     * "07" and "100" are kept, "101" passes the pattern but is over 100, and "250" and "-1" fail
     * the pattern.
     */
    private TextWatcher scoreTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().matches("1?[0-9][0-9]?") || Integer.parseInt(s.toString()) > 100) {
                s.clear();
            }
            // Read by the lock logic in getChildView: a status-2 row with a score becomes locked.
            hasScore = !s.toString().equals("");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Each group has exactly one child, so the child is the group's task whatever childPosition
     * is.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return tasks.get(groupPosition);
    }

    /**
     * The child id is the negated group position; for example, group 3 gives -3.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition * (-1);
    }

    /**
     * Binds the one detail row of a task, using the trainee layout when isTrainee and the trainer
     * layout otherwise. Both layouts keep a view holder as the view's tag, and per-task state is
     * reapplied on every call because rows are recycled.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TrainingTask task = tasks.get(groupPosition);
        // A file counts as attached only when the name is non-empty and is not the literal text
        // "null".
        boolean hasFile = !TextUtils.isEmpty(task.getFileName()) && !task.getFileName().equals("null");
        if (isTrainee) {
            TraineeViewHolder holder = new TraineeViewHolder();
            // Views are looked up and static labels and listeners are set only when a row is first
            // inflated; a recycled row reuses the holder kept in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.jt_task_trainee_child, null);
                holder.traineeLabel = (TextView) convertView.findViewById(ViewIds.trainee_title);
                holder.traineeLabel.setText(PelviriaUtils.translateSafe("Trainee"));
                holder.trainerLabel = (TextView) convertView.findViewById(ViewIds.trainer_title);
                holder.trainerLabel.setText(PelviriaUtils.translateSafe("Trainer"));
                holder.traineeCheck = (ImageView) convertView.findViewById(ViewIds.trainee_check);
                holder.trainerCheck = (ImageView) convertView.findViewById(ViewIds.trainer_check);
                holder.trainerName = (TextView) convertView.findViewById(ViewIds.trainer_name);
                TextView traineeName = (TextView) convertView.findViewById(ViewIds.trainee_name);
                holder.traineeDate = (TextView) convertView.findViewById(ViewIds.date);
                holder.trainerDate = (TextView) convertView.findViewById(ViewIds.trainer_date);
                holder.performanceLabel = (TextView) convertView.findViewById(ViewIds.performance);
                holder.performanceLabel.setText(PelviriaUtils.translateSafe("Performance") + ":");
                holder.ratingView = (TextView) convertView.findViewById(ViewIds.rating);
                holder.commentsLabel = (TextView) convertView.findViewById(ViewIds.comments_title);
                holder.commentsLabel.setText(PelviriaUtils.translateSafe("Comments") + ":");
                holder.commentText = (TextView) convertView.findViewById(ViewIds.comment_text);
                holder.commentText.setText(PelviriaUtils.translateSafe(canComment ? "Write a comment" : "No comments"));
                holder.lineView = convertView.findViewById(ViewIds.line3);
                holder.traineeCentral = (RelativeLayout) convertView.findViewById(ViewIds.trainee_central);
                holder.scoreLayout = (RelativeLayout) convertView.findViewById(ViewIds.score_relative);
                holder.scoreView = (TextView) convertView.findViewById(ViewIds.score);
                holder.scoreView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
                holder.scoreLabel = (TextView) convertView.findViewById(ViewIds.score_title);
                holder.scoreLabel.setText(PelviriaUtils.translateSafe("Score") + ":");
                holder.scoreView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
                holder.downloadButton = (Button) convertView.findViewById(ViewIds.download_button);
                holder.downloadButton.setOnClickListener(downloadClickListener);
                holder.uploadButton = (Button) convertView.findViewById(ViewIds.upload_button);
                holder.uploadButton.setOnClickListener(uploadClickListener);
                holder.deleteButton = (ImageButton) convertView.findViewById(ViewIds.delete_button);
                holder.deleteButton.setOnClickListener(deleteClickListener);
                holder.uploadBar = (ProgressBar) convertView.findViewById(ViewIds.upload_bar);
                holder.uploadContainer = (FrameLayout) convertView.findViewById(ViewIds.upload_container);
                convertView.setTag(holder);
            } else {
                holder = (TraineeViewHolder) convertView.getTag();
            }
            // traineeCheckListener reads this group position to find the task.
            holder.traineeCentral.setTag(groupPosition);
            holder.traineeCentral.setOnClickListener(traineeCheckListener);
            holder.downloadButton.setTag(task);
            holder.downloadButton.setVisibility(hasFile ? View.VISIBLE : View.GONE);
            holder.uploadButton.setTag(task);
            // Upload is offered only once the trainer has confirmed and while no file is attached.
            holder.uploadButton.setVisibility(task.isTrainerConfirmed() && !hasFile ? View.VISIBLE : View.GONE);
            holder.deleteButton.setTag(task);
            // Delete is offered while a file exists and the trainee has not signed everything; a
            // trainer signature hides it again further down.
            holder.deleteButton.setVisibility(hasFile && !allSigned ? View.VISIBLE : View.GONE);
            holder.traineeCheck.setVisibility(task.isTrainerConfirmed() ? View.INVISIBLE : View.VISIBLE);
            // A progressMap entry means an upload is running, so the progress bar replaces the
            // upload button.
            if (progressMap.indexOfKey(task.getId()) < 0) {
                holder.uploadContainer.setVisibility(View.GONE);
            } else {
                holder.uploadButton.setVisibility(View.GONE);
                holder.uploadContainer.setVisibility(View.VISIBLE);
                holder.uploadBar.setProgress(progressMap.get(task.getId()));
            }
            // A trainee date of 0 means unsigned, -1 a sign request in flight, -2 an unsign
            // request in flight, and any other value is Unix seconds. The icon tag set here is
            // what traineeCheckListener reads, and "wait" or "locked" make it ignore taps.
            if (task.getTraineeDate() == 0) {
                holder.traineeDate.setText(PelviriaUtils.translateSafe("Not signed yet"));
                holder.traineeCheck.setImageResource(R.drawable.trainer_pending_phone);
                holder.traineeCheck.setTag("unchecked");
            } else if (task.getTraineeDate() == -1) {
                holder.traineeDate.setText(PelviriaUtils.translateSafe("Please wait"));
                holder.traineeCheck.setImageResource(R.drawable.trainer_checked_phone);
                holder.traineeCheck.setTag("wait");
            } else if (task.getTraineeDate() == -2) {
                holder.traineeDate.setText(PelviriaUtils.translateSafe("Please wait"));
                holder.traineeCheck.setImageResource(R.drawable.trainer_pending_phone);
                holder.traineeCheck.setTag("wait");
            } else {
                holder.traineeDate.setVisibility(View.VISIBLE);
                // Once the trainee has signed every task, the icon is tagged "locked", so
                // traineeCheckListener ignores further taps.
                if (allSigned) {
                    holder.traineeCheck.setImageResource(R.drawable.trainee_checked_phone);
                    holder.traineeCheck.setTag("locked");
                } else {
                    holder.traineeCheck.setImageResource(R.drawable.trainer_checked_phone);
                    holder.traineeCheck.setTag("checked");
                }
                Calendar cal = Calendar.getInstance();
                // The stored value is in seconds, so it is multiplied by 1000 for Calendar; the
                // label is the short month name, the day of month, a comma and the year.
                cal.setTimeInMillis((long) task.getTraineeDate() * 1000L);

                String date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
                String year = date + ", " + cal.get(Calendar.YEAR);

                holder.traineeDate.setText(year);
            }
            if (task.getTrainerDate() == 0) { //not signed
                // Status 3 tasks are pass/fail assessments, so the trainer name slot reads
                // "Pending" until the trainer decides.
                if(task.getStatus() == 3) {
                    holder.trainerName.setVisibility(View.VISIBLE);
                    holder.trainerName.setText("Pending");
                } else {
                    holder.trainerName.setVisibility(View.GONE);
                    holder.trainerName.setText("");
                }
                holder.trainerDate.setText(PelviriaUtils.translateSafe("Not signed yet"));
                holder.trainerCheck.setImageResource(R.drawable.trainee_pending_phone);
                holder.trainerCheck.setTag("unchecked");
            } else {
                // For status 3 the sequence field holds the result: 100 is a pass, -1 is still
                // pending, and any other value is a fail.
                if(task.getStatus() == 3) {
                    if(task.getSequence() == 100) {
                        holder.trainerName.setText(PelviriaUtils.translateSafe("Pass"));
                        holder.trainerCheck.setImageResource(R.drawable.trainee_checked_phone);
                    } else if(task.getSequence() == -1) {
                        holder.trainerName.setText(PelviriaUtils.translateSafe("Pending"));
                        holder.trainerCheck.setImageResource(R.drawable.trainee_pending_phone);
                    } else {
                        holder.trainerName.setText(PelviriaUtils.translateSafe("Failed"));
                        holder.trainerCheck.setImageResource(R.drawable.trainee_failed_phone);
                    }
                    holder.trainerDate.setVisibility(View.GONE);
                } else {
                    holder.trainerName.setText(task.getTrainerName());
                    holder.trainerDate.setVisibility(View.VISIBLE);
                    holder.trainerCheck.setImageResource(R.drawable.trainee_checked_phone);
                }
                // Once the trainer has signed, the file can no longer be deleted, whatever
                // allSigned says.
                holder.deleteButton.setVisibility(View.GONE);
                holder.trainerName.setVisibility(View.VISIBLE);
                holder.trainerCheck.setTag("checked");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis((long) task.getTrainerDate() * 1000L);

                String date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
                String year = date + ", " + cal.get(Calendar.YEAR);

                holder.trainerDate.setText(year);
            }

            //rating
            if (showPerformance && task.getStatus() == 1) {
                holder.ratingView.setVisibility(View.VISIBLE);
                holder.performanceLabel.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.scoreLayout.setVisibility(View.GONE);
                if (task.getPerformance() == null || task.getPerformance().getId() == 0) {
                    holder.ratingView.setText(PelviriaUtils.translateSafe("Not evaluated yet"));
                } else {
                    holder.ratingView.setText(task.getPerformance().getName());
                }
            } else if (task.getStatus() == 1 && !showPerformance) {
                holder.ratingView.setVisibility(View.GONE);
                holder.performanceLabel.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.scoreLayout.setVisibility(View.GONE);
            } else if (task.getStatus() == 2 || task.getStatus() == 3) {
                holder.ratingView.setVisibility(View.GONE);
                holder.performanceLabel.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.scoreLayout.setVisibility(View.VISIBLE);
                // A sequence of -1 means no score yet; for status 3 that reads "Pending", for
                // status 2 "Not Available".
                if (task.getSequence() == -1) { //score not available
                    if(task.getStatus() == 3) {
                        holder.scoreView.setText(PelviriaUtils.translateSafe("Pending"));
                    } else {
                        holder.scoreView.setText(PelviriaUtils.translateSafe("Not Available"));
                    }
                } else {
                    holder.scoreView.setText(Integer.toString(task.getSequence()));
                }
            }

            // Status 0 matches none of the branches above, so its rating, score and divider views
            // are hidden here.
            if(task.getStatus() == 0) {
                holder.ratingView.setVisibility(View.GONE);
                holder.performanceLabel.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.scoreLayout.setVisibility(View.GONE);
            }

            //comment text
            if (task.getComment() != null && task.getComment().length() > 0) {
                holder.commentText.setText(task.getComment());
            } else {
                holder.commentText.setText(PelviriaUtils.translateSafe(canComment ? "Write a comment" : "No comments"));
            }

            return convertView;
        } else {
            // Trainer layout: the trainer signs, rates or scores the trainee's task and edits the
            // comment.
            TrainerViewHolder holder = new TrainerViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.jt_task_trainer_child, null);
                TextView traineeTitle = (TextView) convertView.findViewById(ViewIds.trainee_title);
                TextView trainerTitle = (TextView) convertView.findViewById(ViewIds.trainer_title);
                holder.trainerName = (TextView) convertView.findViewById(ViewIds.trainer_name);
                holder.traineeName = (TextView) convertView.findViewById(ViewIds.trainee_name);
                holder.traineeDate = (TextView) convertView.findViewById(ViewIds.date);
                holder.trainerDate = (TextView) convertView.findViewById(ViewIds.trainer_date);
                holder.trainerCheck = (ImageView) convertView.findViewById(ViewIds.trainer_check);
                holder.traineeCheck = (ImageView) convertView.findViewById(ViewIds.trainee_check);
                holder.performanceLabel = (TextView) convertView.findViewById(ViewIds.performance);
                holder.performanceValue = (TextView) convertView.findViewById(ViewIds.performance_value);
                TextView commentsTitle = (TextView) convertView.findViewById(ViewIds.comments_title);
                holder.performanceSpinner = (Spinner) convertView.findViewById(ViewIds.spinner1);
                holder.commentEdit = (EditText) convertView.findViewById(ViewIds.comment);
                holder.commentEdit.setOnFocusChangeListener(commentFocusListener);
                holder.submitButton = (Button) convertView.findViewById(ViewIds.submit);
                holder.centralLayout = (RelativeLayout) convertView.findViewById(ViewIds.trainer_central);
                holder.scoreEdit = (EditText) convertView.findViewById(ViewIds.score);
                TextView scoreTitle = (TextView) convertView.findViewById(ViewIds.score_title);
                holder.scoreLayout = (RelativeLayout) convertView.findViewById(ViewIds.score_relative);
                holder.scoreButton = (Button) convertView.findViewById(ViewIds.score_button);
                holder.performanceLayout = (RelativeLayout) convertView.findViewById(ViewIds.performance_relative);
                RelativeLayout traineeCentral = (RelativeLayout) convertView.findViewById(ViewIds.trainee_central);
                holder.downloadButton = (Button) convertView.findViewById(ViewIds.download_button);
                holder.downloadButton.setOnClickListener(downloadClickListener);
                convertView.setTag(holder);
            } else {
                holder = (TrainerViewHolder) convertView.getTag();
            }
            // trainerCheckListener reads this group position to find the task.
            holder.centralLayout.setTag(groupPosition);
            holder.centralLayout.setOnClickListener(trainerCheckListener);
            // When a file is attached, the download button takes the place of the trainee check
            // icon.
            holder.traineeCheck.setVisibility(hasFile ? View.INVISIBLE : View.VISIBLE);
            holder.downloadButton.setTag(task);
            holder.downloadButton.setVisibility(hasFile ? View.VISIBLE : View.GONE);
            // The trainee name line is shown only for status 3 tasks.
            holder.traineeName.setVisibility(task.getStatus() == 3 ? View.VISIBLE : View.GONE);
            if (task.getTraineeDate() == 0) { //not signed
                holder.traineeDate.setVisibility(View.VISIBLE);
                holder.traineeDate.setText(PelviriaUtils.translateSafe("Not signed yet"));
                holder.traineeCheck.setImageResource(R.drawable.trainee_pending_phone);
            } else {
                holder.traineeDate.setVisibility(View.VISIBLE);
                holder.traineeCheck.setImageResource(R.drawable.trainee_checked_phone);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis((long) task.getTraineeDate() * 1000L);

                String date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
                String year = date + ", " + cal.get(Calendar.YEAR);

                holder.traineeDate.setText(year);
            }
            // A trainer date of 0 means unsigned, -1 a sign request in flight, -2 an unsign
            // request in flight, and anything else is Unix seconds. For status 3 an unsigned row
            // reads "Pending" with no date line.
            if (task.getTrainerDate() == 0) { //not signed
                if(task.getStatus() == 3) {
                    holder.trainerName.setVisibility(View.VISIBLE);
                    holder.trainerName.setText(PelviriaUtils.translateSafe("Pending"));
                    holder.trainerDate.setVisibility(View.GONE);
                    holder.trainerCheck.setImageResource(R.drawable.trainer_pending_phone);
                }
                else {
                    holder.trainerName.setVisibility(View.GONE);
                    holder.trainerName.setText(task.getTrainerName());
                    holder.trainerDate.setVisibility(View.VISIBLE);
                    holder.trainerDate.setText(PelviriaUtils.translateSafe("Not signed yet"));
                    holder.trainerCheck.setImageResource(R.drawable.trainer_pending_phone);
                }
                holder.trainerCheck.setTag("unchecked");
            } else if (task.getTrainerDate() == -1) {
                holder.trainerName.setVisibility(View.GONE);
                holder.trainerDate.setText(PelviriaUtils.translateSafe("Please wait"));
                holder.trainerCheck.setImageResource(R.drawable.trainer_checked_phone);
                holder.trainerCheck.setTag("wait");
            } else if (task.getTrainerDate() == -2) {
                holder.trainerName.setVisibility(View.GONE);
                holder.trainerDate.setText(PelviriaUtils.translateSafe("Please wait"));
                holder.trainerCheck.setImageResource(R.drawable.trainer_pending_phone);
                holder.trainerCheck.setTag("wait");
            } else {
                holder.trainerName.setVisibility(View.VISIBLE);
                // For status 3 the name slot is left blank here; the status-3 branch below fills
                // it with the pass/fail result.
                holder.trainerName.setText(task.getStatus() == 3 ? "" : task.getTrainerName());
                holder.trainerDate.setVisibility(View.VISIBLE);
                holder.trainerCheck.setImageResource(R.drawable.exam_b_multiple_answers_checked);
                holder.trainerCheck.setTag("checked");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis((long) task.getTrainerDate() * 1000L);

                String date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
                String year = date + ", " + cal.get(Calendar.YEAR);

                holder.trainerDate.setText(year);
            }
            holder.commentEdit.setHint(PelviriaUtils.translateSafe(canComment ? "Write a comment" : "No comments"));
            holder.commentEdit.setTag(groupPosition);
            // setLinkedHtml puts the stored comment into the editable box, replacing whatever a
            // recycled row held.
            PelviriaUtils.setLinkedHtml(holder.commentEdit, task.getComment());

            // commentClickListener finds the comment box, and through it the group position, from
            // this tag.
            holder.submitButton.setTag(holder.commentEdit);
            holder.submitButton.setOnClickListener(commentClickListener);

            //trainer part
            if (task.getStatus() == 1) {
                holder.trainerCheck.setVisibility(View.VISIBLE);
                holder.performanceLayout.setVisibility(View.VISIBLE);
                holder.scoreLayout.setVisibility(View.GONE);
                holder.performanceSpinner.setVisibility(View.VISIBLE);
                holder.performanceLabel.setText(PelviriaUtils.translateSafe("Performance") + ":");
                holder.performanceValue.setVisibility(View.GONE);
                holder.performanceSpinner.setTag(groupPosition);
                holder.performanceSpinner.setAdapter(performanceAdapter);
                holder.performanceSpinner.setSelection(task.getItems().indexOf(task.getPerformance()));
                holder.performanceSpinner.setOnItemSelectedListener(performanceSelectedListener);
            } else if (task.getStatus() == 0) {
                holder.trainerCheck.setVisibility(View.VISIBLE);
                holder.scoreLayout.setVisibility(View.GONE);
                holder.performanceSpinner.setVisibility(View.GONE);
                holder.performanceLayout.setVisibility(View.GONE);
            } else if(task.getStatus() == 3) {
                holder.trainerDate.setVisibility(View.GONE);
                holder.trainerCheck.setVisibility(View.VISIBLE);
                holder.trainerCheck.setImageResource(task.getSequence() == 100 ? R.drawable.trainer_checked_phone : (task.getSequence() == -1 ? R.drawable.trainer_pending_phone : R.drawable.trainer_failed_phone));
                holder.trainerName.setVisibility(View.VISIBLE);
                holder.trainerName.setText(task.getSequence() == 100 ? PelviriaUtils.translateSafe("Passed") : (task.getSequence() == -1 ? PelviriaUtils.translateSafe("Pending") : PelviriaUtils.translateSafe("Failed")));
                holder.performanceLayout.setVisibility(View.VISIBLE);
                holder.scoreLayout.setVisibility(View.GONE);
                holder.performanceSpinner.setVisibility(View.GONE);
                holder.performanceLabel.setText(PelviriaUtils.translateSafe("Score") + ":");
                holder.performanceValue.setVisibility(View.VISIBLE);
                holder.performanceValue.setText(task.getSequence() == 100 ? "100%" : (task.getSequence() == 0 ? "0%" : ""));
            } else {
                holder.trainerCheck.setVisibility(View.VISIBLE);
                holder.performanceLayout.setVisibility(View.GONE);
                holder.scoreLayout.setVisibility(View.VISIBLE);
                holder.scoreEdit.setText(task.getSequence() == -1 ? "" : Integer.toString(task.getSequence()));
                hasScore = !holder.scoreEdit.getText().toString().equals("");
                holder.centralLayout.setClickable(task.getSequence() == -1);
                holder.centralLayout.setAlpha(task.getSequence() == -1 ? 1f : 0.4f);
                // Bundles what the score button, the confirmation dialog and ScoreSaveTask need;
                // it is stored on both the score box and the save button.
                PendingScore pendingScore = new PendingScore();
                pendingScore.position = groupPosition;
                pendingScore.scoreEdit = holder.scoreEdit;
                pendingScore.taskId = task.getId();
                RelativeLayout centralLayout = holder.centralLayout;
                pendingScore.icon = holder.trainerCheck;
                pendingScore.score = task.getSequence();
                holder.scoreEdit.addTextChangedListener(scoreTextWatcher);
                holder.scoreEdit.setTag(pendingScore);
                holder.scoreButton.setTag(pendingScore);
                holder.scoreButton.setOnClickListener(scoreClickListener);
            }

            // For non-status-3 rows: a trainee-confirmed task that is not overdue is locked.
            // Otherwise a status-2 row with a score is locked, and the rest are "unchecked" when
            // the trainer date is 0 or less, which includes the in-flight -1 and -2 values, and
            // "checked" when it is positive.
            if(task.getStatus() != 3) {
                if (task.isTraineeConfirmed()) {
                    if(task.isOverdue()) {
                        if(task.getStatus() == 2) {
                            if(hasScore) {
                                applyLockState(holder.centralLayout, holder.trainerCheck, "locked");
                            } else {
                                applyLockState(holder.centralLayout, holder.trainerCheck, task.getTrainerDate() <= 0 ? "unchecked" : "checked");
                            }
                        } else {
                            applyLockState(holder.centralLayout, holder.trainerCheck, task.getTrainerDate() <= 0 ? "unchecked" : "checked");
                        }
                    } else {
                        applyLockState(holder.centralLayout, holder.trainerCheck, "locked");
                    }
                } else {
                    if(task.getStatus() == 2) {
                        if(hasScore) {
                            applyLockState(holder.centralLayout, holder.trainerCheck, "locked");
                        } else {
                            applyLockState(holder.centralLayout, holder.trainerCheck, task.getTrainerDate() <= 0 ? "unchecked" : "checked");
                        }
                    } else {
                        applyLockState(holder.centralLayout, holder.trainerCheck, task.getTrainerDate() <= 0 ? "unchecked" : "checked");
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Each task has exactly one child row holding all its detail controls.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * One group row per task in the shared list.
     */
    @Override
    public int getGroupCount() {
        return tasks.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        TrainingTask task = tasks.get(groupPosition);
        return null;
    }

    /**
     * Group ids are the positions themselves, which hasStableIds reports as stable.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds a group row from two layouts: an expanded group always gets a freshly inflated
     * selected layout. A collapsed group reuses convertView only when its holder says it came from
     * the unselected layout.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = new GroupViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isExpanded) {
            convertView = inflater.inflate(R.layout.jt_task_row_selected, null);
            holder.letterView = (TextView) convertView.findViewById(ViewIds.parent_letter);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.task_name);
            holder.tickView = (ImageView) convertView.findViewById(ViewIds.tick);
            holder.selected = true;
            convertView.setTag(holder);
        } else {
            if (convertView == null || ((GroupViewHolder) convertView.getTag()).selected) {
                convertView = inflater.inflate(R.layout.jt_task_row_unselected, null);
                holder.letterView = (TextView) convertView.findViewById(ViewIds.parent_letter);
                holder.nameView = (TextView) convertView.findViewById(ViewIds.task_name);
                holder.tickView = (ImageView) convertView.findViewById(ViewIds.tick);
                holder.selected = false;
                convertView.setTag(holder);
            }
        }
        // The holder is read back from the view's tag so that new and reused views are handled
        // alike; the one created at the top is dropped when a view is reused.
        holder = (GroupViewHolder) convertView.getTag();
        // Rows are numbered from 1, so group 0 shows "1".
        holder.letterView.setText(String.valueOf(groupPosition + 1));
        holder.selected = isExpanded;
        PelviriaUtils.setLinkedHtml(holder.nameView, tasks.get(groupPosition).getName());

        // Any non-zero date counts here, so in-flight -1 or -2 values also show the tick. For
        // example, trainee date -1 with trainer date 1700000000 shows it.
        if (tasks.get(groupPosition).getTraineeDate() != 0 && tasks.get(groupPosition).getTrainerDate() != 0) { //signed by both
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            holder.tickView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    /**
     * Only one group type is reported even though two layouts are used, which is why getGroupView
     * checks the holder's selected flag before reusing a row.
     */
    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    /**
     * Stable because ids are positions and child ids are derived from positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Children are not selectable; interaction happens through the buttons and layouts inside the
     * row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Saves a trainer comment and keeps the box in line with the model: success stores the typed
     * text on the task, and any failure puts the task's stored comment back in the box.
     */
    private class CommentSaveTask extends AsyncTask<String, Void, String> {

        private EditText commentEdit;
        private String commentText;

        CommentSaveTask(EditText commentEdit, Button button) {
            super();
            this.commentEdit = commentEdit;
            // Captured at construction, before encoding, so the model stores exactly what the
            // trainer typed.
            commentText = commentEdit.getText().toString();
        }

        @Override
        protected String doInBackground(String... urls) {
            return ApiClient.INSTANCE.get((Activity) context, urls[0], true);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply restores the box from the task's stored comment, just as a rejected or
            // unparsable reply does below.
            if (result == null) {
                commentEdit.setText(tasks.get((int) commentEdit.getTag()).getComment());
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // Only status 0 with data true counts as success; getInt and getBoolean throw
                // JSONException when a key is missing, which takes the restore path.
                if (json.getInt("status") == 0 && json.getBoolean("data")) {
                    tasks.get((int) commentEdit.getTag()).setComment(commentText);
                } else {
                    commentEdit.setText(tasks.get((int) commentEdit.getTag()).getComment());
                }
            } catch (JSONException e) {
                commentEdit.setText(tasks.get((int) commentEdit.getTag()).getComment());
            }
        }
    }

    /**
     * Sends a performance choice and, on success, stores it on the task and refreshes the rows; on
     * any failure the model is left alone, so the next bind shows the old choice again.
     */
    private class PerformanceSetTask extends AsyncTask<String, Void, String> {

        int position;
        PerformanceItem performance;

        PerformanceSetTask(int position, PerformanceItem performance) {
            super();
            this.position = position;
            this.performance = performance;
        }

        @Override
        protected String doInBackground(String... urls) {
            return ApiClient.INSTANCE.get((Activity) context, urls[0], true);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("status") == 0 && json.getBoolean("data")) {
                    tasks.get(position).setPerformance(performance);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
        }
    }

    /**
     * Signs or unsigns a task for whichever side is viewing. Before the request it marks the date
     * as in flight, and after a successful reply it stores the real date or 0 and refreshes.
     */
    private class CheckTaskTask extends AsyncTask<String, Void, String> {

        TextView dateView;
        int position;
        boolean checked;
        String requestUrl;
        /**
         * Set only by the four-argument constructor; when true, "&check=1" in the URL becomes
         * "&check=true" before sending.
         */
        boolean useBooleanParam;

        CheckTaskTask(TextView dateView, int position, boolean checked) {
            super();
            this.dateView = dateView;
            this.position = position;
            this.checked = checked;
            useBooleanParam = false;
        }

        CheckTaskTask(TextView dateView, int position, boolean checked, boolean useBooleanParam) {
            super();
            this.dateView = dateView;
            this.position = position;
            this.checked = checked;
            this.useBooleanParam = true;
        }

        @Override
        protected String doInBackground(String... urls) {
            requestUrl = urls[0];
            if (useBooleanParam) {
                // Only the sign value is rewritten; an unsign URL with "&check=0" is sent
                // unchanged.
                requestUrl = requestUrl.replace("&check=1", "&check=true");
            }
            return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), requestUrl, true);
        }

        @Override
        protected void onPostExecute(String result) {
            // On a null, rejected or unparsable reply the -1 or -2 marker set in onPreExecute
            // stays on the task.
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("status") == 0 && json.getBoolean("data")) {
                    // Success stores the current time in Unix seconds as the date; for the trainer
                    // side the signer's name comes from the stored "name" preference.
                    if (checked) {
                        Calendar cal = Calendar.getInstance();
                        String date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
                        String year = date + ", " + cal.get(Calendar.YEAR);
                        dateView.setText(year);
                        if (isTrainee) {
                            tasks.get(position).setTraineeDate(System.currentTimeMillis() / 1000L);
                        } else {
                            tasks.get(position).setTrainerDate(System.currentTimeMillis() / 1000L);
                            tasks.get(position).setTrainerName(prefs.getString("name", ""));
                        }
                    } else {
                        // After an unsign the label reads "Not Available" and the date goes back
                        // to 0, which getChildView shows as unsigned.
                        dateView.setText(PelviriaUtils.translateSafe("Not Available"));
                        if (isTrainee) {
                            tasks.get(position).setTraineeDate(0);
                        } else {
                            tasks.get(position).setTrainerDate(0);
                        }
                    }
                    // A trainer request that leaves every task signed, or an unsign with nothing
                    // else in flight, reloads the whole task list through the activity.
                    if (!isTrainee && canSubmitAll(checked)) {
                        activity.loadTasks(activity.member);
                    }
                    // Recomputed before the refresh so trainee lock icons and delete buttons
                    // reflect the new dates.
                    allSigned = isAllSigned();
                    self.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                cancel(true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // -1 marks a pending check request, -2 a pending uncheck request
            if (checked) {
                if (isTrainee) {
                    tasks.get(position).setTraineeDate(-1);
                } else {
                    tasks.get(position).setTrainerDate(-1);
                }
            } else {
                if (isTrainee) {
                    tasks.get(position).setTraineeDate(-2);
                } else {
                    tasks.get(position).setTrainerDate(-2);
                }
            }
        }
    }

    /**
     * Saves a trainer score. Built from a score box and button, it disables the button during the
     * request and restores the box on failure; built from a PendingScore (dialog paths), it skips
     * all view updates because scoreEdit is null.
     */
    private class ScoreSaveTask extends AsyncTask<String, Void, String> {

        EditText scoreEdit;
        PendingScore pendingScore;
        Button saveButton;

        ScoreSaveTask(EditText scoreEdit, Button button) {
            super();
            this.scoreEdit = scoreEdit;
            saveButton = button;
            // The PendingScore comes from the score box's tag, which getChildView sets.
            pendingScore = (PendingScore) scoreEdit.getTag();
        }

        ScoreSaveTask(PendingScore pendingScore) {
            this.pendingScore = pendingScore;
        }

        @Override
        protected String doInBackground(String... urls) {
            return ApiClient.INSTANCE.get((Activity) context, urls[0], true);
        }

        @Override
        protected void onPostExecute(String result) {
            // The click listener removed in onPreExecute is reattached on every outcome.
            if (scoreEdit != null) {
                saveButton.setOnClickListener(scoreClickListener);
            }
            if (result == null) {
                if (scoreEdit != null) {
                    // On failure the box gets the task's stored sequence. For an unscored task
                    // that is "-1", which the score watcher clears, leaving the box empty.
                    scoreEdit.setText(String.valueOf(tasks.get(pendingScore.position).getSequence()));
                }
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("status") == 0 && json.getBoolean("data")) { //if the query has been executed successfully
                    if (scoreEdit != null) {
                        saveButton.setBackgroundResource(R.drawable.post_comment_button);
                    }
                    // On success the whole task list is reloaded from the activity instead of
                    // patching the one task locally.
                    activity.loadTasks(activity.member);
                } else if (scoreEdit != null) { //reset the edit to original
                    scoreEdit.setText(String.valueOf(tasks.get(pendingScore.position).getSequence()));
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
                if (scoreEdit != null) {
                    scoreEdit.setText(String.valueOf(tasks.get(pendingScore.position).getSequence()));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (scoreEdit != null) {
                // The grey background and the removed listener stop a second save while this one
                // runs.
                saveButton.setBackgroundResource(R.drawable.grey_button);
                saveButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Decides whether a finished trainer check or uncheck should reload the task list. A check
     * qualifies only when every task has a positive trainer date; for example, dates [t, t, 0]
     * give false. An uncheck qualifies unless some task is still in flight at -1 or -2, and a
     * trainee result is true.
     */
    private boolean canSubmitAll(boolean checked) {
        if (checked) {
            if (!isTrainee) {
                for (TrainingTask task : tasks) {
                    if (task.getTrainerDate() <= 0) {
                        return false;
                    }
                }
            }
        } else {
            if (!isTrainee) {
                int signed = 0;
                for (TrainingTask task : tasks) {
                    if (task.getTrainerDate() == -1 || task.getTrainerDate() == -2) {
                        return false;
                    } else if (task.getTrainerDate() == 0) {
                        signed++;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Receives the answers of the two confirmation dialogs. "submitDialog" comes from the
     * trainee's final sign-off; "errorDialog" comes from confirmSignOff, whose stored URL may be a
     * set_score or a check_task request and is replayed through ScoreSaveTask in both cases.
     */
    @Override
    public void onAlertButtonClicked(String requestId, boolean yes, Serializable serializable) {
        switch (requestId) {
            case "submitDialog":
                if (yes) {
                    resendPendingCheck();
                } else {
                    // Declining only puts back the pending image; the request held in the pending
                    // fields is not sent.
                    resetPendingIcon();
                }
                break;
            case "errorDialog":
                if (yes) {
                    new ScoreSaveTask((PendingScore) serializable).execute(pendingUrl);
                } else {
                    pendingChecked = false;
                    // Cancelling the final trainer sign-off tags the icon "unchecked", so the next
                    // tap starts a fresh sign.
                    pendingIcon.setImageResource(R.drawable.trainer_pending_phone);
                    pendingIcon.setTag("unchecked");
                }
        }
    }

    /**
     * Changes only the image of the held icon.
     */
    private void resetPendingIcon() {
        pendingIcon.setImageResource(R.drawable.trainer_pending_phone);
    }

    /**
     * Stores the row's position, URL and icon in the adapter's pending fields, then asks for
     * confirmation under the id "errorDialog", which onAlertButtonClicked matches. Any exception
     * while building or showing the dialog is logged and no dialog appears.
     */
    private void confirmSignOff(PendingScore pendingScore) {
        try {
            pendingPosition = pendingScore.position;
            pendingUrl = pendingScore.url;
            pendingIcon = pendingScore.icon;

            AlertDialogFragment.Builder alertDialogBuilder = new AlertDialogFragment.Builder();
            alertDialogBuilder.setId("errorDialog");
            alertDialogBuilder.setMessage(PelviriaUtils.translateSafe("You are about to sign and complete the On the Job Training assessment of this member. Are you sure?"));
            alertDialogBuilder.setOkText(PelviriaUtils.translateSafe("OK"));
            alertDialogBuilder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
            alertDialogBuilder.build().show(((PelviriaActivity) context).getSupportFragmentManager(), "errorDialog");
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Lets the trainer pick pass or fail for a status-3 task and sends it as score 100 or 0. When
     * this is the last task needing a trainer signature, the pick goes through confirmSignOff
     * first.
     */
    private void showPerformanceDialog(PendingScore pendingScore) {
        // Preselects from the current score: -1 selects nothing (-1), 0 selects "Fail" (index 1),
        // and any other score, such as 100, selects "Pass" (index 0).
        int checkedItem = pendingScore.score != -1 ? (pendingScore.score == 0 ? 1 : 0) : -1;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyleNoTitleBackground);
        builder.setCancelable(false);

        builder.setTitle(PelviriaUtils.translateSafe("Performance"));
        builder.setSingleChoiceItems(new String[]{PelviriaUtils.translateSafe("Pass"), PelviriaUtils.translateSafe("Fail")}, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
            }
        });
        // Copied into a variable the inner listener can capture.
        int finalCheckedItem1 = checkedItem;
        builder.setPositiveButton(PelviriaUtils.translateSafe("OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // With no item chosen the list reports -1, which the next line treats as pass
                // because only index 1 means fail.
                int position = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();
                String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=set_score&score=" + (position != 1 ? 100 : 0) + "&page=course_card&task_id=" + pendingScore.taskId + "&user_id=" + user.getId();
                if (!needsOtherSigning(tasks, pendingScore.position)) {
                    pendingScore.url = url;
                    confirmSignOff(pendingScore);
                } else {
                    // Picking the answer that is already stored sends no request.
                    if (finalCheckedItem1 == position) { //select current, do nothing
                        return;
                    }
                    // The new score is stored on the PendingScore before the request; on success
                    // ScoreSaveTask reloads the tasks.
                    pendingScore.score = position == 1 ? 0 : 100;
                    new ScoreSaveTask(pendingScore).execute(url);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(PelviriaUtils.translateSafe("Cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Handles taps on the trainee's sign area. Only "checked" and "unchecked" icon tags act, and
     * the icon flips at once before the request. Unsigning is refused when every task is already
     * signed, and a sign that would complete the set goes through submitDialog first.
     */
    private OnClickListener traineeCheckListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "course card", "job training", "trainee check");
            RelativeLayout relativeLayout = (RelativeLayout) view;
            final int position = (int) view.getTag();
            ImageView check = (ImageView) relativeLayout.findViewById(ViewIds.trainee_check);
            TextView dateView = (TextView) relativeLayout.findViewById(ViewIds.date);
            String taskId = Integer.toString(tasks.get((int) relativeLayout.getTag()).getId());
            // Trainee requests identify the user by the stored "userid", not by the user record.
            String userId = prefs.getString("userid", "");
            boolean checked = false;
            if (check.getTag().equals("checked")) {
                check.setImageResource(R.drawable.trainer_pending_phone);
                check.setTag("unchecked");
                checked = false;
            } else if (check.getTag().equals("unchecked")) {
                check.setImageResource(R.drawable.trainer_checked_phone);
                check.setTag("checked");
                checked = true;
            } else {
                // Tags such as "wait" or "locked" make the tap do nothing.
                return;
            }
            boolean shouldCheckAll = false;
            // Unsigning is allowed only while some task still has a trainee date of 0; once every
            // task is signed, a message is shown and no request is sent.
            if (!checked) {
                for (TrainingTask task : tasks) {
                    if (task.getTraineeDate() == 0) {
                        shouldCheckAll = true;
                        break;
                    }
                }
                if (!shouldCheckAll) {
                    String message = "You can't make any changes, you've already signed the training.";
                    AlertDialogFragment.Builder alertDialogBuilder = new AlertDialogFragment.Builder();
                    alertDialogBuilder.setId("PelviriaAlertDialogFragment");
                    alertDialogBuilder.setMessage(PelviriaUtils.translateSafe(message));
                    alertDialogBuilder.setOkText(PelviriaUtils.translateSafe("OK"));
                    DialogFragment alertDialogFragment = alertDialogBuilder.build();
                    alertDialogFragment.show(((PelviriaActivity) context).getSupportFragmentManager(), "PelviriaAlertDialogFragment");
                    alertDialogFragment.setCancelable(true);
                    return;
                }
            } else {
                // Counts the other tasks that are signed or have a sign request in flight (-1).
                // shouldCheckAll ends up true only when some other task is still unsigned. For
                // example, with 4 tasks and 3 others signed, finished is 3, which equals size - 1,
                // so the sign is the last one and goes through submitDialog; a single-task list
                // also does.
                int finished = 0;
                for (TrainingTask task : tasks) {
                    if (task.getId() != tasks.get((int) relativeLayout.getTag()).getId() && (task.getTraineeDate() > 0 || task.getTraineeDate() == -1)) {
                        finished++;
                    }
                }
                shouldCheckAll = tasks.size() != 1 && finished != tasks.size() - 1;
            }
            // type=1 marks a trainee check; check is 1 to sign and 0 to unsign.
            String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=check_task&page=course_card&check=" + (checked ? 1 : 0) + "&user_id=" + userId + "&task_id=" + taskId + "&type=1";
            if (!shouldCheckAll) {
                // The pending fields let onAlertButtonClicked send this exact request if the
                // trainee confirms.
                JobTrainingTaskAdapter.this.dateView = dateView;
                pendingPosition = position;
                pendingChecked = true;
                pendingUrl = url;
                pendingIcon = check;
                AlertDialogFragment.Builder alertDialogBuilder = new AlertDialogFragment.Builder();
                alertDialogBuilder.setId("submitDialog");
                alertDialogBuilder.setMessage(PelviriaUtils.translateSafe("By signing all of your tasks, you won't be able to make any changes. Are you sure?"));
                alertDialogBuilder.setOkText(PelviriaUtils.translateSafe("OK"));
                alertDialogBuilder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                DialogFragment alertDialogFragment = alertDialogBuilder.build();
                alertDialogFragment.show(((PelviriaActivity) context).getSupportFragmentManager(), "submitDialog");
            } else {
                // Sends directly with the four-argument constructor, so a sign goes out as
                // check=true.
                new CheckTaskTask(dateView, position, checked, true).execute(url);
            }
        }
    };

    /**
     * Uses the three-argument constructor, so the held URL's check=1 is sent unchanged, unlike the
     * direct path.
     */
    private void resendPendingCheck() {
        new CheckTaskTask(dateView, pendingPosition, pendingChecked).execute(pendingUrl);
    }

    /**
     * Handles taps on the trainer's sign area. A scored status-2 task ignores taps, a status-3
     * task opens the pass/fail dialog, and other tasks toggle the trainer signature through
     * check_task with type=2 for the trainee in user.
     */
    private OnClickListener trainerCheckListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            int taskStatus = tasks.get((int) relativeLayout.getTag()).getStatus();
            int taskSequence = tasks.get((int) relativeLayout.getTag()).getSequence();
            // A status-2 task with a score can't be signed or unsigned from here.
            if (taskStatus == 2 && taskSequence != -1) {
                return;
            }
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "course card", "job training",!(taskStatus == 3) ? "trainer check" : "trainer pass fail");
            final int position = (int) view.getTag();
            ImageView check = (ImageView) relativeLayout.findViewById(ViewIds.trainer_check);
            TextView dateView = (TextView) relativeLayout.findViewById(ViewIds.trainer_date);
            String taskId = Integer.toString(tasks.get((int) relativeLayout.getTag()).getId());
            if(taskStatus == 3) {
                PendingScore pendingScore = new PendingScore();
                pendingScore.taskId = tasks.get((int) relativeLayout.getTag()).getId();
                pendingScore.score = taskSequence;
                pendingScore.icon = check;
                pendingScore.position = (int) relativeLayout.getTag();
                showPerformanceDialog(pendingScore);
            } else {
                String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=check_task&page=course_card&user_id=" + user.getId() + "&task_id=" + taskId + "&type=2";
                // Unsigning is sent at once; signing the last task that lacks a trainer signature
                // goes through confirmSignOff. On confirmation that check_task URL is replayed
                // through ScoreSaveTask, which reloads the tasks on success.
                if (check.getTag().equals("checked")) {
                    check.setImageResource(R.drawable.trainer_pending_phone);
                    check.setTag("unchecked");
                    url += "&check=0";
                    new CheckTaskTask(dateView, position, false, true).execute(url);
                } else if (check.getTag().equals("unchecked")) {
                    check.setImageResource(R.drawable.trainer_checked_phone);
                    check.setTag("checked");
                    url += "&check=1";
                    if (!needsOtherSigning(tasks, (int) relativeLayout.getTag())) {
                        PendingScore pendingScore = new PendingScore();
                        pendingScore.position = position;
                        pendingScore.url = url;
                        pendingScore.icon = check;
                        confirmSignOff(pendingScore);
                    } else {
                        new CheckTaskTask(dateView, position, true, true).execute(url);
                    }
                }
            }
        }
    };

    /**
     * Replaces the shared task list, for example after the activity reloads it. Progress entries
     * are dropped for tasks that now have a file, since their upload has finished.
     */
    void updateTasks(ArrayList<TrainingTask> tasks) {
        this.tasks = tasks;
        for (TrainingTask task : tasks) {
            if (!TextUtils.isEmpty(task.getFileName()) && !task.getFileName().equals("null") && progressMap.indexOfKey(task.getId()) > -1) {
                progressMap.delete(task.getId());
            }
        }
        allSigned = isAllSigned();
        notifyDataSetChanged();
    }

    /**
     * For the trainee, true when no task has a trainee date of 0; in-flight -1 and -2 count as
     * signed, and an empty list gives true. For a trainer it is false.
     */
    boolean isAllSigned() {
        if (isTrainee) {
            allSigned = true;
            for (TrainingTask task : tasks) {
                if (task.getTraineeDate() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Counts the other tasks that are trainer-signed or have a sign request in flight (-1). It
     * returns false when this task is the only one left, which is when the caller asks for
     * confirmation. For example, with 5 tasks and 4 others signed, 4 equals size - 1, so the
     * result is false; a single-task list also gives false.
     */
    private boolean needsOtherSigning(ArrayList<TrainingTask> tasks, int position) {
        int signed = 0;
        for (TrainingTask task : tasks) {
            if (task.getId() != tasks.get(position).getId() && (task.getTrainerDate() > 0 || task.getTrainerDate() == -1)) {
                signed++;
            }
        }
        return tasks.size() != 1 && signed != tasks.size() - 1;
    }

    /**
     * Called by the host during uploads: a progress of -1 removes the task's entry, which hides
     * the bar, and any other value is stored and shown on the next bind.
     */
    void setUploadProgress(int taskId, int progress) {
        if (progress == -1) {
            if (progressMap.indexOfKey(taskId) > -1) {
                progressMap.delete(taskId);
            }
        } else {
            progressMap.put(taskId, progress);
        }
        notifyDataSetChanged();
    }

    /**
     * "locked" dims the area to 40% and makes it unclickable. The tag written to the icon is what
     * the check listeners compare against "checked" and "unchecked".
     */
    private void applyLockState(RelativeLayout layout, ImageView icon, String lock) {
        layout.setAlpha(lock.equals("locked") ? 0.4f : 1f);
        layout.setClickable(!lock.equals("locked"));
        icon.setTag(lock);
    }

    /**
     * Views of the trainee detail layout, looked up once and kept as the row's tag.
     */
    private class TraineeViewHolder {

        TextView traineeLabel;
        TextView trainerLabel;
        ImageView traineeCheck;
        ImageView trainerCheck;
        TextView trainerName;
        TextView traineeDate;
        TextView trainerDate;
        TextView performanceLabel;
        TextView ratingView;
        TextView commentsLabel;
        TextView commentText;
        RelativeLayout traineeCentral;
        RelativeLayout scoreLayout;
        TextView scoreLabel;
        TextView scoreView;
        View lineView;
        Button downloadButton;
        Button uploadButton;
        ImageButton deleteButton;
        ProgressBar uploadBar;
        FrameLayout uploadContainer;
    }

    /**
     * Views of the trainer detail layout, looked up once and kept as the row's tag.
     */
    private class TrainerViewHolder {

        TextView trainerName;
        TextView traineeName;
        TextView trainerDate;
        TextView traineeDate;
        ImageView traineeCheck;
        ImageView trainerCheck;
        TextView performanceLabel;
        TextView performanceValue;
        Spinner performanceSpinner;
        EditText commentEdit;
        Button submitButton;
        RelativeLayout centralLayout;
        EditText scoreEdit;
        RelativeLayout scoreLayout;
        RelativeLayout performanceLayout;
        Button scoreButton;
        Button downloadButton;
    }

    /**
     * Views of a group row; selected records which of the two group layouts the view was inflated
     * from.
     */
    private class GroupViewHolder {

        ImageView tickView;
        TextView letterView;
        TextView nameView;
        /**
         * Lets getGroupView avoid reusing a selected-layout view for a collapsed group.
         */
        boolean selected;
    }

    /**
     * Carries one score or final sign-off action between a row, the confirmation dialogs and
     * ScoreSaveTask.
     */
    private class PendingScore implements Serializable {

        /**
         * Group position of the task.
         */
        int position;
        int taskId;
        /**
         * Current sequence value of the task, where -1 means no score yet.
         */
        int score;
        EditText scoreEdit;
        ImageView icon;
        /**
         * Request to replay once the trainer confirms in the errorDialog.
         */
        String url;
    }

    /**
     * Must be implemented by the activity that builds the adapter; the constructors throw
     * ClassCastException otherwise. It receives the file actions for a task.
     */
    public interface TaskActionListener {
        void onDownloadTask(TrainingTask task);

        void onUploadTask(TrainingTask task);

        void onDeleteTask(TrainingTask task);
    }
}
