/*
 * Shows one career's members in a single pane, using a CareerPathDashboardFragment for the current
 * academy. On a first start it takes the career id and name from the launching intent, and after
 * re-creation from its saved state. It saves both again so the screen can be rebuilt with the same
 * career.
 */
package core.pelviria.dashboard.employees.career_path;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_CareerPathsDashboardMembersListing extends PelviriaActivity {
    private String careerName;
    private int careerId;
    private Application_Pelviria application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_dashboard_members);
        application = (Application_Pelviria) getApplication();
        // When the intent has no extras, careerId stays 0 and careerName stays null, and that null
        // becomes the toolbar title.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                careerName = extras.getString("careerName");
                careerId = extras.getInt("careerId");
            }
        } else {
            careerName = savedInstanceState.getString("careerName");
            careerId = savedInstanceState.getInt("careerId");
        }
        setToolbarTitle(careerName);
        // A new fragment is built on every onCreate, including re-creations, so it always reflects
        // the restored id and name.
        CareerPathDashboardFragment fragment = CareerPathDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), careerId, careerName);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Put fragment into placeholder, replacing the one a re-creation restored
        fragmentTransaction.replace(ViewIds.content_frame, fragment, "listing");
        // Commit transaction
        fragmentTransaction.commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onCreate reads on re-creation.
        outState.putInt("careerId", careerId);
        outState.putString("careerName", careerName);
    }
}
