/*
 * Parses a JSON object's "events" array into CurriculumEvent items, keeping an empty list when the
 * key is absent and returning null for null input or any parse error, without logging.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventsResponse implements Serializable {

    private List<CurriculumEvent> events = new ArrayList();
    public List<CurriculumEvent> getEvents() {
        return events;
    }
    public void setEvents(List<CurriculumEvent> events) {
        this.events = events;
    }

    public static EventsResponse parse(final String json) {
        final EventsResponse response = new EventsResponse();

        if (json == null) return null;
        try {
            final JSONObject jObj = new JSONObject(json);
            // If "events" is present but not an array, optJSONArray gives null, toString throws,
            // and the parse returns null.
            if(jObj.has("events")) {
                response.setEvents(CurriculumEvent.parseList(jObj.optJSONArray("events").toString()));

            }

        } catch (final Exception e) {
            return null;
        }
        return response;
    }


}
