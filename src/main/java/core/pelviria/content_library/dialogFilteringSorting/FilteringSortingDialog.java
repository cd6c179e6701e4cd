/*
 * A dialog fragment in which the user picks one sort field with a direction and one filter option,
 * then applies them. It keeps a two-entry list of S_Sorting, with slot 0 for sorting and slot 1
 * for filtering. SortingAdapter and FilteringAdapter report taps through the two listener methods
 * here, and each method replaces its slot. Submit hands the list and a default-check flag to the
 * FilterSortCallback and dismisses, while the other clickable areas only dismiss. The lists are
 * written to the instance state and restored in onCreateDialog, and the callback is looked up
 * again from the hosting activity.
 */
package core.pelviria.content_library.dialogFilteringSorting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FilteringSortingDialog extends AppCompatDialogFragment implements SortingAdapter.OnSortingChangedListener, FilteringAdapter.OnFilterChangedListener {

    private Button submitButton;
    private FrameLayout closeButton;
    private LinearLayout saveHeader;
    private LinearLayout headerCloseLayout;
    private RelativeLayout scrollRoot;

    /**
     * Must hold at least two entries: initLists, both change listeners and isDefaultSort read
     * index 0 as sorting and index 1 as filtering.
     */
    private List< S_Sorting> selectedSorting;
    private FilterSortCallback callback;
    private List<FilteringField> filteringFields;
    private List<SortingField> sortingFields;
    /**
     * Set to this in onCreateDialog and handed to both adapters as their change listener.
     */
    private FilteringSortingDialog listener;

    private RecyclerView filteringRecyclerView, sortingRecyclerView;

    public interface FilterSortCallback {
        void onFilterSortApplied(List< S_Sorting> appliedSorting, boolean isDefaultSort);
    }

    /**
     * The callback and field lists go into plain fields rather than a Bundle, so after the system
     * recreates the fragment they come back only through onSaveInstanceState and the lookup in
     * onCreateDialog.
     */
    public static FilteringSortingDialog newInstance(List< S_Sorting> selectedFilters, FilterSortCallback callback, List<FilteringField> filteringFields, List<SortingField> sortingFields) {

        FilteringSortingDialog dialog = new FilteringSortingDialog();
        dialog.callback = callback;

        // Create a new list to avoid immutable list limitations
        dialog.selectedSorting = new ArrayList<>(selectedFilters);

        dialog.filteringFields = filteringFields;
        dialog.sortingFields = sortingFields;

        return dialog;
    }

    private void initLists( List<S_Sorting> selectedSorting) {
        // Index 0 holds the sorting, index 1 the filtering
        setupSortingList(selectedSorting.get(0));
        setupFilteringList(selectedSorting.get(1));
    }

    private void setupFilteringList( S_Sorting selectedSorting) {
        // With zero or one filtering field the recycler view gets no layout manager or adapter, so
        // no filter rows are shown.
        if (filteringFields.size() > 1) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            filteringRecyclerView.setLayoutManager(llm);
            int initialSelectedIndex = 0;

            // Find index and set the selected filtering field
            for (int i = 0; i < filteringFields.size(); i++) {
                // A field matches only when both value and type agree with the saved filter; when
                // nothing matches, the field at index 0 is preselected.
                if (filteringFields.get(i).value == selectedSorting.getValue() && filteringFields.get(i).type == selectedSorting.getType()) {
                    initialSelectedIndex = i;
                    break;
                }
            }
            // Create the adapter with the selected filtering field
            FilteringAdapter filteringAdapter = new FilteringAdapter(getContext(), filteringFields, filteringFields.get(initialSelectedIndex), listener);
            filteringRecyclerView.setAdapter(filteringAdapter);
            filteringRecyclerView.setNestedScrollingEnabled(false);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), llm.getOrientation());
            Drawable mDivider = ContextCompat.getDrawable(getContext(), R.drawable.horizontal_divider);
            // The divider drawable is tinted before it is attached; the sorting list repeats the
            // same setup.
            DrawableCompat.setTint(mDivider, ContextCompat.getColor(getContext(), R.color.divider_color));
            dividerItemDecoration.setDrawable(mDivider);

            filteringRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    private void setupSortingList( S_Sorting selectedSorting) {
        if (sortingFields.size() > 1) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            sortingRecyclerView.setLayoutManager(llm);
            int initialSelectedIndex = 0;

            // Find index and set the selected sorting field
            for (int i = 0; i < sortingFields.size(); i++) {
                // Only getValue is compared, not name or title, so the first field whose value
                // equals the saved one is preselected, with index 0 as the fallback.
                if (sortingFields.get(i).getValue() == selectedSorting.getValue()) {
                    initialSelectedIndex = i;
                    break;
                }
            }

            // Create the adapter with the selected sorting field
            SortingAdapter sortingAdapter = new SortingAdapter(getContext(), sortingFields, sortingFields.get(initialSelectedIndex), listener);
            sortingRecyclerView.setAdapter(sortingAdapter);
            sortingRecyclerView.setNestedScrollingEnabled(false);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), llm.getOrientation());
            Drawable mDivider = ContextCompat.getDrawable(getContext(), R.drawable.horizontal_divider);
            DrawableCompat.setTint(mDivider, ContextCompat.getColor(getContext(), R.color.divider_color));
            dividerItemDecoration.setDrawable(mDivider);

            sortingRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void onSortingChanged(S_Sorting selectedSorting) {
        // Replaces slot 0 in place: remove shifts the filter entry down to index 0, then add puts
        // the new sort at 0 and pushes the filter back to index 1.
        this.selectedSorting.remove(0);
        this.selectedSorting.add(0,selectedSorting);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_content_filtering_sorting, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(contentView);

        // Restore saved state
        if (savedInstanceState != null) {
            // A recreated fragment is built without newInstance, so its lists are filled here from
            // the keys written in onSaveInstanceState.
            selectedSorting = savedInstanceState.getParcelableArrayList("allFilters");
            filteringFields = savedInstanceState.getParcelableArrayList("filtering");
            sortingFields = savedInstanceState.getParcelableArrayList("sorting");

            // Retrieve dynamic callback object
            if (context instanceof Activity_Home) {
                Activity_Home activity = (Activity_Home) context;
                callback = (FilterSortCallback) activity.getSupportFragmentManager().findFragmentByTag("academy-content");
            }
        }

        // Create the AlertDialog object
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must be set before initLists, which passes listener to both adapters; a null listener
        // would make their null checks drop every change.
        listener = this;

        closeButton = (FrameLayout) contentView.findViewById(ViewIds.fm_close);
        // The close button, header close area, save header and scroll root all use
        // closeClickListener, so a tap on any of them dismisses without applying.
        closeButton.setOnClickListener(closeClickListener);

        sortingRecyclerView = (RecyclerView) contentView.findViewById(ViewIds.sorting_recycler_view);
        filteringRecyclerView = (RecyclerView) contentView.findViewById(ViewIds.filtering_recycler_view);

        headerCloseLayout = (LinearLayout) contentView.findViewById(ViewIds.header_close);
        headerCloseLayout.setOnClickListener(closeClickListener);

        saveHeader = (LinearLayout) contentView.findViewById(ViewIds.save_header);
        saveHeader.setOnClickListener(closeClickListener);

        scrollRoot = (RelativeLayout) contentView.findViewById(ViewIds.scroll_root);
        scrollRoot.setOnClickListener(closeClickListener);

        submitButton = (Button) contentView.findViewById(ViewIds.btn_submit);
        submitButton.setOnClickListener(submitClickListener);

        // Runs last because it needs both recycler views looked up above and the listener already
        // set.
        initLists(selectedSorting);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These casts need ArrayList instances: selectedSorting is always one, but the field lists
        // are whatever newInstance received, and any other List type throws ClassCastException
        // here.
        outState.putParcelableArrayList("allFilters", (ArrayList<S_Sorting>) selectedSorting);
        outState.putParcelableArrayList("filtering", (ArrayList<FilteringField>) filteringFields);
        outState.putParcelableArrayList("sorting", (ArrayList<SortingField>) sortingFields);
    }

    @Override
    public void onFilterChanged(S_Sorting selectedSorting) {
        // The same remove-then-insert as onSortingChanged, applied to slot 1, so the list keeps
        // its two entries.
        this.selectedSorting.remove(1);
        this.selectedSorting.add(1,selectedSorting);
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses without calling the callback.
            dismiss();
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is computed from the current two slots just before the callback is called;
            // callback must be non-null at this point.
            boolean isSortingDefault = isDefaultSort(selectedSorting);
            callback.onFilterSortApplied(selectedSorting,isSortingDefault);
            dismiss();
        }
    };

    // Function to check if the current selectedSorting is equal to the default one
    private boolean isDefaultSort(List<S_Sorting> list) {
        // True only for a sort of value 1 with key "dateadded" together with a filter of value 0
        // and type 0. For example, a filter with value 0 but type 1 makes the result false. Value
        // 1 is the descending state that SortingAdapter stores.
        S_Sorting sorting = list.get(0);
        S_Sorting filtering = list.get(1);

        // getKey must not return null, since equals is called on its result.
        boolean defaultSortingCriteria = sorting.getValue() == 1 && sorting.getKey().equals("dateadded");
        boolean defaultFilteringCriteria = filtering.getValue() == 0 && filtering.getType() == 0;

        return defaultSortingCriteria && defaultFilteringCriteria;
    }
}
