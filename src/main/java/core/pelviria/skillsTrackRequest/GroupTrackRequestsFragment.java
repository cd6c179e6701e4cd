/*
 * Shows the group tab: it loads grouped requests for an academy with LoadGroupRequestsTask, using
 * the filter's sort key and order, and displays them with a progress bar and an empty-state
 * message. All page data lives in a serializable GroupTrackRequestsState, which is saved across
 * recreation so loaded groups survive. onResume loads when that state holds no groups and
 * otherwise just redraws. The task reports back through the load-listener callbacks, and tapping a
 * group opens Activity_TrackRequestsList with a filter built from that group.
 */
package core.pelviria.skillsTrackRequest;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupTrackRequestsFragment extends TrackRequestsPageFragment
        implements RequestsLoadListener, GroupTrackRequestAdapter.GroupRowListener {
    private TextView emptyView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private GroupTrackRequestAdapter adapter;
    private GroupTrackRequestsState viewModel;

    /**
     * Hides the empty message while loading. The task gets this fragment as its listener and is
     * handed to the activity through addTask.
     */
    private void loadRequests() {
        emptyView.setVisibility(View.GONE);
        LoadGroupRequestsTask loadTask = new LoadGroupRequestsTask(this,
                viewModel.getFilter().sortKey, viewModel.getFilter().sortOrder, viewModel.getAcademyId());
        getPelviriaActivity().addTask(loadTask.execute(new String[0]));
    }

    private void setupRecycler(View v) {
        Context context = getContext();
        emptyView = (TextView) v.findViewById(ViewIds.empty_state_text_view);
        emptyView.setText(PelviriaUtils.translateText(context, "No requests to show"));
        progressBar = (ProgressBar) v.findViewById(ViewIds.progress_bar);
        recyclerView = (RecyclerView) v.findViewById(ViewIds.recycler_view);
        adapter = new GroupTrackRequestAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decor = new DividerItemDecoration(context, layoutManager.getOrientation());
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
        // Tints the divider drawable with the divider colour before it is used as the item
        // decoration.
        DrawableCompat.setTint(divider, ContextCompat.getColor(context, R.color.divider_color));
        decor.setDrawable(divider);
        recyclerView.addItemDecoration(decor);
    }


    /**
     * These argument keys are the ones onCreate reads back on first creation.
     */
    public static GroupTrackRequestsFragment newInstance(long academyId, boolean isAdmin, TrackRequestsFilter filter) {
        GroupTrackRequestsFragment fragment = new GroupTrackRequestsFragment();
        Bundle args = new Bundle();
        args.putLong("academyId", academyId);
        args.putBoolean("isAdmin", isAdmin);
        args.putSerializable("TrackRequestsFilter", filter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends the loading state and gives the adapter the same list object the state holds. The empty
     * message shows only when that list has zero groups.
     */
    private void refreshList() {
        progressBar.setVisibility(View.GONE);
        adapter.setGroups(viewModel.getRequests());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(viewModel.getRequests().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    void applyFilter(TrackRequestsFilter filter) {
        // The held groups are cleared before reloading because onRequestsLoaded appends. Without
        // the clear, groups would appear twice after a sort change.
        viewModel.setFilter(filter);
        viewModel.getRequests().clear();
        loadRequests();
    }

    @Override
    public void onGroupClicked(TrackRequestGroup group) {
        Context context = getContext();
        Intent intent = new Intent(context, Activity_TrackRequestsList.class);
        intent.putExtra("academyId", viewModel.getAcademyId());
        intent.putExtra("isAdmin", viewModel.isAdmin);
        // The filter always sorts ascending and carries the group's own sort key and query, so the
        // list screen shows only that group.
        intent.putExtra("TrackRequestsFilter", new TrackRequestsFilter(group.sortKey, "asc", group.query));
        context.startActivity(intent);
    }

    @Override
    public void onRequestsLoaded(String nextUrl, List<TrackRequestGroup> requests) {
        // A null list is treated as a failed load and shows the network error, leaving the held
        // groups as they were.
        if (requests == null) {
            PelviriaUtils.showNetworkError(getPelviriaActivity());
        } else {
            // Results are appended to the held list rather than replacing it.
            viewModel.getRequests().addAll(requests);
            refreshList();
        }
    }

    @Override
    public void onLoadStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        // On cancel, the fragment redraws with whatever it already holds, which also hides the
        // progress bar.
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation, the state is built from the arguments with an empty list. On
        // recreation, the saved state comes back together with any groups already loaded.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            viewModel = new GroupTrackRequestsState();
            viewModel.setFilter((TrackRequestsFilter) args.getSerializable("TrackRequestsFilter"));
            viewModel.setAcademyId(args.getLong("academyId"));
            viewModel.setAdmin(args.getBoolean("isAdmin"));
            viewModel.setRequests(new ArrayList<>());
        } else {
            viewModel = (GroupTrackRequestsState) savedInstanceState.getSerializable("viewModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_skill_track_request_list_view, container, false);
        setupRecycler(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list triggers a load. A load that returned no groups leaves the list empty, so
        // the next resume loads again.
        if (viewModel.getRequests().size() == 0) {
            loadRequests();
        } else {
            refreshList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("viewModel", viewModel);
    }

    /**
     * This state is written whole into the Bundle, so its group list and filter are serialized
     * along with it.
     */
    static class GroupTrackRequestsState implements Serializable {
        private long academyId;
        private List<TrackRequestGroup> requests;
        private TrackRequestsFilter filter;
        private boolean isAdmin;

        long getAcademyId() {
            return academyId;
        }

        List<TrackRequestGroup> getRequests() {
            return requests;
        }

        TrackRequestsFilter getFilter() {
            return filter;
        }

        void setAcademyId(long academyId) {
            this.academyId = academyId;
        }

        public void setAdmin(boolean admin) {
            isAdmin = admin;
        }

        void setRequests(List<TrackRequestGroup> requests) {
            this.requests = requests;
        }

        void setFilter(TrackRequestsFilter filter) {
            this.filter = filter;
        }
    }
}
