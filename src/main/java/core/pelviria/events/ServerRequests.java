/*
 * Runs event calls for the instructor contact screen as AsyncTasks and delivers each outcome as a
 * single value on a new LiveData. The network call and parsing run off the main thread; the value
 * is set on the main thread in onPostExecute, so observers see it once per call.
 */
package core.pelviria.events;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event calls of the instructor contact screen: load an event's instructors, and send them a
 * message. Each starts a task and answers through the returned LiveData.
 */
public class ServerRequests {

    public static LiveData<InstructorsResult> getInstructors(final long eventId, final int acadId, final String context) {
        // A new LiveData per call; it is returned at once and receives its one value when the task
        // finishes.
        final MutableLiveData<InstructorsResult> result = new MutableLiveData<>();
        new AsyncTask<Void, Void, InstructorsResult>() {
            @Override
            protected InstructorsResult doInBackground(Void... voids) {
                String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl
                        + "mobile/events.php?action=get_instructors&eventId=" + eventId + "&acadId=" + acadId + "&context=" + context, true);
                // A failed request delivers null, not an empty result.
                if (response == null) return null;
                try {
                    JSONArray instructors = new JSONObject(response).optJSONArray("instructors");
                    // A missing "instructors" array becomes "[]", so the result holds an empty
                    // list instead of null.
                    return new InstructorsResult(IdNamePair.listFromJson(instructors == null ? "[]" : instructors.toString()));
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(InstructorsResult instructorsResult) {
                result.setValue(instructorsResult);
            }
        }.execute();
        return result;
    }

    /** Sends the message to the instructors picked in the list. */
    public static LiveData<StatsResult> getStats(final long eventId, final int acadId, final String context, final String message,
                                                 final List<IdNamePair> instructors) {
        // Unlike getInstructors, this always delivers a StatsResult and never null.
        final MutableLiveData<StatsResult> result = new MutableLiveData<>();
        new AsyncTask<Void, Void, StatsResult>() {
            @Override
            protected StatsResult doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<>();
                params.put("eventId", String.valueOf(eventId));
                params.put("acadId", String.valueOf(acadId));
                params.put("context", context);
                params.put("message", message);
                JSONArray ids = new JSONArray();
                // Only active entries are sent: of three instructors with ids 4, 7 and 9 where 7
                // is inactive, the parameter becomes "[4,9]".
                for (IdNamePair instructor : instructors) {
                    if (instructor.isActive()) ids.put(instructor.getId());
                }
                params.put("instructors", ids.toString());
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl
                        + "mobile/events.php?action=contact_instructors", 1, params, null, true);
                try {
                    // True only when "status" is 1; a null response, unreadable text or any other
                    // status gives false.
                    return new StatsResult(response != null && new JSONObject(response).optInt("status", 0) == 1);
                } catch (Exception e) {
                    return new StatsResult(false);
                }
            }

            @Override
            protected void onPostExecute(StatsResult statsResult) {
                result.setValue(statsResult);
            }
        }.execute();
        return result;
    }
}
