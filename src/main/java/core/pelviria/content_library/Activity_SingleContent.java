/*
 * Shows one library content item and its actions. Each time the screen resumes, it fetches that
 * content's elements from the server and lists them. It then opens an options sheet for the first
 * element and passes the sheet's choices to ContentActions, which is built with this activity as
 * its listener. The id and the group/autoplay flags come from the launch extras or from saved
 * state, and onSaveInstanceState writes them back. pendingElement keeps the item to download while
 * a permission request is pending. currentElement is the item the options sheet shows, and a
 * favorite toggle rebuilds the sheet from it.
 */
package core.pelviria.content_library;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.home.FavoriteResponse;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AssetEventLogger;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.wall.Activity_Comments;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_SingleContent extends PelviriaActivity  implements ContentOptionsSheet.OptionSelectedListener,
        ContentActions.ActionListener,
        FavoriteCallback,
        RatingDialog.RatingListener,
        LibraryActionListener, AlertDialogFragment.OnAlertButtonListener,
        ContentLibraryAdapter.ContentActionListener
{
    /**
     * Content id sent as "id" to get_elements; it is saved across recreation, and a missing value
     * reads as 0.
     */
    private int contentId;
    private ApiResponseParser elementParser;
    private LoadMoreListView listView;
    private ContentLibraryAdapter contentAdapter;
    private ProgressBar loadingBar;
    private Button noElementsButton;
    /**
     * The most recent element fetch, cancelled in onPause; onResume starts a fresh one.
     */
    private AsyncTask loadTask;
    private boolean groupContent;
    /**
     * Keeps the item across the permission round-trip so onRequestPermissionsResult can still
     * start its download.
     */
    private LibraryItem pendingElement;
    /**
     * The item the options sheet was built for; onFavoriteToggled(FavoriteResponse) updates its
     * starred flag and rebuilds the sheet.
     */
    private LibraryItem currentElement;
    private ContentActions actionHelper;
    /**
     * Comes from the "autoplay" extra and is passed, together with autoPlayed, to the adapter
     * through setClickFlags on every load.
     */
    private boolean autoPlay;
    /**
     * Becomes true once an item is opened while autoPlay is on, so the adapter created on the next
     * reload receives the updated flag.
     */
    private boolean autoPlayed = false;


    /**
     * Logs the download event, then passes the item's summary, title and file extension to the
     * shared download helper.
     */
    private void startDownload(LibraryItem element) {
        AssetEventLogger.logLibraryAsset("resource_download", element, "Singe Item");
        PelviriaUtils.downloadFile(this,
                element.getSummary(), element.getTitle(), element.getFileExtension(), true);
    }

    /**
     * Builds the GET query from the current academy id, the content id and the stored user id,
     * which defaults to "0" when none is stored. For example, academy 3, id 42 and user 7 give
     * "...get_elements.php?acad_id=3&id=42&user_id=7".
     */
    private void loadElements(int id) {
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?acad_id=" +
                Application_Pelviria.getInstance().getCurrentAcademy().getId() +
                "&id=" + id + "&user_id=" + PelviriaUtils.getAuthPrefs(this)
                .getString("userid", "0");

        loadTask = new ElementsLoadTask().execute(url);
    }

    private void setupHeader() {
        ImageButton homeButton = (ImageButton) findViewById(ViewIds.home_button);
        homeButton.setImageDrawable(PelviriaUtils.getHomeIcon());

        TextView centreTitleLowText = (TextView) findViewById(ViewIds.centre_title_up_text_view);
        centreTitleLowText.setTextColor(PelviriaUtils.getGreyTextColor());
        centreTitleLowText.setText(PelviriaUtils.translateSafe("Content"));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNavigator.openHome(Activity_SingleContent.this);
            }
        });

        // In fullscreen the home button is removed from the layout rather than just hidden.
        boolean fullscreen = isFullscreen();
        homeButton.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

        setToolbarSubtitle("");
    }

    /**
     * Reads either the launch extras or the saved state. A missing id gives 0 and missing flags
     * give false. The bundle itself must be non-null.
     */
    private void readArguments(Bundle savedInstanceState) {
        contentId = savedInstanceState.getInt("id");
        groupContent = savedInstanceState.getBoolean("group_content", false);
        autoPlay = savedInstanceState.getBoolean("autoplay", false);
    }



    /**
     * Stores the item before asking for permission because the grant can arrive later, in
     * onRequestPermissionsResult with code 1. If the permission is already available, the download
     * starts at once.
     */
    private void requestDownload(LibraryItem element) {
        pendingElement = element;
        if (PermissionHelper.requestPermission(this, 1)) {
            startDownload(pendingElement);
        }
    }

    /**
     * The "delete_element" id sends the button result to onAlertButtonClicked with the item as
     * data. The dialog cannot be cancelled, so the user must press OK or Cancel.
     */
    private void showDeleteDialog(LibraryItem element) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
        builder.setId("delete_element");
        builder.setMessage(PelviriaUtils.translateSafe("Are you sure you want to delete all copies of this item from every category?"));
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(element);
        DialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "delete_element");
        dialog.setCancelable(false);
    }

    /**
     * Both buttons lead to a delete here: OK removes the item from the library and its courses,
     * and Cancel removes it from the library only. The dialog can be dismissed without pressing
     * either button.
     */
    private void showDeleteWithCourseDialog(LibraryItem element) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
        builder.setMessage(PelviriaUtils.translateSafe("Are you sure you want to delete all copies of this item from every category and from all courses that it's part of?"));
        builder.setOkText(PelviriaUtils.translateSafe("Library & Course"));
        builder.setCancelText(PelviriaUtils.translateSafe("Only library"));
        builder.setId("delete_element_from_content_and_course");
        builder.setData(element);
        DialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "delete_element_from_content_and_course");
        dialog.setCancelable(true);
    }


    /**
     * isUrl is true when the item has a summary. The item counts as locked only if it is locked
     * and the current academy id is above 0. Each call replaces the action container with a new
     * sheet.
     */
    private void showElementDetail(LibraryItem element) {
        currentElement = element;
        boolean isUrl = currentElement.getSummary() != null;
        boolean isLocked = currentElement.isLocked() && ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId() > 0;
        if (!groupContent && !currentElement.isShared()) {
            currentElement.isEditable();
        }

        // The flags are positional, so their order must match the parameters of
        // ContentOptionsSheet.newInstance.
        ContentOptionsSheet sheet = ContentOptionsSheet.newInstance(
                this,
                currentElement,
                false,
                isUrl,
                currentElement.isEditable(),
                false,
                currentElement.isAvailable(),
                false,
                false,
                isLocked,
                currentElement.isShared(),
                false
        );

        replaceFragment(ViewIds.action_container, sheet);
    }



    @Override
    public void onAlertButtonClicked(String id, boolean ok, Serializable data) {
        // Branches on the id the dialog was built with.
        switch (id) {
            case "delete_element": {
                // In the plain delete dialog only OK deletes; Cancel leaves the item untouched.
                if (ok) {
                    LibraryItem element = (LibraryItem) data;
                    String url = PelviriaUtils.mobileBaseUrl +
                            "library/ajax/v2/delete_elements.php?element_ids[]=" +
                            element.getId();

                    // The request starts and the activity finishes right away, without waiting for
                    // the server's reply.
                    new ResponseFetchTask(element, -1, this).execute(url);
                    finish();
                }
                break;
            }
            // The button choice becomes the deleteCourseFiles value. "Library & Course" appends
            // "&deleteCourseFiles=true" and "Only library" appends "&deleteCourseFiles=false".
            case "delete_element_from_content_and_course": {
                LibraryItem element = (LibraryItem) data;

                String url = PelviriaUtils.mobileBaseUrl +
                        "library/ajax/v2/delete_elements.php?element_ids[]=" +
                        element.getId() +
                        "&deleteCourseFiles=" +
                        ok;

                new ResponseFetchTask(element, -1, this).execute(url);
                finish();
                break;
            }
        }
    }

    @Override
    public void onItemAction(String action, LibraryItem item) {
        switch (action) {
            case "download":
                requestDownload(item);
                break;

            case "rate": {
                RatingDialog dialog = new RatingDialog(this);
                dialog.setup(this, item.getId());
                dialog.show();
                break;
            }

            case "comment": {
                Intent intent = new Intent(this, Activity_Comments.class);
                intent.putExtra("fromElement", true);
                intent.putExtra("comments", item.getChildren());
                intent.putExtra("elementId", item.getId());
                startActivityForResult(intent, 5);
                break;
            }

            case "favorite":
                // The favorite event is logged only when adding a favorite. The task always asks
                // for the opposite of the item's current starred state.
                if(!item.isStarred()){
                    AssetEventLogger.logLibraryAsset("resource_favorite",
                            item,
                            "Single Item");
                }
                new ToggleFavoriteTask(getApp().getCurrentAcademy().getId(), item.getId(), !item.isStarred(), this).execute();
                break;

            case "delete":
                // Items that are part of a course or archived get the dialog that can also remove
                // course files; all others get the plain confirmation.
                if (item.isPartOfCourse() || item.isArchived())
                    showDeleteWithCourseDialog(item);
                else
                    showDeleteDialog(item);
                break;


        }

    }

    @Override
    public void onFolderAction(String response, int position, LibraryItem item) {
        try {
            // Any response containing the character "1" counts as success and returns to the
            // previous screen; a null response or one without "1" shows a network error.
            if (response == null || !response.contains("1")) {
                PelviriaUtils.showNetworkError(this);
                return;
            }
            onBackPressed();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_content);
        setupHeader();
        noElementsButton = (Button) findViewById(ViewIds.no_elements);
        noElementsButton.setText(PelviriaUtils.translateText(this, "No content to show"));
        noElementsButton.setTypeface(PelviriaUtils.typeface);
        listView = (LoadMoreListView) findViewById(android.R.id.list);
        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
        elementParser = new ApiResponseParser(this);

        actionHelper = new ContentActions(this, this);

        // Saved state takes priority over the intent, so values restored after recreation are used
        // instead of the original launch extras.
        Bundle extras = (savedInstanceState == null) ? getIntent().getExtras() :
                savedInstanceState;
        readArguments(extras);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the in-flight fetch on pause; onResume always starts a new one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches requestDownload. Only the first grant result is checked before starting
        // the download of pendingElement.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingElement);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including returns from the comments screen or the web
        // player.
        loadElements(contentId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("id", contentId);
        outState.putBoolean("group_content", groupContent);
        outState.putBoolean("autoplay", autoPlay);
    }







    private class ElementsLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and passes the raw response body to onPostExecute.
            return ApiClient.INSTANCE.get(Activity_SingleContent.this, params[0], true);

        }

        @Override
        protected void onPostExecute(String result) {
            Activity_SingleContent context = Activity_SingleContent.this;

            try {
                // A body that cannot be parsed as JSON ends up in the catch block, which logs the
                // exception and shows the network error.
                JSONObject json = new JSONObject(result);
                ArrayList<LibraryItem> elements = elementParser.parseContentItems(json);
                // A null list from the parser is treated as a failure. An empty list instead shows
                // the "No content to show" button.
                if (elements != null) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    if (elements.size() > 0) {
                        listView.setVisibility(View.VISIBLE);

                        // A new adapter is created on every load, receiving the current autoplay
                        // flags.
                        contentAdapter = new ContentLibraryAdapter(context, 0, elements, true, Activity_SingleContent.this);
                        contentAdapter.setClickFlags(autoPlay, autoPlayed);  //  SET AUTOPLAY FLAG

                        listView.setAdapter(contentAdapter);


                        // Only the first element drives the options sheet.
                        LibraryItem element = elements.get(0);
                        showElementDetail(element);

                    } else
                        noElementsButton.setVisibility(View.VISIBLE);
                } else {
                    PelviriaUtils.showNetworkError(context);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(context);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and hides both the list and the empty-state button until the
            // response is handled.
            loadingBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            noElementsButton.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onOptionSelected(String option, LibraryItem item) {
        // Every sheet choice goes through ContentActions, tagged with the source label "Single
        // Item".
        actionHelper.handleAction(option, item, null, null, "Single Item");
    }

    @Override
    public void onTagToggled(String tag) {

    }

    @Override
    public void onRenameRequested(String newTitle, String tag) {

    }

    @Override
    public void onMoveRequested(LibraryItem item) {

    }

    @Override
    public void onOpenRequested(String item) {

    }

    @Override
    public void onDeleteRequested(String item) {

    }



    @Override
    public void onShareRequested(String tag) {

    }

    @Override
    public void onUploadStatusClick() {

    }

    /**
     * Both counts are always 0 on this screen.
     */
    @Override
    public int getProcessingCount() {
        return 0;
    }

    @Override
    public int getNewFileCount() {
        return 0;
    }

    @Override
    public void onItemClicked(int position) {

        // Takes the adapter's first item, whatever position is passed, logs a view, and opens its
        // URL in WebsiteViewLollipop with fixed wall, title and tracking extras.
        LibraryItem element = (LibraryItem) listView.getAdapter().getItem(0);
        String url = element.getUrl();
        AssetEventLogger.logLibraryAsset("resource_view", element, "Singe Item");
        // Records that autoplay has happened, so the next reload's setClickFlags call receives
        // autoPlayed as true.
        if(autoPlay){
            autoPlayed = true;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("wall", true);
        bundle.putString("nolecture", PelviriaUtils.translateText(this, "Content"));
        bundle.putString("sendGA", "content");

        bundle.putString("url", url);

        Intent intent = new Intent(this, WebsiteViewLollipop.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMoreClicked(boolean inSavedCategory, LibraryItem item) {

    }

    @Override
    public void onDeleteRequested(LibraryItem item) {

    }

    @Override
    public void onApprovalChanged(LibraryItem item, boolean approved) {

    }

    @Override
    public void onRated(int elementId, double rating) {
        // Forwards the new rating only once the list has loaded and the adapter exists.
        if (contentAdapter != null)
            contentAdapter.onRated(elementId, rating);
    }

    @Override
    public void onFavoriteToggled(FavoriteResponse response) {
        // Relies on the options sheet having been built, so that currentElement is set. The sheet
        // is then rebuilt with the server's favorite state.
        currentElement.setStarred(response.getData().isFavorite());
        showElementDetail(currentElement);
    }

    @Override
    public void onFavoriteToggled(LibraryItem item) {
        if(!item.isStarred()){
            AssetEventLogger.logLibraryAsset("resource_favorite",
                    item,
                    "Single Item");
        }
        new ToggleFavoriteTask(getApp().getCurrentAcademy().getId(), item.getId(), !item.isStarred(), this).execute();
    }
}
