/*
 * Shows the goals of one team, given as a serialized TeamGoal, as a paged grid with search,
 * sorting and filter chips, an organization filter screen and, when the academy enables
 * categories, a right-hand category drawer. Start-up runs GoalsInitTask, and onInitialDataLoaded
 * turns its reply into filter params and sorting groups before the first GoalsListTask. Search,
 * sorting, category, organization filter and delete each refetch through GoalsListTask from offset
 * 0. Scrolling near the end asks for the next page, using the current item count as the offset.
 * onGoalsLoaded replaces or extends the goals list by that offset, and local broadcasts from the
 * goal card patch a goal in place or trigger a reload.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.HomeNavigator;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.content_library.Category;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.SerializationUtils;

public class Activity_TeamGoals extends PelviriaActivity implements GoalsCallback, SortingFilteringDialog.DialogListener, GoalsAdapter.OnGoalClickListener, CategoryPickerFragment.CategoryListener {

    private RecyclerView goalsList;
    /**
     * True when the layout holds a tablet_mode view; the grid then has two columns instead of one.
     */
    private boolean tabletMode;

    private LinearLayout emptyStateContainer;
    private TextView emptyStateText;
    private ProgressBar loadingBar;

    private LinearLayout filterSortContainer;
    private ImageView sortingToggle;
    private ImageView filterToggle;
    private RecyclerView filtersRecycler;

    private EditText searchField;
    private static String closedTag = "closed";

    /**
     * Time in milliseconds before which a posted search runnable does nothing; each accepted
     * keystroke pushes it forward.
     */
    private long searchDeadline;
    private Handler handler;

    private GoalsAdapter goalsAdapter;
    private GoalFilterParams goalFilters;
    /**
     * True when goalFilters came from saved state, so onInitialDataLoaded keeps them instead of
     * taking the server's defaults.
     */
    private boolean filtersRestored;
    private ArrayList<FilterOption> filterItems;
    private SelectedFilterAdapter cardsAdapter;
    /**
     * Sorting groups from the init reply or from saved state; the sorting dialog gets a deep copy,
     * never this list.
     */
    private ArrayList<FilterGroup> sortingFilters = new ArrayList<FilterGroup>();
    private TeamGoal usersTeam;
    /**
     * Set from each page reply and cleared after an error or an empty page; loadMoreGoals does
     * nothing while it is false.
     */
    private boolean hasMoreGoals;
    /**
     * Backing list passed to the adapter; replaced by a page at offset 0, extended by later pages,
     * and edited in place by the broadcast receivers.
     */
    private ArrayList<Goal2> goals = new ArrayList<Goal2>();

    private RoundedImageView userImage;
    private TextView userNameText;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private CategoryPickerFragment sideContentFragment;
    private ImageButton rightMenuButton;

    /**
     * Handles updateGoalsListAfterUpdateStatus: finds the first goal whose id equals goal_id and
     * sets its progress to progress_value, both read as longs with default 0. A goal id that is
     * not in the loaded pages changes nothing, but the list is still redrawn.
     */
    private android.content.BroadcastReceiver progressReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalId = intent.getExtras().getLong("goal_id", 0);
            long prrogressVale = intent.getExtras().getLong("progress_value", 0);

            if (goals != null) {

                for (Goal2 goal : goals) {
                    if (goal.getId() == goalId) {
                        goal.setProgress(prrogressVale);
                        break;
                    }
                }
                // The whole list is redrawn because the position of the changed goal is not kept.
                goalsAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * Handles updateGoalsListAfterUpdateImage the same way, setting the matching goal's photo from
     * goalPhoto, which defaults to an empty string.
     */
    private android.content.BroadcastReceiver imageReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalId = intent.getExtras().getLong("goal_id", 0);
            String goalImage = intent.getExtras().getString("goalPhoto", "");

            if (goals != null) {

                for (Goal2 goal : goals) {
                    if (goal.getId() == goalId) {
                        goal.setPhoto(goalImage);
                        break;
                    }
                }
                goalsAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * Handles updateGoalsListAfterDeleteGoal with a full reload from offset 0 rather than removing
     * one item, so the list and its paging start over.
     */
    private android.content.BroadcastReceiver deleteReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalId = intent.getExtras().getLong("goal_id", 0);


          reloadGoals();

        }
    };

    /**
     * Shows the spinner and fetches page 0 with the current filters; onGoalsLoaded then replaces
     * the list because the offset is 0.
     */
    private void reloadGoals() {
        setLoading(true);
        new GoalsListTask("teams-goals-member", 0, goalFilters, this, usersTeam.getId()).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(core.pelviria.R.layout.activity_team_goals);

        setupToolbar();

        // Registered before any fetch so that changes made in the goal card while this screen
        // lives reach the list; all three are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("updateGoalsListAfterUpdateStatus"));
        LocalBroadcastManager.getInstance(this).registerReceiver(imageReceiver, new IntentFilter("updateGoalsListAfterUpdateImage"));
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, new IntentFilter("updateGoalsListAfterDeleteGoal"));

        handler = new Handler();
        usersTeam = new TeamGoal();

        // On first launch the team comes from the intent extras; after recreation the team,
        // sorting groups and filter params come from saved state instead.
        if (savedInstanceState == null) {
            usersTeam = (TeamGoal) getIntent().getExtras().getSerializable("users_team_goals");

        } else {
            usersTeam = (TeamGoal) savedInstanceState.getSerializable("users_team_goals");
            sortingFilters = (ArrayList<FilterGroup>) savedInstanceState.getSerializable("filteringSortingList");
            goalFilters = (GoalFilterParams) savedInstanceState.getSerializable("preSetValuesGoals");
            filtersRestored = goalFilters != null;
        }

        // Must run before setLoading, which shows and hides the spinner and list found here.
        initViews();

        if (Application_Pelviria.getInstance().getCurrentAcademy().isCategoriesEnabled()) {

            // setupRightMenu must come before setupSideContent, which adds navigationView to the
            // drawerLayout looked up here.
            setupRightMenu();
            setupSideContent();
        }

        // The spinner stays until onInitialDataLoaded fails or the first goals page arrives.
        setLoading(true);

        // init task
        new GoalsInitTask("teams-goals-member", this, String.valueOf(usersTeam.getId())).execute("");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the three values that onCreate restores; if goalFilters is still null, onCreate
        // treats the filters as not restored and takes them from the init reply.
        outState.putSerializable("users_team_goals", usersTeam);
        outState.putSerializable("filteringSortingList", sortingFilters);
        outState.putSerializable("preSetValuesGoals", goalFilters);

        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the right menu button and makes it open or close the end drawer, hiding the keyboard
     * first; drawer errors are logged instead of thrown.
     */
    private void setupRightMenu() {
        drawerLayout = (DrawerLayout) findViewById(core.pelviria.ViewIds.drawer_layout);
        // Inflated without a parent; setupSideContent attaches it to the drawer.
        navigationView = (NavigationView) getLayoutInflater().inflate(core.pelviria.R.layout.right_navigation, null);

        rightMenuButton = (ImageButton) findViewById(core.pelviria.ViewIds.right_menu);
        rightMenuButton.setVisibility(View.VISIBLE);
        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());


        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                try {

                    if (drawerLayout.isDrawerOpen(Gravity.END))
                        drawerLayout.closeDrawer(Gravity.END);
                    else
                        drawerLayout.openDrawer(Gravity.END);

                }
                catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
            }
        });


    }

    /**
     * Places a category picker for teams-goals categories in side_content_frame, attaches the
     * navigation view 280 dp wide at the drawer's end edge, and gives the fragment the drawer.
     */
    private void setupSideContent() {
        sideContentFragment = CategoryPickerFragment.newInstance();
        // This activity is passed as the listener, so category picks arrive in onSelectionChanged
        // below.
        sideContentFragment.loadCategoryType("teams-goals", false, this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(core.pelviria.ViewIds.side_content_frame, sideContentFragment, CategoryPickerFragment.TAG);
        ft.commit();

        // Add navigation view to the drawer layout
        int navigationWidth = PelviriaUtils.convertDpToPixels(this, 280);
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(navigationWidth, DrawerLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        // Index 1 puts the navigation view after the drawer's first child, the main content, which
        // is the order DrawerLayout expects for drawers.
        drawerLayout.addView(navigationView, 1, lp);
        drawerLayout.setFitsSystemWindows(true);

        sideContentFragment.setDrawerLayout(drawerLayout);


        sideContentFragment.setParentListener(new CategoryPickerFragment.CategoryListener() {
            @Override
            public void onBlocksChanged(List<LibraryBlock> blocks) {
            }

            @Override
            public void onSelectionChanged(LibraryBlock block, Category category, int position) {
            }
        });

    }

    /**
     * Looks up the views, fills the team header, and wires search, the goals grid with paging, and
     * both filter buttons.
     */
    private void initViews() {

        userImage = (RoundedImageView) findViewById(core.pelviria.ViewIds.user_image);
        userNameText = (TextView) findViewById(core.pelviria.ViewIds.tx_user_name);

        if (usersTeam != null) {
            userNameText.setText(usersTeam.getName());
            // Picasso loads the team image into the header and shows no_user_image if loading
            // fails.
            RequestCreator request = Picasso.with(this).load(usersTeam.getImage());

            request.error(core.pelviria.R.drawable.no_user_image);
            request.into(userImage);
        }

        sortingToggle = (ImageView) findViewById(core.pelviria.ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());

        filterToggle = (ImageView) findViewById(core.pelviria.ViewIds.filter_toggle);
        filterToggle.setBackground(ContextCompat.getDrawable(this, core.pelviria.R.drawable.sorting_background_normal));


        loadingBar = (ProgressBar) findViewById(core.pelviria.ViewIds.loading_bar);

        emptyStateContainer = (LinearLayout) findViewById(core.pelviria.ViewIds.empty_state_container);
        emptyStateText = (TextView) findViewById(core.pelviria.ViewIds.empty_state_text_view);
        emptyStateText.setText(PelviriaUtils.translateSafe("No Goals to show"));
        emptyStateText.setTypeface(PelviriaUtils.typeface);


        filterSortContainer = (LinearLayout) findViewById(core.pelviria.ViewIds.filter_sort_container);
        filterSortContainer = (LinearLayout) findViewById(core.pelviria.ViewIds.filter_sort_container);
        filtersRecycler = (RecyclerView) findViewById(core.pelviria.ViewIds.filters_recycler);

        RelativeLayout upperContainer = (RelativeLayout) findViewById(core.pelviria.ViewIds.upper_container);

        searchField = (EditText) findViewById(core.pelviria.ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setTag(closedTag);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // validate text to perform a search
                // Should be longer than 3 chars, or empty
                if (goalsAdapter != null) {

                    if ((text.length() > 3) || (text.length() == 0)) {
                        // Debounce: every accepted keystroke moves the deadline 1000 ms ahead, and
                        // only a runnable firing at or after the latest deadline searches, so rapid
                        // typing causes a single request.
                        searchDeadline = System.currentTimeMillis() + 1000;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Example: keystrokes at 0 ms and 400 ms set deadlines of 1000 and
                                // 1400; the first runnable runs at 1000, sees the time is before
                                // 1400 and skips, and the second runs at 1400 and searches.
                                if (System.currentTimeMillis() >= searchDeadline) {
                                    searchGoals(text.toString());
                                }
                            }
                        }, 1000);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        goalsList = (RecyclerView) findViewById(core.pelviria.ViewIds.list);

        tabletMode = (findViewById(core.pelviria.ViewIds.tablet_mode) != null);

        goalsAdapter = new GoalsAdapter();
        goalsAdapter.setOnGoalClickListener(this);
        goalsList.setAdapter(goalsAdapter);

        // lastSpan is both the column count and the span of the last position while more goals
        // load.
        int lastSpan = tabletMode ? 2 : 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, lastSpan);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (goalsAdapter.isLoadingMore()) {
                    // While loading more, the last adapter position spans every column, so on a
                    // tablet it takes a whole row; all other positions take one column.
                    return position == (goalsAdapter.getItemCount() - 1) ? lastSpan : 1;
                } else {
                    return 1;
                }
            }
        });

        goalsList.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration gridDecoration = new GridSpacingItemDecoration(lastSpan, PelviriaUtils.convertDpToPixels(this, 6), true);
        goalsList.addItemDecoration(gridDecoration);

        goalsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastVisibleItem holds the total item count, which is also the offset for the
                // next page. Example: with 20 items and last visible position 15, 20 <= 20 holds,
                // so loadMoreGoals(20) runs.
                int lastVisibleItem = gridLayoutManager.getItemCount();
                if (lastVisibleItem <= gridLayoutManager.findLastVisibleItemPosition() + 5) {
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
                    // The dialog gets deep copies of the filter params and sorting groups, so its
                    // edits do not touch the live ones; results come back through
                    // onFilteringApplied.
                    SortingFilteringDialog sortingFrag = SortingFilteringDialog.newInstance(SerializationUtils.clone(goalFilters), SerializationUtils.clone(sortingFilters), "", "", "");
                    showDialogFragment(sortingFrag);
                }
            });
        }

        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the organization filter screen with the current type, above-unit, unit and
                // job ids; request code 4520 matches the case in onActivityResult.
                Intent intent = new Intent(Activity_TeamGoals.this, core.pelviria.organize_filters.Activity_OrganizeFilters.class);
                Bundle bundle = new Bundle();
                bundle.putString("page_type", "goals_listing");
                bundle.putString("org_filter_type_id", goalFilters.getTypeId());
                bundle.putString("org_filter_above_unit_id", goalFilters.getAboveUnitId());
                bundle.putString("org_filter_unit_id", goalFilters.getUnitId());
                bundle.putString("org_filter_job_id", goalFilters.getJobId());
                intent.putExtras(bundle);
                startActivityForResult(intent, 4520);
            }
        });
    }

    private void setupToolbar() {
        ImageButton homeButton = (ImageButton) findViewById(core.pelviria.ViewIds.home_button);
        homeButton.setImageDrawable(PelviriaUtils.getHomeIcon());

        TextView heading = (TextView) findViewById(core.pelviria.ViewIds.centre_title_up_text_view);
        heading.setTextColor(PelviriaUtils.getGreyTextColor());
        heading.setText(PelviriaUtils.translateSafe("Teams Goals"));
        heading.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        heading.setTypeface(PelviriaUtils.typeface);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNavigator.openHome(Activity_TeamGoals.this);
            }
        });

        // The home button is hidden in fullscreen mode.
        homeButton.setVisibility(isFullscreen() ? View.GONE : View.VISIBLE);
        setToolbarSubtitle("");


    }

    /**
     * The adapter's loading flag blocks overlapping page requests; it is set before the task
     * starts and cleared in onGoalsLoaded, and position is the offset for the next page.
     */
    private void loadMoreGoals(int position) {
        if (!goalsAdapter.isLoadingMore() && hasMoreGoals) {
            goalsAdapter.setLoadingMore(true);
            goalsAdapter.notifyDataSetChanged();
            new GoalsListTask("teams-goals-member", position, goalFilters, this, usersTeam.getId()).execute("");
        }
    }

    /**
     * Used by category selection: stores the params, refreshes the chips and fetches page 0.
     */
    private void applyPresetFilters(GoalFilterParams params) {
        goalFilters = params;
        setLoading(true);
        showFilters(goalFilters, sortingFilters);
        // Do a fetch with new filters applied
        new GoalsListTask("teams-goals-member", 0, goalFilters, this, usersTeam.getId()).execute("");
    }

    /**
     * Spinner and list swap visibility using INVISIBLE, not GONE, so the layout keeps its space.
     */
    private void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        goalsList.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    private void searchGoals(String query) {
        setLoading(true);
        // goalFilters is unset until the init reply succeeds or saved state restores it, so a
        // blank params object is made to hold the search key.
        if (goalFilters == null) {
            goalFilters = new GoalFilterParams();
        }
        goalFilters.setSearchKey(query);
        new GoalsListTask("teams-goals-member", 0, goalFilters, this, usersTeam.getId()).execute("");
    }

    /**
     * The sorting toggle shows only when sorting groups exist. The chip row gets the options
     * FilterGroup.optionsFor picks from the category and groups, with a new adapter on each call,
     * and hides when that list is empty.
     */
    private void showFilters(GoalFilterParams params, ArrayList<FilterGroup> sorting) {
        if (sorting != null && !sorting.isEmpty()) {
            sortingToggle.setVisibility(View.VISIBLE);
        } else {
            sortingToggle.setVisibility(View.GONE);
        }

        // params must not be null here; both callers pass goalFilters after it has been set.
        filterItems = FilterGroup.optionsFor(params.getCategory(), sorting);
        if (!filterItems.isEmpty()) {
            filtersRecycler.setVisibility(View.VISIBLE);
            cardsAdapter = new SelectedFilterAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(linearLayoutManager);
            filtersRecycler.setAdapter(cardsAdapter);
            cardsAdapter.setItems(filterItems);
        } else {
            filtersRecycler.setVisibility(View.GONE);
        }
    }


    /**
     * position is the offset the request was made with: 0 means a fresh list, and any other value
     * means a later page.
     */
    @Override
    public void onGoalsLoaded(String response, int position) {
        GoalsPage goalsPage = GoalsPage.parse(response);
        setLoading(false);

        // A reply that does not parse is treated as a network error. On the first page the empty
        // state replaces the list; on a later page only the loading row goes away and the goals
        // already loaded stay.
        if (goalsPage == null) {
            PelviriaUtils.showNetworkError(this);
            hasMoreGoals = false;
            if (position == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                goalsList.setVisibility(View.INVISIBLE);
            } else {
                goalsAdapter.setLoadingMore(false);
                goalsAdapter.notifyDataSetChanged();
            }
            return;
        }

        hasMoreGoals = goalsPage.isHasMore();
        if (goalsPage.getGoals() != null && !goalsPage.getGoals().isEmpty()) {
            emptyStateContainer.setVisibility(View.INVISIBLE);
            goalsList.setVisibility(View.VISIBLE);

            goalsAdapter.setLoadingMore(false);
            if (position == 0) {
                // Page 0 keeps the parsed list itself as the backing list, so later appends and
                // the broadcast receivers act on that object.
                goals = goalsPage.getGoals();
            } else {
                goals.addAll(goalsPage.getGoals());
            }
            goalsAdapter.setGoals(goals);
        } else {
            // An empty page ends paging even if the server reported more.
            hasMoreGoals = false;
            if (position == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                goalsList.setVisibility(View.INVISIBLE);
            } else {
                goalsAdapter.setLoadingMore(false);
                goalsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGoalClick(Goal2 goal) {
        // Opens the goal card in the teams-goals-member view, passing the goal id, the title, and
        // the owner's org node title as the user name.
        Intent intent = new Intent(this, core.pelviria.goalCard.Activity_GoalCard.class);
        Bundle args = new Bundle();
        args.putLong("goal_id", goal.getId());
        args.putString("view_type", "teams-goals-member");
        args.putString("goal_title", goal.getTitle());
        args.putString("user_name", goal.getOwner().getOrgNodeTitle());

        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Second step of start-up: turns the init reply into filter params and sorting groups, then
     * starts the first goals fetch. If the reply does not parse, loading ends with a network error
     * and the empty state, and no goals are fetched.
     */
    @Override
    public void onInitialDataLoaded(String response) {
        FilterParser filterParser = FilterParser.parse(response);
        if (filterParser != null) {
            // Restored filters take precedence; when the server sends no params, a blank
            // GoalFilterParams is used so that later calls have an object.
            if (!filtersRestored) {
                goalFilters = filterParser.getFilterParams() != null ? filterParser.getFilterParams() : new GoalFilterParams();
            }
            if (filterParser.getFilterGroups() != null) {
                // The server's sorting groups also replace a saved list that came back null.
                if (!filtersRestored || sortingFilters == null) {
                    sortingFilters = filterParser.getFilterGroups();
                }
                filterSortContainer.setVisibility(View.VISIBLE);
                showFilters(goalFilters, sortingFilters);
            } else {
                filterSortContainer.setVisibility(View.GONE);
            }

            // The organization filter button is shown only when the init reply enables filtering.
            filterToggle.setVisibility(filterParser.isFilterEnabled() ? View.VISIBLE : View.GONE);
            new GoalsListTask("teams-goals-member", 0, goalFilters, Activity_TeamGoals.this, usersTeam.getId()).execute("");
        } else {
            setLoading(false);
            PelviriaUtils.showNetworkError(this);
            filterToggle.setVisibility(View.GONE);
            filterSortContainer.setVisibility(View.GONE);
            emptyStateContainer.setVisibility(View.VISIBLE);
            goalsList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called by the sorting dialog: stores the new params, marks the sorting toggle selected and
     * fetches page 0.
     */
    @Override
    public void onFilteringApplied(GoalFilterParams params, ArrayList<FilterGroup> sorting) {
        goalFilters = params;
        sortingToggle.setSelected(true);
        setLoading(true);
        showFilters(goalFilters, sortingFilters);
        // Do a fetch with new filters applied
        new GoalsListTask("teams-goals-member", 0, goalFilters, this, usersTeam.getId()).execute("");
    }

    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int position) {
        // Category id -2 gets the tinted phone icon and any other id the plain one; the second
        // call sets the drawable that ends up shown.
        rightMenuButton.setImageResource(category.getId() == -2 ? core.pelviria.R.drawable.category_phone : core.pelviria.R.drawable.category_pressed_phone);
        rightMenuButton.setImageDrawable(category.getId() == -2 ? PelviriaUtils.getPhoneTintIcon() : PelviriaUtils.getPhoneIcon());
        // The category's web id becomes the filter category; goalFilters must already be set by
        // the init reply or saved state.
        goalFilters.setCategory(category.getWebId());
        applyPresetFilters(goalFilters);


    }

    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // returning from the organization filters screen with the selected filters
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case (4520):
                        // Missing keys become empty strings, which are written into goalFilters
                        // before the toggle is tinted and selected and the list is reloaded from
                        // offset 0.
                        if (intent != null && intent.getExtras() != null) {
                            String typeId = intent.getExtras().getString("org_filter_type_id", "");
                            String aboveUnitId = intent.getExtras().getString("org_filter_above_unit_id", "");
                            String unitId = intent.getExtras().getString("org_filter_unit_id", "");
                            String jobTitleId = intent.getExtras().getString("org_filter_job_id", "");
                            goalFilters.setTypeId(typeId);
                            goalFilters.setAboveUnitId(aboveUnitId);
                            goalFilters.setUnitId(unitId);
                            goalFilters.setJobId(jobTitleId);

                            PelviriaUtils.setViewTint(filterToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());
                            filterToggle.setSelected(true);
                            reloadGoals();

                        }
                }
                break;
            default:
        }
    }
}
