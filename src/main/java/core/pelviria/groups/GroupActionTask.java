/*
 * Runs one group action, which is deleting a request, asking to join or joining, as a GET to the
 * groups actions endpoint on a background thread. The result is reported back on the main thread.
 * The constructor turns the action code into an endpoint path, doInBackground builds the URL and
 * calls it, and onPostExecute parses the reply for the GroupUpdateListener.
 */
package core.pelviria.groups;

import android.app.Activity;
import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class GroupActionTask extends AsyncTask<String, String, String> {

    private String actionPath;

    private int groupId;

    private int action;

    private Activity activity;

    private GroupUpdateListener callback;


    /**
     * Action codes -1, 0 and 1 choose the endpoint path. Any other code leaves actionPath null,
     * and the URL then contains the text "null".
     */
    GroupActionTask(Activity activity,  GroupUpdateListener callback, int action, int groupId) {
        this.activity = activity;
        this.callback = callback;
        this.groupId = groupId;
        this.action = action;

        switch (action) {
            case -1:
                this.actionPath = "delete_group_request";
                return;
            case 0:
                this.actionPath = "request_to_join";
                return;
            case 1:
                this.actionPath = "join";
                return;
            default:
                return;
        }
    }

    protected String doInBackground(String... params) {
        // For example, action 1 with group 42 requests
        // "groups/actions/join.php?group_id=42&isMobile=1" after the base URL.
        String url = PelviriaUtils.mobileBaseUrl + ("groups/actions/" + this.actionPath + ".php?group_id=" + this.groupId + "&isMobile=1");
        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // With no response, only the error is shown and the callback is not called.
        if (s == null) {
            PelviriaUtils.showNetworkError(this.activity);
            return;
        }
        try {
            // Success requires a "result" key equal to "success". The group data comes from
            // optJSONObject, so it is null when "groupData" is absent.
            if (!new JSONObject(s).has("result") || !new JSONObject(s).optString("result", "").equals("success")) {
                this.callback.onGroupUpdated(false, this.action, null);
                PelviriaUtils.showNetworkError(this.activity);
            } else {
                this.callback.onGroupUpdated(true, this.action, GroupDataParser.fromJson(new JSONObject(s).optJSONObject("groupData")));
            }
        } catch (Exception e) {
            PelviriaUtils.showNetworkError(this.activity);
        }
    }
}
