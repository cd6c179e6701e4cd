/*
 * Lists curricula with search, category selection, filter chips and paged loading. A
 * CurriculumListState travels in the arguments and saved state and holds the query, filters and
 * loaded items. On creation the fragment observes CurriculumSearchViewModel and starts an
 * EventsLoadTask. When the filters arrive through onFiltersLoaded, loadCurricula requests the
 * first page. Later pages are requested by the scroll listener, and resulting pages are appended
 * to state.curricula through LiveData. A search, a dialog result or a category change rebuilds the
 * filter chips and reloads from offset 0. Enroll taps go to the view model, and the result
 * replaces the matching item. Progress broadcasts update items in place.
 */
package core.pelviria.curricula2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import core.pelviria.R;
import core.pelviria.Academy;
import core.pelviria.ViewIds;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.SpacingItemDecoration;
import core.pelviria.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.SerializationUtils;

public class CurriculumListFragment extends LibraryBaseFragment implements CategoryPickerFragment.CategoryListener,
                                                                           FilterCallback, SortingFilteringDialog.DialogListener {

    /**
     * Serialized whole under the "state" key, into the arguments and the saved instance state.
     * account, userId and mode are fixed at construction. The remaining fields change as the user
     * searches, filters and loads pages. curricula accumulates every loaded page.
     */
    public static class CurriculumListState implements Serializable {

        public final Academy account;
        public final long userId;
        public final int mode;
        public List<CurriculumItem> curricula;
        public boolean searchable;
        public String query;
        public int categoryId;
        public int filterId;
        public String filterLabel;

        public CurriculumListState(Academy account, long userId, int mode) {
            this(account, userId, mode, false, "");
        }

        public CurriculumListState(Academy account, long userId, int mode, boolean searchable, String query) {
            this.account = account;
            this.userId = userId;
            this.mode = mode;
            this.query = query;
            this.searchable = searchable;
        }
    }

    private CurriculumAdapter adapter;
    private CurriculumSearchViewModel viewModel;

    private ProgressBar loadingBar;
    private ProgressBar loadMoreBar;
    private ImageView sortingToggle;
    private EditText searchField;
    private Button emptyStateButton;
    private RecyclerView listView;
    private RecyclerView filtersRecycler;
    private SelectedFilterAdapter filtersAdapter;
    private RelativeLayout upperContainer;
    private Handler handler;
    private CurriculumListState state;
    private GoalFilterParams searchFilter;
    private ArrayList<FilterGroup> filterItems;
    private ArrayList<FilterOption> filterChips;

    /**
     * Requests one page starting at offset. An offset of 0 means a fresh search, and the list is
     * replaced first. Any other offset appends to what is already loaded.
     */
    private void loadCurricula(int offset) {
        // Does nothing until onFiltersLoaded or onFilteringApplied has set both the filter params
        // and the chips, so nothing loads before the filters arrive.
        if (searchFilter == null || filterChips == null) {
            return;
        }

        updateFilters();

        if (offset == 0) {
            // The adapter receives this same list instance. The curricula observer then appends
            // pages to it, and the rows show them.
            state.curricula = new ArrayList<>();

            adapter.setItems(state.curricula);
        }

        final Academy account = state.account;
        // A shared-catalog account sends 0 instead of its own id. Mode 2 sends "1" as the menu
        // flag, otherwise an empty string.
        viewModel.load(
                state.userId,
                state.searchable,
                offset,
                state.query,
                state.filterId,
                account.hasSharedCatalog() ? 0 : account.getId(),
                state.categoryId,
                shouldShowMenuButton() ? "1" : "",
                searchFilter.getParams()
        );
    }

    /**
     * A linear scan of the loaded items by id. It returns null if nothing has loaded yet or the id
     * is not among the loaded pages.
     */
    private CurriculumItem findCurriculumById(long id) {
        if (state.curricula != null) {
            for (CurriculumItem item : state.curricula) {
                if (item.getId() == id) {
                    return item;
                }
            }
        }

        return null;
    }

    private void initViews(View view) {
        final Context context = getContext();

        handler = new Handler();

        searchField = view.findViewById(ViewIds.search);

        if (searchField != null) {
            searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
            searchField.setTypeface(PelviriaUtils.typeface);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change cancels any pending search, including changes that do not
                    // schedule a new one.
                    handler.removeCallbacksAndMessages(null);

                    // Queries of 3 or more characters are trimmed and searched. Clearing the field
                    // searches with an empty query. At 1 or 2 characters the method returns, so
                    // typing "ab" after "abc" cancels the pending search and starts none.
                    if (s.length() >= 3) {
                        state.query = s.toString();
                        state.query = state.query.trim();
                    } else if (s.length() == 0) {
                        state.query = "";
                    } else {
                        return;
                    }

                    // search runs once typing has paused for a second
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSearchQuery(state.query);
                        }
                    }, 1000);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // ignore
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // ignore
                }
            });
        }

        sortingToggle = view.findViewById(ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());

        loadingBar = view.findViewById(ViewIds.loading_bar);
        loadMoreBar = view.findViewById(ViewIds.load_more_progressBar);

        emptyStateButton = view.findViewById(ViewIds.empty_state_button);

        emptyStateButton.setTypeface(PelviriaUtils.typeface);
        // A searchable list first asks the user to type. A non-searchable list says there is
        // nothing to show. The empty-state observer recomputes this text from the current query.
        emptyStateButton.setText(PelviriaUtils.translateText(getActivity(), state.searchable ? "Please use the search field to find curricula in " + getString(R.string.app_name) : "No curricula to show"));
        emptyStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCurricula(0);
            }
        });

        filtersRecycler = view.findViewById(ViewIds.filters_recycler);

        upperContainer = view.findViewById(ViewIds.upper_container);

        ViewCompat.setElevation(upperContainer, getResources().getDimension(R.dimen.toolbar_elevation));

        listView = view.findViewById(ViewIds.list);

        adapter = new CurriculumAdapter();
        adapter.setStableId(state.account.getId());

        listView.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        listView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.course_listing_divider));
        listView.addItemDecoration(dividerItemDecoration);

        // The dp-based spacing decoration goes at index 1, after the divider at index 0. The
        // load-more observer adds and removes its own decoration at index 2.
        listView.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.dpToPixels(10), 0), 1);

        // loads the next page when the list is scrolled near its end
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A load starts when the last visible row is within 5 of the end. For example,
                // with 20 items and row 15 last visible, more is 20, so 20 <= 20 and the next page
                // loads from offset 20.
                final int total = layoutManager.getItemCount();
                final int more = layoutManager.findLastVisibleItemPosition() + 5;

                // A loadMoreBar that is not GONE means a page is already loading, which stops
                // repeated scroll events from requesting the same offset again.
                if (total > 0 && total <= more && loadMoreBar.getVisibility() == View.GONE) {
                    loadCurricula(total);
                }
            }
        });

        if (sortingToggle != null) {
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchFilter != null && filterItems != null) {

                        // The dialog gets clones of the params and groups, so its edits change the
                        // fragment's filters only when onFilteringApplied passes them back.
                        // Without filters loaded the toggle does nothing.
                        showDialog(
                                SortingFilteringDialog.newInstance(
                                        SerializationUtils.clone(searchFilter),
                                        SerializationUtils.clone(filterItems),
                                        "curricula",
                                        getLibraryCategory() != null ? String.valueOf(getLibraryCategory().getId()) : "",
                                        shouldShowMenuButton() ? "1" : ""
                                )
                        );
                    }
                }
            });
        }

        // Searchable lists hide the container that holds the sorting toggle and the filter chips.
        upperContainer.setVisibility(state.searchable ? View.GONE : View.VISIBLE);

        adapter.setListener(new CurriculumAdapter.CurriculumClickListener() {
            @Override
            public void onEnrollClick(CurriculumItem item) {
                // The item is marked pending and the rows redrawn before the request starts. The
                // enroll-result observer later replaces the item.
                item.setEnrollPending(true);

                adapter.setItems(state.curricula);

                viewModel.startEnroll(item);
            }

            @Override
            public void onCurriculumClick(CurriculumItem item) {
                openCurriculumCard(item);
            }
        });
    }

    public static CurriculumListFragment newInstance(CurriculumListState state) {
        CurriculumListFragment f = new CurriculumListFragment();

        Bundle args = new Bundle();
        args.putSerializable("state", state);

        f.setArguments(args);

        return f;
    }

    private void openCurriculumCard(CurriculumItem item) {
        Bundle arguments = new Bundle();
        // The id is narrowed to int for the card, so ids outside int range wrap. "available" is
        // always the opposite of "enrolled".
        arguments.putInt("id", Long.valueOf(item.getId()).intValue());
        arguments.putString("image", item.getImageUrl());
        arguments.putString("title", item.getTitle());
        arguments.putString("category", item.getCategory());
        arguments.putBoolean("enrolled", item.isEnrolled());
        arguments.putBoolean("available", !item.isEnrolled());

        Intent i = new Intent(getActivity(), Activity_CurriculumCard.class);
        i.putExtras(arguments);

        startActivity(i);
    }

    private void restoreState(Bundle savedInstanceState) {
        state = (CurriculumListState) savedInstanceState.getSerializable("state");
    }

    /**
     * Creates a new SelectedFilterAdapter and layout manager on every call. The chip row is hidden
     * when there are no chips to show.
     */
    private void updateFilters() {
        if (!filterChips.isEmpty()) {
            filtersRecycler.setVisibility(View.VISIBLE);

            filtersAdapter = new SelectedFilterAdapter();

            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(llm);
            filtersRecycler.setAdapter(filtersAdapter);

            filtersAdapter.setItems(filterChips);
        } else {
            filtersRecycler.setVisibility(View.GONE);
        }
    }

    private void buildFilters() {
        // Chips are the options selected in the current params across the filter groups. A chosen
        // category is put at position 0 only when it has both a label and a non-zero id.
        filterChips = FilterGroup.getSelectedOptions(searchFilter.getParams(), filterItems);

        if (!StringUtils.isEmpty(state.filterLabel) && state.filterId != 0) {
            FilterOption myCurricula = new FilterOption();
            myCurricula.setName(state.filterLabel);

            filterChips.add(0, myCurricula);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments. Both hold the state under the same
        // "state" key.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());

        viewModel = ViewModelProviders.of(this).get(CurriculumSearchViewModel.class);

        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLoading) {
                if (showLoading == null) {
                    return;
                }

                loadingBar.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getLoadMoreLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLoadMore) {
                if (showLoadMore == null) {
                    return;
                }

                if (showLoadMore) {
                    // Spacing with a 50 dp second value goes at index 2 while the load-more bar is
                    // visible. The else branch below removes exactly that index.
                    listView.addItemDecoration(new SpacingItemDecoration(
                            PelviriaUtils.dpToPixels(10),
                            PelviriaUtils.dpToPixels(50)
                    ), 2);

                    loadMoreBar.setVisibility(View.VISIBLE);
                } else {
                    // Removal is guarded because a hide event can arrive without a preceding show,
                    // when only the two base decorations exist.
                    if (listView.getItemDecorationCount() > 2) {
                        listView.removeItemDecorationAt(2);
                    }

                    loadMoreBar.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getEmptyStateLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showEmptyState) {
                if (showEmptyState == null) return;

                // The prompt text is chosen from the current query. An empty query in a searchable
                // list shows the search prompt, and any other case shows "No curricula to show".
                emptyStateButton.setText(PelviriaUtils.translateText(
                        getActivity(),
                        state.searchable && TextUtils.isEmpty(state.query)
                                ? "Please use the search field to find curricula in " + getString(R.string.app_name)
                                : "No curricula to show"));

                emptyStateButton.setVisibility(showEmptyState ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getErrorLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showError) {
                if (showError == null || !showError) {
                    return;
                }

                PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        });

        viewModel.getCurriculaLiveData().observe(this, new Observer<List<CurriculumItem>>() {
            @Override
            public void onChanged(List<CurriculumItem> curricula) {
                // Each page is appended to the list created by loadCurricula(0). An empty page
                // therefore leaves the list unchanged.
                state.curricula.addAll(curricula);

                adapter.setItems(state.curricula);
            }
        });

        viewModel.getEnrollResultLiveData().observe(this, new Observer<Pair<Long, Boolean>>() {
            @Override
            public void onChanged(Pair<Long, Boolean> pair) {
                if (pair == null) {
                    return;
                }

                // subList over the whole list is a view backed by state.curricula. Each set below
                // therefore writes into state.curricula as well.
                List<CurriculumItem> orig = state.curricula;
                List<CurriculumItem> copy = orig.subList(0, orig.size());

                for (int i = 0; i < copy.size(); i++) {
                    CurriculumItem item = copy.get(i);
                    if (item.getId() == pair.first.longValue()) {
                        // The matching item is replaced by an updated clone instead of being
                        // changed in place. pair.first is the curriculum id, and pair.second is
                        // whether the enrollment succeeded.
                        item = SerializationUtils.clone(item);
                        item.setEnrolled(pair.second.booleanValue());

                        copy.set(i, item);

                        // On failure the pending flag is cleared and a message is shown. On
                        // success the enrollment is logged with the item's title, id and author.
                        if (!pair.second.booleanValue()) {
                            item.setEnrollPending(false);

                            final PelviriaActivity activity = getPelviriaActivity();
                            PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Failed to enroll in curriculum"));
                        } else {
                            Bundle args = new Bundle();
                            args.putString("asset_name", item.getTitle());
                            args.putLong("asset_id", item.getId());
                            args.putLong("asset_author", item.getAuthorId());

                            Analytics.logEvent("trainingPlan_enroll", args);
                        }
                    }
                }

                adapter.setItems(copy);
            }
        });

        viewModel.initialize();

        // Curricula load only after filters arrive in onFiltersLoaded; the loading bar is shown
        // until then.
        new EventsLoadTask("curricula", this, shouldShowMenuButton() ? "1" : "").execute();
        // Shows the loading bar until onFiltersLoaded either starts a load or switches to the
        // empty state.
        viewModel.getLoadingLiveData().postValue(Boolean.TRUE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root does not take layout params from the container.
        View view = inflater.inflate(R.layout.fragment_curriculum_listing, null);

        initViews(view);

        return view;
    }

    /**
     * Each update names a curriculum by id and carries its progress. If an extra is missing it
     * reads as 0, and id 0 matches only an item whose id is 0.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int curriculumId = intent.getIntExtra("curriculumId", 0);
            float progress = intent.getFloatExtra("curriculumProgress", 0);

            updateProgress(curriculumId, progress);
        }
    };

    /**
     * Progress updates from broadcasts (the card's 0..100) change the item in place, on the list's 0..10;
     * unknown ids are ignored.
     */
    private void updateProgress(int curriculumId, float progress) {
        CurriculumItem item = findCurriculumById(curriculumId);
        if (item != null) {
            item.setProgress(progress / 10.0);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered on attach and unregistered on detach. Updates are therefore received only
        // while the fragment is attached, even without a view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("updateCurriculaProgress"));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("state", state);
    }

    @Override
    public boolean shouldShowMenuButton() {
        // Mode 2 is the only mode that shows the menu button. The same check supplies the "1" flag
        // in load and filter requests.
        return state.mode == 2;
    }

    @Override
    public String getMenuTitle() {
        return "curricula";
    }

    @Override
    public void onFiltersLoaded(String response) {
        // A null or empty filter response loads no curricula. It hides the loading bar and shows
        // the empty state.
        if (response == null || "".equalsIgnoreCase(response)) {
            viewModel.getLoadingLiveData().postValue(Boolean.FALSE);
            viewModel.getEmptyStateLiveData().postValue(Boolean.TRUE);
        } else {
            FilterParser parser = FilterParser.parse(response);

            filterItems = parser.getFilterGroups();
            searchFilter = parser.getFilterParams();

            buildFilters();

            loadCurricula(0);
        }
    }

    @Override
    public void onFilteringApplied(GoalFilterParams params, ArrayList<FilterGroup> items) {
        filterItems = items;
        searchFilter = params;

        buildFilters();

        loadCurricula(0);
    }

    @Override
    public void onSelectionChanged(LibraryBlock parentCategory, Category category, int userId) {
        super.onSelectionChanged(parentCategory, category, userId);

        // The chosen category becomes the filter id and chip label, and its parent becomes the
        // category id. All three go to the next load.
        state.filterId = category.getId();
        state.filterLabel = category.getName();
        state.categoryId = parentCategory.getId();

        buildFilters();

        loadCurricula(0);
    }

    /**
     * Also called by the debounced search field. Any new query reloads from offset 0.
     */
    public void setSearchQuery(String query) {
        state.query = query;

        loadCurricula(0);
    }
}
