/*
 * Loads paged event lists and publishes them, with loading and empty-state flags, through
 * LiveData. requestEvents turns each call into an EventQuery. Page 0 goes through firstPageQuery,
 * whose mapped source resets the flags and then either reports no events without fetching, or
 * clears the list and forwards the query to nextPageQuery. Later pages go straight to
 * nextPageQuery, where a switchMap fetches from EventRepository and its observer posts the events
 * to eventList. The hasMore and requesting flags decide which calls go through. Both chains are
 * MediatorLiveData sources, so they run only while getEventList() has an active observer.
 */
package core.pelviria.eventlist;

import android.app.Application;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Set from each response's isNonEmpty. Once false, page requests above 0 are ignored until a
     * page 0 request sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True from a page request above 0 until its result reaches the eventList observer; while
     * true, every requestEvents call is ignored, page 0 included.
     */
    private boolean requesting = false;

    private final MutableLiveData<Boolean> initialLoading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> moreLoading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noEvents = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadError = new MutableLiveData<>();

    private final MediatorLiveData<List<Event>> eventList = new MediatorLiveData<>();

    private final MutableLiveData<EventViewModel.EventQuery> firstPageQuery = new MutableLiveData<>();
    private final MutableLiveData<EventViewModel.EventQuery> nextPageQuery = new MutableLiveData<>();

    private LiveData<Pair<EventViewModel.EventQuery, List<Event>>> eventDetailSource =
            Transformations.map(firstPageQuery, new Function<EventViewModel.EventQuery, Pair<EventViewModel.EventQuery, List<Event>>>() {
                @Override
                public Pair<EventViewModel.EventQuery, List<Event>> apply(EventViewModel.EventQuery query) {
                    initialLoading.postValue(true);
                    moreLoading.postValue(false);
                    noEvents.postValue(false);
                    List<Event> eventDetails = new ArrayList<>();
                    return new Pair<>(query, eventDetails);
                }
            });

    private LiveData<List<Event>> eventListSource = Transformations.switchMap(nextPageQuery, new Function<EventViewModel.EventQuery, LiveData<List<Event>>>() {
        @Override
        public LiveData<List<Event>> apply(EventViewModel.EventQuery input) {
            long startTime = input.startTime;
            int page = input.page;
            int pageSize = input.pageSize;
            // The int passed to requestEvents as sortBy is stored as sortOrder and read back here
            // as sortTo. The String passed as sortOrder is stored as category and read back as
            // sortBy before both go to fetchEvents.
            int sortTo = input.sortOrder;
            String sortBy = input.category;
            String search = input.searchText;
            int status = input.filterType;
            HashMap<String, String> filters = input.filters;

            // Page 0 shows the initial spinner and any later page shows the load-more spinner; for
            // example, page 2 posts initialLoading false and moreLoading true.
            initialLoading.postValue(page == 0);
            moreLoading.postValue(page > 0);
            noEvents.postValue(false);

            LiveData<EventsResponse> eventsLiveData = EventRepository.fetchEvents(page, search, sortTo, pageSize, status, sortBy, filters);
            return Transformations.map(eventsLiveData, new Function<EventsResponse, List<Event>>() {
                @Override
                public List<Event> apply(EventsResponse eventResponse) {
                    // Check if response was unsuccessful
                    if (eventResponse == null) {
                        loadError.postValue(true);
                        return new ArrayList<>();
                    }

                    // For example, a response whose isNonEmpty is false sets hasMore to false,
                    // which blocks the next page request.
                    hasMore = eventResponse.isNonEmpty();

                    return eventResponse.getEvents();
                }
            });
        }
    });

    public EventViewModel(Application application) {
        super(application);

        eventList.addSource(eventDetailSource, new Observer<Pair<EventViewModel.EventQuery, List<Event>>>() {
            @Override
            public void onChanged(Pair<EventViewModel.EventQuery, List<Event>> eventQueryListPair) {
                initialLoading.postValue(false);
                moreLoading.postValue(false);
                noEvents.postValue(false);

                if (eventQueryListPair == null) {
                    return;
                }

                EventQuery query = eventQueryListPair.first;
                List<Event> events = eventQueryListPair.second;
                // TextUtils.isEmpty treats null as empty. An upcoming-only query with no search
                // text shows the empty state and stops here, so eventList keeps its old value and
                // nothing is fetched.
                if (query.upcomingOnly && TextUtils.isEmpty(query.searchText)) {
                    noEvents.postValue(true);
                    return;
                }

                // Posting an empty list first keeps old results off screen while page 0 loads.
                eventList.postValue(events);
                // Page 0 reaches the fetching switchMap here without setting requesting, so only
                // later pages hold that lock.
                nextPageQuery.postValue(query);
            }
        });

        eventList.addSource(eventListSource, new Observer<List<Event>>() {
            @Override
            public void onChanged(List<Event> allEvents) {
                // The list from the latest response is posted as received. Because switchMap
                // follows only the newest query, a response for an older query is not delivered
                // once a newer query is set.
                eventList.postValue(allEvents);

                requesting = false;

                initialLoading.postValue(false);
                moreLoading.postValue(false);

                // Only a first-page result decides the empty state; an empty later page leaves
                // noEvents false.
                if (nextPageQuery.getValue() != null && nextPageQuery.getValue().page == 0) {
                    noEvents.postValue(allEvents.isEmpty());
                }
            }
        });

    }

    public MutableLiveData<Boolean> getNoEvents() {
        return noEvents;
    }

    public MutableLiveData<Boolean> getLoadError() {
        return loadError;
    }

    public LiveData<List<Event>> getEventList() {
        return eventList;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void requestEvents(long startTime, boolean upcomingOnly, int page, String searchText, int sortBy, int pageSize, int status, String sortOrder, HashMap<String, String> filters) {
        if (page == 0) {
            hasMore = true;
        }

        // Only request data if it has not reached end of data
        if (!requesting && hasMore) {
            if (page == 0) {
                firstPageQuery.setValue(new EventViewModel.EventQuery(startTime, upcomingOnly, page, searchText, sortBy, pageSize, status, sortOrder, filters));
            } else {
                // Block further page requests until this one has been delivered
                requesting = true;
                nextPageQuery.setValue(new EventViewModel.EventQuery(startTime, upcomingOnly, page, searchText, sortBy, pageSize, status, sortOrder, filters));
            }
        }
    }

    public MutableLiveData<Boolean> getInitialLoading() {
        return initialLoading;
    }

    public LiveData<Boolean> getMoreLoading() {
        return moreLoading;
    }

    public void resetLoading() {
        initialLoading.setValue(false);
        moreLoading.setValue(false);
        noEvents.setValue(false);
    }

    /**
     * Snapshot of one request's parameters. The filters map is held by reference, so later changes
     * the caller makes to it are visible through this query.
     */
    private class EventQuery {

        final long startTime;
        final boolean upcomingOnly;
        final int page;
        final String searchText;
        final int sortOrder;
        final int pageSize;
        final int filterType;
        final String category;
        final HashMap<String, String> filters;

        EventQuery(long startTime, boolean upcomingOnly, int page, String searchText, int sortOrder, int pageSize, int filterType, String category, HashMap<String, String> filters) {
            this.startTime = startTime;
            this.upcomingOnly = upcomingOnly;
            this.page = page;
            this.searchText = searchText;
            this.sortOrder = sortOrder;
            this.pageSize = pageSize;
            this.filterType = filterType;
            this.category = category;
            this.filters = filters;
        }
    }

}
