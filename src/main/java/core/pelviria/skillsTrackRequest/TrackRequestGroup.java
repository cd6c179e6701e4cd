/*
 * Describes one group row as the server sends it. Its sortKey and query are what a
 * TrackRequestsFilter needs to list only that group's requests.
 */
package core.pelviria.skillsTrackRequest;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A group of the grouped tab; opening it lists its requests sorted by sortKey and searched by
 * query.
 */
public class TrackRequestGroup implements Serializable {
    public String title;
    public String sortKey;
    public String query;

    /**
     * Missing keys become empty strings, so a group with no "query" lists without a search term.
     */
    static TrackRequestGroup fromJson(JSONObject json) {
        TrackRequestGroup group = new TrackRequestGroup();
        group.title = json.optString("title");
        group.sortKey = json.optString("sortKey");
        group.query = json.optString("query");
        return group;
    }
}
