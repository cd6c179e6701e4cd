/*
 * Keeps screen state for poll instructors and statistics. loadPolls feeds pollRequest and
 * filterPolls feeds filterRequest; each goes through switchMap into a ServerRequests call whose
 * mapped result clears the shared loading flag. filterPolls also takes a snapshot of the current
 * search text and poll list. onSearchTextChanged and setPollList both recompute canSubmit, which
 * is true only when the text and the list are both non-empty. The switch-mapped results run only
 * while getInstructors or getStats has an active observer.
 */
package core.pelviria.events;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import androidx.arch.core.util.Function;

import java.util.List;

public class EventPollsViewModel extends androidx.lifecycle.AndroidViewModel
{

    /**
     * Each value set here replaces the previous ServerRequests source through switchMap, so an
     * answer to an older request is no longer delivered.
     */
    private final MutableLiveData<PollRequest> pollRequest;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<PollFilter> filterRequest;
    private final MutableLiveData<Boolean> canSubmit;
    private MutableLiveData<String> searchText;
    private MutableLiveData<List<IdNamePair>> pollList;
    private LiveData<InstructorsResult> pollsResult;
    private LiveData<StatsResult> statsResult;

    public EventPollsViewModel(Application application)
    {
        super(application);
        pollRequest = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        filterRequest = new MutableLiveData<>();
        canSubmit = new MutableLiveData<>();
        pollList = new MutableLiveData<>();
        searchText = new MutableLiveData<>();
        // canSubmit is posted, so it reads null until the main thread handles the post; loading is
        // set at once to true.
        canSubmit.postValue(false);
        loading.setValue(true);
        pollsResult = Transformations.switchMap(pollRequest, new Function<PollRequest, LiveData<InstructorsResult>>()
        {
            @Override
            public LiveData<InstructorsResult> apply(PollRequest request)
            {
                return Transformations.map(ServerRequests.getInstructors(request.eventId, request.acadId, request.context), new Function<InstructorsResult, InstructorsResult>()
                {
                    @Override
                    public InstructorsResult apply(InstructorsResult instructorsResult)
                    {
                        // This runs whenever the inner source emits, and it ends the loading state
                        // started by loadPolls.
                        loading.postValue(false);
                        return instructorsResult;
                    }
                });
            }
        });
        // Stats follow filterRequest; like polls, the mapping clears the loading flag when a
        // result arrives.
        statsResult = Transformations.switchMap(filterRequest, new Function<PollFilter, LiveData<StatsResult>>()
        {
            @Override
            public LiveData<StatsResult> apply(PollFilter request)
            {
                // The search text and poll list come from the PollFilter captured in filterPolls,
                // not from the current LiveData values.
                return Transformations.map(ServerRequests.getStats(request.eventId, request.acadId, request.context, request.searchText, request.pollList), new Function<StatsResult, StatsResult>()
                {
                    @Override
                    public StatsResult apply(StatsResult instructorsResult)
                    {
                        loading.postValue(false);
                        return instructorsResult;
                    }
                });
            }
        });

    }

    private void updateSubmitState()
    {
        // The null checks cover the state before either setter has run. For example, text "abc"
        // with an empty list gives false, and text "abc" with one pair gives true.
        if (searchText == null || searchText.getValue() == null || searchText.getValue().isEmpty() || pollList == null || pollList.getValue() == null || pollList.getValue().isEmpty())
        {
            // setValue must run on the main thread, so onSearchTextChanged and setPollList must be
            // called there.
            canSubmit.setValue(false);
        } else
        {
            canSubmit.setValue(true);
        }
    }

    public LiveData<InstructorsResult> getInstructors()
    {
        return pollsResult;
    }

    /**
     * Values written here from outside are overwritten by the next updateSubmitState.
     */
    public MutableLiveData<Boolean> getSendEnabled()
    {
        return canSubmit;
    }

    public MutableLiveData<Boolean> getLoading()
    {
        return loading;
    }

    public void loadPolls(long eventId, int acadId, String context)
    {
        // loading is posted and lands on a later main-thread pass, while the request is set
        // immediately and so must be made on the main thread.
        loading.postValue(true);
        pollRequest.setValue(new PollRequest(eventId, acadId, context));
    }

    /**
     * Returns the same search-text LiveData that onSearchTextChanged writes; writing to it
     * directly skips updateSubmitState.
     */
    public MutableLiveData<String> getMessage()
    {
        return searchText;
    }

    public LiveData<StatsResult> getStats()
    {
        return statsResult;
    }

    public void onSearchTextChanged(CharSequence s)
    {
        // s must not be null; toString stores a String copy of the current text.
        searchText.setValue(s.toString());
        Log.d("tag", "onTextChanged " + searchText.getValue());
        updateSubmitState();
    }

    public void filterPolls(long eventId, int acadId, String context)
    {
        loading.postValue(true);
        // The list is held by reference, so later changes to that same list object are visible
        // through the filter.
        filterRequest.setValue(new PollFilter(eventId, acadId, context, searchText.getValue(), pollList.getValue()));
    }

    public void setPollList(List<IdNamePair> list)
    {
        pollList.setValue(list);
        updateSubmitState();
    }

    /**
     * Immutable holder of request parameters. Every setValue emits, so repeating the same
     * arguments still starts a new request.
     */
    private class PollRequest
    {
        private final long eventId;
        private final int acadId;
        private final String context;

        PollRequest(long eventId, int acadId, String context)
        {
            this.eventId = eventId;
            this.acadId = acadId;
            this.context = context;
        }
    }

    /**
     * Immutable holder of filter parameters, built once per filterPolls call.
     */
    private class PollFilter
    {
        private final long eventId;
        private final int acadId;
        private final String context;
        private final String searchText;
        private final List<IdNamePair> pollList;

        public PollFilter(long eventId, int acadId, String context, String searchText, List<IdNamePair> pollList)
        {
            this.eventId = eventId;
            this.acadId = acadId;
            this.context = context;
            this.searchText = searchText;
            this.pollList = pollList;
        }
    }
}
