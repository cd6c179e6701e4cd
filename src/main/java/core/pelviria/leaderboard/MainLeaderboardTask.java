/*
 * Loads an academy's main leaderboard configuration in the background and hands it to a callback.
 * doInBackground posts academyId along with a fixed set of form fields and parses the JSON reply
 * with MainLeaderboard.parse. onPostExecute calls onError for a null result and onSuccess
 * otherwise, and a cancelled task calls onCancel instead.
 */
package core.pelviria.leaderboard;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

public class MainLeaderboardTask extends AsyncTask<Void, Void, MainLeaderboard> {

    private final long academyId;
    private final ResultCallback<MainLeaderboard, Object> callback;

    public MainLeaderboardTask(long academyId, ResultCallback<MainLeaderboard, Object> callback) {
        this.academyId = academyId;
        this.callback = callback;
    }

    @Override
    protected MainLeaderboard doInBackground(Void... params) {
        // The action and page go in the query string, while every other field is sent in the POST
        // body.
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMain&page=leaderboard";
        HashMap<String, String> parameters = new HashMap<>();
        // academyId is the only value that changes between calls; all other fields are constant.
        parameters.put("academyId", String.valueOf(academyId));
        parameters.put("num", "");
        parameters.put("membersType", "undefined");
        parameters.put("sDropDowns[sType]", "0");
        parameters.put("sDropDowns[sAboveUnit]", "0");
        parameters.put("sDropDowns[sUnit]", "0");
        parameters.put("sDropDowns[sJob]", "0");
        parameters.put("order", "undefined");
        parameters.put("returnDropDowns", "1");
        parameters.put("which", "");
        parameters.put("firstTime", "1");
        parameters.put("import_log_id", "0");
        parameters.put("fetchSkills", "");
        parameters.put("noMembers", "1");
        ApiClient apiClient = ApiClient.INSTANCE;
        // This is a blocking call, which is why it runs on the worker thread.
        String content = apiClient.post(Application_Pelviria.getInstance(), url, 1, parameters, null, true);
        // Any Throwable from building or parsing the JSON turns into a null result, which
        // onPostExecute reports through onError with no detail.
        try {
            JSONObject root = new JSONObject(content);
            return MainLeaderboard.parse(root);
        } catch (Throwable ignored) {

        }

        return null;
    }

    @Override
    protected void onPostExecute(MainLeaderboard result) {
        if (result == null) {
            callback.onError(this, null);
        } else {
            callback.onSuccess(this, result);
        }
    }

    @Override
    protected void onCancelled() {
        // The callback is told before the superclass handling runs; this happens on the main
        // thread in place of onPostExecute.
        callback.onCancel(this);
        super.onCancelled();
    }
}
