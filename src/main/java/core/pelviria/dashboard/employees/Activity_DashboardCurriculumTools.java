/*
 * Lets an admin view one member's enrollment in a curriculum and act on it: unassign, mark
 * complete, oblige a retake, change the completion date or leave an internal comment. onCreate
 * reads the curriculum and member from saved state or the intent, inflates the sections, binds
 * header and details, then starts LoadCurriculumTask; only its callback fills curriculumInfo and
 * wires the action views. Each action button's integer tag doubles as its confirmation dialog id.
 * onAlertButtonClicked parses that id back to choose UnassignTask or ObligeTask, after
 * fillFromInputs copies the edited fields into the status object.
 */
package core.pelviria.dashboard.employees;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.dashboard.employees.member.ApiResponse;
import core.pelviria.dashboard.employees.member.MemberTasks;
import core.pelviria.dashboard.employees.member.course.ActionResponse;
import core.pelviria.dashboard.employees.member.curriculum.Activity_CurriculumPastCompletions;
import core.pelviria.dashboard.employees.member.curriculum.Curriculum;
import core.pelviria.dashboard.employees.member.curriculum.CurriculumResponse;
import core.pelviria.dashboard.employees.member.curriculum.MemberCurriculumStatus;
import core.pelviria.profile.DatePickerFragment;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static core.pelviria.utils.PelviriaUtils.translateSafe;

/**
 * Implements the alert and date-picker listener interfaces so confirmation dialogs and date
 * pickers report back to this activity.
 */
public class Activity_DashboardCurriculumTools extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener, DatePickerFragment.OnDateSelectedListener {

	/**
	 * Null until loadCallback succeeds; fillFromInputs later writes into this same object, so
	 * edits accumulate on it.
	 */
	private MemberCurriculumStatus curriculumInfo;
	/**
	 * Its id is a string parsed with Integer.parseInt in several places, so it must hold a numeric
	 * value.
	 */
	private Curriculum curriculum;
	/**
	 * Self reference used as the Context inside the anonymous listeners and callbacks.
	 */
	private Activity_DashboardCurriculumTools activity;
	private TextView obligeDateView;
	private View loadingView;
	/**
	 * Sent as a long to most tasks, but narrowed to int for SaveCommentTask.
	 */
	private long memberId;
	private TextView completionDateView;
	private EditText commentEdit;
	private CheckBox excludeCheckBox;
	private String memberName;
	private String memberSurname;

