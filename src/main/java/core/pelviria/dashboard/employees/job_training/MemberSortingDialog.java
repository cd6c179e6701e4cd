/*
 * Shows a dialog where the user picks a sort order, a filter group and a status for a member
 * listing, and reports the choice back through a callback. The choices live in one three-slot list
 * of S_Sorting values: tapping a sort arrow replaces slot 0, a filter row in the adapter replaces
 * slot 1, and a status radio replaces slot 2. onCreateDialog binds the views, tags each button
 * with the S_Sorting it stands for, and then marks the current selections. Submit passes the list,
 * a flag for whether it equals the default choice, and the caller's position to the listener. The
 * list, filter groups and position are written to the saved state and read back when the dialog is
 * recreated.
 */
package core.pelviria.dashboard.employees.job_training;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberSortingDialog extends AppCompatDialogFragment implements SortingGroupAdapter.SortingListener {
    private FrameLayout fmCloseFrame;
    private LinearLayout headerCloseLayout;
    private LinearLayout saveHeaderLayout;
    private RelativeLayout scrollRoot;

    private LinearLayout alphabeticalSorting;
    private ImageButton nameDesc;
    private TextView nameLabel;
    private ImageButton nameAsc;
    private ImageButton enrollDateDesc;
    private TextView enrollDateLabel;
    private ImageButton enrollDateAsc;
    private ImageButton dueDateDesc;
    private TextView dueDateLabel;
    private ImageButton dueDateAsc;

    private LinearLayout progressLayout;
    private ImageButton progressDesc;
    private ImageButton progressAsc;

    private LinearLayout timeLayout;
    private ImageButton timeDesc;
    private ImageButton timeAsc;

    private LinearLayout expirationDateLayout;
    private ImageButton expirationDateDesc;
    private ImageButton expirationDateAsc;

    private RadioButton allStatusRadio;
    private FrameLayout allStatusFrame;
    private TextView allStatusLabel;

    private RadioButton activeStatusRadio;
    private FrameLayout activeStatusFrame;
    private TextView activeStatusLabel;

    private RadioButton archivedStatusRadio;
    private FrameLayout archivedStatusFrame;
    private TextView archivedStatusLabel;

    private RadioButton dropoutStatusRadio;
    private FrameLayout dropoutStatusFrame;
    private TextView dropoutStatusLabel;

    private LinearLayout requiredStatusLayout;
    private RadioButton requiredStatusRadio;
    private FrameLayout requiredStatusFrame;

    private RecyclerView recyclerView;
    private Button submitButton;

    /**
     * Always this dialog. It is set in onCreateDialog before the filter adapter is built, so
     * adapter changes reach onSortingChanged.
     */
    private MemberSortingDialog owner;
    /**
     * Receives the result on submit. It is set by newInstance, or found again by fragment tag
     * after the dialog is recreated from saved state.
     */
    private SortingListener listener;
    // Index 0: sort option, index 1: filter option, index 2: status option
    private List<S_Sorting> sortings;
    /**
     * Groups shown in the recycler view. Slot 1 of sortings picks which group starts out selected.
     */
    private List<S_FilterBy> filterByList;
    /**
     * Not read here. It is saved and restored, then handed back unchanged to the listener so the
     * caller knows which item the dialog was opened for.
     */
    private int position;

    /**
     * Use this instead of the constructor, because the listener and lists are set as fields and
     * not as fragment arguments. The sortings are copied into a new ArrayList, so the index
     * replacements made by the click handlers don't change the caller's list layout. The list must
     * hold at least three entries, since slots 0 to 2 are read and replaced.
     */
    public static MemberSortingDialog newInstance(List<S_Sorting> sortings, List<S_FilterBy> filterBy, SortingListener sortingListener, int position) {
        MemberSortingDialog dialog = new MemberSortingDialog();
        dialog.listener = sortingListener;
        dialog.sortings = new ArrayList<>(sortings);
        dialog.filterByList = filterBy;
        dialog.position = position;
        return dialog;
    }

    /**
     * Used by the close frame, the header, the save header and the scroll root. Tapping any of
     * them dismisses without calling the listener, so changes made in the dialog are dropped.
     */
    private OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private OnClickListener submitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked on the dialog's own list at submit time, so it reflects every click made
            // since the dialog opened.
            boolean isDefault = isDefault(sortings);
            // The dialog's working list is passed itself, with whatever slots the user replaced.
            listener.onSortingApplied(sortings, isDefault, position);
            dismiss();
        }
    };

    private OnClickListener sortListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each sort arrow carries its S_Sorting as a view tag, set in bindNameSortingViews.
            // The arrows' highlight is redrawn from that value before the list is updated.
            S_Sorting s_sorting = (S_Sorting) v.getTag();

            selectSortOption(s_sorting.getValue(), s_sorting.getKey());
            // Removing and then inserting at 0 keeps the list at three entries while swapping in
            // the new sort choice.
            sortings.remove(0);
            sortings.add(0, s_sorting);
        }
    };

    private OnClickListener statusListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each status frame is tagged in bindAlphabeticalSorting with a value from 1 to 4,
            // which selectStatusOption maps to its radio button.
            S_Sorting s_sorting = (S_Sorting) v.getTag();

            selectStatusOption(s_sorting.getValue());
            // Replaces only the status slot, so the sort choice in 0 and the filter choice in 1
            // stay as they are.
            sortings.remove(2);
            sortings.add(2, s_sorting);
        }
    };

    /**
     * Sets the sort rows first, then labels and tags the four visible status rows. All four tags
     * share the key "dueDate" and differ only by value, so a tag with value 1 and key "dueDate" is
     * the "All" status that isDefaultSorting expects in slot 2.
     */
    private void bindAlphabeticalSorting() {
        bindNameSortingViews();

        allStatusFrame.setTag(new S_Sorting(1, "dueDate", 1));
        allStatusLabel.setTypeface(PelviriaUtils.typeface);
        allStatusLabel.setText(PelviriaUtils.translateText(getContext(), "All"));

        activeStatusFrame.setTag(new S_Sorting(2, "dueDate", 1));
        activeStatusLabel.setTypeface(PelviriaUtils.typeface);
        activeStatusLabel.setText(PelviriaUtils.translateText(getContext(), "Overdue"));

        archivedStatusFrame.setTag(new S_Sorting(3, "dueDate", 1));
        archivedStatusLabel.setTypeface(PelviriaUtils.typeface);
        archivedStatusLabel.setText(PelviriaUtils.translateText(getContext(), "Completed Overdue"));

        dropoutStatusFrame.setTag(new S_Sorting(4, "dueDate", 1));
        dropoutStatusLabel.setTypeface(PelviriaUtils.typeface);
        dropoutStatusLabel.setText(PelviriaUtils.translateText(getContext(), "On Time"));

        // Hides the fifth status row, so value 5 can only come from a restored or passed-in list
        // and never from a click.
        requiredStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the filter group list only when there are at least two groups. With zero or one
     * group, the recycler view gets no layout manager or adapter and shows nothing.
     */
    private void setupFilterList(S_Sorting sorting) {
        if (filterByList.size() > 1) {
            int cIndex = 0;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);

            // Finds the group whose key matches the current filter's key. If none matches, cIndex
            // stays 0 and the first group is shown as selected.
            for (int i = 0; i < filterByList.size(); i++) {
                if (filterByList.get(i).getKey().equals(sorting.getKey())) {
                    cIndex = i;
                    break;
                }
            }

            // The dialog is passed as the adapter's listener, so a pick in the list comes back
            // through onSortingChanged and replaces slot 1.
            SortingGroupAdapter adapter = new SortingGroupAdapter(getContext(), filterByList, filterByList.get(cIndex), owner);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Redraws the UI from a list. Slot 0 drives the arrow highlight, slot 1 the filter group, and
     * slot 2 the status radio. It reads the list and does not change it.
     */
    private void applySortings(List<S_Sorting> sortings) {
        selectSortOption(sortings.get(0).getValue(), sortings.get(0).getKey());
        setupFilterList(sortings.get(1));
        selectStatusOption(sortings.get(2).getValue());
    }

    /**
     * Covers all twelve arrows, including the three hidden rows, so at most one arrow ends up
     * selected.
     */
    private void clearSortSelections() {
        nameDesc.setSelected(false);
        nameAsc.setSelected(false);
        enrollDateDesc.setSelected(false);
        enrollDateAsc.setSelected(false);
        dueDateAsc.setSelected(false);
        dueDateDesc.setSelected(false);
        expirationDateAsc.setSelected(false);
        expirationDateDesc.setSelected(false);
        timeAsc.setSelected(false);
        timeDesc.setSelected(false);
        progressAsc.setSelected(false);
        progressDesc.setSelected(false);
    }

    private void clearStatusSelections() {
        allStatusRadio.setChecked(false);
        activeStatusRadio.setChecked(false);
        archivedStatusRadio.setChecked(false);
        dropoutStatusRadio.setChecked(false);
        requiredStatusRadio.setChecked(false);
    }

    /**
     * A type of -1 highlights the arrow whose tag holds -1 for that key, and any other type
     * highlights its partner. For example, (-1, "completedByTrainee") selects enrollDateAsc, and
     * (1, "completedByTrainee") selects enrollDateDesc. A key outside the three cases leaves every
     * arrow cleared.
     */
    private void selectSortOption(int type, String sortCriteria) {
        clearSortSelections();

        if (type == -1) {
            switch (sortCriteria) {
                case "name":
                    nameDesc.setSelected(true);
                    break;
                case "completedByTrainee":
                    enrollDateAsc.setSelected(true);
                    break;
                case "completedByTrainer":
                    dueDateAsc.setSelected(true);
                    break;
            }
        } else {
            switch (sortCriteria) {
                case "name":
                    nameAsc.setSelected(true);
                    break;
                case "completedByTrainee":
                    enrollDateDesc.setSelected(true);
                    break;
                case "completedByTrainer":
                    dueDateDesc.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Ids 1 to 5 check the matching radio. Any other id leaves all five unchecked, because the
     * selections are cleared first.
     */
    private void selectStatusOption(int id) {
        clearStatusSelections();

        if (id == 1) {
            allStatusRadio.setChecked(true);
        } else if (id == 2) {
            activeStatusRadio.setChecked(true);
        } else if (id == 3) {
            archivedStatusRadio.setChecked(true);
        } else if (id == 4) {
            dropoutStatusRadio.setChecked(true);
        } else if (id == 5) {
            requiredStatusRadio.setChecked(true);
        }
    }

    private void setupViews() {
        bindAlphabeticalSorting();
    }

    /**
     * Pairs each arrow with an S_Sorting of value -1 or 1 for one of three keys, and labels each
     * row with translated text. The arrows in the progress, time and expiration rows get no tag,
     * and those rows are hidden here, so they can't be tapped.
     */
    private void bindNameSortingViews() {
        nameDesc.setTag(new S_Sorting(-1, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAsc.setTag(new S_Sorting(1, "name", 0));

        enrollDateDesc.setTag(new S_Sorting(1, "completedByTrainee", 0));
        enrollDateLabel.setTypeface(PelviriaUtils.typeface);
        enrollDateLabel.setText(PelviriaUtils.translateText(getContext(), "Trainees' Open Tasks"));
        enrollDateAsc.setTag(new S_Sorting(-1, "completedByTrainee", 0));

        dueDateDesc.setTag(new S_Sorting(1, "completedByTrainer", 0));
        dueDateLabel.setTypeface(PelviriaUtils.typeface);
        dueDateLabel.setText(PelviriaUtils.translateText(getContext(), "Trainers' Open Tasks"));
        dueDateAsc.setTag(new S_Sorting(-1, "completedByTrainer", 0));

        expirationDateLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        alphabeticalSorting.setVisibility(View.VISIBLE);
    }

    /**
     * Slot 1 is named status here but holds the filter group. The default is sort (1, "name"),
     * filter key "all" and status (1, "dueDate"). For example, [(1,"name"), all, (1,"dueDate")] is
     * default, and tapping nameDesc puts (-1,"name") in slot 0, which makes the result false.
     */
    private boolean isDefaultSorting(List<S_Sorting> sortings) {
        S_Sorting sort_1 = sortings.get(0);
        S_Sorting status = sortings.get(1);
        S_Sorting sort_2 = sortings.get(2);

        boolean sort1DefaultCriteria = sort_1.getValue() == 1 && sort_1.getKey().equals("name");
        boolean sort2DefaultCriteria = sort_2.getValue() == 1 && sort_2.getKey().equals("dueDate");
        boolean statusDefaultCriteria = status.getKey().equals("all");

        return sort1DefaultCriteria && sort2DefaultCriteria && statusDefaultCriteria;
    }

    /**
     * Public wrapper that the submit handler uses to compute the flag sent to the listener.
     */
    public boolean isDefault(List<S_Sorting> sortings) {
        return isDefaultSorting(sortings);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_course_dashboard_member_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        // After recreation, the fields set by newInstance are empty, so the lists and position are
        // read back from the bundle. The listener isn't in the bundle, so it is looked up by the
        // "listing" tag when the host is the member listing activity. With any other host it stays
        // null.
        if (savedInstanceState != null) {
            sortings = savedInstanceState.getParcelableArrayList("allFilters");
            filterByList = savedInstanceState.getParcelableArrayList("filterBy");
            position = savedInstanceState.getInt("position");

            if (context instanceof Activity_JobTrainingDashboardMembersListing) {
                listener = (SortingListener) ((Activity_JobTrainingDashboardMembersListing) context).getSupportFragmentManager().findFragmentByTag("listing");
            }
        }

        // The dialog is created before the views are bound, so its window can be styled with no
        // title and a transparent background.
        Dialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must be set before applySortings below, because setupFilterList hands owner to the
        // adapter.
        owner = this;
        fmCloseFrame = (FrameLayout) view.findViewById(ViewIds.fm_close);
        fmCloseFrame.setOnClickListener(closeListener);
        headerCloseLayout = (LinearLayout) view.findViewById(ViewIds.header_close);
        headerCloseLayout.setOnClickListener(closeListener);
        saveHeaderLayout = (LinearLayout) view.findViewById(ViewIds.save_header);
        saveHeaderLayout.setOnClickListener(closeListener);
        scrollRoot = (RelativeLayout) view.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeListener);

        alphabeticalSorting = (LinearLayout) view.findViewById(ViewIds.sorting_alphabetical);
        nameDesc = (ImageButton) view.findViewById(ViewIds.name_desc);
        nameDesc.setOnClickListener(sortListener);
        nameLabel = (TextView) view.findViewById(ViewIds.tv_name);
        nameAsc = (ImageButton) view.findViewById(ViewIds.name_asc);
        nameAsc.setOnClickListener(sortListener);
        enrollDateDesc = (ImageButton) view.findViewById(ViewIds.enroll_date_desc);
        enrollDateDesc.setOnClickListener(sortListener);
        enrollDateLabel = (TextView) view.findViewById(ViewIds.tv_enroll_date);
        enrollDateAsc = (ImageButton) view.findViewById(ViewIds.enroll_date_asc);
        enrollDateAsc.setOnClickListener(sortListener);
        dueDateDesc = (ImageButton) view.findViewById(ViewIds.due_date_desc);
        dueDateDesc.setOnClickListener(sortListener);
        dueDateLabel = (TextView) view.findViewById(ViewIds.tv_due_date);
        dueDateAsc = (ImageButton) view.findViewById(ViewIds.due_date_asc);
        dueDateAsc.setOnClickListener(sortListener);

        progressLayout = (LinearLayout) view.findViewById(ViewIds.lin_progress);
        progressDesc = (ImageButton) view.findViewById(ViewIds.progress_desc);
        progressDesc.setOnClickListener(sortListener);
        TextView progressLabel = (TextView) view.findViewById(ViewIds.tv_progress);
        progressAsc = (ImageButton) view.findViewById(ViewIds.progress_asc);
        progressAsc.setOnClickListener(sortListener);

        timeLayout = (LinearLayout) view.findViewById(ViewIds.lin_time);
        timeDesc = (ImageButton) view.findViewById(ViewIds.time_desc);
        timeDesc.setOnClickListener(sortListener);
        TextView timeLabel = (TextView) view.findViewById(ViewIds.tv_time);
        timeAsc = (ImageButton) view.findViewById(ViewIds.time_asc);
        timeAsc.setOnClickListener(sortListener);

        expirationDateLayout = (LinearLayout) view.findViewById(ViewIds.lin_expiration_date);
        expirationDateDesc = (ImageButton) view.findViewById(ViewIds.expiration_date_desc);
        expirationDateDesc.setOnClickListener(sortListener);
        expirationDateAsc = (ImageButton) view.findViewById(ViewIds.expiration_date_asc);
        expirationDateAsc.setOnClickListener(sortListener);

        allStatusRadio = (RadioButton) view.findViewById(ViewIds.radioButton_course_status_all);
        allStatusFrame = (FrameLayout) view.findViewById(ViewIds.radioButton_course_status_all_frame);
        allStatusFrame.setOnClickListener(statusListener);
        allStatusLabel = (TextView) view.findViewById(ViewIds.tv_course_status_all);

        activeStatusRadio = (RadioButton) view.findViewById(ViewIds.radioButton_course_status_active);
        activeStatusFrame = (FrameLayout) view.findViewById(ViewIds.radioButton_course_status_active_frame);
        activeStatusFrame.setOnClickListener(statusListener);
        activeStatusLabel = (TextView) view.findViewById(ViewIds.tv_course_status_active);

        archivedStatusRadio = (RadioButton) view.findViewById(ViewIds.radioButton_course_status_archived);
        archivedStatusFrame = (FrameLayout) view.findViewById(ViewIds.radioButton_course_status_archived_frame);
        archivedStatusFrame.setOnClickListener(statusListener);
        archivedStatusLabel = (TextView) view.findViewById(ViewIds.tv_course_status_archived);

        dropoutStatusRadio = (RadioButton) view.findViewById(ViewIds.radioButton_course_status_dropout);
        dropoutStatusFrame = (FrameLayout) view.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        dropoutStatusFrame.setOnClickListener(statusListener);
        dropoutStatusLabel = (TextView) view.findViewById(ViewIds.tv_course_status_dropout);

        requiredStatusLayout = (LinearLayout) view.findViewById(ViewIds.lin_course_status_required);
        requiredStatusRadio = (RadioButton) view.findViewById(ViewIds.radioButton_course_status_required);
        requiredStatusFrame = (FrameLayout) view.findViewById(ViewIds.radioButton_course_status_required_frame);
        requiredStatusFrame.setOnClickListener(statusListener);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView_lang);

        submitButton = (Button) view.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);

        // Tags and labels are set before the saved selections are drawn. Both steps need every
        // view found above, so they have to come after the lookups.
        setupViews();
        applySortings(sortings);
        return dialog;
    }

    /**
     * Keeps the three values that onCreateDialog reads back under the same keys. The casts assume
     * both lists are ArrayLists, which newInstance ensures for sortings.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("allFilters", (ArrayList<? extends Parcelable>) sortings);
        outState.putParcelableArrayList("filterBy", (ArrayList<? extends Parcelable>) filterByList);
        outState.putInt("position", position);
    }

    /**
     * Called by SortingGroupAdapter when a group is picked. It replaces the filter slot and keeps
     * the sort and status slots.
     */
    @Override
    public void onSortingChanged(S_Sorting s_sorting) {
        sortings.remove(1);
        sortings.add(1, s_sorting);
    }

    /**
     * Implemented by the listing that opens the dialog. isDefaultSorting comes from isDefault, and
     * position is the value given to newInstance.
     */
    public interface SortingListener {
        void onSortingApplied(List<S_Sorting> sortings, boolean isDefaultSorting, int position);
    }
}
