/*
 * Routes an email or link to either an inbox thread or the academy announcements screen, chosen by
 * the sendAcademyAnnouncement flag. For an ordinary message, onUserReady checks the academy and
 * fetches the message through ThreadLoadTask. The first parsed InboxMessage is kept in thread, and
 * its title and sender are copied into the bundle given to the single-thread screen, so openTarget
 * depends on thread being set first. Announcements skip the request and open with a canAnnounce
 * flag taken from the current academy. Extras carry the message under "messageId", while the URI
 * carries it under "id".
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.announcements.Activity_Announcements;
import core.pelviria.inbox.Activity_SingleThread;
import core.pelviria.inbox.InboxMessage;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Activity_EmailSingleThread extends Activity_EmailBase {

    private String senderName, subject;
    private int messageId, acadId;
    /**
     * When this is true, no message request is made and thread stays null.
     */
    private boolean academyAnnouncement;
    private InboxMessage thread;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        // The thread is passed as unread; fromEmail is true only when the base bundle's "from"
        // value is exactly "email".
        args.putBoolean("read", false);
        args.putString("title", senderName);
        args.putInt("message", messageId);
        args.putString("subject", subject);
        args.putBoolean("fromEmail", args.getString("from").contentEquals("email"));
        args.putBoolean("sendAcademyAnnouncement", academyAnnouncement);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleK(bundle);
    }

    @Override
    protected void onUserReady() {
        if (!ensureAcademy(acadId)) {
            return;
        }
        if (!academyAnnouncement) {
            // created_time is the current Unix time in whole seconds; for example, 12345678 ms
            // gives 12345.
            String urlAPI = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_messages&message_id=" + messageId + "&created_time=" + (System.currentTimeMillis() / 1000);
            new ThreadLoadTask(urlAPI).execute();
        } else {
            openTarget();
        }
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Intent intent;
        Bundle bundle;
        if (academyAnnouncement) {
            intent = new Intent(this, Activity_Announcements.class);
            // Cloning puts the extra keys on a copy rather than on the bundle that getSavedBundle
            // returns.
            bundle = (Bundle) getSavedBundle().clone();
            bundle.putBoolean("canAnnounce", getAcademy().canAnnounce());
        } else {
            intent = new Intent(this, Activity_SingleThread.class);
            bundle = (Bundle) getSavedBundle().clone();
            bundle.putString("title", thread.getTitle());
            bundle.putString("subject", thread.getSender());
            intent.putExtras(bundle);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        senderName = extras.getString("senderName");
        subject = extras.getString("subject");
        messageId = extras.getInt("messageId");
        acadId = extras.getInt("acadId", -1);
        academyAnnouncement = extras.getBoolean("sendAcademyAnnouncement");
        // An absent acadId extra falls back to the id of the application's current academy.
        if (acadId == -1) {
            acadId = ((Application_Pelviria) this.getApplicationContext()).getCurrentAcademy().getId();
        }
    }

    @Override
    protected void readUri(Uri uri) {
        super.readUri(uri);
        senderName = uri.getQueryParameter("senderName");
        subject = uri.getQueryParameter("subject");
        messageId = Integer.parseInt(uri.getQueryParameter("id"));
        // A missing or non-numeric acadId in the URI becomes -1; unlike readExtras, this method
        // does not replace it with the current academy's id.
        try {
            acadId = Integer.parseInt(uri.getQueryParameter("acadId"));
        } catch (Exception e) {
            acadId = -1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("senderName", senderName);
        savedInstanceState.putString("subject", subject);
        savedInstanceState.putInt("messageId", messageId);
        savedInstanceState.putInt("acadId", acadId);
        savedInstanceState.putBoolean("sendAcademyAnnouncement", academyAnnouncement);
    }

    private class ThreadLoadTask extends AsyncTask<String, Void, ArrayList<InboxMessage>> {
        private String requestUrl;

        public ThreadLoadTask(String url) {
            this.requestUrl = url;
        }

        @Override
        protected ArrayList<InboxMessage> doInBackground(String... params) {
            String response = ApiClient.INSTANCE.get(Activity_EmailSingleThread.this, requestUrl, true);
            if (response != null) {
                Activity_EmailSingleThread.this.getSession();
                return ApiResponseParser.parseInboxMessages(response);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<InboxMessage> result) {
            Activity_EmailSingleThread context = Activity_EmailSingleThread.this;
            // Only the first message of the parsed list is kept and handed to openTarget.
            if (result != null && result.size() > 0) {
                thread = result.get(0);
                Activity_EmailSingleThread.this.openTarget();
            } else if (!PelviriaUtils.isNetworkAvailable(context)) {
                Activity_EmailSingleThread.this.showRetryDialog();
            } else {
                PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
            }
        }
    }
}
