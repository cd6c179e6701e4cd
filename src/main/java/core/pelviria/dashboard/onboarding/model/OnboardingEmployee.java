/*
 * Turns a JSON array of employee objects into a list holding each one's numeric id and name.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An employee in onboarding, as the dashboard's infographics list them.
 */
public class OnboardingEmployee implements Serializable {

    private long id;
    private String name;

    /**
     * Entries that are not objects are skipped; a string that is not a JSON array gives an empty
     * list.
     */
    public static List<OnboardingEmployee> listFromJson(String str) {
        List<OnboardingEmployee> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and those are
                // skipped, so [{"id":7}, "x"] gives a single employee.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null)
                    continue;
                OnboardingEmployee employee = new OnboardingEmployee();
                // A missing or non-numeric id becomes 0 and a missing name becomes an empty
                // string, so no field is left null.
                employee.id = jsonObject.optLong("id");
                employee.name = jsonObject.optString("name");
                result.add(employee);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }
}
