/*
 * Lets the user pick sort and filter choices for a career path's member list and hands the result
 * back through SortingListener. newInstance stores the caller's filters, listener, position,
 * languages and groups. onCreateDialog binds the views, hides the unused sections and marks the
 * current choices. While the dialog is open, the four slots of the shared filters list are
 * replaced in place by the sort buttons, the status frames, and the language and group adapters,
 * which call back into this dialog. Submitting reports the list, whether it matches the defaults,
 * and the position, then dismisses; the other close targets dismiss without reporting.
 */
package core.pelviria.dashboard.employees.career_path;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.employees.curricula.GroupSortingAdapter;
import core.pelviria.dashboard.employees.curricula.LanguageSortAdapter;
import core.pelviria.dashboard.employees.curricula.S_Group;
import core.pelviria.dashboard.employees.curricula.S_Language;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CareerPathSortingDialog extends AppCompatDialogFragment implements GroupSortingAdapter.GroupSelectionListener, LanguageSortAdapter.LanguageSelectListener {
    private SortingListener listener;
    private LinearLayout dueDateLayout;
    private LinearLayout timeLayout;
    private LinearLayout expirationDateLayout;
    private LinearLayout statusSortLayout;
    private FrameLayout activeStatusFrame;
    private FrameLayout archivedStatusFrame;
    private FrameLayout dropoutStatusFrame;
    private FrameLayout requiredStatusFrame;
    private FrameLayout closeFrame;
    private LinearLayout headerCloseLayout;
    private LinearLayout saveHeader;
    private RelativeLayout scrollRoot;
    private ImageButton nameDescButton;
    private TextView nameLabel;
    private ImageButton nameAscButton;
    private ImageButton enrolDateDescButton;
    private TextView enrolDateLabel;
    private ImageButton enrolDateAscButton;
    private ImageButton dueDateDescButton;
    private ImageButton dueDateAscButton;
    private ImageButton progressDescButton;
    private TextView progressLabel;
    private ImageButton progressAscButton;
    private ImageButton timeDescButton;
    private ImageButton timeAscButton;
    private ImageButton expirationDateDescButton;
    private ImageButton expirationDateAscButton;
    private RadioButton allStatusRadio;
    private RadioButton activeStatusRadio;
    private RadioButton archivedRadio;
    private RadioButton dropoutRadio;
    private RadioButton requiredRadio;
    // Index 0: name sort, 1: language, 2: group, 3: status
    private List<S_Sorting> filters;
    private RecyclerView languageList;
    private RecyclerView groupList;
    private int position;
    private Button submitButton;
    private FrameLayout allStatusFrame;
    private List<S_Language> languages;
    private List<S_Group> groups;
    /**
     * Set to this in onCreateDialog and handed to the language and group adapters as their
     * selection listener, so it must be assigned before applyInitialSorting builds those adapters.
     */
    private CareerPathSortingDialog dialog;
    /**
     * Attached to the close frame, the close header, the save header and the scroll root; each of
     * them closes the dialog without calling the listener, so choices not yet submitted are
     * dropped.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public CareerPathSortingDialog() {
    }

    /**
     * Fields are set directly instead of through arguments, and onCreateDialog restores only
     * filters, position and the listener after recreation. allFilters is copied into a new
     * ArrayList, so the removes and inserts made while the dialog is open do not change the
     * caller's list; languages and groups are kept by reference.
     */
    public static CareerPathSortingDialog newInstance(List<S_Sorting> allFilters, SortingListener listener, int position, List<S_Language> languages, List<S_Group> groups) {
        CareerPathSortingDialog dialog = new CareerPathSortingDialog();
        dialog.listener = listener;
        dialog.filters = new ArrayList<>(allFilters);
        dialog.position = position;
        dialog.languages = languages;
        dialog.groups = groups;

        return dialog;
    }

    /**
     * Reports the edited filters, whether they match the defaults checked by isValidSorting, and
     * the position given to newInstance, then closes the dialog.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isFiltersValid = isSortingValid(filters);

            listener.onSortingApplied(filters, isFiltersValid, position);
            CareerPathSortingDialog.this.dismiss();
        }
    };

    /**
     * The sort buttons get their tags and labels only through this call, which hideUnusedSections
     * makes during onCreateDialog.
     */
    private void hideStatusSorting() {

        setupSortingOptions();
        statusSortLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the group list only when there are at least two groups; with null, zero or one group
     * the list gets no adapter. The selected entry is the group whose id equals selectedGroupId,
     * falling back to the first group when none match. For example, ids 4, 7 and 9 with
     * selectedGroupId 7 select index 1, while selectedGroupId 5 selects index 0.
     */
    private void showGroups(int selectedGroupId) {
        if (groups != null && groups.size() > 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            groupList.setLayoutManager(layoutManager);

            int selectedPosition = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getId() == selectedGroupId) {
                    selectedPosition = i;
                    break;
                }
            }
            // The last argument is this dialog, so a pick in the list arrives in onGroupSorted.
            GroupSortingAdapter groupSortingAdapter = new GroupSortingAdapter(getContext(), groups, groups.get(selectedPosition), dialog);

            groupList.setAdapter(groupSortingAdapter);
            groupList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Follows the same rules as showGroups, but the match is the language whose getIndex equals
     * the language filter's value. With null or fewer than two languages, nothing is set up.
     */
    private void showLanguages(S_Sorting filter) {
        if (languages != null && languages.size() > 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            languageList.setLayoutManager(layoutManager);

            int selectedPosition = 0;
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).getIndex() == filter.getValue()) {
                    selectedPosition = i;
                    break;
                }
            }
            LanguageSortAdapter adapter = new LanguageSortAdapter(getContext(), languages, languages.get(selectedPosition), dialog);

            languageList.setAdapter(adapter);
            languageList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Reads slot 0 for the highlighted sort button, slot 2's value as the group id and slot 1 as
     * the language filter, so filters must hold at least three entries here.
     */
    private void applyInitialSorting(List<S_Sorting> filters) {
        selectNameSort(filters.get(0).getValue(), filters.get(0).getKey());
        showGroups(filters.get(2).getValue());
        showLanguages(filters.get(1));
    }

    /**
     * Clears all twelve sort buttons, including those in the hidden rows, so at most one stays
     * selected after selectNameSort.
     */
    private void clearNameSelections() {
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrolDateDescButton.setSelected(false);
        enrolDateAscButton.setSelected(false);
        dueDateAscButton.setSelected(false);
        dueDateDescButton.setSelected(false);
        expirationDateAscButton.setSelected(false);
        expirationDateDescButton.setSelected(false);
        timeAscButton.setSelected(false);
        timeDescButton.setSelected(false);
        progressAscButton.setSelected(false);
        progressDescButton.setSelected(false);
    }

    private void clearStatusChecks() {
        allStatusRadio.setChecked(false);
        activeStatusRadio.setChecked(false);
        archivedRadio.setChecked(false);
        dropoutRadio.setChecked(false);
        requiredRadio.setChecked(false);
    }

    /**
     * A sortMode of -1 selects the descending button of the row named by sortId, and any other
     * value selects the ascending one; for example, (1, "progress") selects progressAscButton. An
     * unknown sortId leaves every button cleared.
     */
    private void selectNameSort(int sortMode, String sortId) {

        clearNameSelections();

        switch (sortId) {
            case "name":
                if (sortMode == -1) {
                    nameDescButton.setSelected(true);
                } else
                    nameAscButton.setSelected(true);
                break;

            case "enrolment_date":
                if (sortMode == -1) {
                    enrolDateDescButton.setSelected(true);
                } else
                    enrolDateAscButton.setSelected(true);
                break;

            case "due_date":
                if (sortMode == -1) {
                    dueDateDescButton.setSelected(true);

                } else
                    dueDateAscButton.setSelected(true);
                break;

            case "expiration_date":
                if (sortMode == -1) {
                    expirationDateDescButton.setSelected(true);
                } else
                    expirationDateAscButton.setSelected(true);
                break;

            case "time":
                if (sortMode == -1) {
                    timeDescButton.setSelected(true);
                } else
                    timeAscButton.setSelected(true);
                break;

            case "progress":
                if (sortMode == -1) {
                    progressDescButton.setSelected(true);
                } else
                    progressAscButton.setSelected(true);
                break;
        }
    }

    /**
     * Checks the radio for values 1 to 5 in the order all, active, archived, dropout, required;
     * any other value leaves all five unchecked.
     */
    private void selectStatusSort(int sortId) {

        clearStatusChecks();
        switch (sortId) {
            case 1:
                allStatusRadio.setChecked(true);
                break;
            case 2:
                activeStatusRadio.setChecked(true);
                break;
            case 3:
                archivedRadio.setChecked(true);
                break;
            case 4:
                dropoutRadio.setChecked(true);
                break;
            case 5:
                requiredRadio.setChecked(true);
                break;
        }
    }

    private void hideUnusedSections() {
        hideStatusSorting();
    }

    /**
     * Each visible sort button carries an S_Sorting tag holding -1 for descending or 1 for
     * ascending, plus its key; nameSortListener reads that tag and stores it as slot 0. The due
     * date, expiration date and time rows get no tags and are hidden instead.
     */
    private void setupSortingOptions() {
        nameDescButton.setTag(new S_Sorting(-1, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateSafe("Name"));
        nameAscButton.setTag(new S_Sorting(1, "name", 0));
        enrolDateDescButton.setTag(new S_Sorting(-1, "enrolment_date", 0));
        enrolDateLabel.setTypeface(PelviriaUtils.typeface);
        enrolDateLabel.setText(PelviriaUtils.translateSafe("Follow Date"));
        enrolDateAscButton.setTag(new S_Sorting(1, "enrolment_date", 0));
        dueDateLayout.setVisibility(View.GONE);
        expirationDateLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        progressDescButton.setTag(new S_Sorting(-1, "progress", 0));
        progressLabel.setTypeface(PelviriaUtils.typeface);
        progressLabel.setText(PelviriaUtils.translateSafe("Metric Strength"));
        progressAscButton.setTag(new S_Sorting(1, "progress", 0));

    }

    /**
     * Shared by every sort button; the tagged S_Sorting both drives the highlight and becomes the
     * new name sort filter.
     */
    private View.OnClickListener nameSortListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            S_Sorting newTag = (S_Sorting) v.getTag();
            selectNameSort(newTag.getValue(), newTag.getKey());
            // Removing then inserting at index 0 replaces the slot while keeping the language,
            // group and status filters at indices 1 to 3.
            filters.remove(0);
            filters.add(0, newTag);
        }
    };

    /**
     * Attached to the five status frames; the frame's S_Sorting tag checks the matching radio and
     * replaces slot 3, keeping the other slots in place.
     */
    private View.OnClickListener statusSortListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            S_Sorting newTag = (S_Sorting) v.getTag();
            selectStatusSort(newTag.getValue());
            filters.remove(3);
            filters.add(3, newTag);
        }
    };

    /**
     * Returns true only when all three filters are at their defaults: name ascending (value 1, key
     * "name"), group value 0 with key "group", and a language filter whose key is "Choose
     * Language". For example, pressing the name descending button stores value -1 in slot 0, so
     * the result becomes false. The status slot is not checked.
     */
    private boolean isValidSorting(List<S_Sorting> filters) {
        S_Sorting nameFilter = filters.get(0);
        S_Sorting languageFilter = filters.get(1);
        S_Sorting groupFilter = filters.get(2);

        boolean nameFilterValid = nameFilter.getValue() == 1 && nameFilter.getKey().equals("name");
        boolean groupFilterValid = groupFilter.getValue() == 0 && groupFilter.getKey().equals("group");
        boolean languageFilterValid = languageFilter.getKey().equals("Choose Language");

        return nameFilterValid && groupFilterValid && languageFilterValid;
    }

    /**
     * Used by submitListener; the result becomes the validFilters flag of onSortingApplied.
     */
    public boolean isSortingValid(List<S_Sorting> currentFilters) {
        return isValidSorting(currentFilters);
    }

    /**
     * Called by GroupSortingAdapter when a group is picked; replaces slot 2 in place.
     */
    @Override
    public void onGroupSorted(S_Sorting sort) {
        filters.remove(2);
        filters.add(2, sort);
    }

    /**
     * Called by LanguageSortAdapter when a language is picked; replaces slot 1 in place.
     */
    @Override
    public void onLanguageSelected(S_Sorting sort) {
        filters.remove(1);
        filters.add(1, sort);
    }

    /**
     * Inflates the layout into an AlertDialog, restores state after recreation, binds every view
     * and listener, then hides the unused sections and applies the current filters. All view
     * fields are assigned here, so the helper methods that touch them work only after this has
     * run.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View containerView = inflater.inflate(R.layout.dialog_course_dashboard_member_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(containerView);

        // After recreation, newInstance was not called, so filters and position come from
        // onSaveInstanceState. The listener is looked up again as the fragment tagged "listing" in
        // the host activity; if the context is another activity, listener stays null.
        if (savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("allFilters");
            position = savedInstanceState.getInt("position");

            if (context instanceof Activity_CareerPathsDashboardMembersListing) {
                Fragment f = ((Activity_CareerPathsDashboardMembersListing) context).getSupportFragmentManager().findFragmentByTag("listing");
                listener = (SortingListener) f;
            }
        }

        Dialog d = builder.create();
        // Removes the title and makes the window background transparent so only the inflated
        // layout shows.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog = this;

        closeFrame = containerView.findViewById(ViewIds.fm_close);
        closeFrame.setOnClickListener(dismissListener);

        headerCloseLayout = containerView.findViewById(ViewIds.header_close);
        headerCloseLayout.setOnClickListener(dismissListener);

        saveHeader = containerView.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(dismissListener);

        scrollRoot = containerView.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(dismissListener);

        LinearLayout nameSortLayout = containerView.findViewById(ViewIds.sorting_alphabetical);

        nameDescButton = containerView.findViewById(ViewIds.name_desc);
        nameDescButton.setOnClickListener(nameSortListener);
        nameLabel = containerView.findViewById(ViewIds.tv_name);

        nameAscButton = containerView.findViewById(ViewIds.name_asc);
        nameAscButton.setOnClickListener(nameSortListener);

        LinearLayout enrolDateLayout = containerView.findViewById(ViewIds.lin_enroll_date);

        enrolDateDescButton = containerView.findViewById(ViewIds.enroll_date_desc);
        enrolDateDescButton.setOnClickListener(nameSortListener);
        enrolDateLabel = containerView.findViewById(ViewIds.tv_enroll_date);

        enrolDateAscButton = containerView.findViewById(ViewIds.enroll_date_asc);
        enrolDateAscButton.setOnClickListener(nameSortListener);
        dueDateLayout = containerView.findViewById(ViewIds.lin_due_date);

        dueDateDescButton = containerView.findViewById(ViewIds.due_date_desc);
        dueDateDescButton.setOnClickListener(nameSortListener);
        TextView dueDateLabel = containerView.findViewById(ViewIds.tv_due_date);

        dueDateAscButton = containerView.findViewById(ViewIds.due_date_asc);
        dueDateAscButton.setOnClickListener(nameSortListener);

        LinearLayout progressLayout = containerView.findViewById(ViewIds.lin_progress);

        progressDescButton = containerView.findViewById(ViewIds.progress_desc);
        progressDescButton.setOnClickListener(nameSortListener);
        progressLabel = containerView.findViewById(ViewIds.tv_progress);

        progressAscButton = containerView.findViewById(ViewIds.progress_asc);
        progressAscButton.setOnClickListener(nameSortListener);

        timeLayout = containerView.findViewById(ViewIds.lin_time);

        timeDescButton = containerView.findViewById(ViewIds.time_desc);
        timeDescButton.setOnClickListener(nameSortListener);
        TextView timeLabel = containerView.findViewById(ViewIds.tv_time);

        timeAscButton = containerView.findViewById(ViewIds.time_asc);
        timeAscButton.setOnClickListener(nameSortListener);

        expirationDateLayout = containerView.findViewById(ViewIds.lin_expiration_date);

        expirationDateDescButton = containerView.findViewById(ViewIds.expiration_date_desc);
        expirationDateDescButton.setOnClickListener(nameSortListener);
        TextView expirationDateLabel = containerView.findViewById(ViewIds.tv_expiration_date);

        expirationDateAscButton = containerView.findViewById(ViewIds.expiration_date_asc);
        expirationDateAscButton.setOnClickListener(nameSortListener);

        statusSortLayout = containerView.findViewById(ViewIds.sorting_course_status);
        allStatusRadio = containerView.findViewById(ViewIds.radioButton_course_status_all);
        allStatusFrame = containerView.findViewById(ViewIds.radioButton_course_status_all_frame);
        allStatusFrame.setOnClickListener(statusSortListener);
        TextView allStatusLabel = containerView.findViewById(ViewIds.tv_course_status_all);

        activeStatusRadio = containerView.findViewById(ViewIds.radioButton_course_status_active);
        activeStatusFrame = containerView.findViewById(ViewIds.radioButton_course_status_active_frame);
        activeStatusFrame.setOnClickListener(statusSortListener);
        TextView activeStatusLabel = containerView.findViewById(ViewIds.tv_course_status_active);

        archivedRadio = containerView.findViewById(ViewIds.radioButton_course_status_archived);
        archivedStatusFrame = containerView.findViewById(ViewIds.radioButton_course_status_archived_frame);
        archivedStatusFrame.setOnClickListener(statusSortListener);
        TextView archivedStatusLabel = containerView.findViewById(ViewIds.tv_course_status_archived);

        LinearLayout dropoutStatusLayout = containerView.findViewById(ViewIds.lin_course_status_dropout);

        dropoutRadio = containerView.findViewById(ViewIds.radioButton_course_status_dropout);
        dropoutStatusFrame = containerView.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        dropoutStatusFrame.setOnClickListener(statusSortListener);
        TextView dropoutStatusLabel = containerView.findViewById(ViewIds.tv_course_status_dropout);

        LinearLayout requiredStatusLayout = containerView.findViewById(ViewIds.lin_course_status_required);

        requiredRadio = containerView.findViewById(ViewIds.radioButton_course_status_required);
        requiredStatusFrame = containerView.findViewById(ViewIds.radioButton_course_status_required_frame);
        requiredStatusFrame.setOnClickListener(statusSortListener);
        TextView requiredStatusLabel = containerView.findViewById(ViewIds.tv_course_status_required);

        languageList = containerView.findViewById(ViewIds.recyclerView_lang);
        groupList = containerView.findViewById(ViewIds.recyclerView_group);
        submitButton = containerView.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);


        // Must come before applyInitialSorting: it sets the button tags and labels and hides the
        // due date, expiration date, time and status sections.
        hideUnusedSections();
        // Uses the passed-in or restored filters to highlight the sort button and to build the
        // group and language lists.
        applyInitialSorting(filters);



        return d;
    }


    /**
     * Saves filters and position so onCreateDialog can restore them; filters is an ArrayList,
     * either from newInstance or from the saved bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) filters);
        outState.putInt("position", position);
    }

    /**
     * Receives the edited filters, whether they match the defaults, and the position given to
     * newInstance.
     */
    public interface SortingListener {
        void onSortingApplied(List<S_Sorting> allFilters, boolean validFilters, int position);
    }
}
