/*
 * Bundles the three list settings that a TrackRequestsListFragment sends with every page request.
 * It is passed in fragment arguments, hence Serializable.
 */
package core.pelviria.skillsTrackRequest;

import java.io.Serializable;

/**
 * The sorting and search of a track requests list: sort key, "asc" or "desc", and the query of a
 * group.
 */
public class TrackRequestsFilter implements Serializable {
    public final String sortKey;
    public final String sortOrder;
    public final String query;

    /**
     * The fields are final, so a change of sorting means a new filter passed to applyFilter.
     */
    public TrackRequestsFilter(String sortKey, String sortOrder, String query) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
        this.query = query;
    }
}
