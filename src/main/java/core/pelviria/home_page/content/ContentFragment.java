/*
 * Shows one home page content section as a header above a horizontal list, and handles what the
 * user does with its items. The section comes from a serializable ContentRef kept in the arguments
 * and in saved state. onCreate restores it, and onCreateView builds a ContentAdapter that calls
 * back into this fragment. Favorite taps change the local items at once and ask
 * LibraryHomeViewModel to save the change, and a non-null result broadcasts a home page refresh.
 * Menu taps open a ContentOptionsSheet whose choices go through ContentActions, and downloads wait
 * for a permission request with code 1.
 */
package core.pelviria.home_page.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ContentActions;
import core.pelviria.content_library.ContentOptionsSheet;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.content_library.home.FavoriteResponse;
import core.pelviria.content_library.home.LibraryHomeViewModel;
import core.pelviria.home_page.HomePageFragment;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.AssetEventLogger;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class ContentFragment extends LibraryBaseFragment implements ContentAdapter.ContentListener, ContentOptionsSheet.OptionSelectedListener, ContentActions.ActionListener {
    private ContentAdapter adapter;
    private static String DIALOG_TAG = "dialogElementTag";
    /**
     * Item to download once permission is granted; set by downloadIfPermitted and
     * onOptionSelected, and read by onRequestPermissionsResult.
     */
    private LibraryItem pendingResource;
    /**
     * Set in onCreateView before setupViews, which hands it to the adapter as its listener.
     */
    private ContentFragment self;
    private LinearLayoutManager layoutManager;
    private ContentActions actionHelper;
    private LibraryHomeViewModel viewModel;
    private ShowMoreCallback showMoreCallback;
    /**
     * Holds the section being shown and the id sent with favorite requests.
     */
    private ContentRef item;
    private TextView headerText;
    private ImageView headerIcon;
    private RecyclerView recycler;

    /**
     * The callback is kept only in a field and is not put in the arguments. A fragment rebuilt by
     * the system gets it back as null, and onMoreClick then does nothing.
     */
    public static ContentFragment newInstance(ContentRef item, ShowMoreCallback showMoreCallback) {
        Bundle args = new Bundle();
        args.putSerializable("state", item);
        ContentFragment fragment = new ContentFragment();
        fragment.showMoreCallback = showMoreCallback;
        fragment.setArguments(args);
        return fragment;
    }

    private void downloadResource(LibraryItem item) {
        AssetEventLogger.logLibraryAsset("resource_download", item, "Home");
        PelviriaUtils.downloadFile(getContext(), item.getSummary(), item.getTitle(), item.getFileExtension(), true);
    }

    /**
     * Reads the same key that newInstance and onSaveInstanceState write.
     */
    private void restoreState(Bundle state) {
        item = (ContentRef) state.getSerializable("state");
    }

    private void downloadIfPermitted(LibraryItem item) {
        pendingResource = item;
        // When the helper returns true, the download runs now; otherwise a grant that arrives in
        // onRequestPermissionsResult with the same code 1 downloads pendingResource.
        if (PermissionHelper.requestPermissionForFragment(this, 1))
            downloadResource(pendingResource);
    }

    private void sendRefreshBroadcast() {
        // Tells the home page, through a local broadcast with the refresh extra set, to reload.
        Intent intent = new Intent(HomePageFragment.updateHomePageAction);
        intent.putExtra("refresh", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void bindHeader(Context context) {
        int drawable = R.drawable.main_menu_course_icon_phone;
        int type = this.item.listener.getType();
        // Only the section types listed here change the icon; any other type keeps the course icon
        // set above.
        switch (type) {
            case 4:
                drawable = R.drawable.folder_content_small;
                break;
            case 15:
                drawable = R.drawable.popular;
                break;
            case 27:
                drawable = R.drawable.ic_promoted;
                break;
            case 16:
                drawable = R.drawable.heart_dark;
                break;
            case 17:
                drawable = R.drawable.recent_hp;
                break;
        }
        headerText.setText(this.item.listener.getName());
        headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        headerIcon.setImageDrawable(ContextCompat.getDrawable(context, drawable));
    }

    private void setupViews(View fragmentView) {
        // Any failure here is logged and swallowed, so the fragment still returns its view even if
        // the list or header was not set up.
        try {
            Context context = getContext();
            recycler = (RecyclerView) fragmentView.findViewById(ViewIds.recycler);
            adapter = new ContentAdapter(context, item.listener.getItems(), item.listener, self);
            recycler.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            // Adds a 6 dp gap after each item; see SpacingDecoration.
            recycler.addItemDecoration(new SpacingDecoration(PelviriaUtils.convertDpToPixels(context, 6)));
            recycler.setLayoutManager(layoutManager);
            headerText = (TextView) fragmentView.findViewById(ViewIds.tv_header);
            headerIcon = (ImageView) fragmentView.findViewById(ViewIds.iv_header);
            bindHeader(context);
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments when the fragment is recreated; both hold
        // the ContentRef under "state".
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);
        actionHelper = new ContentActions(this, this);
        viewModel = ViewModelProviders.of(this).get(LibraryHomeViewModel.class);
        // The observer follows this fragment's lifecycle; a null result is skipped, and any other
        // result triggers a home page refresh.
        viewModel.getFavoriteResult().observe(this, new androidx.lifecycle.Observer<FavoriteResponse>() {
            @Override
            public void onChanged(FavoriteResponse favoriteResponse) {
                if (favoriteResponse == null) {
                    return;
                }
                sendRefreshBroadcast();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hp_content, null);
        // Must come before setupViews, because the adapter is built with self as its listener.
        self = this;
        setupViews(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            // A denied request, or an empty result array, downloads nothing; pendingResource stays
            // set until it is replaced.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadResource(pendingResource);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", item);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setFavorite(boolean set, long itemId) {
        // The request goes out first, and the local copy changes without waiting for the reply.
        // Inside the loop the name item means the ContentItem and hides the ContentRef field;
        // after the loop it refers to the field again.
        viewModel.requestFavorite(item.id, itemId, set);
        for (ContentItem item: item.listener.getItems()) {
            if (item.getId() == itemId) {
                item.setFavorite(set);
                // Only setting a favorite is logged, not clearing one.
                if (set) {
                    AssetEventLogger.logHomePageAsset("resource_favorite", item, "Home Page");
                }
            }
        }
        // Passes the same list back so the adapter redraws the hearts.
        adapter.setItems(item.listener.getItems());
    }

    @Override
    public void onMenuClick(ContentItem item) {
        // Download and save are offered only when their URLs were parsed, since ContentItem.parse
        // leaves them null when the JSON value is missing or null; save also needs the current
        // academy to allow it.
        boolean download = item.getDownloadUrl() != null;
        boolean saveVisible = item.getSaveUrl() != null && Application_Pelviria.getInstance().getCurrentAcademy().isSaveEnabled();
        LibraryItem libraryItem = new LibraryItem(item.getId(), item.getTitle(), "", item.getFileSize(), item.getImageUrl(), item.getUrl(),  item.getSaveUrl(), item.getDownloadUrl(), item.getPermaLink(), item.getFileExtension());
        ContentOptionsSheet.newInstance(this, libraryItem, false, download, false, item.isCanShare(), item.isCanShare(), saveVisible, false, false, false, false).show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onMoreClick(ContentSection section) {
        if (showMoreCallback != null) {
            showMoreCallback.onShowMore();
        }
    }

    @Override
    public void onItemAction(String action, LibraryItem item) {
        // The sheet is found by the tag it was shown with in onMenuClick, and it is closed before
        // the action runs.
        Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (frag != null && frag instanceof ContentOptionsSheet) {
            ((ContentOptionsSheet) frag).dismiss();
        }
        // Only "download" is handled here; for any other action the sheet is closed and nothing
        // more happens.
        switch (action) {
            case "download":
                downloadIfPermitted(item);
                break;
        }
    }

    @Override
    public void onOptionSelected(String action, LibraryItem item) {
        // Kept so that a download waiting for permission can still find the item.
        pendingResource = item;
        actionHelper.handleAction(action, item, null, null, "Home Page");
    }

    @Override
    public void onItemClick(ContentItem item) {
        Activity activity = getActivity();
        if (item.isPlayable()) {
            AssetEventLogger.logHomePageAsset("resource_view", item, "Home");
            String url = item.getUrl();
            Bundle bundle = new Bundle();
            bundle.putBoolean("wall", true);
            bundle.putString("nolecture", PelviriaUtils.translateText(activity, "Content"));
            bundle.putString("sendGA", "content");
            // Embedded talk URLs on embed.ted.com are rewritten from https to http before they
            // reach the player.
            url = url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/");
            bundle.putString("url", url);
            // Example: a view class of "Image" or "image/png" lowercases to text containing
            // "image" and turns full brightness on; viewClass is an empty string, not null, after
            // ContentItem.parse.
            bundle.putBoolean("fullBrightness", item.getViewClass().toLowerCase().contains("image"));
            Intent intent = new Intent(activity, WebsiteViewLollipop.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Cannot view this item"));
        }
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets space, so the last item also has a trailing gap and the
            // first has none on its left.
            outRect.right = spacing;
        }
    }

    public interface ShowMoreCallback {
        void onShowMore();
    }

    /**
     * Serializable so it can travel in the arguments and in saved state; the section and its items
     * must stay serializable too.
     */
    public static class ContentRef implements Serializable {
        final ContentSection listener;
        final long id;

        public ContentRef(long id, long id2, ContentSection listener) {
            this.id = id;
            this.listener = listener;
        }
    }
}
