/*
 * A bottom sheet that lists filter options through a FilterAdapter. A tap forwards the chosen item
 * to the FilterChangeListener and then closes the sheet. The options and the current filter arrive
 * through the constructor and are written to saved state, so a sheet that the system recreates
 * reads them back in onCreate.
 */
package core.pelviria.supplemental_materials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

public class FilterSheet extends BottomSheetDialogFragment implements FilterAdapter.OnFilterSelectedListener {
    public interface FilterChangeListener {
        void onFilterChanged(IdNameItem item);
    }
    private FilterChangeListener adapter;
    private ArrayList<IdNameItem> filterItems;
    private RecyclerView recycler;
    private String selectedFilter;

    /**
     * Arguments are held in fields rather than a Bundle; a sheet rebuilt by the system gets the
     * options and the current filter back from its saved state, and its parent as listener.
     */
    FilterSheet(FilterChangeListener adapter, ArrayList<IdNameItem> filterItems, String selectedFilter) {
        this.adapter = adapter;
        this.filterItems = filterItems;
        this.selectedFilter = selectedFilter;
    }

    /**
     * The system recreates fragments through this no-argument constructor, which leaves the fields
     * empty until onCreate fills them from saved state.
     */
    public FilterSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the listener is taken from the parent fragment. The sheet therefore
            // has to be shown as a child of a fragment that implements FilterChangeListener, or
            // this cast fails.
            adapter = (FilterChangeListener) getParentFragment();
            filterItems = (ArrayList<IdNameItem>) savedInstanceState.getSerializable("filterItems");
            selectedFilter = savedInstanceState.getString("selectedFilter");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filterItems", filterItems);
        outState.putString("selectedFilter", selectedFilter);
    }

    private void bindViews(View view) {
        recycler = (RecyclerView) view.findViewById(ViewIds.recycler);
    }

    @Override
    public void onFilterSelected(IdNameItem item) {
        // Every tap reaches the listener, including a tap on the option that is already selected.
        adapter.onFilterChanged(item);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.supplemental_materials_filters, container, false);
        bindViews(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        // The adapter receives the selected filter only here, so the highlight shows the value the
        // sheet was created with.
        FilterAdapter filterAdapter = new FilterAdapter(this, filterItems, selectedFilter);
        recycler.setAdapter(filterAdapter);
        return view;
    }
}
