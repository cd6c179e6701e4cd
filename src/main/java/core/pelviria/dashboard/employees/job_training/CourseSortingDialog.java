/*
 * Shows a dialog for choosing a course sort order and a course-status filter, kept in a two-entry
 * list of S_Sorting objects. newInstance copies the caller's list and stores the listener and
 * compliance flag in fields. onCreateDialog restores those three from the saved bundle after
 * recreation, binds every view and click handler, hides unused rows through initViews, and marks
 * the current choices through applySorting. Sort and status clicks swap the matching list entry
 * for the tag of the clicked view. Submit passes the list, plus whether it equals the default
 * pair, to the listener and dismisses.
 */
package core.pelviria.dashboard.employees.job_training;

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
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSortingDialog extends AppCompatDialogFragment {

    private FrameLayout activeStatusFrame;
    private RadioButton activeStatusRadio;
    private TextView activeStatusText;
    private LinearLayout activeStatusLayout;
    private FrameLayout allStatusFrame;
    private RadioButton allStatusRadio;
    private TextView allStatusText;
    private FrameLayout allFrame;
    private RadioButton archivedStatusRadio;
    private FrameLayout archivedStatusFrame;
    private TextView archivedStatusText;
    private LinearLayout dropoutStatusLayout;
    private FrameLayout closeButtonFrame;
    private LinearLayout complianceStatusLayout;
    private TextView nameText;
    private ImageButton nameDescButton;
    private ImageButton nameAscButton;
    private RadioButton dropoutStatusRadio;
    private FrameLayout dropoutStatusFrame;
    private ImageButton enrollDateAscButton;
    private ImageButton enrollDateDescButton;
    private LinearLayout enrollDateLayout;
    private FrameLayout inTimeFrame;
    private ImageButton dueDateDescButton;
    private ImageButton dueDateAscButton;
    private LinearLayout dueDateLayout;
    private LinearLayout headerClose;
    private FrameLayout timeAllFrame;
    private ImageButton progressDescButton;
    private ImageButton progressAscButton;
    private LinearLayout progressLayout;
    private LinearLayout requiredSortingLayout;
    private FrameLayout requiredFrame;
    private LinearLayout saveHeader;
    private Button submitButton;
    private LinearLayout timeSortingLayout;
    private ImageButton timeDescButton;
    private ImageButton timeAscButton;
    private LinearLayout timeLayout;
    private FrameLayout overduedFrame;
    private RelativeLayout scrollRoot;

    /**
     * Set by newInstance; after recreation it is looked up again only when the hosting context is
     * an Activity_JobTrainingDashboard.
     */
    private SortingListener listener;
    /**
     * Working copy that stays at exactly two entries: applySorting, the click handlers and
     * hasDefaultSortOrder all read or replace indices 0 and 1 directly.
     */
    private List<S_Sorting> sortings;
    /**
     * Decides in setupStatusFilters whether the second status row is labelled and tagged as the
     * compliance option or hidden.
     */
    private boolean showCompliance;

    /**
     * Used by the close frame, header close, save header and scroll root, so tapping any of them
     * discards the edits: the caller's list was copied in newInstance and nothing is reported.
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
            // Computed before the call so the listener knows whether the chosen pair is the
            // default one (name ascending, status 0).
            boolean isDefault = isDefaultSorting(sortings);
            // The dialog's own list object is handed over; the receiving fragment copies it in
            // onSortingApplied.
            listener.onSortingApplied(sortings, isDefault);
            dismiss();
        }
    };

    // Index 0 of the sortings list holds the sort order
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the S_Sorting placed on the button by setupSortButtons; its value picks
            // which button is highlighted.
            S_Sorting sortData = (S_Sorting) v.getTag();
            selectSortButton(sortData.getValue());
            // Remove-then-insert at 0 replaces the entry and leaves the status entry at index 1.
            // For example [name 1, status 0] becomes [name 2, status 0] after tapping name
            // descending.
            sortings.remove(0);
            sortings.add(0, sortData);
        }
    };

    /**
     * Assigned to the "all" and required frames; clicks there change nothing, and
     * setupStatusFilters hides the required section.
     */
    private View.OnClickListener requiredNoopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            return;
        }
    };
    /**
     * Assigned to the three time frames, whose section setupStatusFilters hides; clicks change
     * nothing.
     */
    private View.OnClickListener timeNoopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            return;
        }
    };

    // Index 1 of the sortings list holds the course status filter
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag comes from setupStatusFilters: 0 for all active courses, 1 for compliance, 2
            // for archived.
            S_Sorting sortData = (S_Sorting) v.getTag();
            checkStatusRadio(sortData.getValue());
            sortings.remove(1);
            sortings.add(1, sortData);
        }
    };

    /**
     * Fields are set directly rather than through fragment arguments, which is why
     * onSaveInstanceState and onCreateDialog carry them across recreation themselves.
     */
    public static CourseSortingDialog newInstance(List<S_Sorting> sortings,
                                                  SortingListener listener,
                                                  boolean showCompliance) {
        CourseSortingDialog dialog = new CourseSortingDialog();
        dialog.listener = listener;
        dialog.sortings = new ArrayList(sortings);
        dialog.showCompliance = showCompliance;
        return dialog;
    }

    /**
     * Runs setupSortButtons first, then tags each visible status frame with its value under key
     * "status". The frame values 0, 1 and 2 line up with the radio positions in checkStatusRadio.
     * The dropout row is always hidden here, so value 4 is never offered by this dialog.
     */
    private void setupStatusFilters() {
        setupSortButtons();
        requiredSortingLayout.setVisibility(View.GONE);
        timeSortingLayout.setVisibility(View.GONE);
        allStatusFrame.setTag(new S_Sorting(0, "status", 1));
        allStatusText.setTypeface(PelviriaUtils.typeface);
        allStatusText.setText(PelviriaUtils.translateText(getContext(), "All Active Courses"));
        // With compliance off the whole row is hidden and its frame gets no tag, so it cannot be
        // clicked.
        if (showCompliance) {
            activeStatusFrame.setTag(new S_Sorting(1, "status", 1));
            activeStatusText.setTypeface(PelviriaUtils.typeface);
            activeStatusText.setText(PelviriaUtils.translateText(getContext(), "Compliance Courses"));
        } else {
            activeStatusLayout.setVisibility(View.GONE);
        }
        archivedStatusFrame.setTag(new S_Sorting(2, "status", 1));
        archivedStatusText.setTypeface(PelviriaUtils.typeface);
        archivedStatusText.setText(PelviriaUtils.translateText(getContext(), "Archived Courses"));
        dropoutStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Reflects the current list on screen; it needs both indices present and runs after the views
     * have been bound.
     */
    private void applySorting(List<S_Sorting> sortings) {
        selectSortButton(sortings.get(0).getValue());
        checkStatusRadio(sortings.get(1).getValue());
    }

    /**
     * Clears only the name and enroll-date buttons, the only ones selectSortButton ever sets.
     */
    private void clearSortButtons() {
        nameAscButton.setSelected(false);
        nameDescButton.setSelected(false);
        enrollDateDescButton.setSelected(false);
        enrollDateAscButton.setSelected(false);
    }

    private void clearStatusRadios() {
        allStatusRadio.setChecked(false);
        activeStatusRadio.setChecked(false);
        archivedStatusRadio.setChecked(false);
        dropoutStatusRadio.setChecked(false);
    }

    /**
     * Maps 1 and 2 to name ascending and descending, 3 and 4 to enroll date ascending and
     * descending; any other value leaves every button cleared. Only 1 and 2 are tagged in this
     * dialog.
     */
    private void selectSortButton(int position) {
        clearSortButtons();
        if (position == 1) {
            nameAscButton.setSelected(true);
        } else if (position == 2) {
            nameDescButton.setSelected(true);
        } else if (position == 3) {
            enrollDateAscButton.setSelected(true);
        } else if (position == 4) {
            this.enrollDateDescButton.setSelected(true);
        }
    }

    /**
     * Maps 0, 1, 2 and 4 to the all, active, archived and dropout radios; 3 or any other value
     * leaves all unchecked. The radios are cleared first so exactly one or none shows as checked.
     */
    private void checkStatusRadio(int position) {
        clearStatusRadios();
        if (position == 0) {
            allStatusRadio.setChecked(true);
        } else if (position == 1) {
            activeStatusRadio.setChecked(true);
        } else if (position == 2) {
            archivedStatusRadio.setChecked(true);
        } else if (position == 4) {
            dropoutStatusRadio.setChecked(true);
        }
    }

    private void initViews() {
        setupStatusFilters();
    }

    /**
     * Leaves only the name row visible; its buttons get values 1 (ascending) and 2 (descending),
     * the positions selectSortButton highlights.
     */
    private void setupSortButtons() {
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
     * Implemented by JobTrainingDashboardFragment, which reloads its list each time this is
     * called.
     */
    public interface SortingListener {
        void onSortingApplied(List<S_Sorting> sortings, boolean isDefault);
    }

    /**
     * True only when index 0 has value 1 with key "name" and index 1 has value 0 with key
     * "status", the pair the dashboard's initSortings builds. For example [name 2, status 0] gives
     * false, and the dashboard then marks its sort icon as selected.
     */
    private boolean hasDefaultSortOrder(List<S_Sorting> sortings) {
        S_Sorting sortOrder1 = sortings.get(0);
        S_Sorting sortOrder2 = sortings.get(1);

        boolean isNameAsc = sortOrder1.getValue() == 1 && sortOrder1.getKey().equals("name");
        boolean isActiveStatus = sortOrder2.getValue() == 0 && sortOrder2.getKey().equals("status");

        return (isNameAsc && isActiveStatus);  // Return true if both conditions match
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_course_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);

        // A non-null bundle means the fragment was recreated, so the fields newInstance set are
        // gone and are read back from the values written in onSaveInstanceState.
        if (savedInstanceState != null) {
            sortings = savedInstanceState.getParcelableArrayList("allFilters");

            if (context instanceof Activity_JobTrainingDashboard) {
                // The listener is found again as the fragment added under the tag "listing" and
                // cast to the callback type.
                Fragment f = ((Activity_JobTrainingDashboard) context).getSupportFragmentManager().findFragmentByTag("listing");
                listener = (SortingListener) f;
            }

            showCompliance = savedInstanceState.getBoolean("showCompliance");
        }

        Dialog dialog = builder.create();
        // No title and a transparent window background, so only the inflated layout's own drawing
        // is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButtonFrame = (FrameLayout) dialogView.findViewById(ViewIds.fm_close);
        closeButtonFrame.setOnClickListener(closeListener);

        headerClose = (LinearLayout) dialogView.findViewById(ViewIds.header_close);
        headerClose.setOnClickListener(closeListener);

        saveHeader = (LinearLayout) dialogView.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(closeListener);

        scrollRoot = (RelativeLayout) dialogView.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeListener);

        nameDescButton = (ImageButton) dialogView.findViewById(ViewIds.name_desc);
        nameDescButton.setOnClickListener(sortClickListener);

        nameText = (TextView) dialogView.findViewById(ViewIds.tv_name);

        nameAscButton = (ImageButton) dialogView.findViewById(ViewIds.name_asc);
        nameAscButton.setOnClickListener(sortClickListener);

        enrollDateLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_enroll_date);

        enrollDateDescButton = (ImageButton) dialogView.findViewById(ViewIds.enroll_date_desc);
        enrollDateDescButton.setOnClickListener(sortClickListener);

        enrollDateAscButton = (ImageButton) dialogView.findViewById(ViewIds.enroll_date_asc);
        enrollDateAscButton.setOnClickListener(sortClickListener);

        dueDateLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_due_date);

        dueDateDescButton = (ImageButton) dialogView.findViewById(ViewIds.due_date_desc);
        dueDateDescButton.setOnClickListener(sortClickListener);

        dueDateAscButton = (ImageButton) dialogView.findViewById(ViewIds.due_date_asc);
        dueDateAscButton.setOnClickListener(sortClickListener);

        progressLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_progress);

        progressDescButton = (ImageButton) dialogView.findViewById(ViewIds.progress_desc);
        progressDescButton.setOnClickListener(sortClickListener);

        progressAscButton = (ImageButton) dialogView.findViewById(ViewIds.progress_asc);
        progressAscButton.setOnClickListener(sortClickListener);

        timeLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_time);

        timeDescButton = (ImageButton) dialogView.findViewById(ViewIds.time_desc);
        timeDescButton.setOnClickListener(sortClickListener);

        timeAscButton = (ImageButton) dialogView.findViewById(ViewIds.time_asc);
        timeAscButton.setOnClickListener(sortClickListener);

        requiredSortingLayout = (LinearLayout) dialogView.findViewById(ViewIds.sorting_required);

        allFrame = (FrameLayout) dialogView.findViewById(ViewIds.frame_all);
        allFrame.setOnClickListener(requiredNoopListener);

        requiredFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_required_frame);
        requiredFrame.setOnClickListener(requiredNoopListener);

        timeSortingLayout = (LinearLayout) dialogView.findViewById(ViewIds.sorting_time);

        timeAllFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_time_all_frame);
        timeAllFrame.setOnClickListener(timeNoopListener);

        overduedFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_overdued_frame);
        overduedFrame.setOnClickListener(timeNoopListener);

        inTimeFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_in_time_frame);
        inTimeFrame.setOnClickListener(timeNoopListener);

        allStatusRadio = (RadioButton) dialogView.findViewById(ViewIds.radioButton_course_status_all);
        allStatusFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_course_status_all_frame);
        allStatusFrame.setOnClickListener(statusClickListener);
        allStatusText = (TextView) dialogView.findViewById(ViewIds.tv_course_status_all);

        activeStatusRadio = (RadioButton) dialogView.findViewById(ViewIds.radioButton_course_status_active);
        activeStatusFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_course_status_active_frame);
        activeStatusFrame.setOnClickListener(statusClickListener);
        activeStatusText = (TextView) dialogView.findViewById(ViewIds.tv_course_status_active);

        activeStatusLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_course_status_active);

        archivedStatusRadio = (RadioButton) dialogView.findViewById(ViewIds.radioButton_course_status_archived);
        archivedStatusFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_course_status_archived_frame);
        archivedStatusFrame.setOnClickListener(statusClickListener);
        archivedStatusText = (TextView) dialogView.findViewById(ViewIds.tv_course_status_archived);

        dropoutStatusLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_course_status_dropout);

        dropoutStatusRadio = (RadioButton) dialogView.findViewById(ViewIds.radioButton_course_status_dropout);
        dropoutStatusFrame = (FrameLayout) dialogView.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        dropoutStatusFrame.setOnClickListener(statusClickListener);

        complianceStatusLayout = (LinearLayout) dialogView.findViewById(ViewIds.lin_course_status_compliance);
        // Hidden regardless of showCompliance; the compliance choice appears instead through the
        // active-status row that setupStatusFilters relabels.
        complianceStatusLayout.setVisibility(View.GONE);

        submitButton = (Button) dialogView.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);

        // Order matters: every view must already be bound because initViews and applySorting use
        // them, and sortings must be set, either by newInstance or by the restore above.
        initViews();
        applySorting(sortings);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because the list is either the ArrayList built in newInstance or the one
        // returned by getParcelableArrayList.
        outState.putParcelableArrayList("allFilters", (ArrayList) sortings);
        outState.putBoolean("showCompliance", showCompliance);
    }

    /**
     * Public wrapper around hasDefaultSortOrder; the submit handler uses it to compute the flag it
     * passes to the listener.
     */
    public boolean isDefaultSorting(List<S_Sorting> sortings) {
        return hasDefaultSortOrder(sortings);
    }
}
