/*
 * Shows a course sorting dialog where the user picks one sort order and one course status filter,
 * then hands both back through a listener. All state lives in the two-slot list `filters`: slot 0
 * holds the sort choice and slot 1 the status choice. Click handlers replace a slot with the
 * S_Sorting stored as the clicked view's tag. onCreateDialog builds the dialog, restores saved
 * state, finds the views, tags and labels them, and then reflects the current slots. Submit
 * reports the list along with whether it matches the default of name ascending and all statuses.
 */
package core.pelviria.dashboard.employees.course;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class SortingFilterDialog extends AppCompatDialogFragment {

	/**
	 * Set by newInstance. After recreation it is looked up again as the fragment tagged "listing",
	 * but only when the context is an Activity_CoursesDashboard.
	 */
	private SortingListener listener;
	private LinearLayout headerClose, saveHeader, dueDateRow, progressRow, timeRow, requiredSection, timeSection, activeStatusRow, retiredExternalRow, complianceStatusRow, courseStatusSection;
	private RelativeLayout scrollRoot;
	private RadioButton allStatusRadio, activeStatusRadio, completedStatusRadio, dropoutStatusRadio, retiredExternalRadio;
	private FrameLayout closeFrame, allFrame, requiredFrame, timeAllFrame, overduedFrame, inTimeFrame, allStatusFrame, activeStatusFrame, completedStatusFrame, dropoutStatusFrame, retiredExternalFrame;
	private TextView nameTV, enrollDateTV, allStatusTV, activeStatusTV, completedStatusTV, dropoutStatusTV, retiredExternalTV;
	private ImageButton nameDescButton, nameAscButton, enrollDateDescButton, enrollDateAscButton, dueDateDescButton, dueDateAscButton, progressDescButton, progressAscButton, timeDescButton, timeAscButton;
	private Button submitButton;
	/**
	 * Must hold at least two entries, because applySelections and isNameAndStatusSorting read
	 * indices 0 and 1, and the click handlers remove and insert at those indices.
	 */
	private List<S_Sorting> filters;
	/**
	 * Control which status rows appear. They are written to the saved state and read back on
	 * recreation, because they are set as plain fields rather than as fragment arguments.
	 */
	private boolean showCompliance, hideCourseStatus, showRetiredExternal;

	/**
	 * Attached to the close frame, the header close, the save header and the scroll root, so
	 * tapping any of them closes the dialog without reporting changes.
	 */
	private OnClickListener dismissListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private OnClickListener submitListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// For example, slot 0 = (1, "name") and slot 1 = (0, "status") gives true; any other
			// sort or status gives false.
			boolean isDefaultSorting = isDefaultSorting(filters);
			// Passes the dialog's own copy of the list, including any slot changes made while it
			// was open.
			listener.onSortingChanged(filters, isDefaultSorting);
			dismiss();
		}
	};

	private OnClickListener sortFirstListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the S_Sorting attached in bindSortButtons, so the clicked button's tag
			// decides which sort is stored.
			S_Sorting sorting = (S_Sorting) v.getTag();
			selectSortButton(sorting.getValue());
			// Removing and then inserting at 0 swaps the sort choice in place, so the list keeps
			// its length and the status choice stays at index 1.
			filters.remove(0);
			filters.add(0, sorting);
		}
	};

	private OnClickListener requiredFilterListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener timeFilterListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener statusFilterListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the status tag attached in bindOptions and checks the radio whose id matches
			// its value.
			S_Sorting sorting = (S_Sorting) v.getTag();
			checkStatusRadio(sorting.getValue());
			// Same swap as the sort handler, but at index 1, so the sort choice at index 0 is
			// untouched.
			filters.remove(1);
			filters.add(1, sorting);
		}
	};


	/**
	 * Copies allFilters into a new ArrayList, so slot changes while the dialog is open leave the
	 * caller's list alone. The ArrayList type is also what the cast in onSaveInstanceState relies
	 * on.
	 */
	public static SortingFilterDialog newInstance(List<S_Sorting> allFilters, SortingListener listener, boolean showCompliance, boolean hideCourseStatus, boolean showRetiredExternal) {
		SortingFilterDialog frag = new SortingFilterDialog();
		frag.listener = listener;
		frag.filters = new ArrayList<S_Sorting>(allFilters);
		frag.showCompliance = showCompliance;
		frag.hideCourseStatus = hideCourseStatus;
		frag.showRetiredExternal = showRetiredExternal;
		return frag;
	}

	/**
	 * Tags each status frame with an S_Sorting keyed "status" whose value uses the same 0 to 4 ids
	 * as checkStatusRadio. The required and time sections are hidden outright.
	 */
	private void bindOptions() {
		bindSortButtons();
		requiredSection.setVisibility(View.GONE);
		timeSection.setVisibility(View.GONE);
		allStatusFrame.setTag(new S_Sorting(0, "status", 1));
		allStatusTV.setText(PelviriaUtils.translateSafe("All Active Courses"));
		// When showCompliance is set, the active row is relabelled as compliance courses and given
		// value 1. Otherwise that row is removed, so value 1 cannot be picked.
		if ( showCompliance ) {
			activeStatusFrame.setTag(new S_Sorting(1, "status", 1));
			activeStatusTV.setText(PelviriaUtils.translateSafe("Compliance Courses"));
		} else {
			activeStatusRow.setVisibility(View.GONE);
		}
		completedStatusFrame.setTag(new S_Sorting(2, "status", 1));
		completedStatusTV.setText(PelviriaUtils.translateSafe("Archived Courses"));
		dropoutStatusFrame.setTag(new S_Sorting(3, "status", 1));
		dropoutStatusTV.setText(PelviriaUtils.translateSafe("External Courses"));
		// Visibility is set in both branches, so the row's state never depends on the layout
		// default.
		if (showRetiredExternal) {
			retiredExternalRow.setVisibility(View.VISIBLE);
			retiredExternalFrame.setTag(new S_Sorting(4, "status", 1));
			retiredExternalTV.setText(PelviriaUtils.translateSafe("Retired External Courses"));
		} else {
			retiredExternalRow.setVisibility(View.GONE);
		}
		// Hide the entire course status section when the caller asks for it
		if (hideCourseStatus) {
			courseStatusSection.setVisibility(View.GONE);
		} else {
			courseStatusSection.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run after initOptions, because it only changes the views' selected and checked state.
	 * It assumes slot 0 holds a sort and slot 1 holds a status.
	 */
	private void applySelections(List<S_Sorting> allSortings) {
		S_Sorting sorting = allSortings.get(0);
		selectSortButton(sorting.getValue());
		sorting = allSortings.get(1);
		checkStatusRadio(sorting.getValue());
	}

	/**
	 * Only these four buttons are cleared, because selectSortButton never selects the due date,
	 * progress or time buttons.
	 */
	private void clearSortButtons() {
		nameDescButton.setSelected(false);
		nameAscButton.setSelected(false);
		enrollDateDescButton.setSelected(false);
		enrollDateAscButton.setSelected(false);
	}

	private void clearStatusChecks() {
		allStatusRadio.setChecked(false);
		activeStatusRadio.setChecked(false);
		completedStatusRadio.setChecked(false);
		dropoutStatusRadio.setChecked(false);
		retiredExternalRadio.setChecked(false);
	}

	/**
	 * Maps 1 to name ascending, 2 to name descending, 3 to publishing date ascending and 4 to
	 * publishing date descending, matching the tags in bindSortButtons. Any other value leaves all
	 * four buttons unselected.
	 */
	private void selectSortButton(int sortId) {
		clearSortButtons();
		if ( sortId == 1 )
			nameAscButton.setSelected(true);
		else
			if ( sortId == 2 )
				nameDescButton.setSelected(true);
			else
				if ( sortId == 3 )
					enrollDateAscButton.setSelected(true);
				else
					if ( sortId == 4 )
						enrollDateDescButton.setSelected(true);
	}

	/**
	 * Maps 0 to all, 1 to active or compliance, 2 to archived, 3 to external and 4 to retired
	 * external. Clearing first keeps at most one radio checked; a value outside 0 to 4 leaves none
	 * checked.
	 */
	private void checkStatusRadio(int sortId) {
		clearStatusChecks();
		if ( sortId == 0 )
			allStatusRadio.setChecked(true);
		else
			if ( sortId == 1 )
				activeStatusRadio.setChecked(true);
			else
				if ( sortId == 2 )
					completedStatusRadio.setChecked(true);
				else
					if ( sortId == 3 )
						dropoutStatusRadio.setChecked(true);
					else if ( sortId == 4 )
						retiredExternalRadio.setChecked(true);
	}


	private void initOptions() {
		bindOptions();
	}

	/**
	 * The third S_Sorting argument is 0 for sort tags and 1 for status tags. The due date, time
	 * and progress rows are hidden, leaving only name and publishing date to choose from.
	 */
	private void bindSortButtons() {
		nameDescButton.setTag(new S_Sorting(2, "name", 0));
		nameTV.setTypeface(PelviriaUtils.typeface);
		nameTV.setText(PelviriaUtils.translateText(getContext(), "Name"));
		nameAscButton.setTag(new S_Sorting(1, "name", 0));
		enrollDateDescButton.setTag(new S_Sorting(4, "enroll", 0));
		enrollDateTV.setTypeface(PelviriaUtils.typeface);
		enrollDateTV.setText(PelviriaUtils.translateText(getContext(), "Publishing Date"));
		enrollDateAscButton.setTag(new S_Sorting(3, "enroll", 0));
		dueDateRow.setVisibility(View.GONE);
		timeRow.setVisibility(View.GONE);
		progressRow.setVisibility(View.GONE);
	}

	/**
	 * True only when slot 0 is name ascending (value 1, key "name") and slot 1 is the all status
	 * (value 0, key "status"). For example, picking publishing date descending stores (4,
	 * "enroll") in slot 0 and gives false.
	 */
	private boolean isNameAndStatusSorting(List<S_Sorting> allFilters) {
		S_Sorting nameSorting = allFilters.get(0);
		S_Sorting statusSorting = allFilters.get(1);
		boolean nameSorted = nameSorting.getValue() == 1 && nameSorting.getKey().equals("name");
		boolean statusSorted = statusSorting.getValue() == 0 && statusSorting.getKey().equals("status");
		if ( nameSorted && statusSorted )
			return true;
		else
			return false;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		final View layout = inflater.inflate(R.layout.dialog_course_sorting, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setView(layout);

		// Restores the fields that newInstance set, since they are not carried over when the
		// fragment is recreated.
		if ( savedInstanceState != null ) {
			filters = savedInstanceState.getParcelableArrayList("allFilters");
			if ( getContext() instanceof Activity_CoursesDashboard ) {
				Activity_CoursesDashboard activity = (Activity_CoursesDashboard) getContext();
				listener = (SortingListener) activity.getSupportFragmentManager().findFragmentByTag("listing");
			}
			showCompliance = savedInstanceState.getBoolean("showCompliance");
			hideCourseStatus = savedInstanceState.getBoolean("hideCourseStatus");
			showRetiredExternal = savedInstanceState.getBoolean("showRetiredExternal");
		}
		Dialog dialog = builder.create();
		// Removes the title and makes the window background transparent, so only the inflated
		// layout's own drawing shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Every view lookup below has to finish before initOptions and applySelections run,
		// because both of them dereference these fields.
		closeFrame = (FrameLayout) layout.findViewById(ViewIds.fm_close);
		closeFrame.setOnClickListener(dismissListener);
		headerClose = (LinearLayout) layout.findViewById(ViewIds.header_close);
		headerClose.setOnClickListener(dismissListener);
		saveHeader = (LinearLayout) layout.findViewById(ViewIds.save_header);
		saveHeader.setOnClickListener(dismissListener);
		scrollRoot = (RelativeLayout) layout.findViewById(ViewIds.scroll_root);
		scrollRoot.setOnClickListener(dismissListener);

		nameDescButton = (ImageButton) layout.findViewById(ViewIds.name_desc);
		nameDescButton.setOnClickListener(sortFirstListener);
		nameTV = (TextView) layout.findViewById(ViewIds.tv_name);
		nameAscButton = (ImageButton) layout.findViewById(ViewIds.name_asc);
		nameAscButton.setOnClickListener(sortFirstListener);

		enrollDateDescButton = (ImageButton) layout.findViewById(ViewIds.enroll_date_desc);
		enrollDateDescButton.setOnClickListener(sortFirstListener);
		enrollDateTV = (TextView) layout.findViewById(ViewIds.tv_enroll_date);
		enrollDateAscButton = (ImageButton) layout.findViewById(ViewIds.enroll_date_asc);
		enrollDateAscButton.setOnClickListener(sortFirstListener);


		dueDateRow = (LinearLayout) layout.findViewById(ViewIds.lin_due_date);
		dueDateDescButton = (ImageButton) layout.findViewById(ViewIds.due_date_desc);
		// These due date, progress and time buttons share the sort listener, but their rows are
		// hidden in bindSortButtons.
		dueDateDescButton.setOnClickListener(sortFirstListener);

		dueDateAscButton = (ImageButton) layout.findViewById(ViewIds.due_date_asc);
		dueDateAscButton.setOnClickListener(sortFirstListener);
		progressRow = (LinearLayout) layout.findViewById(ViewIds.lin_progress);

		progressDescButton = (ImageButton) layout.findViewById(ViewIds.progress_desc);
		progressDescButton.setOnClickListener(sortFirstListener);
		progressAscButton = (ImageButton) layout.findViewById(ViewIds.progress_asc);
		progressAscButton.setOnClickListener(sortFirstListener);
		timeRow = (LinearLayout) layout.findViewById(ViewIds.lin_time);
		timeDescButton = (ImageButton) layout.findViewById(ViewIds.time_desc);
		timeDescButton.setOnClickListener(sortFirstListener);
		timeAscButton = (ImageButton) layout.findViewById(ViewIds.time_asc);
		timeAscButton.setOnClickListener(sortFirstListener);


		requiredSection = (LinearLayout) layout.findViewById(ViewIds.sorting_required);
		allFrame = (FrameLayout) layout.findViewById(ViewIds.frame_all);
		allFrame.setOnClickListener(requiredFilterListener);
		requiredFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_required_frame);
		requiredFrame.setOnClickListener(requiredFilterListener);

		timeSection = (LinearLayout) layout.findViewById(ViewIds.sorting_time);
		timeAllFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_time_all_frame);
		timeAllFrame.setOnClickListener(timeFilterListener);
		overduedFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_overdued_frame);
		overduedFrame.setOnClickListener(timeFilterListener);
		inTimeFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_in_time_frame);
		inTimeFrame.setOnClickListener(timeFilterListener);

		//Course Status Section
		courseStatusSection = (LinearLayout) layout.findViewById(ViewIds.sorting_course_status);
		allStatusRadio = (RadioButton) layout.findViewById(ViewIds.radioButton_course_status_all);
		allStatusFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_course_status_all_frame);
		allStatusFrame.setOnClickListener(statusFilterListener);
		allStatusTV = (TextView) layout.findViewById(ViewIds.tv_course_status_all);
		activeStatusRow = (LinearLayout) layout.findViewById(ViewIds.lin_course_status_active);
		activeStatusRadio = (RadioButton) layout.findViewById(ViewIds.radioButton_course_status_active);
		activeStatusFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_course_status_active_frame);
		activeStatusFrame.setOnClickListener(statusFilterListener);
		activeStatusTV = (TextView) layout.findViewById(ViewIds.tv_course_status_active);
		completedStatusRadio = (RadioButton) layout.findViewById(ViewIds.radioButton_course_status_archived);
		completedStatusFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_course_status_archived_frame);
		completedStatusFrame.setOnClickListener(statusFilterListener);
		completedStatusTV = (TextView) layout.findViewById(ViewIds.tv_course_status_archived);
		LinearLayout droppedOutRow = (LinearLayout) layout.findViewById(ViewIds.lin_course_status_dropout);
		dropoutStatusRadio = (RadioButton) layout.findViewById(ViewIds.radioButton_course_status_dropout);
		dropoutStatusFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_course_status_dropout_frame);
		dropoutStatusFrame.setOnClickListener(statusFilterListener);
		dropoutStatusTV = (TextView) layout.findViewById(ViewIds.tv_course_status_dropout);

		retiredExternalRow = (LinearLayout) layout.findViewById(ViewIds.lin_course_status_retired_external);
		retiredExternalRadio = (RadioButton) layout.findViewById(ViewIds.radioButton_course_status_retired_external);
		retiredExternalFrame = (FrameLayout) layout.findViewById(ViewIds.radioButton_course_status_retired_external_frame);
		retiredExternalFrame.setOnClickListener(statusFilterListener);
		retiredExternalTV = (TextView) layout.findViewById(ViewIds.tv_course_status_retired_external);

		complianceStatusRow = (LinearLayout) layout.findViewById(ViewIds.lin_course_status_compliance);
		complianceStatusRow.setVisibility(View.GONE); // Compliance row is always hidden
		submitButton = (Button) layout.findViewById(ViewIds.btn_submit);
		submitButton.setOnClickListener(submitListener);
		// Tags and labels must be set before applySelections reads the list and marks the matching
		// views.
		initOptions();
		applySelections(filters);
		return dialog;
	}


	/**
	 * Saves the working list and the three flags under the keys that onCreateDialog reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast works because filters is always an ArrayList, either the copy made in
		// newInstance or the list restored from the bundle. Its entries must be Parcelable to be
		// stored this way.
		outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) filters);
		outState.putBoolean("showCompliance", showCompliance);
		outState.putBoolean("hideCourseStatus", hideCourseStatus);
		outState.putBoolean("showRetiredExternal", showRetiredExternal);
	}

	/**
	 * Callback invoked once on submit with the chosen slots and a flag saying whether they match
	 * the default.
	 */
	public interface SortingListener {

		public void onSortingChanged(List<S_Sorting> filters, boolean isDefaultSorting);
	}

	/**
	 * Public entry point for the default check, so callers can test a list against the same rule
	 * the dialog uses.
	 */
	public boolean isDefaultSorting(List<S_Sorting> allFilters) {
		return isNameAndStatusSorting(allFilters);
	}
}
