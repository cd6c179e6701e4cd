package core.pelviria.events;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;
import androidx.lifecycle.v;

import b.b.a.c.a_2;

import java.util.List;

/**
 * Holds poll loading and stats filtering state; results follow the latest request through
 * switchMap-style chaining.
 */
public class EventPollsViewModel extends androidx.lifecycle.a_2
{

    private final p<PollRequest> pollRequest;
    private final p<Boolean> loading;
    private final p<PollFilter> filterRequest;
    private final p<Boolean> canSubmit;
    private p<String> searchText;
    private p<List<IdNamePair>> pollList;
    private LiveData<InstructorsResult> pollsResult;
    private LiveData<StatsResult> statsResult;

    public EventPollsViewModel(Application application)
    {
        super(application);
        pollRequest = new p<>();
        loading = new p<>();
        filterRequest = new p<>();
        canSubmit = new p<>();
        pollList = new p<>();
        searchText = new p<>();
        // Submit starts disabled until both search text and a poll list are present.
        canSubmit.l(false);
        loading.n(true);
        // Each new PollRequest starts a fresh instructors fetch; the mapping clears the loading
        // flag when a result arrives.
        pollsResult = v.b(pollRequest, new a_2<PollRequest, LiveData<InstructorsResult>>()
        {
            @Override
            public LiveData<InstructorsResult> apply(PollRequest request)
            {
                return v.a(ServerRequests.getInstructors(request.eventId, request.acadId, request.context), new a_2<InstructorsResult, InstructorsResult>()
                {
                    @Override
                    public InstructorsResult apply(InstructorsResult instructorsResult)
                    {
                        loading.l(false);
                        return instructorsResult;
                    }
                });
            }
        });
        // Stats follow filterRequest; unlike polls, this chain never clears loading, so loading
        // stays true after filterPolls.
        statsResult = v.b(filterRequest, new a_2<PollFilter, LiveData<StatsResult>>()
        {
            @Override
            public LiveData<StatsResult> apply(PollFilter request)
            {
                return v.a(ServerRequests.getStats(request.eventId, request.acadId, request.context, request.searchText, request.pollList), new a_2<StatsResult, StatsResult>()
                {
                    @Override
                    public StatsResult apply(StatsResult instructorsResult)
                    {
                        return instructorsResult;
                    }
                });
            }
        });

    }

    private void updateSubmitState()
    {
        // Submit needs non-empty search text and a non-empty poll list; either missing disables
        // it.
        if (searchText == null || searchText.e() == null || searchText.e().isEmpty() || pollList == null || pollList.e() == null || pollList.e().isEmpty())
        {
            canSubmit.n(false);
        } else
        {
            canSubmit.n(true);
        }
    }

    public LiveData<InstructorsResult> getPolls()
    {
        return pollsResult;
    }

    public p<Boolean> getCanSubmit()
    {
        return canSubmit;
    }

    public p<Boolean> isLoading()
    {
        return loading;
    }

    public void loadPolls(long eventId, int acadId, String context)
    {
        // Loading is set before the request so the flag is already true when the fetch begins.
        loading.l(true);
        pollRequest.n(new PollRequest(eventId, acadId, context));
    }

    public p<String> getSearchText()
    {
        return searchText;
    }

    public LiveData<StatsResult> getStats()
    {
        return statsResult;
    }

    /**
     * A null sequence throws here.
     */
    public void onSearchTextChanged(CharSequence s)
    {
        searchText.n(s.toString());
        Log.d("tag", "onTextChanged " + searchText.e());
        updateSubmitState();
    }

    public void filterPolls(long eventId, int acadId, String context)
    {
        loading.l(true);
        // Takes the current search text and poll list at call time; later edits don't change a
        // filter already sent.
        filterRequest.n(new PollFilter(eventId, acadId, context, searchText.e(), pollList.e()));
    }

    public void setPollList(List<IdNamePair> list)
    {
        pollList.n(list);
        updateSubmitState();
    }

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
