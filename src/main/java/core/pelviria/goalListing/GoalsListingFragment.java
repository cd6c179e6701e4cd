/*
 * Shows a searchable, paged list of organizational goals, in one column or in two when the layout
 * contains a tablet_mode view. onCreateView builds the views, registers three local broadcast
 * receivers and starts GoalsInitTask. onInitialDataLoaded turns that response into filterParams
 * and sorting groups, then starts the first GoalsListTask. onGoalsLoaded either replaces the goals
 * list (offset 0) or appends to it. Search, the sorting dialog, the category picker and the
 * org-filter activity all change the shared filterParams and reload from offset 0, while scrolling
 * near the end requests further pages.
 */
package core.pelviria.goalListing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.goalCard.Activity_GoalCard;
import core.pelviria.organize_filters.Activity_OrganizeFilters;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.SerializationUtils;

public class GoalsListingFragment extends LibraryBaseFragment implements CategoryPickerFragment.CategoryListener, GoalsCallback, SortingFilteringDialog.DialogListener, GoalsAdapter.OnGoalClickListener {

    /**
     * Set as the search field's tag when the views are built.
     */
    private static String CLOSED_TAG = "closed";

    private RecyclerView goalsRecycler;
    /**
     * Created in initViews; the receivers, the scroll listener and the span lookup call it without
     * a null check, so they rely on initViews having run.
     */
    private GoalsAdapter goalsAdapter;
    /**
     * Shared query state for every GoalsListTask. It is restored from the saved bundle, then
     * replaced by the server's values once onInitialDataLoaded parses them. Until then it can be
     * null, and searchGoals returns early in that case.
     */
    private GoalFilterParams filterParams;
    /**
     * Sorting and filter groups from the init response; they are cloned into the sorting dialog
     * and written to the saved-state bundle.
     */
    private ArrayList<FilterGroup> sortingOptions = new ArrayList<>();
    private boolean isTabletMode;
    private EditText searchEditText;
    /**
     * Taken from the last page's hasMore flag and forced to false on a failed or empty page;
     * loadMoreGoals requests nothing while it is false.
     */
    private boolean hasMoreGoals;
    /**
     * The list handed to the adapter. The receivers edit items in it and onGoalsLoaded replaces or
     * extends it.
     */
    private ArrayList<Goal2> goals = new ArrayList<>();
    /**
     * Deadline for the search debounce. Each qualifying keystroke sets it to now plus 1000 ms.
     */
    private long lastSearchTime;
    private Handler searchHandler;
    private ProgressBar loadingBar;
    private LinearLayout emptyStateContainer;
    private TextView emptyStateText;
    private LinearLayout filterSortContainer;
    private ImageView sortingToggle;
    private ImageView filterToggle;
    private RecyclerView filtersRecycler;
    private SelectedFilterAdapter filtersAdapter;
    private ArrayList<FilterOption> filterItems;
    /**
     * Updates the progress of the first goal whose id matches the broadcast, then redraws the
     * whole list. The redraw happens even when no goal matched.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalId = intent.getExtras().getLong("goal_id");
            long progress = intent.getExtras().getLong("progress_value");

            if (goals != null) {
                for (Goal2 goal : goals) {
                    if (goal.getId() == goalId) {
                        goal.setProgress(progress);
                        break;
                    }
                }
                goalsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Same lookup as progressReceiver, but it copies the broadcast photo string onto the matching
     * goal.
     */
    private BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalId = intent.getExtras().getLong("goal_id");
            String photo = intent.getExtras().getString("goalPhoto");

