/*
 * Shows a paged, searchable and filterable list of groups. Startup runs in a fixed order:
 * onActivityCreated starts EventsLoadTask, then onFiltersLoaded parses the filter groups and
 * preset values. Only after that does loadGroups run GroupsListTask, which receives this fragment
 * as its view, and onPendingRefreshed and onPendingLoaded take in the returned groups. The groups
 * list, offset and presetValues are shared by the search watcher, the filter dialog, the content
 * library selection and five local broadcast receivers, and each of these edits the list and
 * adapter or resets them. Four receivers live from onCreateView to onDestroyView, while
 * updateGroupReceiver lives from onAttach to onDetach.
 */
package core.pelviria.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Fragment that shows the Groups List for the user
 *
 */
public class GroupsListFragment extends LibraryBaseFragment implements PendingRequestsView, LoadMoreListView.OnLoadMoreListener,
        GroupListAdapter.OnGroupClickListener, SortingFilteringDialog.DialogListener, FilterCallback {

    private ProgressBar loadingBar;
    private Button noGroupsButton;
    private RecyclerView groupsRecycler;
    private GroupListAdapter groupsAdapter;
    /**
     * Number of groups already loaded, passed to GroupsListTask as the start of the next page. It
     * is set back to zero before every full reload and restored from saved state in onCreate.
     */
    private int offset;
    private EditText searchField;
    private String searchText = "";
    private Handler handler;
    private FloatingActionButton createGroupButton;
    /**
     * Becomes false after an empty or failed page. onLoadMore then turns load-more off in the
     * adapter instead of loading.
     */
    private boolean hasMore;
    /**
     * The one list the adapter is fed from. Receivers and load callbacks change it in place and
     * then pass it back through setGroups.
     */
    private ArrayList<GroupInfo> groups = new ArrayList<>();
    private int academyId;
    private LinearLayout filterSortContainer;
    private RecyclerView filtersRecycler;
    /**
     * Stays null until onFiltersLoaded parses the filter response or onCreateView restores it.
     * loadGroups reads its params, so callers that can run earlier check it first.
     */
    private GoalFilterParams presetValues;
    private ArrayList<FilterGroup> filterSortList = new ArrayList<>();
    private ArrayList<FilterOption> filterItems;
    private SelectedFilterAdapter filtersAdapter;
    private ImageView sortingToggle;
    /**
     * Category chosen in the content library. buildFilters shows it as the first chip when it has
     * a name and a nonzero id.
     */
    private Category contentLibraryFilter;
    /**
     * Read from the arguments. When true, onFiltersLoaded forces the type_id filter to 1 before
     * the first load.
     */
    private boolean openMyGroups = false;

    /**
     * Receiver that adds a newly created group to the top of the list
     */
    private BroadcastReceiver newGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GroupInfo group = (GroupInfo) intent.getSerializableExtra("newGroup");
            groups.add(0, group);
            groupsAdapter.setGroups(groups);
            // The list may have been empty with the placeholder showing, so both views are
            // switched.
            noGroupsButton.setVisibility(View.GONE);
            groupsRecycler.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Passes a group's id and new size to the adapter. Integer.MIN_VALUE marks a broadcast with no
     * groupId extra, and a null adapter means the view is not built yet; either case is ignored.
     */
    private BroadcastReceiver memberNumberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int groupId = intent.getIntExtra("groupId", Integer.MIN_VALUE);
            int size = intent.getIntExtra("size", 0);
            if (groupsAdapter != null && groupId != Integer.MIN_VALUE)
                groupsAdapter.updateGroupPrivacy(groupId, size);
        }
    };

    /**
     * Receiver that removes a deleted group from the list
     */
    private BroadcastReceiver deleteGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id defaults to 0. The loop returns at the first match, so at most one
            // group is removed.
            int groupId = intent.getIntExtra("groupId", 0);
            for (int i=0; i<groups.size(); i++) {
                if (groups.get(i).getData().getId() == groupId) {
                    groups.remove(i);
                    groupsAdapter.setGroups(groups);
                    // Removing the last group swaps the recycler for the no-groups placeholder.
                    if (groups.size() == 0) {
                        noGroupsButton.setVisibility(View.VISIBLE);
                        groupsRecycler.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        }
    };

    /**
     * Receiver that reloads the groups list from the start
     */
    private BroadcastReceiver updateGroupsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before filters load there are no params to send, and onFiltersLoaded performs the
            // first load itself.
            if (presetValues == null)
                return;
            offset = 0;
            resetGroupList();
            loadGroups();
        }
    };

    /**
     * Receiver that updates or deletes the group from the groups' list
     */
    private BroadcastReceiver updateGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is registered for updateGroup and deleteGroup in onAttach, so any
            // action other than updateGroup is handled as a delete.
            if (intent.getAction().equals("updateGroup")) {
                int groupId;
                GroupDataParser group = (GroupDataParser) intent.getSerializableExtra("groupData");
                if (group != null) {
                    groupId = group.getId();
                    // Every group with a matching id gets the new data, not only the first one.
                    for (GroupInfo gr : groups) {
                        if (gr.getData().getId() == groupId)
                            gr.setData(group);
                    }
                    groupsAdapter.setGroups(groups);
                }
            } else {
                // Here -1 marks a missing id. removeGroup also changes nothing when the id is no
                // longer listed, as happens when deleteGroupReceiver has already removed it for
                // the same deleteGroup broadcast.
                int groupId = intent.getIntExtra("groupId", -1);
                if (groupId != -1) {
                    removeGroup(groupId);
                }
            }
        }
    };

    /**
     * Add a TextWatcher on the Search field that reloads the groups 2 seconds after the user
     * stops typing, when the text is longer than 3 letters or cleared
     */
    private void addSearchWatcher() {

        // onResume calls this each time it runs, so watchers accumulate. They all read the current
        // handler field, and each one clears the queue before posting, so one keystroke still
        // leaves a single pending reload.
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the pending reload, so only the last edit within 2 seconds
                // triggers a load. For example, typing abcde quickly reloads once, 2 seconds after
                // the final letter. Lengths 1 to 3 cancel a pending reload but schedule none, so
                // deleting abcd down to abc loads nothing.
                handler.removeCallbacksAndMessages(null);

                // The length test uses the untrimmed text while searchText is trimmed. Five spaces
                // therefore pass the test and search with an empty string.
                if (editable.length() > 3 || editable.length() == 0) {

                    searchText = editable.toString().trim();

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            offset = 0;
                            resetGroupList();
                            loadGroups();
                        }
                    }, 2000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

        });
    }

    /**
     * Clears the groups list and shows the loading bar
     */
    private void resetGroupList() {
        // Callers pair this with offset = 0 and a following loadGroups, so a full reload always
        // starts from an empty list with the loader visible.
        groups.clear();
        groupsAdapter.setGroups(groups);
        groupsAdapter.resetLoadMore();
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Run the async task that loads the user's groups
     * starting at the current offset, so it will load the groups in "pages"
     */
    private void loadGroups() {
        // Requires presetValues to be non-null. The task receives the current offset, search text,
        // library category id and filter params, so all of these must be set before the call.
        refreshFilterList();
        noGroupsButton.setVisibility(View.GONE);
        new GroupsListTask(getActivity(), this, academyId, offset, getLibraryCategoryId(), searchText, presetValues.getParams()).execute();
    }

    /**
     * Creates an instance of this fragment
     *
     * @param academyId Academy Id where the fragment will be called from
     * @return {@link GroupsListFragment} instance
     */
    public static GroupsListFragment newInstance(int academyId, boolean openMyGroups) {
        GroupsListFragment fragment = new GroupsListFragment();

        Bundle args = new Bundle();
        args.putInt("academyId", academyId);
        args.putBoolean("openMyGroups", openMyGroups);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Remove a group from the list by group id
     *
     * @param id Group identifier of the group that needed to be removed
     */
    private void removeGroup(int id) {

        // Stays -1 when the id is not found, and in that case nothing changes.
        int index = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (id == groups.get(i).getData().getId()) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            groups.remove(index);
            groupsAdapter.setGroups(groups);

            if (groups.size() == 0) {
                groupsRecycler.setVisibility(View.GONE);
                noGroupsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the selected filters in a horizontal list, or hides the container when none are selected
     */
    private void refreshFilterList() {
        // A new SelectedFilterAdapter and layout manager are attached on every call, replacing the
        // previous ones.
        if (filterItems == null || filterItems.isEmpty()) {
            filtersRecycler.setVisibility(View.GONE);
            filterSortContainer.setVisibility(View.GONE);
        } else {
            filtersRecycler.setVisibility(View.VISIBLE);
            filterSortContainer.setVisibility(View.VISIBLE);
            filtersAdapter = new SelectedFilterAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(layoutManager);
            filtersRecycler.setAdapter(filtersAdapter);
            filtersAdapter.setItems(filterItems);
        }
    }

    /**
     * Builds the selected filters from the preset values, with the content library category first
     */
    private void buildFilters() {
        // The chips are rebuilt from scratch each time. A category chip from an earlier selection
        // is dropped when the category is now null, unnamed or has id 0. Example: params with one
        // selected option plus a category named Safety with id 5 give two chips, with Safety
        // first.
        filterItems = FilterGroup.getSelectedOptions(presetValues.getParams(), filterSortList);
        if (contentLibraryFilter != null && !StringUtils.isEmpty(contentLibraryFilter.getName()) && contentLibraryFilter.getId() != 0) {
            FilterOption filterOption = new FilterOption();
            filterOption.setName(contentLibraryFilter.getName());
            filterItems.add(0, filterOption);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            // The create button starts hidden in onCreateView and is shown only when this callback
            // passes true.
            createGroupButton.setVisibility(View.VISIBLE);
        } else {
            createGroupButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFiltersLoaded(String responseData) {
        // A null or empty response leaves the list empty with the placeholder shown, and no groups
        // load is started.
        if (responseData != null && !"".equalsIgnoreCase(responseData)) {
            FilterParser filterParser = FilterParser.parse(responseData);
            filterSortList = filterParser.getFilterGroups();
            presetValues = filterParser.getFilterParams();
            // Replaces whatever type_id the server preset with 1, so the first load uses that
            // value.
            if (openMyGroups) {
                presetValues.getParams().remove("type_id");
                presetValues.getParams().put("type_id","1");
            }
            buildFilters();
            offset = 0;
            resetGroupList();
            loadGroups();
        } else {
            loadingBar.setVisibility(View.GONE);
            noGroupsButton.setVisibility(View.VISIBLE);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onLoadMore() {
        // When hasMore is set, requests the next page from the current offset. Otherwise it turns
        // load-more off in the adapter.
        if (hasMore)
            loadGroups();
        else
            groupsAdapter.disableLoadMore();
    }

    @Override
    public void onSelectionChanged(LibraryBlock selectedBlock, Category category, int categoryPosition) {
        // The category is stored even before filters load, so buildFilters picks it up once
        // onFiltersLoaded runs.
        super.onSelectionChanged(selectedBlock, category, categoryPosition);
        contentLibraryFilter = category;
        if (presetValues == null)
            return;
        buildFilters();
        offset = 0;
        resetGroupList();
        loadGroups();
    }

    @Override
    public void onPendingLoaded(ArrayList<GroupInfo> groupsList) {
        // A null list means the request failed. Paging stops, but the groups already shown stay.
        if (groupsList == null) {
            setHasMore(false);
            return;
        }

        if (groupsAdapter != null) {

            // An empty page ends paging. Example: offset 20 and a page of 20 give offset 40 and
            // hasMore true. A following empty page keeps offset 40 and disables load-more.
            setHasMore(groupsList.size() != 0);

            offset += groupsList.size();
            groups.addAll(groupsList);
            groupsAdapter.setLoaded();
            groupsAdapter.setGroups(groups);

            if (!hasMore) {
                groupsAdapter.disableLoadMore();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A positive academy id loads the filter set for the academy groups list, and any other id
        // loads the personal one. This fragment is passed as the callback, and onFiltersLoaded
        // then starts the first groups load.
        new EventsLoadTask(academyId > 0 ? "groupsList" : "groupsPersonal", this, "").execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here rather than in onCreateView, so group updates and deletions still reach
        // the groups list while the view is destroyed. It is unregistered in onDetach.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateGroup");
        intentFilter.addAction("deleteGroup");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateGroupReceiver, intentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // academyId stays 0 without arguments, and onActivityCreated treats that as the personal
        // list.
        if (getArguments() != null) {
            academyId = getArguments().getInt("academyId");
            openMyGroups = getArguments().getBoolean("openMyGroups");
        }

        // Only the search text and offset are restored here. The filters are restored in
        // onCreateView.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("search", "");
            offset = savedInstanceState.getInt("offset", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.groups_lists, null);

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        noGroupsButton = (Button) view.findViewById(ViewIds.no_groups);
        noGroupsButton.setText(PelviriaUtils.translateSafe("No groups to show"));
        createGroupButton = (FloatingActionButton) view.findViewById(ViewIds.create_group);
        createGroupButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        noGroupsButton.setVisibility(View.GONE);

        createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPelviriaActivity().hideKeyboard();
                Intent intent = new Intent(getActivity(), Activity_EditGroup.class);
                intent.putExtra("isCreate", true);
                startActivity(intent);
            }
        });

        // These four receivers touch views, so they are registered along with the view and
        // unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newGroupReceiver, new IntentFilter("newGroup"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteGroupReceiver, new IntentFilter("deleteGroup"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateGroupsReceiver, new IntentFilter("updateGroups"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(memberNumberReceiver, new IntentFilter("updateMemberNumber"));

        searchField = (EditText) view.findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        groupsRecycler = (RecyclerView) view.findViewById(ViewIds.recycler);
        groupsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        groupsRecycler.setHasFixedSize(false);
        groupsRecycler.setVisibility(View.GONE);
        // The adapter receives the same groups list that the fragment edits in place.
        groupsAdapter = new GroupListAdapter(groupsRecycler, groups, this, getActivity(), this);
        groupsRecycler.setAdapter(groupsAdapter);

        // Restored values let receivers and the library selection reload before onFiltersLoaded
        // replaces them again.
        if (savedInstanceState != null) {
            filterSortList = (ArrayList<FilterGroup>) savedInstanceState.getSerializable("filteringSortingList");
            presetValues = (GoalFilterParams) savedInstanceState.getSerializable("preSetValuesGoals");
        }

        filterSortContainer = view.findViewById(ViewIds.filter_sort_container);
        filtersRecycler = view.findViewById(ViewIds.filters_recycler);
        RelativeLayout searchContainer = view.findViewById(ViewIds.upper_container);
        sortingToggle = view.findViewById(ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());

        sortingToggle.setVisibility(View.VISIBLE);

        if (sortingToggle != null) {
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presetValues != null && filterSortList != null) {
                        // Deep copies made by serialization give the dialog its own filter state.
                        // The fragment takes up changes only through onFilteringApplied.
                        showDialog(SortingFilteringDialog.newInstance(SerializationUtils.clone(presetValues),
                                SerializationUtils.clone(filterSortList), "", "", ""));
                    }
                }
            });
        }

        // Initial category from the library base class. buildFilters adds it as a chip once
        // filters load.
        contentLibraryFilter = getLibraryCategory();

        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newGroupReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteGroupReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateGroupsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(memberNumberReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateGroupReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending search reload so it cannot fire while the fragment is paused. onResume
        // creates a fresh handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before addSearchWatcher runs, because the watcher callbacks post to this
        // handler.
        handler = new Handler();
        addSearchWatcher();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The offset is saved together with the filters.
        outState.putString("search", searchText);
        outState.putInt("offset", offset);
        outState.putSerializable("filteringSortingList", filterSortList);
        outState.putSerializable("preSetValuesGoals", presetValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onGroupClick(final GroupInfo group) {
        // Opens the group card with the chosen group and the academy id this list was created for.
        Intent intent = new Intent(getActivity(), Activity_GroupCard.class);
        intent.putExtra("group", group);
        intent.putExtra("acadId", academyId);
        startActivity(intent);
    }

    @Override
    public String getMenuTitle() {
        // Returns an empty title when the current academy hides menu titles.
        if(Application_Pelviria.getInstance() != null && Application_Pelviria.getInstance().getCurrentAcademy().hideMenuTitles())
            return "";
        else
            return "groups";
    }

    /**
     * Called when the first page of groups is loaded
     *
     * @param groupsList Loaded groups, or null on failure
     */
    @Override
    public void onPendingRefreshed(ArrayList<GroupInfo> groupsList) {

        // The loader is hidden in every case, and offset is set to the page size rather than added
        // to it. Example: a page of 15 groups sets offset to 15 and leaves load-more on.
        loadingBar.setVisibility(View.GONE);

        // A failed request shows the placeholder and leaves the recycler as it was.
        if (groupsList == null) {
            setHasMore(false);
            noGroupsButton.setVisibility(View.VISIBLE);
            return;
        } else if (groupsList.size() > 0) {
            setHasMore(true);
            groups.addAll(groupsList);
            groupsAdapter.setGroups(groupsList);
            groupsRecycler.setVisibility(View.VISIBLE);
            noGroupsButton.setVisibility(View.GONE);
            offset = groupsList.size();
        } else {
            setHasMore(false);
            noGroupsButton.setVisibility(View.VISIBLE);
        }

        if (groupsAdapter != null) {

            if (hasMore) {
                groupsAdapter.setLoaded();
            } else {
                groupsAdapter.disableLoadMore();
            }
        }
    }

    @Override
    public void onFilteringApplied(GoalFilterParams filterParams, ArrayList<FilterGroup> items) {
        this.presetValues = filterParams;
        // Marks the sort toggle as active once a filter set has been applied.
        sortingToggle.setSelected(true);
        offset = 0;
        // Order matters here. presetValues must be replaced before buildFilters reads it and
        // before loadGroups sends it.
        buildFilters();
        resetGroupList();
        loadGroups();
    }
}
