/*
 * Turns a JSON array of objects into documents, each holding its entry's id and name.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A document of an onboarding profile's stats.
 */
public class Document implements Serializable {

    private String id;
    private String name;

    /**
     * Entries that are not objects are skipped; a string that is not a JSON array gives an empty
     * list.
     */
    public static List<Document> listFromJson(String str) {
        List<Document> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Entries that are not objects, such as numbers or nested arrays, are skipped, so
                // [{"id":"a"}, 5] gives one document.
                if (jsonObject == null)
                    continue;
                Document document = new Document();
                // optString gives an empty string, not null, for a missing key, so both fields are
                // always non-null.
                document.id = jsonObject.optString("id");
                document.name = jsonObject.optString("name");
                result.add(document);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }
}
