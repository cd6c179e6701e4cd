/*
 * Shows the steps of one course for one member by hosting a single CourseStepsFragment. The course
 * and member arguments come from the launching intent on first creation and from saved state after
 * recreation. They are saved again in onSaveInstanceState so the fragment can be rebuilt with the
 * same values.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.os.Bundle;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_CourseSteps extends PelviriaActivity {

    private int courseId;
    private long memberId;
    private String memberName;
    private String memberPhoto;
    private boolean fromCareer;
    private boolean isMyDashboard;
    private boolean tabletMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Saved state takes priority over the intent. If the intent has no extras, every field
        // keeps its default: 0, false or null.
        if(savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            if(extras != null){
                courseId = extras.getInt("courseId");
                tabletMode = extras.getBoolean("tabletMode");
                memberId = extras.getLong("memberId");
                memberName = extras.getString("memberName");
                memberPhoto = extras.getString("memberPhoto");
                // Only fromCareer and isMyDashboard have explicit false defaults. Missing courseId
                // and memberId read as 0, and the name and photo read as null.
                fromCareer = extras.getBoolean("fromCareer", false);
                isMyDashboard = extras.getBoolean("isMyDashboard", false);
            }
        }else{
            courseId = savedInstanceState.getInt("courseId");
            // tabletMode is restored and saved, but it is not passed to the fragment.
            tabletMode = savedInstanceState.getBoolean("tabletMode");
            memberId = savedInstanceState.getLong("memberId");
            memberName = savedInstanceState.getString("memberName");
            memberPhoto = savedInstanceState.getString("memberPhoto");
            fromCareer = savedInstanceState.getBoolean("fromCareer", false);
            isMyDashboard = savedInstanceState.getBoolean("isMyDashboard", false);
        }
        // The fields are filled before super.onCreate, so they are already set while the base
        // activity runs its own setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_dashboard_past_completion);

        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        CourseStepsFragment fragment = CourseStepsFragment.newInstance(courseId, memberId, memberName, memberPhoto, fromCareer, isMyDashboard);
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // replace on every creation swaps out any fragment the system restored under the same tag,
        // so the fragment is always built from the current field values.
        ft.replace(ViewIds.content_frame, fragment, "courseSteps");
        // commitNow attaches the fragment at once, so it is in place before the toolbar title and
        // action bar are set up.
        ft.commitNow();
        setToolbarTitle(PelviriaUtils.translateSafe("Steps"));
        setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("courseId", courseId);
        outState.putBoolean("tabletMode", tabletMode);
        outState.putLong("memberId", memberId);
        outState.putString("memberName", memberName);
        outState.putString("memberPhoto", memberPhoto);
        outState.putBoolean("fromCareer", fromCareer);
        outState.putBoolean("isMyDashboard", isMyDashboard);
    }
}
