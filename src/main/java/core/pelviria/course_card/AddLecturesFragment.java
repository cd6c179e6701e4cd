/*
 * Shows a paged list of LibraryItem content in a LoadMoreListView, where a progress bar, an
 * empty-state button and a terms panel take turns in the same space. The host passes a
 * ContentCallbacks object to newInstance. The fragment asks it for reloads and further pages, and
 * reports selection changes, shown terms and delayed deletions back to it. The first page arrives
 * through setItems, which builds a new adapter, and later pages arrive through appendItems, which
 * grows the same list. Row clicks and actions come in through the adapter and ContentActions
 * listener interfaces, and child-activity results patch items in place before the list is
 * refreshed.
 */
package core.pelviria.course_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ContentActions;
import core.pelviria.content_library.FetchUrlDialog;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class AddLecturesFragment extends Fragment implements ContentListAdapter.ContentListener, ContentActions.ActionListener, AcceptTermsCallback {


    /**
     * Implemented by the host; the fragment only ever holds the instance given to newInstance, and
     * onDetach clears it.
     */
    public interface ContentCallbacks {
        void reloadItems();
        /**
         * The offset passed is the number of items already loaded, so the host should return the
         * page that starts there.
         */
        void loadMore(int offset);
        void onSelectionUpdated(List<LibraryItem> selectedItems);

        /**
         * Called 3600 ms after a delete that was not undone, with the deleted item and the
         * position it had.
         */
        void restoreItem(LibraryItem libraryItem, int position);

        /**
         * Called from onResume whenever an item has been opened from this list.
         */
        void restoreViewedIndex(int position);

        void onTermsShown();

        /**
         * Called on every onStart, so the host may receive the same fragment several times.
         */
        void registerFragment(AddLecturesFragment addLecturesMainFragment);
    }

    private ContentCallbacks callbacks;

    /**
     * Backing list for the adapter; setItems replaces this reference with the caller's own list.
     */
    private ArrayList<LibraryItem> items = new ArrayList<>();

    /**
     * Selected items in the order they were picked, with no duplicates; recreated empty in each
     * onCreateView.
     */
    private List<LibraryItem> selectedItems;



    /**
     * While true, refreshAdapter does not show the empty button, because the terms panel occupies
     * that space.
     */
    private boolean termsShown;

    private LoadMoreListView listView;

    private Button emptyButton;

    private ProgressBar progressBar;

    /**
     * Holds the accept-terms task so onDetach can cancel it.
     */
    private AsyncTask loadTask;

    /**
     * Returned to the adapter as its top and bottom row counts; when either is above zero,
     * setItems shows the list even if it has no items.
     */
    private int limit, count;

    /**
     * Set to this in onCreateView and handed to new adapters and to the accept-terms task.
     */
    private AddLecturesFragment fragment;

    private Application_Pelviria app;

    /**
     * Position of the most recently deleted item, read by both Undo and the delayed report; a
     * second delete overwrites it.
     */
    private int removedIndex;

    private TextView termsLink, termsMessage;

    private RelativeLayout termsLayout;

    /**
     * Position of the item last opened, or -1 for none; it survives recreation under the
     * "viewedElementIndex" key.
     */
    private int viewedIndex;

    /**
     * Set when an edit result changes an item; onResume refreshes once and then clears it.
     */
    private boolean needsRefresh;

    private  boolean reloadOnStart = false;

    /**
     * The callbacks object goes into a field, not into the arguments Bundle, so only instances
     * built here have one.
     */
    public static AddLecturesFragment newInstance(ContentCallbacks callbacks) {
        AddLecturesFragment fragment = new AddLecturesFragment();
        fragment.callbacks = callbacks;
        return fragment;
    }

    /**
     * The list adapter is normally a HeaderViewListAdapter wrapping the ContentListAdapter, so it
     * is unwrapped before notifying. If that cast fails, the catch notifies the adapter directly
     * and skips the empty-button update.
     */
    private void refreshAdapter() {
        try {
            ContentListAdapter adapter = (ContentListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged();

            // An empty list shows the empty button only while the terms panel is hidden.
            if (items.isEmpty()) {
                if (!termsShown) {
                    emptyButton.setVisibility(View.VISIBLE);
                }
            } else {
                emptyButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            if (listView.getAdapter() != null) {
                ContentListAdapter adapter = (ContentListAdapter) listView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides everything except the spinner; setItems hides the spinner again when data arrives.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        showTerms(false, null, null);
    }

    /**
     * Called once a page arrives. onLoadMoreComplete releases the list's load-more guard so the next
     * scroll can ask for another page.
     */
    public void appendItems(List<LibraryItem> items) {
        this.items.addAll(items);
        refreshAdapter();
        listView.onLoadMoreComplete();
    }

    /**
     * With items, setItems shows the list with a fresh adapter. With no items and both counts at
     * zero, it shows only the empty button. Example: no items and count = 2, so the first branch
     * shows the empty button, then the second block replaces that with the list and a new adapter,
     * so the top and bottom rows still render.
     */
    public void setItems(List<LibraryItem> items) {

        // The cast requires an ArrayList. Because the fragment keeps this same list, later appends
        // and removals also change the caller's list.
        this.items = (ArrayList<LibraryItem>) items;
        if (items.isEmpty()) {

            emptyButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.GONE);
            listView.setAdapter(new ContentListAdapter(getActivity(), 0, this.items, fragment));
        }
        if (count > 0 || limit > 0){
            if (items.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyButton.setVisibility(View.GONE);
                listView.setAdapter(new ContentListAdapter(getActivity(), 0, this.items, fragment));
            }
        }

    }

    /**
     * The link URL is stored as the link view's tag and read back by its click listener in
     * onCreateView. Showing the panel also notifies the host and hides the empty button, so
     * callbacks must be set; hiding the panel does not use callbacks.
     */
    public void showTerms(boolean show, String message, String link) {
        termsShown = show;
        if (show) {
            termsMessage.setText(message);
            termsLink.setTag(link);
            termsLayout.setVisibility(View.VISIBLE);
            callbacks.onTermsShown();
            emptyButton.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTopRowCount() {
        return limit;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ContentActions(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_add_lectures, null);
        fragment = this;
        app = (Application_Pelviria) getActivity().getApplication();
        selectedItems = new ArrayList<>();

        // With no saved state, -1 marks that no item has been opened yet.
        if (savedInstanceState == null) {
            viewedIndex = -1;
        } else {
            viewedIndex = savedInstanceState.getInt("viewedElementIndex");
        }

        listView = (LoadMoreListView) view.findViewById(android.R.id.list);

        emptyButton = (Button) view.findViewById(ViewIds.no_elements);
        emptyButton.setText(PelviriaUtils.translateText(getActivity(), "No content to show"));
        emptyButton.setTypeface(PelviriaUtils.typeface);
        progressBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Integer division means another page is requested only once at least 10 items are
                // loaded. Example: 25 items gives 25 / 10 = 2, so loadMore(25) is called; 7 items
                // gives 0, so nothing is requested.
                if (items.size() / 10 != 0) {
                    callbacks.loadMore(items.size());
                } else {
                    // Releases the load-more guard at once, so the list does not stay in its
                    // loading state.
                    listView.onLoadMoreComplete();
                }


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
                String url = (String) v.getTag();
                // A missing or empty tag opens nothing.
                if (url != null && url.length() != 0) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browse);
                }
            }
        });

        Button accept = (Button) view.findViewById(ViewIds.terms_accept);
        accept.setTypeface(PelviriaUtils.typeface);
        accept.setText(PelviriaUtils.translateText(getActivity(), "Accept"));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTask = new AcceptLibraryTermsTask(fragment).execute();
            }
        });

        // The panel starts hidden; this path does not touch callbacks.
        showTerms(false, null, null);
        return view;
    }

    /**
     * With callbacks cleared, the delayed delete report skips itself if it fires after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            callbacks = null;

            if (loadTask != null) {
                loadTask.cancel(true);
            }
        } catch (Exception ignored) {
            PelviriaUtils.logException(ignored);
        }
    }

    @Override
    public void onPause() {
        try {
            // Any FetchUrlDialog in the child fragment manager is dismissed before pausing;
            // failures are only logged.
            FetchUrlDialog dialog = (FetchUrlDialog)  getChildFragmentManager().findFragmentByTag(FetchUrlDialog.TAG);
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
            PelviriaUtils.logException(ignored);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            refreshAdapter();
        }

        needsRefresh = false;

        // viewedIndex is not reset here, so the host is asked to restore it on every resume after
        // an item was opened.
        if (viewedIndex > -1) {
            callbacks.restoreViewedIndex(viewedIndex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("viewedElementIndex", viewedIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        callbacks.registerFragment(this);
        // When reloadOnStart is true, each start asks the host to fetch the list again.
        if (reloadOnStart) {
            callbacks.reloadItems();

        }
    }

    @Override
    public void onItemClicked(int position) {
        Activity parent = getActivity();
        LibraryItem item = items.get(position);

        // Only items whose isPlayable() is true open in the web viewer. Others show a message.
        // viewedIndex is recorded so the host can restore it on return.
        if (item.isPlayable()) {
            String url = item.getUrl();
            Bundle params = new Bundle();
            params.putBoolean("wall", true);
            params.putString("nolecture", PelviriaUtils.translateText(parent, "Content"));
            params.putString("sendGA", "content");
            // Only URLs that begin with this https embed prefix are switched to http; all other
            // URLs pass through unchanged.
            url = url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/");
            params.putString("url", url);
            Intent intent = new Intent(parent, WebsiteViewLollipop.class);
            intent.putExtras(params);
            parent.startActivity(intent);
            viewedIndex = position;
        } else {
            PelviriaUtils.showMessage(parent, PelviriaUtils.translateText(parent, "Cannot view this item"));
        }
    }

    @Override
    public int getBottomRowCount() {
        return count;
    }


    /**
     * Set to true by Undo and read by the delayed report of a delete; this class never sets it
     * back to false.
     */
    boolean undoPressed = false;

    @Override
    public void onItemAction(String action, final LibraryItem item) {
        switch (action) {

            case "delete": {
                PelviriaUtils.logEventParts(app, "content", "option", "delete");
                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(ViewIds.coordinator), PelviriaUtils.translateText(getActivity(), "Element deleted"), Snackbar.LENGTH_SHORT);
                snackbar.setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PelviriaUtils.logMessage("inside snackbar before:" + undoPressed);
                        undoPressed = true;
                        PelviriaUtils.logMessage("inside snackbar after:" + undoPressed);
                        items.add(removedIndex, item);
                        refreshAdapter();
                    }
                });

                snackbar.show();
                // indexOf has to run before remove, or the position would be lost; Undo re-inserts
                // the item at this index.
                removedIndex = items.indexOf(item);
                items.remove(item);
                refreshAdapter();
                // The Handler is created on the calling thread, which is where the runnable runs.
                // It reads undoPressed and removedIndex as they are when it fires, not as they
                // were at delete time.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Report the removal unless the user pressed Undo in the meantime
                        PelviriaUtils.logMessage("Inside post delayed:" + undoPressed);
                        if (!undoPressed && callbacks != null) {
                            callbacks.restoreItem(item, removedIndex);
                        }

                    }
                }, 3600);
                break;
            }
            case "download":
                downloadItem(item);
                break;
            case "make_private":
            case "make_public":
                // Nothing about the item changes here; its rows are only redrawn.
                refreshAdapter();
                break;
        }
    }

    /**
     * The download starts only when requestPermission returns true, using request code 1, and the
     * host activity must be a PelviriaActivity. The file name is the title plus "." plus the
     * extension, so title "Notes" with extension "pdf" gives "Notes.pdf".
     */
    private void downloadItem(LibraryItem item) {
        if (PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1)) {
            PelviriaUtils.downloadFile(getContext(), item.getSummary(), item.getTitle(), item.getTitle() + "." + item.getFileExtension(), true);
        }
    }


    /**
     * Matching uses indexOf, so selecting an item twice does not add it twice, and deselecting an
     * item that is not selected changes nothing. After each change the host receives the whole
     * selection list.
     */
    @Override
    public void onItemSelectionChanged(int position, boolean selected) {
        LibraryItem lib = items.get(position);
        int index = selectedItems.indexOf(lib);

        if (selected) {
            if (index == -1) {
                selectedItems.add(lib);
            }
        } else {
            if (index != -1) {
                selectedItems.remove(index);
            }
        }

        callbacks.onSelectionUpdated(selectedItems);
    }

    /**
     * A null error shows a network error, and any non-null string hides the terms and reloads. An
     * exception raised here, such as when callbacks is null after detach, also shows the network
     * error.
     */
    @Override
    public void onResultHandled(String error) {
        try {
            if (error == null) {
                PelviriaUtils.showNetworkError(getActivity());
            } else {
                showTerms(false, null, null);
                callbacks.reloadItems();
            }
        } catch (Exception ignored) {
            PelviriaUtils.showNetworkError(getActivity());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        PelviriaUtils.logMessage("on activity result fragment: request:" + requestCode + " result:" + resultCode);
        // Result 0 with OK copies the title and description from the extras onto the first item
        // whose id equals the "id" extra. The redraw is deferred to onResume through needsRefresh.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {            if (data.getExtras() != null) {
                    PelviriaUtils.logMessage("on result data not null");
                    for (LibraryItem item : items) {
                        if (item.getId() == data.getExtras().getInt("id")) {
                            PelviriaUtils.logMessage("on result item found");
                            item.setTitle(data.getExtras().getString("title"));
                            item.setDescription(data.getExtras().getString("description"));
                            needsRefresh = true;
                            break;
                        }
                    }
                } else {
                    PelviriaUtils.logMessage("on result data null");

                }
            }catch (Exception e){
                PelviriaUtils.logException(e);
            }

        } else if (requestCode == 1) {
            PelviriaUtils.logMessage("called fragment");

            callbacks.reloadItems();

        } else if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            try{
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == data.getIntExtra("element_id", 0)) {
                        items.remove(i);
                        refreshAdapter();
                        break;
                    }
                }

            }catch (Exception e){
                PelviriaUtils.logException(e);
            }


        } else if (requestCode == 5) {
            if (data.getBooleanExtra("hasDeletedComment", false)) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == data.getIntExtra("elementId", 0)) {
                        items.get(i).setChildren((ArrayList) data.getSerializableExtra("comments"));
                        refreshAdapter();
                        break;
                    }
                }
            }
            if (data.getIntExtra("commentsNum", -1) != -1) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == data.getIntExtra("elementId", 0)) {
                        items.get(i).setChildCount(data.getIntExtra("commentsNum", 0));
                        refreshAdapter();
                        break;
                    }
                }
            }
        }
    }





}
