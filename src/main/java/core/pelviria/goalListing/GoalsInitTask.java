/*
 * Posts the initView request off the main thread with the current academy id and the view type,
 * plus a user id for the member view. doInBackground returns the raw body, or null when the JSON
 * cannot be built, a NullPointerException occurs, or the reply is null or empty. onPostExecute
 * then passes that value to the callback on the main thread.
 */
package core.pelviria.goalListing;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the view's filter, sorting and preset definitions before any goal list is loaded.
 */
class GoalsInitTask extends AsyncTask<String, Void, String> {

    private String viewType;
    private String userId;
    /**
     * Receives only onInitialDataLoaded; with a null callback the task finishes without notifying
     * anyone.
     */
    private GoalsCallback callback;

    GoalsInitTask(String viewType, GoalsCallback callback) {
        this.viewType = viewType;
        this.callback = callback;
    }

    GoalsInitTask(String viewType, GoalsCallback callback, String userId) {
        this.viewType = viewType;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String urlString = PelviriaUtils.mobileBaseUrl + "mobile/goals.php?action=initView";
            // The academy is read on the worker thread when the task runs, not when it is built.
            int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            JSONObject json = new JSONObject();
            try {
                json.put("acadId", String.valueOf(acadId));
                json.put("viewType", viewType);
                // userId is sent only for the member view and may be null if the two-argument
                // constructor was used.
                if ("teams-goals-member".equalsIgnoreCase(viewType)) {
                    json.put("user_id", userId);
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
                return null;
            }
            String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), urlString, 0, null, json.toString(), true);
            if (result == null || result.equalsIgnoreCase("")) {
                return null;
            }
            return result;
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onInitialDataLoaded(result);
        }
    }
}
