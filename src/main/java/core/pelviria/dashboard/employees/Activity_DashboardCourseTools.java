/*
 * Shows one member's progress in a single course and lets the user act on it: unassign (optionally
 * excluding from assignment rules), unlock, mark as completed, oblige to retake, change the due
 * date, and edit completion info and an internal comment. onCreate takes the course and member
 * from saved state or the intent extras, inflates the header, info and action sections, fills
 * header and info from CourseInfo, and then starts an async load of the member course. When that
 * load succeeds, bindActions shows only the sections the member course allows and wires every
 * action button. Each button carries an integer tag that is both its action code and the id of its
 * confirmation dialog, and onAlertButtonClicked sends each confirmed tag to a status change, a
 * reset or a submit task. Successful submit and reset tasks close the screen with an HTTP_OK
 * result, and the two date pickers report back through onDateSelected using the same tags, 3 and
 * 4.
 */
package core.pelviria.dashboard.employees;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.dashboard.employees.member.MemberTasks;
import core.pelviria.dashboard.employees.member.ApiResponse;
import core.pelviria.dashboard.employees.member.course.Activity_MemberDashboardPastCompletion;
import core.pelviria.dashboard.employees.member.course.ActionResponse;
import core.pelviria.dashboard.employees.member.course.CourseInfo;
import core.pelviria.dashboard.employees.member.course.CourseUpdateResult;
import core.pelviria.dashboard.employees.member.course.MemberCourse;
import core.pelviria.profile.DatePickerFragment;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_DashboardCourseTools extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener, DatePickerFragment.OnDateSelectedListener {

    /**
     * Self reference used where the anonymous listeners and callbacks need the activity as a
     * Context or need to finish it; it is set in onCreate before any of them can run.
     */
    private Activity_DashboardCourseTools activity;
    /**
     * Course summary passed in by the caller or restored from saved state; it supplies the course
     * id, title, image and all header and info values, and it is never reloaded on this screen.
     */
    private CourseInfo course;
    /**
     * Per-member course state from the async load; it stays null until loadCourseCallback
     * succeeds, after which bindActions reads its flags and copyFormToCourse writes form values
     * back into it.
     */
    private MemberCourse memberCourse;
    /**
     * Assigned only in bindActions, so it stays null until the member course has loaded;
     * onAlertButtonClicked relies on that null to ignore confirmations that arrive too early.
     */
    private CheckBox excludeCheckBox;
    private TextView dueDateView;
    private EditText commentView;
    private long memberId;
    private View loadingView;
    private String memberName;
    private String memberSurname;
    private TextView completionDateView;
    private EditText completionTimeView;
    private EditText completionIdView;
    /**
     * True when the loaded completion time is anything other than "0:00:00"; it changes the
     * mark-as-completed warning and the OK text of every confirmation.
     */
    private boolean hasTimeSpent;
    /**
     * Opens the course card for this course; the course id string must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private OnClickListener goToCourseListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Bundle data = new Bundle();
            data.putInt("courseId", Integer.parseInt(course.getCourseId()));
            data.putString("courseTitle", course.getTitle());
            data.putString("imageUrl", course.getImageUrl());

            Intent intent = new Intent(activity, Activity_CourseCard.class);
            intent.putExtras(data);
            startActivity(intent);
        }
    };
    /**
     * Opens the past completions list for this course and member; bindCourseInfo attaches it only
     * when the total completions count is above zero.
     */
    private OnClickListener pastCompletionsListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Bundle data = new Bundle();
            data.putInt("courseId", Integer.parseInt(course.getCourseId()));
            data.putLong("memberId", memberId);
            data.putInt("memberType", 3);

            Intent intent = new Intent(activity, Activity_MemberDashboardPastCompletion.class);
            intent.putExtras(data);
            startActivity(intent);
        }
    };
    /**
     * The checkbox drawable is set by hand on every change, so the image always matches the
     * checked state.
     */
    private OnCheckedChangeListener excludeCheckedListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            view.setButtonDrawable(!isChecked ? R.drawable.exam_b_multiple_answers_unchecked : R.drawable.exam_b_multiple_answers_checked);
        }
    };
    /**
     * Shared by the due date and completion date fields; the view tag (3 or 4) picks which picker
     * opens and is passed on, so onDateSelected can send the result back to the right field.
     */
    private OnClickListener dateClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            long unixFirstDate;
            int tag = (Integer) view.getTag();
            switch (tag) {
                case 3:
                    // The earliest allowed due date is tomorrow at the current time of day; for
                    // example, opened on the 10th at 14:00, the minimum is the 11th at 14:00.
                    Calendar minCalendar = Calendar.getInstance();
                    minCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    final Date minDate = minCalendar.getTime();
                    // The field text is parsed as yyyy-MM-dd in the user's time zone, the same
                    // pattern onDateSelected writes.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    format.setTimeZone(PelviriaUtils.getUserTimeZone());
                    String date = dueDateView.getText().toString();
                    try {
                        // An empty field gives -1; otherwise the parsed time is divided by 1000,
                        // so 1,700,000,000,000 becomes 1,700,000,000. Text that does not parse
                        // ends in the catch below, and then no picker opens.
                        unixFirstDate = TextUtils.isEmpty(date) ? -1 : format.parse(date).getTime() / 1000;
                        DatePickerFragment.newInstanceWithRange(activity, unixFirstDate, minDate.getTime(), -1, tag).show(getSupportFragmentManager(),
                                "obligeDatePicker");
                    } catch (ParseException e) {
                        PelviriaUtils.logException(e);
                    }
                    break;
                case 4:
                    // The completion date picker has no minimum (-1) and cannot go past now; its
                    // start value is the member course's completion timestamp as stored, or -1
                    // when that is empty, and a non-numeric timestamp makes Long.parseLong throw.
                    final long now = System.currentTimeMillis();
                    date = memberCourse.getCompletionTimestamp();
                    unixFirstDate = TextUtils.isEmpty(date) ? -1 : Long.parseLong(date);
                    DatePickerFragment.newInstanceWithRange(activity, unixFirstDate, -1, now, tag).show(getSupportFragmentManager(), "completionDatePicker");
                    break;
            }
        }
    };
    /**
     * Receives the member course for this course and member; on success it stores it, binds the
     * action sections and hides the loading view, while an error only shows the network error.
     */
    private MemberTasks.StatusCallback<MemberCourse, Object> loadCourseCallback = new MemberTasks.StatusCallback<MemberCourse, Object>() {

        @Override
        public void onError(AsyncTask task, Object cachedData) {
            PelviriaUtils.showNetworkError(activity);
        }

        @Override
        public void onStart(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, MemberCourse data) {
            memberCourse = data;
            bindActions();

            setLoading(false);
        }
    };
    /**
     * Result of SubmitActionTask: success returns HTTP_OK to the caller and closes the screen, and
     * an error hides the loading view that submitAction turned on.
     */
    private MemberTasks.StatusCallback<CourseUpdateResult, Object> submitCallback = new MemberTasks.StatusCallback<CourseUpdateResult, Object>() {

        @Override
        public void onError(AsyncTask task, Object cachedData) {
            setLoading(false);
            PelviriaUtils.showNetworkError(activity);
        }

        @Override
        public void onStart(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, CourseUpdateResult data) {
            setResult(HttpURLConnection.HTTP_OK);
            finish();
        }
    };
    /**
     * Result of SaveCompletionTask, started by the save button; only a response status of 1
     * continues, by opening a confirmation with the server's message under action 5, whose
     * confirmation leads to submitAction. Any other status shows nothing.
     */
    private MemberTasks.StatusCallback<ApiResponse, Object> statusCallback = new MemberTasks.StatusCallback<ApiResponse, Object>() {

        @Override
        public void onError(AsyncTask task, Object cachedData) {
            PelviriaUtils.showNetworkError(activity);
        }

        @Override
        public void onStart(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, ApiResponse data) {
            if (data.getStatus() == 1) {
                showConfirmDialog(memberCourse, data.getMessage(), 5);
            }
        }
    };
    /**
     * invokes in case status is changed to UNASS or EXCL
     */
    private MemberTasks.StatusCallback<ActionResponse, Object> responseCallback = new MemberTasks.StatusCallback<ActionResponse, Object>() {

        @Override
        public void onError(AsyncTask task, Object cachedData) {
            PelviriaUtils.showNetworkError(activity);
        }

        @Override
        public void onStart(AsyncTask task) {
        }

        // The response status becomes the activity result even when it is not a success; the
        // result dialog then decides whether the screen closes.
        @Override
        public void onSuccess(AsyncTask task, ActionResponse data) {
            setResult(data.getStatus());
            showResultDialog(data);
        }
    };
    /**
     * Result of ResetCourseTask, started by the unlock action; success closes the screen with
     * HTTP_OK.
     */
    private MemberTasks.StatusCallback<String, Object> finishCallback = new MemberTasks.StatusCallback<String, Object>() {

        @Override
        public void onError(AsyncTask task, Object cachedData) {
            PelviriaUtils.showNetworkError(activity);
        }

        @Override
        public void onStart(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, String data) {
            setResult(HttpURLConnection.HTTP_OK);
            finish();
        }
    };

    /**
     * The completion time must be empty or H:MM:SS with a single-digit hour and minutes and
     * seconds from 00 to 59; "2:05:30" passes, while "12:05:30" or "2:60:00" turns the text red
     * and disables the save button.
     */
    private void validateCompletionTime() {
        Pattern p = Pattern.compile("^[0-9]:[0-5][0-9]:[0-5][0-9]$");
        Matcher m = p.matcher(completionTimeView.getText().toString());
        if (m.matches() || completionTimeView.getText().toString().isEmpty()) {
            completionTimeView.setTextColor(getResources().getColor(R.color.black_text));
            findViewById(ViewIds.action_button_save).setEnabled(true);

        } else {
            completionTimeView.setTextColor(getResources().getColor(R.color.dark_red));
            findViewById(ViewIds.action_button_save).setEnabled(false);
        }
    }

    /**
     * Copies the completion-info form into the member course first, so the task sends the edited
     * values; the same instance is changed and kept in the field.
     */
    private void saveChanges() {
        memberCourse = copyFormToCourse(memberCourse, 5);

        new MemberTasks.SaveCompletionTask(statusCallback, getCurrentUser().getAcademyId(), course.getCourseId(), 3, memberCourse, (int) memberId).execute();
    }

    /**
     * Starts the async load that ends in loadCourseCallback, passing the course's unassign-blocked
     * flag through to the task.
     */
    private void loadCourse() {
        new MemberTasks.LoadCourseTask(getCurrentUser().getAcademyId(), course.getCourseId(), memberId, 3, loadCourseCallback, course.isUnassignBlocked(), false).execute();
    }

    /**
     * Adds the header, info and action layouts to their containers; this must run before the bind
     * methods, which look those views up by id.
     */
    private void inflateSections() {
        LinearLayout headerSection = (LinearLayout) findViewById(ViewIds.section_header);
        LinearLayout infoSection = (LinearLayout) findViewById(ViewIds.section_info);
        LinearLayout actionsSection = (LinearLayout) findViewById(ViewIds.section_actions);

        LayoutInflater inflater = LayoutInflater.from(this);
        headerSection.addView(inflater.inflate(R.layout.element_dashboard_course_tools_header, null));
        infoSection.addView(inflater.inflate(R.layout.element_dashboard_course_tools_info, null));
        actionsSection.addView(inflater.inflate(R.layout.element_dashboard_course_tools_actions, null));
    }

    /**
     * Sends the confirmed action together with the member course as changed by copyFormToCourse;
     * the action is the button tag.
     */
    private void submitAction(MemberCourse memberCourse, int action) {
        // On success the screen finishes, and on error the loading view is hidden again.
        setLoading(true);

        new MemberTasks.SubmitActionTask(submitCallback, getCurrentUser().getAcademyId(), 3, memberId, Integer.parseInt(course.getCourseId()), memberCourse, action).execute();
    }

    /**
     * The dialog id is the action number, so onAlertButtonClicked can tell which button was
     * confirmed, and the member course travels along as the dialog data.
     */
    private void showConfirmDialog(MemberCourse memberCourse, String message, int action) {
        // For mark-as-completed with time already spent, the fixed warning replaces any message;
        // in every other case a null message falls back to a generic question.
        if (action == 1 && hasTimeSpent) {
            message = "The spent time for this course will be stored as the estimated duration. Continue?";
        } else if (message == null) {
            message = "Are you sure?";
        }


        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId(String.valueOf(action));
        builder.setMessage(PelviriaUtils.translateSafe(message));
        // OK is used for retake and whenever time was spent, and Yes otherwise; for example,
        // unassign with hasTimeSpent true still shows OK.
        builder.setOkText(PelviriaUtils.translateSafe((action == 2 || hasTimeSpent) ? "OK" : "Yes"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(memberCourse);

        AlertDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), String.valueOf(action));
    }

    /**
     * Hides a row when its value text is empty, so callers must set the text before calling this.
     */
    private void toggleContainer(int containerId, int infoView) {
        TextView view = (TextView) findViewById(infoView);
        LinearLayout container = (LinearLayout) findViewById(containerId);
        container.setVisibility(view.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the server message after a status change; the dialog can only be closed with OK, and
     * only an HTTP 200 status then closes the screen, so any other status leaves the user on it.
     */
    private void showResultDialog(final ActionResponse response) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setMessage(PelviriaUtils.translateSafe(response.getMessage()));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                    activity.finish();
                }
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * The action is 6 for a plain unassign or 7 for unassign with exclusion, chosen in
     * onAlertButtonClicked from the checkbox.
     */
    private void submitStatusChange(int action) {
        new MemberTasks.ChangeStatusTask(responseCallback, getCurrentUser().getAcademyId(), memberId, Integer.parseInt(course.getCourseId()), action).execute();
    }

    /**
     * Runs for the unlock action (tag 8), sending the current member course, and ends in
     * finishCallback.
     */
    private void resetCourse() {
        new MemberTasks.ResetCourseTask(finishCallback, memberCourse, getCurrentUser().getAcademyId(), Integer.parseInt(course.getCourseId()), memberId).execute();
    }

    /**
     * Decides from the loaded member course and the course which action sections are visible,
     * fills their texts and wires every action button; it runs on each successful load.
     */
    private void bindActions() {
        // Unassign shows only if the course does not block it and the member either can unassign
        // or is locked.
        final boolean isForceUnassignShown = !course.isUnassignBlocked() && (memberCourse.canUnassign() || memberCourse.isLocked());
        final boolean isUnlockCourseShown = memberCourse.isLocked();
        final boolean isRetakeCourseShown = memberCourse.canRetake();
        final boolean isChangeCompletionInfoShown = memberCourse.canEditCompletion();
        // Complete is offered only when it is allowed, progress is not 100 and the course is not
        // yet completed; progress 100 hides it even when canComplete is true.
        final boolean isCompleteCourseShown = memberCourse.canComplete() && course.getProgress() != 100 && !memberCourse.isCompleted();
        final boolean isCommentActionsShown = memberCourse.canEditCompletion();
        // Any value other than "0:00:00" counts as time spent, an empty string included; the
        // completion time must not be null here.
        hasTimeSpent = !memberCourse.getCompletionTime().equalsIgnoreCase("0:00:00");

        findViewById(ViewIds.section_force_unassign).setVisibility(isForceUnassignShown ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.section_unlock_course).setVisibility(isUnlockCourseShown ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.section_retake_course).setVisibility(isRetakeCourseShown ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.section_completion_info).setVisibility(isChangeCompletionInfoShown ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.section_completed).setVisibility(isCompleteCourseShown ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.section_comment).setVisibility(isCommentActionsShown ? View.VISIBLE : View.GONE);
        // The whole actions container shows when at least one of the listed sections is visible
        // and is hidden otherwise.
        findViewById(ViewIds.container_actions).setVisibility((isForceUnassignShown || isUnlockCourseShown || isRetakeCourseShown || isChangeCompletionInfoShown || isCommentActionsShown || isCompleteCourseShown) ? View.VISIBLE : View.GONE);

        // Collects every action button so that one click handler can dispatch on its tag.
        ArrayList<AppCompatTextView> buttons = new ArrayList<AppCompatTextView>();

        // Force unassign section
        TextView sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_unassign);
        sectionTitle.setText(PelviriaUtils.translateSafe("Remove member from this Course"));

        TextView excludeTitle = (TextView) findViewById(ViewIds.action_title_unassign_and_exclude);
        excludeTitle.setText(PelviriaUtils.translateSafe("Exclude from assignment rules"));

        excludeCheckBox = (CheckBox) findViewById(ViewIds.check_box_exclude);
        excludeCheckBox.setOnCheckedChangeListener(excludeCheckedListener);

        AppCompatTextView unassignButton = (AppCompatTextView) findViewById(ViewIds.action_button_unassign);
        unassignButton.setText(PelviriaUtils.translateSafe("Unassign"));
        // Tags are the action codes used by the confirmations: 6 unassign, 8 unlock, 1 complete, 2
        // retake, 3 due date, 5 save.
        unassignButton.setTag(6);
        buttons.add(unassignButton);

        // Unlock course section
        sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_unlock_course);
        sectionTitle.setText(PelviriaUtils.translateSafe("Course Lock"));

        TextView unlockMessage = (TextView) findViewById(ViewIds.action_title_unlock_course_message);
        unlockMessage.setText(PelviriaUtils.translateSafe("User missed due date and course has been locked"));

        AppCompatTextView unlockButton = (AppCompatTextView) findViewById(ViewIds.action_button_unlock_course);
        unlockButton.setText(PelviriaUtils.translateSafe("Unlock"));
        unlockButton.setTag(8);
        buttons.add(unlockButton);

        // Complete course section
        sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_complete_course);
        sectionTitle.setText(PelviriaUtils.translateSafe("Complete Course"));

        AppCompatTextView completeButton = (AppCompatTextView) findViewById(ViewIds.action_button_mark_as_completed);
        completeButton.setText(PelviriaUtils.translateSafe("Mark as Completed"));
        completeButton.setTag(1);
        buttons.add(completeButton);

        // Retake course section
        sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_retake_course);
        sectionTitle.setText(PelviriaUtils.translateSafe("Retake Course"));

        AppCompatTextView retakeButton = (AppCompatTextView) findViewById(ViewIds.action_button_oblige_to_retake);
        retakeButton.setText(PelviriaUtils.translateSafe("Oblige to Retake"));
        retakeButton.setTag(2);
        buttons.add(retakeButton);

        // Change due date section
        sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_change_due_date);
        sectionTitle.setText(PelviriaUtils.translateSafe("Change Due Date"));

        TextView newDueDateTitle = (TextView) findViewById(ViewIds.actions_title_new_due_date);
        newDueDateTitle.setText(PelviriaUtils.translateSafe("New Due Date"));

        dueDateView = (TextView) findViewById(ViewIds.text_view_change_due_date);
        dueDateView.setTag(3);
        // The due date starts from the member course and is later replaced by the picker or
        // cleared by the delete icon.
        dueDateView.setText(memberCourse.getDueDate());
        dueDateView.setOnClickListener(dateClickListener);

        ImageView deleteDueDate = (ImageView) findViewById(ViewIds.button_delete_due_date);
        deleteDueDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cleared field gives the picker no start date (-1), and copyFormToCourse then
                // sends an empty due date.
                dueDateView.setText("");
                dueDateView.setHint("Due date");
            }
        });

        AppCompatTextView saveDueDateButton = (AppCompatTextView) findViewById(ViewIds.action_button_save_due_date);
        saveDueDateButton.setText(PelviriaUtils.translateSafe("Save"));
        saveDueDateButton.setTag(3);
        buttons.add(saveDueDateButton);

        // Change completion info section
        sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_change_completion_info);
        sectionTitle.setText(PelviriaUtils.translateSafe("Change completion info"));

        TextView titleCompletionDate = (TextView) findViewById(ViewIds.actions_title_completion_date);
        titleCompletionDate.setText(PelviriaUtils.translateSafe("Completion Date"));
        completionDateView = (TextView) findViewById(ViewIds.text_view_completion_date);
        completionDateView.setText(memberCourse.getCompletionDate());
        completionDateView.setTag(4);
        completionDateView.setOnClickListener(dateClickListener);

        TextView titleCompletionTime = (TextView) findViewById(ViewIds.actions_title_completion_time);
        titleCompletionTime.setText(PelviriaUtils.translateSafe("Completion Time"));
        completionTimeView = (EditText) findViewById(ViewIds.text_view_completion_time);
        completionTimeView.setText(memberCourse.getCompletionTime());
        completionTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateCompletionTime();
            }
        });

        TextView titleCompletionId = (TextView) findViewById(ViewIds.actions_title_completion_id);
        titleCompletionId.setText(PelviriaUtils.translateSafe("Completion External ID"));
        completionIdView = (EditText) findViewById(ViewIds.text_view_completion_id);
        // The literal text "null" in the data is shown as an empty field; the comment below is
        // handled the same way.
        completionIdView.setText(memberCourse.getCompletionExternalId().equalsIgnoreCase("null") ? "" : memberCourse.getCompletionExternalId());

        // Comment section
        sectionTitle = (TextView) findViewById(ViewIds.actions_section_title_comment);
        sectionTitle.setText(PelviriaUtils.translateSafe("Leave an internal message"));

        commentView = (EditText) findViewById(ViewIds.edit_text_comment);
        commentView.setText(memberCourse.getComment().equalsIgnoreCase("null") ? "" : memberCourse.getComment());
        commentView.setEnabled(memberCourse.isCommentEditable());
        // ContextCompat.getDrawable resolves a drawable. The disabled variant marks the comment as
        // read-only.
        commentView.setBackground(memberCourse.isCommentEditable() ? ContextCompat.getDrawable(this, R.drawable.grey_border_radius_big) : ContextCompat.getDrawable(this, R.drawable.grey_border_radius_big_disabled));

        AppCompatTextView saveButton = (AppCompatTextView) findViewById(ViewIds.action_button_save);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setTag(5);
        buttons.add(saveButton);

        for (AppCompatTextView button : buttons) {
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tag 5 skips the confirmation and goes straight to the save task; every other
                    // tag opens a confirmation, with a reset warning only for retake (2).
                    int tag = (Integer) view.getTag();
                    if (tag == 5) {
                        // save completion info
                        saveChanges();
                    } else {
                        showConfirmDialog(memberCourse, tag == 2 ? "This will reset user’s progress. You can add due date later." : null, tag);
                    }
                }
            });
        }
    }

    /**
     * Picasso shows the placeholder while the image loads and the error image if the load fails.
     */
    private void bindCourseHeader() {
        ImageView image = (ImageView) findViewById(ViewIds.course_picture);
        RequestCreator request = Picasso.with(this).load(course.getImageUrl());
        request.placeholder(R.drawable.course_default_image_phone);
        request.error(R.drawable.course_pic);
        request.into(image);

        TextView name = (TextView) findViewById(ViewIds.course_name);
        name.setText(PelviriaUtils.translateSafe(course.getTitle()));

        ProgressBar progress = (ProgressBar) findViewById(ViewIds.progress_bar);
        progress.setProgress(course.getProgress());

        TextView goToCourse = (TextView) findViewById(ViewIds.go_to_course);
        goToCourse.setText(PelviriaUtils.translateSafe("Go to Course"));
        goToCourse.setOnClickListener(goToCourseListener);
    }

    /**
     * Fills the info rows from CourseInfo alone, before the member course has loaded; most value
     * rows hide themselves when their text is empty.
     */
    private void bindCourseInfo() {
        TextView title = (TextView) findViewById(ViewIds.title_reassignment);
        title.setText(PelviriaUtils.translateSafe("Reassignment"));
        findViewById(ViewIds.container_reassignment).setVisibility(course.hasReassignment() ? View.VISIBLE : View.GONE);

        title = (TextView) findViewById(ViewIds.title_completion_date);
        title.setText(PelviriaUtils.translateSafe("Completion Date:"));
        TextView value = (TextView) findViewById(ViewIds.value_completion_date);
        value.setText(course.getCompletionDate());
        toggleContainer(ViewIds.container_completion_date, ViewIds.value_completion_date);

        title = (TextView) findViewById(ViewIds.title_completed_by);
        title.setText(PelviriaUtils.translateSafe("Completed By:"));
        value = (TextView) findViewById(ViewIds.value_completed_by);
        value.setText(course.getCompletedBy());
        toggleContainer(ViewIds.container_completed_by, ViewIds.value_completed_by);
        LinearLayout infoContainer = (LinearLayout) findViewById(ViewIds.container_info);
        TextView infoMessage = (TextView) findViewById(ViewIds.info_message);
        // Only the first matching completion kind is shown, checked in the order setting,
        // equivalent, admin; if none matches, the info row is hidden.
        if (course.isCompletedBySetting()) {
            infoMessage.setText(PelviriaUtils.translateSafe("by Admin - Completed based on setting"));
            infoContainer.setVisibility(View.VISIBLE);
        } else if (course.isCompletedAsEquivalent()) {
            infoMessage.setText(PelviriaUtils.translateSafe("as Equivalent"));
            infoContainer.setVisibility(View.VISIBLE);
        } else if (course.isCompletedByAdmin()) {
            infoMessage.setText(PelviriaUtils.translateSafe("by Admin"));
            infoContainer.setVisibility(View.VISIBLE);
        } else {
            infoContainer.setVisibility(View.GONE);
        }


        title = (TextView) findViewById(ViewIds.title_enrollment_date);
        title.setText(PelviriaUtils.translateText(this, "Enrollment Date:"));
        value = (TextView) findViewById(ViewIds.value_enrollment_date);
        value.setText(course.getEnrollmentDate());
        toggleContainer(ViewIds.container_enrollment_date, ViewIds.value_enrollment_date);

        title = (TextView) findViewById(ViewIds.title_due_date);
        title.setText(PelviriaUtils.translateText(this, "Due Date:"));
        value = (TextView) findViewById(ViewIds.value_due_date);
        value.setText(course.getDueDate());
        ImageView dueDateIcon = (ImageView) findViewById(ViewIds.icon_due_date);
        dueDateIcon.setImageResource(course.isDueDateExpired() ? R.drawable.due_date_expired_red : R.drawable.due_date);
        toggleContainer(ViewIds.container_due_date, ViewIds.value_due_date);

        title = (TextView) findViewById(ViewIds.title_time_spent);
        title.setText(PelviriaUtils.translateSafe("Time Spent:"));
        value = (TextView) findViewById(ViewIds.value_time_spent);
        value.setText(course.getTimeSpent());
        toggleContainer(ViewIds.container_time_spent, ViewIds.value_time_spent);

        title = (TextView) findViewById(ViewIds.title_last_retake_date);
        title.setText(PelviriaUtils.translateSafe("Last Retake Date:"));
        value = (TextView) findViewById(ViewIds.value_last_retake_date);
        value.setText(course.getLastRetakeDate());
        toggleContainer(ViewIds.container_last_retake_date, ViewIds.value_last_retake_date);

        title = (TextView) findViewById(ViewIds.title_past_completions);
        title.setText(PelviriaUtils.translateSafe("Past Completions"));
        // The past-completion rows follow the reassignment flag rather than their own values.
        title.setVisibility(course.hasReassignment() ? View.VISIBLE : View.GONE);

        title = (TextView) findViewById(ViewIds.title_expiration_date);
        title.setText(PelviriaUtils.translateSafe("Expiration Date:"));
        value = (TextView) findViewById(ViewIds.value_expiration_date);
        value.setText(course.getExpirationDate());
        toggleContainer(ViewIds.container_expiration_date, ViewIds.value_expiration_date);

        title = (TextView) findViewById(ViewIds.title_past_progress);
        title.setText(PelviriaUtils.translateSafe("Progress:"));
        ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.past_progress_bar);
        progressBar.setProgress(course.getPastProgress());
        findViewById(ViewIds.container_past_progress).setVisibility(course.hasReassignment() ? View.VISIBLE : View.GONE);

        title = (TextView) findViewById(ViewIds.title_past_time_spent);
        title.setText(PelviriaUtils.translateSafe("Time Spent:"));
        value = (TextView) findViewById(ViewIds.value_past_time_spent);
        value.setText(course.getPastTimeSpent());
        findViewById(ViewIds.container_past_time_spent).setVisibility(course.hasReassignment() ? View.VISIBLE : View.GONE);

        title = (TextView) findViewById(ViewIds.title_total_completions);
        title.setText(PelviriaUtils.translateSafe("Total completions:"));
        value = (TextView) findViewById(ViewIds.value_total_completions);
        value.setText(String.valueOf(course.getTotalCompletions()));
        LinearLayout viewMore = (LinearLayout) findViewById(ViewIds.total_completions_view_more);
        // The view-more link opens past completions only when there is at least one; a count of
        // zero also hides the whole total completions row below.
        if (course.getTotalCompletions() > 0) {
            title = (TextView) findViewById(ViewIds.view_more);
            title.setText(PelviriaUtils.translateSafe("View more"));
            viewMore.setVisibility(View.VISIBLE);
            viewMore.setOnClickListener(pastCompletionsListener);
        } else {
            viewMore.setVisibility(View.GONE);
        }

        findViewById(ViewIds.container_total_completions).setVisibility(course.getTotalCompletions() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes form fields into the given member course by action: 5 copies completion date, time,
     * external id and comment; 2 and 3 copy the due date; any other action, such as 1, leaves it
     * unchanged. It returns the same instance.
     */
    private MemberCourse copyFormToCourse(MemberCourse memberCourse, int tag) {
        switch (tag) {
            case 5:
                memberCourse.setCompletionDate(completionDateView.getText().toString());
                memberCourse.setCompletionTime(completionTimeView.getText().toString());
                memberCourse.setCompletionExternalId(completionIdView.getText().toString());
                memberCourse.setComment(commentView.getText().toString());
                break;
            case 2:
            case 3:
                memberCourse.setDueDate(dueDateView.getText().toString());
                break;
        }

        return memberCourse;
    }

    /**
     * Order matters here: the views are inflated before they are bound, and the member course load
     * starts last, its callback filling in the action sections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_tools);

        activity = this;

        final Bundle extras = getIntent().getExtras();

        // Saved state takes priority over the intent extras when the activity is recreated; on a
        // first start the caller must put the course in the extras.
        if (savedInstanceState != null) {
            course = (CourseInfo) savedInstanceState.getSerializable("course");
            memberId = savedInstanceState.getLong("memberId");
            memberName = savedInstanceState.getString("memberName");
            memberSurname = savedInstanceState.getString("memberSurname");
        } else if (extras != null) {
            course = (CourseInfo) extras.getSerializable("course");
            memberId = extras.getLong("memberId");
            memberName = extras.getString("memberName");
            memberSurname = extras.getString("memberSurname");
        }

        loadingView = findViewById(ViewIds.loading_view_dashboard_tools);
        // The toolbar shows the member's first name and surname joined by a space.
        setToolbarTitle(PelviriaUtils.translateSafe(memberName + " " + memberSurname));
        setupActionBar();

        inflateSections();
        bindCourseHeader();
        bindCourseInfo();

        loadCourse();
    }

    /**
     * Handles the confirmation built in showConfirmDialog; the id is the action number, and only a
     * true buttonsState leads to any request.
     */
    @Override
    public void onAlertButtonClicked(String id, boolean buttonsState, Serializable data) {
        int tag = Integer.parseInt(id);
        // Until the member course has loaded and the action views are bound, a confirmation that
        // reads them (unassign, retake, due date, completion info) does nothing.
        if (buttonsState && (excludeCheckBox != null || tag == 1 || tag == 8)) {
            if (tag == 6) {
                // unassign
                submitStatusChange(excludeCheckBox.isChecked() ? 7 : 6);
            } else if (tag == 8) {
                resetCourse();
            } else {
                // Complete, retake, due date and completion save use the member course carried by
                // the dialog, first updated from the form fields for that action.
                MemberCourse memberCourse = (MemberCourse) data;
                memberCourse = copyFormToCourse(memberCourse, tag);
                submitAction(memberCourse, tag);
            }
        }
    }

    /**
     * Sends a picked date to the field named by the tag given to the picker and writes it as
     * yyyy-MM-dd, the same pattern the due date click handler parses.
     */
    @Override
    public void onDateSelected(long timestamp, long tag) {
        switch ((int) tag) {
            case 3:
                // due date
                dueDateView.setText(PelviriaUtils.formatUnixTime((int) timestamp, "yyyy-MM-dd"));
                break;
            case 4:
                // completion date
                completionDateView.setText(PelviriaUtils.formatUnixTime((int) timestamp, "yyyy-MM-dd"));
                break;
        }
    }

    /**
     * Saves the course, member identity and names that onCreate reads back, and also stores the
     * member course under its own key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("course", course);
        outState.putSerializable("courseSettings", memberCourse);
        outState.putLong("memberId", memberId);
        outState.putString("memberName", memberName);
        outState.putString("memberSurname", memberSurname);
    }
}
