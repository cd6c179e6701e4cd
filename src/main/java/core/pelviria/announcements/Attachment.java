/*
 * Parses attachment records from a JSON array string into Serializable objects holding a file path
 * and an original display name, so lists of them can travel in a Bundle. parseList never returns
 * null: null, empty or unparseable input yields an empty list. An error partway through also
 * discards any items already read. The filename key is read, but setFileName stores nothing.
 */
package core.pelviria.announcements;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Attachment implements Serializable {
    private String filePath;
    private String originalName;

    public static Attachment fromJson(JSONObject json) {
        // A null JSON object gives a null Attachment rather than an empty one.
        if (json == null) {
            return null;
        }
        Attachment attachment = new Attachment();
        try {
            // optString without a default returns an empty string for a missing key, so the fields
            // are not null for present objects.
            attachment.setFilePath(json.optString("filepath"));
            attachment.setFileName(json.optString("filename"));
            attachment.setOriginalName(json.optString("original"));

            return attachment;
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<Attachment> parseList(String jsonString) {
        // Null or empty input skips parsing and returns a new empty list.
        if (jsonString == null || "".equalsIgnoreCase(jsonString)) {
            return new ArrayList<>();
        }
        ArrayList<Attachment> attachments = new ArrayList<>();
        try {
            JSONArray attachmentsArray = new JSONArray(jsonString);
            for (int i = 0; i < attachmentsArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which sends control to the
                // catch block.
                attachments.add(Attachment.fromJson(attachmentsArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            // Replaces the partly filled list, so the caller gets either every item or none.
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    // The file name is not kept.
    public void setFileName(String fileName) {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
}
