/*
 * Turns three differently shaped JSON responses into one PrerequisitesResponse that holds a list
 * of PrerequisiteItem plus completion and paging flags. Each static factory returns null for null
 * input or when parsing throws a JSONException; otherwise it returns a populated instance.
 * fromPrerequisitesJson reads a nested data/list structure and passes the item array to
 * PrerequisiteItem.parseList as text. fromCoursesJson and fromEventsJson read flat top-level
 * fields and append items from parseCourses or parseEvents to the preset empty list.
 */
package core.pelviria.prerequisites;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrerequisitesResponse implements Serializable {

    /**
     * Starts as an empty list so the course and event factories can append with addAll;
     * setPrerequisites replaces the list object outright.
     */
    private List<PrerequisiteItem> prerequisites = new ArrayList<>();
    private boolean allCompleted;
    private boolean hasMore;
    /**
     * Only fromPrerequisitesJson sets this flag and allCompleted, from the nested data object; the
     * other two factories leave both false.
     */
    private boolean allPrerequisitesCompleted;

    public static PrerequisitesResponse fromPrerequisitesJson(String json) {

        if (json == null) {
            return null;
        }

        PrerequisitesResponse result = null;
        try {

            result = new PrerequisitesResponse();

            JSONObject jsonObject = new JSONObject(json);
            {

                if (jsonObject.has("status")) {
                    result.setStatus(jsonObject.optInt("status", 0));
                }

                // The optJSONObject check also skips "data" when it is present but not an object,
                // such as a string or array, instead of failing on it.
                if (jsonObject.has("data") && jsonObject.optJSONObject("data") != null) {

                    JSONObject dataObj = jsonObject.optJSONObject("data");

                    // getBoolean throws JSONException when the value cannot be read as a boolean,
                    // which turns the whole response into null rather than defaulting the flag.
                    if (dataObj.has("allCompleted")) {
                        result.setAllCompleted(dataObj.getBoolean("allCompleted"));
                    }

                    if (dataObj.has("allPrerequisitesCompleted")) {
                        result.setAllPrerequisitesCompleted(dataObj.getBoolean("allPrerequisitesCompleted"));
                    }

                    if (dataObj.has("list") && dataObj.optJSONObject("list") != null) {

                        JSONObject listObj = dataObj.optJSONObject("list");

                        if (listObj.has("prerequisites") &&
                                listObj.optJSONArray("prerequisites") != null) {

                            // The array goes back to JSON text because parseList takes a string;
                            // when "list" or "prerequisites" is missing, the initial empty list
                            // stays.
                            result.setPrerequisites(
                                    PrerequisiteItem.parseList(
                                            listObj.optJSONArray("prerequisites").toString()
                                    )
                            );
                        }

                        if (listObj.has("more")) {
                            // Unlike the completion flags, a non-boolean "more" does not fail
                            // parsing; optBoolean falls back to false.
                            result.setHasMore(listObj.optBoolean("more", false));
                        }
                    }
                }

                if (jsonObject.has("message") && jsonObject.optString("message") != null) {
                    result.setMessage(jsonObject.optString("message"));
                }
            }

        } catch (JSONException e) {
            // Any parse failure, such as an unclosed brace, yields null, so callers must handle a
            // null response as well as a null input.
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public static PrerequisitesResponse fromCoursesJson(String json) {

        if (json == null) {
            return null;
        }

        PrerequisitesResponse result = null;
        try {

            result = new PrerequisitesResponse();

            JSONObject jsonObject = new JSONObject(json);
            {

                result.setStatus(jsonObject.optInt("status", 0));
                // Missing "status", "message" or "hasMore" fall back to 0, empty text and false
                // instead of failing the parse.
                result.setMessage(jsonObject.optString("message", ""));
                result.setHasMore(jsonObject.optBoolean("hasMore", false));

                if (jsonObject.has("courses")) {
                    result.prerequisites.addAll(
                            PrerequisiteItem.parseCourses(jsonObject.optJSONArray("courses"))
                    );
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public static PrerequisitesResponse fromEventsJson(String json) {

        if (json == null) {
            return null;
        }

        PrerequisitesResponse result = null;
        try {

            result = new PrerequisitesResponse();

            JSONObject jsonObject = new JSONObject(json);
            {

                result.setStatus(jsonObject.optInt("status", 0));
                // Event responses are read for their text under "errorMsg", where fromCoursesJson
                // reads "message".
                result.setMessage(jsonObject.optString("errorMsg", ""));
                result.setHasMore(jsonObject.optBoolean("hasMore", false));

                if (jsonObject.has("events")) {
                    result.prerequisites.addAll(
                            PrerequisiteItem.parseEvents(jsonObject.optJSONArray("events"))
                    );
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public void setStatus(int status) {
        // Do nothing
    }

    public void setMessage(String message) {
        // Do nothing
    }


    public List<PrerequisiteItem> getPrerequisites() {
        return prerequisites;
    }

    public boolean isAllCompleted() {
        return allCompleted;
    }

    public boolean isAllPrerequisitesCompleted() {
        return allPrerequisitesCompleted;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setAllCompleted(boolean allCompleted) {
        this.allCompleted = allCompleted;
    }

    public void setAllPrerequisitesCompleted(boolean allPrerequisitesCompleted) {
        this.allPrerequisitesCompleted = allPrerequisitesCompleted;
    }

    public void setPrerequisites(List<PrerequisiteItem> prerequisites) {
        this.prerequisites = prerequisites;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
