/*
 * Dialog that edits the event list's three filter slots: sort by name or event date, status, and
 * group. It works on its own copy of the filter list: sort buttons replace slot 0, status frames
 * slot 1 and the group adapter slot 2. Submit passes the list to the SortingListener together with
 * a flag telling whether it equals the defaults. Each tappable view carries its S_Sorting in its
 * tag. Those tags are set by resetDefaults and bindSortViews, which onCreateDialog calls after
 * finding the views and before marking the saved choices.
 */
package core.pelviria.dashboard.employees.event;

import static android.view.View.GONE;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.curricula.GroupSortingAdapter;
import core.pelviria.dashboard.employees.curricula.S_Group;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class SortingDialog extends AppCompatDialogFragment
        implements GroupSortingAdapter.GroupSelectionListener {

    /**
     * Used as the group adapter's callback, since the adapter is built where a plain `this` would
     * still work but the field keeps one reference for it.
     */
    private SortingDialog selfDialog;
    private FrameLayout closeFrame;
    private LinearLayout saveHeader;
    private LinearLayout headerClose;

    /**
     * Supplied by newInstance, or looked up again in onCreateDialog after recreation.
     */
    private SortingListener sortingListener;

    /**
     * Same slot layout as the fragment's list (0 sort, 1 status, 2 group); each tap removes and
     * reinserts one slot, so the size stays three.
     */
    private List<S_Sorting> sortingFilters;
    private List<S_Group> groups;
    private RadioButton activeStatusRadio;
    private RadioButton allStatusRadio;

    private TextView allStatusLabel;
    private TextView activeStatusLabel;
    private TextView archivedStatusLabel;
    private TextView canceledStatusLabel;

    private FrameLayout allStatusFrame;
    private FrameLayout activeStatusFrame;
    private FrameLayout archivedStatusFrame;
    private FrameLayout canceledStatusFrame;

    private ImageButton nameDescButton;
    private ImageButton nameAscButton;
    private TextView nameLabel;

    private ImageButton enrollDescButton;
    private ImageButton enrollAscButton;
    private TextView enrollDateLabel;

    private LinearLayout dueDateLayout;
    private ImageButton dueDescButton;
    private ImageButton dueAscButton;

    private LinearLayout progressLayout;
    private ImageButton progressDescButton;
    private ImageButton progressAscButton;

    private LinearLayout timeLayout;
    private ImageButton timeDescButton;
    private ImageButton timeAscButton;

    private LinearLayout requiredLayout;
    private FrameLayout allFrame;
    private FrameLayout requiredFrame;

    private LinearLayout timeSortingLayout;
    private FrameLayout timeAllFrame;
    private FrameLayout overdueFrame;
    private FrameLayout inTimeFrame;

    private RecyclerView groupRecycler;
    private RadioButton archivedStatusRadio;
    private RadioButton canceledStatusRadio;
    private RadioButton dropoutStatusRadio;
    private FrameLayout dropoutStatusFrame;
    private LinearLayout dropoutStatusLayout;
    private Button submitButton;
    private RelativeLayout scrollRoot;

    /**
     * Filters are copied so taps here leave the caller's list unchanged until submit; the groups
     * list is kept as the same reference.
     */
    public static SortingDialog newInstance(List<S_Sorting> filters, SortingListener listener, List<S_Group> spinnerData) {
        SortingDialog dialog = new SortingDialog();
        dialog.sortingListener = listener;
        dialog.sortingFilters = new ArrayList<>(filters);
        dialog.groups = spinnerData;
        return dialog;
    }

    /**
     * Closing by any of the close views drops all edits, since the listener is only called on
     * submit.
     */
    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Reports the edited copy and whether it equals the defaults, which the fragment uses to
     * highlight its sorting toggle.
     */
    private final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final boolean isDefault = hasDefaultSorting(sortingFilters);
            sortingListener.onSortingChanged(sortingFilters, isDefault);
            dismiss();
        }
    };

    /**
     * Reads the tapped button's S_Sorting from its tag, highlights it by value and puts it into
     * slot 0.
     */
    private final View.OnClickListener sortButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting sort = (S_Sorting) view.getTag();
            highlightSortButton(sort.getValue());
            sortingFilters.remove(0);
            sortingFilters.add(0, sort);
        }
    };

    private final View.OnClickListener requiredFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private final View.OnClickListener timeFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Reads the tapped frame's tag, checks the radio for its value and puts it into slot 1.
     */
    private final View.OnClickListener statusFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            S_Sorting sort = (S_Sorting) view.getTag();
            checkStatusRadio(sort.getValue());
            sortingFilters.remove(1);
            sortingFilters.add(1, sort);
        }
    };

    /**
     * Sets the sort button tags, hides the required, time and dropout sections, and tags the four
     * status frames with values 0 to 3.
     */
    private void resetDefaults() {
        bindSortViews();
        requiredLayout.setVisibility(GONE);
        timeSortingLayout.setVisibility(GONE);

        // The tag value decides which radio checkStatusRadio marks, and the tag key is the status
        // string the fragment sends when loading.
        allStatusFrame.setTag(new S_Sorting(0, "active", 1));
        allStatusLabel.setText("Active");

        activeStatusFrame.setTag(new S_Sorting(1, "archived", 1));
        activeStatusLabel.setText("Archived");

        canceledStatusFrame.setTag(new S_Sorting(3, "canceled", 1));
        canceledStatusLabel.setText("Canceled");

        // Example: tapping this frame stores value 2 with key "all"; checkStatusRadio(2) checks
        // archivedStatusRadio, and the fragment then sends "all" as the status.
        archivedStatusFrame.setTag(new S_Sorting(2, "all", 1));
        archivedStatusLabel.setText("All");

        dropoutStatusLayout.setVisibility(GONE);
    }

    /**
     * The group list is only filled when there are at least two groups; with zero or one the
     * recycler gets no adapter.
     */
    private void setupGroupList(int selectedId) {
        if (groups.size() > 1) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            groupRecycler.setLayoutManager(layoutManager);

            // Falls back to the first group when no group has the given id
            int selectedIndex = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getId() == selectedId) {
                    selectedIndex = i;
                    break;
                }
            }

            // The adapter reports a choice through onGroupSorted, which replaces slot 2.
            GroupSortingAdapter adapter = new GroupSortingAdapter(getContext(), groups, groups.get(selectedIndex), selfDialog);
            groupRecycler.setAdapter(adapter);
            groupRecycler.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Restores the visual state from the three slots; slot 2's value is treated as the selected
     * group's id.
     */
    private void applySavedFilters(List<S_Sorting> filters) {
        highlightSortButton(filters.get(0).getValue());
        checkStatusRadio(filters.get(1).getValue());
        setupGroupList(filters.get(2).getValue());
    }

    private void setupDefaults() {
        resetDefaults();
    }

    /**
     * Clears the four visible sort arrows.
     */
    private void clearSortArrows() {
        nameDescButton.setSelected(false);
        nameAscButton.setSelected(false);
        enrollDescButton.setSelected(false);
        enrollAscButton.setSelected(false);
    }

    /**
     * Clears all five status radios, so exactly one (or none, for an unmapped value) ends up
     * checked.
     */
    private void clearStatusChecks() {
        allStatusRadio.setChecked(false);
        activeStatusRadio.setChecked(false);
        archivedStatusRadio.setChecked(false);
        canceledStatusRadio.setChecked(false);
        dropoutStatusRadio.setChecked(false);
    }

    /**
     * Value mapping: 1 name ascending, 2 name descending, 3 date ascending, 4 date descending; any
     * other value leaves no arrow selected.
     */
    private void highlightSortButton(int which) {
        clearSortArrows();
        if (which == 1) {
            nameAscButton.setSelected(true);
        } else if (which == 2) {
            nameDescButton.setSelected(true);
        } else if (which == 3) {
            enrollAscButton.setSelected(true);
        } else if (which == 4) {
            enrollDescButton.setSelected(true);
        }
    }

    /**
     * Value mapping 0 to 3 over the four visible radios; any other value leaves all of them
     * unchecked.
     */
    private void checkStatusRadio(int which) {
        clearStatusChecks();
        if (which == 0) {
            allStatusRadio.setChecked(true);
        } else if (which == 1) {
            activeStatusRadio.setChecked(true);
        } else if (which == 2) {
            archivedStatusRadio.setChecked(true);
        } else if (which == 3) {
            canceledStatusRadio.setChecked(true);
        }
    }

    /**
     * These tags must be set before any tap, since sortButtonListener casts the tag without
     * checking it; name uses values 1 and 2, event date 3 and 4.
     */
    private void bindSortViews() {
        nameDescButton.setTag(new S_Sorting(2, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAscButton.setTag(new S_Sorting(1, "name", 0));

        enrollDescButton.setTag(new S_Sorting(4, "enroll", 0));
        enrollDateLabel.setTypeface(PelviriaUtils.typeface);
        enrollDateLabel.setText(PelviriaUtils.translateText(getContext(), "Event Date"));
        enrollAscButton.setTag(new S_Sorting(3, "enroll", 0));

        dueDateLayout.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
    }

    /**
     * True only when slot 0 is value 1 with key "name", slot 1 is value 0 with key "status" and
     * slot 2 is value 0 with key "group", matching the fragment's initDefaultSorting.
     */
    private boolean matchesDefaultSorting(List<S_Sorting> filters) {
        S_Sorting nameSort = filters.get(0);
        S_Sorting statusSort = filters.get(1);
        S_Sorting groupSort = filters.get(2);

        boolean nameOk = nameSort.getValue() == 1 && nameSort.getKey().equals("name");
        boolean statusOk = statusSort.getValue() == 0 && statusSort.getKey().equals("status");
        boolean groupOk = groupSort.getValue() == 0 && groupSort.getKey().equals("group");

        return nameOk && statusOk && groupOk;
    }

    public interface SortingListener {
        void onSortingChanged(List<S_Sorting> updatedSorting, boolean isDefault);
    }

    /**
     * Keeps slot 2 in place by removing and reinserting at the same index.
     */
    @Override
    public void onGroupSorted(S_Sorting item) {
        sortingFilters.remove(2);
        sortingFilters.add(2, item);
    }

    /**
     * Builds the dialog from the inflated layout, restores state if recreated, wires every view to
     * its listener, then applies defaults and the current filters.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = getContext();
        View content = LayoutInflater.from(ctx).inflate(R.layout.dialog_event_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AppCompatAlertDialogStyle);
        builder.setView(content);

        // On recreation the filters and groups come from the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            sortingFilters = savedInstanceState.getParcelableArrayList("allFilters");
            groups = savedInstanceState.getParcelableArrayList("groups");

            // After recreation the listener is looked up again from the hosting activity
            if (getContext() instanceof Activity_EventsDashboard) {
                sortingListener = (SortingListener) ((Activity_EventsDashboard) ctx).getSupportFragmentManager().findFragmentByTag("listing");
            }
        }

        // The title is removed and the window made transparent so only the inflated layout shows.
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        selfDialog = this;

        // Four views close the dialog without applying changes.
        closeFrame = content.findViewById(ViewIds.fm_close);
        closeFrame.setOnClickListener(closeListener);
        headerClose = content.findViewById(ViewIds.header_close);
        headerClose.setOnClickListener(closeListener);
        saveHeader = content.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(closeListener);
        scrollRoot = content.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeListener);

        nameDescButton = content.findViewById(ViewIds.name_desc);
        nameDescButton.setOnClickListener(sortButtonListener);
        nameLabel = content.findViewById(ViewIds.tv_name);
        nameAscButton = content.findViewById(ViewIds.name_asc);
        nameAscButton.setOnClickListener(sortButtonListener);

        enrollDescButton = content.findViewById(ViewIds.enroll_date_desc);
        enrollDescButton.setOnClickListener(sortButtonListener);
        enrollDateLabel = content.findViewById(ViewIds.tv_enroll_date);
        enrollAscButton = content.findViewById(ViewIds.enroll_date_asc);
        enrollAscButton.setOnClickListener(sortButtonListener);

        dueDateLayout = content.findViewById(ViewIds.lin_due_date);
        dueDescButton = content.findViewById(ViewIds.due_date_desc);
        dueDescButton.setOnClickListener(sortButtonListener);
        dueAscButton = content.findViewById(ViewIds.due_date_asc);
        dueAscButton.setOnClickListener(sortButtonListener);

        progressLayout = content.findViewById(ViewIds.lin_progress);
        progressDescButton = content.findViewById(ViewIds.progress_desc);
        progressDescButton.setOnClickListener(sortButtonListener);
        progressAscButton = content.findViewById(ViewIds.progress_asc);
        progressAscButton.setOnClickListener(sortButtonListener);

        timeLayout = content.findViewById(ViewIds.lin_time);
        timeDescButton = content.findViewById(ViewIds.time_desc);
        timeDescButton.setOnClickListener(sortButtonListener);
        timeAscButton = content.findViewById(ViewIds.time_asc);
        timeAscButton.setOnClickListener(sortButtonListener);

        requiredLayout = content.findViewById(ViewIds.sorting_required);
        allFrame = content.findViewById(ViewIds.frame_all);
        allFrame.setOnClickListener(requiredFilterListener);
        requiredFrame = content.findViewById(ViewIds.radioButton_required_frame);
        requiredFrame.setOnClickListener(requiredFilterListener);

        timeSortingLayout = content.findViewById(ViewIds.sorting_time);
        timeAllFrame = content.findViewById(ViewIds.radioButton_time_all_frame);
        timeAllFrame.setOnClickListener(timeFilterListener);
        overdueFrame = content.findViewById(ViewIds.radioButton_overdued_frame);
        overdueFrame.setOnClickListener(timeFilterListener);
        inTimeFrame = content.findViewById(ViewIds.radioButton_in_time_frame);
        inTimeFrame.setOnClickListener(timeFilterListener);

        allStatusRadio = content.findViewById(ViewIds.radioButton_course_status_all);
        allStatusFrame = content.findViewById(ViewIds.radioButton_course_status_all_frame);
        allStatusFrame.setOnClickListener(statusFilterListener);
        allStatusLabel = content.findViewById(ViewIds.tv_course_status_all);

        activeStatusRadio = content.findViewById(ViewIds.radioButton_course_status_active);
        activeStatusFrame = content.findViewById(ViewIds.radioButton_course_status_active_frame);
        activeStatusFrame.setOnClickListener(statusFilterListener);
        activeStatusLabel = content.findViewById(ViewIds.tv_course_status_active);

        archivedStatusRadio = content.findViewById(ViewIds.radioButton_course_status_archived);
        archivedStatusFrame = content.findViewById(ViewIds.radioButton_course_status_archived_frame);
        archivedStatusFrame.setOnClickListener(statusFilterListener);
        archivedStatusLabel = content.findViewById(ViewIds.tv_course_status_archived);

        canceledStatusRadio = content.findViewById(ViewIds.radioButton_course_status_canceled);
        canceledStatusFrame = content.findViewById(ViewIds.radioButton_course_status_canceled_frame);
        canceledStatusFrame.setOnClickListener(statusFilterListener);
        canceledStatusLabel = content.findViewById(ViewIds.tv_course_status_canceled);

        dropoutStatusLayout = content.findViewById(ViewIds.lin_course_status_dropout);
        dropoutStatusRadio = content.findViewById(ViewIds.radioButton_course_status_dropout);
        dropoutStatusFrame = content.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        dropoutStatusFrame.setOnClickListener(statusFilterListener);

        groupRecycler = content.findViewById(ViewIds.recyclerView_group);

        submitButton = content.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);

        // Tags and hidden sections are set first, then the current slots are shown as selected.
        setupDefaults();
        applySavedFilters(sortingFilters);

        return dialog;
    }

    /**
     * Saves both lists so onCreateDialog can rebuild them after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("allFilters", (ArrayList) sortingFilters);
        outState.putParcelableArrayList("groups", (ArrayList) groups);
    }

    /**
     * Public entry point for the default check used by submitListener.
     */
    public boolean hasDefaultSorting(List<S_Sorting> filters) {
        return matchesDefaultSorting(filters);
    }
}
