/*
 * Searches curricula within the shared paged search screen. For a query of at least three
 * characters, a first page starts EventsLoadTask, and its onFiltersLoaded callback stores the
 * parsed filter parameters in searchSession and loads curricula from offset 0. Deeper pages call
 * viewModel.load directly with the stored searchSession. initViews creates the view model and the
 * default filters, so it must run before any page loads. Its observers drive the progress bar, the
 * footer loader, the empty-state button and network errors, and add each batch of curricula to the
 * shared state.results.
 */
package core.pelviria.globalSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.curricula2.CurriculumItem;
import core.pelviria.curricula2.CurriculumSearchViewModel;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.utils.RecentSearches;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculumSearchFragment extends BaseGlobalSearchFragment implements FilterCallback {

    CurriculumSearchViewModel viewModel;
    /**
     * These are the filter parameters for every curriculum request; they start as an empty
     * GoalFilterParams and change only when a filter string parses successfully.
     */
    private GoalFilterParams searchSession;

    public static CurriculumSearchFragment newInstance(SearchState searchState) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("state", searchState);

        CurriculumSearchFragment f = new CurriculumSearchFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void loadPage(final int offset) {
        // Starting from offset 0 replaces the results list, so a new query starts clean.
        if(offset == 0) {
            state.results = new ArrayList<>();
            adapter.setItems(state.results);
        }

        // Empty or null queries and queries of one or two characters show the empty state instead
        // of loading.
        if (TextUtils.isEmpty(state.query) || state.query.length() < 3) {
            updateEmptyState(true);
        } else {
            if (offset == 0) {
                // The first page waits for the load task to call onFiltersLoaded; further pages
                // request curricula directly.
                new EventsLoadTask("search_curricula", this, "").execute();

                // This shows the progress bar at once, since the request waits for the filter
                // task.
                viewModel.getLoadingLiveData().postValue(true);
            } else {
                // The value passed is always state.mode. For state.mode 0, mode becomes 1 and the
                // ternary gives 0; for state.mode 4, mode becomes 0 and the ternary gives 4.
                int mode = state.mode == 0 ? 1 : 0;
                viewModel.load(state.userId, true, offset, state.query, 0, mode == 0 ? state.mode : 0, 0, "", searchSession.getParams());
            }
        }
    }

    @Override
    protected void initViews(View v) {
        emptyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.no_curriculum_image_phone, 0, 0);

        viewModel = ViewModelProviders.of(this).get(CurriculumSearchViewModel.class);

        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;

                // The hidden bar stays INVISIBLE, so it keeps its place in the layout.
                progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getLoadMoreLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;

                // The footer loader row is added or removed, and the whole list is refreshed so
                // the grid's span lookup matches.
                adapter.setShowLoader(loading);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getEmptyStateLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noEvents) {
                if (noEvents == null) return;
                // The empty state follows the view model's flag directly, even if earlier pages
                // are still shown.
                updateEmptyState(noEvents);
            }
        });

        viewModel.getErrorLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean error) {
                if (error == null) return;

                if (error)
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        });

        viewModel.getCurriculaLiveData().observe(this, new Observer<List<CurriculumItem>>() {
            @Override
            public void onChanged(List<CurriculumItem> newEvents) {
                if(newEvents == null) return;

                // Empty batches are neither tracked nor saved as recent searches; a non-empty
                // batch logs its own size, not the running total.
                if (!newEvents.isEmpty()) {
                    trackSearch(state.query, newEvents.size());

                    RecentSearches.addRecentSearch(state.query.replace("+", " "));
                }

                // Results accumulate across pages, and the same list is then set on the adapter
                // again.
                state.results.addAll(SearchResult.fromCurricula(newEvents));

                adapter.setItems(state.results);
            }
        });

        searchSession = new GoalFilterParams();
        viewModel.initialize();
    }

    @Override
    protected void onItemClick(SearchResult item) {
        // indexOf gives -1 for an item that is not in state.results.
        trackResultClick(state.query, state.results.indexOf(item));

        Bundle b = new Bundle();
        // item.data is assumed to be a CurriculumItem, and its id is converted to an int for the
        // extras.
        b.putInt("id", Long.valueOf(((CurriculumItem) item.data).getId()).intValue());
        b.putString("image", ((CurriculumItem) item.data).getImageUrl());
        b.putString("title", ((CurriculumItem) item.data).getTitle());
        b.putString("category", ((CurriculumItem) item.data).getCategory());
        b.putBoolean("enrolled", ((CurriculumItem) item.data).isEnrolled());
        // "available" is always the opposite of "enrolled".
        b.putBoolean("available", !((CurriculumItem) item.data).isEnrolled());
        final Intent i = new Intent(getActivity(), Activity_CurriculumCard.class);
        i.putExtras(b);
        startActivity(i);
    }

    protected void updateEmptyState(boolean noEvents) {
        // The search prompt is used only when the query is empty; any typed query with nothing
        // found shows "No curricula to show".
        String message = TextUtils.isEmpty(state.query)
                ? "Please use the search field to find curricula in " + getString(R.string.app_name)
                : "No curricula to show";

        emptyButton.setText(PelviriaUtils.translateSafe(message));
        emptyButton.setVisibility(noEvents ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFiltersLoaded(String query) {
        // The current searchSession is replaced only when a non-empty string yields filter
        // parameters.
        if (query != null && !"".equalsIgnoreCase(query)) {
            FilterParser fp = FilterParser.parse(query);
            if (fp != null && fp.getFilterParams() != null) {
                searchSession = fp.getFilterParams();
            }
        }
        int mode = state.mode == 0 ? 1 : 0;
        // This loads from offset 0 with the same mode rule as loadPage.
        viewModel.load(state.userId, true, 0, state.query, 0, mode == 0 ? state.mode : 0, 0, "", searchSession.getParams());
    }

    @Override
    protected int getPrefetchThreshold() {
        // Paging begins when the last visible item is five or fewer positions from the end.
        return 5;
    }
}
