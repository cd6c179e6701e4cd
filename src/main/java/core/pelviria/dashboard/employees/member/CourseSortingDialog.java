/*
 * Shows a dialog fragment where the user picks one sort column and direction plus several
 * single-choice filters, then hands the chosen set back through SortingListener. All state lives
 * in the filters list, whose slots have fixed meanings for each sortingType: slot 0 is always the
 * sort column and direction, and the higher slots hold the required, time, status or event choice
 * depending on the type. A factory method fills the fields, and setCourses and
 * setShowRetiredExternal have to run before the dialog is created because only the setup inside
 * onCreateDialog reads them. onCreateDialog binds the views, configures the visible sections for
 * the type and then checks the arrows and radios that match the current slots. Each click listener
 * reads the S_Sorting stored as the clicked view's tag, updates the visible check and replaces its
 * slot; submit derives isValid and isSaveAllowed from the slots, calls the listener and dismisses.
 */
package core.pelviria.dashboard.employees.member;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.course.Activity_MemberDashboardCourses;
import core.pelviria.dashboard.employees.member.curriculum.Activity_MemberDashboardCurriculum;
import core.pelviria.dashboard.employees.member.event.Activity_MemberDashboardEvents;
import core.pelviria.dashboard.employees.member.exams.Activity_MemberDashboardExams;
import core.pelviria.dashboard.employees.member.job_training.Activity_MemberDashboardJobTraining;
import core.pelviria.dashboard.employees.member.vignette.Activity_MemberDashboardVignettes;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the course-list adapter's listener so that a tap in the course list for type 7
 * reaches onCourseSelected and updates selectedIndex.
 */
