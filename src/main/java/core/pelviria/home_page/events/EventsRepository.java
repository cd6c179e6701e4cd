/*
 * Loads a month of calendar events from the backend off the main thread. loadEvents returns a new
 * MutableLiveData at once and starts a FetchEventsTask, which builds the getCalEvents query and
 * parses the JSON into an EventsResponse in doInBackground. The task then posts that response, or
 * null when the call returned nothing, to the same LiveData.
 */
package core.pelviria.home_page.events;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class EventsRepository {

    /**
     * Each call returns its own LiveData, so a caller only sees the result of the request whose
     * LiveData it observes.
     */
    public static LiveData<EventsResponse> loadEvents(long academyId, int aboveUnitId, int categoryId, int cityId, int currentMonth, int currentYear, boolean myEvents, int offset, int unitId) {
        MutableLiveData<EventsResponse> result = new MutableLiveData<>();
        new FetchEventsTask(academyId, aboveUnitId, categoryId, cityId, currentMonth, currentYear, myEvents, offset, unitId, result).execute();
        return result;
    }

    private static class FetchEventsTask extends AsyncTask<String, Void, EventsResponse> {

        String baseUrl = PelviriaUtils.mobileBaseUrl + "academies/getCalEvents.php?action=getCalEvents";
        private MutableLiveData<EventsResponse> result;
        private long academyId;
        private int aboveUnitId, categoryId, cityId, month, year, offset, unitId;
        private boolean myEvents;

        FetchEventsTask(long academyId, int aboveUnitId, int categoryId, int cityId, int month, int year, boolean myEvents, int offset, int unitId, MutableLiveData<EventsResponse> result) {
            this.academyId = academyId;
            this.aboveUnitId = aboveUnitId;
            this.categoryId = categoryId;
            this.cityId = cityId;
            this.month = month;
            this.year = year;
            this.myEvents = myEvents;
            this.offset = offset;
            this.unitId = unitId;
            this.result = result;
        }

        @Override
        protected EventsResponse doInBackground(String... objects) {
            // The parameters are appended in a fixed order; myEvents is written as true or false,
            // and currentMonth is sent exactly as the caller passed it.
            String json = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(),
                    baseUrl + "&aboveUnitId=" + aboveUnitId + "&academyId=" + academyId + "&categoryId=" + categoryId + "&cityId=" + cityId + "&currentMonth=" + month + "&currentYear=" + year + "&myEvents=" + myEvents + "&offset=" + offset + "&unitId=" + unitId, true);
            if (json != null) {
                return EventsResponse.parse(json);
            }
            // This null is posted to the LiveData as well, and CalendarFragment's observer ignores
            // it.
            return null;
        }

        @Override
        protected void onPostExecute(EventsResponse events) {
            // This runs on the main thread; the value reaches observers through postValue.
            result.postValue(events);
        }
    }
}
