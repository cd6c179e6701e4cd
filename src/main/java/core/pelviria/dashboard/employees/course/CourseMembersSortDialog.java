/*
 * Shows a dialog where the user picks one sort order and one status filter for a course's member
 * list, then hands both back to a listener supplied by the caller. The working selection lives in
 * the filters list. Index 0 holds the chosen sort entry and index 1 the chosen status entry, and
 * each click replaces one of those two slots and redraws the matching controls. Every sort button
 * and status frame carries its S_Sorting as a view tag, which the shared click listeners read
 * back. On submit, the list, a default-selection flag and the caller's position go to the
 * listener, while the list and position survive recreation through the saved state bundle.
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
import androidx.fragment.app.FragmentManager;

import core.pelviria.R;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Create instances through newInstance, which sets the listener, list and position directly on
 * fields. onCreateDialog reads filters through restoreSelection, so filters must already be set
 * when the dialog is built.
 */
public class CourseMembersSortDialog extends AppCompatDialogFragment {

    private RelativeLayout scrollRoot;
    private FrameLayout fmCloseFrame;
    private LinearLayout headerCloseLayout, saveHeaderLayout;
    private TextView nameLabel, enrollDateLabel, dueDateLabel, expirationDateLabel, timeLabel, progressLabel;
    private ImageButton nameDescButton, nameAscButton, enrollDateDescButton, enrollDateAscButton, dueDateDescButton, dueDateAscButton, expirationDateDescButton, expirationDateAscButton, timeDescButton, timeAscButton, progressDescButton, progressAscButton;
    private RadioButton allRadio, activeRadio, archivedRadio, dropoutRadio, requiredRadio;
    private FrameLayout allFrame, activeFrame, archivedFrame, dropoutFrame, requiredFrame;
    private TextView allLabel, activeLabel, archivedLabel, dropoutLabel, requiredLabel;
    private Button submitButton;

    /**
     * The working selection has two meaningful slots: index 0 is the sort entry and index 1 the
     * status entry. The click listeners and restoreSelection index into it directly, so it needs
     * at least two elements or those calls throw IndexOutOfBoundsException.
     */
    private List<S_Sorting> filters;
    /**
     * Receives the result on submit. It is not written to the bundle; after recreation
     * onCreateDialog looks it up again.
     */
    private FilterListener listener;
    /**
     * An opaque value from the caller. It is kept across recreation and passed back unchanged in
     * onFiltersApplied.
     */
    private int position;

    /**
     * Fired once per submit. isDefaultSelected comes from isDefaultSelection on the list at that
     * moment.
     */
    public interface FilterListener {
        void onFiltersApplied(List<S_Sorting> filters, boolean isDefaultSelected, int position);
    }

    public static CourseMembersSortDialog newInstance(
            List<S_Sorting> filters, FilterListener filterListener, int position) {
        CourseMembersSortDialog fragment = new CourseMembersSortDialog();
        fragment.listener = filterListener;
        // Copying into a new ArrayList means the remove/add edits made by the click listeners
        // change only this dialog's list, not the caller's. It is also the ArrayList that
        // onSaveInstanceState casts to.
        fragment.filters = new ArrayList<>(filters);
        fragment.position = position;
        return fragment;
    }

