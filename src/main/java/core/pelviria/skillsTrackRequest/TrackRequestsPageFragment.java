package core.pelviria.skillsTrackRequest;

import core.pelviria.utils.LibraryBaseFragment;

/**
 * Shared base for the pager's pages, so the activity can push a new sort filter to each one.
 */
public class TrackRequestsPageFragment extends LibraryBaseFragment {
    // Called when the sorting filter changes; pages override to reload
    void applyFilter(TrackRequestsFilter filter) {
    }
}
