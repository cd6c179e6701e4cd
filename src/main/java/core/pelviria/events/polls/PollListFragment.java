/*
 * Loads and shows the polls of one event. onCreate reads ids from the arguments, onCreateView
 * finds the views, and onActivityCreated starts PollsFetchTask. That task fetches on a worker
 * thread, then on the main thread refills the shared polls list and creates or refreshes the
 * adapter. Tapping an openable poll copies it into a PollSession and starts Activity_Poll; an OK
 * result for request 101 reloads the list. pollStatusReceiver swaps in an updated poll by id, and
 * onDestroy unregisters it from LocalBroadcastManager.
 */
package core.pelviria.events.polls;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.polls.Activity_Poll;
import core.pelviria.polls.PollSession;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PollListFragment extends Fragment implements PollAdapter.PollClickListener
{
    private PollAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private int academyId;
    private int eventId;
    private String pollType;

    private String pollsUrl = PelviriaUtils.mobileBaseUrl + "mobile/polls.php";

    /**
     * This one list is shared by reference with the adapter, so refilling it in place and
     * notifying shows new data without building a new adapter.
     */
    private ArrayList<EventPoll> polls = new ArrayList<EventPoll>();
    private BroadcastReceiver pollStatusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Replaces only the first poll with a matching id; with no match the list stays as it
            // was, but the adapter is still notified, so adapter must already exist.
            EventPoll pollStatus = (EventPoll) intent.getSerializableExtra("pollStatus");

            for (int i = 0; i < polls.size(); i++)
            {
                if (pollStatus.getPollId() == polls.get(i).getPollId())
                {
                    polls.set(i, pollStatus);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    private class PollsFetchTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            // A null response signals a failed request and is handled in onPostExecute.
            String response = ApiClient.INSTANCE.get(getActivity(), strings[0], true);
            PelviriaUtils.logMessage(response);
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // The progress bar is hidden in every outcome, success or failure.
            loadingBar.setVisibility(View.GONE);
            try
            {
                if (s == null)
                {
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                }
                // Clearing comes after the null check, so a network failure keeps the previous
                // polls on screen.
                polls.clear();
                JSONObject json = new JSONObject(s);
                // Without a "data" key the list stays empty. A response like
                // {"data":[{...},{...}]} yields two polls, added in array order.
                if (json.has("data"))
                {
                    for (int i = 0; i < json.optJSONArray("data").length(); i++)
                    {
                        polls.add(EventPoll.fromJson(json.optJSONArray("data").optJSONObject(i)));
                    }
                }
                setupAdapter();

            } catch (Exception e)
            {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(getActivity());
            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }


    private void setupAdapter()
    {
        // The first load sets up the layout manager and the adapter; later loads, such as after
        // returning from Activity_Poll, only notify, because the adapter reads the same polls
        // list.
        if (recyclerView.getAdapter() == null)
        {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PollAdapter(recyclerView, polls, getActivity(), null, this);
            recyclerView.setAdapter(adapter);
            adapter.setup();
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPolls()
    {
        // Values are appended without URL encoding, so a null pollType becomes the text "null" in
        // the context parameter.
        new PollsFetchTask().execute(pollsUrl + "?action=getEventPolls&eventId=" + eventId + "&context=" + this.pollType + "&acadId=" + academyId);
    }

    private void openPoll(EventPoll poll)
    {
        // A poll opens if locked (canTakePoll) or initialized (canViewStats) is true. With both
        // false, only the message is shown.
        if (!poll.isLocked() && !poll.isInitialized())
        {
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe("This poll is not available"));
            return;
        }
        // Copies the fields into a plain PollSession sent as the "poll" extra; autoAdvance is not
        // among the copied fields.
        PollSession session = new PollSession();
        session.setName(poll.getName());
        session.setPollId(poll.getPollId());
        session.setDescription(poll.getDescription());
        session.setFilterType(poll.getFilterType());
        session.setCanViewStats(poll.isCanViewStats());
        session.setInitialized(poll.isInitialized());
        session.setLocked(poll.isLocked());
        Intent intent = new Intent(getActivity(), Activity_Poll.class);
        intent.putExtra("poll", session);
        // Request code 101 must match the check in onActivityResult for the list to reload.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onPollClicked(EventPoll poll)
    {
        openPoll(poll);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Polls are fetched every time the host activity is created, including after recreation.
        loadPolls();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101)
            loadPolls();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Missing arguments default to -1 here, while Activity_EventPolls always supplies all
            // three keys.
            academyId = getArguments().getInt("acadId", -1);
            eventId = getArguments().getInt("event_id", -1);
            pollType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_standalone_polls, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_polls);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        return rootView;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pollStatusReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", academyId);
        outState.putInt("event_id", eventId);
        outState.putString("type", pollType);
    }
}
