/*
 * Shows the user's goals with search, a sorting/filtering dialog, organisational filters and
 * paging, and keeps the list in step with broadcasts from other screens. onCreateView sets up the
 * list and starts a GoalsInitTask. onInitialDataLoaded then sets filterParams and the filter
 * groups and starts the first GoalsListTask, with this fragment as its callback. Search, the
 * filter dialog, the organisational filter activity and category selection all change the shared
 * filterParams and restart at skip 0. Scrolling near the end asks for the next page with skip
 * equal to the current row count. onGoalsLoaded treats skip 0 as a fresh list and any other skip
 * as an extra page.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.content_library.Category;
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
import core.pelviria.utils.decoration.GridSpacingItemDecoration;
import core.pelviria.utils.PelviriaUtils;

import org.apache.commons.lang3.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGoalsFragment extends LibraryBaseFragment
        implements CategoryPickerFragment.CategoryListener,
        GoalsCallback,
        SortingFilteringDialog.DialogListener,
        GoalsAdapter.OnGoalClickListener {

    private static String searchTag = "closed";
    private Handler handler;
    /**
     * The earliest time a scheduled search may run. Each qualifying keystroke moves it one second
     * ahead, so only the most recent pending runnable finds the clock past it.
     */
    private long lastSearchTime;
    private ProgressBar loadingBar;
    private LinearLayout emptyStateContainer, filterSortContainer;
    private EditText searchField;
    private TextView emptyStateText;
    private RecyclerView recyclerView, filtersRecycler;
    private GoalsAdapter adapter;
    /**
     * Taken from the last page result. While it is false, loadMoreGoals starts no request.
     */
    private boolean hasMoreGoals;
    /**
     * After the first page this is the same list object the adapter displays, so appending to it
     * or editing a goal in it changes the adapter's data directly.
     */
    private ArrayList<Goal2> goals = new ArrayList<>();
    /**
     * The filter groups offered in the sorting dialog. They are saved and restored together with
     * filterParams.
     */
    private ArrayList<FilterGroup> filteringSortingList = new ArrayList<>();
    private ImageView sortingToggle, filterToggle;
    private SelectedFilterAdapter filtersAdapter;
    private ArrayList<FilterOption> filterItems;

    /**
     * Finds the goal with the broadcast id, sets its progress in place and redraws the list. If no
     * goal matches, the list is still redrawn.
     */
    private BroadcastReceiver goalProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalID = intent.getExtras().getLong("goal_id");
            long progressValue = intent.getExtras().getLong("progress_value");
            if (goals != null) {
                for (Goal2 goal : goals) {
                    if (goal.getId() == goalID) {
                        goal.setProgress(progressValue);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Replaces the photo of the goal with the broadcast id in place, then redraws so the image is
     * loaded again.
     */
    private BroadcastReceiver goalPhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalID = intent.getExtras().getLong("goal_id");
            String photo = intent.getExtras().getString("goalPhoto");
            if (goals != null) {
                for (Goal2 goal : goals) {
                    if (goal.getId() == goalID) {
                        goal.setPhoto(photo);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * A deletion reloads the first page instead of removing the goal from the local list.
     */
    private BroadcastReceiver goalDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getLong("goal_id", 0L);
            reloadGoals();
        }
    };
    private GoalFilterParams filterParams;
    private boolean tabletMode;

    /**
     * Restarts at skip 0 with the current filters and hides the list behind the loading bar until
     * results arrive.
     */
    private void reloadGoals() {
        showLoading(true);
        new GoalsListTask("my-goals", 0, filterParams, this).execute("");
    }

    private void initViews(View rootView) {
        Context ctx = getContext();
        sortingToggle = (ImageView) rootView.findViewById(ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getTintColor());

        filterToggle = (ImageView) rootView.findViewById(ViewIds.filter_toggle);
        filterToggle.setBackground(ContextCompat.getDrawable(ctx, R.drawable.sorting_background_normal));

        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        emptyStateContainer = (LinearLayout) rootView.findViewById(ViewIds.empty_state_container);
        emptyStateText = (TextView) rootView.findViewById(ViewIds.empty_state_text_view);
        emptyStateText.setText(PelviriaUtils.translateSafe("No Goals to show"));
        emptyStateText.setTypeface(PelviriaUtils.typeface);
        filterSortContainer = (LinearLayout) rootView.findViewById(ViewIds.filter_sort_container);
        filtersRecycler = (RecyclerView) rootView.findViewById(ViewIds.filters_recycler);
        RelativeLayout upperContainer = rootView.findViewById(ViewIds.upper_container);
        searchField = (EditText) rootView.findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setTag(searchTag);
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Debounce: search only if no further typing happened within a second
                if (adapter != null && (s.length() > 3 || s.length() == 0)) {
                    // For example, typing "goal" and then "goals" half a second apart: the first
                    // runnable fires at 1.0 s, sees a deadline of 1.5 s and does nothing; the
                    // second fires at 1.5 s and searches. Text of one to three characters
                    // schedules nothing.
                    lastSearchTime = System.currentTimeMillis() + 1000;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (System.currentTimeMillis() >= lastSearchTime) {
                                searchGoals(s.toString());
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);
        // The tablet layout contains an extra marker view, and its presence switches the grid to
        // two columns.
        tabletMode = rootView.findViewById(ViewIds.tablet_mode) != null;
        adapter = new GoalsAdapter();
        adapter.setOnGoalClickListener(this);
        recyclerView.setAdapter(adapter);
        int columns = tabletMode ? 2 : 1;
        final GridLayoutManager llm = new GridLayoutManager(getContext(), columns);
        // The loader row spans all columns so it sits on its own line; each goal takes one cell.
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if(adapter.isLoadingMore() && i  == adapter.getItemCount() - 1) {
                    return columns;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(llm);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(columns, PelviriaUtils.convertDpToPixels(getContext(), 6), true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = llm.getItemCount();
                int last = llm.findLastVisibleItemPosition();
                // Asks for the next page once the last visible position is within five of the item
                // count. For example, with 20 rows and position 15 visible, 20 <= 20 holds and
                // loading starts at skip 20. The isLoadingMore check stops repeated scroll events
                // from starting more requests.
                if(total <= last + 5) {
                    if(!adapter.isLoadingMore()) {
                        loadMoreGoals(total);
                    }
                }
            }
        });
        if (sortingToggle != null) {
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets deep copies of the params and groups, so edits made there do
                    // not change this fragment's state until onFilteringApplied hands back new
                    // params.
                    showDialog(SortingFilteringDialog.newInstance(SerializationUtils.clone(filterParams), SerializationUtils.clone(filteringSortingList), "", "", ""));
                }
            });
        }
        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current organisational filter ids to the filter activity. The same
                // four keys are read back in onActivityResult when the request code matches.
                Intent goIntent = new Intent(getActivity(), Activity_OrganizeFilters.class);
                Bundle bundle = new Bundle();
                bundle.putString("page_type", "goals_listing");
                bundle.putString("org_filter_type_id", filterParams.getTypeId());
                bundle.putString("org_filter_above_unit_id", filterParams.getAboveUnitId());
                bundle.putString("org_filter_unit_id", filterParams.getUnitId());
                bundle.putString("org_filter_job_id", filterParams.getJobId());
                goIntent.putExtras(bundle);
                startActivityForResult(goIntent, 4520);
            }
        });
    }

    private void loadMoreGoals(int total) {
        // Prevents a second page request while one is running and stops paging past the end. The
        // loader row is shown before the task starts.
        if(!adapter.isLoadingMore() && hasMoreGoals) {
            adapter.setLoadingMore(true);
            adapter.notifyDataSetChanged();
            new GoalsListTask("my-goals", total, filterParams, this).execute("");
        }
    }

    public static MyGoalsFragment newInstance() {
        MyGoalsFragment myGoalsFragment = new MyGoalsFragment();
        Bundle args = new Bundle();
        myGoalsFragment.setArguments(args);

        return myGoalsFragment;
    }

    /**
     * Applies the given filter values, rebuilds the chips against the stored groups and restarts
     * at skip 0.
     */
    private void setPresetValues(GoalFilterParams filterValues) {
        filterParams = filterValues;
        showLoading(true);
        updateFilters(filterParams, this.filteringSortingList);
        new GoalsListTask("my-goals", 0, filterParams, this).execute("");
    }

    private void searchGoals(String tag) {
        showLoading(true);
        // Creates default params when the initial data has not set them yet, so a search can run
        // before onInitialDataLoaded.
        if (filterParams == null) filterParams = new GoalFilterParams();
        filterParams.setSearchKey(tag);
        new GoalsListTask("my-goals", 0, filterParams, this).execute("");
    }

    /**
     * Shows the sorting toggle only when there are groups to choose from. The horizontal chip row
     * is rebuilt from the options FilterGroup.getSelectedOptions reports for params, and hidden
     * when that result is empty.
     */
    private void updateFilters(GoalFilterParams params, ArrayList<FilterGroup> groups) {
        if (groups != null && !groups.isEmpty()) {
            sortingToggle.setVisibility(View.VISIBLE);
        } else {
            sortingToggle.setVisibility(View.GONE);
        }

        filterItems = FilterGroup.getSelectedOptions(params.getParams(), groups);
        if (!filterItems.isEmpty()) {
            filtersRecycler.setVisibility(View.VISIBLE);
            filtersAdapter = new SelectedFilterAdapter();

            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(llm);
            filtersRecycler.setAdapter(filtersAdapter);
            filtersAdapter.setItems(filterItems);

        } else {
            filtersRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the loading bar and the list mutually exclusive; onGoalsLoaded controls the empty
     * state separately.
     */
    private void showLoading(boolean show) {
        loadingBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onGoalsLoaded(String json, int skip) {
        // A null page is treated as a network failure. At skip 0, an empty or failed result shows
        // the empty state. At any other skip it only removes the loader row. An empty or failed
        // page also stops further paging.
        GoalsPage page = GoalsPage.parse(json);
        showLoading(false);
        if (page != null) {
            hasMoreGoals = page.isHasMore();
            if (page.getGoals() != null && !page.getGoals().isEmpty()) {
                emptyStateContainer.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setLoadingMore(false);
                // A first page replaces the list reference, which setGoals then hands to the
                // adapter; later pages extend that same list.
                if (skip == 0)
                    goals = page.getGoals();
                else
                    goals.addAll(page.getGoals());
                adapter.setGoals(goals);

            } else {
                hasMoreGoals = false;
                if(skip == 0) {
                    emptyStateContainer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    adapter.setLoadingMore(false);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            PelviriaUtils.showNetworkError(getActivity());
            hasMoreGoals = false;
            if(skip == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            } else {
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGoalClick(Goal2 goal) {
        // Opens the goal card with the goal's id, title and owner title, and "my-goals" as the
        // view type.
        Intent goIntent = new Intent(getActivity(), Activity_GoalCard.class);
        Bundle extras = new Bundle();
        extras.putLong("goal_id", goal.getId());
        extras.putString("view_type", "my-goals");
        extras.putString("goal_title", goal.getTitle());
        extras.putString("user_name", goal.getOwner().getOrgNodeTitle());
        goIntent.putExtras(extras);
        startActivity(goIntent);
    }

    @Override
    public void onInitialDataLoaded(String json) {
        // A parse failure shows the network error and the empty state, hides both filter controls
        // and requests no goals.
        FilterParser parse = FilterParser.parse(json);
        if (parse != null) {
            // Falls back to default params when none were parsed, so later filter changes have an
            // object to update.
            filterParams = parse.getFilterParams() != null ? parse.getFilterParams() : new GoalFilterParams();
            if (parse.getFilterGroups() != null) {
                filteringSortingList = parse.getFilterGroups();
                filterSortContainer.setVisibility(View.VISIBLE);
                updateFilters(filterParams, parse.getFilterGroups());
            } else filterSortContainer.setVisibility(View.GONE);
            filterToggle.setVisibility(parse.isFilterEnabled() ? View.VISIBLE : View.GONE);
            new GoalsListTask("my-goals", 0, parse.getFilterParams(), this).execute("");
        } else {
            showLoading(false);
            PelviriaUtils.showNetworkError(getActivity());
            filterToggle.setVisibility(View.GONE);
            filterSortContainer.setVisibility(View.GONE);
            emptyStateContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int selectionType) {
        // Sets the selected category's web id on the current filters and reloads from skip 0.
        super.onSelectionChanged(block, category, selectionType);
        filterParams.setCategory(category.getWebId());
        setPresetValues(filterParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for the matching request code is handled, and any missing key becomes an
        // empty string. The filter toggle is then tinted and marked selected.
        if (resultCode == Activity.RESULT_OK && requestCode == 4520) {
            if (data != null && data.getExtras() != null) {
                String type = data.getExtras().getString("org_filter_type_id", "");
                String above = data.getExtras().getString("org_filter_above_unit_id", "");
                String unit = data.getExtras().getString("org_filter_unit_id", "");
                String job = data.getExtras().getString("org_filter_job_id", "");

                filterParams.setTypeId(type);
                filterParams.setAboveUnitId(above);
                filterParams.setUnitId(unit);
                filterParams.setJobId(job);
                PelviriaUtils.setViewTint(filterToggle, Application_Pelviria.getInstance().getCurrentAcademy().getTintColor());
                filterToggle.setSelected(true);
                reloadGoals();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_goals, null);
        initViews(v);
        // The receivers are registered before the first load, so updates broadcast by other
        // screens reach this list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(goalProgressReceiver, new IntentFilter("updateGoalsListAfterUpdateStatus"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(goalPhotoReceiver, new IntentFilter("updateGoalsListAfterUpdateImage"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(goalDeleteReceiver, new IntentFilter("updateGoalsListAfterDeleteGoal"));
        // A Handler created with no arguments uses the current thread's looper, so the delayed
        // searches run on the thread that runs onCreateView.
        handler = new Handler();
        // Restored filters are used until the init result arrives. A successful parse then
        // replaces filterParams and, when it has groups, filteringSortingList.
        if(savedInstanceState != null) {
            filteringSortingList = (ArrayList<FilterGroup>) savedInstanceState.getSerializable("filteringSortingList");
            filterParams = (GoalFilterParams) savedInstanceState.getSerializable("preSetValuesGoals");
        }
        showLoading(true);
        new GoalsInitTask("my-goals", this).execute("");
        return v;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(goalProgressReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(goalPhotoReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(goalDeleteReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the filter state under the keys that onCreateView reads back after recreation.
        outState.putSerializable("filteringSortingList", filteringSortingList);
        outState.putSerializable("preSetValuesGoals", filterParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {

    }

    @Override
    public String getMenuTitle() {
        // Returns "my-goals" only when the current academy has goals enabled, and an empty string
        // otherwise.
        return Application_Pelviria.getInstance().getCurrentAcademy().isGoalsEnabled() ? "my-goals" : "";
    }

    @Override
    public void onFilteringApplied(GoalFilterParams params, ArrayList<FilterGroup> filteringListCallback) {
        // Takes the dialog's params, marks the sorting toggle as active and reloads from skip 0.
        // The chips are rebuilt against the groups this fragment already holds.
        this.filterParams = params;
        sortingToggle.setSelected(true);
        showLoading(true);
        updateFilters(filterParams, this.filteringSortingList);
        new GoalsListTask("my-goals", 0, filterParams, this).execute("");
    }
}
