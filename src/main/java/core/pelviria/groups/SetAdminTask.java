/*
 * Posts a request that changes one member's admin status in a group, with every value in the URL
 * query. It reports the outcome to a MemberActionListener on the main thread. The reply's return
 * flag chooses between onMemberRemoved and onMemberSelected for the same member, and any failure
 * to read the flag falls back to onDataChanged.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asynchronous task that sets or unsets a member as group admin on the server and reports the reply to the listener.
 */
public class SetAdminTask extends AsyncTask<String, Void, String> {

    private String actionUrl = PelviriaUtils.mobileBaseUrl + "groups/actions/actions.php?action=setAdmin&offset=6";
    private final HashMap<String, String> requestParams;
    private final MemberActionListener listener;
    private final GroupMember user;

    SetAdminTask(MemberActionListener listener, boolean isAdmin, GroupMember user, int groupId) {
        this.listener = listener;
        this.user = user;

        // The flag is inverted: a current admin (true) sends admin=0, and anyone else sends
        // admin=1.
        actionUrl += "&admin=" + (isAdmin ? "0" : "1");
        actionUrl += "&group_id=" + groupId;
        actionUrl += "&user_id=" + user.getId();

        requestParams = new HashMap<>();
    }

    @Override
    protected String doInBackground(String... params) {
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), actionUrl, 1, requestParams, null, true);
        PelviriaUtils.logMessage(response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            JSONObject responseJson = new JSONObject(result);
            boolean removed = responseJson.getBoolean("return");

            if (removed) {
                listener.onMemberRemoved(user);
            } else {
                listener.onMemberSelected(user);
            }
        } catch (Exception e) {
            // Reached on a null reply, on non-JSON text, and on a return key that is missing or
            // not boolean.
            listener.onDataChanged();
        }
    }
}
