/*
 * Lets the user pick a name sort and a status option for the exam list, then reports the choice to
 * a FilterListener. The dialog edits a private copy of a two-entry S_Sorting list: index 0 holds
 * the sort and index 1 holds the status, and each tapped control carries an S_Sorting tag that
 * replaces the entry at its index. Only the submit button reports the list. Every other handler in
 * this class, including the close frame, the headers and the background, dismisses the dialog and
 * discards the edits. When the dialog is recreated, the list and the compliance flag come back
 * from the saved bundle, and the listener is looked up again as the fragment tagged "listing" in
 * the hosting Activity_ExamsDashboard.
 */
package core.pelviria.dashboard.employees.exam;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates dialog_course_sorting, in which the required, time, date, progress, dropout and
 * compliance sections are hidden by this code, so the visible choices are the two name sort
 * buttons and up to three status options.
 */
public class ExamSortingDialog extends AppCompatDialogFragment {

    /**
     * Private copy of the caller's list, always holding the sort entry at index 0 and the status
     * entry at index 1.
     */
    private List<S_Sorting> sortings;
    private FilterListener listener;
    private boolean showCompliance;
    private TextView nameText, textStatusAll, textStatusActive, textStatusArchived, textStatusDropout;
    private LinearLayout saveHeader, requiredSortingLayout, timeSortingLayout, statusDropoutLayout, statusActiveLayout, statusComplianceLayout;
    private LinearLayout enrollDateLayout,dueDateLayout, timeLayout, progressLayout, headerClose;
    private Button submitButton;
    private FrameLayout closeFrame;
    private RelativeLayout scrollRoot;
    private FrameLayout frameAll, frameTimeAll, frameRequired, frameOverdue, frameInTime;
    private FrameLayout frameStatusAll, frameStatusActive, frameStatusArchived, frameStatusDropout;
    private RadioButton radioStatusAll, radioStatusActive, radioStatusArchived, radioStatusDropout;
    private ImageButton nameDescButton, nameAscButton, enrollDateDescButton, enrollDateAscButton;
    private ImageButton dueDateDescButton, dueDateAscButton, progressDescButton, progressAscButton;
    private ImageButton timeDescButton, timeAscButton;

    public static ExamSortingDialog newInstance(List<S_Sorting> sortings, FilterListener listener, boolean showCompliance) {

        ExamSortingDialog dialog = new ExamSortingDialog();
        dialog.listener = listener;
        // Copying means taps inside the dialog do not change the caller's list, and a dismissal
        // without submit leaves the caller unaffected. The copy is an ArrayList, which
        // onSaveInstanceState relies on when it casts it.
        dialog.sortings = new ArrayList<>(sortings);
        dialog.showCompliance = showCompliance;
        return dialog;

    }

