/*
 * Shows the steps configurator fragment for the course id taken from the intent, or for 0 when the
 * extra is absent.
 */
package core.pelviria.course_card;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Hosts the steps configurator of the course in the extra courseId; the configurator closes the
 * screen once its summary is saved.
 */
public class Activity_StepsConfigurator extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        setupActionBar(PelviriaUtils.translateSafe("Steps Configurator"));
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and adding another one would duplicate it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, StepsConfiguratorFragment.newInstance(getIntent().getIntExtra("courseId", 0)));
        }
    }
}
