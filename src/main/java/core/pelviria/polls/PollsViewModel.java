/*
 * Holds three request triggers whose switchMaps reload repository data each time a new request is
 * set. The stats load for the poll page and the dropdown load for the filter are merged in
 * combinedResult, which publishes a non-null PollCombinedResult only after both sources have
 * emitted since the last loadPolls call. Until then it publishes null. loadPolls resets the two
 * freshness flags, raises the loading flag and fires both requests. The loading flag drops again
 * once a combined value is built. loadDetails drives searchResults on its own, outside the
 * combined result and the loading flag.
 */
package core.pelviria.polls;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

public class PollsViewModel extends AndroidViewModel {

    /**
     * Setting a request makes the matching switchMap drop the previous repository LiveData and
     * follow a fresh load, so only the latest request's data reaches observers.
     */
    private final MutableLiveData<PollRequest> pollRequest = new MutableLiveData<>();
    private final MutableLiveData<FilterRequest> filterRequest = new MutableLiveData<>();
    /**
     * Initial instance is replaced in the constructor by the switchMap driven by detailRequest.
     */
    private LiveData<PollResults> searchResults = new MutableLiveData<>();
    private final MutableLiveData<PollRequest> detailRequest = new MutableLiveData<>();
    private final MediatorLiveData<PollCombinedResult> combinedResult = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private boolean isManaged;
    /**
     * Both flags are cleared by loadPolls and set by each source's first emission after it, so
     * data from an earlier load alone never completes a combined result.
     */
    private boolean mainFresh;
    private boolean detailFresh;

    public PollsViewModel(Application application) {
        super(application);

        // The identity map r -> r passes the repository value through unchanged.
        mainResults = Transformations.switchMap(pollRequest, request ->
                Transformations.map(
                        PollRepository.loadStats(
                                request.pollId,
                                request.page,
                                request.pageSize
                        ),
                        r -> r
                )
        );

        // Uses the same loadStats call as mainResults but is keyed on detailRequest.
        searchResults = Transformations.switchMap(detailRequest, request ->
                Transformations.map(
                        PollRepository.loadStats(
                                request.pollId,
                                request.page,
                                request.pageSize
                        ),
                        r -> r
                )
        );

        detailResults = Transformations.switchMap(filterRequest, request ->
                Transformations.map(
                        PollRepository.loadDropdowns(
                                request.pollId,
                                request.type,
                                request.query,
                                request.sortOrder,
                                request.page,
                                request.pageSize,
                                request.status,
                                request.isActive
                        ),
                        r -> r
                )
        );

        // Re-publish the combined result whenever either source changes; it stays null until both have a value from the current load.
        combinedResult.addSource(mainResults, results -> {
            mainFresh = true;
            // Example: after loadPolls, the dropdowns arrive first, so detailFresh is true and
            // mainFresh false, and null is posted. When the stats then arrive, both flags are
            // true, a result is built, and loading becomes false.
            PollCombinedResult combined = detailFresh ? buildResult(detailResults, mainResults, isManaged) : null;

            if (combined != null) {
                loading.postValue(false);
            }

            combinedResult.postValue(combined);
        });

        combinedResult.addSource(detailResults, dropdowns -> {
            detailFresh = true;
            PollCombinedResult combined = mainFresh ? buildResult(detailResults, mainResults, isManaged) : null;

            if (combined != null) {
                loading.postValue(false);
            }

            combinedResult.postValue(combined);
        });
    }

    /**
     * Returns null while either source still holds null, so a source that emits null keeps the
     * combined value null even when both flags are set.
     */
    private PollCombinedResult buildResult(LiveData<PollDropdowns> dropdowns,
                                           LiveData<PollResults> results,
                                           boolean isManaged) {

        if (dropdowns.getValue() == null || results.getValue() == null) return null;

        return new PollCombinedResult(
                dropdowns.getValue(),
                results.getValue()
        );
    }

    private LiveData<PollResults> mainResults;
    private LiveData<PollDropdowns> detailResults;

    private class FilterRequest {
        private final long pollId;
        private final int type;
        private final String query;
        private final int sortOrder;
        private final int page;
        private final int pageSize;
        private final int status;
        private final boolean isActive;

        public FilterRequest(long pollId, int type, String query, int sortOrder, int page, int pageSize, int status, boolean isActive) {
            this.pollId = pollId;
            this.type = type;
            this.query = query;
            this.sortOrder = sortOrder;
            this.page = page;
            this.pageSize = pageSize;
            this.status = status;
            this.isActive = isActive;
        }
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MediatorLiveData<PollCombinedResult> getCombinedResult() {
        return combinedResult;
    }

    private class PollRequest {
        private final long pollId;
        private final int page;
        private final int pageSize;

        public PollRequest(long pollId, int page, int pageSize) {
            this.pollId = pollId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }

    public void loadPolls(long pollId,
                          int type,
                          String query,
                          int sortOrder,
                          int page,
                          int pageSize,
                          int status,
                          boolean isActive,
                          int pollPage,
                          boolean isManaged
    ) {
        // postValue delivers later on the main thread, while the setValue calls below deliver at
        // once, so observers may see the new requests before loading turns true.
        loading.postValue(true);
        // Flags are reset before the requests are set, so emissions belonging to this load are the
        // ones counted.
        mainFresh = false;
        detailFresh = false;
        // setValue must run on the main thread, so loadPolls and loadDetails have to be called
        // from it.
        filterRequest.setValue(new FilterRequest(pollId, type, query, sortOrder, page, pageSize, status, isActive));
        this.isManaged = isManaged;
        pollRequest.setValue(new PollRequest(pollId, pollPage, pageSize));
    }

    public LiveData<PollResults> getSearchResults() {
        return searchResults;
    }

    /**
     * The arguments come in as pageSize, page and are reordered into PollRequest's (pollId, page,
     * pageSize).
     */
    public void loadDetails(long pollId, int pageSize, int page) {
        detailRequest.setValue(new PollRequest(pollId, page, pageSize));
    }
}