    private OnClickListener dismissListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };




    /**
     * isDefaultFilter is evaluated on the edited list before the listener is called. For example,
     * [name 1, status 0] gives empty = true, and any other status gives false.
     */
    private OnClickListener submitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean empty = isDefaultFilter(sortings);

            listener.onFiltersApplied(sortings, empty);
            dismiss();
        }
    };

    /**
     * Reads the S_Sorting tag of the tapped control and moves the highlight to the button matching
     * its value. It then swaps that object into index 0 so the list stays two entries long.
     */
    private OnClickListener nameSortListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            S_Sorting sorting = (S_Sorting) v.getTag();
            selectSortOption(sorting.getValue());
            // Replace the first filter in sortings list with the selected one
            sortings.remove(0);
            sortings.add(0, sorting);
        }
    };

    private OnClickListener requiredListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private OnClickListener timeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private OnClickListener statusListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, with the list at [name 1, status 0], tapping the Archived frame, which
            // is tagged with the value 2, checks radioStatusArchived and turns the list into [name
            // 1, status 2]. A later submit then reports empty = false.
            S_Sorting sorting = (S_Sorting) v.getTag();
            selectStatusOption(sorting.getValue());
            // Replace the second filter in sortings list with the selected one
            sortings.remove(1);
            sortings.add(1, sorting);
        }
    };


    /**
     * Resets the name and enrollment-date buttons so that only one sort button can appear
     * selected.
     */
    private void clearSortSelection() {
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrollDateDescButton.setSelected(false);
        enrollDateAscButton.setSelected(false);
    }

    /**
     * Maps sort values 1 to 4 onto the four buttons. Any other value leaves them all unselected.
     */
    private void selectSortOption(int value) {
        clearSortSelection();

        if (value == 1) { // Name Ascending
            nameAscButton.setSelected(true);
        } else if (value == 2) { // Name Descending
            nameDescButton.setSelected(true);
        } else if (value == 3) { // Date Ascending
            enrollDateAscButton.setSelected(true);
        } else if (value == 4) { // Date Descending
            enrollDateDescButton.setSelected(true);
        }
    }

    private void clearStatusSelection() {
        radioStatusAll.setChecked(false);
        radioStatusActive.setChecked(false);
        radioStatusArchived.setChecked(false);
        radioStatusDropout.setChecked(false);
    }

    /**
     * Checks exactly one status radio for values 0 to 3, after clearing all four. Any other value
     * leaves none checked.
     */
    private void selectStatusOption(int value) {
        clearStatusSelection();
        if (value == 0) { // All
            radioStatusAll.setChecked(true);
        } else if (value == 1) { // Active
            radioStatusActive.setChecked(true);
        } else if (value == 2) { // Archived
            radioStatusArchived.setChecked(true);
        } else if (value == 3) { // Dropout
            radioStatusDropout.setChecked(true);
        }
    }

    private void initStatusViews() {
        populateStatusFilters();
    }


    /**
     * Sets the name-sort tags first, then hides the required and time sections and tags each
     * status frame. The tags must be in place before any click, because the click handlers cast
     * getTag() to S_Sorting.
     */
    private void populateStatusFilters() {

        initNameViews();

        requiredSortingLayout.setVisibility(View.GONE);

        timeSortingLayout.setVisibility(View.GONE);

        frameStatusAll.setTag(new S_Sorting(0, "status", 1));
        textStatusAll.setTypeface(PelviriaUtils.typeface);
        textStatusAll.setText(PelviriaUtils.translateText(getContext(), "All Active Courses"));


        // The second status option appears only when compliance is enabled; otherwise its whole
        // row is hidden and its frame gets no tag.
        if (showCompliance) {
            frameStatusActive.setTag(new S_Sorting(1, "status", 1));
            textStatusActive.setTypeface(PelviriaUtils.typeface);
            textStatusActive.setText(PelviriaUtils.translateText(getContext(), "Compliance Courses"));
        } else {
            statusActiveLayout.setVisibility(View.GONE);
        }

        frameStatusArchived.setTag(new S_Sorting(2, "status", 1));
        textStatusArchived.setTypeface(PelviriaUtils.typeface);
        textStatusArchived.setText(PelviriaUtils.translateText(getContext(), "Archived Courses"));









        frameStatusDropout.setTag(new S_Sorting(3, "status", 1));
        textStatusDropout.setTypeface(PelviriaUtils.typeface);
        textStatusDropout.setText(PelviriaUtils.translateText(getContext(), "External"));
        // The dropout frame is tagged and labelled, but its row is hidden, so it cannot be tapped.
        statusDropoutLayout.setVisibility(View.GONE);


    }

    /**
     * Tags the descending button with the value 2 and the ascending button with 1, matching
     * selectSortOption. The date, due-date, time and progress rows are hidden.
     */
    private void initNameViews() {
        nameDescButton.setTag(new S_Sorting(2, "name", 0));
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAscButton.setTag(new S_Sorting(1, "name", 0));
        enrollDateLayout.setVisibility(View.GONE);
        dueDateLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

    }

    /**
     * Shows the incoming list on the controls. It expects entries at index 0 and 1 and does not
     * change the list.
     */
    private void applyFilters(List<S_Sorting> sortings) {
        selectSortOption(sortings.get(0).getValue());
        selectStatusOption(sortings.get(1).getValue());
    }

    /**
     * The list counts as default only when both entries match: the name key with value 1 at index
     * 0 and the status key with value 0 at index 1.
     */
    private boolean isDefaultSort(List<S_Sorting> sortings) {
        S_Sorting sorting0 = sortings.get(0);
        S_Sorting sorting1 = sortings.get(1);

        boolean isDefaultSort = sorting0.getValue() == 1 && sorting0.getKey().equals("name");
        boolean isDefaultStatus = sorting1.getValue() == 0 && sorting1.getKey().equals("status");
        return isDefaultSort && isDefaultStatus;
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_course_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);

        // On recreation the fields set by newInstance are gone, so the list and the compliance
        // flag are read back from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            sortings = savedInstanceState.getParcelableArrayList("allFilters");
            if (context instanceof Activity_ExamsDashboard) {
                // The listener is restored only when the dialog is hosted by
                // Activity_ExamsDashboard. It is the fragment tagged "listing" in that activity,
                // cast to FilterListener. Under any other host, the listener field keeps whatever
                // value it already has.
                listener = (FilterListener) ((Activity_ExamsDashboard) context).getSupportFragmentManager().findFragmentByTag("listing");
            }
            showCompliance = savedInstanceState.getBoolean("showCompliance");
        }

        Dialog dialog = builder.create();
        // The window has no title and a transparent background, so only the inflated layout is
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        closeFrame = dialogView.findViewById(ViewIds.fm_close);

        closeFrame.setOnClickListener(dismissListener);

        headerClose = dialogView.findViewById(ViewIds.header_close);
        headerClose.setOnClickListener(dismissListener);

        saveHeader = dialogView.findViewById(ViewIds.save_header);
        // Like the close frame, the header and the background root, the save header is wired to
        // dismissListener. It closes the dialog without applying the choice.
        saveHeader.setOnClickListener(dismissListener);

        scrollRoot = dialogView.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(dismissListener);

        // Name and Enrollment
        nameDescButton = dialogView.findViewById(ViewIds.name_desc);
        nameDescButton.setOnClickListener(nameSortListener);
        nameText = dialogView.findViewById(ViewIds.tv_name);
        nameAscButton = dialogView.findViewById(ViewIds.name_asc);
        nameAscButton.setOnClickListener(nameSortListener);

        enrollDateLayout = dialogView.findViewById(ViewIds.lin_enroll_date);
        enrollDateDescButton = dialogView.findViewById(ViewIds.enroll_date_desc);
        enrollDateDescButton.setOnClickListener(nameSortListener);

        enrollDateAscButton = dialogView.findViewById(ViewIds.enroll_date_asc);
        enrollDateAscButton.setOnClickListener(nameSortListener);

        // Due Date
        dueDateLayout = dialogView.findViewById(ViewIds.lin_due_date);
        dueDateDescButton = dialogView.findViewById(ViewIds.due_date_desc);
        dueDateDescButton.setOnClickListener(nameSortListener);
        dueDateAscButton = dialogView.findViewById(ViewIds.due_date_asc);
        dueDateAscButton.setOnClickListener(nameSortListener);

        // Progress
        progressLayout = dialogView.findViewById(ViewIds.lin_progress);
        progressDescButton = dialogView.findViewById(ViewIds.progress_desc);
        progressDescButton.setOnClickListener(nameSortListener);
        progressAscButton = dialogView.findViewById(ViewIds.progress_asc);
        progressAscButton.setOnClickListener(nameSortListener);

        // Time
        timeLayout = dialogView.findViewById(ViewIds.lin_time);
        timeDescButton = dialogView.findViewById(ViewIds.time_desc);
        timeDescButton.setOnClickListener(nameSortListener);
        timeAscButton = dialogView.findViewById(ViewIds.time_asc);
        timeAscButton.setOnClickListener(nameSortListener);






        // Required/Electives
        requiredSortingLayout = dialogView.findViewById(ViewIds.sorting_required);
        frameAll = dialogView.findViewById(ViewIds.frame_all);
        frameAll.setOnClickListener(requiredListener);

        frameRequired = dialogView.findViewById(ViewIds.radioButton_required_frame);
        frameRequired.setOnClickListener(requiredListener);


        // Time (In Time/Overdue)
        timeSortingLayout = dialogView.findViewById(ViewIds.sorting_time);
        frameTimeAll = dialogView.findViewById(ViewIds.radioButton_time_all_frame);
        frameTimeAll.setOnClickListener(timeListener);

        frameOverdue = dialogView.findViewById(ViewIds.radioButton_overdued_frame);
        frameOverdue.setOnClickListener(timeListener);

        frameInTime = dialogView.findViewById(ViewIds.radioButton_in_time_frame);
        frameInTime.setOnClickListener(timeListener);

        // Status (All, Active, Archived, Dropout)
        radioStatusAll = dialogView.findViewById(ViewIds.radioButton_course_status_all);
        frameStatusAll = dialogView.findViewById(ViewIds.radioButton_course_status_all_frame);
        frameStatusAll.setOnClickListener(statusListener);
        textStatusAll = dialogView.findViewById(ViewIds.tv_course_status_all);

        radioStatusActive = dialogView.findViewById(ViewIds.radioButton_course_status_active);
        frameStatusActive = dialogView.findViewById(ViewIds.radioButton_course_status_active_frame);
        frameStatusActive.setOnClickListener(statusListener);
        textStatusActive = dialogView.findViewById(ViewIds.tv_course_status_active);
        statusActiveLayout = dialogView.findViewById(ViewIds.lin_course_status_active);


        radioStatusArchived = dialogView.findViewById(ViewIds.radioButton_course_status_archived);
        frameStatusArchived = dialogView.findViewById(ViewIds.radioButton_course_status_archived_frame);
        frameStatusArchived.setOnClickListener(statusListener);
        textStatusArchived = dialogView.findViewById(ViewIds.tv_course_status_archived);



        radioStatusDropout = dialogView.findViewById(ViewIds.radioButton_course_status_dropout);
        frameStatusDropout = dialogView.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        frameStatusDropout.setOnClickListener(statusListener);
        textStatusDropout = dialogView.findViewById(ViewIds.tv_course_status_dropout);
        statusDropoutLayout = dialogView.findViewById(ViewIds.lin_course_status_dropout);

        statusComplianceLayout = dialogView.findViewById(ViewIds.lin_course_status_compliance);
        statusComplianceLayout.setVisibility(View.GONE);



        submitButton = dialogView.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);





        // Has to come after every findViewById above, because it tags and hides views held in
        // those fields. applyFilters then marks the current choice.
        initStatusViews();
        applyFilters(sortings);

        return dialog;

    }


    /**
     * Stores the edited list and the compliance flag so that onCreateDialog can rebuild the same
     * state. The cast holds because the field is always an ArrayList here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) sortings);
        outState.putBoolean("showCompliance", showCompliance);
    }

    /**
     * Public entry point used by the submit handler; it applies the two-entry default rule of
     * isDefaultSort.
     */
    public boolean isDefaultFilter(List<S_Sorting> sortings) {
        return isDefaultSort(sortings);
    }




    /**
     * Receives the edited two-entry list and whether it equals the default, just before the dialog
     * closes.
     */
    public interface FilterListener {
        void onFiltersApplied(List<S_Sorting> sortings, boolean empty);
    }



}
