/*
 * Runs the library search for global search: loadPage builds the request URL for an offset and
 * starts a PageTask, whose result reaches onPageLoaded only if it still belongs to the latest
 * search. Results accumulate in state.results, which the adapter shows, and updateEmptyState picks
 * the empty message. The loading flag and pageRequestId together allow one page request at a time
 * per search and drop responses from earlier searches.
 */
package core.pelviria.globalSearch;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import core.pelviria.R;
import core.pelviria.content_library.Activity_SingleContent;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.RecentSearches;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Library tab of global search: pages of library elements matching the query, from the same
 * request the library screen uses.
 */
public class LibrarySearchFragment extends BaseGlobalSearchFragment {

    private boolean loading;
    /**
     * Bumped on every fresh search; each PageTask remembers the value it started with.
     */
    private int pageRequestId;

    public static LibrarySearchFragment newInstance(SearchState searchState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", searchState);
        LibrarySearchFragment f = new LibrarySearchFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initViews(View v) {
        emptyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.main_menu_library_icon_up_phone, 0, 0);
    }

    @Override
    public void loadPage(final int offset) {
        if (offset == 0) {
            // A new search invalidates any request in flight and clears loading, so it can start
            // at once instead of waiting for the old page.
            pageRequestId++;
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);
            adapter.setShowLoader(false);
            state.results = new ArrayList<>();
            adapter.setItems(state.results);
        }
        // Queries under three characters, for example "ab", send no request and show the empty
        // state.
        if (TextUtils.isEmpty(state.query) || state.query.length() < 3) {
            updateEmptyState(true);
            return;
        }
        // Blocks a second request for the same search while one is still loading.
        if (loading) return;
        loading = true;
        if (offset == 0) progressBar.setVisibility(View.VISIBLE);
        else {
            adapter.setShowLoader(true);
            adapter.notifyDataSetChanged();
        }
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?user_id=" + PelviriaUtils.getUserId() + "&start=" + offset + "&q=" + Uri.encode(state.query)
                + "&acad_id=" + (Application_Pelviria.getInstance().getCurrentAcademy().isAllAcademies() ? "" : Application_Pelviria.getInstance().getCurrentAcademy().getId());
        new PageTask(this, pageRequestId).execute(url);
    }

    private void onPageLoaded(String response) {
        loading = false;
        progressBar.setVisibility(View.INVISIBLE);
        adapter.setShowLoader(false);
        List<LibraryItem> items = null;
        try {
            items = PelviriaUtils.getRatingHelper(getContext()).parseContentItems(new JSONObject(response));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        // A response that fails to parse leaves items null; the refresh removes the loader row
        // before the error is shown.
        if (items == null) {
            adapter.notifyDataSetChanged();
            PelviriaUtils.showNetworkError(getActivity());
            return;
        }
        // Only searches that found something are tracked and saved as recent, with "+" turned back
        // into spaces.
        if (!items.isEmpty()) {
            trackSearch(state.query, items.size());
            RecentSearches.addRecentSearch(state.query.replace("+", " "));
        }
        state.results.addAll(SearchResult.fromLibrary(items));
        adapter.setItems(state.results);
        updateEmptyState(state.results.isEmpty());
    }

    @Override
    protected void onItemClick(SearchResult item) {
        // The position tracked is the item's index in the accumulated results of all loaded pages.
        trackResultClick(state.query, state.results.indexOf(item));
        Intent i = new Intent(getActivity(), Activity_SingleContent.class);
        i.putExtra("id", (int) item.id);
        startActivity(i);
    }

    protected void updateEmptyState(boolean noResults) {
        String message = TextUtils.isEmpty(state.query)
                ? "Please use the search field to find content in " + getString(R.string.app_name)
                : "No content to show";
        emptyButton.setText(PelviriaUtils.translateSafe(message));
        emptyButton.setVisibility(noResults ? View.VISIBLE : View.INVISIBLE);
    }

    private static class PageTask extends AsyncTask<String, Void, String> {
        private final LibrarySearchFragment fragment;
        private final int requestId;

        PageTask(LibrarySearchFragment fragment, int requestId) {
            this.fragment = fragment;
            this.requestId = requestId;
        }

        @Override
        protected String doInBackground(String... url) {
            return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url[0], true);
        }

        @Override
        protected void onPostExecute(String result) {
            // Drops the result if the fragment is no longer attached or a newer search has started
            // since.
            if (fragment.isAdded() && requestId == fragment.pageRequestId) fragment.onPageLoaded(result);
        }
    }
}
