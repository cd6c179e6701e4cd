/*
 * Called by LoadGroupRequestsTask on the main thread, always onLoadStarted first, then exactly one
 * of onRequestsLoaded or onCancel.
 */
package core.pelviria.skillsTrackRequest;

import java.util.List;

/**
 * Hears a load of request groups: its start, its result (null on failure) with the next page's
 * url, or its cancellation.
 */
interface RequestsLoadListener {
    void onRequestsLoaded(String nextUrl, List<TrackRequestGroup> requests);

    void onLoadStarted();

    void onCancel();
}
