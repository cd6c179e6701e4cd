/*
 * Binds a list of TrainingTask objects to expandable RecyclerView rows for a trainer. Each row
 * shows a header status, a description, assignment, revised and evaluation files, an answer, a
 * comment, the trainee signature, time fields, and either a score, a performance choice or
 * pass/fail ribbons. onBindViewHolder resets each recycled row, stores the row index in the
 * holder, and then calls the bind helpers in a fixed order. The shared listener fields read the
 * holder or task back from view tags, write user edits into the shared tasks list, and report
 * actions to the TaskActionListener. The public update and clear methods apply action results to
 * the task at a position and rebind through notifyDataSetChanged, while readOnly and the trainer
 * sign-off flag decide whether each section is editable or plain text.
 */
package core.pelviria.job_training_new;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.profile.TextSpinnerAdapter;
import core.pelviria.utils.NumberRangeFilter;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainerTaskAdapter extends RecyclerView.Adapter<TrainerTaskAdapter.TaskViewHolder> {

    /**
     * Used to inflate rows and to read colours and drawables. It also supplies translated strings
     * and the input method service that the listeners use to hide the keyboard.
     */
    private Context context;
    /**
     * The list passed in is kept by reference, and its elements are changed in place by the
     * listeners and the update methods. Listeners index it with holder.position. The update
     * methods index it with the position carried by their event.
     */
    private List<TrainingTask> tasks;

    /**
     * Receives every user action from the rows. Most listeners check it for null and then do
     * nothing, but the download listeners call it directly.
     */
    private TaskActionListener callback;

    /**
     * The entries offered by the performance spinner, in the same order as the spinner positions.
     * onItemSelected indexes this list with the selected position. bindPerformance finds a saved
     * entry with indexOf on a new PerformanceRecord, so that match depends on how
     * PerformanceRecord defines equality.
     */
    private List<PerformanceRecord> scoreOptions;
    /**
     * When true, every section is shown the way it is after trainer sign-off: plain text, no
     * editors and no upload or sign-off controls. It still honours each section's own enabled
     * flag.
     */
    private boolean readOnly;

    /**
     * Stores its arguments without copying, so the caller and the adapter share the same tasks and
     * scoreOptions lists.
     */
    public TrainerTaskAdapter(Context context, List<TrainingTask> tasks, List<PerformanceRecord> scoreOptions, boolean readOnly, TaskActionListener callback) {
        this.context = context;
        this.tasks = tasks;
        this.callback = callback;
        this.scoreOptions = scoreOptions;
        this.readOnly = readOnly;
    }

    /**
     * Runs when the header status container is tapped. It asks the callback to flip the trainer
     * sign-off, passing the opposite of the current flag and -1 as the performance value.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                // Marks the task as expanded while its body is open. The rebind that follows the
                // sign-off result collapses every body, and onBindViewHolder reopens only rows
                // whose task is expanded.
                if (holder.body.getVisibility() == View.VISIBLE) {
                    tasks.get(holder.position).setExpanded(true);
                }

                // For a task that requires time, sign-off is allowed only when the time field
                // holds a valid value. Removing an existing sign-off is always allowed. Example:
                // not signed off with "1:30" calls onCompleteTask(task, true, -1, pos). With an
                // empty field it calls onTimeSpentRequired instead.
                if (tasks.get(holder.position).isTimeRequired()) {
                    // timeInvalid is kept up to date by saveTaskTime on every edit of
                    // taskTimeEdit. The extra empty check covers a holder whose flag has not been
                    // set yet.
                    if ((holder.timeInvalid != true && !holder.taskTimeEdit.getText().toString().isEmpty()) || tasks.get(holder.position).getCompletion().isTrainerSignedOff()) {
                        callback.onCompleteTask(tasks.get(holder.position), !tasks.get(holder.position).getCompletion().isTrainerSignedOff(), -1, holder.position);
                    } else {
                        callback.onTimeSpentRequired();

                    }

                } else {
                    callback.onCompleteTask(tasks.get(holder.position), !tasks.get(holder.position).getCompletion().isTrainerSignedOff(), -1, holder.position);
                }
            }
        }
    };

    /**
     * Copies the comment box into the task, hides the soft keyboard and then reports the save. The
     * copy comes first, so the callback sees the final text even if no text-change event has
     * stored it yet.
     */
    private View.OnClickListener saveCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (holder != null && callback != null) {
                tasks.get(holder.position).getComment().setText(holder.commentEdit.getText().toString());
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                callback.onSaveComment(tasks.get(holder.position), holder.position);
            }
        }
    };

    /**
     * The Send button starts disabled in bindComment and is enabled the first time the comment box
     * gains focus. Losing focus does not disable it again.
     */
    private View.OnFocusChangeListener commentFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                if (holder != null) {
                    holder.postButton.setEnabled(true);
                }
            }

        }
    };

    /**
     * The tag here is the TrainingTask, set in bindInstructions, not a holder. The instruction URL
     * and name are passed to the callback unchanged.
     */
    private View.OnClickListener instructionDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (task != null) {
                callback.onDownloadFile(task.getInstruction().getUrl(), task.getInstruction().getName(), null);
            }
        }
    };

    /**
     * The tag is the TrainingTask set by bindAssignment. Unlike the revised and evaluation
     * download listeners, this one passes the URL and name without stripping characters.
     */
    private View.OnClickListener assignmentDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            TrainingTask task = (TrainingTask) v.getTag();
            if (task != null) {

                callback.onDownloadFile(task.getAssignment().getUrl(), task.getAssignment().getName(), null);
            }

        }
    };

    /**
     * A single listener instance is shared by every row's spinner. Each holder records the
     * position its bind selected, and an onItemSelected for that position is not passed to the
     * callback.
     */
    private AdapterView.OnItemSelectedListener performanceSpinnerListener = new AdapterView.OnItemSelectedListener() {


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TaskViewHolder holder = (TaskViewHolder) parent.getTag();
            if (callback != null && holder != null) {
                // Skipping the position set by the bind keeps the programmatic selection from
                // being reported as a user choice.
                if (position != holder.performancePosition) {
                    holder.performancePosition = position;
                    tasks.get(holder.position).setPerformanceId(scoreOptions.get(position).getId());
                    tasks.get(holder.position).setPerformanceName(scoreOptions.get(position).getName());

                    callback.onPerformanceSelected(scoreOptions.get(position), tasks.get(holder.position));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Keeps scoreEdit in step with the bar during every change. The score is reported to the
     * callback only when a touch drag ends.
     */
    private SeekBar.OnSeekBarChangeListener scoreBarListener = new SeekBar.OnSeekBarChangeListener() {
        // One listener instance serves every row, so this field holds the last progress from
        // whichever bar changed most recently.
        int progress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser) {
            progress = progressChanged;
            TaskViewHolder holder = (TaskViewHolder) seekBar.getTag();
            if (holder != null) {
                // This also runs for setProgress calls made by bindScore and by the two score
                // editors, so the text box follows the bar whatever moved it.
                holder.scoreEdit.setText(String.valueOf(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TaskViewHolder holder = (TaskViewHolder) seekBar.getTag();
            if (callback != null && holder != null) {
                // The callback runs before setScore, so it still sees the task's previous score.
                // The reported text is the bar value, which can only be in 0..100 once bindScore
                // has set the max.
                callback.onScoreChanged(String.valueOf(seekBar.getProgress()), tasks.get(holder.position));
                tasks.get(holder.position).setScore(seekBar.getProgress());
            }

        }
    };

    /**
     * Handles the keyboard Done action on scoreEdit. An empty box is sent as an empty string with
     * progress 0. Otherwise the text is parsed and capped at 100 for the bar and the task, while
     * the callback gets the raw text. Example: "85" sets the bar to 85 and the task score to 85.
     */
    private TextView.OnEditorActionListener scoreEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                if (holder != null && callback != null) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    int progress = 0;
                    String score = "";
                    if (((EditText) v).getText().toString().isEmpty()) {
                        score = "";
                        progress = 0;
                    } else {
                        score = ((EditText) v).getText().toString();
                        progress = Integer.parseInt(((EditText) v).getText().toString());
                    }

                    if (progress > 100) {
                        progress = 100;
                    }
                    callback.onScoreChanged(score, tasks.get(holder.position));
                    holder.scoreBar.setProgress(progress);
                    tasks.get(holder.position).setScore(progress);
                    // Moving focus to the layout, if it can take focus, takes focus off scoreEdit.
                    // That also runs scoreFocusListener's lost-focus path for the same value.
                    holder.performanceScoreLayout.requestFocus();
                }

                // Returning true consumes Done so the default editor handling does not run. Every
                // other action returns false and is left to the framework.
                return true;
            }
            return false;
        }
    };

    /**
     * Attached to both scoreEdit and scoreBar, so it runs when either view loses focus. The
     * value is always read from scoreEdit, whichever view lost focus.
     */
    private View.OnFocusChangeListener scoreFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the lost-focus event is handled. Gaining focus does nothing, so tapping into
            // the box does not report a score.
            if (!hasFocus) {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                if (holder != null && callback != null) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    // The steps match scoreEditorListener: empty text becomes an empty score and
                    // progress 0, and a parsed value above 100 is capped. Example: "40" gives bar
                    // 40, task score 40 and callback text "40".
                    int progress = 0;
                    String score = "";
                    if (holder.scoreEdit.getText().toString().isEmpty()) {
                        score = "";
                        progress = 0;
                    } else {
                        score = holder.scoreEdit.getText().toString();
                        progress = Integer.parseInt(holder.scoreEdit.getText().toString());
                    }

                    if (progress > 100) {
                        progress = 100;
                    }
                    callback.onScoreChanged(score, tasks.get(holder.position));
                    holder.scoreBar.setProgress(progress);
                    tasks.get(holder.position).setScore(progress);
                    // Writes back the text as it was read, not the capped number, so an empty box
                    // stays empty while the bar shows 0.
                    holder.scoreEdit.setText(String.valueOf(score));
                    holder.performanceScoreLayout.requestFocus();
                }

            }
        }
    };

    /**
     * Requests an upload of a revised file, then swaps the upload button for a progress bar. The
     * bar stays until a later rebind, such as after updateRevised or clearRevised, because
     * bindRevised and hideProgress hide it again.
     */
    private View.OnClickListener uploadRevisedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                callback.onUploadRevised(tasks.get(holder.position), holder.position);
                holder.uploadProgress.setVisibility(View.VISIBLE);
                holder.revisedUploadLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tapping the revised file info asks the callback to open the file. Nothing in the row changes
     * here.
     */
    private View.OnClickListener replaceRevisedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                callback.onOpenRevised(tasks.get(holder.position), holder.position);
            }
        }
    };

    /**
     * Requests a replacement upload. The file info is made INVISIBLE rather than GONE, so the row
     * keeps its space while the change progress bar shows.
     */
    private View.OnClickListener changeRevisedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                callback.onUploadRevised(tasks.get(holder.position), holder.position);
                holder.changeProgress.setVisibility(View.VISIBLE);
                holder.revisedFileInfo.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Backslashes are removed from the URL, and apostrophes and backslashes from the name, before
     * the download is requested. Example: the name it\'s.pdf becomes its.pdf.
     */
    private View.OnClickListener downloadRevisedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (task != null) {
                callback.onDownloadFile(task.getRevisedAssignment().getUrl().replace("\\", ""), task.getRevisedAssignment().getName().replace("'", "").replace("\\", ""), null);
            }
        }
    };

    /**
     * Works like uploadRevisedListener, but for the evaluation document and its own progress bar
     * and upload layout. bindEvaluation hides that bar again on the next bind.
     */
    private View.OnClickListener uploadEvaluationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                callback.onUploadEvaluation(tasks.get(holder.position), holder.position);
                holder.evaluationUploadProgress.setVisibility(View.VISIBLE);
                holder.evaluationUploadLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tapping the evaluation file info asks the callback to open the evaluation for that row.
     */
    private View.OnClickListener changeEvaluationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                callback.onOpenEvaluation(tasks.get(holder.position), holder.position);
            }
        }
    };

    /**
     * Requests a replacement evaluation upload. The file info is made INVISIBLE while the change
     * progress bar shows.
     */
    private View.OnClickListener changeEvaluationUploadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                callback.onUploadEvaluation(tasks.get(holder.position), holder.position);
                holder.evaluationChangeProgress.setVisibility(View.VISIBLE);
                holder.evaluationFileInfo.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Applies the same character stripping to the evaluation URL and name as
     * downloadRevisedListener does for the revised file.
     */
    private View.OnClickListener downloadEvaluationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (task != null) {
                callback.onDownloadFile(task.getEvaluation().getUrl().replace("\\", ""), task.getEvaluation().getName().replace("'", "").replace("\\", ""), null);
            }
        }
    };

    /**
     * Sends performance 100. With no score (-1) or an existing pass (100), it requests the
     * opposite of the current sign-off state. With an existing fail (0), it keeps the current flag
     * and only changes the result. Example: an unsigned task with score -1 calls
     * onCompleteTask(task, true, 100, pos). Scores from 1 to 99 do nothing.
     */
    private View.OnClickListener passListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                if (tasks.get(holder.position).getScore() == 100 || tasks.get(holder.position).getScore() == -1) {
                    callback.onCompleteTask(tasks.get(holder.position), !tasks.get(holder.position).getCompletion().isTrainerSignedOff(), 100, holder.position);
                } else if (tasks.get(holder.position).getScore() == 0) {
                    callback.onCompleteTask(tasks.get(holder.position), tasks.get(holder.position).getCompletion().isTrainerSignedOff(), 100, holder.position);
                }
            }
        }
    };

    /**
     * Mirrors passListener with performance 0. Score -1 or 0 flips the sign-off flag, and score
     * 100 keeps the flag while switching to fail. Example: a score of 100 that is not signed off
     * calls onCompleteTask(task, false, 0, pos).
     */
    private View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskViewHolder holder = (TaskViewHolder) v.getTag();
            if (callback != null && holder != null) {
                if (tasks.get(holder.position).getScore() == 0 || tasks.get(holder.position).getScore() == -1) {
                    callback.onCompleteTask(tasks.get(holder.position), !tasks.get(holder.position).getCompletion().isTrainerSignedOff(), 0, holder.position);
                } else if (tasks.get(holder.position).getScore() == 100) {
                    callback.onCompleteTask(tasks.get(holder.position), tasks.get(holder.position).getCompletion().isTrainerSignedOff(), 0, holder.position);
                }
            }
        }
    };

    /**
     * Attached to the row body so that a tap on empty body space dismisses the soft keyboard.
     */
    private View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    };


    /**
     * Hides both revised-file progress bars. It is called at the end of every bind. The evaluation
     * progress bars are reset in bindEvaluation instead.
     */
    public void hideProgress(final TaskViewHolder holder) {
        holder.uploadProgress.setVisibility(View.GONE);
        holder.changeProgress.setVisibility(View.GONE);
    }

    /**
     * The tag is the TrainingTask set in bindSign. The "sign" event is tracked on every tap, even
     * when the callback or the tag is null.
     */
    private View.OnClickListener signNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (callback != null && task != null) {
                callback.onSign(task);
            }
            PelviriaUtils.trackEvent("sign");
        }
    };

    /**
     * Used once the trainee has a signature, to show it. The "view" event is tracked on every tap.
     */
    private View.OnClickListener viewSignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingTask task = (TrainingTask) v.getTag();
            if (callback != null && task != null) {

                callback.onViewSignature(task);
            }
            PelviriaUtils.trackEvent("view");
        }
    };

    /**
     * Every row uses the same layout, and viewType is not used.
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_job_training_trainer, parent, false);
        TaskViewHolder taskViewHolder = new TaskViewHolder(v);
        return taskViewHolder;
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        TrainingTask task = tasks.get(position);


        // Only the first row shows the top divider. Every other row hides it explicitly, because a
        // recycled view may come from row 0.
        if (position == 0) {
            holder.rowDivider.setVisibility(View.VISIBLE);
        } else {
            holder.rowDivider.setVisibility(View.GONE);
        }

        // Every bind starts with the body collapsed and the closed arrow. Rows whose task is
        // expanded are reopened at the end of the bind.
        holder.body.setVisibility(View.GONE);

        holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_close));

        // Must be set before the helpers and listeners run, since they look up the task with
        // tasks.get(holder.position).
        holder.position = position;

        bindHeader(holder, position, task);
        bindDescription(holder, task);
        bindAssignment(holder, task);
        bindEvaluation(holder, task);
        bindAnswer(holder, task);
        bindComment(holder, task);
        bindSign(holder, task);
        bindInstructions(holder, task);
        bindEstimatedTime(holder, task);
        // bindTimeSpent checks isEnabled again. When the flag is off, the layout is hidden here
        // so it does not keep the visibility left by the recycled row.
        if (task.getTimeSpent().isEnabled()) {
            bindTimeSpent(holder, task);

        } else {
            holder.taskTimeLayout.setVisibility(View.GONE);
        }
        // hideScoreControls and hidePerformanceViews hide the same nine views, so a recycled row
        // starts with every score and performance view gone. When a task has both a score and a
        // performance, bindScore is the one that runs.
        hideScoreControls(holder);
        hidePerformanceViews(holder);
        if (task.hasScore()) {
            bindScore(holder, task);
        } else if (task.hasPerformance()) {
            bindPerformance(holder, task);
        }
        // This runs after the score and performance binds because, for pass/fail tasks, it hides
        // the layouts they may have shown.
        bindPassFailState(holder, task);
        hideProgress(holder);

        // performClick runs the header listener that bindHeader set above. That listener finds the
        // body GONE, keeps expanded true, shows the body and switches to the open arrow.
        if (task.isExpanded()) {
            holder.header.performClick();
        }


        holder.body.setOnClickListener(hideKeyboardListener);
    }

    /**
     * Pass/fail tasks swap the score and performance layouts for the ribbons. Other tasks hide the
     * ribbons and show the subtitle that bindHeader filled.
     */
    private void bindPassFailState(TaskViewHolder holder, TrainingTask task) {
        if (task.isPassFail()) {
            holder.performanceLayout.setVisibility(View.GONE);
            holder.performanceScoreLayout.setVisibility(View.GONE);
            bindPassFail(holder, task);
        } else {
            holder.passFailLayout.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the pass/fail state in one of two modes. A signed-off or read-only row shows an icon
     * with result text. An editable row shows Pass and Fail ribbons that call passListener and
     * failListener.
     */
    private void bindPassFail(TaskViewHolder holder, TrainingTask task) {
        // This replaces the subtitle text and colour that bindHeader set for the row.
        if (task.getCompletion().isTrainerSignedOff() || readOnly) {
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.passFailLayout.setVisibility(View.GONE);

            // Signed times are in milliseconds and are divided by 1000 before formatting, so
            // formatLogDate takes seconds. For example, 1700000000000 ms becomes 1700000000 s.
            if (task.getScore() == 100) {
                String signedText = "";
                // A trainer name counts only if it is non-empty after trimming. A name of spaces
                // gives "Passed <date>" instead of "Passed by <name>".
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                    signedText = PelviriaUtils.translateSafe("Passed by") + " " + task.getCompletion().getTrainerName() + "\n" + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                } else {
                    signedText = PelviriaUtils.translateSafe("Passed") + " " + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);

                }
                holder.subtitleText.setText(signedText);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                holder.completeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pass));
                // INVISIBLE rather than GONE keeps the subtitle's space when no sign-off date is
                // stored.
                holder.subtitleText.setVisibility(task.getCompletion().getTrainerSignOffDate() == 0 ? View.INVISIBLE : View.VISIBLE);

            } else if (task.getScore() == 0) {
                holder.passFailLabel.setTextColor(Color.TRANSPARENT);
                String signedText = "";
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                    signedText = PelviriaUtils.translateSafe("Failed by") + " " + task.getCompletion().getTrainerName() + "\n" + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                } else {
                    signedText = PelviriaUtils.translateSafe("Failed") + " " + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);

                }
                holder.subtitleText.setText(signedText);
                holder.subtitleText.setVisibility(task.getCompletion().getTrainerSignOffDate() == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.exam_red));
                holder.completeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fail_red_1));
            } else {
                String signedText = "";
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                    signedText = task.getCompletion().getTrainerName() + PelviriaUtils.translateSafe(" hasn't signed off yet");
                } else {

                    signedText = PelviriaUtils.translateSafe("Trainer hasn't signed off yet");
                }
                holder.subtitleText.setText(signedText);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.dark_blue_fonts));
                holder.completeIcon.setVisibility(View.GONE);
            }
        } else {
            // In editable mode the status container and subtitle are hidden, so the ribbons and
            // their label are the only status shown.
            holder.completeIcon.setVisibility(View.GONE);
            holder.passFailLayout.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.GONE);

            // blackColor tints everything on the Pass ribbon and redColor everything on the Fail
            // ribbon. Score 100 gives green and grey, score 0 gives grey and red, and any other
            // score gives grey for both.
            int blackColor;
            int redColor;
            int passRibbonColor = R.drawable.pass;
            int failRibbonColor = R.drawable.fail_red_1;
            String passLabel = "";


            holder.passRibbon.setTypeface(PelviriaUtils.typeface);
            holder.passRibbon.setText(PelviriaUtils.translateSafe("Pass"));


            holder.failRibbon.setTypeface(PelviriaUtils.typeface);
            holder.failRibbon.setText(PelviriaUtils.translateSafe("Fail"));

            holder.passFailLabel.setTypeface(PelviriaUtils.typeface);
            holder.passFailLabel.setText(PelviriaUtils.translateSafe("Choose to complete"));


            if (task.getScore() == 100) {
                blackColor = ContextCompat.getColor(context, R.color.ribbon_green);
                redColor = ContextCompat.getColor(context, R.color.frame_grey);
                holder.passFailLabel.setTextColor(blackColor);
                String signedText = "";
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                    signedText = PelviriaUtils.translateSafe("Passed by") + " " + task.getCompletion().getTrainerName() + "\n" + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                } else {
                    signedText = PelviriaUtils.translateSafe("Passed") + " " + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);

                }

                passLabel = signedText;
                holder.passFailLabel.setVisibility(task.getCompletion().getTrainerSignOffDate() == 0 ? View.INVISIBLE : View.VISIBLE);

            } else if (task.getScore() == 0) {
                blackColor = ContextCompat.getColor(context, R.color.frame_grey);
                redColor = ContextCompat.getColor(context, R.color.exam_red);
                holder.passFailLabel.setTextColor(redColor);
                String signedText = "";
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                    signedText = PelviriaUtils.translateSafe("Failed by") + " " + task.getCompletion().getTrainerName() + "\n" + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);
                } else {
                    signedText = PelviriaUtils.translateSafe("Failed") + " " + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000);

                }
                passLabel = signedText;
                holder.passFailLabel.setVisibility(task.getCompletion().getTrainerSignOffDate() == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                blackColor = ContextCompat.getColor(context, R.color.frame_grey);
                redColor = ContextCompat.getColor(context, R.color.frame_grey);
                // With no result the label keeps its "Choose to complete" prompt in grey, and its
                // visibility is left as it was.
                passLabel = PelviriaUtils.translateText(context, "Choose to complete");
                holder.passFailLabel.setTextColor(blackColor);
            }

            holder.passFailLabel.setText(passLabel);

            // getDrawable may return a drawable with shared state, so it is mutated before
            // tinting. The Fail ribbon below fetches it again and tints it separately.
            Drawable useDrawable = ContextCompat.getDrawable(context, R.drawable.pass_fail_ribbon).mutate();
            DrawableCompat.setTint(useDrawable, blackColor);
            holder.passRibbon.setBackground(useDrawable);


            // Clearing the absolute compound drawables first leaves only the start drawable set on
            // the next lines.
            holder.passRibbon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            Drawable buttonDrawable = ContextCompat.getDrawable(context, passRibbonColor).mutate();
            DrawableCompat.setTint(buttonDrawable, blackColor);
            holder.passRibbon.setCompoundDrawablesRelativeWithIntrinsicBounds(buttonDrawable, null, null, null);


            holder.passRibbon.setTextColor(blackColor);
            holder.passRibbon.setOnClickListener(passListener);
            // passListener and failListener read the holder from the tag to find the task through
            // holder.position.
            holder.passRibbon.setTag(holder);


            useDrawable = ContextCompat.getDrawable(context, R.drawable.pass_fail_ribbon).mutate();
            DrawableCompat.setTint(useDrawable, redColor);
            holder.failRibbon.setBackground(useDrawable);


            holder.failRibbon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonDrawable = ContextCompat.getDrawable(context, failRibbonColor).mutate();
            DrawableCompat.setTint(buttonDrawable, redColor);
            holder.failRibbon.setCompoundDrawablesRelativeWithIntrinsicBounds(buttonDrawable, null, null, null);


            holder.failRibbon.setTextColor(redColor);
            holder.failRibbon.setOnClickListener(failListener);
            holder.failRibbon.setTag(holder);


        }
    }

    /**
     * Shows the percentage score. A locked row shows text only. An editable row shows a seek bar
     * and a text box that stay in step through scoreBarListener, scoreEditorListener and
     * scoreFocusListener.
     */
    private void bindScore(TaskViewHolder holder, TrainingTask task) {
        holder.performanceScoreLayout.setVisibility(View.VISIBLE);
        if (task.getCompletion().isTrainerSignedOff() || readOnly) {
            holder.scoreBar.setVisibility(View.GONE);
            holder.scoreEdit.setVisibility(View.GONE);
            holder.scoreLabel.setVisibility(View.GONE);
            holder.scoreValue.setVisibility(View.VISIBLE);
            // Example: a score of 75 shows "75%" in green. A score of -1 means no score.
            if (task.getScore() != -1) {
                int ribbon_green = ContextCompat.getColor(context, R.color.ribbon_green);

                String progressTxt = String.valueOf(task.getScore()) + "%";
                holder.scoreValue.setText(progressTxt);
                holder.scoreValue.setTextColor(ribbon_green);
            } else {
                // bindScore calls bindPerformance only when the score is -1 and a performance id
                // is set. bindPerformance calls bindScore back only when the id is 0 and a score
                // is set. The two cases cannot both hold, so the calls cannot loop.
                if (task.getPerformanceId() != 0) {
                    holder.performanceScoreLayout.setVisibility(View.GONE);
                    holder.scoreValue.setVisibility(View.GONE);
                    bindPerformance(holder, task);
                } else {
                    int dark_blue_fonts = ContextCompat.getColor(context, R.color.grey_text);
                    holder.scoreValue.setText("--");
                    holder.scoreValue.setTextColor(dark_blue_fonts);
                }

            }
        } else {
            holder.scoreBar.setVisibility(View.VISIBLE);
            holder.scoreEdit.setVisibility(View.VISIBLE);
            holder.scoreValue.setVisibility(View.GONE);
            holder.scoreLabel.setVisibility(View.VISIBLE);

            // The max is set before setProgress, so the saved progress is checked against a max of
            // 100.
            holder.scoreBar.setMax(100);

            if (task.getScore() != -1) {
                holder.scoreBar.setProgress(task.getScore());
                holder.scoreEdit.setText(String.valueOf(task.getScore()));

            } else {
                holder.scoreBar.setProgress(0);
                holder.scoreEdit.setText("");
            }
            // An editable row with no score but a saved performance also shows that performance as
            // plain text above the score controls.
            if (task.getScore() == -1 && task.getPerformanceId() != 0) {
                holder.performanceLayout.setVisibility(View.VISIBLE);
                String performance = PelviriaUtils.translateText(context, "Performance") + ":";

                holder.performanceTitle.setText(performance);
                holder.performanceTitle.setTypeface(PelviriaUtils.typeface);
                holder.performanceSpinner.setVisibility(View.GONE);
                holder.performanceSpinnerContainer.setVisibility(View.GONE);
                holder.performanceValue.setVisibility(View.VISIBLE);
                String useText = task.getPerformanceName();
                int blackText = ContextCompat.getColor(context, R.color.dark_blue_fonts);
                holder.performanceValue.setText(useText);
                holder.performanceValue.setTextColor(blackText);
            }
            holder.scoreEdit.setTypeface(PelviriaUtils.typeface);
            // setFilters replaces any earlier filters on the recycled box, so NumberRangeFilter
            // with bounds "0" and "100" is applied again on each bind.
            holder.scoreEdit.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});

            // The listeners are attached after the values are set. Their tags must be the holder,
            // because every score listener casts the tag to TaskViewHolder.
            holder.scoreBar.setOnSeekBarChangeListener(scoreBarListener);
            holder.scoreBar.setOnFocusChangeListener(scoreFocusListener);
            holder.scoreBar.setTag(holder);

            holder.scoreEdit.setOnEditorActionListener(scoreEditorListener);
            holder.scoreEdit.setOnFocusChangeListener(scoreFocusListener);
            holder.scoreEdit.setTag(holder);
        }
    }

    /**
     * In editable mode the TextWatcher from the previous bind is removed before a new one is
     * added, so only the watcher for the current task fires.
     */
    private void bindTimeSpent(final TaskViewHolder holder, final TrainingTask task) {
        if (task.getTimeSpent().isEnabled()) {
            holder.taskTimeLayout.setVisibility(View.VISIBLE);
            String title = PelviriaUtils.translateSafe("Actual Time Spent") + ":";
            holder.taskTimeTitle.setText(title);
            // A locked row shows the stored time as text. When no time is stored it shows the
            // "(Hours:Minutes)" placeholder.
            if (readOnly || task.getCompletion().isTrainerSignedOff()) {
                holder.taskTimeRequiredTitle.setVisibility(View.GONE);
                holder.taskTimeEdit.setVisibility(View.GONE);
                holder.taskTimeValue.setVisibility(View.VISIBLE);
                String hoursMinutes = "(" + PelviriaUtils.translateSafe("Hours") + ":" + PelviriaUtils.translateSafe("Minutes") + ")";
                String value = task.getTimeSpent().getTrackingTrainingHours() != null ? task.getTimeSpent().getTrackingTrainingHours() : hoursMinutes;
                holder.taskTimeValue.setText(value);

            } else {
                holder.taskTimeValue.setVisibility(View.GONE);
                holder.taskTimeEdit.setVisibility(View.VISIBLE);
                holder.taskTimeRequiredTitle.setVisibility(View.VISIBLE);

                String required = "(" + PelviriaUtils.translateSafe("Required") + ")";
                holder.taskTimeRequiredTitle.setText(required);

                holder.taskTimeEdit.removeTextChangedListener(holder.timeWatcher);
                // The watcher is stored in the holder so the next bind can remove it. It is added
                // before setText below, so that setText also runs the watcher.
                holder.taskTimeEdit.addTextChangedListener(holder.timeWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // The typed text is compared with the task's stored time, ignoring case,
                        // with null treated as empty.
                        String previousText = task.getTimeSpent().getTrackingTrainingHours() == null ? "" : task.getTimeSpent().getTrackingTrainingHours();
                        holder.timeChanged = !previousText.equalsIgnoreCase(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only text that differs from the stored value is saved and reported. Once
                        // it is saved, the same text no longer differs. Example: stored "2:15" and
                        // typed "2:30" calls saveTaskTime with updateBackEnd true.
                        if (holder.timeChanged) {
                            saveTaskTime(holder, task, true);
                            holder.timeChanged = false;
                        } else {
                            saveTaskTime(holder, task, false);
                        }
                    }
                });

                String taskTime = task.getTimeSpent().getTrackingTrainingHours() != null ? task.getTimeSpent().getTrackingTrainingHours() : "";
                // The watcher fires for this setText, but the text equals the stored value, so
                // nothing is reported. The direct saveTaskTime call that follows sets timeInvalid
                // and the text colour for this task.
                holder.taskTimeEdit.setText(taskTime);
                saveTaskTime(holder, task, false);

            }

        } else {
            holder.taskTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the time box against H:MM, with 1 to 3 hour digits and minutes 00 to 59. Example:
     * "7:05" and "123:59" match, but "1:60", "1:5" and "1234:00" do not. With updateBackEnd true,
     * a valid or empty value is stored and reported; an invalid value is never stored.
     */
    private void saveTaskTime(final TaskViewHolder holder, final TrainingTask task, boolean updateBackEnd) {
        Pattern hoursMinutesPattern = Pattern.compile("^[0-9]{1,3}:[0-5][0-9]$");
        String timeText = holder.taskTimeEdit.getText().toString();
        Matcher timeMatcher = hoursMinutesPattern.matcher(timeText);
        if (timeMatcher.matches()) {
            holder.taskTimeEdit.setTextColor(context.getResources().getColor(R.color.black_text));
            if (updateBackEnd) {
                tasks.get(holder.position).getTimeSpent().setTrackingTrainingHours(timeText);
                callback.onTimeSpentChanged(tasks.get(holder.position), timeText);
            }
            holder.timeInvalid = false;
        } else if (timeText.isEmpty()) {
            if (updateBackEnd) {
                tasks.get(holder.position).getTimeSpent().setTrackingTrainingHours(timeText);
                callback.onTimeSpentChanged(task, timeText);
            }
            holder.timeInvalid = true;
        } else {
            // Text that does not match is shown in red and kept only in the box. The task keeps
            // its last valid time.
            holder.taskTimeEdit.setTextColor(context.getResources().getColor(R.color.dark_red));
            holder.timeInvalid = true;
        }
    }

    /**
     * Shows the performance choice. A locked row shows the saved name, falls back to bindScore
     * when only a score exists, or shows "--". An editable row shows a spinner filled from
     * scoreOptions.
     */
    private void bindPerformance(TaskViewHolder holder, TrainingTask task) {
        String performance = PelviriaUtils.translateText(context, "Performance") + ":";

        holder.performanceLayout.setVisibility(View.VISIBLE);
        holder.performanceTitle.setText(performance);
        holder.performanceTitle.setTypeface(PelviriaUtils.typeface);

        if (task.getCompletion().isTrainerSignedOff() || readOnly) {
            holder.performanceSpinner.setVisibility(View.GONE);
            holder.performanceSpinnerContainer.setVisibility(View.GONE);
            holder.performanceValue.setVisibility(View.VISIBLE);
            if (task.getPerformanceId() != 0) {
                String useText = task.getPerformanceName();
                int blackText = ContextCompat.getColor(context, R.color.dark_blue_fonts);
                holder.performanceValue.setText(useText);
                holder.performanceValue.setTextColor(blackText);
            } else {
                if (task.getScore() != -1) {
                    holder.performanceLayout.setVisibility(View.GONE);
                    holder.performanceValue.setVisibility(View.GONE);
                    bindScore(holder, task);
                } else {
                    int dark_blue_fonts = ContextCompat.getColor(context, R.color.grey_text);
                    holder.performanceValue.setText("--");
                    holder.performanceValue.setTextColor(dark_blue_fonts);

                }

            }
        } else {
            holder.performanceSpinner.setVisibility(View.VISIBLE);
            holder.performanceSpinnerContainer.setVisibility(View.VISIBLE);
            holder.performanceValue.setVisibility(View.GONE);
            // A new adapter is created on each bind, so the spinner always lists the current
            // scoreOptions.
            TextSpinnerAdapter adapter = new TextSpinnerAdapter<>(scoreOptions, context);
            holder.performanceSpinner.setAdapter(adapter);


            // indexOf returns -1 when the saved record is not in the list.
            int savedPosition = scoreOptions.indexOf(new PerformanceRecord(task.getPerformanceId(), task.getPerformanceName()));
            holder.performanceSpinner.setSelection(savedPosition);
            // A missing entry is recorded as position 0. Example: with savedPosition -1, a later
            // onItemSelected for position 0 is not reported, but choosing position 2 sets the task
            // to scoreOptions.get(2).
            holder.performancePosition = Math.max(savedPosition, 0);
            holder.performanceSpinner.setTag(holder);
            holder.performanceSpinner.setOnItemSelectedListener(performanceSpinnerListener);

            // An editable row with no performance chosen but an existing score also shows that
            // score as a green percentage beside the spinner.
            if (task.getPerformanceId() == 0) {
                if (task.getScore() != -1) {
                    holder.performanceScoreLayout.setVisibility(View.VISIBLE);
                    holder.scoreBar.setVisibility(View.GONE);
                    holder.scoreEdit.setVisibility(View.GONE);
                    holder.scoreLabel.setVisibility(View.GONE);
                    holder.scoreValue.setVisibility(View.VISIBLE);
                    int ribbon_green = ContextCompat.getColor(context, R.color.ribbon_green);
                    String progressTxt = String.valueOf(task.getScore()) + "%";
                    holder.scoreValue.setText(progressTxt);
                    holder.scoreValue.setTextColor(ribbon_green);
                    holder.scoreValue.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Hidden when no estimate is set or when it equals "00:00". Example: "01:30" is shown after
     * the translated title.
     */
    private void bindEstimatedTime(TaskViewHolder holder, TrainingTask task) {
        if (task.getEstimatedTime() != null && !task.getEstimatedTime().equalsIgnoreCase("00:00")) {
            holder.trainingHoursLayout.setVisibility(View.VISIBLE);
            String estimatedTimeTitle = PelviriaUtils.translateSafe("Estimated Time Required for Task Completion") + ": ";
            holder.trainingHoursTitle.setText(estimatedTimeTitle);
            holder.trainingHoursValue.setText(task.getEstimatedTime());
        } else {
            holder.trainingHoursLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the same views as hideScoreControls. onBindViewHolder calls both before the score or
     * performance bind.
     */
    private void hidePerformanceViews(TaskViewHolder holder) {
        holder.performanceLayout.setVisibility(View.GONE);
        holder.performanceSpinner.setVisibility(View.GONE);
        holder.performanceSpinnerContainer.setVisibility(View.GONE);
        holder.performanceValue.setVisibility(View.GONE);
        holder.performanceScoreLayout.setVisibility(View.GONE);
        holder.scoreBar.setVisibility(View.GONE);
        holder.scoreEdit.setVisibility(View.GONE);
        holder.scoreLabel.setVisibility(View.GONE);
        holder.scoreValue.setVisibility(View.GONE);


    }

    private void hideScoreControls(final TaskViewHolder holder) {
        holder.performanceScoreLayout.setVisibility(View.GONE);
        holder.scoreBar.setVisibility(View.GONE);
        holder.scoreEdit.setVisibility(View.GONE);
        holder.scoreLabel.setVisibility(View.GONE);
        holder.scoreValue.setVisibility(View.GONE);


        holder.performanceLayout.setVisibility(View.GONE);
        holder.performanceSpinner.setVisibility(View.GONE);
        holder.performanceSpinnerContainer.setVisibility(View.GONE);
        holder.performanceValue.setVisibility(View.GONE);

    }

    /**
     * The download button's tag is the task itself, which is what instructionDownloadListener
     * expects.
     */
    private void bindInstructions(final TaskViewHolder holder, TrainingTask task) {

        if (task.getInstruction().isEnabled()) {
            holder.instructionLayout.setVisibility(View.VISIBLE);
            String taskInstruction = PelviriaUtils.translateText(context, "Instructions") + ":";
            holder.instructionTitle.setText(taskInstruction);
            holder.instructionTitle.setTypeface(PelviriaUtils.typeface);
            holder.instructionText.setText(task.getInstruction().getName());
            holder.instructionText.setTypeface(PelviriaUtils.typeface);
            holder.instructionDownloadButton.setOnClickListener(instructionDownloadListener);
            holder.instructionDownloadButton.setTag(task);
        } else {
            holder.instructionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The answer is read-only in every mode. A null or empty answer shows a grey "No answer
     * submitted yet".
     */
    private void bindAnswer(final TaskViewHolder holder, TrainingTask task) {
        if (task.getAnswer().isEnabled()) {
            holder.openQuestionLayout.setVisibility(View.VISIBLE);
            String answer = PelviriaUtils.translateText(context, "Answer") + ":";
            holder.openQuestionTitle.setText(answer);
            holder.openQuestionTitle.setTypeface(PelviriaUtils.typeface);
            holder.openQuestionContent.setTypeface(PelviriaUtils.typeface);
            if (task.getAnswer().getText() != null && !task.getAnswer().getText().equals("")) {
                holder.openQuestionContent.setText(task.getAnswer().getText());

                holder.openQuestionContent.setTextColor(ContextCompat.getColor(context, R.color.dark_blue_fonts));
            } else {
                holder.openQuestionContent.setText(PelviriaUtils.translateText(context, "No answer submitted yet"));
                holder.openQuestionContent.setTextColor(ContextCompat.getColor(context, R.color.grey_text));
            }
        } else {
            holder.openQuestionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The comment box is editable only while the task is not signed off and the adapter is not
     * read-only. Otherwise the saved text, or "--", is shown as a label.
     */
    private void bindComment(final TaskViewHolder holder, final TrainingTask task) {

        if (task.getComment().isEnabled()) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.postButton.setOnClickListener(saveCommentListener);
            String commentTitle = PelviriaUtils.translateText(context, "Comment") + ":";
            holder.commentTitle.setText(commentTitle);
            holder.commentTitle.setTypeface(PelviriaUtils.typeface);
            if (!task.getCompletion().isTrainerSignedOff() && !readOnly) {


                holder.postButton.setVisibility(View.VISIBLE);
                holder.commentEdit.setVisibility(View.VISIBLE);
                holder.commentLabel.setVisibility(View.GONE);

                String sendString = PelviriaUtils.translateText(context, "Send");
                holder.postButton.setText(sendString);
                holder.postButton.setTag(holder);
                // Send is disabled on every bind and is enabled by commentFocusListener once the
                // box gains focus.
                holder.postButton.setEnabled(false);


                String typeComment = PelviriaUtils.translateText(context, "Type your comment here");
                holder.commentEdit.setHint(typeComment);
                holder.commentEdit.setOnFocusChangeListener(commentFocusListener);
                if (task.getComment().getText() != null) {
                    holder.commentEdit.setText(task.getComment().getText());
                } else {
                    holder.commentEdit.setText("");
                }

                // Each edit writes the text into the comment of the task at holder.position, so
                // typed text is kept across rebinds before Send is pressed.
                holder.commentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (holder != null) {
                            tasks.get(holder.position).getComment().setText(charSequence.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                holder.commentEdit.setTag(holder);
            } else {
                holder.postButton.setVisibility(View.GONE);
                holder.commentEdit.setVisibility(View.GONE);
                holder.commentLabel.setVisibility(View.VISIBLE);
                if (task.getComment().getText() != null && !task.getComment().getText().equals("")) {
                    holder.commentLabel.setText(task.getComment().getText());

                    holder.commentLabel.setTextColor(ContextCompat.getColor(context, R.color.dark_blue_fonts));
                } else {
                    holder.commentLabel.setText("--");
                    holder.commentLabel.setTextColor(ContextCompat.getColor(context, R.color.grey_text));
                }
            }


        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

    }

    private void bindSign(final TaskViewHolder holder, TrainingTask task) {
        if (task.getTraineeSign() != null && task.getTraineeSign().isEnabled()) {
            holder.signLayout.setVisibility(View.VISIBLE);
            holder.signIcon.setTypeface(PelviriaUtils.typeface);
            holder.signTitle.setTypeface(PelviriaUtils.typeface);
            // There are three cases. With no signature and signing allowed, the row offers "Sign
            // now". With no signature and signing not allowed, the section is hidden. When a
            // signature exists, the row offers "View".
            if (task.getTraineeSign().getSignature().isEmpty() && task.getTraineeSign().canSign()) {
                holder.signIcon.setText(PelviriaUtils.translateText(context, "Sign now"));
                String traineeSign = PelviriaUtils.translateText(context, "Trainee has not signed yet") + ":";
                holder.signTitle.setText(traineeSign);
                holder.signButtonsLayout.setOnClickListener(signNowListener);

            } else if (task.getTraineeSign().getSignature().isEmpty() && !task.getTraineeSign().canSign()) {
                holder.signLayout.setVisibility(View.GONE);

            } else {
                String traineeSign = PelviriaUtils.translateText(context, "Trainee has signed") + ":";
                holder.signTitle.setText(traineeSign);
                holder.signIcon.setText(PelviriaUtils.translateText(context, "View"));
                holder.signButtonsLayout.setOnClickListener(viewSignListener);

            }

            // The tag is set in every branch, including the hidden one, so both sign listeners can
            // read the task.
            holder.signButtonsLayout.setTag(task);
        } else {
            holder.signLayout.setVisibility(View.GONE);
        }
    }

    private void bindAssignment(final TaskViewHolder holder, TrainingTask task) {
        if (task.getAssignment().isEnabled()) {
            holder.assignmentContainer.setVisibility(View.VISIBLE);
            holder.downloadButton.setText(PelviriaUtils.translateText(context, "Download"));
            // The assignment counts as missing only when both its URL and its name are empty. In
            // that case the Download button stays visible but disabled, with "Not uploaded yet"
            // shown.
            if (task.getAssignment().getUrl().equalsIgnoreCase("") && task.getAssignment().getName().equalsIgnoreCase("")) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.assignmentFileTitle.setVisibility(View.INVISIBLE);
                holder.downloadButton.setEnabled(false);
                holder.assignmentFileSubtitle.setText(PelviriaUtils.translateText(context, "Not uploaded yet"));
            } else {
                holder.assignmentFileTitle.setVisibility(View.VISIBLE);
                holder.downloadButton.setEnabled(true);

                String assignmentString = PelviriaUtils.translateText(context, "Assignment") + ":";
                holder.assignmentTitle.setText(assignmentString);
                holder.assignmentTitle.setTypeface(PelviriaUtils.typeface);
                holder.assignmentFileTitle.setText(task.getAssignment().getName());
                holder.assignmentFileTitle.setTypeface(PelviriaUtils.typeface);
                holder.assignmentFileSubtitle.setTypeface(PelviriaUtils.typeface);

                // A zero upload time hides the subtitle but keeps its space. The text is still
                // built with the zero time.
                holder.assignmentFileSubtitle.setVisibility(task.getAssignment().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);

                String uploadedAt = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getAssignment().getUploadedAt() / 1000);
                holder.assignmentFileSubtitle.setText(uploadedAt);

                holder.downloadButton.setOnClickListener(assignmentDownloadListener);
                holder.downloadButton.setTag(task);
            }

            // The revised file section is bound only for tasks whose assignment is enabled.
            // Otherwise the whole assignment container, which holds it, is hidden.
            bindRevised(holder, task);
        } else {
            holder.assignmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the trainee's revised assignment. An editable row offers upload, or open, change and
     * download of an existing file. A locked row offers only download, or a "none uploaded" note.
     */
    private void bindRevised(final TaskViewHolder holder, TrainingTask task) {

        // The container and both progress bars are reset first, because the branches below may
        // hide the container and a recycled row may have left them visible.
        holder.revisedContainer.setVisibility(View.VISIBLE);
        holder.uploadProgress.setVisibility(View.GONE);
        holder.changeProgress.setVisibility(View.GONE);

        holder.revisedFileSubtitle.setTypeface(PelviriaUtils.typeface);
        holder.revisedTitle.setTypeface(PelviriaUtils.typeface);
        holder.revisedFileTitle.setTypeface(PelviriaUtils.typeface);
        holder.revisedChangeText.setTypeface(PelviriaUtils.typeface);
        holder.revisedDownloadText.setTypeface(PelviriaUtils.typeface);

        if (!task.getCompletion().isTrainerSignedOff() && !readOnly) {
            holder.revisedIcon.setVisibility(View.VISIBLE);
            holder.revisedChangeLayout.setVisibility(View.VISIBLE);
            holder.revisedDownloadLayout.setVisibility(View.VISIBLE);

            // Here a revised file counts as absent only when both URL and name are empty. The
            // locked branch below instead needs both to be non-empty before it shows the file.
            if (task.getRevisedAssignment().getUrl().equalsIgnoreCase("") && task.getRevisedAssignment().getName().equalsIgnoreCase("")) {
                if (task.getRevisedAssignment().isUploadAllowed()) {
                    holder.revisedTitle.setVisibility(View.GONE);
                    holder.revisedTitleLayout.setVisibility(View.GONE);
                    holder.revisedUploadLayout.setVisibility(View.VISIBLE);

                    holder.revisedUploadText.setTypeface(PelviriaUtils.typeface);
                    holder.revisedUploadText.setText(PelviriaUtils.translateText(context, "Upload Revised"));
                    holder.revisedUploadLayout.setOnClickListener(uploadRevisedListener);
                    holder.revisedUploadLayout.setTag(holder);
                } else {
                    // With no file and uploads not allowed, the whole revised section is hidden.
                    holder.revisedContainer.setVisibility(View.GONE);
                }

            } else {
                holder.revisedTitle.setVisibility(View.VISIBLE);
                holder.revisedTitleLayout.setVisibility(View.VISIBLE);
                holder.revisedFileInfo.setVisibility(View.VISIBLE);
                holder.revisedUploadLayout.setVisibility(View.GONE);

                String revisedString = PelviriaUtils.translateText(context, "Revised Assignment") + ":";
                holder.revisedTitle.setText(revisedString);
                holder.revisedFileTitle.setText(task.getRevisedAssignment().getName());

                holder.revisedFileSubtitle.setVisibility(task.getRevisedAssignment().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);

                String uploadedAt = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getRevisedAssignment().getUploadedAt() / 1000);
                holder.revisedFileSubtitle.setText(uploadedAt);

                // In editable mode, tapping the file info opens the file, the change layout
                // requests a replacement, and the download layout downloads it.
                holder.revisedFileInfo.setOnClickListener(replaceRevisedListener);
                holder.revisedFileInfo.setTag(holder);

                holder.revisedChangeText.setText(PelviriaUtils.translateText(context, "Change"));
                holder.revisedChangeLayout.setOnClickListener(changeRevisedListener);
                holder.revisedChangeLayout.setTag(holder);

                holder.revisedDownloadText.setText(PelviriaUtils.translateText(context, "Download"));
                holder.revisedDownloadLayout.setOnClickListener(downloadRevisedListener);
                holder.revisedDownloadLayout.setTag(task);

            }

        } else {
            // In locked mode the revised section appears only when the original assignment has a
            // name.
            if (!task.getAssignment().getName().equalsIgnoreCase("")) {
                if (!task.getRevisedAssignment().getUrl().equalsIgnoreCase("") && !task.getRevisedAssignment().getName().equalsIgnoreCase("")) {
                    holder.revisedTitle.setVisibility(View.VISIBLE);
                    holder.revisedTitleLayout.setVisibility(View.VISIBLE);
                    holder.revisedFileInfo.setVisibility(View.VISIBLE);
                    holder.revisedChangeLayout.setVisibility(View.GONE);
                    holder.revisedUploadLayout.setVisibility(View.GONE);
                    holder.revisedIcon.setVisibility(View.GONE);

                    String revisedString = PelviriaUtils.translateText(context, "Revised Assignment") + ":";
                    holder.revisedTitle.setText(revisedString);
                    holder.revisedFileTitle.setText(task.getRevisedAssignment().getName());

                    holder.revisedFileSubtitle.setVisibility(task.getRevisedAssignment().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);


                    String uploadedAt = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getRevisedAssignment().getUploadedAt() / 1000);

                    holder.revisedFileSubtitle.setText(uploadedAt);

                    holder.revisedDownloadText.setText(PelviriaUtils.translateText(context, "Download"));
                    holder.revisedDownloadLayout.setOnClickListener(downloadRevisedListener);
                    holder.revisedDownloadLayout.setTag(task);
                } else {
                    // A signed-off task with no revised file shows "No revised assignment uploaded
                    // yet". A read-only task that is not signed off hides the section.
                    if (task.getCompletion().isTrainerSignedOff()) {
                        holder.revisedFileInfo.setVisibility(View.GONE);
                        holder.revisedDownloadLayout.setVisibility(View.GONE);
                        holder.revisedChangeLayout.setVisibility(View.GONE);
                        holder.revisedUploadLayout.setVisibility(View.GONE);

                        holder.revisedFileTitle.setTypeface(PelviriaUtils.typeface);
                        holder.revisedFileSubtitle.setTypeface(PelviriaUtils.typeface);

                        String revisedString = PelviriaUtils.translateText(context, "Revised Assignment") + ":";
                        holder.revisedTitle.setText(revisedString);
                        holder.revisedFileSubtitle.setText(PelviriaUtils.translateText(context, "No revised assignment uploaded yet"));
                    } else {
                        holder.revisedContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.revisedContainer.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * An empty or null description hides its container. Otherwise "Description: " and the
     * description are passed together to setHtmlTextWithLinks.
     */
    private void bindDescription(final TaskViewHolder holder, TrainingTask task) {
        if (task.getDescription() == null || task.getDescription().equals("")) {
            holder.descriptionContainer.setVisibility(View.GONE);
        } else {
            holder.descriptionContainer.setVisibility(View.VISIBLE);

            String titleTxt = PelviriaUtils.translateSafe("Description") + ": ";
            String full_title = titleTxt + task.getDescription();
            PelviriaUtils.setHtmlTextWithLinks(holder.descriptionText, full_title, true);

        }
    }

    /**
     * Shows the evaluation document. Unlike the revised file, this section has no enabled flag,
     * and a null URL, not an empty one, marks a missing document.
     */
    private void bindEvaluation(final TaskViewHolder holder, TrainingTask task) {

        holder.evaluationContainer.setVisibility(View.VISIBLE);
        holder.evaluationUploadProgress.setVisibility(View.GONE);
        holder.evaluationChangeProgress.setVisibility(View.GONE);

        holder.evaluationFileSubtitle.setTypeface(PelviriaUtils.typeface);
        holder.evaluationTitle.setTypeface(PelviriaUtils.typeface);
        holder.evaluationFileTitle.setTypeface(PelviriaUtils.typeface);
        holder.evaluationChangeText.setTypeface(PelviriaUtils.typeface);
        holder.evaluationDownloadText.setTypeface(PelviriaUtils.typeface);

        if (!task.getCompletion().isTrainerSignedOff() && !readOnly) {
            holder.evaluationIcon.setVisibility(View.VISIBLE);
            holder.evaluationChangeLayout.setVisibility(View.VISIBLE);
            holder.evaluationDownloadLayout.setVisibility(View.VISIBLE);

            // A null URL shows the upload button. clearAssignment sets the URL to null, so after
            // it this branch offers the upload again.
            if (task.getEvaluation().getUrl() == null ) {
                holder.evaluationTitleLayout.setVisibility(View.GONE);
                holder.evaluationUploadLayout.setVisibility(View.VISIBLE);
                holder.evaluationTitle.setVisibility(View.GONE);
                holder.evaluationUploadText.setTypeface(PelviriaUtils.typeface);
                holder.evaluationUploadText.setText(PelviriaUtils.translateText(context, "Upload Evaluation Document"));
                holder.evaluationUploadLayout.setOnClickListener(uploadEvaluationListener);
                holder.evaluationUploadLayout.setTag(holder);

            } else {
                holder.evaluationTitle.setVisibility(View.VISIBLE);
                holder.evaluationTitleLayout.setVisibility(View.VISIBLE);

                holder.evaluationFileInfo.setVisibility(View.VISIBLE);
                holder.evaluationUploadLayout.setVisibility(View.GONE);


                String evaluationString = PelviriaUtils.translateText(context, "Evaluation Document") + ":";

                holder.evaluationTitle.setText(evaluationString);
                holder.evaluationFileTitle.setText(task.getEvaluation().getName());

                holder.evaluationFileSubtitle.setVisibility(task.getEvaluation().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);
                String uploadedAt = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getEvaluation().getUploadedAt() / 1000);

                holder.evaluationFileSubtitle.setText(uploadedAt);

                // In editable mode, tapping the file info opens the document, the change layout
                // uploads a replacement, and the download layout downloads it.
                holder.evaluationFileInfo.setOnClickListener(changeEvaluationListener);
                holder.evaluationFileInfo.setTag(holder);

                holder.evaluationChangeText.setText(PelviriaUtils.translateText(context, "Change"));
                holder.evaluationChangeLayout.setOnClickListener(changeEvaluationUploadListener);
                holder.evaluationChangeLayout.setTag(holder);

                holder.evaluationDownloadText.setText(PelviriaUtils.translateText(context, "Download"));
                holder.evaluationDownloadLayout.setOnClickListener(downloadEvaluationListener);
                holder.evaluationDownloadLayout.setTag(task);

            }

        } else {
            if (task.getEvaluation().getUrl() != null ) {
                holder.evaluationTitle.setVisibility(View.VISIBLE);
                holder.evaluationTitleLayout.setVisibility(View.VISIBLE);
                holder.evaluationFileInfo.setVisibility(View.VISIBLE);
                holder.evaluationChangeLayout.setVisibility(View.GONE);
                holder.evaluationUploadLayout.setVisibility(View.GONE);
                holder.evaluationIcon.setVisibility(View.GONE);

                String evaluationString = PelviriaUtils.translateText(context, "Evaluation Document") + ":";
                holder.evaluationTitle.setText(evaluationString);
                holder.evaluationFileTitle.setText(task.getEvaluation().getName());
                holder.evaluationFileSubtitle.setVisibility(task.getEvaluation().getUploadedAt() == 0 ? View.INVISIBLE : View.VISIBLE);
                String uploadedAt = PelviriaUtils.translateText(context, "Uploaded at") + " " + PelviriaUtils.formatLogDate(task.getEvaluation().getUploadedAt() / 1000);

                holder.evaluationFileSubtitle.setText(uploadedAt);

                holder.evaluationDownloadText.setText(PelviriaUtils.translateText(context, "Download"));
                holder.evaluationDownloadLayout.setOnClickListener(downloadEvaluationListener);
                holder.evaluationDownloadLayout.setTag(task);
            } else {
                // A locked row without a document hides all controls and shows "No evaluation
                // document uploaded yet".
                holder.evaluationFileInfo.setVisibility(View.GONE);
                holder.evaluationDownloadLayout.setVisibility(View.GONE);
                holder.evaluationChangeLayout.setVisibility(View.GONE);
                holder.evaluationUploadLayout.setVisibility(View.GONE);

                holder.evaluationFileTitle.setTypeface(PelviriaUtils.typeface);
                holder.evaluationFileSubtitle.setTypeface(PelviriaUtils.typeface);

                String evaluationString = PelviriaUtils.translateText(context, "Evaluation Document") + ":";
                holder.evaluationTitle.setText(evaluationString);
                holder.evaluationFileSubtitle.setText(PelviriaUtils.translateText(context, "No evaluation document uploaded yet"));

            }
        }


    }


    /**
     * Fills the header: the row number is position + 1, followed by the title and a status
     * subtitle. It also sets the click listener that expands and collapses the body.
     */
    private void bindHeader(final TaskViewHolder holder, final int position, TrainingTask task) {

        holder.indexText.setText(String.valueOf(position + 1));
        holder.titleText.setText(task.getTitle());
        holder.titleText.setTypeface(PelviriaUtils.typeface);
        holder.subtitleText.setTypeface(PelviriaUtils.typeface);
        holder.completeIcon.setVisibility(View.GONE);
        // A signed-off or read-only row hides the sign-off check and shows status text only. An
        // editable row shows the check and wires it to statusClickListener.
        if (task.getCompletion().isTrainerSignedOff() || readOnly) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.GONE);
            // A read-only row that is not signed off shows who still has to sign off, using the
            // trainer name when it is non-blank.
            if (!task.getCompletion().isTrainerSignedOff()) {
                String signedText = "";
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                    signedText = task.getCompletion().getTrainerName() + PelviriaUtils.translateSafe(" hasn't signed off yet");
                } else {

                    signedText = PelviriaUtils.translateSafe("Trainer hasn't signed off yet");
                }
                holder.subtitleText.setText(signedText);
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.dark_blue_fonts));

            } else {
                if (!task.getCompletion().isTrainerSignedOff()) {
                    String signedText = "";
                    if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {

                        signedText = task.getCompletion().getTrainerName() + PelviriaUtils.translateSafe(" hasn't signed off yet");
                    } else {

                        signedText = PelviriaUtils.translateSafe("Trainer hasn't signed off yet");
                    }
                    holder.subtitleText.setText(signedText);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setTextColor(context.getResources().getColor(R.color.dark_blue_fonts));

                } else {
                    // Example: a trainer name with a stored date gives "Signed by <name>,\n<date>
                    // - Completed" in green. The text is INVISIBLE while the date is 0.
                    String signedText = "";
                    if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                        signedText = PelviriaUtils.translateSafe("Signed by") + " " + task.getCompletion().getTrainerName() + ",\n" + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000) + " - " + PelviriaUtils.translateSafe("Completed");

                    } else {
                        signedText = PelviriaUtils.translateSafe("Signed") + " " + PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000) + " - " + PelviriaUtils.translateSafe("Completed");

                    }
                    holder.subtitleText.setText(signedText);
                    holder.subtitleText.setVisibility(task.getCompletion().getTrainerSignOffDate() == 0 ? View.INVISIBLE : View.VISIBLE);
                    holder.subtitleText.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                }
            }
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);

            holder.statusContainer.setVisibility(View.VISIBLE);
            if (task.getCompletion().isTrainerSignedOff()) {
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_checked_ipad));
                String signedText = " ";
                if (PelviriaUtils.nullIfEmpty(task.getCompletion().getTrainerName()) != null && !task.getCompletion().getTrainerName().trim().isEmpty()) {
                    signedText = PelviriaUtils.translateSafe("Signed") + " " + PelviriaUtils.translateSafe("by ") + task.getCompletion().getTrainerName() + ",\n";
                }

                signedText += PelviriaUtils.formatLogDate(task.getCompletion().getTrainerSignOffDate() / 1000) + " - " + PelviriaUtils.translateSafe("Completed");
                holder.subtitleText.setVisibility(task.getCompletion().getTrainerSignOffDate() == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.subtitleText.setText(signedText);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.ribbon_green));
            } else {
                // An unsigned editable row shows the empty check icon with the grey prompt "Check
                // this to sign off".
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_checked_big));
                holder.subtitleText.setText(PelviriaUtils.translateText(context, "Check this to sign off"));
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
            // The tag lets statusClickListener find the task through holder.position.
            holder.statusContainer.setOnClickListener(statusClickListener);
            holder.statusContainer.setTag(holder);
        }

        // A new listener is set on each bind, capturing that bind's position. It records the state
        // the body is about to take, then toggles it. Example: a GONE body sets expanded true,
        // becomes VISIBLE and shows the open arrow.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Clears the evaluation document of the task at the event's position. The URL becomes null and
     * the name empty, so bindEvaluation offers the upload button again. notifyDataSetChanged
     * rebinds every row.
     */
    public void clearAssignment(AssignmentResetEvent event) {
        tasks.get(event.getPosition()).getEvaluation().setUrl(null);
        tasks.get(event.getPosition()).getEvaluation().setName("");
        notifyDataSetChanged();
    }

    /**
     * Allows uploads again and empties the revised URL and name, so bindRevised shows the upload
     * button on the rebind.
     */
    public void clearRevised(AssignmentResetEvent event) {
        tasks.get(event.getPosition()).getRevisedAssignment().setUploadAllowed(true);
        tasks.get(event.getPosition()).getRevisedAssignment().setUrl("");
        tasks.get(event.getPosition()).getRevisedAssignment().setName("");
        notifyDataSetChanged();
    }

    /**
     * Applies a sign-off result. A completed result stores the event's score. Otherwise the score
     * goes back to -1, meaning no result, so a row that is no longer signed off shows grey ribbons
     * or an empty score.
     */
    public void updateScore(MarkTaskResult event) {
        tasks.get(event.getPosition()).getCompletion().setTrainerSignedOff(event.isCompleted());
        tasks.get(event.getPosition()).getCompletion().setSignOffBy(event.getSignOffBy());
        tasks.get(event.getPosition()).getCompletion().setSignOffTime(event.getSignOffTime());
        if (event.isCompleted()) {
            tasks.get(event.getPosition()).setScore(event.getScore());
        } else {
            tasks.get(event.getPosition()).setScore(-1);
        }

        notifyDataSetChanged();
    }

    /**
     * Applies only the sign-off fields and leaves the score unchanged. This suits results from
     * statusClickListener, which sends performance -1.
     */
    public void updateCompletionStatus(MarkTaskResult event) {
        tasks.get(event.getPosition()).getCompletion().setTrainerSignedOff(event.isCompleted());
        tasks.get(event.getPosition()).getCompletion().setSignOffBy(event.getSignOffBy());
        tasks.get(event.getPosition()).getCompletion().setSignOffTime(event.getSignOffTime());

        notifyDataSetChanged();
    }

    /**
     * The event's getCount() is used as the row index. Its file path, original name and
     * last-modified time become the evaluation URL, name and upload time.
     */
    public void updateEvaluation(SubmittedFile event) {
        tasks.get(event.getCount()).getEvaluation().setUrl(event.getFilePath());
        tasks.get(event.getCount()).getEvaluation().setName(event.getOriginalName());
        tasks.get(event.getCount()).getEvaluation().setUploadedAt(event.getLastModified());
        notifyDataSetChanged();
    }

    /**
     * Also allows uploads again before storing the new revised file's path, name and time for the
     * row at getCount().
     */
    public void updateRevised(SubmittedFile event) {
        tasks.get(event.getCount()).getRevisedAssignment().setUploadAllowed(true);
        tasks.get(event.getCount()).getRevisedAssignment().setUrl(event.getFilePath());
        tasks.get(event.getCount()).getRevisedAssignment().setName(event.getOriginalName());
        tasks.get(event.getCount()).getRevisedAssignment().setUploadedAt(event.getLastModified());
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one row together with per-row state that the shared listeners read
     * through view tags. Because rows are recycled, this state belongs to the holder, not to a
     * task, and is reset or overwritten on each bind.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row index from the last bind. Every holder-tagged listener uses it to look up its
         * task.
         */
        int position;
        /**
         * Set by saveTaskTime: false for a valid H:MM value, and true for empty or malformed text.
         * statusClickListener reads it before sign-off.
         */
        boolean timeInvalid = false;
        /**
         * Carries the result of onTextChanged to afterTextChanged, so only edits that differ from
         * the stored time are saved.
         */
        boolean timeChanged = false;
        /**
         * The spinner position set by the last bind or user choice. It starts at -1 until
         * bindPerformance sets it.
         */
        int performancePosition = -1;
        /**
         * Kept so bindTimeSpent can remove the previous bind's watcher before adding a new one.
         */
        TextWatcher timeWatcher;

        //header
        RelativeLayout header;
        View rowDivider;
        TextView indexText;
        TextView titleText;
        TextView subtitleText;
        ImageView statusIcon;
        ImageView expandIcon;
        FrameLayout statusContainer;
        ImageView completeIcon;
        RelativeLayout passFailLayout;
        TextView passRibbon;
        TextView failRibbon;
        TextView passFailLabel;

        //body
        RelativeLayout body;

        //description
        RelativeLayout descriptionContainer;
        TextView descriptionText;

        //assignment
        RelativeLayout assignmentContainer;
        TextView assignmentTitle;
        TextView assignmentFileTitle;
        TextView assignmentFileSubtitle;
        Button downloadButton;

        //revised
        RelativeLayout revisedContainer;
        TextView revisedTitle;
        TextView revisedFileTitle;
        TextView revisedFileSubtitle;
        ImageView revisedIcon;
        RelativeLayout revisedTitleLayout;

        RelativeLayout revisedFileInfo;
        LinearLayout revisedChangeLayout;
        TextView revisedChangeText;
        LinearLayout revisedDownloadLayout;
        TextView revisedDownloadText;
        RelativeLayout revisedUploadLayout;
        TextView revisedUploadText;
        ProgressBar uploadProgress;
        ProgressBar changeProgress;

        //evaluation
        RelativeLayout evaluationContainer;
        TextView evaluationTitle;
        TextView evaluationFileTitle;
        TextView evaluationFileSubtitle;
        ImageView evaluationIcon;
        RelativeLayout evaluationTitleLayout;

        RelativeLayout evaluationFileInfo;
        LinearLayout evaluationChangeLayout;
        TextView evaluationChangeText;
        LinearLayout evaluationDownloadLayout;
        TextView evaluationDownloadText;
        RelativeLayout evaluationUploadLayout;
        TextView evaluationUploadText;
        ProgressBar evaluationUploadProgress;
        ProgressBar evaluationChangeProgress;

        //open question
        RelativeLayout openQuestionLayout;
        TextView openQuestionTitle;
        TextView openQuestionContent;

        //text slider section
        RelativeLayout performanceScoreLayout;
        EditText scoreEdit;
        SeekBar scoreBar;
        TextView scoreValue;
        TextView scoreLabel;

        //performance section
        RelativeLayout performanceLayout;
        TextView performanceTitle;
        AppCompatSpinner performanceSpinner;
        TextView performanceValue;
        FrameLayout performanceSpinnerContainer;

        //instructions
        RelativeLayout instructionLayout;
        TextView instructionTitle;
        TextView instructionText;
        Button instructionDownloadButton;

        //training hours
        LinearLayout trainingHoursLayout;

        TextView trainingHoursTitle;
        TextView trainingHoursValue;

        //task time
        LinearLayout taskTimeLayout;
        TextView taskTimeTitle;
        TextView taskTimeRequiredTitle;
        EditText taskTimeEdit;
        TextView taskTimeValue;

        //comments
        RelativeLayout commentLayout;
        TextView commentTitle;
        EditText commentEdit;
        Button postButton;
        TextView commentLabel;

        //sign
        RelativeLayout signLayout;
        TextView signTitle;
        RelativeLayout signButtonsLayout;
        TextView signIcon;


        /**
         * Looks up each child view once, so binds do not search the row again. Each cast must
         * match the view type in row_job_training_trainer.
         */
        public TaskViewHolder(View itemView) {
            super(itemView);

            //header
            header = (RelativeLayout) itemView.findViewById(ViewIds.header);
            rowDivider = itemView.findViewById(ViewIds.row_divider);
            itemView.findViewById(ViewIds.row_divider_bottom);
            indexText = (TextView) itemView.findViewById(ViewIds.tv_index);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            subtitleText = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
            statusIcon = (ImageView) itemView.findViewById(ViewIds.iv_task_status);
            FrameLayout container_expand_collpase = (FrameLayout) itemView.findViewById(ViewIds.fm_expand_collapse);
            expandIcon = (ImageView) itemView.findViewById(ViewIds.iv_expand_collapse);
            statusContainer = (FrameLayout) itemView.findViewById(ViewIds.fm_task_status);
            completeIcon = (ImageView) itemView.findViewById(ViewIds.iv_complete_status);
            passFailLayout = (RelativeLayout) itemView.findViewById(ViewIds.pass_fail);
            passRibbon = (TextView) itemView.findViewById(ViewIds.ribbon_pass);
            failRibbon = (TextView) itemView.findViewById(ViewIds.ribbon_fail);
            passFailLabel = (TextView) itemView.findViewById(ViewIds.tv_pass_fail_label);

            //body
            body = (RelativeLayout) itemView.findViewById(ViewIds.body);

            //description
            descriptionContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlv_description_parent);
            descriptionText = (TextView) itemView.findViewById(ViewIds.tv_task_description);

            //assignment
            assignmentContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlv_assignment_parent);
            assignmentTitle = (TextView) itemView.findViewById(ViewIds.tv_assignment_title);
            assignmentFileTitle = (TextView) itemView.findViewById(ViewIds.tv_assignment_file_title);
            assignmentFileSubtitle = (TextView) itemView.findViewById(ViewIds.tv_assignment_file_subtitle);
            downloadButton = (Button) itemView.findViewById(ViewIds.btn_download);

            //revised
            revisedContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlv_revised);
            revisedTitle = (TextView) itemView.findViewById(ViewIds.tv_revised_title);
            revisedFileTitle = (TextView) itemView.findViewById(ViewIds.tv_revised_file_title);
            revisedFileSubtitle = (TextView) itemView.findViewById(ViewIds.tv_revised_file_subtitle);
            revisedIcon = (ImageView) itemView.findViewById(ViewIds.iv_revised_icon);
            revisedTitleLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_revised_title);

            LinearLayout revisedControls = (LinearLayout) itemView.findViewById(ViewIds.lnr_revised_controls);

            revisedFileInfo = (RelativeLayout) itemView.findViewById(ViewIds.lnr_file_info_revised);
            revisedFileTitle = (TextView) itemView.findViewById(ViewIds.tv_revised_file_title);
            revisedIcon = (ImageView) itemView.findViewById(ViewIds.iv_revised_icon);
            revisedChangeLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_change_revised);
            revisedChangeText = (TextView) itemView.findViewById(ViewIds.tv_revised_change_file);
            ImageView changeIcon = (ImageView) itemView.findViewById(ViewIds.iv_change_file);
            revisedDownloadLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_download_revised);
            revisedDownloadText = (TextView) itemView.findViewById(ViewIds.tv_download_title);
            ImageView downloadIcon = (ImageView) itemView.findViewById(ViewIds.iv_download_icon);
            revisedUploadLayout = (RelativeLayout) itemView.findViewById(ViewIds.lv_upload_revised);
            revisedUploadText = (TextView) itemView.findViewById(ViewIds.tv_revised_upload_file);
            ImageView uploadIcon = (ImageView) itemView.findViewById(ViewIds.iv_upload_file);
            uploadProgress = (ProgressBar) itemView.findViewById(ViewIds.upload_progressbar);
            changeProgress = (ProgressBar) itemView.findViewById(ViewIds.change_progressbar);

            //evaluation
            evaluationContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlv_evaluation);
            evaluationTitle = (TextView) itemView.findViewById(ViewIds.tv_evaluation_title);
            evaluationFileTitle = (TextView) itemView.findViewById(ViewIds.tv_evaluation_file_title);
            evaluationFileSubtitle = (TextView) itemView.findViewById(ViewIds.tv_evaluation_file_subtitle);
            evaluationIcon = (ImageView) itemView.findViewById(ViewIds.iv_evaluation_icon);
            evaluationTitleLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_evaluation_title);

            LinearLayout evaluationControls = (LinearLayout) itemView.findViewById(ViewIds.lnr_evaluation_controls);

            evaluationFileInfo = (RelativeLayout) itemView.findViewById(ViewIds.lnr_file_info_evaluation);
            evaluationChangeLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_change_evaluation);
            evaluationChangeText = (TextView) itemView.findViewById(ViewIds.tv_evaluation_change_file);
            ImageView changeEvaluationIcon = (ImageView) itemView.findViewById(ViewIds.iv_change_evaluation_file);
            evaluationDownloadLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_download_evaluation);
            evaluationDownloadText = (TextView) itemView.findViewById(ViewIds.tv_download_evaluation_title);
            ImageView downloadEvaluationIcon = (ImageView) itemView.findViewById(ViewIds.iv_download_evaluation_icon);
            evaluationUploadLayout = (RelativeLayout) itemView.findViewById(ViewIds.lv_upload_evaluation);
            evaluationUploadText = (TextView) itemView.findViewById(ViewIds.tv_evaluation_upload_file);
            ImageView uploadEvaluationIcon = (ImageView) itemView.findViewById(ViewIds.iv_upload_evaluation_file);
            evaluationUploadProgress = (ProgressBar) itemView.findViewById(ViewIds.upload_evaluation_progressbar);
            evaluationChangeProgress = (ProgressBar) itemView.findViewById(ViewIds.change_evaluation_progressbar);


            //open question
            openQuestionLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_open_question);
            openQuestionTitle = (TextView) itemView.findViewById(ViewIds.tv_open_question_title);
            openQuestionContent = (TextView) itemView.findViewById(ViewIds.tv_open_question_content);

            //text slider view
            performanceScoreLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_parent_performance_score);
            TextView scoreTitle = (TextView) itemView.findViewById(ViewIds.tv_performance_score);
            scoreEdit = (EditText) itemView.findViewById(ViewIds.et_score_performance);
            scoreBar = (SeekBar) itemView.findViewById(ViewIds.score_bar);
            scoreValue = (TextView) itemView.findViewById(ViewIds.tv_performance_score_value);
            scoreLabel = (TextView) itemView.findViewById(ViewIds.tv_score_performance_label);

            //performance view
            performanceLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_performance);
            performanceTitle = (TextView) itemView.findViewById(ViewIds.tv_performance);
            performanceSpinner = (AppCompatSpinner) itemView.findViewById(ViewIds.sp_performance);
            performanceValue = (TextView) itemView.findViewById(ViewIds.tv_performance_value);
            performanceSpinnerContainer = (FrameLayout) itemView.findViewById(ViewIds.fm_spinner_performace);

            //instructions
            instructionLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_instruction);
            instructionTitle = (TextView) itemView.findViewById(ViewIds.tv_instruction_title);
            instructionText = (TextView) itemView.findViewById(ViewIds.tv_title_instruction);
            instructionDownloadButton = (Button) itemView.findViewById(ViewIds.btn_download_ins);


            //Training hours
            trainingHoursLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_parent_training_hours);

            trainingHoursTitle = (TextView) itemView.findViewById(ViewIds.training_hours_title);
            trainingHoursValue = (TextView) itemView.findViewById(ViewIds.training_hours_value);


            //taskTime
            taskTimeLayout = (LinearLayout) itemView.findViewById(ViewIds.lnr_task_time_spent);
            taskTimeTitle = (TextView) itemView.findViewById(ViewIds.task_time_spent_title);
            taskTimeRequiredTitle = (TextView) itemView.findViewById(ViewIds.task_time_spent_title_required);
            taskTimeEdit = (EditText) itemView.findViewById(ViewIds.edit_text_task_time);
            taskTimeValue = (TextView) itemView.findViewById(ViewIds.text_view_task_time);


            //comment
            commentLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_comment);
            commentTitle = (TextView) itemView.findViewById(ViewIds.tv_comment);
            commentEdit = (EditText) itemView.findViewById(ViewIds.et_add_comment);
            postButton = (Button) itemView.findViewById(ViewIds.btn_post);
            commentLabel = (TextView) itemView.findViewById(ViewIds.tv_comment_label);


            //Sign
            signLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_sign);
            signTitle = (TextView) itemView.findViewById(ViewIds.tv_sign);
            signButtonsLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlv_sign_buttons);
            signIcon = (TextView) itemView.findViewById(ViewIds.tv_sign_icon);


        }
    }


    /**
     * Receives every action from the rows. The adapter changes only its local task state and
     * leaves saving, uploads, downloads and signing to the implementation.
     */
    public interface TaskActionListener {
        /**
         * Each call in this adapter passes null for extension.
         */
        void onDownloadFile(String path, String name, String extension);

        void onSaveComment(TrainingTask task, int position);

        void onSign(TrainingTask task);

        void onViewSignature(TrainingTask task);

        void onUploadRevised(TrainingTask task, int position);

        void onUploadEvaluation(TrainingTask task, int position);

        void onOpenRevised(TrainingTask task, int position);

        void onOpenEvaluation(TrainingTask task, int position);

        /**
         * isComplete is the requested sign-off state. performance is -1 from the status check, 100
         * from Pass and 0 from Fail, and position is the row index.
         */
        void onCompleteTask(TrainingTask task, boolean isComplete, int performance, int position);

        /**
         * time is either an H:MM value that passed the pattern in saveTaskTime or an empty string.
         */
        void onTimeSpentChanged(TrainingTask task, String time);

        void onPerformanceSelected(PerformanceRecord record, TrainingTask task);

        /**
         * scoreString is the raw box text, which may be empty, or the seek bar value when a drag
         * ends.
         */
        void onScoreChanged(String scoreString, TrainingTask task);

        /**
         * Called when sign-off is attempted on a task that requires time while the time box is
         * empty or malformed.
         */
        void onTimeSpentRequired();
    }
}
