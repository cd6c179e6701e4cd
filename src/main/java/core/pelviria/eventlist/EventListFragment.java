/*
 * Shows a paged, filterable and searchable list of events, and opens an event or bundle screen
 * when a row is tapped. onCreate restores a serializable ListState, sets up LiveData observers on
 * an EventViewModel and starts an EventsLoadTask. That task's onFiltersLoaded callback sets the
 * filter params and triggers the first loadEvents(0). Later reloads come from the search field,
 * the empty-state button, category picks, the sorting dialog and scrolling near the end of the
 * list; each goes through loadEvents, which resets the list when start is 0. Results are appended
 * to state.events, which the adapter shares, and a local broadcast receiver patches seat and
 * attendee counts in place.
 */
package core.pelviria.eventlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.Academy;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.SpacingItemDecoration;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.LibraryBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.SerializationUtils;

public class EventListFragment extends LibraryBaseFragment implements CategoryPickerFragment.CategoryListener, FilterCallback, SortingFilteringDialog.DialogListener {
    /**
     * Holds what must survive recreation: query, category, sort type and the loaded events. It is
     * saved in onSaveInstanceState and read back in onCreate.
     */
    private ListState state;
    private EventViewModel viewModel;

    private EventListAdapter adapter;
    private SelectedFilterAdapter filtersAdapter;
    private RecyclerView eventsList, filtersRecycler;
    private EditText searchField;
    private ProgressBar loadingBar, loadMoreBar;
    private Button emptyStateButton;
    private RelativeLayout upperContainer;
    private ImageView sortingToggle;
    /**
     * Chips for the selected filter options, with the chosen category in front when one is set. It
     * is null until filters first load, and while null, loadEvents does nothing.
     */
    private ArrayList<FilterOption> filterChips;
    /**
     * Debounces search typing; pending runs are removed on each text change.
     */
    private Handler searchHandler;
    private GoalFilterParams filter;
    private ArrayList<FilterGroup> selectedFilters;

