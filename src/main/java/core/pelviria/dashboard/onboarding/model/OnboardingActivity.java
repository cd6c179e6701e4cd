/*
 * Parses an onboarding profile's activities from JSON and lays each one over the profile's periods
 * as a row of slots. listFromJson passes each array entry to fromJson as text, together with the
 * profile's length in periods, which sizes the slot row. fromJson reads the activity fields and
 * parses an optional statistics object through ProgressSummary. It then builds exactly
 * profileDuration slots, giving the activity's status only to the slots from start through start +
 * duration - 1.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity of an onboarding profile: a course (type 1), curriculum (2), announcement (3) or
 * metric (4), placed on the profile's time line from its start period for its duration.
 */
public class OnboardingActivity implements Serializable {

    private String id;
    private int type;
    private String title;
    private Boolean locked;
    private int status;
    private int start;
    private int duration;
    private int delayed;
    private ProgressSummary statistics;
    /**
     * After fromJson this holds profileDuration slots, in period order starting at 1.
     */
    private List<ActivitySlot> timeUnits = new ArrayList<>();

    /**
     * Entries that fail to parse are dropped. A string that is not a JSON array gives an empty
     * list.
     */
    public static List<OnboardingActivity> listFromJson(String str, int profileDuration) {
        List<OnboardingActivity> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry is re-read from its text. One that is not an object, or that fails in
                // fromJson, comes back null and is dropped.
                OnboardingActivity item = OnboardingActivity.fromJson(jsonArray.get(i).toString(), profileDuration);
                if (item != null)
                    result.add(item);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * Builds one slot per period of the profile; the periods the activity spans carry its status.
     * Returns null for any parse failure.
     */
    public static OnboardingActivity fromJson(String str, int profileDuration) {
        OnboardingActivity obj = new OnboardingActivity();
        try {
            JSONObject jsonObject = new JSONObject(str);
            obj.id = jsonObject.optString("id");
            obj.type = jsonObject.optInt("type");
            obj.title = jsonObject.optString("title");
            obj.locked = jsonObject.optBoolean("locked");
            obj.status = jsonObject.optInt("status");
            // Periods count from 1, so a missing start places the activity at the first period.
            obj.start = jsonObject.optInt("start", 1);
            obj.duration = jsonObject.optInt("duration");
            obj.delayed = jsonObject.optInt("delayed");
            if (jsonObject.optJSONObject("statistics") != null)
                obj.statistics = ProgressSummary.fromJson(jsonObject.optJSONObject("statistics").toString());
            for (int position = 1; position <= profileDuration; position++) {
                // The span is half-open. With start 3 and duration 2 over a 5-period profile,
                // positions 3 and 4 take the status and positions 1, 2 and 5 get 0; a duration of
                // 0 marks no slot.
                boolean inside = position >= obj.start && position < obj.start + obj.duration;
                int slotStatus = inside ? obj.status : 0;
                // The two flags are true only when the slot carries status 3 or 4. Slots outside
                // the span have status 0, so both flags are false for them.
                obj.timeUnits.add(new ActivitySlot(profileDuration, 1, position, slotStatus == 3, slotStatus == 4, slotStatus));
            }
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public String getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public Boolean isLocked() {
        return this.locked;
    }

    public int getStatus() {
        return this.status;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDelayed(int delayed) {
        this.delayed = delayed;
    }

    public ProgressSummary getStatistics() {
        return this.statistics;
    }

    public List<ActivitySlot> getTimeUnits() {
        return this.timeUnits;
    }
}
