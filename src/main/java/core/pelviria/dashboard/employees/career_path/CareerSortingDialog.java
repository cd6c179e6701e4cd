/*
 * Dialog for choosing how a career's members are sorted, reporting the choice through
 * OnSortingAppliedListener. The filter list is positional: index 0 holds the sort option and index
 * 1 the status option, and the click listeners replace those entries in place. onCreateDialog
 * inflates the layout, binds every control and hides all groups except name sorting. It then
 * highlights the button that matches the first filter. Submitting passes the filters on, along
 * with whether the first entry is the name-ascending option, while the close areas only dismiss.
 * The filters go into the saved state, and after re-creation the listener is found again as the
 * "listing" fragment of the dashboard activity.
 */
package core.pelviria.dashboard.employees.career_path;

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

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/*** A helper DialogFragment that presents sorting options. */
public class CareerSortingDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    /**
     * Must hold at least one entry for the initial selection and name check, and two entries for
     * the status listener, which works on index 1.
     */
    private List<S_Sorting> filters;

    private FrameLayout closeFrame;
    private LinearLayout headerClose;

    private LinearLayout saveHeader;

    private RelativeLayout scrollRoot;

    private ImageButton nameDescButton;
    private TextView nameLabel;
    private ImageButton nameAscButton;

    private LinearLayout enrollDateGroup;
    private ImageButton enrollDateDescButton;
    private ImageButton enrollDateAscButton;

    private LinearLayout dueDateGroup;
    private ImageButton dueDateDescButton;
    private ImageButton dueDateAscButton;

    private LinearLayout progressGroup;
    private ImageButton progressDescButton;
    private ImageButton progressAscButton;

    private LinearLayout timeGroup;
    private ImageButton timeDescButton;
    private ImageButton timeAscButton;

    private LinearLayout requiredGroup;
    private FrameLayout allFrame;
    private FrameLayout requiredFrame;

    private LinearLayout timeFilterGroup;
    private FrameLayout timeAllFrame;
    private FrameLayout overdueFrame;
    private FrameLayout inTimeFrame;

    private LinearLayout courseStatusGroup;

    private RadioButton statusAllRadio;
    private FrameLayout statusAllFrame;

    private RadioButton statusActiveRadio;
    private FrameLayout statusActiveFrame;

    private RadioButton statusArchivedRadio;
    private FrameLayout statusArchivedFrame;

    private RadioButton statusDropoutRadio;
    private FrameLayout statusDropoutFrame;

    private Button submitButton;

    /**
     * Set by newInstance and not saved in the bundle. After re-creation it is restored in
     * onCreateDialog only when the host is Activity_CareerPathsDashboard.
     */
    private OnSortingAppliedListener listener;

    /**
     * Receives the edited filter list and whether the sort is ascending by name.
     */
    public static interface OnSortingAppliedListener {
        void onSortingApplied(List<S_Sorting> filters, boolean searchByName);
    }

    /**
     * Create dialog instance.
     *
     * @param filters The initial filters that should be presented.
     * @return The instance of the dialog.
     */
    public static CareerSortingDialog newInstance(List<S_Sorting> filters, OnSortingAppliedListener callback) {
        // The fields are set directly rather than through fragment arguments, so only what
        // onSaveInstanceState stores survives re-creation.
        CareerSortingDialog dialog = new CareerSortingDialog();
        dialog.listener = callback;
        // The list is copied, so replacing entries in the dialog does not change the caller's
        // list, although the S_Sorting objects themselves are shared.
        dialog.filters = new ArrayList<S_Sorting>(filters);
        return dialog;
    }

    /**
     * Sort by:
     * Name (Ascending & Descending arrows)
     */
    private void setupDefaultOptions() {
        // Each button's tag is the S_Sorting entry that sortOptionListener places at index 0 when
        // that button is tapped.
        nameDescButton.setTag(new S_Sorting(1, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAscButton.setTag(new S_Sorting(2, "name", 0));
        // Hide other sorting option groups.
        enrollDateGroup.setVisibility(View.GONE);
        dueDateGroup.setVisibility(View.GONE);
        timeGroup.setVisibility(View.GONE);
        progressGroup.setVisibility(View.GONE);
    }

    /**
     * Hide optional sections (when applicable).
     */
    private void hideOptionalSections() {
        // Default options.
        setupDefaultOptions();
        // Hide required options.
        requiredGroup.setVisibility(View.GONE);
        // Hide dates.
        timeFilterGroup.setVisibility(View.GONE);
        // Hide Course Status
        courseStatusGroup.setVisibility(View.GONE);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list. It returns true only for value 2 with key
     * "name", the option the ascending name button selects. For example, an ascending name entry
     * at index 0 gives true, and a descending one with value 1 gives false.
     */
    private boolean checkNameSorted(List<S_Sorting> filters) {
        S_Sorting initialSorting = filters.get(0);
        return initialSorting.getValue() == 2 && initialSorting.getKey().equals("name");
    }

    /**
     * Public entry point to the same check. submitListener uses it on the dialog's current
     * filters.
     */
    public boolean isNameSorted(List<S_Sorting> filters) {
        return checkNameSorted(filters);
    }

    /**
     * Only index 0 is reflected in the UI. The status entry at index 1 is not pre-selected here.
     */
    private void selectInitialSort(List<S_Sorting> filters) {
        S_Sorting initialSorting = filters.get(0);
        selectSortOption(initialSorting.getValue());
    }

    /**
     * Covers exactly the four buttons that selectSortOption can select, so selecting one option
     * deselects the others.
     */
    private void clearSortSelections() {
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrollDateDescButton.setSelected(false);
        enrollDateAscButton.setSelected(false);
    }

    private void clearStatusSelections() {
        statusAllRadio.setChecked(false);
        statusActiveRadio.setChecked(false);
        statusArchivedRadio.setChecked(false);
        statusDropoutRadio.setChecked(false);
    }

    /**
     * Values 1 to 4 map to one button each. Any other value leaves every sort button deselected.
     */
    private void selectSortOption(int sortOption) {
        clearSortSelections();
        if (sortOption == 2) //ASC
            nameAscButton.setSelected(true);
        else if (sortOption == 1) //DESC
            nameDescButton.setSelected(true);
        else if (sortOption == 3) //ASC
            enrollDateAscButton.setSelected(true);
        else if (sortOption == 4) //DESC
            enrollDateDescButton.setSelected(true);
    }

    /**
     * Works like selectSortOption for the four status radios. Values outside 0 to 3 leave all of
     * them unchecked.
     */
    private void selectStatusOption(int status) {
        clearStatusSelections();
        if (status == 0) //ALL
            statusAllRadio.setChecked(true);
        else if (status == 1) //ACTIVE
            statusActiveRadio.setChecked(true);
        else if (status == 2) //ARCHIVED
            statusArchivedRadio.setChecked(true);
        else if (status == 3) //DROPOUT
            statusDropoutRadio.setChecked(true);
    }

    private void resetViews() {
        hideOptionalSections();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent because the AlertDialog builder attaches it as the
        // dialog's content.
        final View contentView = inflater.inflate(R.layout.dialog_course_sorting, null);
        final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setView(contentView);
        // After re-creation the framework rebuilds this fragment without newInstance, so the
        // filters come back from the bundle under the key used by onSaveInstanceState.
        if (savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("allFilters");
            // The "listing" fragment must implement OnSortingAppliedListener, or the cast throws
            // ClassCastException. If no fragment has that tag, listener becomes null.
            if (context instanceof Activity_CareerPathsDashboard) {
                listener = (CareerSortingDialog.OnSortingAppliedListener) ((Activity_CareerPathsDashboard) context).getSupportFragmentManager().findFragmentByTag("listing");
            }
        }
        Dialog dialog = dialogBuilder.create();
        // Removes the window title, and the transparent background lets the layout's own shape
        // show at the edges.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The close frame, both headers and the scroll root all dismiss without reporting
        // anything, so only the submit button applies the choice.
        closeFrame = contentView.findViewById(ViewIds.fm_close);
        closeFrame.setOnClickListener(dismissListener);
        headerClose = contentView.findViewById(ViewIds.header_close);
        headerClose.setOnClickListener(dismissListener);
        saveHeader = contentView.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(dismissListener);
        scrollRoot = contentView.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(dismissListener);
        nameDescButton = (ImageButton) contentView.findViewById(ViewIds.name_desc);
        nameDescButton.setOnClickListener(sortOptionListener);
        nameLabel = (TextView) contentView.findViewById(ViewIds.tv_name);
        nameAscButton = (ImageButton) contentView.findViewById(ViewIds.name_asc);
        nameAscButton.setOnClickListener(sortOptionListener);
        enrollDateGroup = (LinearLayout) contentView.findViewById(ViewIds.lin_enroll_date);
        enrollDateDescButton = contentView.findViewById(ViewIds.enroll_date_desc);
        enrollDateDescButton.setOnClickListener(sortOptionListener);
        enrollDateAscButton = contentView.findViewById(ViewIds.enroll_date_asc);
        enrollDateAscButton.setOnClickListener(sortOptionListener);
        dueDateGroup = (LinearLayout) contentView.findViewById(ViewIds.lin_due_date);
        dueDateDescButton = (ImageButton) contentView.findViewById(ViewIds.due_date_desc);
        dueDateDescButton.setOnClickListener(sortOptionListener);
        dueDateAscButton = contentView.findViewById(ViewIds.due_date_asc);
        dueDateAscButton.setOnClickListener(sortOptionListener);
        progressGroup = contentView.findViewById(ViewIds.lin_progress);
        progressDescButton = contentView.findViewById(ViewIds.progress_desc);
        progressDescButton.setOnClickListener(sortOptionListener);
        progressAscButton = contentView.findViewById(ViewIds.progress_asc);
        progressAscButton.setOnClickListener(sortOptionListener);
        timeGroup = contentView.findViewById(ViewIds.lin_time);
        timeDescButton = contentView.findViewById(ViewIds.time_desc);
        timeDescButton.setOnClickListener(sortOptionListener);
        timeAscButton = contentView.findViewById(ViewIds.time_asc);
        timeAscButton.setOnClickListener(sortOptionListener);
        requiredGroup = contentView.findViewById(ViewIds.sorting_required);
        allFrame = contentView.findViewById(ViewIds.frame_all);
        allFrame.setOnClickListener(requiredFilterListener);
        requiredFrame = contentView.findViewById(ViewIds.radioButton_required_frame);
        requiredFrame.setOnClickListener(requiredFilterListener);
        timeFilterGroup = contentView.findViewById(ViewIds.sorting_time);
        timeAllFrame = contentView.findViewById(ViewIds.radioButton_time_all_frame);
        timeAllFrame.setOnClickListener(timeFilterListener);
        overdueFrame = contentView.findViewById(ViewIds.radioButton_overdued_frame);
        overdueFrame.setOnClickListener(timeFilterListener);
        inTimeFrame = contentView.findViewById(ViewIds.radioButton_in_time_frame);
        inTimeFrame.setOnClickListener(timeFilterListener);
        courseStatusGroup = (LinearLayout) contentView.findViewById(ViewIds.sorting_course_status);
        statusAllRadio = (RadioButton) contentView.findViewById(ViewIds.radioButton_course_status_all);
        statusAllFrame = (FrameLayout) contentView.findViewById(ViewIds.radioButton_course_status_all_frame);
        statusAllFrame.setOnClickListener(statusFilterListener);
        statusActiveRadio = (RadioButton) contentView.findViewById(ViewIds.radioButton_course_status_active);
        statusActiveFrame = (FrameLayout) contentView.findViewById(ViewIds.radioButton_course_status_active_frame);
        statusActiveFrame.setOnClickListener(statusFilterListener);
        statusArchivedRadio = (RadioButton) contentView.findViewById(ViewIds.radioButton_course_status_archived);
        statusArchivedFrame = (FrameLayout) contentView.findViewById(ViewIds.radioButton_course_status_archived_frame);
        statusArchivedFrame.setOnClickListener(statusFilterListener);
        statusDropoutRadio = (RadioButton) contentView.findViewById(ViewIds.radioButton_course_status_dropout);
        statusDropoutFrame = (FrameLayout) contentView.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        statusDropoutFrame.setOnClickListener(statusFilterListener);
        submitButton = contentView.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);
        // Must run after every view is bound, because the reset and the initial selection call
        // methods on these fields.
        resetViews();
        // Marks the button that matches the current first filter, whether it came from newInstance
        // or the saved bundle.
        selectInitialSort(filters);
        return dialog;
    }

    ///////////////////////////////////////////////
    //////// Section: Event Listeners. /////////
    ///////////////////////////////////////////////

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Computed from the list as edited so far, so a tap on the ascending name button just
            // before submitting makes this true.
            boolean searchByName = isNameSorted(filters);
            // The list passed on is the dialog's own copy, including every replacement made by the
            // click listeners.
            listener.onSortingApplied(filters, searchByName);
            dismiss();
        }
    };

    private View.OnClickListener sortOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the S_Sorting set in setupDefaultOptions, and selecting its value
            // highlights the matching button.
            S_Sorting sort = (S_Sorting) v.getTag();
            selectSortOption(sort.getValue());
            // Removing and then inserting at 0 replaces the sort entry while the status entry
            // keeps index 1. For example, a descending name entry followed by a status entry
            // becomes an ascending name entry followed by the same status entry.
            filters.remove(0);
            filters.add(0, sort);
        }
    };

    private View.OnClickListener requiredFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener timeFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener statusFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the tapped frame's S_Sorting tag and checks the matching radio.
            S_Sorting status = (S_Sorting) v.getTag();
            selectStatusOption(status.getValue());
            // Replaces the status entry at index 1. This requires at least two entries, or
            // remove(1) throws IndexOutOfBoundsException.
            filters.remove(1);
            filters.add(1, status);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because newInstance builds an ArrayList and getParcelableArrayList also
        // returns one.
        outState.putParcelableArrayList("allFilters", (ArrayList<S_Sorting>) filters);
    }
}