    /**
     * Shared by four areas: the close frame, both header layouts and the scroll root. It dismisses
     * without calling the listener, so choices made in the dialog are dropped and the caller's own
     * list is untouched.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Worked case: slot 0 with value 1 and key "name" plus slot 1 with value 1 and key
            // "dueDate" gives true. A descending sort or any other status gives false.
            boolean isDefaultSelection = isDefaultSelection(filters);
            listener.onFiltersApplied(filters, isDefaultSelection, position);
            dismiss();
        }
    };

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting sorting = (S_Sorting) view.getTag();
            // The buttons are redrawn first: all are cleared, then one is marked for this key and
            // direction. Slot 0 is then swapped in place by remove(0) and add(0, ...), which keeps
            // the status entry at index 1.
            selectSortButton(sorting.getValue(), sorting.getKey());
            // Remove the previous sorting and add the new one
            filters.remove(0);
            filters.add(0, sorting);
        }
    };

    /**
     * Attached to the five status frames, not to the radio buttons, so a tap reads the frame's tag
     * and then redraws the radios through selectStatusRadio.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting radio = (S_Sorting) view.getTag();
            // Slot 1 is replaced in place, like slot 0 in the sort listener, so the list must
            // already hold at least two entries.
            selectStatusRadio(radio.getValue());
            // Remove the previous status filter and add the new one
            filters.remove(1);
            filters.add(1, radio);
        }
    };

    /**
     * Despite its name, this first calls setupSortOptions, so one call tags and labels both groups
     * of controls. Each status frame gets key "dueDate", and the first constructor argument runs 1
     * to 5 in the same order that selectStatusRadio checks its branches.
     */
    private void bindStatusOptions() {
        setupSortOptions();
        // Field names and shown labels differ: activeFrame is shown as "Overdue", archivedFrame as
        // "Completed Overdue", and dropoutFrame as "On Time". All labels are translated through
        // PelviriaUtils and use its shared typeface.
        allFrame.setTag(new S_Sorting(1, "dueDate", 1));
        allLabel.setTypeface(PelviriaUtils.typeface);
        allLabel.setText(PelviriaUtils.translateText(getContext(), "All"));
        activeFrame.setTag(new S_Sorting(2, "dueDate", 1));
        activeLabel.setTypeface(PelviriaUtils.typeface);
        activeLabel.setText(PelviriaUtils.translateText(getContext(), "Overdue"));
        archivedFrame.setTag(new S_Sorting(3, "dueDate", 1));
        archivedLabel.setTypeface(PelviriaUtils.typeface);
        archivedLabel.setText(PelviriaUtils.translateText(getContext(), "Completed Overdue"));
        dropoutFrame.setTag(new S_Sorting(4, "dueDate", 1));
        dropoutLabel.setTypeface(PelviriaUtils.typeface);
        dropoutLabel.setText(PelviriaUtils.translateText(getContext(), "On Time"));
        requiredFrame.setTag(new S_Sorting(5, "dueDate", 1));
        requiredLabel.setTypeface(PelviriaUtils.typeface);
        requiredLabel.setText(PelviriaUtils.translateText(getContext(), "Required Only"));
    }

    /**
     * Called once from onCreateDialog, both on first show and after recreation, so the controls
     * match whichever list is current. get(0) and get(1) throw if the list has fewer than two
     * entries.
     */
    private void restoreSelection(List<S_Sorting> savedSelection) {
        // Restore the sort button and status selection based on the saved filters
        selectSortButton(savedSelection.get(0).getValue(), savedSelection.get(0).getKey());
        selectStatusRadio(savedSelection.get(1).getValue());
    }

    /**
     * Resets all twelve sort buttons so selectSortButton leaves at most one marked.
     */
    private void clearSortSelection() {
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrollDateDescButton.setSelected(false);
        enrollDateAscButton.setSelected(false);
        timeDescButton.setSelected(false);
        timeAscButton.setSelected(false);
        dueDateAscButton.setSelected(false);
        dueDateDescButton.setSelected(false);
        expirationDateDescButton.setSelected(false);
        expirationDateAscButton.setSelected(false);
        progressDescButton.setSelected(false);
        progressAscButton.setSelected(false);
    }

    /**
     * Unchecks all five radios so selectStatusRadio leaves at most one checked.
     */
    private void clearStatusSelection() {
        allRadio.setChecked(false);
        activeRadio.setChecked(false);
        archivedRadio.setChecked(false);
        dropoutRadio.setChecked(false);
        requiredRadio.setChecked(false);
    }

    /**
     * A value of -1 marks the Desc button for the key, and any other value marks the Asc one. Keys
     * must match the strings set in setupSortOptions exactly; an unmatched key such as "dueDate"
     * leaves every button cleared. For example, (-1, "time") marks only timeDescButton, and (1,
     * "enrolment_date") marks only enrollDateAscButton.
     */
    private void selectSortButton(int sorting, String field) {
        clearSortSelection();
        switch (sorting) {
            case -1:
                switch (field) {
                    case "name":
                        nameDescButton.setSelected(true);
                        break;
                    case "enrolment_date":
                        enrollDateDescButton.setSelected(true);
                        break;
                    case "due_date":
                        dueDateDescButton.setSelected(true);
                        break;
                    case "expiration_date":
                        expirationDateDescButton.setSelected(true);
                        break;
                    case "time":
                        timeDescButton.setSelected(true);
                        break;
                    case "progress":
                        progressDescButton.setSelected(true);
                        break;
                }
                break;
            default:
                switch (field) {
                    case "name":
                        nameAscButton.setSelected(true);
                        break;
                    case "enrolment_date":
                        enrollDateAscButton.setSelected(true);
                        break;
                    case "due_date":
                        dueDateAscButton.setSelected(true);
                        break;
                    case "expiration_date":
                        expirationDateAscButton.setSelected(true);
                        break;
                    case "time":
                        timeAscButton.setSelected(true);
                        break;
                    case "progress":
                        progressAscButton.setSelected(true);
                        break;
                }
                break;
        }
    }

