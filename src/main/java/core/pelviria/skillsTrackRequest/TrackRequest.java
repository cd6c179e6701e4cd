/*
 * Holds one row of the track requests list, filled once by fromJson from a server entry and then
 * only read through getters. Every field uses the lenient opt readers, so a missing key never
 * throws. Missing strings become empty, missing flags false and missing numbers 0. The object is
 * Serializable so it can travel inside intents and bundles.
 */
package core.pelviria.skillsTrackRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An assessment request of one member: who, for which jobs, its dates and state. Status 1 means
 * complete; due status 0 means overdue.
 */
public class TrackRequest implements Serializable {
    private String firstName, lastName, imageUrl, date, startDate, dueDate;
    /**
     * Initialised here because fromJson appends to it rather than assigning a new list.
     */
    private List<String> jobs = new ArrayList<>();
    private boolean canEdit, active;
    private int status, dueStatus;
    private long datesId, userId;

    public static TrackRequest fromJson(JSONObject json) {
        TrackRequest request = new TrackRequest();
        request.firstName = json.optString("firstname");
        request.lastName = json.optString("lastname");
        request.imageUrl = json.optString("image");
        request.date = json.optString("date");
        request.startDate = json.optString("startDate");
        request.dueDate = json.optString("dueDate");
        JSONArray jobs = json.optJSONArray("jobs");
        // A missing or null "jobs" array leaves the list empty instead of throwing.
        for (int i = 0; jobs != null && i < jobs.length(); i++)
            request.jobs.add(jobs.optString(i));
        // Missing flags read as false, so an entry without "canEdit" is read-only.
        request.canEdit = json.optBoolean("canEdit");
        request.active = json.optBoolean("active");
        // A missing "status" reads as 0, which is not complete. A missing "dueStatus" also reads
        // as 0, which by the class rule means overdue.
        request.status = json.optInt("status");
        request.dueStatus = json.optInt("dueStatus");
        request.datesId = json.optLong("datesId");
        request.userId = json.optLong("userId");
        return request;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the live list, so a caller's changes show up in this request.
     */
    public List<String> getJobs() {
        return jobs;
    }

    public String getDate() {
        return date;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public boolean canEdit() {
        return canEdit;
    }

    public boolean isActive() {
        return active;
    }

    public int getStatus() {
        return status;
    }

    public int getDueStatus() {
        return dueStatus;
    }

    public long getDatesId() {
        return datesId;
    }

    public long getUserId() {
        return userId;
    }
}