public class CourseSortingDialog
		extends AppCompatDialogFragment
		implements MemberCoursesFilterAdapter.MemberCoursesFilterListener {

	/**
	 * Callback that receives the dialog's own copy of the slots, the validity and save flags
	 * computed at submit, the opaque position given to the factory, and the course index last
	 * chosen in the course list.
	 */
	public interface SortingListener {
		void onSortingApplied(List<S_Sorting> filters,
		                      boolean isValid,
		                      int position,
		                      boolean isSaveAllowed,
		                      int selectedCourseIndex);
	}

	private TextView nameText;
	private TextView enrollDateText;
	private TextView completionDateText;
	private TextView dueDateText;
	private TextView progressText;
	private TextView timeText;

	private LinearLayout eventsLayout;
	private TextView externalCoursesText;
	private LinearLayout externalCoursesLayout;
	private RadioButton registeredRadio, eventsAllRadio;
	private TextView registeredText, eventsAllText;

	private FrameLayout closeFrame;
	private Button submitButton;
	private LinearLayout headerCloseLayout, saveHeaderLayout;
	private RelativeLayout scrollRootLayout;

	private ImageButton nameDescButton;
	private TextView courseStatusAllText, courseStatusActiveText, courseStatusArchivedText, dropoutText, complianceText, completedText, notCompletedText, retiredExternalText;
	private LinearLayout requiredSortingLayout, timeSortingLayout, courseStatusLayout, notCompletedStatusLayout, retiredExternalLayout;
	private RadioButton allRadio;
	private RadioButton timeAllRadio;
	private RadioButton requiredRadio;
	private RadioButton courseStatusAllRadio;
	private ImageButton nameAscButton;

	private RecyclerView coursesRecycler;
	/**
	 * Courses for the selectable list shown only by type 7. The list stays null until setCourses
	 * runs, and populateCoursesList then hides the whole course section.
	 */
	private ArrayList<MemberItem> courseItems;
	private LinearLayout dropoutLayout;
	private LinearLayout complianceLayout;
	private RadioButton dropoutRadio;
	private RadioButton complianceRadio;
	/**
	 * Index of the highlighted course. setCourses seeds it, onCourseSelected overwrites it, and
	 * submit passes it back as selectedCourseIndex.
	 */
	private int selectedIndex;

	/**
	 * Read only while type 1 is being set up, so it decides whether the retired-external status
	 * row, with id 8, is offered.
	 */
	private boolean showRetiredExternal;

	private RadioButton courseStatusActiveRadio;

	private ImageButton enrollDateDescButton;
	private RadioButton courseStatusArchivedRadio;

	private ImageButton enrollDateAscButton;

	private ImageButton completionDateDescButton;
	private RadioButton externalCoursesRadio;
	private ImageButton completionDateAscButton;
	private ImageButton dueDateDescButton;
	private ImageButton dueDateAscButton;
	private RadioButton completedRadio;

	private LinearLayout completedLayout;
	private ImageButton progressDescButton;
	private ImageButton progressAscButton;
	private RadioButton notCompletedStatusRadio;

	private RadioButton retiredExternalRadio;
	private ImageButton timeDescButton;
	private ImageButton timeAscButton;
	private RadioButton inTimeRadio;
	private RadioButton overdueRadio;
	private TextView inTimeText;


	private LinearLayout enrollDateLayout;
	private LinearLayout completionDateLayout;
	private LinearLayout dueDateLayout;
	private LinearLayout progressLayout;
	private LinearLayout timeLayout;
	private TextView overdueText;

	private LinearLayout courseStatusParentLayout;
	private TextView allText;
	private TextView requiredText;
	private TextView timeAllText;


	private FrameLayout allFrame;
	private FrameLayout requiredFrame;
	private FrameLayout timeAllFrame;
	private FrameLayout overdueFrame;
	private FrameLayout inTimeFrame;
	private FrameLayout registeredFrame;
	private FrameLayout eventsAllFrame;
	private FrameLayout notCompletedStatusFrame;
	private FrameLayout complianceFrame;
	private FrameLayout retiredExternalFrame;
	private FrameLayout courseStatusAllFrame;
	private FrameLayout courseStatusActiveFrame;
	private FrameLayout courseStatusArchivedFrame;
	private FrameLayout externalCoursesFrame;
	private FrameLayout completedFrame;

	private FrameLayout dropoutFrame;

	/**
	 * Gets its value from the factory, or from the hosting activity's fragment manager after
	 * recreation. While it is null, submit only dismisses.
	 */
	private SortingListener sortingListener;

	/**
	 * Slot list edited in place by the listeners. Every listener replaces a slot by index, so the
	 * list needs at least as many entries as the highest slot its type uses: 1 for types 5 and 7,
	 * 2 for types 3, 4 and 6, 3 for type 2 and 5 for type 1. With fewer entries, remove throws
	 * IndexOutOfBoundsException.
	 */
	private List<S_Sorting> filters;
	/**
	 * sortingType picks the section layout (1 to 7), and with it the meaning of each slot.
	 * position is not read here and is only handed back to the listener.
	 */
	private int sortingType, position;
	/**
	 * When false, the compliance status row (id 5) is hidden and gets no tag in every type that
	 * sets up course status.
	 */
	private boolean showCompliance;

	/**
	 * Read only by the type 1 setup, where true hides the whole course status section.
	 */
	private boolean hideCourseStatus;

	/**
	 * Needed for isSaveAllowed to return true. Only newInstanceWithSaveEnabled can set it.
	 */
	private boolean saveEnabled = false;

	/**
	 * Shared by four views, including the scroll root. Tapping any of them dismisses the dialog
	 * without calling the listener, so the caller keeps its previous filters.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both flags come from the slots as they stand at the moment of submit, not from the
			// list the dialog was opened with.
			boolean isValid = isFilterValid(filters, sortingType);
			boolean isSaveAllowed = isSaveAllowed(filters, sortingType);
			if (sortingListener != null) {
				sortingListener.onSortingApplied(filters, isValid, position, isSaveAllowed, selectedIndex);
			}
			// Dismisses after the callback, so the listener still sees the filters list as it was
			// when submit was tapped.
			dismiss();
		}
	};


	/**
	 * Attached to every column arrow, not only the name arrows. Each tag carries its own column
	 * key and direction, so slot 0 always ends up holding the last arrow tapped.
	 */
	private View.OnClickListener nameSortListener = v -> {
		S_Sorting sorting = (S_Sorting) v.getTag();

		// Type 7 tags use -1 for descending and 1 for ascending. selectSortIcon treats any
		// non-zero value as ascending, so it would light the wrong arrow here, and selectStatsIcon
		// is used instead.
		if (sortingType == 7) {
			selectStatsIcon(sorting.getValue(), sorting.getKey());
		} else {
			selectSortIcon(sorting.getValue(), sorting.getKey());
		}
		// Removing and then inserting at the same index replaces the entry and leaves every other
		// slot where it was. On an empty list this throws.
		filters.remove(0);
		filters.add(0, sorting);
	};

	/**
	 * Always writes slot 1, which holds the required choice only in type 1. The other types hide
	 * the required section, so it cannot be clicked there.
	 */
	private View.OnClickListener requiredListener = v -> {
		S_Sorting sorting = (S_Sorting) v.getTag();
		checkRequiredFilter(sorting.getValue());
		filters.remove(1);
		filters.add(1, sorting);
	};

	/**
	 * Always writes slot 2, which holds the time choice in type 1. Types 2 to 7 hide this section.
	 */
	private View.OnClickListener timeSortListener = v -> {
		S_Sorting sorting = (S_Sorting) v.getTag();
		checkTimeRadio(sorting.getValue());
		filters.remove(2);
		filters.add(2, sorting);
	};

	/**
	 * The event choice lives in slot 4 for type 1 but in slot 2 for type 2. Any other type only
	 * changes the visible radio, although those types hide the events section anyway.
	 */
	private View.OnClickListener registeredListener = v -> {
		S_Sorting sorting = (S_Sorting) v.getTag();
		checkEventRadio(sorting.getValue());
		if (sortingType == 1) {
			filters.remove(4);
			filters.add(4, sorting);
		} else if (sortingType == 2) {
			filters.remove(2);
			filters.add(2, sorting);
		}


	};

	/**
	 * The status choice goes to slot 3 in type 1 and to slot 1 in types 2, 3, 4 and 6. Types 5 and
	 * 7 hide the status section, and a click there would change only the radio.
	 */
	private View.OnClickListener courseStatusListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			S_Sorting sorting = (S_Sorting) v.getTag();
			checkCourseStatusFilter(sorting.getValue());
			if (sortingType == 1) {
				filters.remove(3);
				filters.add(3, sorting);
			} else if (sortingType == 2 || sortingType == 3 || sortingType == 4 || sortingType == 6) {
				filters.remove(1);
				filters.add(1, sorting);
			}
		}
	};

	/* ---------------------------------------------------------------------
	   HELPER FUNCTIONS
	--------------------------------------------------------------------- */

	private void checkRequiredFilter(int id) {
		// Unchecks both radios first so that only one stays checked, whatever grouping the layout
		// provides.
		clearRequiredRadios();
		// Id 0 checks "All" and id 1 checks "Required Only". Any other id leaves both unchecked.
		if (id == 0) allRadio.setChecked(true);
		else if (id == 1) requiredRadio.setChecked(true);
	}

	/**
	 * Maps a status id to its radio: 0 all, 1 active, 2 archived, 3 external, 4 dropout, 5
	 * compliance, 6 completed, 7 not completed, 8 retired external. An id outside 0 to 8 leaves
	 * every status radio unchecked.
	 */
	private void checkCourseStatusFilter(int id) {
		clearCourseStatusRadios();
		if (id == 0) courseStatusAllRadio.setChecked(true);
		else if (id == 1) courseStatusActiveRadio.setChecked(true);
		else if (id == 2) courseStatusArchivedRadio.setChecked(true);
		else if (id == 3) externalCoursesRadio.setChecked(true);
		else if (id == 4) dropoutRadio.setChecked(true);
		else if (id == 5) complianceRadio.setChecked(true);
		else if (id == 6) completedRadio.setChecked(true);
		else if (id == 7) notCompletedStatusRadio.setChecked(true);
		else if (id == 8) retiredExternalRadio.setChecked(true);
	}

	/* ---------------------------------------------------------------------
	   LAYOUT CONFIGURATION
	--------------------------------------------------------------------- */

	private void setupFilterForType(int type) {
		// Types 3 and 6 share one setup. Any other value leaves the inflated layout untouched, and
		// no tags are set.
		switch (type) {

			case 1:
				setupEventsAndCourseStatusFilters();
				break;

			case 2:
				setupCurriculaFilters();
				break;

			case 3:
				setupCoursesFiltersNoTime();
				break;

			case 4:
				setupCoursesFiltersWithTime();
				break;

			case 5:
				setupNameOnlyHideAll();
				break;

			case 6:
				setupCoursesFiltersNoTime();
				break;

			case 7:
				setupHoursCourseStats();
				break;

			default:
				break;
		}
	}


	/**
	 * Tags the name arrows (0 descending, 1 ascending) and hides every other sort row, which
	 * leaves name as the only sort column.
	 */
	private void setupNameOnlyFilter() {

		nameDescButton.setTag(new S_Sorting(0, "name", 0));
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getContext(), "Name"));
		nameAscButton.setTag(new S_Sorting(1, "name", 0));

		enrollDateLayout.setVisibility(View.GONE);
		completionDateLayout.setVisibility(View.GONE);
		dueDateLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);
	}

	/**
	 * Tags the name, enrollment, completion, due date, progress and time arrows with their column
	 * keys. Value 0 marks descending and value 1 ascending, matching what selectSortIcon checks.
	 */
	private void setupCommonSortOptions() {
		nameDescButton.setTag(new S_Sorting(0, "name", 0));
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateSafe("Name"));
		nameAscButton.setTag(new S_Sorting(1, "name", 0));


		enrollDateDescButton.setTag(new S_Sorting(0, "date_enrollment_timestamp", 0));
		enrollDateText.setTypeface(PelviriaUtils.typeface);
		enrollDateText.setText(PelviriaUtils.translateSafe("Enrollment Date"));
		enrollDateAscButton.setTag(new S_Sorting(1, "date_enrollment_timestamp", 0));

		// The completion date row is made visible explicitly here, while the other rows keep their
		// current visibility.
		completionDateLayout.setVisibility(View.VISIBLE);

		completionDateDescButton.setTag(new S_Sorting(0, "completed_timestamp", 0));
		completionDateText.setTypeface(PelviriaUtils.typeface);
		completionDateText.setText(PelviriaUtils.translateSafe("Completion Date"));
		completionDateAscButton.setTag(new S_Sorting(1, "completed_timestamp", 0));


		dueDateDescButton.setTag(new S_Sorting(0, "date_due_timestamp", 0));
		dueDateText.setTypeface(PelviriaUtils.typeface);
		dueDateText.setText(PelviriaUtils.translateSafe("Due Date"));
		dueDateAscButton.setTag(new S_Sorting(1, "date_due_timestamp", 0));

		progressDescButton.setTag(new S_Sorting(0, "progress", 0));
		progressText.setTypeface(PelviriaUtils.typeface);
		progressText.setText(PelviriaUtils.translateSafe("Progress"));
		progressAscButton.setTag(new S_Sorting(1, "progress", 0));

		timeText.setTypeface(PelviriaUtils.typeface);
		timeText.setText(PelviriaUtils.translateSafe("Time"));
		// The time column's key depends on the type: type 1 sorts on total_course_time_sec and
		// type 2 on time_progress. For other types the time arrows are not tagged here.
		if (sortingType == 1) {
			timeDescButton.setTag(new S_Sorting(0, "total_course_time_sec", 0));
			timeAscButton.setTag(new S_Sorting(1, "total_course_time_sec", 0));
		} else if (sortingType == 2) {
			timeDescButton.setTag(new S_Sorting(0, "time_progress", 0));
			timeAscButton.setTag(new S_Sorting(1, "time_progress", 0));
		}
	}

	/* ---------------------------------------------------------------------
	   FILTER VALIDATION
	--------------------------------------------------------------------- */

	private boolean isFullCoursesFilterApplied(List<S_Sorting> filters) {
		// Type 1 counts as valid only for name ascending in slot 0 and value 0 in slots 1 to 3.
		// For example, name ascending with "Show Overdue" (slot 2, value 1) gives false. Slot 4,
		// the event choice, is not checked.
		S_Sorting s0 = filters.get(0);
		boolean nameSorted =
				(s0.getValue() == 1 && s0.getKey().equals("name"));

		return nameSorted && isRequiredTimeStatusSorted(filters);
	}

	/**
	 * Each slot must hold value 0 and carry the expected key. A slot holding the right value under
	 * a different key still fails.
	 */
	private boolean isRequiredTimeStatusSorted(List<S_Sorting> filters) {
		S_Sorting s1 = filters.get(1);
		S_Sorting s2 = filters.get(2);
		S_Sorting s3 = filters.get(3);

		boolean requiredOk = (s1.getValue() == 0 && s1.getKey().equals("required"));
		boolean timeOk = (s2.getValue() == 0 && s2.getKey().equals("timeSorting"));
		boolean statusOk = (s3.getValue() == 0 && s3.getKey().equals("status"));

		return requiredOk && timeOk && statusOk;
	}

	/**
	 * Type 2 check: name ascending in slot 0 and status 0 in slot 1. Slot 2, the event choice, is
	 * ignored.
	 */
	private boolean isNameThenStatusSorted(List<S_Sorting> filters) {
		S_Sorting s0 = filters.get(0);
		boolean isNameSorted = (s0.getValue() == 1 && s0.getKey().equals("name"));
		return isNameSorted && isStatusSorted(filters);
	}


	/**
	 * Also used alone by isSaveAllowed for type 2, so only the status slot decides there and the
	 * sort column does not matter.
	 */
	private boolean isStatusSorted(List<S_Sorting> filters) {
		S_Sorting s1 = filters.get(1);
		return (s1.getValue() == 0 && s1.getKey().equals("status"));
	}

	/**
	 * Used for type 5, where slot 0 is the only slot.
	 */
	private boolean isFirstSortByName(List<S_Sorting> filters) {
		S_Sorting s0 = filters.get(0);
		return (s0.getValue() == 1 && s0.getKey().equals("name"));
	}

	/**
	 * Same test as isNameThenStatusSorted, written out in full. Types 3, 4 and 6 use it.
	 */
	private boolean isNameStatusPairSorted(List<S_Sorting> filters) {
		S_Sorting s0 = filters.get(0);
		S_Sorting s1 = filters.get(1);

		boolean nameOk = (s0.getValue() == 1 && s0.getKey().equals("name"));
		boolean statusOk = (s1.getValue() == 0 && s1.getKey().equals("status"));

		return nameOk && statusOk;
	}

	/**
	 * Used for type 7. A stats column such as hours or courses in slot 0 therefore gives false,
	 * even when it is ascending.
	 */
	private boolean isNameOnlySorted(List<S_Sorting> filters) {
		S_Sorting s0 = filters.get(0);
		return (s0.getValue() == 1 && s0.getKey().equals("name"));
	}

	/* ---------------------------------------------------------------------
	   FACTORY METHODS TO CREATE THE DIALOG
	--------------------------------------------------------------------- */

	public static CourseSortingDialog newInstance(List<S_Sorting> filters,
	                                              int type,
	                                              SortingListener listener,
	                                              int position,
	                                              boolean isCompliance,
	                                              boolean hideCourseStatus) {
		// Delegates with saveEnabled false, so isSaveAllowed returns false for every dialog built
		// this way.
		return newInstanceWithSaveEnabled(filters, type, listener, position, isCompliance, hideCourseStatus, false);
	}

	public static CourseSortingDialog newInstanceWithSaveEnabled(List<S_Sorting> filters,
	                                                             int type,
	                                                             SortingListener listener,
	                                                             int position,
	                                                             boolean isCompliance,
	                                                             boolean hideCourseStatus,
	                                                             boolean saveEnabled) {

		CourseSortingDialog dialog = new CourseSortingDialog();
		dialog.sortingListener = listener;
		// Copies the list, so replacing slots in the dialog does not change the caller's list. The
		// S_Sorting entries themselves are shared.
		dialog.filters = new ArrayList<>(filters);
		dialog.sortingType = type;
		dialog.position = position;
		dialog.showCompliance = isCompliance;
		dialog.hideCourseStatus = hideCourseStatus;
		dialog.saveEnabled = saveEnabled;
		return dialog;
	}


	/**
	 * Type 1 setup shows every section: the sort rows, required (slot 1), time (slot 2), status
	 * (slot 3) and events (slot 4). The second argument of each tag is the value its listener
	 * writes, and radios are later checked by matching that value.
	 */
	private void setupEventsAndCourseStatusFilters() {
		setupCommonSortOptions();

		eventsLayout.setVisibility(View.VISIBLE);
		externalCoursesLayout.setVisibility(View.VISIBLE);

		// The third constructor argument of each tag here matches the slot that type 1 writes it
		// to: 1 for required, 2 for time, 3 for status and 4 for events.
		allFrame.setTag(new S_Sorting(0, "required", 1));
		allText.setTypeface(PelviriaUtils.typeface);
		allText.setText(PelviriaUtils.translateText(getContext(), "All"));
		requiredFrame.setTag(new S_Sorting(1, "required", 1));
		requiredText.setTypeface(PelviriaUtils.typeface);
		requiredText.setText(PelviriaUtils.translateText(getContext(), "Required Only"));

		timeAllFrame.setTag(new S_Sorting(0, "timeSorting", 2));
		timeAllText.setTypeface(PelviriaUtils.typeface);
		timeAllText.setText(PelviriaUtils.translateText(getContext(), "Show All"));
		overdueFrame.setTag(new S_Sorting(1, "timeSorting", 2));
		overdueText.setTypeface(PelviriaUtils.typeface);
		overdueText.setText(PelviriaUtils.translateText(getContext(), "Show Overdue"));
		inTimeFrame.setTag(new S_Sorting(2, "timeSorting", 2));
		inTimeText.setTypeface(PelviriaUtils.typeface);
		inTimeText.setText(PelviriaUtils.translateText(getContext(), "Show In time"));

		// Event values start at 1, not 0: 1 is registered-only and 2 is all events, which is the
		// pair checkEventRadio recognises.
		registeredFrame.setTag(new S_Sorting(1, "onlyUserRegisteredEvents", 4));
		registeredText.setText(PelviriaUtils.translateSafe("Events that users are registered in"));
		eventsAllFrame.setTag(new S_Sorting(2, "onlyUserRegisteredEvents", 4));
		eventsAllText.setText(PelviriaUtils.translateSafe("All available events"));

		courseStatusAllFrame.setTag(new S_Sorting(0, "status", 3));
		courseStatusAllText.setTypeface(PelviriaUtils.typeface);
		courseStatusAllText.setText(PelviriaUtils.translateText(getContext(), "All Courses"));

		courseStatusActiveFrame.setTag(new S_Sorting(1, "status", 3));
		courseStatusActiveText.setTypeface(PelviriaUtils.typeface);
		courseStatusActiveText.setText(PelviriaUtils.translateText(getContext(), "Active Courses"));

		courseStatusArchivedFrame.setTag(new S_Sorting(2, "status", 3));
		courseStatusArchivedText.setTypeface(PelviriaUtils.typeface);
		courseStatusArchivedText.setText(PelviriaUtils.translateText(getContext(), "Archived Courses"));

		externalCoursesFrame.setTag(new S_Sorting(3, "status", 3));
		externalCoursesText.setText(PelviriaUtils.translateSafe("External Courses"));

		dropoutFrame.setTag(new S_Sorting(4, "status", 3));
		dropoutText.setTypeface(PelviriaUtils.typeface);
		dropoutText.setText(PelviriaUtils.translateText(getContext(), "Dropout Courses"));

		// Without compliance, the row is hidden and its frame keeps no tag.
		if (showCompliance) {
			complianceFrame.setTag(new S_Sorting(5, "status", 3));
			complianceText.setTypeface(PelviriaUtils.typeface);
			complianceText.setText(PelviriaUtils.translateText(getContext(), "Compliance Courses"));
		} else {
			complianceLayout.setVisibility(View.GONE);
		}

		// Hides or shows the whole status section. Tags are still assigned above either way.
		if (hideCourseStatus){
			courseStatusLayout.setVisibility(View.GONE);
		}else courseStatusLayout.setVisibility(View.VISIBLE);

		completedLayout.setVisibility(View.VISIBLE);
		completedFrame.setTag(new S_Sorting(6, "status", 3));
		completedText.setText(PelviriaUtils.translateSafe("Completed Courses"));

		notCompletedStatusLayout.setVisibility(View.VISIBLE);

		notCompletedStatusFrame.setTag(new S_Sorting(7, "status", 3));
		notCompletedText.setText(PelviriaUtils.translateSafe("Not Completed Courses"));

		// The retired external option (id 8) is offered only when setShowRetiredExternal(true) ran
		// before creation.
		if (showRetiredExternal) {
			retiredExternalLayout.setVisibility(View.VISIBLE);

			retiredExternalFrame.setTag(new S_Sorting(8, "status", 3));
			retiredExternalText.setText(PelviriaUtils.translateSafe("Retired External Courses"));
		} else {
			retiredExternalLayout.setVisibility(View.GONE);
		}
	}

	/* ---------------------------------------------------------------------
	   CURRICULA FILTERS
	--------------------------------------------------------------------- */

	private void setupCurriculaFilters() {
		// Type 2 setup keeps the sort rows, the events section and a reduced status section. It
		// hides required, time, dropout, external, compliance and retired external, so only status
		// ids 0, 1, 2, 6 and 7 can be picked.
		setupCommonSortOptions();

		requiredSortingLayout.setVisibility(View.GONE);
		timeSortingLayout.setVisibility(View.GONE);

		dropoutLayout.setVisibility(View.GONE);
		externalCoursesLayout.setVisibility(View.GONE);
		complianceLayout.setVisibility(View.GONE);
		retiredExternalLayout.setVisibility(View.GONE);
		eventsLayout.setVisibility(View.VISIBLE);
		// The events tags are the same as in type 1, but registeredListener stores them in slot 2
		// for this type.
		registeredFrame.setTag(new S_Sorting(1, "onlyUserRegisteredEvents", 4));
		registeredText.setText(PelviriaUtils.translateSafe("Events that users are registered in"));
		eventsAllFrame.setTag(new S_Sorting(2, "onlyUserRegisteredEvents", 4));
		eventsAllText.setText(PelviriaUtils.translateSafe("All available events"));
		// The course status rows are reused with curricula labels. The tag keys stay "status".
		courseStatusAllFrame.setTag(new S_Sorting(0, "status", 3));
		courseStatusAllText.setTypeface(PelviriaUtils.typeface);
		courseStatusAllText.setText(PelviriaUtils.translateText(getContext(), "All Curricula"));

		courseStatusActiveFrame.setTag(new S_Sorting(1, "status", 3));
		courseStatusActiveText.setTypeface(PelviriaUtils.typeface);
		courseStatusActiveText.setText(PelviriaUtils.translateText(getContext(), "Active Curricula"));

		courseStatusArchivedFrame.setTag(new S_Sorting(2, "status", 3));
		courseStatusArchivedText.setTypeface(PelviriaUtils.typeface);
		courseStatusArchivedText.setText(PelviriaUtils.translateText(getContext(), "Archived Curricula"));


		completedLayout.setVisibility(View.VISIBLE);
		completedFrame.setTag(new S_Sorting(6, "status", 3));
		completedText.setText(PelviriaUtils.translateSafe("Completed Curricula"));


		notCompletedStatusLayout.setVisibility(View.VISIBLE);
		notCompletedStatusFrame.setTag(new S_Sorting(7, "status", 3));
		notCompletedText.setText(PelviriaUtils.translateSafe("Not Completed Curricula"));
	}

	/**
	 * Type 5 setup keeps only the name arrows and hides every other sort row and every filter
	 * section. Only slot 0 can change.
	 */
	private void setupNameOnlyHideAll() {
		nameDescButton.setTag(new S_Sorting(0, "name", 0));
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getContext(), "Name"));
		nameAscButton.setTag(new S_Sorting(1, "name", 0));

		enrollDateLayout.setVisibility(View.GONE);
		completionDateLayout.setVisibility(View.GONE);
		dueDateLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);

		requiredSortingLayout.setVisibility(View.GONE);
		timeSortingLayout.setVisibility(View.GONE);

		eventsLayout.setVisibility(View.GONE);

		courseStatusLayout.setVisibility(View.GONE);
		completedLayout.setVisibility(View.GONE);
		notCompletedStatusLayout.setVisibility(View.GONE);
		retiredExternalLayout.setVisibility(View.GONE);
		externalCoursesLayout.setVisibility(View.GONE);

	}

	/* ---------------------------------------------------------------------
	   SIMPLIFIED COURSE FILTERS
	--------------------------------------------------------------------- */

	private void setupCoursesFiltersNoTime() {
		// Types 3 and 6 keep only the name sort and a status section limited to all, active,
		// archived, dropout and (optionally) compliance. The choice is stored in slot 1.
		setupNameOnlyFilter();

		requiredSortingLayout.setVisibility(View.GONE);
		timeSortingLayout.setVisibility(View.GONE);

		eventsLayout.setVisibility(View.GONE);
		completedLayout.setVisibility(View.GONE);
		notCompletedStatusLayout.setVisibility(View.GONE);

		externalCoursesLayout.setVisibility(View.GONE);
		retiredExternalLayout.setVisibility(View.GONE);

		courseStatusAllFrame.setTag(new S_Sorting(0, "status", 3));
		courseStatusAllText.setTypeface(PelviriaUtils.typeface);
		courseStatusAllText.setText(PelviriaUtils.translateText(getContext(), "All Courses"));

		courseStatusActiveFrame.setTag(new S_Sorting(1, "status", 3));
		courseStatusActiveText.setTypeface(PelviriaUtils.typeface);
		courseStatusActiveText.setText(PelviriaUtils.translateText(getContext(), "Active Courses"));

		courseStatusArchivedFrame.setTag(new S_Sorting(2, "status", 3));
		courseStatusArchivedText.setTypeface(PelviriaUtils.typeface);
		courseStatusArchivedText.setText(PelviriaUtils.translateText(getContext(), "Archived Courses"));

		dropoutFrame.setTag(new S_Sorting(4, "status", 3));
		dropoutText.setTypeface(PelviriaUtils.typeface);
		dropoutText.setText(PelviriaUtils.translateText(getContext(), "Dropout Courses"));

		if (showCompliance) {
			complianceFrame.setTag(new S_Sorting(5, "status", 3));
			complianceText.setTypeface(PelviriaUtils.typeface);
			complianceText.setText(PelviriaUtils.translateText(getContext(), "Compliance Courses"));
		} else {
			complianceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 4 tags every common sort column but then hides all rows except name. The visible result
	 * matches types 3 and 6: name arrows plus the limited status list in slot 1.
	 */
	private void setupCoursesFiltersWithTime() {
		setupCommonSortOptions();

		enrollDateLayout.setVisibility(View.GONE);
		completionDateLayout.setVisibility(View.GONE);
		dueDateLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);


		requiredSortingLayout.setVisibility(View.GONE);
		timeSortingLayout.setVisibility(View.GONE);
		eventsLayout.setVisibility(View.GONE);
		completedLayout.setVisibility(View.GONE);
		notCompletedStatusLayout.setVisibility(View.GONE);
		retiredExternalLayout.setVisibility(View.GONE);
		externalCoursesLayout.setVisibility(View.GONE);

		courseStatusAllFrame.setTag(new S_Sorting(0, "status", 3));
		courseStatusAllText.setTypeface(PelviriaUtils.typeface);
		courseStatusAllText.setText(PelviriaUtils.translateText(getContext(), "All Courses"));

		courseStatusActiveFrame.setTag(new S_Sorting(1, "status", 3));
		courseStatusActiveText.setTypeface(PelviriaUtils.typeface);
		courseStatusActiveText.setText(PelviriaUtils.translateText(getContext(), "Active Courses"));

		courseStatusArchivedFrame.setTag(new S_Sorting(2, "status", 3));
		courseStatusArchivedText.setTypeface(PelviriaUtils.typeface);
		courseStatusArchivedText.setText(PelviriaUtils.translateText(getContext(), "Archived Courses"));

		dropoutFrame.setTag(new S_Sorting(4, "status", 3));
		dropoutText.setTypeface(PelviriaUtils.typeface);
		dropoutText.setText(PelviriaUtils.translateText(getContext(), "Dropout Courses"));

		if (showCompliance) {
			complianceText.setTypeface(PelviriaUtils.typeface);
			complianceText.setText(PelviriaUtils.translateText(getContext(), "Compliance Courses"));
			complianceFrame.setTag(new S_Sorting(5, "status", 3));
		} else {
			complianceLayout.setVisibility(View.GONE);
		}
	}

	/* ---------------------------------------------------------------------
	   COURSE STATUS LIST (selecting a course)
	--------------------------------------------------------------------- */

	private void populateCoursesList() {
		// A null or empty course list hides the whole course selection block, so onCourseSelected
		// can never fire and selectedIndex keeps the value from setCourses.
		if (courseItems == null || courseItems.isEmpty()) {
			courseStatusParentLayout.setVisibility(View.GONE);
		} else {
			courseStatusParentLayout.setVisibility(View.VISIBLE);

			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			coursesRecycler.setLayoutManager(manager);

			// Passes this dialog as the adapter's listener so that taps land in onCourseSelected.
			// The adapter also gets selectedIndex for the initial highlight.
			coursesRecycler.setAdapter(
					new MemberCoursesFilterAdapter(courseItems, selectedIndex, this)
			);
			// Disables nested scrolling so the list does not handle scroll gestures separately
			// from the container around it.
			coursesRecycler.setNestedScrollingEnabled(false);
		}
	}

	/**
	 * Type 7 reuses the enrollment, due date, progress and time rows for hours, courses,
	 * completions and completion rate. Descending tags use -1, so this type must be matched with
	 * selectStatsIcon.
	 */
	private void setupHoursCourseStats() {
		nameDescButton.setTag(new S_Sorting(-1, "name", 0));
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getContext(), "Name"));
		nameAscButton.setTag(new S_Sorting(1, "name", 0));

		enrollDateDescButton.setTag(new S_Sorting(-1, "hours", 0));
		enrollDateText.setTypeface(PelviriaUtils.typeface);
		enrollDateText.setText(PelviriaUtils.translateText(getContext(), "Total Hours"));
		enrollDateAscButton.setTag(new S_Sorting(1, "hours", 0));

		dueDateDescButton.setTag(new S_Sorting(-1, "courses", 0));
		dueDateText.setTypeface(PelviriaUtils.typeface);
		dueDateText.setText(PelviriaUtils.translateText(getContext(), "Total Courses"));
		dueDateAscButton.setTag(new S_Sorting(1, "courses", 0));

		progressDescButton.setTag(new S_Sorting(-1, "completions", 0));
		progressText.setTypeface(PelviriaUtils.typeface);
		progressText.setText(PelviriaUtils.translateText(getContext(), "Completions"));
		progressAscButton.setTag(new S_Sorting(1, "completions", 0));

		timeDescButton.setTag(new S_Sorting(-1, "completion_rate", 0));
		timeText.setTypeface(PelviriaUtils.typeface);
		timeText.setText(PelviriaUtils.translateText(getContext(), "Completion Rate"));
		timeAscButton.setTag(new S_Sorting(1, "completion_rate", 0));


		// The course list is filled only for this type, from whatever setCourses supplied before
		// creation.
		populateCoursesList();

		// Required, time, events and status are all hidden, so only slot 0 is used for type 7.
		requiredSortingLayout.setVisibility(View.GONE);
		timeSortingLayout.setVisibility(View.GONE);

		eventsLayout.setVisibility(View.GONE);

		courseStatusLayout.setVisibility(View.GONE);
	}

	/* ---------------------------------------------------------------------
	   PRESELECT STATE AFTER UI SETUP
	--------------------------------------------------------------------- */

	private void restoreSelection(List<S_Sorting> filters, int type) {
		// Must run after setupFilterForType and after the views are bound, because it only toggles
		// views. It reads the same slot layout the listeners write. For example, type 1 with slots
		// [name 1, required 0, timeSorting 1, status 2, events 1] lights the name ascending arrow
		// and checks All, Show Overdue, Archived and registered.
		switch (type) {
			case 1:
				// Slot keys are not checked here, only values. Each slot must already hold the
				// group its position implies for the type.
				selectSortIcon(filters.get(0).getValue(), filters.get(0).getKey());

				checkRequiredFilter(filters.get(1).getValue());
				checkTimeRadio(filters.get(2).getValue());

				checkEventRadio(filters.get(4).getValue());
				checkCourseStatusFilter(filters.get(3).getValue());

				break;

			case 2:
				selectSortIcon(filters.get(0).getValue(), filters.get(0).getKey());

				checkCourseStatusFilter(filters.get(1).getValue());
				checkEventRadio(filters.get(2).getValue());

				break;

			case 3:
				selectSortIcon(filters.get(0).getValue(), filters.get(0).getKey());
				checkCourseStatusFilter(filters.get(1).getValue());

				break;

			case 4:
				selectSortIcon(filters.get(0).getValue(), filters.get(0).getKey());

				checkCourseStatusFilter(filters.get(1).getValue());

				break;

			case 5:
				selectSortIcon(filters.get(0).getValue(), filters.get(0).getKey());
				break;

			case 6:
				selectSortIcon(filters.get(0).getValue(), filters.get(0).getKey());
				checkCourseStatusFilter(filters.get(1).getValue());
				break;

			case 7:
				selectStatsIcon(filters.get(0).getValue(), filters.get(0).getKey());
				break;
		}
	}

	/* ---------------------------------------------------------------------
	   UI CLEARING & SELECTION HELPERS
	--------------------------------------------------------------------- */

	private void clearSortSelection() {
		// Resets every sort arrow so that the later select call leaves exactly one arrow selected,
		// or none when the key is unknown.
		nameDescButton.setSelected(false);
		nameAscButton.setSelected(false);
		enrollDateDescButton.setSelected(false);
		enrollDateAscButton.setSelected(false);
		completionDateDescButton.setSelected(false);
		completionDateAscButton.setSelected(false);
		dueDateDescButton.setSelected(false);
		dueDateAscButton.setSelected(false);
		progressDescButton.setSelected(false);
		progressAscButton.setSelected(false);
		timeDescButton.setSelected(false);
		timeAscButton.setSelected(false);
	}

	private void clearTimeRadios() {
		timeAllRadio.setChecked(false);
		overdueRadio.setChecked(false);
		inTimeRadio.setChecked(false);
	}

	private void clearEventRadios() {
		eventsAllRadio.setChecked(false);
		registeredRadio.setChecked(false);
	}

	private void clearRequiredRadios() {
		allRadio.setChecked(false);
		requiredRadio.setChecked(false);
	}


	private void clearCourseStatusRadios() {
		courseStatusAllRadio.setChecked(false);
		courseStatusActiveRadio.setChecked(false);
		courseStatusArchivedRadio.setChecked(false);
		externalCoursesRadio.setChecked(false);
		dropoutRadio.setChecked(false);
		complianceRadio.setChecked(false);
		completedRadio.setChecked(false);
		notCompletedStatusRadio.setChecked(false);
		retiredExternalRadio.setChecked(false);
	}

	/**
	 * Value 0 selects the descending arrow of the named column, and any other value selects
	 * ascending. A key not listed, such as a type 7 stats key, leaves every arrow unselected.
	 */
	private void selectSortIcon(int order, String sortColumn) {
		clearSortSelection();
		if (order == 0) {
			switch (sortColumn) {
				case "name":
					nameDescButton.setSelected(true);
					break;

				case "date_enrollment_timestamp":
					enrollDateDescButton.setSelected(true);
					break;

				case "completed_timestamp":
					completionDateDescButton.setSelected(true);
					break;

				case "date_due_timestamp":
					dueDateDescButton.setSelected(true);
					break;

				case "progress":
					progressDescButton.setSelected(true);
					break;

				// Both time keys map to the same time row because types 1 and 2 tag that row with
				// different keys.
				case "total_course_time_sec":
					timeDescButton.setSelected(true);
					break;

				case "time_progress":
					timeDescButton.setSelected(true);
					break;
			}
		} else {
			switch (sortColumn) {
				case "name":
					nameAscButton.setSelected(true);
					break;

				case "date_enrollment_timestamp":
					enrollDateAscButton.setSelected(true);
					break;

				case "completed_timestamp":
					completionDateAscButton.setSelected(true);
					break;

				case "date_due_timestamp":
					dueDateAscButton.setSelected(true);
					break;

				case "progress":
					progressAscButton.setSelected(true);
					break;

				case "total_course_time_sec":
					timeAscButton.setSelected(true);
					break;
				case "time_progress":
					timeAscButton.setSelected(true);
					break;
			}
		}
	}

	/**
	 * Id 0 checks Show All, 1 Show Overdue and 2 Show In time. Any other id leaves all three
	 * unchecked.
	 */
	private void checkTimeRadio(int id) {
		clearTimeRadios();
		if (id == 0) timeAllRadio.setChecked(true);
		else if (id == 1) overdueRadio.setChecked(true);
		else if (id == 2) inTimeRadio.setChecked(true);
	}

	/**
	 * There is no case for 0: a stored 0 leaves both event radios unchecked.
	 */
	private void checkEventRadio(int id) {
		clearEventRadios();
		if (id == 1) registeredRadio.setChecked(true);
		else if (id == 2) eventsAllRadio.setChecked(true);
	}

	/**
	 * The opposite test to selectSortIcon: 1 means ascending and anything else means descending.
	 * For example, the hours descending tag (-1, "hours") falls into the else branch and selects
	 * enrollDateDescButton, the row relabelled "Total Hours".
	 */
	private void selectStatsIcon(int order, String sortColumn) {
		clearSortSelection();
		if (order == 1) {
			switch (sortColumn) {
				case "name":
					nameAscButton.setSelected(true);
					break;

				case "hours":
					enrollDateAscButton.setSelected(true);
					break;

				case "courses":
					dueDateAscButton.setSelected(true);
					break;

				case "completions":
					progressAscButton.setSelected(true);
					break;

				case "completion_rate":
					timeAscButton.setSelected(true);
					break;
			}
		} else {
			switch (sortColumn) {
				case "name":
					nameDescButton.setSelected(true);
					break;

				case "hours":
					enrollDateDescButton.setSelected(true);
					break;

				case "courses":
					dueDateDescButton.setSelected(true);
					break;

				case "completions":
					progressDescButton.setSelected(true);
					break;

				case "completion_rate":
					timeDescButton.setSelected(true);
					break;
			}
		}
	}

	/**
	 * True only when the slots that this type checks match its expected baseline (name ascending
	 * plus value 0 in the checked filter slots). Unknown types always count as valid.
	 */
	public boolean isFilterValid(List<S_Sorting> filters, int type) {
		switch (type) {
			case 1:
				return isFullCoursesFilterApplied(filters);

			case 2:
				return isNameThenStatusSorted(filters);

			case 3:
				return isNameStatusPairSorted(filters);

			case 4:
				return isNameStatusPairSorted(filters);

			case 5:
				return isFirstSortByName(filters);

			case 6:
				return isNameStatusPairSorted(filters);

			case 7:
				return isNameOnlySorted(filters);

			default:
				return true;
		}
	}


	/**
	 * Has to be called before the dialog is created, because populateCoursesList reads these
	 * values only during type 7 setup. The list is stored, not copied.
	 */
	public void setCourses(ArrayList<MemberItem> items, int initialIndex) {
		this.courseItems = items;
		this.selectedIndex = initialIndex;
	}

	/**
	 * Has effect only when set before creation and only for type 1.
	 */
	public void setShowRetiredExternal(boolean show) {
		this.showRetiredExternal = show;
	}


	/**
	 * Called by the course-list adapter with the tapped row's position. The value is reported only
	 * when the user submits.
	 */
	@Override
	public void onCourseSelected(int position) {
		selectedIndex = position;
	}

	// Saving is only offered for types 1 and 2, and only when enabled by the caller
	public boolean isSaveAllowed(List<S_Sorting> filters, int type) {
		// For type 1, slot 0 is not checked, so a changed sort column with default filters still
		// allows saving. For example, slots [progress 0, required 0, timeSorting 0, status 0, …]
		// with saveEnabled true give true.
		switch (type) {
			case 1:
				return isRequiredTimeStatusSorted(filters) && saveEnabled;
			case 2:
				return isStatusSorted(filters) && saveEnabled;
			default:
				return false;
		}
	}

	/**
	 * Builds the dialog in a fixed order: inflate, restore state after recreation, bind every view
	 * and listener, configure the sections for the type, then mark the current selection. The
	 * setup and restore steps need the bound fields, so moving them earlier would hit null views.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getContext();

		// No parent is passed because the AlertDialog supplies the container through setView.
		View dialogView = LayoutInflater.from(context)
				.inflate(R.layout.dialog_course_sorting, null);

		AlertDialog.Builder builder =
				new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setView(dialogView);

		// After recreation the framework builds the fragment without the factory, so type, slots
		// and position come from the bundle. The other fields keep their initial values unless set
		// again.
		if (savedInstanceState != null) {
			sortingType = savedInstanceState.getInt("type");
			filters = savedInstanceState.getParcelableArrayList("allFilters");
			position = savedInstanceState.getInt("position");


			// The listener cannot be kept in the bundle, so it is found again as a fragment under
			// a fixed tag in the hosting activity. That fragment must implement SortingListener or
			// the cast throws. An unlisted host leaves the listener null.
			if (context instanceof Activity_MembersDashboard) {
				sortingListener = (SortingListener)
						((Activity_MembersDashboard) context)
								.getSupportFragmentManager()
								.findFragmentByTag("listing");
			} else if (context instanceof Activity_MemberDashboardCourses) {
				sortingListener = (SortingListener)
						((Activity_MemberDashboardCourses) context)
								.getSupportFragmentManager()
								.findFragmentByTag("courses");
			} else if (context instanceof Activity_MemberDashboardCurriculum) {
				sortingListener = (SortingListener)
						((Activity_MemberDashboardCurriculum) context)
								.getSupportFragmentManager()
								.findFragmentByTag("curricula");
			} else if (context instanceof Activity_MemberDashboardExams) {
				sortingListener = (SortingListener)
						((Activity_MemberDashboardExams) context)
								.getSupportFragmentManager()
								.findFragmentByTag("exam");
			} else if (context instanceof Activity_MemberDashboardVignettes) {
				sortingListener = (SortingListener)
						((Activity_MemberDashboardVignettes) context)
								.getSupportFragmentManager()
								.findFragmentByTag("vignettes");
			} else if (context instanceof Activity_MemberDashboardJobTraining) {
				sortingListener = (SortingListener)
						((Activity_MemberDashboardJobTraining) context)
								.getSupportFragmentManager()
								.findFragmentByTag("job_training");
			} else if (context instanceof Activity_MemberDashboardEvents) {
				sortingListener = (SortingListener)
						((Activity_MemberDashboardEvents) context)
								.getSupportFragmentManager()
								.findFragmentByTag("event");
			}
		}

		// The window has no title and a transparent background, so only the inflated layout's own
		// background shows.
		Dialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		/* ---------------------- INIT VIEW FIELDS ---------------------- */

		// Close buttons
		closeFrame = dialogView.findViewById(ViewIds.fm_close);
		closeFrame.setOnClickListener(closeListener);
		headerCloseLayout = dialogView.findViewById(ViewIds.header_close);
		headerCloseLayout.setOnClickListener(closeListener);
		saveHeaderLayout = dialogView.findViewById(ViewIds.save_header);
		saveHeaderLayout.setOnClickListener(closeListener);
		scrollRootLayout = dialogView.findViewById(ViewIds.scroll_root);
		scrollRootLayout.setOnClickListener(closeListener);

		// Alphabetical Sort
		LinearLayout sortingAlpha = dialogView.findViewById(ViewIds.sorting_alphabetical);
		nameDescButton = dialogView.findViewById(ViewIds.name_desc);
		nameDescButton.setOnClickListener(nameSortListener);
		nameText = dialogView.findViewById(ViewIds.tv_name);
		nameAscButton = dialogView.findViewById(ViewIds.name_asc);
		nameAscButton.setOnClickListener(nameSortListener);

		// Dates
		enrollDateLayout = dialogView.findViewById(ViewIds.lin_enroll_date);
		enrollDateDescButton = dialogView.findViewById(ViewIds.enroll_date_desc);
		// Every date, progress and time arrow shares nameSortListener, so all of them write slot
		// 0.
		enrollDateDescButton.setOnClickListener(nameSortListener);
		enrollDateText = dialogView.findViewById(ViewIds.tv_enroll_date);
		enrollDateAscButton = dialogView.findViewById(ViewIds.enroll_date_asc);
		enrollDateAscButton.setOnClickListener(nameSortListener);

		completionDateLayout = dialogView.findViewById(ViewIds.lin_completion_date);
		completionDateDescButton = dialogView.findViewById(ViewIds.completion_date_desc);
		completionDateDescButton.setOnClickListener(nameSortListener);
		completionDateText = dialogView.findViewById(ViewIds.tv_completion_date);
		completionDateAscButton = dialogView.findViewById(ViewIds.completion_date_asc);
		completionDateAscButton.setOnClickListener(nameSortListener);

		dueDateLayout = dialogView.findViewById(ViewIds.lin_due_date);
		dueDateDescButton = dialogView.findViewById(ViewIds.due_date_desc);
		dueDateDescButton.setOnClickListener(nameSortListener);
		dueDateText = dialogView.findViewById(ViewIds.tv_due_date);
		dueDateAscButton = dialogView.findViewById(ViewIds.due_date_asc);
		dueDateAscButton.setOnClickListener(nameSortListener);

		progressLayout = dialogView.findViewById(ViewIds.lin_progress);
		progressDescButton = dialogView.findViewById(ViewIds.progress_desc);
		progressDescButton.setOnClickListener(nameSortListener);
		progressText = dialogView.findViewById(ViewIds.tv_progress);
		progressAscButton = dialogView.findViewById(ViewIds.progress_asc);
		progressAscButton.setOnClickListener(nameSortListener);

		timeLayout = dialogView.findViewById(ViewIds.lin_time);
		timeDescButton = dialogView.findViewById(ViewIds.time_desc);
		timeDescButton.setOnClickListener(nameSortListener);
		timeText = dialogView.findViewById(ViewIds.tv_time);
		timeAscButton = dialogView.findViewById(ViewIds.time_asc);
		timeAscButton.setOnClickListener(nameSortListener);



		courseStatusParentLayout = dialogView.findViewById(ViewIds.sorting_course_status_parent);
		coursesRecycler = dialogView.findViewById(ViewIds.recycler_courses);

		// Required Sort
		requiredSortingLayout = dialogView.findViewById(ViewIds.sorting_required);
		allRadio = dialogView.findViewById(ViewIds.radioButton_all);
		allFrame = dialogView.findViewById(ViewIds.frame_all);
		allFrame.setOnClickListener(requiredListener);
		allText = dialogView.findViewById(ViewIds.tv_all);
		requiredRadio = dialogView.findViewById(ViewIds.radioButton_required);
		requiredFrame = dialogView.findViewById(ViewIds.radioButton_required_frame);
		requiredFrame.setOnClickListener(requiredListener);
		requiredText = dialogView.findViewById(ViewIds.tv_required);

		// Time Sorting
		timeSortingLayout = dialogView.findViewById(ViewIds.sorting_time);
		timeAllRadio = dialogView.findViewById(ViewIds.radioButton_time_all);
		timeAllFrame = dialogView.findViewById(ViewIds.radioButton_time_all_frame);
		timeAllFrame.setOnClickListener(timeSortListener);
		timeAllText = dialogView.findViewById(ViewIds.tv_time_all);
		overdueRadio = dialogView.findViewById(ViewIds.radioButton_overdued);
		overdueFrame = dialogView.findViewById(ViewIds.radioButton_overdued_frame);
		overdueFrame.setOnClickListener(timeSortListener);
		overdueText = dialogView.findViewById(ViewIds.tv_overdued);
		inTimeRadio = dialogView.findViewById(ViewIds.radioButton_in_time);
		inTimeFrame = dialogView.findViewById(ViewIds.radioButton_in_time_frame);
		inTimeFrame.setOnClickListener(timeSortListener);
		inTimeText = dialogView.findViewById(ViewIds.tv_in_time);

		eventsLayout = dialogView.findViewById(ViewIds.events);
		registeredRadio = dialogView.findViewById(ViewIds.radioButton_registered);
		registeredFrame = dialogView.findViewById(ViewIds.radioButton_registered_frame);
		registeredFrame.setOnClickListener(registeredListener);
		registeredText = dialogView.findViewById(ViewIds.tv_registered);
		eventsAllRadio = dialogView.findViewById(ViewIds.radioButton_events_all);
		eventsAllFrame = dialogView.findViewById(ViewIds.radioButton_events_all_frame);
		eventsAllFrame.setOnClickListener(registeredListener);
		eventsAllText = dialogView.findViewById(ViewIds.tv_events_all);

		// Course Status
		courseStatusLayout = dialogView.findViewById(ViewIds.sorting_course_status);
		courseStatusAllRadio = dialogView.findViewById(ViewIds.radioButton_course_status_all);
		courseStatusAllFrame = dialogView.findViewById(ViewIds.radioButton_course_status_all_frame);
		courseStatusAllFrame.setOnClickListener(courseStatusListener);
		courseStatusAllText = dialogView.findViewById(ViewIds.tv_course_status_all);
		courseStatusActiveRadio = dialogView.findViewById(ViewIds.radioButton_course_status_active);
		courseStatusActiveFrame = dialogView.findViewById(ViewIds.radioButton_course_status_active_frame);
		courseStatusActiveFrame.setOnClickListener(courseStatusListener);
		courseStatusActiveText = dialogView.findViewById(ViewIds.tv_course_status_active);
		LinearLayout linCourseStatusArchived = dialogView.findViewById(ViewIds.lin_course_status_archived);
		courseStatusArchivedRadio = dialogView.findViewById(ViewIds.radioButton_course_status_archived);
		courseStatusArchivedFrame = dialogView.findViewById(ViewIds.radioButton_course_status_archived_frame);
		courseStatusArchivedFrame.setOnClickListener(courseStatusListener);
		courseStatusArchivedText = dialogView.findViewById(ViewIds.tv_course_status_archived);
		externalCoursesLayout = dialogView.findViewById(ViewIds.lin_course_status_external_courses);
		externalCoursesRadio = dialogView.findViewById(ViewIds.radioButton_course_status_external_courses);
		externalCoursesFrame = dialogView.findViewById(ViewIds.radioButton_course_status_external_courses_frame);
		externalCoursesFrame.setOnClickListener(courseStatusListener);
		externalCoursesText = dialogView.findViewById(ViewIds.tv_course_status_external_courses);
		dropoutLayout = dialogView.findViewById(ViewIds.lin_course_status_dropout);
		dropoutRadio = dialogView.findViewById(ViewIds.radioButton_course_status_dropout);
		dropoutFrame = dialogView.findViewById(ViewIds.radioButton_course_status_dropout_frame);
		dropoutFrame.setOnClickListener(courseStatusListener);
		dropoutText = dialogView.findViewById(ViewIds.tv_course_status_dropout);
		complianceLayout = dialogView.findViewById(ViewIds.lin_course_status_compliance);
		complianceRadio = dialogView.findViewById(ViewIds.radioButton_course_status_compliance);
		complianceFrame = dialogView.findViewById(ViewIds.radioButton_course_status_compliance_frame);
		complianceFrame.setOnClickListener(courseStatusListener);
		complianceText = dialogView.findViewById(ViewIds.tv_course_status_compliance);
		completedLayout = dialogView.findViewById(ViewIds.lin_course_status_completed);
		completedRadio = dialogView.findViewById(ViewIds.radioButton_course_status_completed);
		completedFrame = dialogView.findViewById(ViewIds.radioButton_course_status_completed_frame);
		completedFrame.setOnClickListener(courseStatusListener);
		completedText = dialogView.findViewById(ViewIds.tv_course_status_completed);
		notCompletedStatusLayout = dialogView.findViewById(ViewIds.lin_course_status_not_completed);
		notCompletedStatusRadio = dialogView.findViewById(ViewIds.radioButton_course_status_not_completed);
		notCompletedStatusFrame = dialogView.findViewById(ViewIds.radioButton_course_status_not_completed_frame);
		notCompletedStatusFrame.setOnClickListener(courseStatusListener);
		notCompletedText = dialogView.findViewById(ViewIds.tv_course_status_not_completed);
		retiredExternalLayout = dialogView.findViewById(ViewIds.lin_course_status_retired_external);
		retiredExternalRadio = dialogView.findViewById(ViewIds.radioButton_course_status_retired_external);
		retiredExternalFrame = dialogView.findViewById(ViewIds.radioButton_course_status_retired_external_frame);
		retiredExternalFrame.setOnClickListener(courseStatusListener);
		retiredExternalText = dialogView.findViewById(ViewIds.tv_course_status_retired_external);

		submitButton = dialogView.findViewById(ViewIds.btn_submit);
		submitButton.setOnClickListener(submitListener);

		// Sections and tags are configured before the selection is restored, so restoreSelection
		// sees the final layout. Both rely on sortingType and filters already being set by the
		// factory or the bundle.
		setupFilterForType(sortingType);
		restoreSelection(filters, sortingType);

		return dialog;
	}

	/* ---------------------------------------------------------------------
	   SAVE STATE
	--------------------------------------------------------------------- */

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the type, the slots and position are written. The listener is looked up again in
		// onCreateDialog.
		super.onSaveInstanceState(outState);

		outState.putInt("type", sortingType);
		// The cast relies on filters being an ArrayList, which holds for both the factory copy and
		// the list read back from the bundle.
		outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) filters);
		outState.putInt("position", position);
	}
}
