/*
 * Shows a paged, endless list of assessment requests for one academy. onCreateView reads the
 * arguments that newInstance stored, wires the adapter to the shared requests list and loads the
 * first page. A LoadTask fetches each page on a background thread; showPage appends it and tells
 * the adapter whether more may follow. The adapter's scroll callback (onLoadMore) asks for the
 * next page at an offset equal to the rows already held. applyFilter restarts from offset 0. At
 * most one LoadTask runs at a time, because each load cancels the previous one.
 */
package core.pelviria.skillsTrackRequest;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.skillsManualAssessment.Activity_ManualAssessmentList;
import core.pelviria.skillsManualAssessment.AssessmentViewModel;
import core.pelviria.skillsManualAssessment.SkillsRequest;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The assessment requests, one row per member, paged and sorted by the filter; "individual" lists
 * all of them, "group" those of the group the filter's query names. Editing a request opens the
 * member's assessments for it.
 */
public class TrackRequestsListFragment extends TrackRequestsPageFragment implements UserTrackRequestAdapter.UserRowListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * The same list object is handed to the adapter, so rows are added here and the adapter is
     * only told to redraw.
     */
    private final List<TrackRequest> requests = new ArrayList<>();
    private UserTrackRequestAdapter adapter;
    private TextView emptyView;
    private ProgressBar progressBar;
    private TrackRequestsFilter filter;
    private long academyId;
    private String mode;
    private LoadTask loadTask;

    /**
     * Stores everything in arguments so the fragment can be rebuilt by the system with the same
     * academy, filter and mode.
     */
    public static TrackRequestsListFragment newInstance(long academyId, boolean isAdmin, TrackRequestsFilter filter, String mode) {
        TrackRequestsListFragment fragment = new TrackRequestsListFragment();
        Bundle args = new Bundle();
        args.putLong("academyId", academyId);
        args.putBoolean("isAdmin", isAdmin);
        args.putSerializable("TrackRequestsFilter", filter);
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter read here is replaced by applyFilter later, so a rebuilt view goes back to
        // the filter it was created with.
        Bundle args = getArguments();
        academyId = args.getLong("academyId");
        filter = (TrackRequestsFilter) args.getSerializable("TrackRequestsFilter");
        mode = args.getString("mode");
        View v = inflater.inflate(R.layout.fragment_skill_track_request_list_view, container, false);
        emptyView = v.findViewById(ViewIds.empty_state_text_view);
        emptyView.setText(PelviriaUtils.translateText(getContext(), "No requests to show"));
        progressBar = v.findViewById(ViewIds.progress_bar);
        RecyclerView recyclerView = v.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new UserTrackRequestAdapter(recyclerView, requests, this, this);
        recyclerView.setAdapter(adapter);
        // The list field outlives a destroyed view, so it is emptied before reloading from offset
        // 0 to avoid doubled rows.
        requests.clear();
        load(0);
        return v;
    }

    @Override
    void applyFilter(TrackRequestsFilter filter) {
        this.filter = filter;
        requests.clear();
        adapter.notifyDataSetChanged();
        load(0);
    }

    @Override
    public void onLoadMore() {
        // The offset is the count already shown, e.g. 20 rows held asks the server for rows from
        // 20 on.
        load(requests.size());
    }

    private void load(int offset) {
        // Cancelling keeps a slower, older page from being appended, since a cancelled AsyncTask
        // never reaches onPostExecute.
        if (loadTask != null) loadTask.cancel(true);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadTask = new LoadTask(offset);
        loadTask.execute();
    }

    /**
     * Runs on the main thread with a page from LoadTask; null means the request or its parsing
     * failed.
     */
    private void showPage(List<TrackRequest> page) {
        progressBar.setVisibility(View.GONE);
        if (page == null) {
            PelviriaUtils.showNetworkError(getActivity());
            return;
        }
        requests.addAll(page);
        // An empty page marks the end, so the adapter stops asking for more; any other page lets
        // it ask again.
        if (page.isEmpty()) adapter.setNoMoreItems();
        else adapter.setLoaded();
        adapter.notifyDataSetChanged();
        // The empty message shows only when nothing at all has been loaded, not when a later page
        // is empty.
        emptyView.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserEditClicked(TrackRequest request) {
        TrainingRecord user = new TrainingRecord();
        user.setId(request.getUserId());
        user.setName(request.getFirstName() + " " + request.getLastName());
        // The avatar URL is carried in the comment field, as the assessment screens read it.
        user.setComment(request.getImageUrl());
        AssessmentViewModel viewModel = new AssessmentViewModel();
        viewModel.setUser(user);
        viewModel.setRequest(SkillsRequest.fromTrackRequest(request));
        Intent intent = new Intent(getActivity(), Activity_ManualAssessmentList.class);
        intent.putExtra("viewModel", viewModel);
        startActivity(intent);
    }

    /**
     * The inner class reads academyId, mode and filter when it runs, so it uses the values current
     * at that moment.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<TrackRequest>> {
        private final int offset;

        LoadTask(int offset) {
            this.offset = offset;
        }

        @Override
        protected List<TrackRequest> doInBackground(Void... voids) {
            String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=getTrackRequests&acadId=" + academyId
                    + "&mode=" + mode + "&sort=" + filter.sortKey + "&order=" + filter.sortOrder + "&query=" + Uri.encode(filter.query) + "&offset=" + offset;
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            try {
                // A response without "requests" throws here and is reported as a null page, which
                // shows the network error.
                JSONArray array = new JSONObject(response).getJSONArray("requests");
                List<TrackRequest> page = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    page.add(TrackRequest.fromJson(array.getJSONObject(i)));
                return page;
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<TrackRequest> page) {
            // The fragment may have been detached while the request ran; then its views and
            // activity are gone and the page is dropped.
            if (isAdded()) showPage(page);
        }
    }
}
