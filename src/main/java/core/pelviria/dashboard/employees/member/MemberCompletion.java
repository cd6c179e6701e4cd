/*
 * Parses member course completions from server JSON: listFromJson reads the completions array and
 * hands each element, as text, to fromJson, which fills only the fields that are present. Fields
 * absent from the JSON keep their defaults, 0 for id and null for the strings.
 */
package core.pelviria.dashboard.employees.member;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCompletion {
    private int id;
    private String name,externalId,totalTime;

    /**
     * A null string returns null before any parsing; text that is not a JSON object throws
     * JSONException, which also returns null.
     */
    public static MemberCompletion fromJson(String json) {

        MemberCompletion completion = new MemberCompletion();

        if (json == null) {
            return null;
        }

        try {
            JSONObject o = new JSONObject(json);

            // Each field is set only when its key exists, so absent keys leave the field at its
            // default.
            if (o.has("id")) {
                completion.setId(o.optInt("id"));
            }
            if (o.has("name") && o.optString("name") != null) {
                completion.setName(o.optString("name"));
            }
            if (o.has("external_id") && o.optString("external_id") != null) {
                completion.setExternalId(o.optString("external_id"));
            }
            if (o.has("total_time") && o.optString("total_time") != null) {
                completion.setTotalTime((o.optString("total_time")));
            }
            if (o.has("progress") && o.optString("progress") != null) {
                // Progress may come as a decimal string and is truncated toward zero, e.g. "87.9"
                // gives 87; a non-numeric value throws NumberFormatException, which makes this
                // method return null.
                completion.setProgress((int) Double.parseDouble(o.optString("progress")));
            }


            return completion;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns an empty list when the completions array is missing or the outer JSON is malformed;
     * entries that fromJson rejects are skipped rather than added as null.
     */
    public static List<MemberCompletion> listFromJson(String json) {
        List<MemberCompletion> completions = new ArrayList<>();

        try {
            JSONObject result = new JSONObject(json);

            JSONArray courses = result.optJSONArray("completions");
            if(courses!=null){
                for(int i=0;i<courses.length();i++){
                    // Each element is turned back into text and parsed on its own, so one bad
                    // entry drops only itself; for example, a progress of "n/a" drops that
                    // completion while the rest are kept.
                    MemberCompletion completion = fromJson(courses.get(i).toString());
                    if(completion!=null) completions.add(completion);
                }
            }

            return completions;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public String getExternalId() {
        return externalId;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getTotalTime() {
        return totalTime;
    }

    // Progress is parsed but not stored.
    public void setProgress(int i) {
    }
    public void setExternalId(String _externalId) {
        this.externalId = _externalId;
    }
    public void setId(int _id) {
        this.id = _id;
    }
    public void setName(String _name) {
        this.name = _name;
    }
    public void setTotalTime(String _totalTime) {
        this.totalTime = _totalTime;
    }
}
