/*
 * A dialog fragment where the user picks one sort key and direction for the exam member list, then
 * sends the choice back. allFilters works as fixed slots. Slot 0 holds the active sort, which each
 * sort-button tap replaces. Slot 1 is replaced by a status tap, though the status section is
 * hidden whenever the dialog is built. Each arrow button carries an S_Sorting tag with direction
 * -1 for descending or 1 for ascending. Submit passes the list, a flag for "name ascending first"
 * and the caller's position to the OnSortChangedListener. The filters and position survive
 * recreation through the saved bundle; the listener is looked up again by fragment tag.
 */
package core.pelviria.dashboard.employees.exam;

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

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamMembersSortDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    /**
     * Private copy of the caller's list. Slot 0 is read and replaced by sort taps, so it must
     * exist; status taps replace slot 1, so they need at least two entries.
     */
    private List<S_Sorting> allFilters;
    /**
     * Passed back unchanged in onSortChanged; what it indexes is up to the caller.
     */
    private int position;
    private LinearLayout headerCloseLayout;
    private LinearLayout saveHeaderLayout;
    private RelativeLayout scrollRoot;
    private FrameLayout closeFrame;
    private ImageButton nameDescButton;
    private TextView nameLabel;
    private ImageButton nameAscButton;

    private ImageButton enrollDateDescButton;
    private TextView enrollDateLabel;
    private ImageButton enrollDateAscButton;

    private ImageButton dueDateDescButton;
    private TextView dueDateLabel;
    private ImageButton dueDateAscButton;

    private ImageButton expirationDateDescButton;
    private TextView expirationDateLabel;
    private ImageButton expirationDateAscButton;

    private ImageButton timeDescButton;
    private TextView timeLabel;
    private ImageButton timeAscButton;

    private ImageButton progressDescButton;
    private TextView progressLabel;
    private ImageButton progressAscButton;

    private RadioButton allRadio;
    private RadioButton activeRadio;
    private RadioButton archivedRadio;
    private RadioButton dropoutRadio;
    private RadioButton requiredRadio;

    private Button submitButton;

    private OnSortChangedListener sortListener;

    private FrameLayout allFrame;
    private FrameLayout activeFrame;
    private FrameLayout archivedFrame;
    private FrameLayout dropoutFrame;
    private FrameLayout requiredFrame;

    private LinearLayout statusSection;


    /**
     * The listener is held only in a field, not in the fragment arguments, so it is lost on
     * recreation; onCreateDialog restores it from the host activity when it can.
     */
    public static ExamMembersSortDialog newInstance(List<S_Sorting> sortings, OnSortChangedListener listener, int position) {
        ExamMembersSortDialog fragment = new ExamMembersSortDialog();
        fragment.sortListener = listener;
        fragment.allFilters = new ArrayList<>(sortings);
        fragment.position = position;
        return fragment;
    }

    /**
     * Attached to the close frame, both headers and the scroll root, so any of them dismisses
     * without notifying the listener.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Besides hiding the status block, this tags and labels the sort buttons, so it must run after
     * onCreateDialog has found those views.
     */
    private void hideStatusSection(){
        setupSortTags();
        statusSection.setVisibility(View.GONE);
    }

    /**
     * Highlights the button matching slot 0; an empty list throws IndexOutOfBoundsException.
     */
    private void applyInitialSort(List<S_Sorting> sortings){
        updateSortSelection(sortings.get(0).getValue(), sortings.get(0).getKey());
    }

    /**
     * Unselecting all twelve arrow buttons first keeps exactly one highlighted after
     * updateSortSelection, or none for an unknown key.
     */
    private void clearSortSelections(){
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrollDateDescButton.setSelected(false);
        enrollDateAscButton.setSelected(false);
        dueDateDescButton.setSelected(false);
        dueDateAscButton.setSelected(false);
        expirationDateAscButton.setSelected(false);
        expirationDateDescButton.setSelected(false);
        timeAscButton.setSelected(false);
        timeDescButton.setSelected(false);
        progressAscButton.setSelected(false);
        progressDescButton.setSelected(false);
    }

    private void clearStatusChecks(){
        allRadio.setChecked(false);
        activeRadio.setChecked(false);
        archivedRadio.setChecked(false);
        dropoutRadio.setChecked(false);
        requiredRadio.setChecked(false);
    }

    /**
     * The flag is computed from slot 0 before the listener runs, then the dialog closes; the
     * listener receives this dialog's own list instance.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isByNameAsc = isNameSortedFirst(allFilters);
            sortListener.onSortChanged(allFilters, isByNameAsc, position);
            dismiss();
        }
    };

    /**
     * The tag is the S_Sorting that setupSortTags attached to the tapped arrow. Replacing slot 0
     * by remove-then-add keeps the list size and the other slots unchanged.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting sorting = (S_Sorting) view.getTag();
            updateSortSelection(sorting.getValue(), sorting.getKey());
            allFilters.remove(0);
            allFilters.add(0, sorting);
        }
    };

    // Sort keys reuse the shared sorting layout's buttons: attempts -> enroll date,
    // lastAttempt -> due date, status -> progress, points -> time, score -> expiration date.
    private void updateSortSelection(int direction, String key) {
        clearSortSelections();
        int type = 0;
        if (direction == -1) {
            switch (key) {
                case "name":
                    type = 0;
                    break;
                case "attempts":
                    type = 1;
                    break;
                case "lastAttempt":
                    type = 2;
                    break;
                case "score":
                    type = 5;
                    break;
                case "status":
                    type = 3;
                    break;
                case "points":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    nameDescButton.setSelected(true);
                    break;
                case 1:
                    enrollDateDescButton.setSelected(true);
                    break;
                case 2:
                    dueDateDescButton.setSelected(true);
                    break;
                case 3:
                    progressDescButton.setSelected(true);
                    break;
                case 4:
                    timeDescButton.setSelected(true);
                    break;
                case 5:
                    expirationDateDescButton.setSelected(true);
                default:
                    break;
            }
        } else {
            switch (key) {
                case "name":
                    type = 0;
                    break;
                case "attempts":
                    type = 1;
                    break;
                case "lastAttempt":
                    type = 2;
                    break;
                case "score":
                    type = 5;
                    break;
                case "status":
                    type = 3;
                    break;
                case "points":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    nameAscButton.setSelected(true);
                    break;
                case 1:
                    enrollDateAscButton.setSelected(true);
                    break;
                case 2:
                    dueDateAscButton.setSelected(true);
                    break;
                case 3:
                    progressAscButton.setSelected(true);
                    break;
                case 4:
                    timeAscButton.setSelected(true);
                    break;
                case 5:
                    expirationDateAscButton.setSelected(true);
                default:
                    break;
            }
        }
    }

    /**
     * Reads an S_Sorting from the tapped frame's tag, checks the matching radio, and swaps it into
     * slot 1 the same way sort taps use slot 0.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting sorting = (S_Sorting) view.getTag();
            updateStatusSelection(sorting.getValue());
            allFilters.remove(1);
            allFilters.add(1, sorting);
        }
    };

    /**
     * Values 1 to 5 check all, active, archived, dropout and required in that order; any other
     * value leaves all five unchecked.
     */
    private void updateStatusSelection(int status) {
        clearStatusChecks();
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
     * Called once per dialog build; it currently only delegates to hideStatusSection.
     */
    private void refreshStatusSection() {
        hideStatusSection();
    }

    /**
     * Every tag uses 0 as its third argument and a direction of -1 or 1, the values that
     * updateSortSelection and isFirstSortByNameAsc compare. The "lastAttempt" arrows sit under the
     * translated "Best Attempt" label.
     */
    private void setupSortTags() {
        nameDescButton.setTag(new S_Sorting(-1, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAscButton.setTag(new S_Sorting(1, "name", 0));
        enrollDateDescButton.setTag(new S_Sorting(-1, "attempts", 0));
        enrollDateLabel.setTypeface(PelviriaUtils.typeface);
        enrollDateLabel.setText(PelviriaUtils.translateText(getContext(), "Attempts"));
        enrollDateAscButton.setTag(new S_Sorting(1, "attempts", 0));
        dueDateDescButton.setTag(new S_Sorting(-1, "lastAttempt", 0));
        dueDateLabel.setTypeface(PelviriaUtils.typeface);
        dueDateLabel.setText(PelviriaUtils.translateText(getContext(), "Best Attempt"));
        dueDateAscButton.setTag(new S_Sorting(1, "lastAttempt", 0));
        expirationDateDescButton.setTag(new S_Sorting(-1, "score", 0));
        expirationDateLabel.setTypeface(PelviriaUtils.typeface);
        expirationDateLabel.setText(PelviriaUtils.translateText(getContext(), "Score"));
        expirationDateAscButton.setTag(new S_Sorting(1, "score", 0));
        timeDescButton.setTag(new S_Sorting(-1, "points", 0));
        timeLabel.setTypeface(PelviriaUtils.typeface);
        timeLabel.setText(PelviriaUtils.translateText(getContext(), "Points"));
        timeAscButton.setTag(new S_Sorting(1, "points", 0));
        progressDescButton.setTag(new S_Sorting(-1, "status", 0));
        progressLabel.setTypeface(PelviriaUtils.typeface);
        progressLabel.setText(PelviriaUtils.translateText(getContext(), "Status"));
        progressAscButton.setTag(new S_Sorting(1, "status", 0));
    }

    /**
     * True only for direction 1 with key "name"; (-1, "name") or (1, "points") give false.
     */
    private boolean isFirstSortByNameAsc(List<S_Sorting> filters) {
        S_Sorting firstSort = filters.get(0);
        return firstSort.getValue() == 1 && firstSort.getKey().equals("name");
    }

    public boolean isNameSortedFirst(List<S_Sorting> filters) {
        return isFirstSortByNameAsc(filters);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View dialogContent = LayoutInflater.from(context).inflate(
                R.layout.dialog_course_dashboard_member_sorting,
                null);

        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogContent);

        // After recreation, the fields set by newInstance are gone, so the filters and position
        // are read back from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            allFilters = savedInstanceState.getParcelableArrayList("allFilters");
            position = savedInstanceState.getInt("position");

            // The listener is not saved; look the listing fragment up again after recreation
            if (context instanceof Activity_ExamsDashboardMembersListing) {
                sortListener = (OnSortChangedListener) ((Activity_ExamsDashboardMembersListing) context)
                        .getSupportFragmentManager().findFragmentByTag("listing");
            }
        }

        Dialog dialog = builder.create();
        // Requested before the dialog is shown, because window features cannot be added once its
        // content is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeFrame = dialogContent.findViewById(ViewIds.fm_close);
        closeFrame.setOnClickListener(closeClickListener);

        headerCloseLayout = dialogContent.findViewById(ViewIds.header_close);
        headerCloseLayout.setOnClickListener(closeClickListener);

        saveHeaderLayout = dialogContent.findViewById(ViewIds.save_header);
        saveHeaderLayout.setOnClickListener(closeClickListener);

        scrollRoot = dialogContent.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeClickListener);

        nameDescButton = dialogContent.findViewById(ViewIds.name_desc);
        nameDescButton.setOnClickListener(sortClickListener);

        nameLabel = dialogContent.findViewById(ViewIds.tv_name);

        nameAscButton = dialogContent.findViewById(ViewIds.name_asc);
        nameAscButton.setOnClickListener(sortClickListener);

        enrollDateDescButton = dialogContent.findViewById(ViewIds.enroll_date_desc);
        enrollDateDescButton.setOnClickListener(sortClickListener);

        enrollDateLabel = dialogContent.findViewById(ViewIds.tv_enroll_date);

        enrollDateAscButton = dialogContent.findViewById(ViewIds.enroll_date_asc);
        enrollDateAscButton.setOnClickListener(sortClickListener);

        dueDateDescButton = dialogContent.findViewById(ViewIds.due_date_desc);
        dueDateDescButton.setOnClickListener(sortClickListener);

        dueDateLabel = dialogContent.findViewById(ViewIds.tv_due_date);

        dueDateAscButton = dialogContent.findViewById(ViewIds.due_date_asc);
        dueDateAscButton.setOnClickListener(sortClickListener);

        progressDescButton = dialogContent.findViewById(ViewIds.progress_desc);
        progressDescButton.setOnClickListener(sortClickListener);

        progressLabel = dialogContent.findViewById(ViewIds.tv_progress);

        progressAscButton = dialogContent.findViewById(ViewIds.progress_asc);
        progressAscButton.setOnClickListener(sortClickListener);

        timeDescButton = dialogContent.findViewById(ViewIds.time_desc);
        timeDescButton.setOnClickListener(sortClickListener);

        timeLabel = dialogContent.findViewById(ViewIds.tv_time);

        timeAscButton = dialogContent.findViewById(ViewIds.time_asc);
        timeAscButton.setOnClickListener(sortClickListener);

        expirationDateDescButton = dialogContent.findViewById(ViewIds.expiration_date_desc);
        expirationDateDescButton.setOnClickListener(sortClickListener);

        expirationDateLabel = dialogContent.findViewById(ViewIds.tv_expiration_date);

        expirationDateAscButton = dialogContent.findViewById(ViewIds.expiration_date_asc);
        expirationDateAscButton.setOnClickListener(sortClickListener);

        statusSection = dialogContent.findViewById(ViewIds.sorting_course_status);

        allRadio = dialogContent.findViewById(ViewIds.radioButton_course_status_all);
        allFrame =
                dialogContent.findViewById(ViewIds.radioButton_course_status_all_frame);
        allFrame.setOnClickListener(statusClickListener);

        activeRadio = dialogContent.findViewById(ViewIds.radioButton_course_status_active);
        activeFrame =
                dialogContent.findViewById(ViewIds.radioButton_course_status_active_frame);
        activeFrame.setOnClickListener(statusClickListener);

        archivedRadio = dialogContent.findViewById(ViewIds.radioButton_course_status_archived);
        archivedFrame =
                dialogContent.findViewById(ViewIds.radioButton_course_status_archived_frame);
        archivedFrame.setOnClickListener(statusClickListener);

        dropoutRadio = dialogContent.findViewById(ViewIds.radioButton_course_status_dropout);
        dropoutFrame =
                dialogContent.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        dropoutFrame.setOnClickListener(statusClickListener);

        requiredRadio = dialogContent.findViewById(ViewIds.radioButton_course_status_required);
        requiredFrame =
                dialogContent.findViewById(ViewIds.radioButton_course_status_required_frame);
        requiredFrame.setOnClickListener(statusClickListener);

        submitButton = dialogContent.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitClickListener);

        // This call also sets the S_Sorting tags that sortClickListener casts, so the sort buttons
        // only work once it has run.
        refreshStatusSection();

        applyInitialSort(allFilters);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because allFilters is always an ArrayList, built in newInstance or
        // returned by getParcelableArrayList. Its S_Sorting entries are written as Parcelables
        // under the key that onCreateDialog reads.
        outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) allFilters);
        outState.putInt("position", position);
    }

    /**
     * Receives the full filter list, whether slot 0 is name ascending, and the position given to
     * newInstance.
     */
    public interface OnSortChangedListener {
        void onSortChanged(List<S_Sorting> allFilters, boolean isNameByAsc, int position);
    }
}
