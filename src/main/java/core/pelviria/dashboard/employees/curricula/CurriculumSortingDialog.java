/*
 * Shows a dialog where the user picks how a curricula list is sorted and which course status it is
 * filtered by, and reports the choice back through SortingListener. The choices live in the
 * filters list: slot 0 holds the sort choice and slot 1 holds the status choice. Click listeners
 * read an S_Sorting tag from the tapped view, check the matching control and overwrite that slot.
 * onCreateDialog inflates and wires every view, hides the sections this screen doesn't use, and
 * then applies the current filters to the controls. The filters are saved to the instance-state
 * Bundle under "allFilters" and read back when the dialog is recreated.
 */
package core.pelviria.dashboard.employees.curricula;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculumSortingDialog extends AppCompatDialogFragment {
    /**
     * Dismisses without calling the listener. It is attached to the close frame, the close header,
     * the save header and the scroll root, so only btnSubmit ever applies a choice.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    private LinearLayout lin_progress, sorting_required, sortingTime;
    private LinearLayout saveHeader, headerClose;
    private RelativeLayout scrollRoot;
    private LinearLayout lin_due_date;
    private LinearLayout lin_time;
    private FrameLayout frameClose;
    private FrameLayout frameAll, frameRequired, frameTimeAll, frameOverdued, frameInTime;
    private TextView textName, textEnrollDate;
    private Button btnSubmit;
    /**
     * Set by newInstance. After recreation it is looked up again as the fragment tagged "listing",
     * because the field itself is not saved in the Bundle.
     */
    private SortingListener sortingListener;
    private RadioButton radioCourseStatusAll, radioCourseStatusActive;
    /**
     * Works out the default flag from the current filters, passes the same list and flag to the
     * listener, and only then dismisses.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isDefaultSorting = isDefaultSelection(filters);
            sortingListener.onApply(filters, isDefaultSorting);
            dismiss();
        }
    };

    private FrameLayout frameCourseStatusAll, frameCourseStatusActive, frameCourseStatusArchived, frameCourseStatusDropout;
    /**
     * A positional list: index 0 is the sort field and index 1 is the course status.
     * applySelection and isDefaultSorting call get(0) and get(1), so the list must hold at least
     * two entries.
     */
    private List<S_Sorting> filters;
    private ImageButton nameAscButton, nameDescButton, enrollDateDescButton, dueDateDescButton, enrollDateAscButton,
            dueDateAscButton, progressDescButton, progressAscButton, timeDescButton, timeAscButton;
    private LinearLayout linCourseStatusArchived;
    private LinearLayout linCourseStatusDropout, linCourseStatusCompliance;
    private RadioButton radioCourseStatusArchived;
    private RadioButton radioCourseStatusDropout;
    private TextView textCourseStatusAll;
    private TextView textCourseStatusActive;
    /**
     * Replaces slot 0 with the tapped button's tag. For example, tapping nameDescButton (tag 2,
     * "name") runs selectSortField(2), which highlights only that button, and then filters[0]
     * becomes that tag. The remove-then-add at 0 keeps the status in slot 1.
     */
    private View.OnClickListener firstSortListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting s_sorting = (S_Sorting) view.getTag();
            selectSortField(s_sorting.getValue());
            filters.remove(0);
            filters.add(0, s_sorting);
        }
    };

    private View.OnClickListener allRequiredListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    private View.OnClickListener timeFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    /**
     * Does the same for slot 1. For example, tapping the All frame (tag 0, "status") checks only
     * radioCourseStatusAll and stores that tag as filters[1], leaving the sort choice in slot 0
     * untouched.
     */
    private View.OnClickListener courseStatusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting s_sorting = (S_Sorting) view.getTag();
            selectStatusOption(s_sorting.getValue());
            filters.remove(1);
            filters.add(1, s_sorting);
        }
    };

    /**
     * The filters are copied into a new ArrayList, so edits made by the listeners change this
     * dialog's list and not the caller's list. The S_Sorting elements themselves are still shared.
     */
    public static CurriculumSortingDialog newInstance(List<S_Sorting> filters, SortingListener sortingListener) {
        CurriculumSortingDialog curriculumSortingDialog = new CurriculumSortingDialog();
        curriculumSortingDialog.sortingListener = sortingListener;
        curriculumSortingDialog.filters = new ArrayList<>(filters);
        return curriculumSortingDialog;
    }

    /**
     * Public entry to the same check the submit button uses, so callers can test a list against
     * the default.
     */
    public boolean isDefaultSelection(List<S_Sorting> list) {
        return isDefaultSorting(list);
    }


    /**
     * Hides the required and time filter sections and the archived and dropout rows, which leaves
     * only the All and Active status options. The numbers in their tags, 0 and 1, are the ones
     * selectStatusOption maps to those two radios.
     */
    private void bindCourseStatus() {
        setupSortingHeaders();
        sorting_required.setVisibility(View.GONE);
        sortingTime.setVisibility(View.GONE);
        frameCourseStatusAll.setTag(new S_Sorting(0, "status", 1));
        textCourseStatusAll.setTypeface(PelviriaUtils.typeface);
        textCourseStatusAll.setText(PelviriaUtils.translateText(getContext(), "All Curricula"));
        frameCourseStatusActive.setTag(new S_Sorting(1, "status", 1));
        textCourseStatusActive.setTypeface(PelviriaUtils.typeface);
        textCourseStatusActive.setText(PelviriaUtils.translateText(getContext(), "All Active Curricula"));
        linCourseStatusArchived.setVisibility(View.GONE);
        linCourseStatusDropout.setVisibility(View.GONE);
    }

    /**
     * Mirrors the stored filters onto the controls. It must run after the views are bound, and it
     * reads slots 0 and 1 only.
     */
    private void applySelection(List<S_Sorting> list) {
        selectSortField(list.get(0).getValue());
        selectStatusOption(list.get(1).getValue());
    }

    /**
     * Clears only the four name and enroll buttons, because selectSortField never highlights any
     * other button.
     */
    private void clearSortButtons() {
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrollDateDescButton.setSelected(false);
        enrollDateAscButton.setSelected(false);
    }

    private void clearCourseStatusChecks() {
        radioCourseStatusAll.setChecked(false);
        radioCourseStatusActive.setChecked(false);
        radioCourseStatusArchived.setChecked(false);
        radioCourseStatusDropout.setChecked(false);
    }

    /**
     * Clears first, so at most one arrow is highlighted at a time. The mapping is 1 for name
     * ascending, 2 for name descending, 3 for enroll ascending and 4 for enroll descending. Any
     * other value leaves all four buttons unselected.
     */
    private void selectSortField(int i) {
        clearSortButtons();
        if (i == 1) {
            nameAscButton.setSelected(true);
        } else if (i == 2) {
            nameDescButton.setSelected(true);
        } else if (i == 3) {
            enrollDateAscButton.setSelected(true);
        } else if (i == 4) {
            enrollDateDescButton.setSelected(true);
        }
    }

    /**
     * Clears first, so at most one radio is checked. The mapping is 0 for All, 1 for Active, 2 for
     * Archived and 4 for Dropout. Any other value leaves every radio unchecked.
     */
    private void selectStatusOption(int i) {
        clearCourseStatusChecks();
        if (i == 0) {
            radioCourseStatusAll.setChecked(true);
        } else if (i == 1) {
            radioCourseStatusActive.setChecked(true);
        } else if (i == 2) {
            radioCourseStatusArchived.setChecked(true);
        } else if (i == 4) {
            radioCourseStatusDropout.setChecked(true);
        }
    }

    /**
     * Runs bindCourseStatus, which also calls setupSortingHeaders, so the header tags and labels
     * are set along this path.
     */
    private void initCourseStatusSection() {
        bindCourseStatus();
    }

    /**
     * Tags the name and enroll arrows with the choices that firstSortListener stores, and sets
     * their translated labels. It hides the due date, time and progress rows, so their buttons
     * cannot be tapped.
     */
    private void setupSortingHeaders() {
        nameDescButton.setTag(new S_Sorting(2, "name", 0));
        textName.setTypeface(PelviriaUtils.typeface);
        textName.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAscButton.setTag(new S_Sorting(1, "name", 0));
        enrollDateDescButton.setTag(new S_Sorting(4, "enroll", 0));
        textEnrollDate.setTypeface(PelviriaUtils.typeface);
        textEnrollDate.setText(PelviriaUtils.translateText(getContext(), "Publishing Date"));
        enrollDateAscButton.setTag(new S_Sorting(3, "enroll", 0));
        lin_due_date.setVisibility(View.GONE);
        lin_time.setVisibility(View.GONE);
        lin_progress.setVisibility(View.GONE);
    }

    // The default is name ascending together with the active status option.
    private boolean isDefaultSorting(List<S_Sorting> list) {
        // Both the value and the key must match. For example, [(1,"name"), (1,"status")] gives
        // true, while [(2,"name"), (1,"status")] gives false, and so does [(1,"name"),
        // (0,"status")].
        S_Sorting s_sorting = list.get(0);
        S_Sorting s_sorting2 = list.get(1);
        boolean nameAscending = s_sorting.getValue() == 1 && s_sorting.getKey().equals("name");
        if (s_sorting2.getValue() == 1 && s_sorting2.getKey().equals("status")) {
            return nameAscending && true;
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Context context = getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_course_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(inflate);
        // On recreation, the saved list replaces whatever the fields hold. The listener is
        // recovered only when the hosting context is Activity_CurriculumsDashboard.
        if (bundle != null) {
            this.filters = bundle.getParcelableArrayList("allFilters");
            if (context instanceof Activity_CurriculumsDashboard)
                this.sortingListener = (SortingListener) ((Activity_CurriculumsDashboard) context).getSupportFragmentManager().findFragmentByTag("listing");
        }
        AlertDialog create = builder.create();
        // Removes the title and makes the window background transparent, so only the inflated
        // layout's own look is shown.
        create.requestWindowFeature(Window.FEATURE_NO_TITLE);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // All four dismiss targets share closeListener.
        frameClose = (FrameLayout) inflate.findViewById(ViewIds.fm_close);
        frameClose.setOnClickListener(this.closeListener);
        headerClose = (LinearLayout) inflate.findViewById(ViewIds.header_close);
        headerClose.setOnClickListener(this.closeListener);
        saveHeader = (LinearLayout) inflate.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(this.closeListener);
        scrollRoot = (RelativeLayout) inflate.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(this.closeListener);
        LinearLayout sortingAlphabetical = (LinearLayout) inflate.findViewById(ViewIds.sorting_alphabetical);
        this.nameDescButton = (ImageButton) inflate.findViewById(ViewIds.name_desc);
        this.nameDescButton.setOnClickListener(firstSortListener);
        this.textName = (TextView) inflate.findViewById(ViewIds.tv_name);
        this.nameAscButton = (ImageButton) inflate.findViewById(ViewIds.name_asc);
        this.nameAscButton.setOnClickListener(firstSortListener);
        LinearLayout linEnrollDate = (LinearLayout) inflate.findViewById(ViewIds.lin_enroll_date);
        this.enrollDateDescButton = (ImageButton) inflate.findViewById(ViewIds.enroll_date_desc);
        this.enrollDateDescButton.setOnClickListener(firstSortListener);
        this.textEnrollDate = (TextView) inflate.findViewById(ViewIds.tv_enroll_date);
        this.enrollDateAscButton = (ImageButton) inflate.findViewById(ViewIds.enroll_date_asc);
        this.enrollDateAscButton.setOnClickListener(firstSortListener);
        this.lin_due_date = (LinearLayout) inflate.findViewById(ViewIds.lin_due_date);
        this.dueDateDescButton = (ImageButton) inflate.findViewById(ViewIds.due_date_desc);
        this.dueDateDescButton.setOnClickListener(firstSortListener);
        TextView textDueDate = (TextView) inflate.findViewById(ViewIds.tv_due_date);
        this.dueDateAscButton = (ImageButton) inflate.findViewById(ViewIds.due_date_asc);
        this.dueDateAscButton.setOnClickListener(firstSortListener);
        this.lin_progress = (LinearLayout) inflate.findViewById(ViewIds.lin_progress);
        this.progressDescButton = (ImageButton) inflate.findViewById(ViewIds.progress_desc);
        this.progressDescButton.setOnClickListener(firstSortListener);
        TextView textProgress = (TextView) inflate.findViewById(ViewIds.tv_progress);
        this.progressAscButton = (ImageButton) inflate.findViewById(ViewIds.progress_asc);
        this.progressAscButton.setOnClickListener(firstSortListener);
        this.lin_time = (LinearLayout) inflate.findViewById(ViewIds.lin_time);
        this.timeDescButton = (ImageButton) inflate.findViewById(ViewIds.time_desc);
        this.timeDescButton.setOnClickListener(firstSortListener);
        TextView textTime = (TextView) inflate.findViewById(ViewIds.tv_time);
        this.timeAscButton = (ImageButton) inflate.findViewById(ViewIds.time_asc);
        this.timeAscButton.setOnClickListener(firstSortListener);
        this.sorting_required = (LinearLayout) inflate.findViewById(ViewIds.sorting_required);
        // Views that are only looked up and never stored are not touched again after
        // onCreateDialog.
        RadioButton radioAll = (RadioButton) inflate.findViewById(ViewIds.radioButton_all);
        this.frameAll = (FrameLayout) inflate.findViewById(ViewIds.frame_all);
        this.frameAll.setOnClickListener(this.allRequiredListener);
        TextView textAll = (TextView) inflate.findViewById(ViewIds.tv_all);
        RadioButton radioRequired = (RadioButton) inflate.findViewById(ViewIds.radioButton_required);
        this.frameRequired = (FrameLayout) inflate.findViewById(ViewIds.radioButton_required_frame);
        this.frameRequired.setOnClickListener(this.allRequiredListener);
        TextView textRequired = (TextView) inflate.findViewById(ViewIds.tv_required);
        this.sortingTime = (LinearLayout) inflate.findViewById(ViewIds.sorting_time);
        RadioButton radioTimeAll = (RadioButton) inflate.findViewById(ViewIds.radioButton_time_all);
        this.frameTimeAll = (FrameLayout) inflate.findViewById(ViewIds.radioButton_time_all_frame);
        this.frameTimeAll.setOnClickListener(this.timeFilterListener);
        TextView textTimeAll = (TextView) inflate.findViewById(ViewIds.tv_time_all);
        RadioButton radioOverdued = (RadioButton) inflate.findViewById(ViewIds.radioButton_overdued);
        this.frameOverdued = (FrameLayout) inflate.findViewById(ViewIds.radioButton_overdued_frame);
        this.frameOverdued.setOnClickListener(this.timeFilterListener);
        TextView textOverdued = (TextView) inflate.findViewById(ViewIds.tv_overdued);
        RadioButton radioInTime = (RadioButton) inflate.findViewById(ViewIds.radioButton_in_time);
        this.frameInTime = (FrameLayout) inflate.findViewById(ViewIds.radioButton_in_time_frame);
        this.frameInTime.setOnClickListener(this.timeFilterListener);
        TextView textInTime = (TextView) inflate.findViewById(ViewIds.tv_in_time);
        LinearLayout sortingCourseStatus = (LinearLayout) inflate.findViewById(ViewIds.sorting_course_status);
        this.radioCourseStatusAll = (RadioButton) inflate.findViewById(ViewIds.radioButton_course_status_all);
        this.frameCourseStatusAll = (FrameLayout) inflate.findViewById(ViewIds.radioButton_course_status_all_frame);
        this.frameCourseStatusAll.setOnClickListener(this.courseStatusListener);
        this.textCourseStatusAll = (TextView) inflate.findViewById(ViewIds.tv_course_status_all);
        this.radioCourseStatusActive = (RadioButton) inflate.findViewById(ViewIds.radioButton_course_status_active);
        this.frameCourseStatusActive = (FrameLayout) inflate.findViewById(ViewIds.radioButton_course_status_active_frame);

        this.frameCourseStatusActive.setOnClickListener(this.courseStatusListener);
        this.textCourseStatusActive = (TextView) inflate.findViewById(ViewIds.tv_course_status_active);
        this.linCourseStatusArchived = (LinearLayout) inflate.findViewById(ViewIds.lin_course_status_archived);
        this.radioCourseStatusArchived = (RadioButton) inflate.findViewById(ViewIds.radioButton_course_status_archived);
        this.frameCourseStatusArchived = (FrameLayout) inflate.findViewById(ViewIds.radioButton_course_status_archived_frame);
        this.frameCourseStatusArchived.setOnClickListener(this.courseStatusListener);
        TextView textCourseStatusArchived = (TextView) inflate.findViewById(ViewIds.tv_course_status_archived);
        this.linCourseStatusDropout = (LinearLayout) inflate.findViewById(ViewIds.lin_course_status_dropout);
        this.radioCourseStatusDropout = (RadioButton) inflate.findViewById(ViewIds.radioButton_course_status_dropout);
        this.frameCourseStatusDropout = (FrameLayout) inflate.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        this.frameCourseStatusDropout.setOnClickListener(this.courseStatusListener);
        TextView textCourseStatusDropout = (TextView) inflate.findViewById(ViewIds.tv_course_status_dropout);
        // The compliance status row is always hidden on this screen.
        this.linCourseStatusCompliance = (LinearLayout) inflate.findViewById(ViewIds.lin_course_status_compliance);
        this.linCourseStatusCompliance.setVisibility(View.GONE);
        this.btnSubmit = (Button) inflate.findViewById(ViewIds.btn_submit);
        this.btnSubmit.setOnClickListener(this.submitListener);
        // This order matters. The tags and visibility can only be set once every field above is
        // assigned, and applySelection has to come after the tags so that the checked controls
        // match the stored filters.
        initCourseStatusSection();
        applySelection(this.filters);
        return create;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The cast holds because newInstance stores an ArrayList and getParcelableArrayList
        // returns one. The key must match the one read in onCreateDialog.
        bundle.putParcelableArrayList("allFilters", (ArrayList<S_Sorting>) this.filters);
    }

    /**
     * Receives the chosen list together with whether it equals the default of name ascending with
     * the active status.
     */
    public interface SortingListener {
        void onApply(List<S_Sorting> list, boolean isDefault);
    }
}
