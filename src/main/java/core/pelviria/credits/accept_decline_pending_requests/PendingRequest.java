/*
 * Holds one credit request read from a server JSON object. fromJson is the only code that writes
 * the fields, since there are no setters, and the getters expose them read-only.
 */
package core.pelviria.credits.accept_decline_pending_requests;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One credit request of a member: title, credits, status, and whether it has a file to download.
 */
public class PendingRequest implements Serializable {

    private long id;
    private String title;
    private int credits;
    private String creditsLabel;
    private String status;
    private boolean downloadable;

    /**
     * Uses the opt getters so a missing key never throws: id and credits fall back to 0, the texts
     * to empty strings, and downloadable to false.
     */
    static PendingRequest fromJson(JSONObject json) {
        PendingRequest r = new PendingRequest();
        r.id = json.optLong("id");
        r.title = json.optString("title", "");
        r.credits = json.optInt("credits");
        r.creditsLabel = json.optString("creditsLabel", "");
        r.status = json.optString("status", "");
        r.downloadable = json.optBoolean("downloadable", false);
        return r;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public int getCredits() { return credits; }
    public String getCreditsLabel() { return creditsLabel; }
    public String getStatus() { return status; }
    public boolean isDownloadable() { return downloadable; }
}
