package core.pelviria.inbox;

import android.app.Activity;
import android.os.AsyncTask;

import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads inbox pages and runs actions on single messages in the background.
 * Results are delivered on the main thread via {@link MessageLoadListener}.
 */
public class MessageLoader {

    /**
     * Holds only the most recently started task, so cancel() stops that one alone.
     */
    private AsyncTask currentTask;
    private final Activity activity;

    MessageLoader(Activity activity) {
        this.activity = activity;
    }

    // ===================== URL builders =====================

    /**
     * Builds the URL for an action on a single message.
     */
    private static String buildActionUrl(String action, int messageId, int acadId) {
        return PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=" + action
                + "&message_id=" + messageId + "&acadId=" + acadId;
    }

    /**
     * Builds the URL for fetching a page of inbox messages.
     */
    private static String buildPagedUrl(String action, int offset, int acadId) {
        return PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=" + action
                + "&offset=" + offset + "&acadId=" + acadId;
    }

    /**
     * Executes an action on a single message.
     */
    void runAction(MessageLoadListener listener, String action, int id, int acadId) {
        // The parameterless execute() is fine because MessageActionTask builds its URL from
        // constructor fields.
        currentTask = new MessageActionTask(listener, id, action, acadId).execute();
    }

    /**
     * Fetches a page of inbox messages. Offset 0 is treated as {@code "first"}.
     */
    void loadMessages(MessageLoadListener listener, String action, int offset, int acadId) {
        // Offset 0 selects "first", which fires onLoadStarted and then onFirstPageLoaded. Any
        // other offset selects "loadmore".
        if (offset == 0) {
            currentTask = new FetchMessagesTask(listener, "first").execute(buildPagedUrl(action, 0, acadId));
        } else {
            currentTask = new FetchMessagesTask(listener, "loadmore").execute(buildPagedUrl(action, offset, acadId));
        }
    }


    // ===================== Public actions =====================

    public void cancel() {
        // cancel(true) may interrupt the request. A cancelled AsyncTask skips onPostExecute, so no
        // listener callback follows.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    private class FetchMessagesTask extends AsyncTask<String, Void, ArrayList<InboxMessage>> {
        private String url;
        private final MessageLoadListener listener;
        /**
         * "first"    — first page
         * "loadmore" — a following page
         */
        private String loadType;

        FetchMessagesTask(MessageLoadListener listener, String loadType) {
            this.listener = listener;
            this.loadType = loadType;
        }

        @Override
        protected ArrayList<InboxMessage> doInBackground(String... params) {
            url = params[0];
            String result = ApiClient.INSTANCE.get(activity, url, true);
            if (result != null) {
                return ApiResponseParser.parseInboxMessages(result);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<InboxMessage> tempMessages) {
            // With no early return, a failed fetch calls onLoadFailed and then still calls
            // onFirstPageLoaded or onPageLoaded with null. Listeners must accept a null list.
            if (tempMessages == null) {
                listener.onLoadFailed();
            }
            if (loadType.equals("first")) {
                listener.onFirstPageLoaded(tempMessages);
            } else {
                listener.onPageLoaded(tempMessages);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page reports a start, so load-more pages never trigger onLoadStarted.
            if (loadType.equals("first")) {
                listener.onLoadStarted();
            }
        }
    }

    private class MessageActionTask extends AsyncTask<String, String, String> {
        private final MessageLoadListener listener;
        private final int messageId;
        private final String action;
        private final int acadId;

        MessageActionTask(MessageLoadListener listener, int messageId, String action, int acadId) {
            this.listener = listener;
            this.messageId = messageId;
            this.action = action;
            this.acadId = acadId;
        }

        @Override
        protected String doInBackground(String... params) {
            String actionUrl = buildActionUrl(action, messageId, acadId);
            return ApiClient.INSTANCE.get(activity, actionUrl, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            boolean success = false;
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only the presence of the "success" key is checked, not its value. A null,
                    // non-JSON or key-less response calls onLoadFailed.
                    if (json.has("success")) {
                        success = true;
                    }
                } catch (JSONException e) {
                    // A response that is not JSON counts as a failure.
                }
            }
            if (success) {
                listener.onActionSucceeded(messageId, action);
            } else {
                listener.onLoadFailed();
            }
        }
    }

    // ===================== Listener interface =====================

    /**
     * Callbacks for inbox loading events. All methods are called on the main thread.
     */
    public interface MessageLoadListener {

        /**
         * Called when the first page load begins.
         */
        void onLoadStarted();

        /**
         * Called when an action on a message completed successfully.
         *
         * @param messageId the affected message
         * @param action    the action that was performed
         */
        void onActionSucceeded(int messageId, String action);

        /**
         * Called when any load or action fails.
         */
        void onLoadFailed();

        /**
         * Called when the first page load finished.
         *
         * @param messages the first page of messages
         */
        void onFirstPageLoaded(ArrayList<InboxMessage> messages);

        /**
         * Called when a subsequent page load finished.
         *
         * @param messages the next page of messages
         */
        void onPageLoaded(ArrayList<InboxMessage> messages);
    }
}
