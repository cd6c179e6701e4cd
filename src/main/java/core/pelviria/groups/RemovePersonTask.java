/*
 * Removes a member from a group by posting to the server with the group and user ids in the query
 * string. When the response's return flag is true, the callback is told which member was removed;
 * a false flag, an unparsable response or a null response shows a network error.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RemovePersonTask extends AsyncTask<String, Void, String> {
    private final PelviriaActivity activity;

    private String url = PelviriaUtils.mobileBaseUrl + "groups/actions/actions.php?action=removePerson&me=0";
    private final HashMap<String, String> params;
    private final GroupMember person;
    private final MemberActionListener callback;

    RemovePersonTask(PelviriaActivity activity, MemberActionListener callback, GroupMember person, int groupId) {
        this.activity = activity;
        this.callback = callback;
        this.person = person;
        // The group and user ids are appended to the base URL here, so each task instance is bound
        // to one member of one group.
        this.url += "&group_id=" + groupId;
        this.url += "&user_id=" + person.getId();
        this.params = new HashMap<>();
    }

    @Override
    protected String doInBackground(String... params) {



        // The parameter map is always empty; every value travels in the URL.
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, this.params, null, true);
        PelviriaUtils.logMessage(response);
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            // A missing or non-boolean return field throws and falls into the same error path as a
            // false one.
            if (new JSONObject(s).getBoolean("return")){
                callback.onMemberRemoved(person);
            } else {
                PelviriaUtils.showNetworkError(activity);
            }
        } catch (Exception e) {
            PelviriaUtils.showNetworkError(activity);
        }
    }
}
