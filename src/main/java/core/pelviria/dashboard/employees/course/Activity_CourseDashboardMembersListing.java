/*
 * Shows the members of one course. The course id, name and compliance flag come from the launching
 * intent's extras on first creation, or from the saved state after re-creation.
 * onSaveInstanceState writes the same three keys that onCreate reads back. The name titles the
 * toolbar, and a members-mode course dashboard fragment for the current academy fills the content
 * frame.
 */
package core.pelviria.dashboard.employees.course;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

/**
 * Activity listing the members of a single course
 */
public class Activity_CourseDashboardMembersListing extends PelviriaActivity {

    private int complianceDashboard;
    private String courseName;
    private Application_Pelviria application;
    private int courseId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putInt("complianceDashboard", complianceDashboard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_dashboard_members);

        application = (Application_Pelviria) getApplication();

        // With no saved state and no extras, the fields keep their defaults: courseId and
        // complianceDashboard stay 0 and courseName stays null, which is then passed to
        // setToolbarTitle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                courseName = extras.getString("courseName");
                courseId = extras.getInt("courseId");
                complianceDashboard = extras.getInt("complianceDashboard");
            }
        } else {
            courseName = savedInstanceState.getString("courseName");
            courseId = savedInstanceState.getInt("courseId");
            complianceDashboard = savedInstanceState.getInt("complianceDashboard");
        }

        // The title is set only after both branches have had a chance to fill courseName.
        setToolbarTitle(courseName);

        // The fragment replaces the one a re-creation restored under the same "listing" tag, which
        // would not load its members again.
        Fragment fragment = CourseDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), courseId, false, complianceDashboard);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragTrans = manager.beginTransaction();

        fragTrans.replace(ViewIds.content_frame, fragment, "listing");
        fragTrans.commit();
    }
}
