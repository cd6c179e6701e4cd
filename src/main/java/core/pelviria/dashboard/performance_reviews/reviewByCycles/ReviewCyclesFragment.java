/*
 * Loads the current user's review cycles page by page, shows them through ReviewCycleAdapter, and
 * lets the user search, sort and filter them. Every request goes through FetchReviewCyclesTask
 * with the shared filter, the search text and a start offset. Each success ends in onCyclesLoaded,
 * which replaces the list for offset 0 and appends for any other offset. Paging runs from the
 * scroll listener through loadMore and is guarded by the server's more flag and by the adapter's
 * loader row, which stays until the next response arrives. Clicking an enabled cycle opens the
 * employee-level review screen for it.
 */
package core.pelviria.dashboard.performance_reviews.reviewByCycles;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.api.tasks.FetchReviewCyclesTask;
import core.pelviria.api.tasks.TaskCallback;
import core.pelviria.dashboard.performance_reviews.reviewByEmployees.Activity_PerformanceReviewsByEmployees;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewCyclesFragment extends LibraryBaseFragment implements ReviewCycleAdapter.OnCycleClickListener, SortingFilteringDialog.DialogListener {

    /**
     * Read once from the application's current user; it stays 0 if the fragment has no activity at
     * that time.
     */
    private int userId;

    private ReviewCycleAdapter adapter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout emptyContentLayout;
    private ImageView sortingToggle;

    /**
     * Earliest time, in milliseconds, at which a pending delayed search may run; every accepted
     * keystroke moves it forward.
     */
    private long lastTimeSearched;
    private Handler searchHandler;

    /**
     * The sort, status and profile choices sent with every request. The whole object is replaced
     * when the filter dialog is applied.
     */
    private GoalFilterParams filter;

    /**
     * The server's more flag from the last response; loadMore fetches only while this is true.
     */
    private boolean hasMore;

    /**
     * Kept so that paging and filter changes repeat the last search; an empty value means no
     * search term.
     */
    private String searchValue = "";

    private ArrayList<ReviewCycle> cycles = new ArrayList<>();

    /**
     * Profile options from the first response that had any, reused each time the filter dialog is
     * built.
     */
    private ArrayList<FilterOption> profiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_performance_reviews_by_cycles, null);

        // Defaults are set both as typed fields and in the params map. The map uses the same keys
        // that onFilteringApplied reads back and buildFilters uses as group keys.
        filter = new GoalFilterParams();
        filter.setCurrent("all");
        filter.setProfile("");
        filter.setSort("ASC");
        filter.setSortBy("review_start");
        HashMap<String, String> hm = new HashMap<>();
        hm.put("sort", "ASC");
        hm.put("sortBy", "review_start");
        hm.put("profile", "");
        hm.put("current", "all");
        filter.setParams(hm);

        if(getActivity() != null)
            userId = ((Application_Pelviria) getActivity().getApplication()).getCurrentUser().getId();

        adapter = new ReviewCycleAdapter();
        adapter.setMode("reviewByCycles");
        adapter.setOnCycleClickListener(this);

        searchHandler = new Handler();

        initViews(v);
        setVisibilityElements(true);

        // The first page is requested with offset 0, so onCyclesLoaded treats its result as a
        // fresh list.
        new FetchReviewCyclesTask(new TaskCallback<ReviewCyclesResponse, Object>() {
            @Override
            public void onSuccess(AsyncTask asyncTask, ReviewCyclesResponse reviewCyclesResponse, int arg) {
                onCyclesLoaded(reviewCyclesResponse, arg);
            }

            @Override
            public void onFailure(AsyncTask asyncTask, Object o) {
                PelviriaUtils.showNetworkError(getActivity());
            }

            @Override
            public void onCancelled(AsyncTask asyncTask) {

            }

        }, userId, filter, searchValue, 0).execute();

        return v;
    }

    /**
     * firstElement is the int the task reports back, used as this page's offset: 0 rebuilds the
     * list, and any other value adds the page after the rows already shown. A null response or an
     * empty page ends paging. At offset 0 it shows the empty state; otherwise it only removes the
     * loader row and keeps the existing rows.
     */
    private void onCyclesLoaded(ReviewCyclesResponse response, int firstElement) {
        // This makes both the list and the empty state visible; the branches below hide whichever
        // one does not apply.
        setVisibilityElements(false);

        if(response == null) {
            PelviriaUtils.showNetworkError(getActivity());
            if(firstElement == 0) {
                emptyContentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyContentLayout.setVisibility(View.GONE);
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
            }
            // A failed page removes the loader row and stops further paging.
            hasMore = false;
            return;
        }

        hasMore = response.hasMore();

        // The check runs on every response, so an empty list is replaced later and the first
        // non-empty list is kept for good.
        if (profiles.isEmpty())
            profiles = response.getProfiles();

        // The toggle gets its listener only after a successful response, so the dialog cannot open
        // before profiles are known. Each later response sets the listener again.
        sortingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter and the filter groups are deep-copied through serialization. Edits
                // made in the dialog therefore leave the live filter alone until
                // onFilteringApplied hands back new params.
                GoalFilterParams params = org.apache.commons.lang3.SerializationUtils.clone(filter);
                ArrayList<FilterGroup> filters = org.apache.commons.lang3.SerializationUtils.clone(buildFilters(profiles));

                showDialog(SortingFilteringDialog.newInstance(params, filters, "", "", ""));
            }
        });

        if(response.getCycles() == null || response.getCycles().isEmpty()) {
            hasMore = false;
            if(firstElement == 0) {
                emptyContentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyContentLayout.setVisibility(View.GONE);
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        emptyContentLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Clearing the loader row before setCycles lets loadMore start again on the next scroll.
        adapter.setHasMore(false);

        if(firstElement == 0) {
            // Offset 0 swaps in the response's own list. Other offsets append to the list the
            // adapter already holds, so 20 rows shown plus a page of 20 gives 40.
            cycles = response.getCycles();
        } else {
            cycles.addAll(response.getCycles());
        }
        adapter.setCycles(cycles);

    }

    private void loadMore(int position) {
        // The loader row works as the in-flight flag: setting it here blocks further calls until
        // onCyclesLoaded clears it. A false hasMore stops paging after the last page.
        if(!adapter.isLoading() && hasMore) {
            adapter.setHasMore(true);
            adapter.notifyDataSetChanged();
            new FetchReviewCyclesTask(new TaskCallback<ReviewCyclesResponse, Object>() {
                @Override
                public void onSuccess(AsyncTask asyncTask, ReviewCyclesResponse reviewCyclesResponse, int arg) {
                    onCyclesLoaded(reviewCyclesResponse, arg);
                }

                @Override
                public void onFailure(AsyncTask asyncTask, Object o) {
                    PelviriaUtils.showNetworkError(getActivity());
                }

                @Override
                public void onCancelled(AsyncTask asyncTask) {

                }

            }, userId, filter, searchValue, position).execute();
        }
    }

    private void initViews(View v) {
        progressBar = v.findViewById(ViewIds.loading_bar);
        sortingToggle = v.findViewById(ViewIds.sorting_toggle);

        emptyContentLayout = v.findViewById(ViewIds.empty_state_container);
        TextView emptyViewTV = v.findViewById(ViewIds.empty_state_text_view);
        emptyViewTV.setText(PelviriaUtils.translateSafe("No review cycles available"));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView = v.findViewById(ViewIds.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getItemCount gives the total item count and findLastVisibleItemPosition the last visible position, so paging starts
                // when the user is within five items of the end.
                int lastItem = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Request the next page when the list is scrolled near its end
                if(lastItem  <= (lastVisibleItem + 5) && !adapter.isLoading()) {
                    // The check requires no loader row, so the count equals the number of cycles
                    // and becomes the next offset. With 20 cycles and the last visible position at
                    // 15, 20 <= 20 holds and the request starts at 20.
                    loadMore(lastItem);
                }
            }
        });

        View vUpper = v.findViewById(ViewIds.upper_container);
        vUpper.setVisibility(View.VISIBLE);
        EditText reviewSearchET = v.findViewById(ViewIds.search);
        reviewSearchET.setHint(PelviriaUtils.translateSafe("Search"));
        reviewSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A cleared field (length 0) or more than three characters starts a search, while
                // one to three characters are ignored. For example, "abc" does nothing and "abcd"
                // searches.
                if (adapter == null || (!(s.length() > 3) && s.length() != 0))
                    return;

                // Search only once typing has paused for about a second
                lastTimeSearched = System.currentTimeMillis() + 1000;
                // Example: keys typed at t=0 and t=400 move the deadline to 1400. The runnable
                // posted at 0 runs at 1000 and finds it too early, so only the one posted at 400
                // searches.
                searchHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (System.currentTimeMillis() >= lastTimeSearched) {
                            searchValue = s.toString();

                            searchGoals(searchValue);
                        }

                    }
                }, 1000);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Always asks for offset 0, so the results replace the list rather than extend it.
     */
    private void searchGoals(String value) {

        setVisibilityElements(true);
        new FetchReviewCyclesTask(new TaskCallback<ReviewCyclesResponse, Object>() {
            @Override
            public void onSuccess(AsyncTask asyncTask, ReviewCyclesResponse reviewCyclesResponse, int arg) {
                onCyclesLoaded(reviewCyclesResponse, arg);
            }

            @Override
            public void onFailure(AsyncTask asyncTask, Object o) {
                PelviriaUtils.showNetworkError(getActivity());
            }

            @Override
            public void onCancelled(AsyncTask asyncTask) {

            }

        }, userId, filter, value, 0).execute();

    }

    /**
     * true shows only the progress bar. false shows both the list and the empty state and leaves
     * onCyclesLoaded to hide one of them.
     */
    private void setVisibilityElements(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE: View.GONE);
        recyclerView.setVisibility(loading ? View.GONE: View.VISIBLE);
        emptyContentLayout.setVisibility(loading? View.GONE: View.VISIBLE);
    }

    @Override
    public void onCycleClick(ReviewCycle cycle) {
        // Passes the cycle's name, id and review period as extras to the employee-level screen.
        Intent i = new Intent(getActivity(), Activity_PerformanceReviewsByEmployees.class);
        i.putExtra("title", cycle.getName());
        i.putExtra("reviewProfileId", cycle.getId());
        i.putExtra("reviewProfileCycleDate", cycle.getReviewPeriod());
        startActivity(i);
    }

    @Override
    public void onFilteringApplied(GoalFilterParams params, ArrayList<FilterGroup> arrayList) {
        // When the dialog returns a params map, its entries are copied into the typed fields so
        // both forms agree before the request. With a null or empty map, the typed fields are kept
        // as returned.
        if (!(params.getParams() == null || params.getParams().isEmpty())) {
            params.setCurrent(params.getParams().get("current"));
            params.setProfile(params.getParams().get("profile"));
            params.setSort(params.getParams().get("sort"));
            params.setSortBy(params.getParams().get("sortBy"));
        }
        this.filter = params;

        // Selects the toggle view, then reloads from offset 0 with the current search term.
        sortingToggle.setSelected(true);
        setVisibilityElements(true);
        new FetchReviewCyclesTask(new TaskCallback<ReviewCyclesResponse, Object>() {
            @Override
            public void onSuccess(AsyncTask asyncTask, ReviewCyclesResponse reviewCyclesResponse, int arg) {
                onCyclesLoaded(reviewCyclesResponse, arg);
            }

            @Override
            public void onFailure(AsyncTask asyncTask, Object o) {
                PelviriaUtils.showNetworkError(getActivity());
            }

            @Override
            public void onCancelled(AsyncTask asyncTask) {

            }

        }, userId, filter, searchValue, 0).execute();
    }

    /**
     * Builds the three groups the dialog shows, keyed "sort", "profile" and "current" to match the
     * params map keys. Both sort options use review_start and differ only in direction, and the
     * profile group reuses the list from the server.
     */
    private ArrayList<FilterGroup> buildFilters(ArrayList<FilterOption> profiles) {
        ArrayList<FilterGroup> filters = new ArrayList<>();

        FilterGroup sortAndFilterGroup = new FilterGroup();
        sortAndFilterGroup.setKey("sort");

        ArrayList<FilterOption> sort = new ArrayList<>();

        FilterOption nameASC = new FilterOption();
        nameASC.setValue("review_start");
        nameASC.setName(PelviriaUtils.translateSafe("Period"));
        nameASC.setSortDirection("ASC");
        sort.add(nameASC);

        FilterOption nameDESC = new FilterOption();
        nameDESC.setValue("review_start");
        nameDESC.setName(PelviriaUtils.translateSafe("Period"));
        nameDESC.setSortDirection("DESC");
        sort.add(nameDESC);

        sortAndFilterGroup.setOptions(sort);
        filters.add(sortAndFilterGroup);

        FilterGroup profileGroup = new FilterGroup();
        profileGroup.setKey("profile");
        profileGroup.setOptions(profiles);
        filters.add(profileGroup);

        FilterGroup statusGroup = new FilterGroup();
        statusGroup.setKey("current");
        ArrayList<FilterOption> status = new ArrayList<>();

        FilterOption allGoals = new FilterOption();
        allGoals.setValue("all");
        allGoals.setName(PelviriaUtils.translateSafe("All"));
        status.add(allGoals);

        FilterOption current = new FilterOption();
        current.setValue("current");
        current.setName(PelviriaUtils.translateSafe("Current"));
        status.add(current);

        statusGroup.setOptions(status);
        filters.add(statusGroup);

        return filters;
    }
}
