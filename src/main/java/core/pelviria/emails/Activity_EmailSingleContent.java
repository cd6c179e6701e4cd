/*
 * Routes an email or link either to a content-library item or, when there is no item id, to the
 * home screen's academy content view. The id, academy id, category and autoplay flag are read from
 * extras, or from a URI whose "#?" has been turned into "&". A positive id starts ContentLoadTask,
 * which fetches the element. The single-content screen opens only if the reply parses to at least
 * one library item. Without an id, openTarget builds a Category for the home screen unless the
 * category is the -666 sentinel, which means none was given.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.Activity_Home;
import core.pelviria.content_library.Activity_SingleContent;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_EmailSingleContent extends Activity_EmailBase {

    private int contentId;
    private long acadId;
    /**
     * Holds -666 when no category was supplied; openTarget tests for that value.
     */
    private int category;
    private boolean autoplay = false;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        args.putInt("id", contentId);
        args.putLong("acadId", acadId);
        args.putLong("category", category);
        args.putBoolean("autoplay", autoplay);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleK(bundle);
    }

    @Override
    protected void onUserReady() {
        // An id of 0 or below, which is also the default for a missing id, skips the request and
        // goes straight to the home-screen branch.
        if(contentId > 0){
            new ContentLoadTask(contentId).execute();
        } else {
            openTarget();
        }
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        if(contentId > 0){
            Intent intent = new Intent(this, Activity_SingleContent.class);
            // The single-content screen receives the bundle returned by getSavedBundle as its
            // extras.
            intent.putExtras(getSavedBundle());
            finish();
            startActivity(intent);
        } else{
            Intent intent = new Intent(this, Activity_Home.class);

            Bundle bundle = new Bundle();
            bundle.putString("recreateView", "academy-content");

            // Category -6 gets the translated "Items pending approval" name, and any other given
            // id gets an empty name; both get parent id -1.
            if (category != -666) {
                Category contentCategory = new Category();
                contentCategory.setId(category);
                contentCategory.setParentId(-1);
                contentCategory.setName(category == -6 ? PelviriaUtils.translateText(this, "Items pending approval") : "");
                bundle.putSerializable("category", contentCategory);
            }

            intent.putExtras(bundle);
            finish();
            startActivity(intent);

        }

    }

    private class ContentLoadTask extends AsyncTask<String, Void, String> {
        private final int elementId;

        public ContentLoadTask(int id) {
            this.elementId = id;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The user id is read from the auth preferences and is "0" when unset.
                String urlString = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?&id=" + elementId + "&acad_id=" + acadId + "&user_id=" +
                        PelviriaUtils.getAuthPrefs(Activity_EmailSingleContent.this).getString("userid", "0");

                return ApiClient.INSTANCE.get(Activity_EmailSingleContent.this, urlString, true);
            } catch (NullPointerException e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            Activity_EmailSingleContent context = Activity_EmailSingleContent.this;
            // An error response (a JSON object with an "error" key, or non-JSON text containing
            // "error"), or an empty JSON array, is treated as having no access.
            if (json != null && (isErrorReply(json.trim()) || json.trim().equalsIgnoreCase("[]"))) {
                Activity_EmailSingleContent.this.showErrorDialog("You have no access to this content");
            } else {
                ArrayList<LibraryItem> resultItems = null;
                try {
                    // A null json also reaches this point; new JSONObject throws on it and on any
                    // non-object reply, so resultItems stays null.
                    JSONObject result = new JSONObject(json);
                    resultItems = Activity_EmailSingleContent.this.getSession().parseContentItems(result);
                } catch (Exception ignored) {
                }

                if (resultItems != null && resultItems.size() > 0) {
                    Activity_EmailSingleContent.this.openTarget();
                } else if (!PelviriaUtils.isNetworkAvailable(context)) {
                    Activity_EmailSingleContent.this.showRetryDialog();
                } else {
                    PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        contentId = extras.getInt("id", 0);
        acadId = extras.getLong("acadId", -1);
        category = extras.getInt("category",-666);
        autoplay = extras.getBoolean("autoplay", false);
    }

    @Override
    protected void readUri(Uri uri) {
        super.readUri(uri);

        String uriStr = uri.toString();
        // Replacing "#?" with "&" lets parameters placed after the fragment marker be read as
        // query parameters, so ...?id=5#?acadId=2 becomes ...?id=5&acadId=2.
        Uri finalUri = Uri.parse(uriStr.replace("#?", "&"));

        String strContentId = finalUri.getQueryParameter("id");
        String strAcadId = finalUri.getQueryParameter("acadId");
        String strCategory = finalUri.getQueryParameter("category");
        String strAutoplay = finalUri.getQueryParameter("autoplay");

        // Missing parameters default to 0 for id and academy and to -666 for category;
        // Boolean.parseBoolean gives false for null or anything except "true", ignoring case.
        contentId = Integer.parseInt(strContentId == null ? "0" : strContentId);
        acadId = Integer.parseInt(strAcadId == null ? "0" : strAcadId);
        category = Integer.parseInt(strCategory == null ? String.valueOf(-666) : strCategory);
        autoplay = Boolean.parseBoolean(strAutoplay);

        // Only an explicit acadId=-1 in the URI switches to the current academy's id.
        if (acadId == -1) {
            acadId = getAcademy().getId();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("id", contentId);
        savedInstanceState.putLong("acadId", acadId);
        savedInstanceState.putLong("category", category);
        savedInstanceState.putBoolean("autoplay", autoplay);
    }
}