    /**
     * Values 1 to 5 check, in order, the all, active, archived, dropout and required radios. Any
     * other value leaves all five unchecked.
     */
    private void selectStatusRadio(int status) {
        clearStatusSelection();
        if (status == 1) {
            allRadio.setChecked(true);
        } else if (status == 2) {
            activeRadio.setChecked(true);
        } else if (status == 3) {
            archivedRadio.setChecked(true);
        } else if (status == 4) {
            dropoutRadio.setChecked(true);
        } else if (status == 5) {
            requiredRadio.setChecked(true);
        }
    }

    /**
     * This is the single entry point that tags and labels both the sort and status controls. It
     * must run after every view is found, or the setters fail on null fields.
     */
    private void setupFilterOptions() {
        bindStatusOptions();
    }

    /**
     * Each field gets a Desc button tagged with -1 and an Asc button tagged with 1, plus its key.
     * The third argument is 0 here and 1 on the status frames. These key strings are what
     * selectSortButton switches on and what the listener receives.
     */
    private void setupSortOptions() {
        nameDescButton.setTag(new S_Sorting(-1, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAscButton.setTag(new S_Sorting(1, "name", 0));
        enrollDateDescButton.setTag(
                new S_Sorting(-1, "enrolment_date", 0));
        enrollDateLabel.setTypeface(PelviriaUtils.typeface);
        enrollDateLabel.setText(PelviriaUtils.translateText(getContext(), "Enrollment Date"));
        enrollDateAscButton.setTag(new S_Sorting(1, "enrolment_date", 0));
        dueDateDescButton.setTag(new S_Sorting(-1, "due_date", 0));
        dueDateLabel.setTypeface(PelviriaUtils.typeface);
        dueDateLabel.setText(PelviriaUtils.translateText(getContext(), "Due Date"));
        dueDateAscButton.setTag(new S_Sorting(1, "due_date", 0));
        expirationDateDescButton.setTag(
                new S_Sorting(-1, "expiration_date", 0));
        expirationDateLabel.setTypeface(PelviriaUtils.typeface);
        expirationDateLabel.setText(PelviriaUtils.translateText(getContext(), "Expiration Date"));
        expirationDateAscButton.setTag(
                new S_Sorting(1, "expiration_date", 0));
        timeDescButton.setTag(new S_Sorting(-1, "time", 0));
        timeLabel.setTypeface(PelviriaUtils.typeface);
        timeLabel.setText(PelviriaUtils.translateText(getContext(), "Time"));
        timeAscButton.setTag(new S_Sorting(1, "time", 0));
        progressDescButton.setTag(new S_Sorting(-1, "progress", 0));
        progressLabel.setTypeface(PelviriaUtils.typeface);
        progressLabel.setText(PelviriaUtils.translateText(getContext(), "Progress"));
        progressAscButton.setTag(new S_Sorting(1, "progress", 0));
    }

    /**
     * Slot 0 must have value 1 and key "name", and slot 1 must have value 1 and key "dueDate". For
     * example, name descending (value -1) or status value 3 returns false.
     */
    private boolean isNameAndDueDateSelected(List<S_Sorting> filters) {
        S_Sorting sortByName = filters.get(0);
        S_Sorting sortByDueDate = filters.get(1);

        boolean isNameAscSelected =
                sortByName.getValue() == 1 && sortByName.getKey().equals("name");
        boolean isDueDateAllSelected =
                sortByDueDate.getValue() == 1 && sortByDueDate.getKey().equals("dueDate");

        return isNameAscSelected && isDueDateAllSelected;
    }

    /**
     * The public entry used by the submit listener. The default is the ascending-name, status-1
     * pair checked above.
     */
    public boolean isDefaultSelection(List<S_Sorting> filters) {
        return isNameAndDueDateSelected(filters);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View viewContainer =
                LayoutInflater.from(context)
                        .inflate(R.layout.dialog_course_dashboard_member_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(viewContainer);
        // On recreation, the list and position are read back from the keys written in
        // onSaveInstanceState. These replace whatever the fields hold.
        if (savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("allFilters");
            position = savedInstanceState.getInt("position");
            // The listener is recovered only when the host is
            // Activity_CourseDashboardMembersListing. The fragment tagged "listing" is cast to
            // FilterListener, so it must implement that interface. In any other host the field is
            // left as it is.
            if (context instanceof Activity_CourseDashboardMembersListing) {
                FragmentManager fragmentManager =
                        ((Activity_CourseDashboardMembersListing) context)
                                .getSupportFragmentManager();
                listener = (FilterListener) fragmentManager.findFragmentByTag("listing");
            }
        }
        // The title is dropped and the window background made transparent right after create(),
        // before the dialog is shown. This leaves only the inflated layout's own background
        // visible.
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Four areas share closeClickListener, including save_header, and none of them applies the
        // selection.
        fmCloseFrame = viewContainer.findViewById(core.pelviria.ViewIds.fm_close);
        fmCloseFrame.setOnClickListener(closeClickListener);
        headerCloseLayout = viewContainer.findViewById(core.pelviria.ViewIds.header_close);
        headerCloseLayout.setOnClickListener(closeClickListener);
        saveHeaderLayout = viewContainer.findViewById(core.pelviria.ViewIds.save_header);
        saveHeaderLayout.setOnClickListener(closeClickListener);
        scrollRoot = viewContainer.findViewById(core.pelviria.ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeClickListener);

        // Every sort button shares sortClickListener, which reads the tag set later in
        // setupSortOptions. The label views get no listener.
        nameDescButton = viewContainer.findViewById(core.pelviria.ViewIds.name_desc);
        nameDescButton.setOnClickListener(sortClickListener);
        nameLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_name);
        nameAscButton = viewContainer.findViewById(core.pelviria.ViewIds.name_asc);
        nameAscButton.setOnClickListener(sortClickListener);
        enrollDateDescButton = viewContainer.findViewById(core.pelviria.ViewIds.enroll_date_desc);
        enrollDateDescButton.setOnClickListener(sortClickListener);
        enrollDateLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_enroll_date);
        enrollDateAscButton = viewContainer.findViewById(core.pelviria.ViewIds.enroll_date_asc);
        enrollDateAscButton.setOnClickListener(sortClickListener);
        dueDateDescButton = viewContainer.findViewById(core.pelviria.ViewIds.due_date_desc);
        dueDateDescButton.setOnClickListener(sortClickListener);
        dueDateLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_due_date);
        dueDateAscButton = viewContainer.findViewById(core.pelviria.ViewIds.due_date_asc);
        dueDateAscButton.setOnClickListener(sortClickListener);
        progressDescButton = viewContainer.findViewById(core.pelviria.ViewIds.progress_desc);
        progressDescButton.setOnClickListener(sortClickListener);
        progressLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_progress);
        progressAscButton = viewContainer.findViewById(core.pelviria.ViewIds.progress_asc);
        progressAscButton.setOnClickListener(sortClickListener);

