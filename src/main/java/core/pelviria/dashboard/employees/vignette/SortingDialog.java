/*
 * Shows a dialog where the user picks a name sort direction and a course status, and hands the
 * choice back through SortApplyListener. The choice lives in a list with exactly two meaningful
 * slots: index 0 holds the sort entry and index 1 the status entry. onCreateDialog binds every
 * view, restores the list after recreation, hides the sections this screen does not offer, then
 * marks the current list entries in the UI. Each sort button and status frame carries an S_Sorting
 * tag, and a click copies that tag into the matching slot. Submit reports the list plus a default
 * flag; the close views dismiss without reporting.
 */
package core.pelviria.dashboard.employees.vignette;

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

public class SortingDialog extends AppCompatDialogFragment {

    private LinearLayout headerClose, saveHeader;
    /**
     * Shared by the close frame, both header bars and the scroll root, so tapping any of them
     * drops edits made since opening; the caller's list is untouched because newInstance works on
     * a copy.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private FrameLayout closeFrame;
    private RelativeLayout scrollRoot;
    private TextView nameLabel;
    private LinearLayout enrollDateLayout;
    private LinearLayout dueDateLayout;
    private LinearLayout progressLayout;
    private LinearLayout timeLayout;
    private ImageButton nameDesc;
    private ImageButton nameAsc;
    private ImageButton enrollDateDesc;
    private ImageButton enrollDateAsc;
    private ImageButton dueDateDesc;
    private ImageButton dueDateAsc;
    private ImageButton progressDesc;
    private ImageButton progressAsc;
    private ImageButton timeDesc;
    private ImageButton timeAsc;
    private LinearLayout requiredLayout;
    private LinearLayout timeSortingLayout;
    private FrameLayout allFrame;
    private FrameLayout requiredFrame;
    private FrameLayout timeAllFrame;
    private FrameLayout overduedFrame;
    private FrameLayout inTimeFrame;
    private RadioButton dropoutRadio;
    private FrameLayout dropoutFrame;
    private LinearLayout complianceLayout;
    private LinearLayout dropoutLayout;
    private Button submitButton;
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Computed before notifying so the listener receives the flag for exactly the list it
            // is given, e.g. [name/1, status/1] gives true.
            boolean def = isDefaultSelection(filters);
            listener.onFiltersApplied(filters, def);
            dismiss();
        }
    };
    private View.OnClickListener sortFieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the S_Sorting set in initNameViews, so its value (1 for ascending, 2 for
            // descending) drives which arrow selectSortField highlights.
            S_Sorting sorting = (S_Sorting) v.getTag();
            selectSortField(sorting.getValue());
            // Remove then insert at 0 replaces the sort slot while keeping the list at two
            // entries; tapping the descending arrow turns [name/1, status/1] into [name/2,
            // status/1].
            filters.remove(0);
            filters.add(0, sorting);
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
            // Tags come from initCourseStatusViews; tapping the archived frame yields value 3,
            // which checks only the archived radio.
            S_Sorting sorting = (S_Sorting) v.getTag();
            selectStatusOrder(sorting.getValue());
            // Same replace-in-place as the sort listener, but on slot 1, so the status entry never
            // shifts the sort entry out of index 0.
            filters.remove(1);
            filters.add(1, sorting);
        }
    };

    private RadioButton courseStatusAllRadio;
    private FrameLayout courseStatusAllFrame;
    private TextView courseStatusAllLabel;
    private RadioButton courseStatusActiveRadio;
    private FrameLayout courseStatusActiveFrame;
    private TextView courseStatusActiveLabel;
    private RadioButton courseStatusArchivedRadio;
    private FrameLayout courseStatusArchivedFrame;
    private TextView courseStatusArchivedLabel;

    /**
     * Must hold at least two entries, sort at 0 and status at 1; every read and replace here
     * indexes 0 and 1 directly and would throw IndexOutOfBoundsException on a shorter list.
     */
    private List<S_Sorting> filters;
    /**
     * Set by newInstance on first creation and looked up again in onCreateDialog after recreation,
     * since plain fields are not restored.
     */
    private SortApplyListener listener;


