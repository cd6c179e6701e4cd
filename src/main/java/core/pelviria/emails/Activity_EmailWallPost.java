/*
 * Routes an email or link to a single wall post. The stream id, academy id and group flag come
 * from extras or from the URI. After the academy check, WallPostLoadTask asks the server for that
 * post on behalf of the current user. A reply of "error" or "[]" shows the no-access dialog.
 * Otherwise the first parsed WallPost is stored in wallPost, and openTarget passes it under
 * "stream" to the single-wall-post screen before finishing.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.wall.Activity_SingleWallPost;
import core.pelviria.wall.WallPost;

public class Activity_EmailWallPost extends Activity_EmailBase {

    private int streamId, acadId;
    /**
     * For group posts, buildArgs adds no fromEmail flag.
     */
    private boolean group;
    private WallPost wallPost;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();

        if (!group) {
            args.putBoolean("fromEmail", args.getString("from").contentEquals("email"));
        }
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleJ(bundle);
    }

    @Override
    protected void onUserReady() {
        if (!ensureAcademy(acadId)) {
            return;
        }
        // The user id is read from the auth preferences and is empty when unset.
        new WallPostLoadTask(streamId, getAuthPreferences().getString("userid", "")).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Intent intent = new Intent(this, Activity_SingleWallPost.class);
        // The parsed post is added to a copy of the saved bundle, not to the bundle getSavedBundle
        // returns.
        Bundle bundle = (Bundle) getSavedBundle().clone();
        bundle.putSerializable("stream", wallPost);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        streamId = extras.getInt("stream");
        acadId = extras.getInt("acadId", -1);
        group = extras.getBoolean("isGroup", false);
        // An absent acadId extra falls back to the id of the application's current academy.
        if (acadId == -1) {
            acadId = ((Application_Pelviria) this.getApplicationContext()).getCurrentAcademy().getId();
        }
    }

    @Override
    protected void readUri(Uri uri) {
        super.readUri(uri);
        streamId = Integer.parseInt(uri.getQueryParameter("stream"));
        // getBooleanQueryParameter treats "false" and "0" as false, any other present value as
        // true, and an absent parameter as the given default.
        group = uri.getBooleanQueryParameter("isGroup", false);
        try {
            acadId = Integer.parseInt(uri.getQueryParameter("acadId"));
        } catch (Exception e) {
            acadId = -1;
        }
    }

    private class WallPostLoadTask extends AsyncTask<String, Void, String> {
        private final int streamId;
        private final String userId;

        WallPostLoadTask(int streamId, String userId) {
            this.streamId = streamId;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(String... params) {
            // The stream id fills both the streamId and the wall parameters.
            String urlString = PelviriaUtils.mobileBaseUrl + "stream/wall.php?streamId=" + streamId + "&wall=" + streamId + "&type=getPost&user=" + userId;
            return ApiClient.INSTANCE.get(Activity_EmailWallPost.this, urlString, true);
        }

        @Override
        protected void onPostExecute(String result) {
            Activity_EmailWallPost context = Activity_EmailWallPost.this;
            if (result != null && (result.trim().equalsIgnoreCase("error") || result.trim().equalsIgnoreCase("[]"))) {
                Activity_EmailWallPost.this.showErrorDialog(R.string.no_access_wall_post);
            } else {
                WallPost post = null;
                try {
                    // Any exception here, including get(0) on an empty list, is logged and leaves
                    // post null.
                    post = Activity_EmailWallPost.this.getSession().parseWallPosts(result).get(0);
                    PelviriaUtils.logMessage(post.toString());
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                }

                if (result != null && (result.trim().equalsIgnoreCase("error") || result.trim().equalsIgnoreCase("[]"))) {
                    Activity_EmailWallPost.this.showErrorDialog(R.string.no_access_wall_post);
                } else if (post != null) {
                    Activity_EmailWallPost.this.wallPost = post;
                    Activity_EmailWallPost.this.openTarget();
                } else if (PelviriaUtils.isNetworkAvailable(context)) {
                    Activity_EmailWallPost.this.showRetryDialog();
                } else {
                    PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
                }
            }

        }
    }
}