        timeDescButton = viewContainer.findViewById(core.pelviria.ViewIds.time_desc);
        timeDescButton.setOnClickListener(sortClickListener);
        timeLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_time);
        timeAscButton = viewContainer.findViewById(core.pelviria.ViewIds.time_asc);
        timeAscButton.setOnClickListener(sortClickListener);
        expirationDateDescButton = viewContainer.findViewById(core.pelviria.ViewIds.expiration_date_desc);
        expirationDateDescButton.setOnClickListener(sortClickListener);
        expirationDateLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_expiration_date);
        expirationDateAscButton = viewContainer.findViewById(core.pelviria.ViewIds.expiration_date_asc);
        expirationDateAscButton.setOnClickListener(sortClickListener);

        // Each status option is a radio, a frame and a label. Only the frame gets
        // statusClickListener.
        allRadio = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_all);
        allFrame = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_all_frame);
        allFrame.setOnClickListener(statusClickListener);
        allLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_course_status_all);

        activeRadio = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_active);
        activeFrame = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_active_frame);
        activeFrame.setOnClickListener(statusClickListener);
        activeLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_course_status_active);

        archivedRadio = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_archived);
        archivedFrame =
                viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_archived_frame);
        archivedFrame.setOnClickListener(statusClickListener);
        archivedLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_course_status_archived);

        dropoutRadio = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_dropout);
        dropoutFrame = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_dropout_frame);
        dropoutFrame.setOnClickListener(statusClickListener);
        dropoutLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_course_status_dropout);

        requiredRadio = viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_required);
        requiredFrame =
                viewContainer.findViewById(core.pelviria.ViewIds.radioButton_course_status_required_frame);
        requiredFrame.setOnClickListener(statusClickListener);
        requiredLabel = viewContainer.findViewById(core.pelviria.ViewIds.tv_course_status_required);

        // This is the only control that reports the selection to the listener.
        submitButton = viewContainer.findViewById(core.pelviria.ViewIds.btn_submit);
        submitButton.setOnClickListener(submitClickListener);

        // Order matters here. The tags must exist before any click can be handled, and
        // restoreSelection needs the views found above. filters is the caller's copy on first show
        // or the bundle's list after recreation.
        setupFilterOptions();
        restoreSelection(filters);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because filters is an ArrayList in both paths shown: the copy made in
        // newInstance, or the list returned by getParcelableArrayList.
        outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) filters);
        outState.putInt("position", position);
    }
}