	/**
	 * Opens the curriculum card for this curriculum in the current user's academy, always flagged
	 * as available.
	 */
	private View.OnClickListener goToCurriculumListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle b = new Bundle();
			b.putInt("id", Integer.parseInt(curriculum.getId()));
			b.putInt("academyId", getCurrentUser().getAcademyId());
			b.putBoolean("available", true);
			Intent i = new Intent(activity, Activity_CurriculumCard.class);
			i.putExtras(b);
			startActivity(i);
		}
	};
	/**
	 * Opens the member's past completions of this curriculum; memberType is the fixed value 3, the
	 * same constant ObligeTask receives.
	 */
	private View.OnClickListener pastCompletionsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle b = new Bundle();
			b.putInt("curriculumId", Integer.parseInt(curriculum.getId()));
			b.putLong("memberId", memberId);
			b.putInt("memberType", 3);
			Intent i = new Intent(activity, Activity_CurriculumPastCompletions.class);
			i.putExtras(b);
			startActivity(i);
		}
	};
	/**
	 * Only a response with status 1 moves on: it opens a confirmation dialog for action 6 showing
	 * the server's message, and confirming that dialog sends ObligeTask. Any other status shows
	 * nothing.
	 */
	private MemberTasks.StatusCallback<ApiResponse, Object> saveCommentCallback = new MemberTasks.StatusCallback<ApiResponse, Object>() {
		@Override
		public void onSuccess(AsyncTask subscriber, ApiResponse result) {
			if (result.getStatus() == 1) {
				showConfirmDialog(curriculumInfo, result.getMessage(), 6);
			}
		}

		@Override
		public void onStart(AsyncTask subscriber) {
		}

		@Override
		public void onError(AsyncTask subscriber, Object error) {
			PelviriaUtils.showNetworkError(activity);
		}
	};

	/**
	 * Copies the completion date and comment text into curriculumInfo before sending, so the task
	 * sees the current field values.
	 */
	private void saveComment() {
		curriculumInfo = fillFromInputs(curriculumInfo, 6);
		new MemberTasks.SaveCommentTask(saveCommentCallback, getCurrentUser().getAcademyId(), curriculum.getId(), curriculumInfo, (int) memberId).execute();
	}

	/**
	 * Swaps the checkbox drawable between checked and unchecked images to mirror its state.
	 */
	private CompoundButton.OnCheckedChangeListener excludeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			buttonView.setButtonDrawable(isChecked ? R.drawable.exam_b_multiple_answers_checked : R.drawable.exam_b_multiple_answers_unchecked);
		}
	};
	// Tag 4: new due date for a retake, tag 5: completion date
	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DatePickerFragment datePickerFragment;
			DateFormat df;
			String selectedDateStr;
			switch ((int) v.getTag()) {
				case 4:
					// The lower bound is one second (1000 ms) before now, so the current moment
					// lies inside the range.
					long minDate = System.currentTimeMillis() - 1000;
					datePickerFragment = DatePickerFragment.newInstanceWithRange(activity, -1, minDate, -1, 4);
					datePickerFragment.show(getSupportFragmentManager(), "obligeDatePicker");
					break;
				case 5:
					// The current time is the upper bound and there is no lower bound (-1).
					long maxDate = System.currentTimeMillis();
					// A missing completion date opens the picker with no preselected date. An
					// unparsable string is caught and the picker is simply not shown.
					selectedDateStr = curriculumInfo.getCompletedDate();
					// Parses with the same yyyy-MM-dd pattern onDateSelected writes, in the user's
					// time zone, so a picked date reopens as the preselected one.
					df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					df.setTimeZone(PelviriaUtils.getUserTimeZone());
					Date selectedDate;
					try {
						selectedDate = TextUtils.isEmpty(selectedDateStr) ? null : df.parse(selectedDateStr);
						// A selected value of -1 means no preselected date; the picker takes the
						// selected date in seconds. The completion date may not lie in the future.
						datePickerFragment = DatePickerFragment.newInstanceWithRange(activity, TextUtils.isEmpty(selectedDateStr) ? -1 : selectedDate.getTime() / 1000, -1, maxDate, 5);
						datePickerFragment.show(getSupportFragmentManager(), "completionDatePicker");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * Finishes the unassign flow: the server status becomes the activity result, and the result
	 * dialog closes the screen only when that status is HTTP 200.
	 */
	private MemberTasks.StatusCallback<ActionResponse, Object> unassignCallback = new MemberTasks.StatusCallback<ActionResponse, Object>() {
		@Override
		public void onSuccess(AsyncTask subscriber, ActionResponse result) {
			setResult(result.getStatus());
			showResultDialog(result);
		}

		@Override
		public void onStart(AsyncTask subscriber) {
		}

		@Override
		public void onError(AsyncTask subscriber, Object error) {
			PelviriaUtils.showNetworkError(activity);
		}
	};

	/**
	 * Asynchronous; its result arrives in loadCallback.
	 */
	private void loadCurriculumData() {
		new MemberTasks.LoadCurriculumTask(loadCallback, getCurrentUser().getAcademyId(), memberId, Integer.parseInt(curriculum.getId())).execute();
	}

	/**
	 * Must run before the bind methods because the views they look up live in these inflated
	 * layouts.
	 */
	private void inflateSections() {

		LinearLayout sectionHeader = (LinearLayout) findViewById(ViewIds.section_header);
		LinearLayout sectionInfo = (LinearLayout) findViewById(ViewIds.section_info);
		LinearLayout sectionActions = (LinearLayout) findViewById(ViewIds.section_actions);

		LayoutInflater inflater = LayoutInflater.from(this);
		sectionHeader.addView(inflater.inflate(R.layout.element_dashboard_curriculum_tools_header, null));
		sectionInfo.addView(inflater.inflate(R.layout.element_dashboard_curriculum_tools_info, null));
		sectionActions.addView(inflater.inflate(R.layout.element_dashboard_curriculum_tools_actions, null));
	}

	/**
	 * Any successful response sets HTTP_OK as the result and closes the screen; on error the
	 * loading overlay is hidden so the user can retry.
	 */
	private MemberTasks.StatusCallback obligeCallback = new MemberTasks.StatusCallback<CurriculumResponse, Object>() {
		@Override
		public void onSuccess(AsyncTask subscriber, CurriculumResponse result) {
			setResult(HttpURLConnection.HTTP_OK);
			finish();
		}

		@Override
		public void onStart(AsyncTask subscriber) {
		}

		@Override
		public void onError(AsyncTask subscriber, Object error) {
			setLoading(false);
			PelviriaUtils.showNetworkError(activity);
		}
	};

	/**
	 * Handles every confirmed action other than unassign (tags 1, 2, 3 and 6); itemType goes to
	 * the server unchanged to select the operation. Shows the loading overlay until obligeCallback
	 * answers.
	 */
	private void obligeToRetake(MemberCurriculumStatus curriculumInfo, int itemType) {
		setLoading(true);
		new MemberTasks.ObligeTask(
				obligeCallback,
				getCurrentUser().getAcademyId(),
				3,
				memberId,
				Integer.parseInt(curriculum.getId()),
				curriculumInfo,
				itemType
		).execute();
	}

	// Action 7: unassign, 8: unassign and exclude from assignment rules
	private void showConfirmDialog(MemberCurriculumStatus memberCurriculumStatus, String message, int action) {

		// Action 7 becomes 8 when the exclude box is checked. The dialog id then records which
		// unassign was confirmed, and the message is rebuilt for it.
		if (action == 7)
			action = excludeCheckBox.isChecked() ? 8 : 7;

		if (action == 8) {
			message = translateSafe("You are about to unassign ") + "\"" + memberName + " " + memberSurname + "\"" + translateSafe(" from this curriculum, even if he matches the criteria of automated assignment rules. Are you sure?");
		} else if (action == 7) {
			message = translateSafe("You are about to unassign ") + "\"" + memberName + " " + memberSurname + "\"" + translateSafe(" from this curriculum. Are you sure?");
		} else {
			// Other actions keep the caller's message (only the save-comment flow supplies one) or
			// fall back to a generic warning.
			message = (message != null) ? message : translateSafe("This cannot be undone. Are you sure?");
		}

		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		// The action number becomes both the dialog id and the fragment tag; onAlertButtonClicked
		// turns it back into an int with Integer.parseInt.
		builder.setId(String.valueOf(action));
		builder.setMessage(message);
		builder.setOkText(translateSafe("OK"));
		builder.setCancelText(translateSafe("Cancel"));
		// The status object travels with the dialog and returns as the data argument on
		// confirmation.
		builder.setData(memberCurriculumStatus);
		AlertDialogFragment dialogFragment = builder.build();
		dialogFragment.show(getSupportFragmentManager(), String.valueOf(action));
	}

	/**
	 * Hides a detail row when its value text is empty, e.g. a blank expiration date removes the
	 * whole expiration row.
	 */
	private void setContainerVisibility(int containerId, int textViewId) {
		TextView value = (TextView) findViewById(textViewId);
		LinearLayout container = (LinearLayout) findViewById(containerId);
		container.setVisibility(value.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard_tools);
		activity = this;
		Bundle b = getIntent().getExtras();
		// Saved state takes priority over the intent extras. If neither exists, curriculum stays
		// null and the binding below fails.
		if (savedInstanceState != null) {
			curriculum = (Curriculum) savedInstanceState.getSerializable("curriculum");
			memberId = savedInstanceState.getLong("memberId");
			memberName = savedInstanceState.getString("memberName");
			memberSurname = savedInstanceState.getString("memberSurname");
		} else {
			if (b != null) {
				curriculum = (Curriculum) b.getSerializable("curriculum");
				memberId = b.getLong("memberId");
				memberName = b.getString("memberName");
				memberSurname = b.getString("memberSurname");
			}
		}
		loadingView = findViewById(ViewIds.loading_view_dashboard_tools);
		setToolbarTitle(translateSafe(memberName + " " + memberSurname));
		setupActionBar();
		inflateSections();
		bindCurriculumHeader();
		bindCurriculumDetails();
		// Started last so the static parts are on screen while the member status loads.
		loadCurriculumData();
	}

	/**
	 * Shows or hides the loading overlay.
	 */
	private void setLoading(boolean b) {
		loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * Not cancelable, so the user must tap OK. Only an HTTP 200 status then closes the activity;
	 * other statuses leave the screen open.
	 */
	private void showResultDialog(final ActionResponse unassignResponse) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(translateSafe(unassignResponse.getMessage()))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (unassignResponse.getStatus() == HttpURLConnection.HTTP_OK) {
							finish();
						}
					}
				})
				.create()
				.show();
	}


	/**
	 * unassignType is 7 for a plain unassign or 8 to also exclude the member from automated
	 * assignment rules.
	 */
	private void unassignMember(int unassignType) {
		new MemberTasks.UnassignTask(
				unassignCallback,
				getCurrentUser().getAcademyId(), memberId,
				Integer.parseInt(curriculum.getId()),
				unassignType
		).execute();
	}

	/**
	 * Stores the loaded status, then wires the navigation link and the actions, which both read
	 * curriculumInfo, and only then hides the loading overlay. On error the overlay stays and no
	 * action is wired.
	 */
	private MemberTasks.StatusCallback<MemberCurriculumStatus, Object> loadCallback = new MemberTasks.StatusCallback<MemberCurriculumStatus, Object>() {
		@Override
		public void onSuccess(AsyncTask subscriber, MemberCurriculumStatus result) {
			curriculumInfo = result;
			setupGoToCurriculum();
			setupActions();
			setLoading(false);
		}

		@Override
		public void onStart(AsyncTask subscriber) {
		}

		@Override
		public void onError(AsyncTask subscriber, Object error) {
			PelviriaUtils.showNetworkError(activity);
		}
	};

	/**
	 * Section visibility: force-unassign needs isCanForceUnassign; completion info and comment
	 * need a completed status on an admin-completed curriculum; retake needs a non-archived
	 * curriculum; mark-completed needs an incomplete, non-archived, non-self status.
	 */
	private void setupActions() {
		findViewById(ViewIds.section_force_unassign).setVisibility(curriculumInfo.isCanForceUnassign() ? View.VISIBLE : View.GONE);
		findViewById(ViewIds.section_completion_info).setVisibility(curriculumInfo.isCompleted() && curriculum.isCompleteByAdmin() ? View.VISIBLE : View.GONE);
		findViewById(ViewIds.section_retake_curriculum).setVisibility(!curriculum.isArchived() ? View.VISIBLE : View.GONE);
		findViewById(ViewIds.section_completed).setVisibility(!curriculumInfo.isCompleted() && !curriculum.isArchived() && !curriculumInfo.isSelf() ? View.VISIBLE : View.GONE);
		findViewById(ViewIds.section_comment).setVisibility(curriculumInfo.isCompleted() && curriculum.isCompleteByAdmin() ? View.VISIBLE : View.GONE);

		// Collects the four action buttons so one loop can give them a shared click handler that
		// dispatches on their tags.
		final ArrayList<AppCompatTextView> actionButtons = new ArrayList<>();

		//Force-unassign section
		((TextView) findViewById(ViewIds.actions_section_title_unassign)).setText(translateSafe("Remove member from this Curriculum"));
		((TextView) findViewById(ViewIds.action_title_unassign_and_exclude)).setText(translateSafe("Exclude from assignment rules"));
		excludeCheckBox = (CheckBox) findViewById(ViewIds.check_box_exclude);
		excludeCheckBox.setOnCheckedChangeListener(excludeCheckedListener);
		AppCompatTextView unassignButton = (AppCompatTextView) findViewById(ViewIds.action_button_unassign);
		unassignButton.setText(translateSafe("Unassign"));
		// Base tag 7; showConfirmDialog upgrades it to 8 when the exclude box is checked.
		unassignButton.setTag(7);
		actionButtons.add(unassignButton);

		//Complete Curriculum
		((TextView) findViewById(ViewIds.actions_section_title_complete_curriculum)).setText(translateSafe("Complete Curriculum"));
		((TextView) findViewById(ViewIds.actions_title_only_curriculum)).setText(translateSafe("Only Curriculum"));
		((TextView) findViewById(ViewIds.actions_title_curriculum_and_courses)).setText(translateSafe("Curriculum and Courses"));
		((RadioButton) findViewById(ViewIds.radio_button_only_curriculum)).setChecked(true);
		final AppCompatTextView markCompletedButton = (AppCompatTextView) findViewById(ViewIds.action_button_mark_as_completed);
		markCompletedButton.setText(translateSafe("Mark as Completed"));
		// The default radio choice is checked before the group listener exists, so the matching
		// tag 1 is set here directly.
		markCompletedButton.setTag(1);
		actionButtons.add(markCompletedButton);

		RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.complete_radio_buttons_group);
		// Keeps the button tag in step with the radio choice: 1 for the curriculum only, 2 for the
		// curriculum and its courses.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == ViewIds.radio_button_only_curriculum) {
					markCompletedButton.setTag(1);
				} else if (i == ViewIds.radio_button_curriculum_and_courses) {
					markCompletedButton.setTag(2);
				}
			}
		});

		//Retake Curriculum
		((TextView) findViewById(ViewIds.actions_section_title_retake_curriculum)).setText(translateSafe("Retake Curriculum"));
		((TextView) findViewById(ViewIds.actions_title_new_due_date)).setText(translateSafe("New Due Date"));
		obligeDateView = (TextView) findViewById(ViewIds.text_view_completion_oblige);
		// Tag 4 selects the retake due-date branch in dateClickListener and onDateSelected.
		obligeDateView.setTag(4);
		obligeDateView.setOnClickListener(dateClickListener);
		AppCompatTextView obligeButton = (AppCompatTextView) findViewById(ViewIds.action_button_oblige_to_retake);
		obligeButton.setText(translateSafe("Oblige to Retake"));
		obligeButton.setTag(3);
		actionButtons.add(obligeButton);

		//Change completion info
		((TextView) findViewById(ViewIds.actions_section_title_change_completion_info)).setText(translateSafe("Change completion info"));
		((TextView) findViewById(ViewIds.actions_title_completion_date)).setText(translateSafe("Completion Date"));
		completionDateView = (TextView) findViewById(ViewIds.text_view_completion_date);
		// Starts from the loaded completion date; tag 5 makes dateClickListener parse this text as
		// the preselected date.
		completionDateView.setText(curriculumInfo.getCompletedDate());
		completionDateView.setTag(5);
		completionDateView.setOnClickListener(dateClickListener);

		//Comment
		((TextView) findViewById(ViewIds.actions_section_title_comment)).setText(translateSafe("Leave an internal message"));
		commentEdit = (EditText) findViewById(ViewIds.edit_text_comment);
		// A literal "null" comment, in any letter case, is shown as an empty field.
		commentEdit.setText(curriculumInfo.getCommentText().equalsIgnoreCase("null") ? "" : curriculumInfo.getCommentText());
		// Editing is allowed only when the status permits it, and the disabled background marks
		// the read-only case.
		commentEdit.setEnabled(curriculumInfo.isCanEdit());
		commentEdit.setBackground(curriculumInfo.isCanEdit() ? ContextCompat.getDrawable(this, R.drawable.grey_border_radius_big) : ContextCompat.getDrawable(this, R.drawable.grey_border_radius_big_disabled));
		AppCompatTextView saveCommentButton = (AppCompatTextView) findViewById(ViewIds.action_button_save_comment);
		saveCommentButton.setText(translateSafe("Save"));
		saveCommentButton.setTag(6);
		actionButtons.add(saveCommentButton);

		for (AppCompatTextView actionButton : actionButtons) {
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tag 6 saves straight away, and the confirmation comes afterwards from
					// saveCommentCallback. Every other tag is confirmed first.
					int itemType = (Integer) v.getTag();
					if (itemType == 6) {
						saveComment();
					} else {
						showConfirmDialog(curriculumInfo, null, itemType);
					}
				}
			});
		}
	}

	/**
	 * Placeholder and error both use the default curriculum image, so a missing or failed photo
	 * looks the same.
	 */
	private void bindCurriculumHeader() {
		ImageView picture = (ImageView) findViewById(ViewIds.curriculum_picture);
		RequestCreator requestCreator = Picasso.with(this).load(curriculum.getPhoto());
		requestCreator.placeholder(R.drawable.curriculum_default_image);
		requestCreator.error(R.drawable.curriculum_default_image);
		requestCreator.into(picture);
		//Name
		TextView name = (TextView) findViewById(ViewIds.curriculum_name);
		name.setText(translateSafe(curriculum.getName()));
		//Progress
		ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
		// The progress arrives as a string and must be a valid integer.
		progressBar.setProgress(Integer.parseInt(curriculum.getProgress()));
	}

	/**
	 * Fills each detail row and hides any row whose value is empty.
	 */
	private void bindCurriculumDetails() {
		TextView title;
		TextView value;

		//CompletionDate
		title = (TextView) findViewById(ViewIds.title_completion_date);
		title.setText(translateSafe("Completion Date:"));
		value = (TextView) findViewById(ViewIds.value_completion_date);
		value.setText(curriculum.getCompleteDateCompleted());
		setContainerVisibility(ViewIds.container_completion_date, ViewIds.value_completion_date);

		//CompletedByAdmin
		TextView byAdmin = (TextView) findViewById(ViewIds.info_completed_by_admin);
		byAdmin.setText(translateSafe("by Admin"));
		byAdmin.setVisibility(curriculum.isCompleteByAdmin() ? View.VISIBLE : View.GONE);

		//Enrollment Date
		title = (TextView) findViewById(ViewIds.title_enrollment_date);
		title.setText(PelviriaUtils.translateText(this, "Enrollment Date:"));
		value = (TextView) findViewById(ViewIds.value_enrollment_date);
		value.setText(curriculum.getDateEnrollment());
		setContainerVisibility(ViewIds.container_enrollment_date, ViewIds.value_enrollment_date);

		//DueDate
		title = (TextView) findViewById(ViewIds.title_due_date);
		title.setText(PelviriaUtils.translateText(this, "Due Date:"));
		value = (TextView) findViewById(ViewIds.value_due_date);
		value.setText(curriculum.getDateDue());
		ImageView icon_due_date = (ImageView) findViewById(ViewIds.icon_due_date);
		// Uses the red expired icon when the curriculum is past due.
		icon_due_date.setImageResource(curriculum.isDue() ? R.drawable.due_date_expired_red : R.drawable.due_date);
		setContainerVisibility(ViewIds.container_due_date, ViewIds.value_due_date);

		//TimeSpent
		title = (TextView) findViewById(ViewIds.title_time_spent);
		title.setText(translateSafe("Time Spent:"));
		value = (TextView) findViewById(ViewIds.value_time_spent);
		value.setText(curriculum.getTimeProgress());
		setContainerVisibility(ViewIds.container_time_spent, ViewIds.value_time_spent);

		//Expiration Date
		title = (TextView) findViewById(ViewIds.title_expiration_date);
		title.setText(translateSafe("Expiration Date:"));
		value = (TextView) findViewById(ViewIds.value_expiration_date);
		value.setText(curriculum.getExpirationDate());
		setContainerVisibility(ViewIds.container_expiration_date, ViewIds.value_expiration_date);

		//Total completions
		title = (TextView) findViewById(ViewIds.title_total_completions);
		title.setText(translateSafe("Total completions:"));
		value = (TextView) findViewById(ViewIds.value_total_completions);
		value.setText(String.valueOf(curriculum.getCompletionsCount()));
		LinearLayout viewMore = (LinearLayout) findViewById(ViewIds.total_completions_view_more);
		// "View more" appears and links to past completions only when the count is positive.
		if (curriculum.getCompletionsCount() > 0) {
			TextView viewMoreText = (TextView) findViewById(ViewIds.view_more);
			viewMoreText.setText(translateSafe("View more"));
			viewMore.setVisibility(View.VISIBLE);
			viewMore.setOnClickListener(pastCompletionsListener);
		} else {
			viewMore.setVisibility(View.GONE);
		}
		// The whole row is hidden only when the count is exactly 0.
		findViewById(ViewIds.container_total_completions).setVisibility(curriculum.getCompletionsCount() == 0 ? View.GONE : View.VISIBLE);
	}

	// Action 3: oblige to retake, 6: save completion info and comment
	private MemberCurriculumStatus fillFromInputs(MemberCurriculumStatus memberCurriculumStatus, int actionType) {
		// Only actions 3 and 6 read the inputs; other actions, e.g. 1 or 2, return the status
		// unchanged.
		switch (actionType) {
			case 3:
				// The new due-date text from the oblige picker is stored through setTpTitle.
				memberCurriculumStatus.setTpTitle(obligeDateView.getText().toString());
				break;
			case 6:
				memberCurriculumStatus.setCompletedDate(completionDateView.getText().toString());
				memberCurriculumStatus.setCommentText(commentEdit.getText().toString());
				break;
		}
		return memberCurriculumStatus;
	}


	/**
	 * The link visibility follows the loaded status's archived flag, not the curriculum's.
	 */
	private void setupGoToCurriculum() {
		TextView goToCurriculum = (TextView) findViewById(ViewIds.go_to_curriculum);
		if (curriculumInfo.isArchived()) {
			goToCurriculum.setVisibility(View.GONE);
		} else {
			goToCurriculum.setVisibility(View.VISIBLE);
			goToCurriculum.setText(translateSafe("Go to Curriculum"));
			goToCurriculum.setOnClickListener(goToCurriculumListener);
		}
	}

	@Override
	public void onAlertButtonClicked(String dialogId, boolean okButton, Serializable data) {
		// Cancel does nothing; OK dispatches on the number parsed from the dialog id.
		int action = Integer.parseInt(dialogId);
		if (okButton) {
			if (action == 7) {
				// Both unassign ids read the checkbox again, so its state when OK is pressed
				// decides between 7 and 8.
				unassignMember(excludeCheckBox.isChecked() ? 8 : 7);
			} else if (action == 8) {
				unassignMember(excludeCheckBox.isChecked() ? 8 : 7);
			} else {
				// Actions 1, 2, 3 and 6 copy the relevant inputs into the dialog's status object
				// and go through ObligeTask.
				MemberCurriculumStatus memberCurriculumStatus = (MemberCurriculumStatus) data;
				memberCurriculumStatus = fillFromInputs(memberCurriculumStatus, action);
				obligeToRetake(memberCurriculumStatus, action);
			}
		}
	}

	@Override
	public void onDateSelected(long timeInMillis, long datePickerType) {
		// Writes the picked date as yyyy-MM-dd into the field matching the picker's type: 4 for
		// the retake due date, 5 for the completion date.
		switch ((int) datePickerType) {
			case 4:
				obligeDateView.setText(PelviriaUtils.formatUnixTime((int) timeInMillis, "yyyy-MM-dd"));
				break;
			case 5:
				completionDateView.setText(PelviriaUtils.formatUnixTime((int) timeInMillis, "yyyy-MM-dd"));
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("curriculum", curriculum);
		outState.putLong("memberId", memberId);
		outState.putString("memberName", memberName);
		outState.putString("memberSurname", memberSurname);
	}
}
