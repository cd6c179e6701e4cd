/*
 * Resolves an email or deep link about a group into the right group screen. The group id, academy,
 * stream, discussion id and signup email come from extras or URI query parameters. onUserReady
 * checks the academy and starts GroupCardLoader, which fetches the group card on a background
 * thread. A successful parse stores the GroupInfo in group and calls openTarget, which opens a
 * discussion, a wall post or the group card and then finishes this activity. A deleted group, no
 * network or any other failure ends in a dialog or message instead.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.groups.Activity_GroupCard;
import core.pelviria.groups.GroupInfo;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Activity_EmailGroupCard extends Activity_EmailBase {

    private int groupId;
    private GroupInfo group;
    /**
     * stream and discussionId use 0 for "not given", and acadId becomes -1 when the link's acadId
     * doesn't parse. openTarget only tests stream and discussionId for values above 0.
     */
    private int acadId, stream, discussionId;
    private String signupEmail;

    @Override
    protected Bundle buildArgs() {
        // Writes the same five keys that readExtras reads, so these arguments can be read back
        // into the same fields.
        Bundle args = super.buildArgs();
        args.putInt("group_id", groupId);
        args.putInt("acadId", acadId);
        args.putInt("stream", stream);
        args.putInt("discussionId", discussionId);
        args.putString("email_signup", signupEmail);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleN(bundle);
    }

    @Override
    protected void onUserReady() {
        // When ensureAcademy returns false, the method stops here and no request is sent.
        if (!ensureAcademy(acadId)) return;
        String url = PelviriaUtils.mobileBaseUrl + "mobile/groups.php?action=get_group_card&groupId=" + groupId;
        new GroupCardLoader(url).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        // A discussion wins over a stream, and a stream wins over the group card. For example,
        // with discussionId 5 and stream 3 the discussion screen opens. Only the card branch needs
        // the loaded group; the other branches pass ids.
        if (discussionId > 0) {
            Intent i = new Intent(this, Activity_EmailDiscussion.class);
            Bundle b = new Bundle();
            b.putInt("group_id", groupId);
            // The discussion screen receives the id under "discussion_id", not the "discussionId"
            // key this activity uses.
            b.putInt("discussion_id", discussionId);
            i.putExtras(b);
            startActivity(i);
        } else if (stream > 0) {
            Intent i = new Intent(this, Activity_EmailWallPost.class);
            i.putExtra("stream", stream);
            i.putExtra("isGroup", true);
            i.putExtra("acadId", acadId);
            startActivity(i);
        } else {
            Intent i = new Intent(this, Activity_GroupCard.class);
            i.putExtra("group", group);
            i.putExtra("acadId", acadId);
            startActivity(i);
        }
        // Runs after every branch, so this activity closes whichever screen was started.
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        groupId = extras.getInt("group_id");
        acadId = extras.getInt("acadId");
        stream = extras.getInt("stream");
        discussionId = extras.getInt("discussionId");
        signupEmail = extras.getString("email_signup");
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        // The group_id parse has no guard, so a missing or non-numeric value throws here. The
        // optional parameters below fall back to defaults instead.
        groupId = Integer.parseInt(data.getQueryParameter("group_id"));
        signupEmail = data.getQueryParameter("email_signup");
        try {
            stream = Integer.parseInt(data.getQueryParameter("stream"));
        } catch (Exception e) {
            stream = 0;
        }
        try {
            acadId = Integer.parseInt(data.getQueryParameter("acadId"));
        } catch (Exception e) {
            acadId = -1;
        }
        // Tries "discussionId" first, then "discussion_id", and settles on 0 only when neither
        // parses.
        try {
            discussionId = Integer.parseInt(data.getQueryParameter("discussionId"));
        } catch (Exception e) {
            try {
                discussionId = Integer.parseInt(data.getQueryParameter("discussion_id"));
            } catch (Exception ex) {
                discussionId = 0;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("group_id", groupId);
        outState.putInt("acadId", acadId);
        outState.putInt("stream", stream);
        outState.putInt("discussionId", discussionId);
        outState.putString("email_signup", signupEmail);
    }

    private class GroupCardLoader extends AsyncTask<String, Void, GroupInfo> {

        private final String url;
        /**
         * Set in doInBackground and read in onPostExecute to tell a deleted group apart from other
         * failures, since both return null.
         */
        private boolean invalidGroup = false;

        public GroupCardLoader(String url) {
            this.url = url;
        }

        @Override
        protected GroupInfo doInBackground(String... params) {
            try {
                String response = ApiClient.INSTANCE.get(Activity_EmailGroupCard.this, url, true);
                if (response != null) {
                    // The error text is matched case-insensitively, so "Invalid Group ID" counts
                    // too. Any other error falls through to GroupInfo.parse.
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
                if (result != null) {
                    group = result;
                    openTarget();
                } else if (invalidGroup) {
                    showErrorDialog("This group has been deleted by the administrator");
                } else {
                    // A null result without the invalid-group flag offers a retry when the network
                    // is down and shows a generic message otherwise.
                    if (!PelviriaUtils.isNetworkAvailable(Activity_EmailGroupCard.this)) {
                        showRetryDialog();
                    } else {
                        PelviriaUtils.showMessage(Activity_EmailGroupCard.this, PelviriaUtils.translateText(Activity_EmailGroupCard.this, "Something unexpected happened"));
                    }
                }
            } catch (Exception e) {
                PelviriaUtils.showMessage(Activity_EmailGroupCard.this, PelviriaUtils.translateText(Activity_EmailGroupCard.this, "Something unexpected happened"));
            }
        }
    }
}
