/*
 * Builds and posts one getGoalItems page request off the main thread. The constructor reads the
 * search key, category, organization ids and filter map from GoalFilterParams. doInBackground
 * writes these as fixed keys, adds either neutral sort and filter defaults or the remaining filter
 * entries, and posts the body. The raw reply, or null on failure, goes to onGoalsLoaded together
 * with the offset the task was built with, which lets the receiver choose between replacing and
 * appending.
 */
package core.pelviria.goalListing;

import android.os.AsyncTask;

import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of goal items. All parameters are copied from GoalFilterParams at construction
 * time, so later edits to that object do not affect a task already created.
 */
class GoalsListTask extends AsyncTask<String, Void, String> {

    private String viewType = "";
    /**
     * Stays 0 unless the five-argument constructor is used.
     */
    private long userId = 0;
    /**
     * Page start sent to the server and echoed back to the callback; 0 asks for the first page.
     */
    private int offset = 0;
    private String searchKey = "", category = "", orgTypeId = "", aboveUnit = "", unit = "", job = "";
    private GoalsCallback callback;
    /**
     * Held as returned by getParams; doInBackground copies it into a new map before removing keys,
     * so the task never modifies this map itself.
     */
    private HashMap<String, String> filters;

    /**
     * presetValues must be non-null, since each getter call on it would throw
     * NullPointerException.
     */
    GoalsListTask(String viewType, int offset, GoalFilterParams presetValues, GoalsCallback callback) {
        this.viewType = viewType;
        this.offset = offset;
        this.searchKey = presetValues.getSearchKey();
        this.category = presetValues.getCategory();
        this.orgTypeId = presetValues.getTypeId();
        this.aboveUnit = presetValues.getAboveUnitId();
        this.unit = presetValues.getUnitId();
        this.job = presetValues.getJobId();
        this.callback = callback;
        this.filters = presetValues.getParams();
    }

    /**
     * Only the "teams-goals-member" view type sends userId.
     */
    GoalsListTask(String viewType, int offset, GoalFilterParams presetValues, GoalsCallback callback, long userId) {
        this.viewType = viewType;
        this.offset = offset;
        this.searchKey = presetValues.getSearchKey();
        this.category = presetValues.getCategory();
        this.orgTypeId = presetValues.getTypeId();
        this.aboveUnit = presetValues.getAboveUnitId();
        this.unit = presetValues.getUnitId();
        this.job = presetValues.getJobId();
        this.callback = callback;
        this.userId = userId;
        this.filters = presetValues.getParams();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            HashMap<String, String> generatedFilters = new HashMap<>();
            String urlString = PelviriaUtils.mobileBaseUrl + "ajax/goals/actions.php?action=getGoalItems&page=dashboard";
            int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            JSONObject json = new JSONObject();
            try {
                json.put("acadId", String.valueOf(acadId));
                json.put("viewType", viewType);
                // Sent as a string, so an offset of 20 goes out as "20".
                json.put("offset", String.valueOf(offset));
                json.put("key", searchKey);
                json.put("category", category);
                json.put("sType", orgTypeId);
                json.put("sAboveUnit", aboveUnit);
                json.put("sUnit", unit);
                json.put("sJob", job);
                // user_id is sent only for the member view, and stays 0 if the other constructor
                // was used.
                if ("teams-goals-member".equalsIgnoreCase(viewType)) {
                    // Unlike acadId and offset, userId is put as a number rather than a string.
                    json.put("user_id", userId);
                }
                // Without filters, neutral defaults are sent for type, sort, sortBy and filter.
                if (filters == null || filters.isEmpty()) {
                    json.put("type", "0");
                    json.put("sort", "");
                    json.put("sortBy", "");
                    json.put("filter", "0");
                } else {
                    // These keys are already sent from their dedicated fields, so they are removed
                    // from the filter map to keep those values from being overwritten.
                    generatedFilters.putAll(filters);
                    if (generatedFilters.containsKey("category")) {
                        generatedFilters.remove("category");
                    }
                    if (generatedFilters.containsKey("key")) {
                        generatedFilters.remove("key");
                    }
                    if (generatedFilters.containsKey("sAboveUnit")) {
                        generatedFilters.remove("sAboveUnit");
                    }
                    if (generatedFilters.containsKey("sJob")) {
                        generatedFilters.remove("sJob");
                    }
                    if (generatedFilters.containsKey("sType")) {
                        generatedFilters.remove("sType");
                    }
                    if (generatedFilters.containsKey("sUnit")) {
                        generatedFilters.remove("sUnit");
                    }
                    // Entries left in the map, such as sort or type, are written after the fixed
                    // keys, so an entry with the same name as a fixed key that was not removed,
                    // for example viewType or offset, replaces it. With filters
                    // {"category":"5","sort":"title"}, category is dropped and sort goes out as
                    // "title".
                    for (Map.Entry<String, String> entry : generatedFilters.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
                return null;
            }
            // An empty body is treated like a failure, so the callback receives null for both.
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
            // offset is the value fixed at construction, so a reply to an earlier page request
            // still reports that page's offset.
            callback.onGoalsLoaded(result, offset);
        }
    }
}
