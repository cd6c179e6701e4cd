/*
 * Revokes a user's badge by posting to the server with the badge, user and academy ids in the
 * query string. If the response parses as a JSON array, the host is asked to refresh the group;
 * any other response, including null, shows a network error.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONArray;

public class RevokeBadgeTask extends AsyncTask<String,Void,String> {

    private final PelviriaActivity activity;
    private String url = PelviriaUtils.mobileBaseUrl + "badges/ajax/revoke.php?action=revokeBadge";
    private final HashMap<String,String> params;

    RevokeBadgeTask(GroupPanelListener activity, int badgeId, long userId, long acadId) {
        // The cast assumes the listener is also a PelviriaActivity, and throws ClassCastException
        // otherwise.
        this.activity = (PelviriaActivity) activity;
        // All three ids go into the URL, so each task instance revokes one badge from one user.
        url += "&badge_id=" + badgeId;
        url += "&user_id=" + userId;
        url += "&acadId=" + acadId;
        params = new HashMap<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The parameter map is always empty; the request's data is carried entirely by the URL.
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        PelviriaUtils.logMessage(response);
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            // a JSON array response means the badge was revoked
            new JSONArray(response);
            ((GroupPanelListener) activity).onGroupRefresh();

        } catch (Exception e) {
            PelviriaUtils.showNetworkError(activity);
        }
    }
}
