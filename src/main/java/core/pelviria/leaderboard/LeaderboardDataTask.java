/*
 * Fetches one leaderboard's data off the main thread and hands the result to a callback.
 * doInBackground builds form parameters from the constructor's filters, posts them to the
 * gamification endpoint and parses the JSON reply with LeaderboardData.parse. onPostExecute then
 * runs on the main thread and calls onError when the result is null or onSuccess otherwise. If the
 * task is cancelled, onCancelled calls onCancel instead. All inputs are final, so each set of
 * filters needs a new task.
 */
package core.pelviria.leaderboard;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

public class LeaderboardDataTask extends AsyncTask<Void, Void, LeaderboardData> {

    private final long academyId, userId;
    private final String type, view, period, filter;
    private final long categoryId, aboveId, unitId;
    private final ResultCallback<LeaderboardData, Object> callback;
    /**
     * -1 means no specific leaderboard, because doInBackground adds the leaderboard parameters
     * only when this is above -1. The constructor always overwrites it.
     */
    private long leaderboardId = -1L;

    public LeaderboardDataTask(long leaderboardId, long academyId, long userId, String type, String view, String period, long categoryId, String filter, long aboveId, long unitId, ResultCallback<LeaderboardData, Object> callback) {
        this.academyId = academyId;
        this.userId = userId;
        this.type = type;
        this.view = view;
        this.period = period;
        this.categoryId = categoryId;
        this.filter = filter;
        this.aboveId = aboveId;
        this.unitId = unitId;
        this.callback = callback;
        this.leaderboardId = leaderboardId;
    }

    @Override
    protected LeaderboardData doInBackground(Void... params) {

        String url = PelviriaUtils.mobileBaseUrl + "gamification/actions/index.php";
        HashMap<String, String> parameters = new HashMap<>();
        // Zero or a negative academyId leaves the key out of the request entirely.
        if (academyId > 0) {
            parameters.put("academyId", String.valueOf(academyId));
        }
        parameters.put("userId", String.valueOf(userId));
        parameters.put("type", type);
        parameters.put("view", view);
        parameters.put("period", period);
        // Non-positive ids are sent as 0, so -5 and 0 both become "0".
        parameters.put("categoryId", String.valueOf((categoryId <= 0L) ? 0L : categoryId));
        parameters.put("filter", filter);
        parameters.put("aboveId", String.valueOf(aboveId));
        // unitId is sent only when positive.
        if (unitId > 0L) {
            parameters.put("unitId", String.valueOf(unitId));
        }
        parameters.put("action", "leaderboard");

        // Any id from 0 up is sent three times: as a plain key and under the bracketed params
        // keys. params[academyId] is added here even when academyId was left out above.
        if (leaderboardId > -1L) {
            parameters.put("leaderboardId", String.valueOf(leaderboardId));
            parameters.put("params[academyId]", String.valueOf(academyId));
            parameters.put("params[leaderboard]", String.valueOf(leaderboardId));
        }

        ApiClient apiClient = ApiClient.INSTANCE;
        // This is a blocking post, which is why it runs on the AsyncTask worker thread.
        String content = apiClient.post(Application_Pelviria.getInstance(), url, 1, parameters, null, true);
        // Any Throwable from building or parsing the JSON is swallowed and turns into a null
        // result, which onPostExecute reports as an error.
        try {
            JSONObject jsonObject = new JSONObject(content);
            return LeaderboardData.parse(jsonObject);
        } catch (Throwable ignored) {

        }

        return null;
    }

    @Override
    protected void onPostExecute(LeaderboardData result) {
        if (result == null) {
            // The error carries no detail: the second argument is always null here.
            callback.onError(this, null);
        } else {
            callback.onSuccess(this, result);
        }
    }

    @Override
    protected void onCancelled() {
        // This runs on the main thread in place of onPostExecute, so a cancelled task reports only
        // onCancel.
        callback.onCancel(this);
        super.onCancelled();
    }
}
