/*
 * Drives the search screen: a text field with a one-second idle delay, a recent-searches panel
 * shown while the query is short, and a ViewPager of per-category result fragments. The
 * SearchState comes in through the fragment arguments, is held in a static field and is saved with
 * the instance state. When the idle check passes, the query is copied into each child fragment's
 * state and their old results are cleared. Only the visible tab loads at once, and the other tabs
 * load when selected through onPageSelected. SearchPagerAdapter records each child it instantiates
 * by tab name, so both paths can find them.
 */
package core.pelviria.globalSearch;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.RecentSearches;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class GlobalSearchFragment extends LibraryBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * This field is static, so one SearchState is shared by every instance of this fragment.
     * SearchPagerAdapter.getItem also reads it, because that static nested class has no reference
     * to the fragment.
     */
    private static SearchState searchState;

    private RelativeLayout rootLayout;

    private ViewPager viewPager;

    private TabLayout tabStrip;

    private SearchPagerAdapter pagerAdapter;

    private EditText searchInput;

    private ImageView clearButton;

    private RelativeLayout suggestionsContainer;

    private RecyclerView suggestionsList;

    private TextView recentSearchLabel;

    private TextView clearHistoryButton;

    private TextView emptyLabel;

    private SuggestionAdapter suggestionAdapter;

    private Handler handler;

    /**
     * A deadline in epoch milliseconds; a pending delayed check must not search before it. Each
     * keystroke pushes it one second ahead.
     */
    private long lastInputTime;

    public static GlobalSearchFragment newInstance(SearchState state) {

        Bundle args = new Bundle();

        GlobalSearchFragment fragment = new GlobalSearchFragment();

        args.putSerializable("state", state);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.global_search, null);

        // A saved bundle takes priority over the arguments, so a query typed before recreation is
        // kept.
        if(savedInstanceState != null)
            searchState = (SearchState) savedInstanceState.getSerializable("state");
        else
            searchState = (SearchState) getArguments().getSerializable("state");

        // The Handler is created on the main thread in onCreateView, so the delayed search checks
        // also run on the UI thread.
        handler = new Handler();

        rootLayout = view.findViewById(ViewIds.root);

        clearButton = view.findViewById(ViewIds.x_icon);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which shows recent
                // searches and resets the query to empty.
                searchInput.setText("");
            }
        });

        searchInput = view.findViewById(ViewIds.search);
        searchInput.setTypeface(PelviriaUtils.typeface);
        // The restored query is set before the watcher is attached, so restoring it does not start
        // a search by itself.
        searchInput.setText(searchState.query);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Give it a temporary time for the user to input something
                lastInputTime = System.currentTimeMillis() + 1000;

                TransitionManager.beginDelayedTransition(rootLayout);

                // With three or more characters, the query is stored and the panel hidden; the
                // delayed check below decides whether to search.
                if(s.length() >= 3){

                    searchState.query = s.toString();
                    
                    suggestionsContainer.setVisibility(View.GONE);

                } else if(s.length() < 3) {

                    // Show recent searches while the query is too short
                    suggestionsContainer.setVisibility(View.VISIBLE);
                    List<String> suggestions = RecentSearches.getRecentSearches();
                    // The list is reversed before display here, as it is everywhere else the
                    // recent searches are shown.
                    Collections.reverse(suggestions);
                    suggestionAdapter.setSuggestions(suggestions);

                    emptyLabel.setVisibility(suggestions.isEmpty() ? View.VISIBLE : View.GONE);

                    // One or two characters only show the panel and schedule nothing, and
                    // searchState.query keeps its last long value. Example: typing abc and then
                    // deleting to ab leaves query as abc. The check posted for abc then skips
                    // because the ab keystroke moved lastInputTime later.
                    if(s.length() != 0)
                        return;

                    // Empty input resets the query, so the check posted below finds it too short
                    // and does not search.
                    searchState.query = "";
                }

                // Search once the input has been idle for a second
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: typing at t=0 sets the deadline to 1000; the check runs at
                        // about t=1000 and needs the current time at or past the deadline, so
                        // any later keystroke makes earlier checks skip.
                        if(System.currentTimeMillis() >= lastInputTime && searchState.query.length() >= 3){

                            // Every recorded tab gets the new query and loses its old results, so
                            // old results never appear under a new query.
                            for (BaseGlobalSearchFragment fragment : pagerAdapter.fragments.values()) {

                                fragment.clearResults();

                                fragment.state.query = searchState.query;

                                // Only the visible tab loads now; the others load when selected
                                // through onPageSelected.
                                if(fragment.getUserVisibleHint())
                                    fragment.loadIfEmpty();

                                TransitionManager.beginDelayedTransition(rootLayout);

                                suggestionsContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                TransitionManager.beginDelayedTransition(rootLayout);

                // On focus, exactly three characters still counts as short here and shows the
                // panel, while in onTextChanged three characters already hides it.
                if(hasFocus && searchInput.getText().length() <= 3)
                    showRecentSearches();
                else
                    suggestionsContainer.setVisibility(View.GONE);

            }
        });

        viewPager = (ViewPager) view.findViewById(ViewIds.event_pager);

        tabStrip = (TabLayout) view.findViewById(ViewIds.tab_strip);

        // Keeps all four tab fragments alive, so pagerAdapter.fragments stays filled for the
        // search loop and onPageSelected.
        viewPager.setOffscreenPageLimit(4);

        // The adapter shares searchState.tabNames, and the order of that list sets each tab's
        // position and title.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), searchState.tabNames);

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);

        tabStrip.setupWithViewPager(viewPager);

        // This field is looked up after the listeners that use it are attached. Those listeners
        // only run on later input or from the delayed runnable, and by then the field is set.
        suggestionsContainer = (RelativeLayout) view.findViewById(ViewIds.suggestions_recycler_view_container);

        suggestionsList = view.findViewById(ViewIds.suggestions_recycler_view);

        suggestionAdapter = new SuggestionAdapter();

        suggestionAdapter.setListener(new SuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(String suggestion) {

                // When a recent suggestion is clicked, add it as a query in the search input
                // so that it triggers the search
                searchInput.setText(suggestion);
                // Puts the cursor after the inserted text.
                searchInput.setSelection(suggestion.length());

            }
        });

        suggestionsContainer.setVisibility(View.GONE);

        suggestionsList.setAdapter(suggestionAdapter);

        suggestionsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        recentSearchLabel = view.findViewById(ViewIds.recent_search_text_view);
        recentSearchLabel.setText(PelviriaUtils.translateText(getContext(), "Recent Searches"));

        clearHistoryButton = view.findViewById(ViewIds.clear_history_text_view);
        clearHistoryButton.setText(PelviriaUtils.translateText(getContext(), "Clear History"));
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the list is read again from RecentSearches instead of being
                // emptied locally, so the panel shows exactly what is stored.
                RecentSearches.clearRecentSearches();
                List<String> suggestions = RecentSearches.getRecentSearches();
                Collections.reverse(suggestions);
                TransitionManager.beginDelayedTransition(rootLayout);
                suggestionAdapter.setSuggestions(suggestions);
                emptyLabel.setVisibility(suggestions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        emptyLabel = view.findViewById(ViewIds.empty_suggestions_text_view);
        emptyLabel.setText(PelviriaUtils.translateText(getContext(), "No recent searches"));

        if(searchState.groupId > 0){
            searchInput.setHint(PelviriaUtils.translateText(getContext(), "Search Group Content"));

            // Hide tabs when searching group content
            tabStrip.setVisibility(View.GONE);

        }else{
            searchInput.setHint(PelviriaUtils.translateSafe("Type to search (min 3 characters)"));
            tabStrip.setVisibility(View.VISIBLE);
        }

        searchInput.requestFocus();

        // Delay switching to the selected tab
        // so that the view pager is set up before this runs
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // indexOf returns -1 when selectedTab is not in tabNames, and ViewPager clamps a
                // negative position to the first tab.
                viewPager.setCurrentItem(pagerAdapter.tabNames.indexOf(searchState.selectedTab));

                // Then show recent searches
                showRecentSearches();

            }
        }, 300);

        return view;
    }

    /**
     * Shares the panel-showing steps between the focus listener and the startup runnable. It shows
     * the stored searches in reverse order, and shows the empty label only when there are none.
     */
    private void showRecentSearches(){

        suggestionsContainer.setVisibility(View.VISIBLE);
        List<String> suggestions = RecentSearches.getRecentSearches();
        Collections.reverse(suggestions);
        suggestionAdapter.setSuggestions(suggestions);

        emptyLabel.setVisibility(suggestions.isEmpty() ? View.VISIBLE : View.GONE);

    }

    // Keep the state, so it can be propagated down to the children fragments
    public static class SearchState implements Serializable{

        /**
         * scope, itemId and groupId are copied into each tab's own state in getItem; query is the
         * only mutable field, and the text watcher updates it.
         */
        final int scope;
        final long itemId;
        final long groupId;
        String query = "";
        /**
         * Entries must be tab keys the pager adapter knows: courses, curricula, events or library.
         * Any other key gives an empty title and a null fragment from getItem.
         */
        final List<String> tabNames;
        final String selectedTab;

        public SearchState(int scope, long itemId, long groupId, List<String> tabNames, String selectedTab) {
            this.scope = scope;
            this.itemId = itemId;
            this.groupId = groupId;
            this.tabNames = tabNames;
            this.selectedTab = selectedTab;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the static state, including the current query, so onCreateView can restore it.
        outState.putSerializable("state", searchState);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selecting a tab loads it only if it has no results yet, so results already fetched for the
     * current query are not fetched again.
     */
    @Override
    public void onPageSelected(int position) {

        // Looks the fragment up by the tab name at this position, independent of map order.
        BaseGlobalSearchFragment fragment = pagerAdapter.fragments.get(pagerAdapter.tabNames.get(position));

        // When a tab is selected, load search results if there are none
        fragment.loadIfEmpty();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static class SearchPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled by instantiateItem and keyed by tab name; when the pager recreates a child, the
         * new instance replaces the old entry.
         */
        private LinkedHashMap<String, BaseGlobalSearchFragment> fragments = new LinkedHashMap<>();

        final List<String> tabNames;

        public SearchPagerAdapter(FragmentManager fm, List<String> tabNames) {
            super(fm);

            this.tabNames = tabNames;

        }

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Indexed by tabIndex below; the key library maps to the title Content.
            String[] pageTitles = {"Courses", "Curricula", "Events", "Content"};

            Application_Pelviria.getInstance();

            int tabIndex;

            switch (tabNames.get(position)){
                case "courses":
                    tabIndex = 0;
                    break;
                case "curricula":
                    tabIndex = 1;
                    break;
                case "events":
                    tabIndex = 2;
                    break;
                case "library":
                    tabIndex = 3;
                    break;
                default:
                    tabIndex = -1;
            }

            return tabIndex == -1 ? "" : PelviriaUtils.translateSafe(pageTitles[tabIndex]);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // super.instantiateItem returns the existing or restored fragment when there is one
            // and calls getItem only otherwise. The map therefore records the instance the pager
            // actually shows.
            BaseGlobalSearchFragment fragment = (BaseGlobalSearchFragment) super.instantiateItem(container, position);

            fragments.put(tabNames.get(position), fragment);

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {

            Application_Pelviria.getInstance().getCurrentAcademy();

            int tabIndex;

            switch (tabNames.get(position)){
                case "courses":
                    tabIndex = 0;
                    break;
                case "curricula":
                    tabIndex = 1;
                    break;
                case "events":
                    tabIndex = 2;
                    break;
                case "library":
                    tabIndex = 3;
                    break;
                default:
                    tabIndex = -1;
            }

            switch (tabIndex){
                case 0:
                    return CourseSearchFragment.newInstance(new BaseGlobalSearchFragment.SearchState(0, searchState.scope, searchState.itemId, searchState.groupId));
                case 1:
                    return CurriculumSearchFragment.newInstance(new BaseGlobalSearchFragment.SearchState(1, searchState.scope, searchState.itemId, searchState.groupId));
                case 2:
                    return EventSearchFragment.newInstance(new BaseGlobalSearchFragment.SearchState(2, searchState.scope, searchState.itemId, searchState.groupId));
                case 3:
                    // The library tab passes type 4 instead of its tab index 3; the other tabs
                    // pass their own index.
                    return LibrarySearchFragment.newInstance(new BaseGlobalSearchFragment.SearchState(4, searchState.scope, searchState.itemId, searchState.groupId));
                default:
                    return null;
            }

        }

    }
}
