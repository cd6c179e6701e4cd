/*
 * Opens one badge by POSTing an empty form to the badge endpoint, with the ids in the query
 * string. The reply is parsed with Badge2.fromJson and passed to the activity through
 * GroupPanelListener.onGroupSelected. Any exception while parsing or delivering shows a network
 * error instead.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class OpenBadgeTask extends AsyncTask<String,Void,String> {
    private String url;
    private final HashMap<String,String> params;
    private final PelviriaActivity activity;


    OpenBadgeTask(GroupPanelListener listener,int badgeId, long userId,long acadId){
        // The listener must also be a PelviriaActivity, otherwise this cast throws
        // ClassCastException at construction.
        this.activity = (PelviriaActivity) listener;
        // For example, badge 5, user 9 and academy 3 give
        // "badges/ajax/badge.php?action=openBadge&badge_id=5&user_id=9&acadId=3" after the base
        // URL.
        url = PelviriaUtils.mobileBaseUrl + "badges/ajax/badge.php?action=openBadge";
        url += "&badge_id=" + badgeId;
        url += "&user_id=" + userId;
        url += "&acadId=" + acadId;
        // The body stays empty because all ids travel in the URL.
        params = new HashMap<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        String response =  ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        // The raw response is logged before it is returned.
        PelviriaUtils.logMessage(response);
        return response;
    }


    /**
     * Badge2.fromJson needs an "awardable" key, so a reply without it ends in the error branch.
     */
    protected void onPostExecute(String result){
        try {
            JSONObject resultObj = new JSONObject(result);
            Badge2 b = Badge2.fromJson(resultObj);
            ((GroupPanelListener) activity).onGroupSelected(b);
        } catch (Exception e) {
            PelviriaUtils.showNetworkError(activity);
        }
    }
}