            if (goals != null) {
                for (Goal2 goal : goals) {
                    if (goal.getId() == goalId) {
                        goal.setPhoto(photo);
                        break;
                    }
                }
                goalsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * After a delete the list is not edited in place; the whole first page is fetched again with
     * the current filterParams.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getLong("goal_id", 0L);
            reloadGoals();
        }
    };

    public GoalsListingFragment() {
    }

    /**
     * Returns a fragment with an empty arguments bundle; the fragment reads no arguments.
     */
    public static GoalsListingFragment newInstance() {
        GoalsListingFragment fragment = new GoalsListingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the query, shows the spinner, rebuilds the filter chips, then fetches from offset
     * 0, so the old pages are dropped.
     */
    private void setFilterParams(GoalFilterParams params) {
        filterParams = params;
        showLoading(true);
        updateSortingAndFilters(filterParams, sortingOptions);
        new GoalsListTask("organizational-goals", 0, filterParams, this).execute("");
    }

    /**
     * Writes the text into filterParams as the search key, so later page loads and reloads keep
     * the same search.
     */
    private void searchGoals(String searchText) {
        if (filterParams == null) {
            return;
        }
        showLoading(true);
        filterParams.setSearchKey(searchText);
        new GoalsListTask("organizational-goals", 0, filterParams, this).execute("");
    }

    private void initViews(View root) {
        Context context = getContext();
        sortingToggle = root.findViewById(R.id.sorting_toggle);
        // The sort icon is tinted with the current academy's theme color.
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());
        filterToggle = root.findViewById(R.id.filter_toggle);
        filterToggle.setBackground(ContextCompat.getDrawable(context, R.drawable.sorting_background_normal));
        loadingBar = root.findViewById(R.id.loading_bar);
        emptyStateContainer = root.findViewById(R.id.empty_state_container);
        emptyStateText = root.findViewById(R.id.empty_state_text_view);
        emptyStateText.setText(PelviriaUtils.translateSafe("No Goals to show"));
        emptyStateText.setTypeface(PelviriaUtils.typeface);
        filterSortContainer = root.findViewById(R.id.filter_sort_container);
        filtersRecycler = root.findViewById(R.id.filters_recycler);
        RelativeLayout upperContainer = root.findViewById(R.id.upper_container);
        searchEditText = root.findViewById(R.id.search);
        searchEditText.setHint(PelviriaUtils.translateSafe("Search"));
        searchEditText.setTypeface(PelviriaUtils.typeface);
        searchEditText.setTag(CLOSED_TAG);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Searches only for more than three characters, or for an empty field. Typing
                // "abc" starts nothing, "abcd" starts a search, and clearing the field reloads
                // without a search key. searchHandler is made in onCreateView after initViews,
                // which is before any typing can happen.
                if (goalsAdapter != null && (s.length() > 3 || s.length() == 0)) {
                    // Search only once no newer keystroke arrived within the delay
                    lastSearchTime = System.currentTimeMillis() + 1000;
                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A later keystroke moves lastSearchTime forward, so earlier runnables
                            // find the clock not yet past it and do nothing. For example, a key at
                            // t=0 sets 1000 and a key at t=500 sets 1500. The first runnable runs
                            // near 1000, sees 1000 is below 1500, and skips. Only the
                            // second one searches.
                            if (System.currentTimeMillis() >= lastSearchTime) {
                                searchGoals(s.toString());
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        goalsRecycler = root.findViewById(R.id.list);
        // Tablet mode depends only on whether the inflated layout has a view with the tablet_mode
        // id.
        isTabletMode = root.findViewById(R.id.tablet_mode) != null;
        goalsAdapter = new GoalsAdapter();
        goalsAdapter.setOnGoalClickListener(this);
        goalsRecycler.setAdapter(goalsAdapter);
        // Number of grid columns: 2 on tablet and 1 otherwise. It is also used for the spacing
        // decoration and for the width of the loading row.
        final int spanCount = (isTabletMode) ? 2 : 1;
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When a page is loading, the last adapter position holds the loading row, which
                // spans the whole grid width. Every goal card takes one column.
                if (goalsAdapter.isLoadingMore() && position == goalsAdapter.getItemCount() - 1) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        goalsRecycler.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, PelviriaUtils.convertDpToPixels(getContext(), 6), true);
        goalsRecycler.addItemDecoration(itemDecoration);
        goalsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Holds the total item count, not a visible position. With 20 items and position
                // 15 last visible, 20 <= 15 + 5 holds, so it asks for the page at offset 20. The
                // count is passed on as the offset of the next page.
                int lastVisibleItem = layoutManager.getItemCount();
                if (lastVisibleItem <= layoutManager.findLastVisibleItemPosition() + 5) {
                    // This check, and the flag set in loadMoreGoals, stop repeated scroll events
                    // from starting the same page more than once.
                    if (!goalsAdapter.isLoadingMore()) {
                        loadMoreGoals(lastVisibleItem);
                    }
                }
            }
        });

        if (sortingToggle != null) {
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the values passed through SerializationUtils.clone, not the fragment's own
                    // objects.
                    showDialog(SortingFilteringDialog.newInstance(SerializationUtils.clone(filterParams), SerializationUtils.clone(sortingOptions), "", "", ""));
                }
            });
        }
        // Opens the org-filter screen with the current type, above-unit, unit and job ids. It
        // needs filterParams to be set. Request code 4520 must match the check in
        // onActivityResult.
        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_OrganizeFilters.class);
                Bundle b = new Bundle();
                b.putString("page_type", "goals_listing");
                b.putString("org_filter_type_id", filterParams.getTypeId());
                b.putString("org_filter_above_unit_id", filterParams.getAboveUnitId());
                b.putString("org_filter_unit_id", filterParams.getUnitId());
                b.putString("org_filter_job_id", filterParams.getJobId());
                intent.putExtras(b);
                startActivityForResult(intent, 4520);
            }
        });
    }

    /**
     * Refetches the first page with the current filterParams and hides the list behind the spinner
     * until onGoalsLoaded runs.
     */
    private void reloadGoals() {
        showLoading(true);
        new GoalsListTask("organizational-goals", 0, filterParams, this).execute("");
    }

    /**
     * The loading flag is set and drawn before the request starts, so the spinner row shows at
     * once and further calls return until onGoalsLoaded clears the flag.
     */
    private void loadMoreGoals(int offset) {
        if (!goalsAdapter.isLoadingMore() && hasMoreGoals) {
            goalsAdapter.setLoadingMore(true);
            goalsAdapter.notifyDataSetChanged();
            new GoalsListTask("organizational-goals", offset, filterParams, this).execute("");
        }
    }

    /**
     * The sort icon shows only when groups is non-empty. The chip row lists the options in groups
     * that match filterParams.getParams(). A new horizontal adapter is built on each call, and the
     * row is hidden when nothing is selected.
     */
    private void updateSortingAndFilters(GoalFilterParams filterParams, ArrayList<FilterGroup> groups) {
        if (groups != null && !groups.isEmpty()) {
            sortingToggle.setVisibility(View.VISIBLE);
        } else {
            sortingToggle.setVisibility(View.GONE);
        }
        filterItems = FilterGroup.getSelectedOptions(filterParams.getParams(), groups);
        if (!filterItems.isEmpty()) {
            filtersRecycler.setVisibility(View.VISIBLE);
            filtersAdapter = new SelectedFilterAdapter();
            LinearLayoutManager layout = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(layout);
            filtersRecycler.setAdapter(filtersAdapter);
            filtersAdapter.setItems(filterItems);
        } else {
            filtersRecycler.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean show) {
        // INVISIBLE rather than GONE keeps both views in the layout, so switching between them
        // does not shift the other views.
        loadingBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        goalsRecycler.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called when a GoalsListTask finishes. The offset it reports decides between replacing and
     * appending. A page that fails to parse and an empty page are handled the same way: paging
     * stops. At offset 0 the empty state shows; otherwise only the loading row is removed and the
     * goals already listed stay.
     */
    @Override
    public void onGoalsLoaded(String response, int offset) {
        GoalsPage page = GoalsPage.parse(response);
        // showLoading(false) makes the list visible again, so the empty branches below hide it
        // once more for a first page.
        showLoading(false);
        if (page == null) {
            PelviriaUtils.showNetworkError(getActivity());
            hasMoreGoals = false;
            if (offset == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                goalsRecycler.setVisibility(View.INVISIBLE);
            } else {
                goalsAdapter.setLoadingMore(false);
                goalsAdapter.notifyDataSetChanged();
            }
        } else {
            hasMoreGoals = page.isHasMore();
            if (page.getGoals() == null || page.getGoals().isEmpty()) {
                hasMoreGoals = false;
                if (offset == 0) {
                    emptyStateContainer.setVisibility(View.VISIBLE);
                    goalsRecycler.setVisibility(View.INVISIBLE);
                } else {
                    goalsAdapter.setLoadingMore(false);
                    goalsAdapter.notifyDataSetChanged();
                }
            } else {
                emptyStateContainer.setVisibility(View.INVISIBLE);
                goalsRecycler.setVisibility(View.VISIBLE);
                goalsAdapter.setLoadingMore(false);
                // A first page replaces the list, so a reload after search, a filter change or a
                // delete does not keep old results.
                if (offset == 0) {
                    goals = page.getGoals();
                } else {
                    goals.addAll(page.getGoals());
                }
                goalsAdapter.setGoals(goals);
            }
        }
    }

    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {

    }

    @Override
    public void onGoalClick(Goal2 goal) {
        Intent i = new Intent(getActivity(), Activity_GoalCard.class);
        Bundle b = new Bundle();
        b.putLong("goal_id", goal.getId());
        b.putString("view_type", "organizational-goals");
        b.putString("goal_title", goal.getTitle());
        // The owner's org node title is sent to the goal card as user_name.
        b.putString("user_name", goal.getOwner().getOrgNodeTitle());
        i.putExtras(b);
        startActivity(i);

    }

    /**
     * Result of GoalsInitTask. On success the server's filter params replace any that were
     * restored from saved state, the sort and filter bar shows only when groups exist, the org
     * filter icon follows isFilterEnabled, and the first page is requested. On failure the filter
     * controls are hidden and the empty state is shown.
     */
    @Override
    public void onInitialDataLoaded(String response) {
        FilterParser params = FilterParser.parse(response);
        if (params != null) {
            filterParams = new GoalFilterParams();
            filterParams = params.getFilterParams();
            if (params.getFilterGroups() != null) {
                sortingOptions = params.getFilterGroups();
                filterSortContainer.setVisibility(View.VISIBLE);
                updateSortingAndFilters(filterParams, params.getFilterGroups());
            } else {
                filterSortContainer.setVisibility(View.GONE);
            }
            filterToggle.setVisibility(params.isFilterEnabled() ? View.VISIBLE : View.GONE);
            // params.getFilterParams() is the same object just stored in filterParams, so later
            // searches and filter changes edit the params this first request used.
            new GoalsListTask("organizational-goals", 0, params.getFilterParams(), this).execute("");
        } else {
            showLoading(false);
            PelviriaUtils.showNetworkError(getActivity());
            filterToggle.setVisibility(View.GONE);
            filterSortContainer.setVisibility(View.GONE);
            emptyStateContainer.setVisibility(View.VISIBLE);
            goalsRecycler.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Stores the picked category's web id in filterParams and reloads from offset 0 through
     * setFilterParams.
     */
    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int blockIndex) {
        super.onSelectionChanged(block, category, blockIndex);
        filterParams.setCategory(category.getWebId());
        setFilterParams(filterParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the org-filter screen started with 4520. Any
        // missing id comes back as an empty string. The icon is then tinted and marked selected,
        // and the first page is fetched again.
        if (resultCode == Activity.RESULT_OK && requestCode == 4520) {
            if (data != null && data.getExtras() != null) {
                String selectedOrgFilterTypeId = data.getExtras().getString("org_filter_type_id", "");
                String selectedOrgFilterAboveUnitId = data.getExtras().getString("org_filter_above_unit_id", "");
                String selectedOrgFilterUnitId = data.getExtras().getString("org_filter_unit_id", "");
                String selectedOrgFilterJobId = data.getExtras().getString("org_filter_job_id", "");
                filterParams.setTypeId(selectedOrgFilterTypeId);
                filterParams.setAboveUnitId(selectedOrgFilterAboveUnitId);
                filterParams.setUnitId(selectedOrgFilterUnitId);
                filterParams.setJobId(selectedOrgFilterJobId);
                PelviriaUtils.setViewTint(filterToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());
                filterToggle.setSelected(true);
                reloadGoals();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent; initViews must run before the receivers or any
        // task, because they use the views it looks up.
        View root = inflater.inflate(R.layout.fragment_organizational_goals, null);
        initViews(root);
        // The three local receivers registered here are unregistered in onDestroy. The action
        // strings must match the ones broadcast elsewhere.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter("updateGoalsListAfterUpdateStatus"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoReceiver, new IntentFilter("updateGoalsListAfterUpdateImage"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteReceiver, new IntentFilter("updateGoalsListAfterDeleteGoal"));
        searchHandler = new Handler();
        // Restores the sorting groups and params under the keys written by onSaveInstanceState.
        // GoalsInitTask still runs and can replace them.
        if (savedInstanceState != null) {
            sortingOptions = (ArrayList<FilterGroup>) savedInstanceState.getSerializable("filteringSortingList");
            filterParams = (GoalFilterParams) savedInstanceState.getSerializable("preSetValuesGoals");
        }
        showLoading(true);
        new GoalsInitTask("organizational-goals", this).execute("");
        return root;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(photoReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    /**
     * Saves the current sorting groups and filter params under the keys that onCreateView reads on
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("filteringSortingList", sortingOptions);
        outState.putSerializable("preSetValuesGoals", filterParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getMenuTitle() {
        // Returns an empty title when the current academy has organizational goals turned off.
        return Application_Pelviria.getInstance().getCurrentAcademy().isOrganizationalGoalsEnabled() ? "organizational-goals" : "";
    }

    /**
     * Result of the sorting dialog. The returned params replace filterParams, the sort icon is
     * marked selected, the chips are rebuilt against the stored sortingOptions, and the list
     * reloads from offset 0.
     */
    @Override
    public void onFilteringApplied(GoalFilterParams params, ArrayList<FilterGroup> groups) {
        filterParams = params;
        sortingToggle.setSelected(true);
        showLoading(true);
        updateSortingAndFilters(filterParams, sortingOptions);
        new GoalsListTask("organizational-goals", 0, filterParams, this).execute("");
    }

}
