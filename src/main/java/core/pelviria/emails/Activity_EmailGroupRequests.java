/*
 * Turns an email or deep link into the pending join requests screen of a group. The group id is
 * read from extras or from the URI's group_id parameter. onUserReady then fetches the group card
 * in the background, only to confirm the group still exists. When parsing succeeds, openTarget
 * starts Activity_PendingRequests and finishes; the parsed GroupInfo itself is dropped. A deleted
 * group shows an error dialog, and other failures show a retry dialog or a generic message
 * depending on network state.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.groups.Activity_PendingRequests;
import core.pelviria.groups.GroupInfo;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Activity_EmailGroupRequests extends Activity_EmailBase {

    private int groupId;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        args.putInt("group_id", groupId);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleO(bundle);
    }

    @Override
    protected void onUserReady() {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/groups.php?action=get_group_card&groupId=" + groupId;
        new GroupRequestsLoader(url).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Intent i = new Intent(this, Activity_PendingRequests.class);
        // The pending requests screen takes the id under "groupId", while this activity keeps it
        // under "group_id".
        i.putExtra("groupId", groupId);
        startActivity(i);
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        groupId = extras.getInt("group_id");
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        // There is no fallback here: a missing or non-numeric group_id throws.
        groupId = Integer.parseInt(data.getQueryParameter("group_id"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("group_id", groupId);
    }

    private class GroupRequestsLoader extends AsyncTask<String, Void, GroupInfo> {

        private String url;
        private boolean invalidGroup = false;

        public GroupRequestsLoader(String url) {
            this.url = url;
        }

        @Override
        protected GroupInfo doInBackground(String... params) {
            try {
                String response = ApiClient.INSTANCE.get(Activity_EmailGroupRequests.this, url, true);
                if (response != null) {
                    // A case-insensitive "invalid group id" error sets invalidGroup, so
                    // onPostExecute shows the deleted-group dialog instead of a network message.
                    if (new JSONObject(response).has("error") && new JSONObject(response).getString("error").toLowerCase().contains("invalid group id")) {
                        invalidGroup = true;
                        return null;
                    }
                    return GroupInfo.parse(new JSONObject(response), getSession());
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(GroupInfo result) {
            try {
                // Only whether the result is non-null matters; the group is not kept.
                if (result != null) {
                    openTarget();
                } else if (invalidGroup) {
                    showErrorDialog("This group has been deleted by the administrator");
                } else {
                    if (!PelviriaUtils.isNetworkAvailable(Activity_EmailGroupRequests.this)) {
                        showRetryDialog();
                    } else {
                        PelviriaUtils.showMessage(Activity_EmailGroupRequests.this, PelviriaUtils.translateText(Activity_EmailGroupRequests.this, "Something unexpected happened"));
                    }
                }
            } catch (Exception e) {
                PelviriaUtils.showMessage(Activity_EmailGroupRequests.this, PelviriaUtils.translateText(Activity_EmailGroupRequests.this, "Something unexpected happened"));
            }
        }
    }
}
