/*
 * Loads one event's details from the server for the employees dashboard and hands them to a
 * ProgressTaskCallback. onPreExecute first reports a placeholder EventDetail built from an empty
 * string. doInBackground then posts the filter form and returns the raw response. onPostExecute
 * turns a non-null response into an EventDetail for onSuccess, or reports onError. All request
 * state is fixed in the constructor, so each instance describes exactly one request.
 */
package core.pelviria.dashboard.employees.event;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class EventDetailTask extends AsyncTask<String, String, String> {
    private final ProgressTaskCallback<EventDetail, Object> listener;
    private final EmployeesFragment fragment;
    private final int academyId;
    private final int unitId;
    private final int jobId;
    private final int all;
    private final String search;
    private final int order;
    private final String sorting;
    private final int sortingType;

    /**
     * Within this class only doInBackground fills this map, on the worker thread, right before the
     * post.
     */
    HashMap<String, String> params = new HashMap<>();
    private final int eventId;
    private final int eventType;
    private final int membersType;
    private final boolean includeOther;

    public EventDetailTask(EmployeesFragment employeesFragment, int academyId, int unitId, int jobId, int all, String search, int order, String sorting, int sortingType, int eventId, int eventType, int membersType, boolean includeOther, ProgressTaskCallback<EventDetail, Object> listener) {
        this.fragment = employeesFragment;
        this.academyId = academyId;
        this.unitId = unitId;
        this.jobId = jobId;
        this.all = all;
        this.search = search;
        this.order = order;
        this.sorting = sorting;
        this.sortingType = sortingType;
        this.eventId = eventId;
        this.eventType = eventType;
        this.membersType = membersType;
        this.includeOther = includeOther;
        this.listener = listener;
    }


    @Override
    protected String doInBackground(String... uri) {
        // The academy, event and members type travel in the query string, while the unit, job,
        // search and sorting filters go in the POST body.
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?academyId=" + academyId +
                "&action=getEvent&eventId=" + eventId + "&membersType=" + membersType + "&page=dashboard";
        // The type and above-unit dropdowns are always sent as 0; only the unit and job values
        // come from the caller.
        params.put("sDropDowns[sType]", "0");
        params.put("sDropDowns[sAboveUnit]", "0");

        params.put("sDropDowns[sUnit]", String.valueOf(unitId));
        params.put("sDropDowns[sJob]", String.valueOf(jobId));
        params.put("search", search);
        params.put("order", Integer.toString(order));
        params.put("sorting", sorting);
        params.put("sorting_type", Integer.toString(sortingType));
        params.put("returnDropDowns", Boolean.toString(true));
        params.put("eventType", Integer.toString(eventType));
        params.put("all", String.valueOf(all));
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        try {
            // A null response, an exception from the EventDetail constructor and one thrown by the
            // listener's onSuccess all end in onError with a null error, so onError can follow a
            // failed onSuccess.
            if (data != null) {
                listener.onSuccess(this, new EventDetail(this.fragment, this.all, this.includeOther, data));
            } else {
                listener.onError(this, null);
            }
        } catch (Exception e) {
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
        // Runs on the main thread before the request and gives the listener an EventDetail with
        // empty data for the loading state.
        listener.onStart(new EventDetail(fragment, all, includeOther, ""));
    }
}
