/*
 * Posts a request that awards one badge to one user within an academy, with every value carried in
 * the URL query and an empty parameter map. The reply is logged on the background thread. On the
 * main thread, a reply that parses as a JSON array closes the group panel through the listener,
 * and any other reply shows a network error.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Asynchronous task that awards a badge to a user and waits for the reply
 */
public class AwardBadgeTask extends AsyncTask<String, Void, String> {

    private String awardUrl = PelviriaUtils.mobileBaseUrl + "badges/ajax/award.php?action=awardBadge";
    private final HashMap<String, String> requestParams;
    private final PelviriaActivity activity;

    AwardBadgeTask(GroupPanelListener listener, int badgeId, long userId, long acadId) {
        // The listener must also be a PelviriaActivity, or the cast throws a ClassCastException at
        // construction.
        this.activity = (PelviriaActivity) listener;
        awardUrl += "&badge_id=" + badgeId;
        awardUrl += "&user_id=" + userId;
        awardUrl += "&acadId=" + acadId;

        requestParams = new HashMap<>();
    }

    @Override
    protected String doInBackground(String... params) {

        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), awardUrl, 1, requestParams, null, true);
        PelviriaUtils.logMessage(response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            // Only whether the reply parses matters, and the array's contents are discarded. A
            // null reply or a JSON object throws here and lands in the catch.
            new JSONArray(result);
            ((GroupPanelListener) activity).onGroupClosed();
        } catch (Exception e) {
            PelviriaUtils.showNetworkError(activity);
        }
    }
}
