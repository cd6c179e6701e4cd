/*
 * Opens a poll from an email or link after checking its state on the server. The pollId and
 * academy id come from extras or the URI. onUserReady confirms the academy and runs PollLoader on
 * the poll info URL. A parsed PollSession is stored in poll, and openTarget then chooses between a
 * deleted-poll dialog, the poll screen and an already-completed dialog.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.polls.Activity_Poll;
import core.pelviria.polls.PollSession;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_EmailPoll extends Activity_EmailBase {

    private PollSession poll;
    private int pollId, acadId;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        // fromEmail is true only when the base arguments' "from" equals "email".
        args.putBoolean("fromEmail", args.getString("from").contentEquals("email"));
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleX(bundle);
    }

    @Override
    protected void onUserReady() {
        if (!ensureAcademy(acadId)) return;
        new PollLoader().execute(PelviriaUtils.mobileBaseUrl + "mobile/polls.php?action=getPollInfo&pollId=" + pollId);
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        // PollLoader marks a deleted poll by returning an empty session with stats visible set, so
        // this flag is read as "deleted" here.
        if (poll.isStatsVisible()) {
            showErrorDialog(PelviriaUtils.translateText(this, "Poll has been deleted"));
        } else {
            // A locked or initialized poll opens; any other state is reported as already
            // completed.
            if (poll.isLocked() || poll.isInitialized()) {
                Intent i = new Intent(this, Activity_Poll.class);
                // The poll screen gets a clone of the saved bundle plus the poll and the fromFeeds
                // flag.
                Bundle b = (Bundle) getSavedBundle().clone();
                b.putSerializable("poll", poll);
                b.putBoolean("fromFeeds", true);
                i.putExtras(b);
                startActivity(i);
                finish();
            } else {
                showErrorDialog(PelviriaUtils.translateText(this, "You have already completed this poll"));
            }
        }
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        pollId = extras.getInt("pollId");
        // A missing acadId falls back to the current academy's id, while readUri uses -1 for a bad
        // value.
        acadId = extras.getInt("acadId", -1);
        if (acadId == -1) {
            acadId = ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId();
        }
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        // The pollId parse has no guard, so a missing or non-numeric value throws here.
        pollId = Integer.parseInt(data.getQueryParameter("pollId"));
        try {
            acadId = Integer.parseInt(data.getQueryParameter("acadId"));
        } catch (Exception e) {
            acadId = -1;
        }
    }

    private class PollLoader extends AsyncTask<String, Void, PollSession> {

        @Override
        protected PollSession doInBackground(String... params) {
            String response = ApiClient.INSTANCE.get(Activity_EmailPoll.this, params[0], true);
            PelviriaUtils.logMessage(response);
            if (response == null) return null;
            try {
                // A "deleted" error yields a synthetic session rather than null, so it is not
                // mistaken for a network failure.
                if (new JSONObject(response).has("error") && new JSONObject(response).opt("error").equals("deleted")) {
                    PollSession session = new PollSession();
                    session.setStatsVisible(true);
                    return session;
                }
                return getSession().parsePoll(new JSONObject(response));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PollSession result) {
            // Null comes from an empty response or unparsable JSON; the user gets a retry dialog
            // when offline and a network error otherwise.
            if (result == null) {
                if (!PelviriaUtils.isNetworkAvailable(Activity_EmailPoll.this)) {
                    showRetryDialog();
                } else {
                    PelviriaUtils.showNetworkError(Activity_EmailPoll.this);
                }
            } else {
                poll = result;
                openTarget();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
