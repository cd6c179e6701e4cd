/*
 * Shows one page of paged search results: it restores a serializable SearchState, lays the results
 * out in a grid of one or two columns, and asks for more results as the user scrolls. onCreateView
 * first restores the state, then builds the adapter, layout manager and scroll listener, and
 * finally calls initViews, so subclasses can rely on all the shared views being set. Subclasses do
 * the actual loading through the loadPage, initViews, refreshContent and onItemClick hooks. They
 * share the state object, whose results list is also handed to the adapter. The two helpers at the
 * end log search and result-click analytics events.
 */
package core.pelviria.globalSearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseGlobalSearchFragment extends LibraryBaseFragment {

    protected ProgressBar progressBar;
    /**
     * This is the single object written to and read from the Bundle under the key "state", so
     * query and results survive recreation.
     */
    protected SearchState state;
    protected RecyclerView recyclerView;
    protected SearchResultAdapter adapter;
    protected Button emptyButton;

    /**
     * Java serialization writes the results list with it, so every SearchResult stored here must
     * itself be serializable.
     */
    public static class SearchState implements Serializable {
        public final int mode;
        public final long userId;
        public final long categoryId;
        /**
         * The query starts empty, and subclasses read an empty query as no search typed yet.
         */
        public String query = "";
        public List<SearchResult> results = new ArrayList<>();

        // The first argument is not stored.
        public SearchState(int type, int mode, long userId, long categoryId) {
            this.mode = mode;
            this.userId = userId;
            this.categoryId = categoryId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_global_search_page, null);

        // A saved instance state takes priority over the arguments, so a recreated fragment keeps
        // the results it had rather than the state it was first created with.
        if (savedInstanceState != null) {
            state = (SearchState) savedInstanceState.getSerializable("state");
        } else {
            // The arguments must carry a SearchState under "state", as the subclasses' newInstance
            // methods put it; otherwise state stays null.
            state = (SearchState) getArguments().getSerializable("state");
        }


        progressBar = v.findViewById(ViewIds.loading_bar);
        emptyButton = v.findViewById(ViewIds.empty_state_button);
        emptyButton.setTypeface(PelviriaUtils.typeface);
        // Tapping the empty-state button retries the search from the first page.
        emptyButton.setOnClickListener(view -> {
            loadPage(0);
        });

        recyclerView = v.findViewById(ViewIds.recycler_view);

        adapter = new SearchResultAdapter();
        recyclerView.setAdapter(adapter);
        // Clicks are routed to the onItemClick hook that each subclass overrides.
        adapter.setListener(this::onItemClick);

        Context context = getContext();


        int spanCount = 1;

        // The tablet_mode view exists only in some layout variants, so finding it switches the
        // grid to two columns.
        if (v.findViewById(ViewIds.tablet_mode) != null) {
            spanCount = 2;
        }

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        // This is a final copy of the span count, so the anonymous lookup below can read it.
        final int fullSpan = spanCount;

        // The loader row at the end spans the full width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getShowLoader() && position == adapter.getItemCount() - 1) {
                    return fullSpan;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        // Items are spaced 1 dp apart, converted to pixels for the current screen density.
        final GridSpacingItemDecoration gridSpacingItemDecoration =
                new GridSpacingItemDecoration(spanCount, PelviriaUtils.convertDpToPixels(context, 1), true);

        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Compares getItemCount() against findLastVisibleItemPosition() plus the threshold; with threshold 5,
                // paging starts once that gap is five or less.
                int offset = gridLayoutManager.getItemCount();

                // Load the next page once the end of the list comes near.
                if (offset > 0 && offset - 1 <= gridLayoutManager.findLastVisibleItemPosition() + getPrefetchThreshold()) {
                    loadPage(offset);
                }
            }
        });
        // initViews runs last so that subclass setup can use the adapter, progressBar and
        // emptyButton assigned above.
        initViews(v);
        return v;
    }

    /**
     * This only loads when no results are held. The 300 ms delayed post runs loadPage(0) later on
     * the looper of the thread that calls it.
     */
    public void loadIfEmpty() {
        if (state.results.isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPage(0);
                }
            }, 300L);
        }
    }

    /**
     * The adapter gets a fresh empty list rather than a cleared one, and the refreshContent hook
     * then lets subclasses update their views.
     */
    public void clearResults() {
        state.query = "";
        state.results = new ArrayList<>();
        adapter.setItems(state.results);
        refreshContent();
    }

    /**
     * With 0, a page loads only once the last item is visible: with 20 items, the check is 19 <=
     * 19 + 0.
     */
    protected int getPrefetchThreshold() {
        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    /**
     * Does nothing here; subclasses override it, taking the index of the first result to fetch.
     */
    protected void loadPage(int offset) {

    }

    protected void initViews(View v) {
    }

    protected void refreshContent() {

    }

    protected void onItemClick(SearchResult item) {
    }

    /**
     * Logs a "search" event with the term and the number of results it returned.
     */
    protected void trackSearch(String query, int itemCount) {
        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        bundle.putInt("search_result_count", itemCount);
        Analytics.logEvent("search", bundle);
    }

    /**
     * Logs a "search_result_click" event with the term and the index of the clicked result.
     */
    protected void trackResultClick(String query, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        bundle.putInt("search_result_position", position);
        Analytics.logEvent("search_result_click", bundle);
    }
}