    /**
     * The list is copied into a new ArrayList so clicks mutate only the dialog's copy until submit
     * passes it back; the copy is also what onSaveInstanceState casts to ArrayList.
     */
    public static SortingDialog newInstance(List<S_Sorting> filters,
                                            SortApplyListener sortApplyListener) {
        SortingDialog dialog = new SortingDialog();
        dialog.listener = sortApplyListener;
        dialog.filters = new ArrayList<>(filters);
        return dialog;
    }

    /**
     * Leaves only the name row and three status options visible. Status tags carry values 1 to 3,
     * matching the branches of selectStatusOrder, and each has 1 as third argument, while the name
     * tags use 0.
     */
    private void initCourseStatusViews() {
        initNameViews();
        requiredLayout.setVisibility(View.GONE);
        timeSortingLayout.setVisibility(View.GONE);
        courseStatusAllFrame.setTag(new S_Sorting(1, "status", 1));
        courseStatusAllLabel.setTypeface(PelviriaUtils.typeface);
        courseStatusAllLabel.setText(PelviriaUtils.translateText(getContext(), "All Active Courses"));
        courseStatusActiveFrame.setTag(new S_Sorting(2, "status", 1));
        courseStatusActiveLabel.setTypeface(PelviriaUtils.typeface);
        courseStatusActiveLabel.setText(PelviriaUtils.translateText(getContext(), "Compliance Courses"));
        courseStatusArchivedFrame.setTag(new S_Sorting(3, "status", 1));
        courseStatusArchivedLabel.setTypeface(PelviriaUtils.typeface);
        courseStatusArchivedLabel.setText(PelviriaUtils.translateText(getContext(), "Archived Courses"));
        dropoutLayout.setVisibility(View.GONE);
        complianceLayout.setVisibility(View.GONE);
    }


    /**
     * Marks whatever the list currently holds, not fixed values, so a restored or caller-supplied
     * list shows its own choices; needs the views bound and the list sized as described above.
     */
    private void applyDefaultSelections(List<S_Sorting> filters){
        selectSortField(filters.get(0).getValue());
        selectStatusOrder(filters.get(1).getValue());
    }


    /**
     * Covers the name and enrollment-date arrows, which are the only ones selectSortField ever
     * selects, so at most one arrow stays highlighted.
     */
    private void clearDirectionSelection(){
        nameDesc.setSelected(false);
        nameAsc.setSelected(false);
        enrollDateDesc.setSelected(false);
        enrollDateAsc.setSelected(false);
    }


    private void clearRadioSelection(){
        courseStatusAllRadio.setChecked(false);
        courseStatusActiveRadio.setChecked(false);
        courseStatusArchivedRadio.setChecked(false);
        dropoutRadio.setChecked(false);
    }


    /**
     * Value mapping: 1 name ascending, 2 name descending, 3 enrollment ascending, 4 enrollment
     * descending; any other value leaves every arrow cleared.
     */
    private void selectSortField(int i){
        clearDirectionSelection();
        if(i == 1){
            nameAsc.setSelected(true);
        } else if(i == 2){
            nameDesc.setSelected(true);
        } else if(i == 3){
            enrollDateAsc.setSelected(true);
        } else if(i == 4){
            enrollDateDesc .setSelected(true);
        }
    }


    /**
     * Value mapping: 1 all, 2 active, 3 archived; any other value leaves all radios unchecked,
     * since clearRadioSelection runs first.
     */
    private void selectStatusOrder(int i){
        clearRadioSelection();
        if(i == 1){
            courseStatusAllRadio.setChecked(true);
        } else if(i == 2){
            courseStatusActiveRadio.setChecked(true);
        } else if(i == 3){
            courseStatusArchivedRadio.setChecked(true);
        }
    }


    private void initViews(){
        initCourseStatusViews();
    }


    /**
     * Gives the ascending arrow value 1 and the descending arrow value 2 under key "name", and
     * hides the enrollment, due date, time and progress rows.
     */
    private void initNameViews() {
        nameDesc.setTag(new S_Sorting(2, "name", 0));
        nameLabel.setTypeface(PelviriaUtils.typeface);
        nameLabel.setText(PelviriaUtils.translateText(getContext(), "Name"));
        nameAsc.setTag(new S_Sorting(1, "name", 0));
        enrollDateLayout.setVisibility(View.GONE);
        dueDateLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }


