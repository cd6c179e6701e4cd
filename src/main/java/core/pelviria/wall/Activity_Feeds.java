/*
 * Hosts WallFragment in fragment_container, passing it the group id, the approval flags and the
 * counts from the intent extras. The fragment is added only on first creation. After a recreation
 * the fragment manager restores the existing one, so the savedInstanceState check avoids a second
 * copy. Missing extras become 0 or false.
 */
package core.pelviria.wall;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * A group's wall in its own screen: the group settings from the extras go to WallFragment.
 */
public class Activity_Feeds extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);
        setupActionBar(PelviriaUtils.translateSafe("News Feed"));
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            replaceFragment(R.id.fragment_container, WallFragment.newInstance(extras.getInt("groupId"), extras.getBoolean("groupPostsShouldBeApproved"),
                    extras.getInt("groupPostsPendingApproval"), extras.getInt("groupScheduledPosts"), extras.getBoolean("groupCanCreate")));
        }
    }
}
