/*
 * Holds the fields of one JSON object returned after saving an attachment; parse copies them and
 * the getters return them unchanged.
 */
package core.pelviria.assignments;

import org.json.JSONObject;

/**
 * A file saved as an attachment of the assignment: its storage key (label), name (title), size in
 * bytes (rating), path (slug) and transfer id (total).
 */
public class AttachmentResponse {
    private String label, title, rating, slug;
    private long total;

    /**
     * The caller must pass an already parsed object; parse itself never throws for missing keys.
     */
    public static AttachmentResponse parse(JSONObject json) {
        AttachmentResponse response = new AttachmentResponse();
        response.label = json.optString("label");
        response.title = json.optString("title");
        // Missing keys give empty strings through optString, except rating, which falls back to
        // "0"; total falls back to 0.
        response.rating = json.optString("rating", "0");
        response.slug = json.optString("slug");
        response.total = json.optLong("total");
        return response;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getSlug() {
        return slug;
    }

    public long getTotal() {
        return total;
    }
}
