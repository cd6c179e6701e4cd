/*
 * Runs the content library's start page: a RecyclerView of sections fed by LibraryHomeViewModel, a
 * terms banner shown when the server reports a restriction, a search field that opens a content
 * list after a pause in typing, and a header list driven by the file counts passed to
 * onSelectionChanged. A Serializable HomeState carries the academy id, the sections and the
 * category block; it arrives in the arguments and is saved with the instance state. onCreate
 * restores it and subscribes to the view model, onCreateView builds the views, and each onResume
 * requests a refresh whose results reach the observers. Clicks go to the parent LibraryFragment,
 * ContentActions or the view model.
 */
package core.pelviria.content_library.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.content_library.AcceptTermsTask;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.ContentActions;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.ContentLibraryAdapter;
import core.pelviria.content_library.ContentListFragment;
import core.pelviria.content_library.ContentOptionsSheet;
import core.pelviria.content_library.LibraryCallback;
import core.pelviria.content_library.LibraryFragment;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.content_library.ResultListener;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.AssetEventLogger;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LibraryHomeFragment extends LibraryBaseFragment
        implements CategoryPickerFragment.CategoryListener, ContentOptionsSheet.OptionSelectedListener,
        ContentActions.ActionListener, SectionItemAdapter.ItemActionListener, ResultListener,
        ContentLibraryAdapter.ContentActionListener, LibraryCallback {
    private SectionListAdapter adapter;
    private AsyncTask pendingTask;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private EditText searchField;
    private Handler handler;
    private TextView termsMessage;
    private TextView termsLink;
    private RelativeLayout termsLayout;
    private Button emptyStateButton;
    private LoadMoreListView listView;
    /**
     * Holds the newFileCount last passed to onSelectionChanged; getNewFileCount returns it.
     */
    private int firstVisibleItem;
    /**
     * Holds the submitted plus processing counts from onSelectionChanged; getProcessingCount
     * returns it.
     */
    private int itemCount;
    /**
     * Set in onAttach only when the parent fragment implements ContentListListener; it is used for
     * refresh and for setRefreshing.
     */
    private ContentListFragment.ContentListListener host;
    private HomeState state;
    private ContentActions resourceActions;
    /**
     * Keeps the item waiting on the storage permission request, so onRequestPermissionsResult can
     * still download it after the system dialog returns.
     */
    private LibraryItem pendingResource;
    private LibraryHomeViewModel viewModel;

    @Override
    public String getMenuTitle() {
        return "library";
    }

    @Override
    public int getProcessingCount() {
        return itemCount;
    }

    @Override
    public int getNewFileCount() {
        return firstVisibleItem;
    }

    @Override
    public void onSelectionChanged(int newFileCount, int submittedCount, int processingCount) {
        // Example: counts of 2, 1 and 0 store 2 and 1; the sum 3 is positive, so the header list
        // is redrawn and shown, while all zeros hide it. The cast chain expects ListView to have
        // wrapped the ContentLibraryAdapter from setupViews in a HeaderViewListAdapter.
        firstVisibleItem = newFileCount;
        itemCount = submittedCount + processingCount;
        if (firstVisibleItem + itemCount > 0) {
            ((ContentLibraryAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUploadStatusClick() {
        host.refresh();
    }

    private void startDownload(LibraryItem item) {
        // The download is logged before it starts, and the URL passed on is the item's summary.
        AssetEventLogger.logLibraryAsset("resource_download", item, "Starting Page");

        String extension = item.getFileExtension();
        String url = item.getSummary();
        String title = item.getTitle();

        PelviriaUtils.downloadFile(getContext(), url, title, extension, true);
    }

    @Override
    public void onItemAction(String action, LibraryItem entry) {
        // Closes the options sheet opened in onActionsClick, found by the shared tag, before
        // acting. Only "download" is handled; other actions are ignored.
        Fragment actionSheet = getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_ElementOptions");
        if (actionSheet instanceof ContentOptionsSheet) {
            ((ContentOptionsSheet) actionSheet).dismiss();
        }
        switch (action) {
            case "download":
                downloadWithPermission(entry);
                break;
        }
    }

    @Override
    public void onViewAllClick(LibrarySection section) {
        // Builds a Category from the section's id and title, with parent -1, so the parent
        // fragment can open the section's full list with an empty search.
        Category category = new Category();
        category.setId(section.getId());
        category.setParentId(-1);
        category.setName(section.getTitle());

        LibraryFragment parent = (LibraryFragment) getParentFragment();
        parent.showContentList(null, category, "", false);
    }

    public void showTerms(boolean shouldRestrict, String message, String link) {
        // When restricting, the link is kept in the view's tag for the click handler in
        // setupViews, pull-to-refresh is switched off and the empty-state button is hidden.
        // Otherwise only the banner is hidden.
        if (shouldRestrict) {
            termsMessage.setText(message);
            termsLink.setTag(link);
            termsLayout.setVisibility(View.VISIBLE);
            host.setRefreshing(false);
            emptyStateButton.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionsClick(LibraryItem entry) {
        // The sheet's certificate flag is true whenever the entry has a summary, and its link flag
        // needs both a save URL and link support in the current academy. The sheet is shown under
        // the tag that onItemAction looks up to dismiss it.
        boolean isCertificate = entry.getSummary() != null;
        boolean isLink = entry.getSaveUrl() != null && Application_Pelviria.getInstance().getCurrentAcademy().isLinkEnabled();
        ContentOptionsSheet contentActionSheet = ContentOptionsSheet.newInstance(
                this,
                entry,
                false,
                isCertificate,
                false,
                entry.isOwned(),
                entry.isAvailable(),
                isLink,
                false,
                false,
                false,
                false
        );
        contentActionSheet.show(getActivity().getSupportFragmentManager(), "Dialog_ElementOptions");
    }

    @Override
    public void onOptionSelected(String action, LibraryItem entry) {
        // For downloads, the parent LibraryFragment is told which element was picked before
        // ContentActions runs. Every action, download or not, then goes to ContentActions with
        // "Library Home" as its source.
        if ("download".equalsIgnoreCase(action)) {
            if (getParentFragment() instanceof LibraryFragment) {
                ((LibraryFragment) getParentFragment()).setSelectedElement(entry);
            }
        }
        resourceActions.handleAction(action, entry, null, null, "Library Home");
    }

    @Override
    public void onCategoryClick(Category category) {
        ((LibraryFragment) getParentFragment()).showContentList(null, category, "", false);
    }

    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int position) {
        // A category id of -1000 opens the block page at the given position instead of a content
        // list; onBlocksLoaded strips that id from the block kept in state.
        if (category.getId() == -1000) {
            ((LibraryFragment) getParentFragment()).openBlockPage(position, null);
        } else {
            ((LibraryFragment) getParentFragment()).showContentList(block, category, "", false);
        }
    }

    @Override
    public void onItemClick(LibraryItem entry) {
        final Activity activity = getActivity();
        // Only items for which isPlayable() is true can be viewed. Any other item gets a "cannot
        // view" message.
        if (entry.isPlayable()) {
            AssetEventLogger.logLibraryAsset("resource_view", entry, "Starting Page");

            String url = entry.getUrl();
            // fullBrightness is set when the type label contains "photo" in any case, for example
            // "Photo Gallery". Embed links under the https embed.ted.com talks path are rewritten
            // to http before being handed to the web view activity.
            boolean isImage = entry.getTypeLabel().toLowerCase().contains("photo");
            Bundle extras = new Bundle();
            extras.putBoolean("wall", true);
            extras.putString("nolecture", PelviriaUtils.translateText(activity, "Content"));
            extras.putString("sendGA", "content");
            extras.putString("url", url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
            extras.putBoolean("fullBrightness", isImage);

            final Intent intent = new Intent(activity, WebsiteViewLollipop.class);
            intent.putExtras(extras);
            activity.startActivity(intent);
        } else {
            PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Cannot view this item"));
        }
    }

    @Override
    public void onResult(String result) {
        // A non-null result hides the banner and reloads the sections silently. A null result, or
        // any exception while doing so, shows a network error instead.
        try {
            if (result != null) {
                showTerms(false, null, null);
                viewModel.refresh(state.academyId, true);
            } else {
                PelviriaUtils.showNetworkError(getActivity());
            }
        } catch (Exception ex) {
            PelviriaUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Serializable, so it can travel in the arguments and saved-instance Bundles under the "state"
     * key. sections is replaced on each successful load, and block is replaced in onBlocksLoaded.
     */
    public static class HomeState implements Serializable {
        private long academyId;
        private List<LibrarySection> sections = new ArrayList<>();
        private LibraryBlock block = new LibraryBlock();

        public void setAcademyId(long academyId) {
            this.academyId = academyId;
        }

        public void setBlock(LibraryBlock block) {
            this.block = block;
        }

        public void setCount(int count) {

        }
    }

    private void setupViews(View view) {
        listView = (LoadMoreListView) view.findViewById(ViewIds.upload_header_load_more_list_view);
        // The header list starts with an empty ContentLibraryAdapter, which onSelectionChanged
        // later notifies to redraw.
        ContentLibraryAdapter headerProcessingAdapter = new ContentLibraryAdapter(
                getActivity(),
                0,
                new ArrayList<LibraryItem>(),
                false,
                this
        );
        listView.setAdapter(headerProcessingAdapter);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.list);
        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        searchField = (EditText) view.findViewById(ViewIds.search);
        emptyStateButton = (Button) view.findViewById(ViewIds.empty_state_button);
        emptyStateButton.setText(PelviriaUtils.translateText(getActivity(), "No content to show"));

        adapter = new SectionListAdapter(this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager rowLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(rowLayoutManager);

        // Drawing the sections from state right away lets a restored page show its last content
        // before the refresh in onResume completes.
        adapter.setSections(state.sections, state.block);

        handler = new Handler();
        searchField.setVisibility(View.GONE);
        searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search all Content"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // Each keystroke cancels the pending search, and fewer than 3 characters start
                // none, so a search runs 1000 ms after the last change that leaves 3 or more
                // characters. Example: typing "yog" and then "yoga" 400 ms later drops the first
                // search and opens "yoga" at 1400 ms.
                handler.removeCallbacksAndMessages(null);
                if (text.length() < 3) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The search opens under a Category with id 0, parent -1 and the
                        // translated "All Content" name.
                        Category category = new Category();
                        category.setId(0);
                        category.setParentId(-1);
                        category.setName(PelviriaUtils.translateText(getContext(), "All Content"));
                        ((LibraryFragment) getParentFragment()).showContentList(null, category, text.toString(), false);
                    }
                }, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        termsLayout = (RelativeLayout) view.findViewById(ViewIds.terms_relative);
        termsMessage = (TextView) view.findViewById(ViewIds.terms_message);
        termsMessage.setTypeface(PelviriaUtils.typeface);

        termsLink = (TextView) view.findViewById(ViewIds.terms_link);
        termsLink.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the tag set by showTerms; a null or empty link makes the
                // click do nothing.
                String url = (String) v.getTag();
                if (url == null || url.length() == 0) {
                    return;
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        Button accept = (Button) view.findViewById(ViewIds.terms_accept);
        accept.setTypeface(PelviriaUtils.typeface);
        accept.setText(PelviriaUtils.translateText(getActivity(), "Accept"));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accept task is kept in pendingTask so that onDetach can cancel it.
                pendingTask = new AcceptTermsTask(LibraryHomeFragment.this).execute();
            }
        });

        // The banner starts hidden and is shown only when a blocks reply carries an active
        // restriction.
        showTerms(false, null, null);
    }

    public static LibraryHomeFragment newInstance(HomeState state) {
        final LibraryHomeFragment fragment = new LibraryHomeFragment();
        final Bundle arguments = new Bundle();
        // "state" is the same key that restoreState and onSaveInstanceState use.
        arguments.putSerializable("state", state);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void restoreState(Bundle bundle) {
        state = (HomeState) bundle.getSerializable("state");
    }

    private void downloadWithPermission(LibraryItem item) {
        pendingResource = item;
        // When the helper reports that the permission is already available, the download starts at
        // once. Otherwise onRequestPermissionsResult continues it, so request code 1 here must
        // match the code checked there.
        if (PermissionHelper.requestPermissionForFragment(this, 1)) {
            startDownload(pendingResource);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof ContentListFragment.ContentListListener) {
            host = (ContentListFragment.ContentListListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceActions = new ContentActions(this, this);

        // Saved instance state wins over the arguments, so the sections and block loaded before a
        // recreation are kept.
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);

        viewModel = ViewModelProviders.of(this)
                .get(LibraryHomeViewModel.class);
        // Observers are tied to the fragment's lifecycle and registered before any view exists.
        // LiveData delivers only once the fragment is started, and by then onCreateView has set
        // the view fields the observers touch.
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_content_home, null);
        setupViews(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (pendingTask != null) {
                // Passing true allows the task's thread to be interrupted; failures while
                // cancelling are only logged.
                pendingTask.cancel(true);
            }
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first grant result is checked. On denial nothing happens, and
            // pendingResource keeps the item.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingResource);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-silent refresh runs on every resume, which also switches the loading indicator on.
        viewModel.refresh(state.academyId, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header list is hidden on every start and reappears only when onSelectionChanged
        // reports a positive count.
        listView.setVisibility(View.GONE);
    }

    private void observeViewModel() {
        viewModel.getEmptyStateVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if (visible == null) {
                    return;
                }
                // True means there are no sections and no restriction.
                emptyStateButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                // Showing the empty state hides the list, while clearing it leaves the list's
                // visibility as it was.
                recyclerView.setVisibility(visible ? View.INVISIBLE : recyclerView.getVisibility());
            }
        });

        viewModel.getError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Null or empty messages are ignored, so nothing is shown before the first error.
                if (TextUtils.isEmpty(error)) {
                    return;
                }
                final Activity activity = getPelviriaActivity();
                PelviriaUtils.showMessage(activity, error);
            }
        });

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if (visible == null) {
                    return;
                }
                // Pull-to-refresh is
                // enabled only once loading ends and the terms banner is hidden.
                loadingBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                host.setRefreshing(!visible && termsLayout.getVisibility() == View.GONE);
                // The list is hidden while loading and otherwise left alone; the blocks observer
                // makes it visible after a successful load.
                recyclerView.setVisibility(visible ? View.INVISIBLE : recyclerView.getVisibility());
            }
        });

        viewModel.getFavoriteResult().observe(this, new Observer<FavoriteResponse>() {
            @Override
            public void onChanged(FavoriteResponse response) {
                if (response == null) {
                    return;
                }
                // Any favorite reply, success or failure, triggers a silent reload, so the
                // server's starred state replaces the one set early in onFavouriteClick.
                viewModel.refresh(state.academyId, true);
            }
        });

        viewModel.getBlocks().observe(this, new Observer<HomeBlocksResponse>() {
            @Override
            public void onChanged(HomeBlocksResponse response) {
                // The view model sends null for errors and empty pages, which it reports through
                // its other LiveData.
                if (response == null) {
                    return;
                }

                HomeBlocksResponse.HomeRestriction restriction = response.getData().getRestriction();
                // A restriction whose flag is false falls through to the sections; for example,
                // {"restrict":{"restrict":false}} draws the list as usual.
                if (restriction != null && restriction.isRestrict()) {
                    showTerms(restriction.isRestrict(), restriction.getMessage(), restriction.getLink());
                    host.setRefreshing(false);
                } else {
                    host.setRefreshing(true);
                    // The new sections replace those in state, so they are saved with the instance
                    // state and updated by onFavouriteClick.
                    state.sections = response.getData().getSections();
                    adapter.setSections(state.sections, state.block);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {

    }

    @Override
    public void onBlocksLoaded(List<LibraryBlock> blocks) {
        // The first block is cloned and its category list copied, so removing the -1000 category
        // does not alter the caller's block. Breaking right after the removal stops the loop
        // before the iterator can see the changed list, and only the first such category is
        // removed.
        state.block = (LibraryBlock) blocks.get(0).clone();
        ArrayList<Category> categories = state.block.getCategories();
        ArrayList<Category> clone = new ArrayList<>(categories.subList(0, categories.size()));
        for (Category category : clone) {
            if (category.getId() == -1000) {
                clone.remove(category);
                break;
            }
        }
        state.block.setCategories(clone);
        adapter.setSections(state.sections, state.block);
    }

    @Override
    public void onApprovalChanged(LibraryItem entry, boolean isApproved) {

    }

    @Override
    public void onDeleteRequested(LibraryItem entry) {

    }

    @Override
    public void onFavouriteClick(boolean newFavorite, long elementId) {
        // The request goes out first. Then every matching item in every section is starred or
        // unstarred at once, since the same id can appear in several sections, and only starring
        // is logged. The list is redrawn without waiting for the reply.
        viewModel.requestFavorite(state.academyId, elementId, newFavorite);

        for (LibrarySection section : state.sections) {
            for (LibraryItem item : section.getItems()) {
                if (item.getId() == elementId) {
                    item.setStarred(newFavorite);
                    if (newFavorite) {
                        AssetEventLogger.logLibraryAsset("resource_favorite", item, "Library Home");
                    }
                }
            }
        }
        adapter.setSections(state.sections, state.block);
    }

    @Override
    public void onFavoriteToggled(LibraryItem entry) {

    }

    @Override
    public void onMoreClicked(boolean above, LibraryItem entry) {
    }

    @Override
    public void onMoveRequested(LibraryItem entry) {
    }

    @Override
    public void onTagToggled(String tagId) {

    }

    @Override
    public void onItemClicked(int position) {

    }
}