    // Default means ascending by name and the first course status option
    private boolean matchesDefaults(List<S_Sorting> filters) {
        // Reads slot 0 as the sort and slot 1 as the status; [name/2, status/1] fails the first
        // check and returns false, [name/1, status/3] fails the second.
        S_Sorting defaultByName = filters.get(0);
        S_Sorting defaultByCourseStatus = filters.get(1);
        boolean def1 = defaultByName.getValue() == 1 && defaultByName.getKey().equals("name");
        boolean def2 = defaultByCourseStatus.getValue() == 1 && defaultByCourseStatus.getKey().equals("status");
        return def1 && def2;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_course_sorting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
        builder.setView(mainView);
        // A non-null bundle means the fragment was recreated, so the fields set by newInstance are
        // gone; the list comes back from "allFilters" and the listener is the fragment tagged
        // "listing" in the hosting Activity_VignettesDashboard, otherwise it stays null.
        if(savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("allFilters");
            if (context instanceof Activity_VignettesDashboard)
                listener = (SortApplyListener) ((Activity_VignettesDashboard) context).getSupportFragmentManager().findFragmentByTag("listing");
        }
        Dialog dialog = builder.create();
        // No title and a transparent window background, so only the inflated layout's own shapes
        // are visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeFrame = mainView.findViewById(ViewIds.fm_close);
        closeFrame.setOnClickListener(closeListener);
        headerClose = mainView.findViewById(ViewIds.header_close);
        headerClose.setOnClickListener(closeListener);
        saveHeader = mainView.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(closeListener);
        scrollRoot = mainView.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeListener);
        // Views kept only as locals are looked up here but not stored as fields.
        LinearLayout nameSortLayout = mainView.findViewById(ViewIds.sorting_alphabetical);
        nameDesc = mainView.findViewById(ViewIds.name_desc);
        nameDesc.setOnClickListener(sortFieldListener);
        nameLabel = mainView.findViewById(ViewIds.tv_name);
        nameAsc = mainView.findViewById(ViewIds.name_asc);
        nameAsc.setOnClickListener(sortFieldListener);
        enrollDateLayout = mainView.findViewById(ViewIds.lin_enroll_date);
        enrollDateDesc = mainView.findViewById(ViewIds.enroll_date_desc);
        enrollDateDesc.setOnClickListener(sortFieldListener);
        TextView enroLDateLabel = mainView.findViewById(ViewIds.tv_enroll_date);
        enrollDateAsc = mainView.findViewById(ViewIds.enroll_date_asc);
        enrollDateAsc.setOnClickListener(sortFieldListener);
        dueDateLayout = mainView.findViewById(ViewIds.lin_due_date);
        dueDateDesc = mainView.findViewById(ViewIds.due_date_desc);
        dueDateDesc.setOnClickListener(sortFieldListener);
        TextView dueDateLabel = mainView.findViewById(ViewIds.tv_due_date);
        dueDateAsc = mainView.findViewById(ViewIds.due_date_asc);
        dueDateAsc.setOnClickListener(sortFieldListener);
        progressLayout = mainView.findViewById(ViewIds.lin_progress);
        progressDesc = mainView.findViewById(ViewIds.progress_desc);
        progressDesc.setOnClickListener(sortFieldListener);
        TextView progressLabel = mainView.findViewById(ViewIds.tv_progress);
        progressAsc = mainView.findViewById(ViewIds.progress_asc);
        progressAsc.setOnClickListener(sortFieldListener);
        timeLayout = mainView.findViewById(ViewIds.lin_time);
        timeDesc = mainView.findViewById(ViewIds.time_desc);
        timeDesc.setOnClickListener(sortFieldListener);
        TextView timeLabel = mainView.findViewById(ViewIds.tv_time);
        timeAsc = mainView.findViewById(ViewIds.time_asc);
        timeAsc.setOnClickListener(sortFieldListener);
        requiredLayout = mainView.findViewById(ViewIds.sorting_required);
        RadioButton allRadio = mainView.findViewById(ViewIds.radioButton_all);
        allFrame = mainView.findViewById(ViewIds.frame_all);
        allFrame.setOnClickListener(requiredFilterListener);
        TextView allLabel = mainView.findViewById(ViewIds.tv_all);
        RadioButton reqRadio = mainView.findViewById(ViewIds.radioButton_required);
        requiredFrame = mainView.findViewById(ViewIds.radioButton_required_frame);
        requiredFrame.setOnClickListener(requiredFilterListener);
        TextView reqLabel = mainView.findViewById(ViewIds.tv_required);
        timeSortingLayout = mainView.findViewById(ViewIds.sorting_time);
        RadioButton timeAllRadio = mainView.findViewById(ViewIds.radioButton_time_all);
        timeAllFrame = mainView.findViewById(ViewIds.radioButton_time_all_frame);
        timeAllFrame.setOnClickListener(timeFilterListener);
        TextView timeAllLabel = mainView.findViewById(ViewIds.tv_time_all);
        RadioButton overdueRadio = mainView.findViewById(ViewIds.radioButton_overdued);
        overduedFrame = mainView.findViewById(ViewIds.radioButton_overdued_frame);
        overduedFrame.setOnClickListener(timeFilterListener);
        TextView overdueuedLabel = mainView.findViewById(ViewIds.tv_overdued);
        RadioButton intimeRadio = mainView.findViewById(ViewIds.radioButton_in_time);
        inTimeFrame = mainView.findViewById(ViewIds.radioButton_in_time_frame);
        inTimeFrame.setOnClickListener(timeFilterListener);
        TextView intimeLabel = mainView.findViewById(ViewIds.tv_in_time);
        LinearLayout stateSortingLayout = mainView.findViewById(ViewIds.sorting_course_status);
        courseStatusAllRadio = mainView.findViewById(ViewIds.radioButton_course_status_all);
        courseStatusAllFrame = mainView.findViewById(ViewIds.radioButton_course_status_all_frame);
        courseStatusAllFrame.setOnClickListener(statusFilterListener);
        courseStatusAllLabel = mainView.findViewById(ViewIds.tv_course_status_all);
        courseStatusActiveRadio = mainView.findViewById(ViewIds.radioButton_course_status_active);
        courseStatusActiveFrame = mainView.findViewById(ViewIds.radioButton_course_status_active_frame);
        courseStatusActiveFrame.setOnClickListener(statusFilterListener);
        courseStatusActiveLabel = mainView.findViewById(ViewIds.tv_course_status_active);
        courseStatusArchivedRadio = mainView.findViewById(ViewIds.radioButton_course_status_archived);
        courseStatusArchivedFrame = mainView.findViewById(ViewIds.radioButton_course_status_archived_frame);
        courseStatusArchivedFrame.setOnClickListener(statusFilterListener);
        courseStatusArchivedLabel = mainView.findViewById(ViewIds.tv_course_status_archived);
        dropoutLayout = mainView.findViewById(ViewIds.lin_course_status_dropout);
        dropoutRadio = mainView.findViewById(ViewIds.radioButton_course_status_dropout);
        dropoutFrame = mainView.findViewById(ViewIds.radioButton_course_status_dropout_frame);
        dropoutFrame.setOnClickListener(statusFilterListener);
        TextView dropOutLabel = mainView.findViewById(ViewIds.tv_course_status_dropout);
        complianceLayout = mainView.findViewById(ViewIds.lin_course_status_compliance);
        submitButton = mainView.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitListener);

        // Must run after all bindings above: initViews sets tags and hides sections, then
        // applyDefaultSelections marks the current list on those bound views.
        initViews();
        applyDefaultSelections(filters);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because the list is always an ArrayList, either from newInstance or from
        // getParcelableArrayList on restore.
        outState.putParcelableArrayList("allFilters", (ArrayList<S_Sorting>) filters);
    }

    public boolean isDefaultSelection(List<S_Sorting> filters) {
        return matchesDefaults(filters);
    }

    /**
     * Receives the dialog's working list (sort at 0, status at 1) and whether it equals name
     * ascending with the first status option.
     */
    public interface SortApplyListener{
        void onFiltersApplied(List<S_Sorting> filters, boolean isDefault);
    }
}
