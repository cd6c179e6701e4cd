/*
 * Shows team goals in a paged list with search, sorting and filtering, and an organization filter
 * screen. Creating the view starts an init task with this fragment as its callback.
 * onInitialDataLoaded sets presetValues and filteringSortingList, then requests the first page.
 * onGoalsLoaded either replaces the list or appends a page, and hasMore gates further page loads
 * from scrolling. presetValues is the shared query state. Search, category selection, the sort
 * dialog and the organization screen each change it and reload from offset 0, and it is saved with
 * the filter groups in onSaveInstanceState.
 */
package core.pelviria.goalListing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.organize_filters.Activity_OrganizeFilters;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.SerializationUtils;

public class GoalsFragment extends LibraryBaseFragment implements CategoryPickerFragment.CategoryListener, GoalsCallback, SortingFilteringDialog.DialogListener, TeamGoalsAdapter.OnTeamGoalClickListener {

    /**
     * True when the inflated layout contains a tablet_mode view; it selects a two-column grid
     * instead of one column.
     */
    private boolean tabletMode;
    private RecyclerView goalList;
    private ArrayList<TeamGoal> teamGoalsList;
    private TeamGoalsAdapter adapter;
    /**
     * Copied from the last response, and forced to false after a parse failure or an empty page;
     * loadMoreGoals does nothing while it is false.
     */
    private boolean hasMore;
    private ImageView sortingToggle, filterToggle;
    private LinearLayout filterSortContainer;
    private ProgressBar loadingBar;
    private LinearLayout emptyStateContainer;
    private TextView emptyStateText;
    private ArrayList<FilterGroup> filteringSortingList;
    private EditText searchField;
    /**
     * Static, so every instance shares it; it is only used as the search field's tag.
     */
    private static String searchTag = "closed";
    /**
     * Deadline for the pending search: each accepted keystroke moves it 1000 ms past the current
     * time.
     */
    private long lastSearchTime;
    private Handler handler;
    /**
     * Query state handed to every list task; null until restored from the saved state or set by
     * onInitialDataLoaded.
     */
    private GoalFilterParams presetValues;
    private RecyclerView filtersRecycler;
    private ArrayList<FilterOption> filterItems;
    private SelectedFilterAdapter filtersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the root
        // view.
        View v = inflater.inflate(R.layout.fragment_teams_goals, null);
        setupViews(v);
        handler = new Handler();
        filteringSortingList = new ArrayList<>();
        teamGoalsList = new ArrayList<>();
        // Restores the filter groups and query after recreation; both were stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            filteringSortingList = (ArrayList<FilterGroup>) savedInstanceState.getSerializable("filteringSortingList");
            presetValues = (GoalFilterParams) savedInstanceState.getSerializable("preSetValuesGoals");
        }
        setLoading(true);
        // Passes this fragment as the GoalsCallback for the init request; the list itself is
        // requested only after onInitialDataLoaded.
        new GoalsInitTask("teams-goals", this).execute("");
        return v;
    }
    private void setupViews(View v) {
        Context ctx = getContext();

        sortingToggle = v.findViewById(ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getColor());

        filterToggle = v.findViewById(ViewIds.filter_toggle);
        filterToggle.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, R.drawable.sorting_background_normal));

        loadingBar = v.findViewById(ViewIds.loading_bar);

        emptyStateContainer = v.findViewById(ViewIds.empty_state_container);
        emptyStateText = v.findViewById(ViewIds.empty_state_text_view);
        emptyStateText.setText(PelviriaUtils.translateSafe("No Users to show"));
        emptyStateText.setTypeface(PelviriaUtils.typeface);

        filterSortContainer = v.findViewById(ViewIds.filter_sort_container);
        filterSortContainer = v.findViewById(ViewIds.filter_sort_container);
        filtersRecycler = v.findViewById(ViewIds.filters_recycler);
        RelativeLayout upper = v.findViewById(ViewIds.upper_container);
        searchField = v.findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setTag(searchTag);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // Ignores text of 1 to 3 characters; empty text (a cleared field) and text longer
                // than 3 characters go through. For example, "abc" is skipped, "abcd" searches,
                // and deleting back to "" searches with an empty key.
                if (adapter == null || presetValues == null || (!(charSequence.length() > 3) && charSequence.length() != 0)) {
                    return;
                }
                // Search only once typing has paused for a second
                lastSearchTime = System.currentTimeMillis() + 1000;
                // Every keystroke posts its own runnable, but only the last one can pass the
                // check. Suppose typing at t sets the deadline to t+1000, and another key at t+400
                // moves it to t+1400. The first runnable then runs at t+1000, sees it is too
                // early, and skips; the second runs at t+1400 and searches with its captured text.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() >= lastSearchTime) {
                            searchGoals(charSequence.toString());
                        }
                    }
                }, 1000);
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        goalList = v.findViewById(ViewIds.list);
        tabletMode = v.findViewById(ViewIds.tablet_mode) != null;

        adapter = new TeamGoalsAdapter();
        adapter.setOnTeamGoalClickListener(this);
        goalList.setAdapter(adapter);

        int columnCount = tabletMode ? 2 : 1;
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        final int fullSpan = columnCount;
        // The last position spans the whole row while a page is loading, so the loading row is not
        // squeezed into one column. Every other item takes one span. On a tablet that is 2
        // columns, so goals sit two per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isLoadingMore() && position == adapter.getItemCount() - 1) {
                    return fullSpan;
                }
                return 1;
            }
        });
        goalList.setLayoutManager(layoutManager);
        GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(columnCount, PelviriaUtils.convertDpToPixels(getContext(), 6), true);
        goalList.addItemDecoration(spacingDecoration);
        // Loads the next page once the last visible position is within five of the item count. For
        // example, with 20 items and position 15 visible, 20 > 20 is false, so loadMoreGoals(20)
        // runs and uses the count as the offset.
        goalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItem = layoutManager.getItemCount();
                if (!(lastItem > (layoutManager.findLastVisibleItemPosition() + 5)) && !adapter.isLoadingMore()) {
                    loadMoreGoals(lastItem);
                }
            }
        });

        if (sortingToggle != null) {
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the dialog clones, so edits made in it leave presetValues and
                    // filteringSortingList untouched until onFilteringApplied delivers new values.
                    showDialog(SortingFilteringDialog.newInstance(SerializationUtils.clone(presetValues), SerializationUtils.clone(filteringSortingList), "", "", ""));
                }
            });
        }

        // Sends the four current organization ids to the filter screen; request code 4520 is the
        // one onActivityResult accepts.
        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent activityOrganizeFilters = new Intent(getActivity(), Activity_OrganizeFilters.class);
                Bundle bundle = new Bundle();
                bundle.putString("page_type", "goals_listing");
                bundle.putString("org_filter_type_id", presetValues.getTypeId());
                bundle.putString("org_filter_above_unit_id", presetValues.getAboveUnitId());
                bundle.putString("org_filter_unit_id", presetValues.getUnitId());
                bundle.putString("org_filter_job_id", presetValues.getJobId());
                activityOrganizeFilters.putExtras(bundle);
                startActivityForResult(activityOrganizeFilters, 4520);
            }
        });
    }

    /**
     * Full reload from offset 0 with the current query.
     */
    private void loadGoals() {
        setLoading(true);
        new GoalsListTask("teams-goals", 0, presetValues, this).execute("");
    }

    /**
     * The isLoadingMore check stops duplicate page requests while scroll events keep arriving. The
     * loading flag is set and the adapter refreshed before the task starts, so the loading row
     * shows at once. opt is the offset of the next page.
     */
    private void loadMoreGoals (int opt) {
        if (!adapter.isLoadingMore() && hasMore) {
            adapter.setLoadingMore(true);
            adapter.notifyDataSetChanged();
            new GoalsListTask("teams-goals", opt, presetValues, this).execute("");
        }
    }

    public static GoalsFragment newInstance() {
        GoalsFragment goalsFragment = new GoalsFragment();
        goalsFragment.setArguments(new Bundle());
        return goalsFragment;
    }

    @Override
    public String getMenuTitle() {
        // Returns an empty title when the current academy has team goals disabled.
        return Application_Pelviria.getInstance().getCurrentAcademy().isTeamGoalsEnabled() ? "teams-goals" : "";
    }

    @Override
    public void onBlocksChanged(List<LibraryBlock> list) { }

    /**
     * Replaces the query, refreshes the selected-filter chips, and reloads from offset 0.
     */
    private void applyPresetValues(GoalFilterParams newValues) {
        presetValues = newValues;
        setLoading(true);
        updateFilters(presetValues, filteringSortingList);
        new GoalsListTask("teams-goals", 0, presetValues, this).execute("");
    }

    /**
     * Writes the term into presetValues in place, so later filter and category reloads keep the
     * search term.
     */
    private void searchGoals(String term) {
        setLoading(true);
        presetValues.setSearchKey(term);
        new GoalsListTask("teams-goals", 0, presetValues, this).execute("");
    }

    @Override
    public void onFilteringApplied(GoalFilterParams presetValues, ArrayList<FilterGroup> filters) {
        sortingToggle.setSelected(true);
        this.presetValues = presetValues;
        setLoading(true);
        updateFilters(presetValues, filteringSortingList);
        new GoalsListTask("teams-goals", 0, presetValues, this).execute("");
    }

    /**
     * The sort toggle shows only when filter groups exist. The chip row lists the options selected
     * in params; it is hidden when none are selected, and otherwise gets a fresh horizontal
     * adapter on each call.
     */
    private void updateFilters(GoalFilterParams params, ArrayList<FilterGroup> filters) {
        if (filters != null && !filters.isEmpty()) {
            sortingToggle.setVisibility(View.VISIBLE);
        } else {
            sortingToggle.setVisibility(View.GONE);
        }

        filterItems = FilterGroup.getSelectedOptions(params.getParams(), filters);
        if (filterItems.isEmpty()) {
            filtersRecycler.setVisibility(View.GONE);
        } else {
            filtersRecycler.setVisibility(View.VISIBLE);
            filtersAdapter = new SelectedFilterAdapter();
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(layoutManager);
            filtersRecycler.setAdapter(filtersAdapter);
            filtersAdapter.setItems(filterItems);
        }
    }

    /**
     * Swaps the progress bar and the list; INVISIBLE keeps both views' layout space, so the screen
     * does not jump.
     */
    private void setLoading(boolean bul) {
        loadingBar.setVisibility(bul ? View.VISIBLE : View.INVISIBLE);
        goalList.setVisibility(bul ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onGoalsLoaded(String jsonResponse, int offset) {
        setLoading(false);
        TeamGoalsResponse teamGoals = TeamGoalsResponse.parse(jsonResponse);
        // A null parse result counts as a network error and stops paging. On the first page the
        // empty state replaces the list; on later pages only the loading row is removed and loaded
        // goals stay.
        if (teamGoals == null) {
            PelviriaUtils.showNetworkError(getActivity());
            hasMore = false;
            if (offset == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                goalList.setVisibility(View.INVISIBLE);
            } else {
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        hasMore = teamGoals.hasMore();

        // An empty page also ends paging, even if the response claimed there were more, and it is
        // handled like a failure for the display.
        if (teamGoals.getUsers() == null || teamGoals.getUsers().isEmpty()) {
            hasMore = false;
            if (offset == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                goalList.setVisibility(View.INVISIBLE);
            } else {
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        emptyStateContainer.setVisibility(View.INVISIBLE);
        goalList.setVisibility(View.VISIBLE);
        adapter.setLoadingMore(false);
        // The first page replaces the list reference with the response's list; later pages append.
        // For example, a page of 10 at offset 20 leaves 30 goals.
        if (offset == 0) {
            teamGoalsList = teamGoals.getUsers();
        } else {
            teamGoalsList.addAll(teamGoals.getUsers());
        }
        adapter.setTeamGoals(teamGoalsList);
    }

    @Override
    public void onInitialDataLoaded(String jsonResponse) {
        FilterParser filterParser = FilterParser.parse(jsonResponse);
        if (filterParser == null) {
            setLoading(false);
            PelviriaUtils.showNetworkError(getActivity());
            filterToggle.setVisibility(View.GONE);
            filterSortContainer.setVisibility(View.GONE);
            emptyStateContainer.setVisibility(View.VISIBLE);
            goalList.setVisibility(View.INVISIBLE);
            return;
        }

        // Falls back to an empty GoalFilterParams so later search, category and filter changes
        // have an object to modify.
        if (filterParser.getFilterParams() != null) {
            presetValues = filterParser.getFilterParams();
        } else {
            presetValues = new GoalFilterParams();
        }

        if (filterParser.getFilterGroups() != null) {
            filteringSortingList = filterParser.getFilterGroups();
            filterSortContainer.setVisibility(View.VISIBLE);
            updateFilters(presetValues, filterParser.getFilterGroups());
        } else {
            filterSortContainer.setVisibility(View.GONE);
        }

        filterToggle.setVisibility(filterParser.isFilterEnabled() ? View.VISIBLE : View.GONE);
        // Requests the first page only after the query and filter groups are set.
        new GoalsListTask("teams-goals", 0, presetValues, this).execute("");
    }

    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int depth) {
        super.onSelectionChanged(block, category, depth);
        presetValues.setCategory(category.getId());
        applyPresetValues(presetValues);
    }

    @Override
    public void onTeamGoalClick(TeamGoal teamGoals) {
        Intent intent = new Intent(getActivity(), Activity_TeamGoals.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("users_team_goals", teamGoals);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only a RESULT_OK reply to request 4520 with data is handled. Missing extras read as "",
     * which clears the matching id. Afterwards the filter toggle is tinted and selected, and the
     * list reloads.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if ((resultCode != Activity.RESULT_OK) || intent == null || requestCode != 4520) return;
        if (intent.getExtras() != null) {
            String orgTypeId = intent.getExtras().getString("org_filter_type_id", "");
            String orgAboveUnitId = intent.getExtras().getString("org_filter_above_unit_id", "");
            String orgUnitId = intent.getExtras().getString("org_filter_unit_id", "");
            String orgJobId = intent.getExtras().getString("org_filter_job_id", "");
            presetValues.setTypeId(orgTypeId);
            presetValues.setAboveUnitId(orgAboveUnitId);
            presetValues.setUnitId(orgUnitId);
            presetValues.setJobId(orgJobId);
            PelviriaUtils.setViewTint(filterToggle, Application_Pelviria.getInstance().getCurrentAcademy().getColor());
            filterToggle.setSelected(true);
            loadGoals();
        }
    }

    /**
     * Stores both the filter groups and the query so onCreateView can restore them.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("filteringSortingList", filteringSortingList);
        outState.putSerializable("preSetValuesGoals", presetValues);
        super.onSaveInstanceState(outState);
    }
}
