/*
 * Turns the JSON of an exam report into member rows. parseMembers reads the "members" array of the
 * top-level object and maps each element through parseMember, dropping entries that are not
 * objects. Every field is read with opt getters, so a missing key gives "" or 0 instead of an
 * exception. After parsing, the object is read-only from outside and exposes only getters.
 */
package core.pelviria.dashboard.employees.exam;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member row of an exam report: who the member is and their attempts, points and status.
 */
public class ExamMember implements Serializable {
    /**
     * In parseMember, firstName comes from "name", lastName from "surname" and userId from
     * "hsuserid".
     */
    private String id, userId, firstName, lastName, photo;
    private int progress, attemptCount;
    private String bestAttemptDate, lastAttemptDate, timeSpent;
    /**
     * Points are kept as the text the server sends and are never parsed as numbers here, so a
     * missing key gives an empty string, not 0.
     */
    private String pointsEarned, pointsTotal;
    private String statusCode, statusText, noAttemptsMessage;

    /**
     * Returns null for input that is not a member object.
     */
    private static ExamMember parseMember(JSONObject obj) {
        if (obj == null)
            return null;
        ExamMember member = new ExamMember();
        member.id = obj.optString("id");
        member.userId = obj.optString("hsuserid");
        member.firstName = obj.optString("name");
        member.lastName = obj.optString("surname");
        member.photo = obj.optString("photo");
        member.progress = obj.optInt("progress");
        member.attemptCount = obj.optInt("attempts");
        member.bestAttemptDate = obj.optString("bestAttemptDate");
        // Unlike most fields, an absent key gives null here instead of an empty string, so callers
        // can tell that no last attempt was sent.
        member.lastAttemptDate = obj.has("lastAttemptDate") ? obj.optString("lastAttemptDate") : null;
        member.timeSpent = obj.optString("time");
        member.pointsEarned = obj.optString("points");
        member.pointsTotal = obj.optString("pointsAll");
        // Same rule: null when "status" is absent, otherwise its value as text. optString also
        // turns a numeric status into text.
        member.statusCode = obj.has("status") ? obj.optString("status") : null;
        member.statusText = obj.optString("statusText");
        member.noAttemptsMessage = obj.optString("noAttemptsMessage");
        return member;
    }

    /**
     * An absent "members" key or invalid JSON gives an empty list.
     */
    public static List<ExamMember> parseMembers(String json) {
        List<ExamMember> members = new ArrayList<>();
        try {
            // Malformed text makes the JSONObject constructor throw JSONException, which is caught
            // below and leaves the list empty.
            JSONArray array = new JSONObject(json).optJSONArray("members");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, such as a
                    // number or a JSON null. parseMember passes that null back and the check below
                    // drops it.
                    ExamMember member = parseMember(array.optJSONObject(i));
                    if (member != null)
                        members.add(member);
                }
            }
        } catch (JSONException e) {
            // The exception is logged and swallowed, so callers get an empty list, the same as for
            // a response with no members.
            PelviriaUtils.logException(e);
        }
        return members;
    }

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPhoto() { return photo; }
    public int getProgress() { return progress; }
    public int getAttemptCount() { return attemptCount; }
    public String getBestAttemptDate() { return bestAttemptDate; }
    public String getLastAttemptDate() { return lastAttemptDate; }
    public String getTimeSpent() { return timeSpent; }
    public String getPointsEarned() { return pointsEarned; }
    public String getPointsTotal() { return pointsTotal; }
    public String getStatusCode() { return statusCode; }
    public String getStatusText() { return statusText; }
    public String getNoAttemptsMessage() { return noAttemptsMessage; }
}
