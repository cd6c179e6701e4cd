/*
 * Fetches one page of events from the server on a background AsyncTask and hands the parsed result
 * back through LiveData. fetchEvents returns the LiveData at once. The task builds the form
 * fields, posts them through ApiClient, parses the reply into an EventsResponse and posts it. It
 * posts null instead on an empty reply, a parse failure, a NullPointerException or cancellation.
 */
package core.pelviria.eventlist;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EventRepository {
    /**
     * Each call starts its own task with its own LiveData, so observers of one call see only that
     * page.
     */
    public static LiveData<EventsResponse> fetchEvents(int start, String query, int categoryId, int academyId, int packageId, String mine, HashMap<String, String> extraParams) {
        MutableLiveData<EventsResponse> result = new MutableLiveData<>();
        new EventFetchTask(result, start, query, categoryId, academyId, packageId, mine, extraParams).execute();
        return result;
    }

    private static class EventFetchTask extends AsyncTask<Void, Void, EventsResponse> {
        /**
         * A per-task field, built from the base URL each time a task is created.
         */
        String endpoint = PelviriaUtils.mobileBaseUrl + "academies/panel/event/live/get_event_elements.php?";
        final MutableLiveData<EventsResponse> result;
        private int start;
        private String query;
        private int categoryId;
        private int academyId;
        private int packageId;
        private String mine;
        private HashMap<String, String> extraParams;

        public EventFetchTask(MutableLiveData<EventsResponse> result, int start, String query, int categoryId, int academyId, int packageId, String mine, HashMap<String, String> extraParams) {
            this.result = result;
            this.start = start;
            this.query = query;
            this.categoryId = categoryId;
            this.academyId = academyId;
            this.packageId = packageId;
            this.mine = mine;
            this.extraParams = extraParams;
        }

        @Override
        protected EventsResponse doInBackground(Void... params) {
            try {
                HashMap<String, String> fields = new HashMap<>();
                fields.put("type", "events");
                fields.put("start", String.valueOf(start));
                fields.put("acad_id", String.valueOf(academyId));
                fields.put("category_id", String.valueOf(categoryId));
                fields.put("mine", mine);
                fields.put("q", query);
                fields.put("package", String.valueOf(packageId));
                fields.put("create_tp", "");
                fields.put("tp_id", "");
                fields.put("user_id", "");
                // Works on a copy so that removing the sort keys leaves the caller's map
                // unchanged.
                HashMap<String, String> extraParamsCopy = new HashMap<>();
                extraParamsCopy.putAll(extraParams);
                // The sort keys are sent to the server as a single JSON "sorting" field
                if(extraParamsCopy.containsKey("sortBy") || extraParamsCopy.containsKey("sort")){
                    // sortBy "date" with sort "asc" gives {"date":1}; any other sort value,
                    // including a missing one, gives 2.
                    fields.put("sorting", "{\"" + extraParamsCopy.get("sortBy") +"\":"+ ("asc".equalsIgnoreCase(extraParamsCopy.get("sort"))?"1":"2")+ "}");
                    extraParamsCopy.remove("sortBy");
                    extraParamsCopy.remove("sort");
                }
                // Added last, so an extra parameter with the same name as a fixed field replaces
                // that field.
                fields.putAll(extraParamsCopy);
                String response =  ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), endpoint, 1, fields, null, true);
                // A null or empty response yields null rather than an empty EventsResponse.
                if (response == null || response.equalsIgnoreCase("")) return null;

                try {
                    JSONObject json = new JSONObject(response);
                    return EventsResponse.parse(json);

                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
            } catch (NullPointerException npe) {
                PelviriaUtils.logException(npe);
            }
            return null;
        }

        @Override
        protected void onPostExecute(EventsResponse response) {
            // postValue delivers the result on the main thread to observers of the returned
            // LiveData.
            result.postValue(response);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation posts null so observers still receive an answer.
            result.postValue(null);
        }
    }


}
