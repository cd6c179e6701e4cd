/*
 * Hosts the courses dashboard. A courses listing fragment always fills the first content frame.
 * Layouts that include a second frame run in two-pane mode, where a course's details fragment sits
 * beside the list. The listing reports clicks through onCourseClicked, which passes the course to
 * showDetailsFragment. That method records courseId so onSaveInstanceState can reopen the same
 * course after re-creation. A granted result for permission request 1 is forwarded to the listing
 * fragment's exportReport.
 */
package core.pelviria.dashboard.employees.course;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_CoursesDashboard extends PelviriaActivity implements CourseDashboardCoursesFragment.CourseSelectionListener {

    private int complianceDashboard;
    private Application_Pelviria application;
    /**
     * True only when the inflated layout contains the second content frame; passed to both
     * fragments and decides whether a restored course is reopened.
     */
    private boolean twoPane;
    private FrameLayout contentFrame;
    private FrameLayout contentFrameSecond;
    /**
     * Zero means no course is open; set by showDetailsFragment and carried across re-creation
     * through the saved state.
     */
    private int courseId;
    private boolean retiredExternal;
    /**
     * Holds this activity; used as the context for utility calls and handed to the listing
     * fragment as its selection listener.
     */
    private Activity_CoursesDashboard activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courses_dashboard);

        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "reporting_courses");
        Analytics.logEvent("pathway_screen", bundle);

        // courseId is read only from saved state, never from the extras, so a first launch always
        // starts with no course open. Missing keys fall back to 0 for complianceDashboard and
        // false for retiredExternal.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getInt("courseId");
            complianceDashboard = savedInstanceState.getInt("complianceDashboard", 0);
            retiredExternal = savedInstanceState.getBoolean("retiredExternal", false);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                complianceDashboard = extras.getInt("complianceDashboard", 0);
                retiredExternal = extras.getBoolean("retiredExternal", false);
            }
        }

        application = (Application_Pelviria) getApplication();
        activity = this;

        contentFrame = (FrameLayout) findViewById(ViewIds.content_frame);
        // The presence of the second frame in the layout is the only thing that selects two-pane
        // mode.
        if (findViewById(ViewIds.content_frame_second) != null) {
            contentFrameSecond = (FrameLayout) findViewById(ViewIds.content_frame_second);
            twoPane = true;
        }

        // Both branches show the listing. Only two-pane mode reopens a restored course, and only
        // when courseId is non-zero.
        if (twoPane) {
            showListingFragment();
            if (courseId != 0) {
                showDetailsFragment(courseId);
            }
        } else {
            showListingFragment();
        }

        // Brand index 3 gets the title "Courses"; every other brand gets "Courses Dashboard". Both
        // pass through translateSafe.
        setToolbarTitle(PelviriaUtils.translateSafe(PelviriaUtils.getBrandIndex(activity) == 3 ? "Courses" : "Courses Dashboard"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled. The first permission must be granted in a non-empty
        // result. The fragment under the "listing" tag is cast to CourseDashboardCoursesFragment,
        // and nothing happens if no fragment has that tag.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    FragmentManager manager = getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentByTag("listing");

                    if (fragment != null) {
                        ((CourseDashboardCoursesFragment) fragment).exportReport();
                    }
                }
            }
        }
    }

    private void showListingFragment() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment f = CourseDashboardCoursesFragment.newInstance("members", application.getCurrentAcademy().getId(), twoPane, complianceDashboard,
                retiredExternal, activity);

        FragmentTransaction fragTrans = manager.beginTransaction();
        // The "listing" tag is what onRequestPermissionsResult looks up. Replace discards any
        // listing fragment restored during re-creation.
        fragTrans.replace(ViewIds.content_frame, f, "listing");
        fragTrans.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("courseId", courseId);
        outState.putInt("complianceDashboard", complianceDashboard);
        outState.putBoolean("retiredExternal", retiredExternal);
    }

    @Override
    public void onCourseClicked(CourseInfo selectedCourse) {
        showDetailsFragment(selectedCourse.getId());
    }

    /**
     * Records the course, then gives both frames width 0, weight 0.5 and 10dp margins so they
     * split the row evenly. It then commits the details fragment into the second frame under the
     * "details" tag.
     */
    private void showDetailsFragment(int courseID) {
        courseId = courseID;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);

        Fragment f = CourseDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), courseID, twoPane, complianceDashboard);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragTrans = manager.beginTransaction();

        contentFrame.setLayoutParams(params);
        // The params just set are read back and given 10dp margins on all sides. Because both
        // frames share the object, contentParams and secondContentParams refer to the same instance.
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        contentParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        contentFrameSecond.setLayoutParams(params);
        ViewGroup.MarginLayoutParams secondContentParams = (ViewGroup.MarginLayoutParams) contentFrameSecond.getLayoutParams();
        secondContentParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        // Setting the params again after changing their margins makes the frames lay out with the
        // new margins.
        contentFrame.setLayoutParams(contentParams);
        contentFrameSecond.setLayoutParams(secondContentParams);

        fragTrans.replace(ViewIds.content_frame_second, f, "details");
        // The frame is made visible before the commit. The commit is asynchronous, so the fragment
        // attaches afterwards.
        contentFrameSecond.setVisibility(View.VISIBLE);
        fragTrans.commit();
    }
}
