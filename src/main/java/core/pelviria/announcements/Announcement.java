/*
 * Holds one announcement as public final fields, built only through fromJson. fromJson gives every
 * missing key a default of zero, false or an empty string, and turns the creation time from
 * seconds into milliseconds. Attachments are read from a JSON string by Attachment.parseList, so
 * empty or unparseable attachment data gives an empty list rather than null.
 */
package core.pelviria.announcements;

import java.util.ArrayList;

import org.json.JSONObject;

public class Announcement {
    public final String message;
    public final boolean important;
    public final long id;
    public final long timeCreated;
    public final boolean deletable;
    /**
     * A value above zero links the announcement to a message thread. For zero or below, the
     * adapter hides Reply and ignores taps on it.
     */
    public final int messageId;
    public final ArrayList<Attachment> attachments;
    public final long userCount;
    public final boolean onboarding;

    private Announcement(String message, boolean important, long id, long timeCreated, boolean deletable, long expires, int messageId, ArrayList<Attachment> attachments, long userCount, boolean onboarding) {
        this.message = message;
        this.important = important;
        this.id = id;
        this.timeCreated = timeCreated;
        this.deletable = deletable;
        this.messageId = messageId;
        this.attachments = attachments;
        this.userCount = userCount;
        this.onboarding = onboarding;
    }

    public static Announcement fromJson(JSONObject json) {
        return new Announcement(
                json.optString("message", ""),
                json.optBoolean("isImportant", false),
                json.optLong("id", 0),
                // seconds to milliseconds
                json.optLong("timeCreated", 0) * 1000,
                json.optBoolean("canDelete", false),
                json.optLong("expiresAt", 0),
                json.optInt("messageId", 0),
                Attachment.parseList(json.optString("attachments", "")),
                json.optLong("userCount", 0),
                json.optBoolean("isOnboardingMessage", false)
        );
    }
}
