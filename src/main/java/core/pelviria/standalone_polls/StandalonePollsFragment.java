/*
 * Lists either a group's polls or standalone polls. Pages are fetched from polls.php on an
 * AsyncTask, and each page is appended to one shared list that PollsAdapter displays. The first
 * load starts in onActivityCreated, after onCreateView has found the views. The adapter's
 * load-more callback fetches further pages using the offset the server last returned. A tapped
 * poll opens Activity_Poll if it is enabled or its stats are, and a local broadcast carrying an
 * updated Poll replaces the matching entry in place.
 */
package core.pelviria.standalone_polls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.course_card.Poll;
import core.pelviria.polls.Activity_Poll;
import core.pelviria.polls.PollSession;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class StandalonePollsFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener, PollsAdapter.PollClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Button emptyButton;
    private PollsAdapter adapter;

    /**
     * -1, the default when the argument is missing, selects the standalone action. Without any
     * arguments both ids stay 0, so the group action is used with groupId 0.
     */
    private int groupId;
    private int acadId;
    /**
     * Set from the last response; while false, load-more requests are not sent.
     */
    private boolean hasMore;

    private String pollsUrl = PelviriaUtils.mobileBaseUrl + "mobile/polls.php";

    /**
     * Grows page by page across responses and is never cleared here.
     */
    private ArrayList<Poll> polls = new ArrayList<>();
    /**
     * Stays empty in this fragment and is sent as the search parameter.
     */
    private String searchText = "";

    /**
     * Start of the next page, taken from the server's sqlOffset; 0 for the first request.
     */
    private int offset = 0;


    public StandalonePollsFragment() {
        // Required empty public constructor
    }

    /**
     * For example, groupId 5, acadId 2 and offset 0 give
     * "polls.php?action=getGroupPolls&groupId=5&acadId=2&search=&offset=0". A groupId of -1 gives
     * "?action=getStandAlonePolls2&acadId=2&search=&offset=0".
     */
    private void loadPolls() {
        new PollsLoadTask().execute(pollsUrl + (groupId != -1 ? "?action=getGroupPolls&groupId="+groupId : "?action=getStandAlonePolls2") + "&acadId=" + acadId + "&search=" + searchText + "&offset=" + offset);
    }

    /**
     * Copies the poll into a PollSession through the setter pairs below and starts Activity_Poll
     * with isStandalone true. Any change to either class's fields must keep this mapping in step.
     */
    private void openPoll(Poll poll) {

        PollSession pollSession = new PollSession();
        pollSession.setName(poll.getTitle());
        pollSession.setPollId(poll.getId());
        pollSession.setDescription(poll.getDescription3());
        pollSession.setFilterType(poll.getStepNumber());
        pollSession.setCanViewStats(poll.isLocked());
        pollSession.setInitialized(poll.isViewStatsEnabled());
        pollSession.setLocked(poll.isPollEnabled());

        Intent intent = new Intent(getActivity(), Activity_Poll.class);
        intent.putExtra("poll", pollSession);
        intent.putExtra("isStandalone", true);
        getActivity().startActivity(intent);
    }

    /**
     * On the first page this creates the layout manager and an adapter over the shared list; on
     * later pages it only notifies the existing adapter. It then switches between the list and the
     * empty button.
     */
    private void showPolls() {

        if (recyclerView.getAdapter() == null) {

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager((getActivity()));
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PollsAdapter(recyclerView, polls, getActivity(), this, this);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

        // polls is created with the field, so in practice only the empty check matters. INVISIBLE
        // keeps the hidden view's space in the layout.
        if (polls == null || polls.isEmpty()) {
            emptyButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyButton.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Tells the adapter that no further pages exist.
        if (!hasMore) {
            adapter.setNoMoreItems();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_standalone_polls, container,false);

        EditText searchView = (EditText) view.findViewById(ViewIds.search);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_polls);
        progressBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        emptyButton = (Button) view.findViewById(ViewIds.empty_state_button);
        emptyButton.setText(PelviriaUtils.translateText(getContext(), "No Polls available"));

        return view;
    }

    /**
     * A poll opens only when it is enabled or its stats can be viewed; otherwise the user gets a
     * message.
     */
    @Override
    public void onPollClicked(Poll poll) {
        if (poll.isPollEnabled() || poll.isViewStatsEnabled()) {
            openPoll(poll);
        } else {
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe("This poll is not available"));
        }
    }

    /**
     * Builds the same URL as loadPolls, using the offset returned by the previous page.
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            new PollsLoadTask().execute(pollsUrl + (groupId != -1 ? "?action=getGroupPolls&groupId="+groupId : "?action=getStandAlonePolls2") + "&acadId=" + acadId + "&search=" + searchText + "&offset=" + offset);
        }else{
            adapter.setNoMoreItems();
        }
    }

    /**
     * Fetches one page off the main thread; onPostExecute parses it and updates the list on the
     * main thread.
     */
    private class PollsLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String data = ApiClient.INSTANCE.get(getActivity(), params[0], true);
            PelviriaUtils.logMessage(data);
            return data;
        }

        @Override
        protected void onPostExecute(String s) {

            // The loading bar is hidden whatever the outcome.
            progressBar.setVisibility(View.GONE);

            try {

                // A null response is reported as a network error, and neither the list nor the
                // adapter's loading state is touched.
                if (s == null) {
                    PelviriaUtils.showNetworkError(getActivity());
                } else {

                    JSONObject response = new JSONObject(s);
                    if (response.has("data")) {
                        // Each entry in "data" is parsed and appended after the previous pages'
                        // polls.
                        for (int i = 0; i < response.optJSONArray("data").length(); i++) {
                            polls.add(Poll.fromJson(response.optJSONArray("data").optJSONObject(i)));
                        }
                    }

                    // A missing "hasMore" counts as false, which ends paging.
                    hasMore = response.has("hasMore") && response.optBoolean("hasMore", false);
                    // A missing sqlOffset or a value of -1 becomes 0. For example, sqlOffset 20
                    // makes the next request use offset=20.
                    offset = response.has("sqlOffset") && response.optInt("sqlOffset") != -1 ? response.optInt("sqlOffset") : 0;

                    // On the first page the adapter is still null, because showPolls creates it.
                    if (adapter != null) {
                        adapter.setLoaded();
                    }

                    showPolls();

                }

            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(getActivity());
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * The views exist by this point, so the first load can update them. The receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadPolls();

        IntentFilter filter = new IntentFilter();
        filter.addAction("update-standalone-poll");
        filter.addAction("update-group-poll");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pollStatusReceiver, filter);

    }

    /**
     * Falls back to -1 for either id missing from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            acadId = getArguments().getInt("acadId", -1);
            groupId = getArguments().getInt("groupId", -1);
        }

    }

    /**
     * Unregisters the receiver that was registered in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pollStatusReceiver);
    }

    /**
     * The ids are saved here, but onCreate reads them only from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", acadId);
        outState.putInt("groupId", groupId);
    }

    /**
     * Both actions are handled the same way. The "pollStatus" extra must hold a Poll, which
     * replaces the first listed poll with the same id. If no id matches, the list is unchanged
     * apart from the refresh.
     */
    private BroadcastReceiver pollStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Poll poll = (Poll) intent.getSerializableExtra("pollStatus");

            for (int i = 0; i < polls.size(); i++) {
                if (poll.getId() == polls.get(i).getId()) {
                    polls.set(i, poll);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

}
