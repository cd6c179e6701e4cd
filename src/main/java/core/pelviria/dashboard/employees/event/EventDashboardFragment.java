/*
 * Shows a paged, searchable list of events for the current academy. Each change to the filters
 * (sorting dialog, category dialog or the search box) reloads the list from offset 0. Scrolling to
 * the end appends further pages. Results come back through static LiveData fields on
 * EventsViewModel: successData replaces the list, failureData appends a page, and errorMessage
 * carries the masters/groups JSON whose arrival starts the first page load. A click either reports
 * the event to a picker listener or opens the members listing for that event.
 */
package core.pelviria.dashboard.employees.event;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.curricula.S_Group;
import core.pelviria.dashboard.employees.member.CategoriesFilterDialog;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDashboardFragment extends Fragment
        implements SortingDialog.SortingListener,
        CategoriesFilterDialog.CategoryListener {

    /**
     * Anonymous listeners hand this to the dialogs as their callback, because inside them `this`
     * would mean the listener itself; it is set in onCreateView before any listener can fire.
     */
    private EventDashboardFragment self;
    /**
     * Set only by newInstance and held on the instance, not in the arguments bundle, as is
     * selectListener below.
     */
    private boolean isPicker;

    private EventSelectListener selectListener;

    private ProgressBar loadingBar;
    private RelativeLayout emptyStateLayout;

    private LoadMoreListView eventList;
    private Application_Pelviria app;
    private Button emptyButton;

    private EventsDashboardAdapter adapter;
    private Handler handler;
    /**
     * Holds a deadline (time of the last qualifying keystroke plus 2000 ms), not the time of the
     * last search.
     */
    private long lastSearchTime;

    /**
     * Latest first-page response, replaced by the successData observer; load-more reads its
     * isLoadMore flag, and appended pages update its flag and counter in place.
     */
    EventsResponse pagingState;
    private EventsViewModel listingViewModel;

    private View rootView;

    private ImageView searchToggle;
    private ImageView categoriesToggle;
    private EditText searchField;

    /**
     * Always three slots in a fixed order: 0 is the name/date sort, 1 is the status filter, 2 is
     * the group filter; every load call reads them by these indexes.
     */
    private List<S_Sorting> sortingFilters;
    private List<S_Group> groups;

    /**
     * 0 stands for no category; the categories toggle shows as selected for any other id.
     */
    private int categoryId = 0;

    /**
     * The dialog gets the current filters and the groups parsed from the masters response; it
     * copies the filter list, so taps inside it change nothing here until it calls
     * onSortingChanged.
     */
    private final View.OnClickListener openSortingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SortingDialog.newInstance(sortingFilters, self, groups)
                    .show(getActivity().getSupportFragmentManager(), "dialogEventDashboardSorting");
        }
    };

    private final View.OnClickListener openCategoriesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CategoriesFilterDialog.newInstance(categoryId, self)
                    .show(getActivity().getSupportFragmentManager(), "dialogEventDashboardCategories");
        }
    };

    /**
     * Default state: name sort with value 1, status value 0 and group value 0, which is exactly
     * what SortingDialog.matchesDefaultSorting treats as default.
     */
    private void initDefaultSorting() {
        sortingFilters = new ArrayList<>();
        sortingFilters.add(0, new S_Sorting(1, "name", 0));
        sortingFilters.add(1, new S_Sorting(0, "status", 1));
        sortingFilters.add(2, new S_Sorting(0, "group", 2));
    }

    /**
     * The type string and group id travel in the arguments bundle under "type" and "acadId"; the
     * picker flag and listener are assigned straight onto the fragment.
     */
    public static EventDashboardFragment newInstance(String args, int groupId, boolean isPicker, EventSelectListener listener) {
        EventDashboardFragment fragment = new EventDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", args);
        bundle.putInt("acadId", groupId);
        fragment.setArguments(bundle);
        fragment.isPicker = isPicker;
        fragment.selectListener = listener;
        return fragment;
    }

    /**
     * Marks the sorting toggle as active whenever the chosen sorting differs from the defaults,
     * keeps a copy of the list, and reloads from offset 0.
     */
    @Override
    public void onSortingChanged(List<S_Sorting> updatedSorting, boolean isDefault) {
        searchToggle.setSelected(!isDefault);

        sortingFilters = new ArrayList<>(updatedSorting);

        // Argument order shared by every load call here: academy id, category, 3, sort value,
        // status key, offset, trimmed search text, group value, group key, 0, 0. For the status
        // slot the key string (for example "archived") is sent rather than its value.
        listingViewModel.loadEventsForSuccess(
                app.getCurrentAcademy().getId(),
                categoryId,
                3,
                sortingFilters.get(0).getValue(),
                sortingFilters.get(1).getKey(),
                0,
                searchField.getText().toString().trim(),
                sortingFilters.get(2).getValue(),
                sortingFilters.get(2).getKey(),
                0, 0
        );
    }

    /**
     * Stores the category first so later searches and load-more calls use it, then reloads page
     * one with it.
     */
    @Override
    public void onCategorySelected(int catId) {
        categoryId = catId;
        categoriesToggle.setSelected(catId != 0);

        listingViewModel.loadEventsForSuccess(
                app.getCurrentAcademy().getId(),
                catId,
                3,
                sortingFilters.get(0).getValue(),
                sortingFilters.get(1).getKey(),
                0,
                searchField.getText().toString().trim(),
                sortingFilters.get(2).getValue(),
                sortingFilters.get(2).getKey(),
                0, 0
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        self = this;
        rootView = inflater.inflate(R.layout.fragment_event_dashboard, container, false);
        handler = new Handler();

        int academyId = getArguments().getInt("acadId");

        searchToggle = rootView.findViewById(ViewIds.search_toggle);
        categoriesToggle = rootView.findViewById(ViewIds.categories_filter);
        eventList = rootView.findViewById(ViewIds.list);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);
        RelativeLayout contentLayout = rootView.findViewById(ViewIds.root);
        emptyStateLayout = rootView.findViewById(ViewIds.empty_state);

        searchField = rootView.findViewById(ViewIds.search);
        String searchHint = PelviriaUtils.translateText(getActivity(), "Search") + " " + PelviriaUtils.translateText(getActivity(), "Events");
        searchField.setHint(searchHint);
        searchField.setTypeface(PelviriaUtils.typeface);

        emptyButton = rootView.findViewById(ViewIds.no_course_image);
        emptyButton.setText(PelviriaUtils.translateText(getActivity(), "No events to show"));
        emptyButton.setTypeface(PelviriaUtils.typeface);

        searchToggle.setOnClickListener(openSortingListener);
        categoriesToggle.setOnClickListener(openCategoriesListener);

        app = (Application_Pelviria) getActivity().getApplication();
        // The sorting dialog stays unclickable until the masters response has been parsed into
        // groups, so it never opens with an unfilled group list.
        searchToggle.setClickable(false);

        // The ViewModel instance is scoped to this fragment, but the LiveData observed below are
        // static fields of EventsViewModel.
        listingViewModel = ViewModelProviders.of(this).get(EventsViewModel.class);

        // Invoked by the list when the user reaches its end.
        eventList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PelviriaUtils.logMessage("onLoadMore");
                // Fetches the next page only while the server's last response said more exist;
                // otherwise it just stops the list's loading indicator.
                if (pagingState.isLoadMore()) {
                    // The offset is the number of rows already shown, for example 20 after one
                    // page of 20, and the answer arrives through failureData, whose observer
                    // appends it.
                    listingViewModel.loadEventsForFailure(
                            app.getCurrentAcademy().getId(),
                            categoryId,
                            3,
                            sortingFilters.get(0).getValue(),
                            sortingFilters.get(1).getKey(),
                            adapter.itemCount(),
                            searchField.getText().toString().trim(),
                            sortingFilters.get(2).getValue(),
                            sortingFilters.get(2).getKey(),
                            0, 0
                    );
                } else {
                    eventList.onLoadMoreComplete();
                }
            }
        });

        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions at or past the adapter's item count are ignored.
                if (position < adapter.itemCount()) {
                    if (isPicker) {
                        // In picker mode the row is highlighted and handed to the listener instead
                        // of opening a new screen.
                        adapter.setSelectedPosition(position);
                        selectListener.onEventSelected(adapter.itemAt(position));
                    } else {
                        // Otherwise opens the members listing, passing the event's id, title and
                        // type as extras.
                        Intent intent = new Intent(getActivity(), Activity_EventsDashboardMembersListing.class);
                        Bundle args = new Bundle();
                        args.putInt("eventId", adapter.itemAt(position).getId());
                        args.putString("eventName", adapter.itemAt(position).getTitle());
                        args.putInt("eventType", adapter.itemAt(position).getType());
                        intent.putExtras(args);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        // Groups start empty and defaults are set before any observer can fire and read them.
        groups = new ArrayList<>();
        initDefaultSorting();

        // Only the masters are requested here; the first page of events is requested from the
        // errorMessage observer once that answer arrives.
        listingViewModel.loadMasterEvents(app.getCurrentAcademy().getId());

        // A first-page result builds a new adapter, so earlier rows, selection and appended pages
        // are discarded.
        EventsViewModel.successData.observe(this, new Observer<EventsResponse>() {
            @Override
            public void onChanged(EventsResponse response) {
                pagingState = response;
                adapter = new EventsDashboardAdapter(getActivity(), response.getEvents());
                eventList.setAdapter(adapter);
                if (response.getEvents().isEmpty()) {
                    emptyStateLayout.setVisibility(VISIBLE);
                } else {
                    emptyStateLayout.setVisibility(GONE);
                }

                // In picker mode the list's margins are set to zero on every first-page result.
                if (isPicker) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) eventList.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    eventList.setLayoutParams(params);
                }
            }
        });

        // Appends a further page after the current rows and copies its paging flag and counter
        // into pagingState.
        EventsViewModel.failureData.observe(this, new Observer<EventsResponse>() {
            @Override
            public void onChanged(EventsResponse response) {
                eventList.onLoadMoreComplete();
                pagingState.setLoadMore(response.isLoadMore());
                pagingState.setCounter(response.getCounter());
                adapter.insertItems(response.getEvents(), adapter.itemCount());
            }
        });

        // The code value is not inspected; any emission shows the network error.
        EventsViewModel.resultCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        // While loading, the progress bar replaces the list.
        EventsViewModel.isLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                loadingBar.setVisibility(loading ? View.VISIBLE : GONE);
                eventList.setVisibility(loading ? GONE : View.VISIBLE);
                emptyStateLayout.setVisibility(loading ? GONE : VISIBLE);
            }
        });

        // The message is parsed as JSON with a "masters" array that becomes the group list; on a
        // parse failure groups keep their previous value and the event load still runs.
        EventsViewModel.errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                try {
                    JSONObject response = new JSONObject(message);
                    groups = S_Group.parseGroups(response.getJSONArray("masters").toString());
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }
                listingViewModel.loadEventsForSuccess(
                        app.getCurrentAcademy().getId(),
                        categoryId,
                        3,
                        sortingFilters.get(0).getValue(),
                        sortingFilters.get(1).getKey(),
                        0,
                        searchField.getText().toString().trim(),
                        sortingFilters.get(2).getValue(),
                        sortingFilters.get(2).getKey(),
                        0, 0
                );
                // Groups are now known, so the sorting dialog may open.
                searchToggle.setClickable(true);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first page has arrived (adapter still null) triggers no
                // search.
                if (adapter != null) {
                    // Searches only for four or more characters or an emptied field: "abc" does
                    // nothing, "abcd" or clearing the box schedules a reload.
                    if (s.length() > 3 || s.length() == 0) {
                        // Debounce: only the last change within two seconds triggers a reload
                        lastSearchTime = System.currentTimeMillis() + 2000;
                        // The runnable reads the search text, filters and category when it runs,
                        // not when it was posted.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Example: keystrokes at t=0 and t=500 set the deadline to 2000
                                // and then 2500; the first runnable runs at 2000, which is less
                                // than 2500, and skips; the second runs at 2500 and loads.
                                if (System.currentTimeMillis() >= lastSearchTime) {
                                    listingViewModel.loadEventsForSuccess(
                                            app.getCurrentAcademy().getId(),
                                            categoryId,
                                            3,
                                            sortingFilters.get(0).getValue(),
                                            sortingFilters.get(1).getKey(),
                                            0,
                                            searchField.getText().toString().trim(),
                                            sortingFilters.get(2).getValue(),
                                            sortingFilters.get(2).getKey(),
                                            0, 0
                                    );
                                }
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }

    /**
     * Callback for picker mode, receiving the tapped event.
     */
    public interface EventSelectListener {
        void onEventSelected(EventItem event);
    }
}
