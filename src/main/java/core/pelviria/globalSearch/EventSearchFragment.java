/*
 * Searches events within the shared paged search screen, and on a click opens either a single
 * event or a bundle of events. loadPage resets the results on a first page and skips queries under
 * three characters. Otherwise it either starts EventsLoadTask, whose onFiltersLoaded callback sets
 * searchSession and requests offset 0, or asks the view model for a later offset straight away.
 * initViews has to run first, since it creates the view model and the default filters. It then
 * wires LiveData to the progress bar, the loader row, the error message and the empty state, and
 * appends every event batch to state.results. The empty state appears only while no events are
 * listed.
 */
package core.pelviria.globalSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.eventlist.Event;
import core.pelviria.eventlist.EventViewModel;
import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.utils.RecentSearches;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class EventSearchFragment extends BaseGlobalSearchFragment implements FilterCallback {

    EventViewModel viewModel;
    /**
     * These are the filter parameters reused by every event request; they start empty and are
     * swapped only when a filter string parses into parameters.
     */
    private GoalFilterParams searchSession;

    public static EventSearchFragment newInstance(SearchState searchState) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("state", searchState);

        EventSearchFragment f = new EventSearchFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void loadPage(final int offset) {
        // Offset 0 replaces the results list, so the results of an earlier query are not kept.
        if(offset == 0) {
            state.results = new ArrayList<>();
            adapter.setItems(state.results);
        }

        // Any query of fewer than three characters, including null or empty, shows the empty state
        // and sends nothing.
        if (TextUtils.isEmpty(state.query) || state.query.length() < 3) {
            updateEmptyState(true);
        } else {
            if (offset == 0) {
                // Offset 0 goes through the load task and onFiltersLoaded; later offsets ask the
                // view model straight away.
                new EventsLoadTask("search_events", this, "").execute();

                // The progress bar shows immediately, while the filter task is still running.
                viewModel.getInitialLoading().postValue(true);
            } else {
                // The computed argument always equals state.mode. state.mode 0 gives mode 1 and
                // passes 0; state.mode 5 gives mode 0 and passes 5.
                int mode = state.mode == 0 ? 1 : 0;

                viewModel.requestEvents(state.userId, true, offset, state.query, 0, mode == 0 ? state.mode : 0, 0, "", searchSession.getParams());
            }
        }
    }

    @Override
    protected void initViews(View v) {
        emptyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.no_events_phone, 0, 0);

        viewModel = ViewModelProviders.of(this).get(EventViewModel.class);

        viewModel.getInitialLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if(loading == null) return;

                // Hidden means INVISIBLE, so the bar still takes up layout space.
                progressBar.setVisibility(loading? View.VISIBLE: View.INVISIBLE);
            }
        });

        viewModel.getMoreLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if(loading == null) return;

                // The loader row is toggled and the whole list redrawn, so the full-width span
                // lookup sees the change.
                adapter.setShowLoader(loading);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getNoEvents().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noEvents) {
                if(noEvents == null) return;

                // The empty state is shown only when no items are listed, so an empty later page
                // does not hide results already loaded.
                updateEmptyState(noEvents && adapter.getItems().size() == 0);
            }
        });

        viewModel.getLoadError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean error) {
                if(error == null) return;

                if(error)
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        });

        viewModel.getEventList().observe(this, new Observer<List<Event>>() {
            @Override
            public void onChanged(List<Event> newEvents) {
                // Null values from the LiveData are ignored.
                if(newEvents == null) return;

                // An empty batch is neither logged nor saved as a recent search; the logged count
                // is this batch's size.
                if (!newEvents.isEmpty()) {
                    trackSearch(state.query, newEvents.size());

                    RecentSearches.addRecentSearch(state.query.replace("+", " "));
                }

                // New events are appended to earlier pages, and the same list is passed to the
                // adapter again.
                state.results.addAll(SearchResult.fromEvents(newEvents));

                adapter.setItems(state.results);
            }
        });

        searchSession = new GoalFilterParams();
        viewModel.resetLoading();
    }

    @Override
    protected void onItemClick(SearchResult item) {
        // The position is the index found by indexOf, or -1 when the item is not in the list.
        trackResultClick(state.query, state.results.indexOf(item));

        // item.data must be an Event, as it is for results built by fromEvents.
        final Event event = (Event) item.data;

        // A positive bundle id routes to the bundle list keyed by master_id instead of the
        // single event card.
        if (event.getBundleId() > 0) {
            Bundle b = new Bundle();
            b.putInt("master_id", event.getId());
            b.putString("bundle_title", event.getTitle());
            b.putInt("sequencial_index", 0);
            b.putInt("type", event.getType());
            final Intent i = new Intent(getActivity(), Activity_EventBundles.class);
            i.putExtras(b);
            startActivity(i);
        } else {
            Bundle b = new Bundle();
            b.putInt("event_id", event.getId());
            b.putString("event_title", event.getTitle());
            // Both screens start at sequence index 0 and receive the event type.
            b.putInt("sequencial_index", 0);
            b.putInt("type", event.getType());
            final Intent i = new Intent(getActivity(), Activity_EventCard.class);
            i.putExtras(b);
            startActivity(i);
        }
    }

    protected void updateEmptyState(boolean noEvents) {
        // The search prompt is shown only when the query is empty; otherwise the message is "No
        // events to show".
        String message = TextUtils.isEmpty(state.query) ? "Please use the search field to find events in " + getString(R.string.app_name) : "No events to show";

        // The text is translated with the activity as context.
        emptyButton.setText(PelviriaUtils.translateText(getActivity(), message));
        emptyButton.setVisibility(noEvents ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFiltersLoaded(String query) {
        // The current searchSession is kept when the filter string is null or empty, or does not
        // parse.
        if (query != null && !"".equalsIgnoreCase(query)) {
            FilterParser fp = FilterParser.parse(query);
            if (fp != null && fp.getFilterParams() != null) {
                searchSession = fp.getFilterParams();
            }
        }
        int mode = state.mode == 0 ? 1 : 0;
        // Requests the first page with the parsed filters; later pages reuse this searchSession.
        viewModel.requestEvents(state.userId, true, 0, state.query, 0, mode == 0 ? state.mode : 0, 0, "", searchSession.getParams());
    }

    @Override
    protected int getPrefetchThreshold() {
        // Scrolling to within five items of the end asks for the next page.
        return 5;
    }
}
