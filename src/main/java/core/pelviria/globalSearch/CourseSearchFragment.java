/*
 * Searches courses within the shared paged search screen. loadPage decides between showing the
 * empty state and loading, and a first page goes through EventsLoadTask, whose onFiltersLoaded
 * callback parses the filter string into searchSession before requesting courses. Later pages
 * reuse that searchSession directly. initViews must run before any load, because it creates the
 * view model and the default searchSession. It also connects the view model's LiveData to the
 * progress bar, the loader row, the empty state and the error message, and appends each arriving
 * batch of courses to state.results.
 */
package core.pelviria.globalSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.courselisting.CourseItem;
import core.pelviria.courselisting.CourseListViewModel;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.utils.RecentSearches;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchFragment extends BaseGlobalSearchFragment implements FilterCallback {

    CourseListViewModel viewModel;
    /**
     * These are the filter parameters sent with every course request; they start empty and are
     * replaced only when onFiltersLoaded parses a usable filter.
     */
    private GoalFilterParams searchSession;

    public static CourseSearchFragment newInstance(SearchState searchState) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("state", searchState);

        CourseSearchFragment f = new CourseSearchFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void loadPage(final int offset) {
        // A first page drops earlier results, so a new query never mixes with the old one.
        if(offset == 0) {
            state.results = new ArrayList<>();
            adapter.setItems(state.results);
        }

        // Queries shorter than three characters are not sent: "ab" shows the empty state, while
        // "abc" searches.
        if (TextUtils.isEmpty(state.query) || state.query.length() < 3) {
            updateEmptyState(true);
        } else {
            if (offset == 0) {
                // The first page goes through EventsLoadTask, whose callback onFiltersLoaded sends
                // the actual request; later pages call requestCourses directly.
                new EventsLoadTask("search_courses", this, "").execute();

                // The progress bar shows while the filter task runs, before the request itself
                // starts.
                viewModel.getInitialLoading().postValue(true);
            } else {
                // The argument built from this ends up equal to state.mode. With state.mode 0,
                // mode is 1 and 0 is passed; with state.mode 2, mode is 0 and 2 is passed.
                int mode = state.mode == 0 ? 1 : 0;
                viewModel.requestCourses(state.userId, true, offset, state.query, "0", mode == 0 ? state.mode : 0, 0, "", "courses", searchSession.getParams(), "");
            }
        }
    }

    @Override
    protected void initViews(View v) {
        emptyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.no_course_image, 0, 0);

        viewModel = ViewModelProviders.of(this).get(CourseListViewModel.class);

        viewModel.getInitialLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;

                // INVISIBLE keeps the bar's layout space while it is hidden.
                progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getMoreLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;

                // A full notify is needed so the span lookup sees the loader row appear or vanish.
                adapter.setShowLoader(loading);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getNoResults().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noEvents) {
                if (noEvents == null) return;
                updateEmptyState(noEvents);
            }
        });

        viewModel.getLoadError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean error) {
                if (error == null) return;

                if (error)
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        });

        viewModel.getCourseList().observe(this, new Observer<List<CourseItem>>() {
            @Override
            public void onChanged(List<CourseItem> newEvents) {
                // Null values are ignored, so only real batches change the list.
                if(newEvents == null) return;

                // Only a non-empty batch counts as a search: it logs the batch size, not the
                // total, and stores the query with '+' turned into spaces.
                if (!newEvents.isEmpty()) {
                    trackSearch(state.query, newEvents.size());

                    RecentSearches.addRecentSearch(state.query.replace("+", " "));
                }

                // Batches are appended, so pages add up in state.results until a first-page load
                // resets it.
                state.results.addAll(SearchResult.fromCourses(newEvents));

                adapter.setItems(state.results);
            }
        });

        searchSession = new GoalFilterParams();
        viewModel.resetLoading();
    }

    @Override
    protected void onItemClick(SearchResult item) {
        // The position is the index found by indexOf, which is -1 if the item is not in
        // state.results.
        trackResultClick(state.query, state.results.indexOf(item));

        Intent i = new Intent(getActivity(), Activity_CourseCard.class);
        Bundle b = new Bundle();
        // The id is narrowed to int, and item.data must be a CourseItem, as fromCourses results
        // are assumed to be.
        b.putInt("courseId", (int) item.id);
        b.putString("courseTitle", item.title);
        b.putString("imageUrl", item.imageUrl);
        b.putInt("progress", ((CourseItem) item.data).getProgress());
        b.putString("coupon", ((CourseItem) item.data).getCoupon());
        i.putExtras(b);
        startActivity(i);
    }

    protected void updateEmptyState(boolean noEvents) {
        // The prompt appears only for an empty query; a one- or two-character query shows "No
        // courses to show" instead.
        String message = TextUtils.isEmpty(state.query)
                ? "Please use the search field to find courses in " + getString(R.string.app_name)
                : "No courses to show";

        emptyButton.setText(PelviriaUtils.translateSafe(message));
        emptyButton.setVisibility(noEvents ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFiltersLoaded(String query) {
        // A null or empty filter string, or one that does not parse, keeps the current
        // searchSession.
        if (query != null && !"".equalsIgnoreCase(query)) {
            FilterParser fp = FilterParser.parse(query);
            if (fp != null && fp.getFilterParams() != null) {
                searchSession = fp.getFilterParams();
            }
        }
        int mode = state.mode == 0 ? 1 : 0;
        // This always requests offset 0, since only first-page loads go through the filter task.
        viewModel.requestCourses(state.userId, true, 0, state.query, "0", mode == 0 ? state.mode : 0, 0, "", "courses", searchSession.getParams(), "");
    }

    @Override
    protected int getPrefetchThreshold() {
        // Paging starts once the last visible item is within five of the end.
        return 5;
    }
}
