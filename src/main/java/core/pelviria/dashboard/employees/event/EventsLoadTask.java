/*
 * Requests one page of academy events matching a set of filters and delivers the parsed
 * EventsResponse to a TaskCallback. onPreExecute copies the constructor's filters into the POST
 * form on the main thread. doInBackground posts the form and parses the response with
 * EventsResponse.parseResponse. onPostExecute reports a non-null result as success and a null one
 * as an error.
 */
package core.pelviria.dashboard.employees.event;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class EventsLoadTask extends AsyncTask<String, String, EventsResponse> {
    public final TaskCallback<EventsResponse, Object> listener;

    private int academyId;
    private int categoryId;
    private int membersType;
    private int sortBy;
    private String eventStatus;
    private int start;
    private String search;
    private int masterId;
    private String masterTitle;
    private int fromDate;
    private int toDate;

    /**
     * Filled in onPreExecute, which runs before doInBackground, so the form is complete by the
     * time the post is sent.
     */
    private HashMap<String, String> params = new HashMap<>();

    public EventsLoadTask(int academyId, int categoryId, int membersType, int sortBy, String eventStatus, int start, String search, int masterId, String masterTitle, int fromDate, int toDate, TaskCallback<EventsResponse, Object> listener) {
        this.listener = listener;
        this.academyId = academyId;
        this.categoryId = categoryId;
        this.membersType = membersType;
        this.sortBy = sortBy;
        this.eventStatus = eventStatus;
        this.start = start;
        this.search = search;
        this.masterId = masterId;
        this.masterTitle = masterTitle;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }


    @Override
    protected EventsResponse doInBackground(String... uri) {
        // Only the action is in the query string; the academy id and every filter travel in the
        // body.
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getAcademyEvents&page=dashboard";

        // Parsing happens on the worker thread, so onPostExecute receives either a parsed object
        // or null, both for no response and for unreadable JSON.
        return EventsResponse.parseResponse(ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true));
    }

    @Override
    protected void onPostExecute(EventsResponse response) {
        super.onPostExecute(response);
        try {
            if (response != null) {
                listener.onSuccess(this, response);
            } else {
                listener.onError(this, null);
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by the listener's onSuccess, which then leads to a
            // second callback through onError.
            listener.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled(this);

        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        params.put("academyId", Integer.toString(academyId));
        params.put("category_id", Integer.toString(categoryId));
        params.put("membersType", Integer.toString(membersType));
        params.put("sortBy", Integer.toString(sortBy));
        params.put("master[id]", Integer.toString(masterId));
        params.put("master[title]", masterTitle);
        params.put("search", search);
        params.put("eventStatus", eventStatus);
        params.put("start", Integer.toString(start));
        params.put("from", Integer.toString(fromDate));
        params.put("to", Integer.toString(toDate));
    }
}
