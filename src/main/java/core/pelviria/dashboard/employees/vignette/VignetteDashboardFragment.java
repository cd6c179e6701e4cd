/*
 * Lists the current academy's vignettes page by page from EmployeesVignetteViewModel, with a sort
 * dialog and a delayed text search that both reload the first page. First-page results replace the
 * adapter, second-page results are appended to it, and the loading state switches between progress
 * bar, list and empty state. In single-select mode a tapped row is reported to a
 * VignetteSelectListener; otherwise it opens Activity_VignettesDashboardMembersListing with the
 * vignette's id and name. Every request passes the fixed values 3, "getVignettesList" and 0
 * together with both sort values, an offset and the trimmed search text.
 */
package core.pelviria.dashboard.employees.vignette;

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
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class VignetteDashboardFragment extends Fragment implements SortingDialog.SortApplyListener {
    private boolean singleSelect;
    private EmployeesVignetteViewModel viewModel;
    private Application_Pelviria app;
    private LoadMoreListView listView;
    private View rootView;
    private VignetteListAdapter adapter;
    /**
     * Last first-page result; second-page responses update its hasMore and total, and load-more
     * reads hasMore from it.
     */
    VignetteCourseList results;
    private ProgressBar loadingBar;
    private EditText searchInput;
    private View.OnClickListener sortClickListener;
    private ImageView searchToggle;
    private List<S_Sorting> sortOrder;
    private RelativeLayout emptyState;
    /**
     * Self reference set in onCreateView and passed to the sort dialog as the listener it calls
     * back on apply.
     */
    private VignetteDashboardFragment fragment;
    private Handler handler;
    /**
     * Deadline, in milliseconds since the epoch, before which a pending search runnable must skip
     * its reload.
     */
    private long lastSearchTime;
    private Button noVignettesButton;
    private VignetteSelectListener selectListener;

    public VignetteDashboardFragment() {
        // Built in the constructor, but sortOrder and fragment are read only when the sort icon is
        // clicked, by which time onCreateView has set both.
        this.sortClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                SortingDialog s;
                s = SortingDialog.newInstance(VignetteDashboardFragment.this.sortOrder, VignetteDashboardFragment.this.fragment);
                s.show(VignetteDashboardFragment.this.getActivity().getSupportFragmentManager(), "dialogVignetteDashboardSorting");
            }
        };
    }

    /**
     * Index 0 sorts by name and index 1 by status; each request reads get(0) and get(1), so the
     * list needs at least two entries, including after the dialog replaces it.
     */
    private void initSortOrder() {
        this.sortOrder = new ArrayList();
        this.sortOrder.add(0, new S_Sorting(1, "name", 0));
        this.sortOrder.add(1, new S_Sorting(1, "status", 1));

    }
    /**
     * origin is stored under "type" and cType under "acadId"; singleSelect and the listener are
     * held only in fields, so they are not restored when the framework recreates this fragment.
     */
    public static VignetteDashboardFragment newInstance(String origin, int cType, boolean singleSelect, VignetteSelectListener selectListener) {
        VignetteDashboardFragment fragment = new VignetteDashboardFragment();
        Bundle args = new Bundle();
        args.putString("type", origin);
        args.putInt("acadId", cType);
        fragment.setArguments(args);
        fragment.singleSelect = singleSelect;
        fragment.selectListener = selectListener;
        return fragment;
    }

    @Override
    public void onFiltersApplied(List<S_Sorting> s, boolean resetDefault) {
        // The sort icon stays selected while a non-default order is applied. The list is then
        // copied and the first page is reloaded from offset 0 with the current search text.
        searchToggle.setSelected(!resetDefault);
        sortOrder = new ArrayList<>(s);
        viewModel.loadFirstPage(app.getCurrentAcademy().getId(), 3, sortOrder.get(0).getValue(), sortOrder.get(1).getValue(), 0, searchInput.getText().toString().trim(), "getVignettesList", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        this.fragment = this;
        this.rootView = inflater.inflate(R.layout.fragment_vignette_dashboard, container, false);
        handler = new Handler();
        getArguments().getInt("acadId");
        searchToggle = ((ImageView) this.rootView.findViewById(ViewIds.search_toggle));
        this.listView = (LoadMoreListView) this.rootView.findViewById(ViewIds.list);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(ViewIds.loading_bar);
        this.emptyState = (RelativeLayout) this.rootView.findViewById(ViewIds.empty_state);
        this.searchInput = (EditText) this.rootView.findViewById(ViewIds.search);
        this.searchInput.setHint(PelviriaUtils.translateText(getActivity(), "Search Vignette"));
        this.searchInput.setTypeface(PelviriaUtils.typeface);
        this.noVignettesButton = (Button) this.rootView.findViewById(ViewIds.no_course_image);
        this.noVignettesButton.setText(PelviriaUtils.translateText(getActivity(), "No vignettes to show"));
        this.noVignettesButton.setTypeface(PelviriaUtils.typeface);
        this.searchToggle.setOnClickListener(this.sortClickListener);
        app = (Application_Pelviria)getActivity().getApplication();
        // Scoped to this fragment, so the ViewModel and its LiveData outlive view rebuilds within
        // this fragment's lifetime.
        this.viewModel = ViewModelProviders.of(VignetteDashboardFragment.this).get(EmployeesVignetteViewModel.class);
        this.listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PelviriaUtils.logMessage("onLoadMore");
                // The next page starts at the number of rows already shown: with 25 rows, the
                // second-page request uses offset 25.
                if (VignetteDashboardFragment.this.results.hasMore()) {
                    VignetteDashboardFragment.this.viewModel.loadSecondPage(VignetteDashboardFragment.this.app.getCurrentAcademy().getId(), 3,
                            sortOrder.get(0).getValue(), sortOrder.get(1).getValue(),
                            VignetteDashboardFragment.this.adapter.size(), VignetteDashboardFragment.this.searchInput.getText().toString().trim(), "getVignettesList", 0);
                    return;
                }
                VignetteDashboardFragment.this.listView.onLoadMoreComplete();
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past adapter.size() are rows the adapter does not hold, such as
                // a list footer, and are ignored.
                if (position < VignetteDashboardFragment.this.adapter.size()) {
                    if (singleSelect) {
                         adapter.setSelected(position);
                         selectListener.onVignetteSelected(adapter.getItem(position));
                    } else {
                        Intent intent = new Intent(VignetteDashboardFragment.this.getActivity(),
                                Activity_VignettesDashboardMembersListing.class);
                        Bundle args = new Bundle();
                        args.putInt("vignetteId", VignetteDashboardFragment.this.adapter.getItem(position).getId());
                        args.putString("vignetteName", VignetteDashboardFragment.this.adapter.getItem(position).getName());
                        intent.putExtras(args);
                        VignetteDashboardFragment.this.getActivity().startActivity(intent);
                    }

                }
            }
        });
        // Must run before loadFirstPage, which reads both sort entries. Observers are attached
        // afterwards, and LiveData still delivers the latest value once they become active.
        initSortOrder();
        viewModel.loadFirstPage(app.getCurrentAcademy().getId(), 3,
                sortOrder.get(0).getValue(), sortOrder.get(1).getValue(), 0,
               searchInput.getText().toString().trim(), "getVignettesList", 0);
    initObservers();

        return this.rootView;

    }

    private void initObservers() {
        this.viewModel.firstResults.observe(this, new Observer<VignetteCourseList>() {
            @Override
            public void onChanged(VignetteCourseList res) {
                VignetteDashboardFragment.this.results = res;
                // Every first page gets a new adapter, so sorting or searching starts the list
                // from the top.
                VignetteDashboardFragment.this.adapter = new VignetteListAdapter(fragment.getActivity(), res.getCourses());
                listView.setAdapter(VignetteDashboardFragment.this.adapter);

                if (res.getCourses().isEmpty()) {
                    VignetteDashboardFragment.this.emptyState.setVisibility(View.VISIBLE);
                } else {
                    VignetteDashboardFragment.this.emptyState.setVisibility(View.GONE);
                }
                if (singleSelect) {
                    // In single-select mode the list's margins are cleared.
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    mp.setMargins(0,0,0,0);
                    listView.setLayoutParams(mp);
                }
            }
        });
        this.viewModel.secondResults.observe(this, new Observer<VignetteCourseList>() {
            @Override
            public void onChanged(VignetteCourseList res) {
                VignetteDashboardFragment.this.listView.onLoadMoreComplete();
                VignetteDashboardFragment.this.results.setHasMore(res.hasMore());
                VignetteDashboardFragment.this.results.setTotal(res.getTotal());
                // New rows are inserted at the current size, which appends them after the existing
                // ones.
                VignetteDashboardFragment.this.adapter.addItems(res.getCourses(), VignetteDashboardFragment.this.adapter.size());
            }
        });
        this.viewModel.errorCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCount) {
                // The count itself is not read; every change shows the network error.
                PelviriaUtils.showNetworkError(VignetteDashboardFragment.this.getActivity());
            }
        });
        this.viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // The empty state is shown when loading ends only if no rows are present.
                VignetteDashboardFragment.this.loadingBar.setVisibility((isLoading).booleanValue() ? View.VISIBLE : View.GONE);
                VignetteDashboardFragment.this.listView.setVisibility((isLoading).booleanValue() ? View.GONE : View.VISIBLE);
                VignetteDashboardFragment.this.emptyState.setVisibility((isLoading).booleanValue() || (VignetteDashboardFragment.this.adapter != null && VignetteDashboardFragment.this.adapter.size() > 0) ? View.GONE : View.VISIBLE);
            }
        });

        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A reload is scheduled only after the first page has built an adapter, and only
                // for empty text or more than three characters, so lengths 1 to 3 never search.
                if (VignetteDashboardFragment.this.adapter != null && (s.length() > 3 || s.length() == 0)) {
                    // Debounce: only reload when no newer keystroke arrived within the delay
                    VignetteDashboardFragment.this.lastSearchTime = System.currentTimeMillis() + 2000;
                    VignetteDashboardFragment.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            // Greater than or equal: a runnable that fires exactly on the deadline
                            // still runs the search.
                            if (System.currentTimeMillis() >= VignetteDashboardFragment.this.lastSearchTime) {
                                viewModel.loadFirstPage(app.getCurrentAcademy().getId(), 3,
                                        sortOrder.get(0).getValue(), sortOrder.get(1).getValue(), 0,
                                        searchInput.getText().toString().trim(), "getVignettesList", 0);
                            }
                        }
                    }, 2000);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Receives the tapped vignette in single-select mode, right after the adapter marks it as
     * selected.
     */
    public interface VignetteSelectListener {
        void onVignetteSelected(VignetteCourse v);
    }
}
