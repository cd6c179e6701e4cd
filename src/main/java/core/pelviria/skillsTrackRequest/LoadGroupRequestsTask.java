/*
 * Fetches the request groups of one academy on a background thread and hands them to a
 * RequestsLoadListener. The listener hears onLoadStarted before the request, then either
 * onRequestsLoaded with the next page url and the parsed groups, or onCancel if the task was
 * cancelled. The sort key and order are fixed when the task is built and go into the query string
 * unchanged. Any parse or network failure is logged and reported as a null list.
 */
package core.pelviria.skillsTrackRequest;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the request groups of the academy, sorted as asked; a failure reports a null list.
 */
class LoadGroupRequestsTask extends AsyncTask<String, Void, List<TrackRequestGroup>> {
    private final RequestsLoadListener listener;
    private final String sortKey, sortOrder;
    private final long academyId;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on the
     * main thread; it stays null when the response fails to parse.
     */
    private String nextUrl;

    LoadGroupRequestsTask(RequestsLoadListener listener, String sortKey, String sortOrder, long academyId) {
        this.listener = listener;
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
        this.academyId = academyId;
    }

    @Override
    protected void onPreExecute() {
        listener.onLoadStarted();
    }

    @Override
    protected List<TrackRequestGroup> doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=getRequestGroups&acadId=" + academyId
                + "&sort=" + sortKey + "&order=" + sortOrder;
        String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
        try {
            JSONObject json = new JSONObject(response);
            // The null fallback makes a missing "next" report no further page rather than an empty
            // url.
            nextUrl = json.optString("next", null);
            // Unlike "next", "groups" is required: its absence throws, and the catch turns that
            // into a null list.
            JSONArray groups = json.getJSONArray("groups");
            List<TrackRequestGroup> result = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++)
                result.add(TrackRequestGroup.fromJson(groups.getJSONObject(i)));
            return result;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<TrackRequestGroup> groups) {
        // AsyncTask calls this only for a task that was not cancelled, so the listener gets either
        // this or onCancel, never both.
        listener.onRequestsLoaded(nextUrl, groups);
    }

    @Override
    protected void onCancelled() {
        // Runs in place of onPostExecute once cancel has been called, so any result doInBackground
        // produced is dropped.
        listener.onCancel();
    }
}
