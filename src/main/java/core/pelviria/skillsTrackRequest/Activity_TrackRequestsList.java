/*
 * Shows one list of track requests, opened from the group view with an academy id, an admin flag
 * and a prepared filter. On recreation those values come from the saved state instead of the
 * intent, using the same keys, and the list fragment is rebuilt from them in "group" mode.
 */
package core.pelviria.skillsTrackRequest;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;

public class Activity_TrackRequestsList extends PelviriaActivity {
    private TrackRequestsFilter filter;
    private long academyId;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        // Set the activity title
        setToolbarTitle("Track Requests");
        // A null bundle means first launch, so the values come from the intent extras. Otherwise
        // they come from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            academyId = getIntent().getExtras().getLong("academyId");
            isAdmin = getIntent().getExtras().getBoolean("isAdmin");
            filter = (TrackRequestsFilter) getIntent().getExtras().getSerializable("TrackRequestsFilter");
        } else {
            academyId = savedInstanceState.getLong("academyId");
            isAdmin = savedInstanceState.getBoolean("isAdmin");
            filter = (TrackRequestsFilter) savedInstanceState.getSerializable("TrackRequestsFilter");
        }
        TrackRequestsListFragment fragment = TrackRequestsListFragment.newInstance(academyId, isAdmin, filter, "group");
        replaceFragment(ViewIds.content_frame, fragment);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("academyId", academyId);
        outState.putBoolean("isAdmin", isAdmin);
        outState.putSerializable("TrackRequestsFilter", filter);
    }
}
