/*
 * Hosts a TopicListFragment that lists one group's discussion topics, under a translated
 * "Discussions" title.
 */
package core.pelviria.discussion;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.course_card.TopicListFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * The discussion topics of a group ("groupId"), where the group allows it with a button for a
 * new topic ("groupCanCreateDiscussion").
 */
public class Activity_Topics extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        setupActionBar(PelviriaUtils.translateSafe("Discussions"));
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Only on first creation. The course id slot gets 0 and the group id comes from the
            // extras, with the final false passed as the archived flag.
            replaceFragment(R.id.fragment_container, TopicListFragment.newInstanceWithArchived(0, extras.getInt("groupId"), extras.getBoolean("groupCanCreateDiscussion"), false));
        }
    }
}