    /**
     * Updates the first loaded event whose id matches the broadcast's eventId. A missing id reads
     * as -1 and missing counts read as 0. Nothing happens before any events are loaded.
     */
    private BroadcastReceiver eventChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state == null || state.events == null || state.events.isEmpty()) return;
            int eventId = intent.getExtras().getInt("eventId", -1);
            int awaitingSeats = intent.getExtras().getInt("event_seats", 0);
            int registered = intent.getExtras().getInt("event_attendees", 0);

            for (Event event : state.events) {
                if (event.getId() == eventId) {
                    event.setSeatsAvailable(awaitingSeats);
                    event.setAttendees(registered);
                    // The counts are changed on the Event objects the adapter already holds, so a
                    // refresh is enough to show them.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * The initial state travels as a fragment argument so onCreate can read it when there is no
     * saved instance.
     */
    public static EventListFragment newInstance(ListState state) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        fragment.setArguments(args);

        return fragment;
    }

    private void loadEvents(int start) {
        // Filters arrive asynchronously from EventsLoadTask; until onFiltersLoaded or
        // onFilteringApplied sets both fields, load requests are dropped.
        if (filter == null || filterChips == null) return;
        updateFilters();
        // Start 0 means a fresh query. A new empty list replaces the old results and is handed to
        // the adapter, so the eventList observer appends into the list that is being shown.
        if (start == 0) {
            state.events = new ArrayList<>();
            adapter.setEvents(state.events);
        }

        ListState state = this.state;
        final Academy user = state.user;

        // Requests a page beginning at offset start. A default user is sent as 0, and the role-2
        // check sends "1" or an empty string as the flag.
        viewModel.requestEvents(
                this.state.academyId,
                this.state.searchEnabled,
                start,
                state.searchQuery,
                state.categoryId,
                user.isDefault() ? 0 : user.getId(),
                this.state.sortType,
                shouldShowMenuButton() ? "1" : "",
                filter.getParams()
        );
    }

    @Override
    public boolean shouldShowMenuButton(){
        // Role 2 is the only role that gets the menu button, and the same check decides the "1"
        // flag passed with filter and event requests.
        return this.state.role == 2;
    }

    private void setupViews(View view) {
        final Context ctx = getContext();
        searchHandler = new Handler();
        // Keep listed seats and attendees in sync with registrations made elsewhere
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this.eventChangeReceiver, new IntentFilter("event-register"));
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this.eventChangeReceiver, new IntentFilter("event-cancel-registration"));

        searchField = (EditText) view.findViewById(ViewIds.search);
        if (searchField != null) {
            searchField.setHint(PelviriaUtils.translateSafe("Search"));
            searchField.setTypeface(PelviriaUtils.typeface);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any pending search is cancelled first, so only the last change within one
                    // second runs.
                    searchHandler.removeCallbacksAndMessages(null);
                    // A non-empty query shorter than three characters neither searches nor keeps
                    // the pending search; deleting back from "abc" to "ab" drops the queued one.
                    // Length is checked before trimming, so "  a" counts as three and searches for
                    // "a". Clearing the field searches with an empty query.
                    if (s.length() >= 3) {
                        state.searchQuery = s.toString();
                        state.searchQuery = state.searchQuery.trim();

                    } else if (s.length() == 0) {
                        state.searchQuery = "";
                    } else {
                        return;
                    }

                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applySearchQuery(state.searchQuery);
                        }
                    }, 1000);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        sortingToggle = view.findViewById(ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());
        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);

        loadMoreBar = (ProgressBar) view.findViewById(ViewIds.load_more_progressBar);

        emptyStateButton = view.findViewById(ViewIds.empty_state_button);

        emptyStateButton.setTypeface(PelviriaUtils.typeface);
        // The search-enabled text tells the user to search first; the noEvents observer later
        // picks between the same two texts again, depending on whether a query is set.
        String emptyState;
        if(state.searchEnabled) {
            emptyState = "Please use the search field to find events in " + getString(R.string.app_name);
        }else{
            emptyState = "No events to show";
        }
        emptyStateButton.setText(PelviriaUtils.translateSafe(emptyState));
        emptyStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the first page with the current query and filters.
                loadEvents(0);
            }
        });

        filtersRecycler = (RecyclerView) view.findViewById(ViewIds.filters_recycler);
        upperContainer = (RelativeLayout) view.findViewById(ViewIds.upper_container);
        float elevation = getResources().getDimension(R.dimen.toolbar_elevation);
        ViewCompat.setElevation(upperContainer, elevation);
        eventsList = (RecyclerView) view.findViewById(ViewIds.list);

        adapter = new EventListAdapter();
        adapter.setStableIdHint(state.user.getId());
        eventsList.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false);
        eventsList.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItem = new DividerItemDecoration(ctx, layoutManager.getOrientation());
        dividerItem.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.course_listing_divider));

        eventsList.addItemDecoration(dividerItem);

        // Inserted at index 1, after the divider at index 0, so the load-more spacing that
        // onCreate adds at index 2 can later be removed by position.
        eventsList.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.dpToPixels(10), 0), 1);

        eventsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getItemCount counts all loaded rows, not just the visible ones, so it also
                // serves as the next page's start offset. With 20 rows and row 15 last visible, 15
                // + 5 >= 20, so loading starts at offset 20.
                int visibleItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Request the next page once the end of the list is within five items
                if (lastVisibleItem + 5 >= visibleItemCount) {
                    loadEvents(visibleItemCount);
                }
            }
        });

        if (sortingToggle != null) {
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(filter != null && selectedFilters != null) {
                        // The dialog receives deep copies, made by serialization, of the filter
                        // and the selections, so edits there leave the live ones unchanged until
                        // onFilteringApplied hands back new ones. The category id is passed when a
                        // library category is set, otherwise an empty string.
                        showDialog(SortingFilteringDialog.newInstance(SerializationUtils.clone(filter), SerializationUtils.clone(selectedFilters), "events", getLibraryCategory() != null?String.valueOf(getLibraryCategory().getId()):"", shouldShowMenuButton() ? "1" : ""));
                    }
                }
            });
        }

        upperContainer.setVisibility(state.searchEnabled?View.GONE:View.VISIBLE);

        adapter.setOnEventClickListener(new EventListAdapter.OnEventClickListener() {
            @Override
            public void onEventClicked(Event returnId) {
                openEventDetails(returnId);
            }
        });

    }
    /**
     * Bundles, whose bundle id is above 0, open the bundle screen keyed by master_id and
     * bundle_title. Other events open the event card keyed by event_id and event_title. Both pass
     * sequence index 0, the type and the image.
     */
    private void openEventDetails(Event event){
        if(event.getBundleId()>0){
            Bundle args = new Bundle();
            args.putInt("master_id", event.getId());
            args.putString("bundle_title", event.getTitle());
            args.putInt("sequencial_index", 0);
            args.putInt("type", event.getType());
            args.putString("image", event.getImage());
            Intent intent = new Intent(getActivity(), Activity_EventBundles.class);
            intent.putExtras(args);
            startActivity(intent);

        }else{
            Bundle args = new Bundle();
            args.putInt("event_id", event.getId());
            args.putString("event_title", event.getTitle());
            args.putInt("sequencial_index", 0);
            args.putInt("type", event.getType());
            args.putString("event_image", event.getImage());
            Intent intent = new Intent(getActivity(), Activity_EventCard.class);
            intent.putExtras(args);
            startActivity(intent);
        }

    }

    private void restoreState(Bundle input) {
        // Replaces the whole state object with the one serialized in either the saved instance or
        // the arguments.
        state = (ListState) input.getSerializable("state");
    }

    /**
     * Builds a new horizontal chip adapter on each load when there are chips; with none, the chip
     * row is hidden.
     */
    private void updateFilters() {
        if (!filterChips.isEmpty()) {
            filtersRecycler.setVisibility(View.VISIBLE);
            filtersAdapter = new SelectedFilterAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(layoutManager);
            filtersRecycler.setAdapter(filtersAdapter);
            filtersAdapter.setItems(filterChips);
        }  else {
            filtersRecycler.setVisibility(View.GONE);
        }
    }
    private void rebuildFilterChips() {
        // FilterGroup.getSelectedOptions builds the chip list from the filter params and the
        // selected groups.
        filterChips = FilterGroup.getSelectedOptions(filter.getParams(), selectedFilters);
        // The category chip goes first, and only when the category has both a title and a non-zero
        // id; it carries just the name.
        if (!StringUtils.isEmpty(state.categoryTitle) && state.categoryId != 0) {
            FilterOption option = new FilterOption();
            option.setName(state.categoryTitle);
            filterChips.add(0, option);
        }
    }

    @Override
    public void onFiltersLoaded(String json) {
        // For null or empty filter JSON, the initial spinner stops, the screen is flagged as
        // having nothing to show, and no events are requested.
        if (json != null && !"".equalsIgnoreCase(json)) {
            FilterParser parser = FilterParser.parse(json);
            this.selectedFilters = parser.getFilterGroups();
            this.filter = parser.getFilterParams();
            this.rebuildFilterChips();
            // The screen's first event request happens here, once the filter params exist.
            loadEvents(0);
        } else {
            viewModel.getInitialLoading().postValue(false);
            viewModel.getNoEvents().postValue(true);
        }
    }

    public void applySearchQuery(String query) {
        state.searchQuery = query;
        loadEvents(0);
    }

    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int selectedDepth) {
        super.onSelectionChanged(block, category, selectedDepth);
        // A category pick also sets the sort type from the picked block's id, then rebuilds the
        // chips and reloads from the start.
        state.categoryId = category.getId();
        state.categoryTitle = category.getName();
        state.sortType = block.getId();
        rebuildFilterChips();
        loadEvents(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state, the arguments from newInstance supply the initial ListState.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        restoreState(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(EventViewModel.class);
        viewModel.getInitialLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value == null) return;
                // INVISIBLE rather than GONE keeps the spinner's space in the layout.
                loadingBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getMoreLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value == null) return;
                if (value) {
                    // Adds 50dp of bottom spacing at index 2 to make room for the load-more bar.
                    // The removal below requires more than two decorations, which leaves the
                    // divider at 0 and the base spacing at 1 in place.
                    eventsList.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.dpToPixels(10), PelviriaUtils.dpToPixels(50)), 2);
                    loadMoreBar.setVisibility(View.VISIBLE);
                } else {
                    if (eventsList.getItemDecorationCount() > 2) {
                        eventsList.removeItemDecorationAt(2);
                    }

                    loadMoreBar.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getNoEvents().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value == null) return;
                // The empty state appears only when the flag is true and the adapter holds no
                // rows; any loaded row hides it.
                Boolean isEmptyList = (value && adapter.getEvents().size() == 0);
                emptyStateButton.setText(PelviriaUtils.translateText(getActivity(), state.searchEnabled && TextUtils.isEmpty(state.searchQuery)?"Please use the search field to find events in " + getString(R.string.app_name):"No events to show"));
                emptyStateButton.setVisibility(isEmptyList ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getLoadError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value == null) return;
                if (value) PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        });

        viewModel.getEventList().observe(this, new Observer<List<Event>>() {
            @Override
            public void onChanged(List<Event> value) {
                // Each delivered page is appended to state.events, the same list the adapter holds
                // after loadEvents(0), and setEvents refreshes every row.
                state.events.addAll(value);
                adapter.setEvents(state.events);
            }

        });
        viewModel.resetLoading();
        // Filters are loaded first. Events are requested only in onFiltersLoaded, after the
        // filter params exist.
        EventsLoadTask eventsLoadTask = new EventsLoadTask("events", this, shouldShowMenuButton() ? "1" : "");
        eventsLoadTask.execute();
        // Shows the initial spinner while the filter task runs; the empty-filter branch of
        // onFiltersLoaded turns it off.
        viewModel.getInitialLoading().postValue(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_event_listing, null);
        setupViews(fragmentView);

        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(eventChangeReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the state, loaded events included, so recreation restores the query, category and
        // sort.
        outState.putSerializable("state", state);
    }

    /**
     * Serializable so it can travel through fragment arguments and the saved-instance bundle,
     * which means its fields have to stay serializable too.
     */
    public static class ListState implements Serializable {
        //general purpose params
        final public Academy user;
        /**
         * Null until the first loadEvents(0) creates the list; neither constructor sets it.
         */
        public List<Event> events;
        public boolean searchEnabled;
        public String searchQuery;

        //UI param
        public String categoryTitle;
        public int categoryId;
        public final long academyId;
        public final int role;
        public int sortType;

        public ListState(Academy user, long academyId, int role){
            // Defaults to search disabled and an empty query.
            this(user, academyId, role, false, "");
        }

        public ListState(Academy user, long academyId, int role, boolean searchEnabled, String searchQuery) {
            this.user = user;
            this.academyId = academyId;
            this.role = role;
            this.searchQuery = searchQuery;
            this.searchEnabled = searchEnabled;
        }
    }

    @Override
    public void onFilteringApplied(GoalFilterParams filter, ArrayList<FilterGroup> selectedFilters) {
        // Dialog results replace the filters; the chips are then rebuilt and the list reloads from
        // offset 0.
        this.selectedFilters = selectedFilters;
        this.filter = filter;
        this.rebuildFilterChips();
        loadEvents(0);
    }

    @Override
    public String getMenuTitle() {
        return "events";
    }

}
