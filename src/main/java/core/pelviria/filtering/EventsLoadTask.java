/*
 * Fetches the filter groups for one list screen off the main thread and passes the raw server
 * response, unparsed, to a FilterCallback on the main thread. The caller's extra params go into
 * the request first and the fixed fields after them, so the callback sees exactly what the server
 * returned.
 */
package core.pelviria.filtering;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads the sorting and filter groups of a list screen (type: "events", "curricula", "library",
 * "groups", "search_courses", ...) in the background, sending the values chosen so far, and hands
 * the raw response to the callback (null when the request failed).
 */
public class EventsLoadTask extends AsyncTask<Void, Void, String> {
    private final String type;
    private final FilterCallback callback;
    private final String mine;
    private final String categoryId;
    private final HashMap<String, String> params;

    public EventsLoadTask(String type, FilterCallback callback, String mine) {
        // Without a category or extra params, category_id is sent as an empty string.
        this(type, callback, mine, "", null);
    }

    public EventsLoadTask(String type, FilterCallback callback, String mine, String categoryId, HashMap<String, String> params) {
        this.type = type;
        this.callback = callback;
        this.mine = mine;
        this.categoryId = categoryId;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/filters.php";
        HashMap<String, String> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        // These puts come after putAll, so a params entry named action, type, mine, category_id or
        // acad_id is overwritten rather than sent.
        fields.put("action", "getFilters");
        fields.put("type", type);
        fields.put("mine", mine);
        fields.put("category_id", categoryId);
        fields.put("acad_id", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, fields, null, true);
    }

    @Override
    protected void onPostExecute(String response) {
        callback.onFiltersLoaded(response);
    }
}
