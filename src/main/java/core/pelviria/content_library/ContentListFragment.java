/*
 * Shows one category's library items in a paged list and turns taps, option-sheet choices, dialog
 * answers and results from other screens into changes to the shared elements list. Each change is
 * followed by refreshAdapter, which redraws the list and shows or hides the empty-state button.
 * Loading more pages, reloading, searching and removals are passed up to the parent fragment
 * through ContentListListener, set in onAttach and registered again on each onStart. Row options
 * go to ContentActions, while delete confirmation runs through AlertDialogFragment and comes back
 * in onAlertButtonClicked. Paging counters, the open-row index and the terms banner state are held
 * in fields that several callbacks read.
 */
package core.pelviria.content_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.home.FavoriteResponse;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AssetEventLogger;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for the adapter, option sheet, alert dialogs, ContentActions and
 * background tasks, so most of its public methods are entered from those objects rather than
 * called directly.
 */
public class ContentListFragment extends LibraryBaseFragment implements ResultListener, AlertDialogFragment.OnAlertButtonListener,
        ContentOptionsSheet.OptionSelectedListener, LibraryCallback, ItemEventListener, ContentActions.ActionListener,
        ContentLibraryAdapter.ContentActionListener, FavoriteCallback {

    /**
     * Implemented by the parent fragment, which owns fetching and paging; this fragment only
     * renders what it is handed through setElements and addElements.
     */
    public interface ContentListListener {
        void loadMore(int start);
        void reload();

        void refresh();

        void searchElements(LibraryBlock block, Category category, String string);

        void registerListener(ContentListFragment contentListFragment);

        /**
         * selectedIndex is the item's position before removal, or -1 if it was not in the list.
         */
        void onElementRemoved(LibraryItem element, int selectedIndex, boolean deleteFiles);

        void scrollToElement(int position);

        boolean isSearchEnabled();

        boolean isReadOnly();

        ArrayList<Category> getCategories();

        void setRefreshing(boolean b);
    }

    private Button emptyButton;
    private ProgressBar loadingBar;
    private Category categoryArg;
    /**
     * Shared by reference with the ContentLibraryAdapter built in setElements or
     * onSelectionChanged, so in-place edits show after notifyDataSetChanged without rebuilding the
     * adapter.
     */
    private ArrayList<LibraryItem> elements = new ArrayList<LibraryItem>();
    private LoadMoreListView loadMoreList;
    private AsyncTask acceptTask;
    private RelativeLayout termsLayout;
    private TextView termsMessage;
    private TextView termsLink;
    private boolean needsRefresh;
    private String searchTerm;
    /**
     * Sum of the processing and completed counts from onSelectionChanged; together with
     * loadedCount it keeps the empty state hidden while uploads are pending.
     */
    private int totalCount;
    /**
     * Kept so onRequestPermissionsResult can retry the download after the user grants permission.
     */
    private LibraryItem pendingElement;
    /**
     * Always this fragment once the view exists; anonymous listeners and the adapter use it as the
     * callback target.
     */
    private ContentListFragment host;
    private boolean termsVisible;
    /**
     * Position of the row last opened from onItemClicked, or -1; drives the scroll in onResume and
     * the swap in replaceElement, and survives recreation through onSaveInstanceState.
     */
    private int viewedIndex;
    private static final int REQUEST_DOWNLOAD = 1;
    private Application_Pelviria application;
    private int selectedIndex;
    private ContentListListener listener;
    private int loadedCount;
    private int groupId;
    /**
     * Set through setCategory and used for dialog wording and log origins; categoryArg, read from
     * the arguments, is used only by onItemClicked.
     */
    private Category category;
    private ContentActions optionsHandler;
    /**
     * Set by onUploadStatusClick; while true, every onStart asks the listener to reload.
     */
    private boolean pendingRefresh = false;

    /**
     * The index is read before the removal so the listener gets the item's original position;
     * indexOf gives -1 when the item is already gone.
     */
    private void removeElement(LibraryItem element, boolean deleteFiles) {
        PelviriaUtils.logEventParts(application,"content","option","delete");
        selectedIndex = elements.indexOf(element);
        elements.remove(element);
        refreshAdapter();
        if(listener != null) {
            listener.onElementRemoved(element, selectedIndex, deleteFiles);
        }
    }

    /**
     * The logging and download run only when the permission helper reports permission held;
     * otherwise the request goes out and onRequestPermissionsResult calls this again with
     * pendingElement.
     */
    private void downloadElement(LibraryItem element) {
        pendingElement = element;
        if (PermissionHelper.requestPermissionForFragment(this,REQUEST_DOWNLOAD)) {
            // The same fallback origin label is used by onFavoriteToggled when no category is set.
            String resourceOrigin = category != null ? category.getName() : "All Content";
            AssetEventLogger.logLibraryAsset("resource_download",element,resourceOrigin);
            PelviriaUtils.downloadFile(getContext(), element.getSummary(), element.getTitle(), element.getFileExtension(),true);
        }
    }

    /**
     * onCreate reads the "category" argument, so instances must come from here; a null category is
     * allowed and gives the "All Content" log origin in onItemClicked.
     */
    public static ContentListFragment newInstance(Category mCatArg) {
        ContentListFragment frag = new ContentListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", mCatArg);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Removes only the first item with a matching id; the break also prevents the for-each
     * iterator from failing with a ConcurrentModificationException after the list changes.
     */
    private void removeElementById(long id) {
        for (LibraryItem element : elements) {
            if (element.getId() == id) {
                elements.remove(element);
                break;
            }
        }
        refreshAdapter();
    }

    /**
     * The element travels as dialog data and comes back in onAlertButtonClicked under the id
     * "delete_element"; a null category or id 0 selects the "All" wording.
     */
    private void showDeleteDialog(LibraryItem element) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
        builder.setId("delete_element");
        builder.setMessage(category == null || category.getId() == 0 ?
                PelviriaUtils.translateSafe("The All category shows the entire content of your library. Are you sure you want to delete all copies of this item from every category?")
                : PelviriaUtils.translateSafe("Are you sure you want to delete this item from this category?"));
        builder.setOkText(PelviriaUtils.translateSafe("Ok"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(element);
        DialogFragment dlg = builder.build();
        dlg.show(getChildFragmentManager(), "delete_element");
        dlg.setCancelable(true);
    }

    /**
     * Both buttons delete: OK answers "Library & Course" and Cancel answers "Only library", and
     * onAlertButtonClicked passes that button value on as deleteFiles.
     */
    private void showDeleteCourseDialog(LibraryItem element) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
        builder.setId("delete_element_and_course_files");
        builder.setMessage(category == null || category.getId() == 0 ?
                PelviriaUtils.translateSafe("The All category shows the entire content of your library. Are you sure you want to delete all copies of this item from every category and from all courses that it's part of?")
                : PelviriaUtils.translateSafe("Are you sure you want to delete this item from this category and from all courses that it's part of?"));
        builder.setOkText(PelviriaUtils.translateSafe("Library & Course"));
        builder.setCancelText(PelviriaUtils.translateSafe("Only library"));
        builder.setData(element);
        DialogFragment dlg = builder.build();
        dlg.show(getChildFragmentManager(), "delete_element_and_course_files");
        dlg.setCancelable(true);
    }

    /**
     * Also hides the terms banner, so a later refreshAdapter may show the empty button again.
     */
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadMoreList.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        setTermsVisible(false, null, null);
    }

    @Override
    public void onAlertButtonClicked(String id, boolean button, final Serializable data) {
        if (id.equalsIgnoreCase("delete_element")) {
            if (button)
                removeElement((LibraryItem) data, false);
        } else {
            removeElement((LibraryItem) data, button);
        }
    }

    @Override
    public void onSelectionChanged(int loaded, int processing, int completed) {
        loadedCount = loaded;
        totalCount = processing + completed;
        // The first call builds the adapter over the current elements; later calls only notify it.
        if(loadMoreList.getAdapter() != null) {
            refreshAdapter();
        } else {
            ContentLibraryAdapter adapter = new ContentLibraryAdapter(getActivity(),0,elements,false,host);
            adapter.setSelectedTag(searchTerm);
            loadMoreList.setAdapter(adapter);
        }

        if(elements.size() == 0) {
            if(loaded > 0 || totalCount > 0) {
                loadMoreList.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                emptyButton.setVisibility(View.GONE);
                loadMoreList.setPadding(loadMoreList.getPaddingLeft(),0,loadMoreList.getPaddingRight(),loadMoreList.getPaddingBottom());
            } else {
                loadingBar.setVisibility(View.GONE);
                loadMoreList.setVisibility(View.GONE);
            }

        } else {
            // With items present the list gets a 12dp top padding, converted to pixels for the
            // device.
            loadMoreList.setPadding(
                    loadMoreList.getPaddingLeft(),
                    PelviriaUtils.convertDpToPixels(getContext(),12),
                    loadMoreList.getPaddingRight(),
                    loadMoreList.getPaddingBottom());
        }
    }

    @Override
    public void onUploadStatusClick() {
        pendingRefresh = true;
        listener.refresh();
    }

    @Override
    public int getProcessingCount() {
        return totalCount;
    }

    @Override
    public void onItemAction(String text, LibraryItem element) {
        switch (text) {
            case "delete":
                if(!element.isArchived() && !element.isPartOfCourse()) {
                    showDeleteDialog(element);
                } else {
                    showDeleteCourseDialog(element);
                }
                break;
            case "make_public":
            case "make_private":
                refreshAdapter();
                break;
            case "download": {
                downloadElement(element);
                break;
            }
            // Copies the new badge and default flag onto the list's copy with the same id, which
            // can be a different object from the one passed in; no redraw happens here.
            case "expiration_date":
                for (LibraryItem e : elements) {
                    if (element.getId() == e.getId()) {
                        e.setBadge(element.getBadge());
                        e.setDefault(element.isDefault());
                        break;
                    }
                }
                break;
        }

    }

    /**
     * The list wraps the adapter in a HeaderViewListAdapter when it has headers or footers; if the
     * cast fails, the catch notifies the plain adapter instead.
     */
    public void refreshAdapter() {
        try {
            ((ContentLibraryAdapter) ((HeaderViewListAdapter) loadMoreList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            // The empty button appears only when nothing is loaded, processing or listed, and
            // never over a visible terms banner.
            if(totalCount == 0 && loadedCount == 0 && elements.size() == 0) {
                String message = PelviriaUtils.translateText(getActivity(),"No content to show");
                emptyButton.setText(message);


                if(!termsVisible) {
                    emptyButton.setVisibility(View.VISIBLE);
                }
            } else {
                emptyButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // the adapter is not wrapped in a header adapter
            if(loadMoreList.getAdapter() != null)
                ((ContentLibraryAdapter) loadMoreList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onBlocksLoaded(List<LibraryBlock> blocks) {

    }

    @Override
    public void onApprovalChanged(LibraryItem item, boolean enabled) {
        // The current academy id and the item id are sent with the new state, and this fragment
        // receives the task's callback.
        new ApproveItemTask(getPelviriaActivity().getApp().getCurrentAcademy().getId(),item.getId(),enabled,this).execute();
    }

    @Override
    public void onMoveRequested(LibraryItem item) {
        ArrayList<Category> categories = listener.getCategories();
        optionsHandler.handleAction("move_to_category", item, categories, category, null);
    }

    @Override
    public void onMoreClicked(boolean showShare, LibraryItem item) {
        boolean isReadOnly = listener.isReadOnly();
        boolean searchEnabled = listener.isSearchEnabled();
        boolean editable = item.getSummary() != null;
        boolean isAdmin = item.isEditable();
        boolean image = item.isOwned();
        boolean pages = item.isAvailable();
        // Sharing is offered only when the caller asks for it, the item has a save URL and the
        // current academy allows sharing.
        showShare = item.getSaveUrl() != null && showShare && ((Application_Pelviria) getActivity().getApplicationContext()).getCurrentAcademy().canShare();
        // Copy is offered only outside a group (groupId 0) for editable items that are not marked.
        boolean canCopy = groupId == 0 && !item.isMarked() && item.isEditable();
        ContentOptionsSheet frag = ContentOptionsSheet.newInstance(
                this,
                item,
                isReadOnly,
                editable,
                isAdmin,
                image,
                pages,
                showShare,
                searchEnabled,
                false,
                false,
                canCopy);
        frag.show(getActivity().getSupportFragmentManager(), "Dialog_ElementOptions");
    }

    @Override
    public void onDeleteRequested(LibraryItem item) {
        ArrayList<Category> categories = listener.getCategories();
        optionsHandler.handleAction("delete", item, categories, category, null);
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    /**
     * Appends a fetched page, then ends the load-more state so the list can ask for the next page.
     */
    public void addElements(ArrayList<LibraryItem> elements) {
        this.elements.addAll(elements);
        refreshAdapter();
        loadMoreList.onLoadMoreComplete();
    }

    /**
     * Replaces the list reference, so the shared adapter list is swapped out; a new adapter is
     * built only in the non-empty branch.
     */
    public void setElements(ArrayList<LibraryItem> elements, boolean searchMode) {
        this.elements = elements;
        if(totalCount == 0 && loadedCount == 0 && elements.size() == 0) {
            // In search mode the empty text tells the user to search, using the app name from
            // resources, and is translated before display.
            String text = searchMode ?
                    "Please use the search field to find content in " + getString(R.string.app_name) : "No content to show";
            text = PelviriaUtils.translateSafe(text);
            emptyButton.setText(text);
            emptyButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            loadMoreList.setVisibility(View.GONE);
        } else {
            loadMoreList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.GONE);

            ContentLibraryAdapter adapter = new ContentLibraryAdapter(getActivity(),0,this.elements,false,host);
            adapter.setSelectedTag(searchTerm);
            loadMoreList.setAdapter(adapter);
        }
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    @Override
    public void onItemRemoved(long refId) {
        removeElementById(refId);
    }

    @Override
    public void onTagToggled(String tag) {
        listener.searchElements(getCategoryBlock(),category,tag);
    }

    /**
     * Only the category is stored; the block argument is not kept.
     */
    public void setCategory(LibraryBlock block, Category category) {
        this.category = category;
    }

    /**
     * The swap uses viewedIndex, not position, and happens only when the item there has the same
     * id; resetting viewedIndex to -1 stops onResume from scrolling to it again.
     */
    public void replaceElement(int position, LibraryItem component) {
        if (elements.get(viewedIndex).getId() == component.getId()) {
            elements.set(viewedIndex, component);
            refreshAdapter();
            viewedIndex = -1;
        }
    }

    @Override
    public void onItemUpdated(long refId) {
        removeElementById(refId);
    }

    @Override
    public void onFavoriteToggled(FavoriteResponse response) {
        for (LibraryItem e : elements) {
            if (e.getId() == response.getData().getId())
                e.setStarred(response.getData().isFavorite());
        }
        refreshAdapter();
    }

    @Override
    public void onOptionSelected(String which, LibraryItem element) {
        ArrayList<Category> categories = listener.getCategories();
        optionsHandler.handleAction(which, element, categories, category, null);
        // Looks up the sheet by the same tag used when onMoreClicked showed it.
        BottomSheetDialogFragment frag = (BottomSheetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_ElementOptions");
        frag.dismiss();
    }

    /**
     * termsVisible is also read by refreshAdapter; showing the banner stops the parent's refresh
     * indicator and hides the empty button, and the URL is stored as the link's tag for its click
     * handler.
     */
    public void setTermsVisible(boolean visible, String message, String url) {
        termsVisible = visible;
        if(visible) {
            termsMessage.setText(message);
            termsLink.setTag(url);
            termsLayout.setVisibility(View.VISIBLE);
            listener.setRefreshing(false);
            emptyButton.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(String error) {
        try {
            if (error != null) {
                setTermsVisible(false, null, null);
                listener.reload();
            } else {
                PelviriaUtils.showNetworkError(getActivity());
            }
        } catch (Exception ex) {
            PelviriaUtils.showNetworkError(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PelviriaUtils.logMessage("on activity result fragment: request:" + requestCode + " result:" + resultCode);
        // Edits from request 0 only mark needsRefresh, and the adapter
        // is refreshed in onResume.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                if(data.getExtras() != null) {
                    PelviriaUtils.logMessage("on result data not null");
                    for (LibraryItem element : elements)
                        if (element.getId() == data.getExtras().getInt("id")) {
                            PelviriaUtils.logMessage("on result item found");
                            element.setTitle(data.getExtras().getString("title"));
                            element.setDescription(data.getExtras().getString("description"));
                            needsRefresh = true;
                            break;
                        }
                } else {
                    PelviriaUtils.logMessage("on result data null");
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
            }
        } else if (requestCode == 1 || requestCode == 2 || requestCode == 4 || requestCode == 3) {
            PelviriaUtils.logMessage("called fragment");
            listener.reload();
        } else if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            try {
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getId() == data.getIntExtra("element_id", 0)) {
                        elements.remove(i);
                        refreshAdapter();
                        break;
                    }
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
            }
        } else if (requestCode == 5) {
            // For code 5, deleted comments replace the item's children and a "commentsNum" other
            // than -1 updates its count; both look up the item by "elementId".
            if (data.getBooleanExtra("hasDeletedComment", false)) {
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getId() == data.getIntExtra("elementId", 0)) {
                        elements.get(i).setChildren((ArrayList) data.getSerializableExtra("comments"));
                        refreshAdapter();
                        break;
                    }
                }
            }
            if (data.getIntExtra("commentsNum", -1) != -1) {
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getId() == data.getIntExtra("elementId", 0)) {
                        elements.get(i).setChildCount(data.getIntExtra("commentsNum", 0));
                        refreshAdapter();
                        break;
                    }
                }
            }
        } else  if (requestCode == Activity_EditExpirationDate.REQUEST_CODE && resultCode == Activity.RESULT_OK ) {
            try {
                if(data.getExtras() != null) {
                    for (LibraryItem element : elements)
                        if (element.getId() == data.getExtras().getInt(Activity_EditExpirationDate.EXTRA_ELEMENT_ID)) {
                            element.setBadge(data.getExtras().getString(Activity_EditExpirationDate.EXTRA_EXPIRATION_DATE));
                            element.setDefault(data.getExtras().getBoolean(Activity_EditExpirationDate.EXTRA_DELETE_FILES));
                            refreshAdapter();
                            break;
                        }
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
            }
        }

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if(getParentFragment() instanceof ContentListListener) {
            listener = (ContentListListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryArg = (Category) getArguments().getSerializable("category");
        // The same fragment serves as both arguments of ContentActions, as its host and as the
        // target of its action callbacks.
        optionsHandler = new ContentActions(this,this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.content_main, null);
        host = this;

        application = (Application_Pelviria) getActivity().getApplication();
        // A fresh start has no opened row; after recreation the saved index is restored so
        // onResume can scroll back.
        if (savedInstanceState == null)
            viewedIndex = -1;
        else
            viewedIndex = savedInstanceState.getInt("viewedElementIndex");

        loadMoreList = ((LoadMoreListView) view.findViewById(android.R.id.list));

        emptyButton = (Button) view.findViewById(ViewIds.no_elements);
        String message = PelviriaUtils.translateText(getActivity(),"No content to show");
        emptyButton.setText(message);
        emptyButton.setTypeface(PelviriaUtils.typeface);

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);

        loadMoreList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page is requested only once at least 10 items are listed: 7 items gives 7/10 =
                // 0 and just ends the load-more state, while 23 gives 2 and requests the page
                // starting at offset 23.
                if (elements.size() / 10 != 0)
                    listener.loadMore(elements.size());
                else
                    loadMoreList.onLoadMoreComplete();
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
                // Reads the URL stored by setTermsVisible; a null or empty tag opens nothing.
                String url = (String) v.getTag();
                if (url != null && url.length() != 0) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            }
        });
        Button acceptButton = (Button) view.findViewById(ViewIds.terms_accept);
        acceptButton.setTypeface(PelviriaUtils.typeface);
        acceptButton.setText(PelviriaUtils.translateSafe("Accept"));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is kept so onDetach can cancel it.
                acceptTask = new AcceptTermsTask(host).execute();
            }
        });

        setTermsVisible(false, null, null);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            listener = null;
            if(acceptTask != null) acceptTask.cancel(true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    @Override
    public void onPause() {
        try {
            // The URL dialog is dismissed whenever the fragment pauses; errors during lookup are
            // only logged.
            FetchUrlDialog fetchUrlDialog = (FetchUrlDialog) getChildFragmentManager().findFragmentByTag(FetchUrlDialog.TAG);
            if(fetchUrlDialog != null) {
                fetchUrlDialog.dismiss();
            }
        } catch (Exception ignored) {
            PelviriaUtils.logException(ignored);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries only when the download request is answered and its first permission was granted;
        // a denial does nothing.
        if(requestCode == REQUEST_DOWNLOAD && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadElement(pendingElement);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh)
            refreshAdapter();
        needsRefresh = false;
        if (viewedIndex > -1)
            listener.scrollToElement(viewedIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("viewedElementIndex", viewedIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.registerListener(this);
        if(pendingRefresh) {
            listener.reload();
        }
    }

    @Override
    public void onItemClicked(int position) {
        Activity activity = getActivity();
        LibraryItem element = elements.get(position);
        // The isPlayable() flag decides whether an item can be opened.
        if (element.isPlayable()) {
            // The log origin is the argument category, otherwise "Group" when groupId is positive,
            // otherwise "All Content".
            if (categoryArg != null) {
                AssetEventLogger.logLibraryAsset("resource_view", element,categoryArg.getName());
            } else if (groupId > 0) {
                AssetEventLogger.logLibraryAsset("resource_view", element,"Group");
            } else {
                AssetEventLogger.logLibraryAsset("resource_view", element,"All Content");
            }
            String url = element.getUrl();
            Bundle b = new Bundle();
            b.putBoolean("wall", true);
            b.putString("nolecture", PelviriaUtils.translateText(activity,"Content"));
            b.putString("sendGA", "content");
            // Embed links on that host are rewritten from https to http before being passed to the
            // web viewer.
            b.putString("url", url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
            // Full brightness is requested when the type label contains "photo" in any letter
            // case.
            b.putBoolean("fullBrightness", element.getTypeLabel().toLowerCase().contains("photo"));
            Intent i = new Intent(activity, WebsiteViewLollipop.class);
            i.putExtras(b);
            activity.startActivity(i);
            // Recorded after starting the viewer so onResume and replaceElement can find this row
            // when the user returns.
            viewedIndex = position;
        } else {
            PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity,"Cannot view this item"));
        }
    }

    @Override
    public int getNewFileCount() {
        return loadedCount;
    }

    @Override
    public void onFavoriteToggled(LibraryItem item) {
        if(!item.isStarred()) {
            String resourceOrigin = category != null ? category.getName() : "All Content";
            AssetEventLogger.logLibraryAsset("resource_favorite",item,resourceOrigin);
        }
        new ToggleFavoriteTask(getPelviriaActivity().getApp().getCurrentAcademy().getId(),item.getId(),!item.isStarred(),this).execute();
    }


}
