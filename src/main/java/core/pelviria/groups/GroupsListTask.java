/*
 * Fetches one page of groups with a POST to the groups elements endpoint, starting at the given
 * offset, and returns the result to a PendingRequestsView. A start of 0 counts as a refresh: the
 * view first gets the flag read by GroupJsonParser.shouldCreate and then the replacement list. Any
 * other start sends the parsed page to onPendingLoaded. On a parse failure the view gets false and
 * null through the same path, so it can leave its loading state.
 */
package core.pelviria.groups;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GroupsListTask extends AsyncTask<String, String, String> {

    private PendingRequestsView callback;
    private long groupId;
    private int start;
    private long categoryId;
    private String query;
    private Activity activity;
    private HashMap<String, String> sortParams;

    /**
     * sortParams must not be null, because doInBackground copies it with putAll.
     */
    GroupsListTask(Activity activity, PendingRequestsView callback, long groupId, int start, long categoryId, String query, HashMap<String, String> sortParams) {
        this.callback = callback;
        this.groupId = groupId;
        this.start = start;
        this.categoryId = categoryId;
        this.query = query;
        this.activity = activity;
        this.sortParams = sortParams;
    }

    protected String doInBackground(String... params) {
        String apiPath = "groups/ajax/get_elements.php?";
        String url = PelviriaUtils.mobileBaseUrl + apiPath;
        HashMap<String, String> requestParams = new HashMap();
        // A groupId of -1 asks for the user's personal groups; any other value lists that
        // academy's groups.
        if (this.groupId != -1) {
            requestParams.put("acad_id", String.valueOf(this.groupId));
            requestParams.put("type", "groupsList");
        } else {
            requestParams.put("type", "groupsPersonal");
        }
        requestParams.put("start", String.valueOf(this.start));
        requestParams.put("package", "0");
        // Both branches send the same text for -1, so category_id is always sent.
        if (this.categoryId != -1) {
            requestParams.put("category_id", String.valueOf(this.categoryId));
        } else {
            requestParams.put("category_id", "-1");
        }
        if (!TextUtils.isEmpty(this.query)) {
            requestParams.put("q", this.query);
        }
        HashMap<String, String> sortBy = new HashMap();
        sortBy.putAll(this.sortParams);
        // Builds a one-key JSON object from the sort field and direction. For example,
        // sortBy=title and sort=ASC give {"title":1}, and any other direction gives 2. If only
        // "sort" is present, the key becomes "null". Both keys are removed from the copy, so they
        // are not sent again as raw parameters.
        if (this.sortParams.containsKey("sortBy") || this.sortParams.containsKey("sort")) {
            requestParams.put("sorting", "{\"" + sortBy.get("sortBy") + "\":" + ("asc".equalsIgnoreCase(sortBy.get("sort")) ? "1" : "2") + "}");
            sortBy.remove("sortBy");
            sortBy.remove("sort");
        } else {
            // Without sort keys, the request falls back to date_added with the same value 2 that
            // the non-asc branch uses.
            requestParams.put("sorting", "{\"date_added\":2}");
        }
        // The remaining sort entries are added last, so any of them with the same name as a
        // parameter above replaces it.
        requestParams.putAll(sortBy);
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, requestParams, null, true);
    }

    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s == null) {
            PelviriaUtils.showNetworkError(this.activity);
            return;
        }
        try {
            // Offset 0 replaces the list and updates the flag; later offsets add a page.
            if (this.start == 0) {
                this.callback.onLoadingChanged(GroupJsonParser.shouldCreate(new JSONObject(s)));
                this.callback.onPendingRefreshed(GroupJsonParser.parseGroups(new JSONObject(s).getJSONArray("items")));
                return;
            }
            this.callback.onPendingLoaded(GroupJsonParser.parseGroups(new JSONObject(s).getJSONArray("items")));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(this.activity);
            if (this.start == 0) {
                this.callback.onLoadingChanged(false);
                this.callback.onPendingRefreshed(null);
                return;
            }
            this.callback.onPendingLoaded(null);
        }
    }
}
