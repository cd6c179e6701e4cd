/*
 * Shows a member's learning content, with curricula as the default list. If the layout has a
 * second content frame, the activity runs in two panes. A MemberDashboardFragment fills the first
 * pane, and the second shows the list chosen by viewId; the dashboard can switch that list by
 * calling back onActionRequested. In single-pane layouts only the curriculum list is shown. Member
 * data, counters and permission flags come from the intent extras or from saved state, and they
 * are saved again together with the current viewId. A granted permission request with code 1
 * starts the dashboard fragment's Excel export.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CareerPathsResult;
import core.pelviria.dashboard.employees.member.MemberDashboardFragment;
import core.pelviria.dashboard.employees.member.course.MemberCoursesFragment;
import core.pelviria.dashboard.employees.member.exams.MemberExamsFragment;
import core.pelviria.dashboard.employees.member.event.EventListFragment;
import core.pelviria.dashboard.employees.member.job_training.JobTrainingListFragment;
import core.pelviria.dashboard.employees.member.vignette.VignetteFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_MemberDashboardCurriculum extends PelviriaActivity implements MemberDashboardFragment.CareerActionListener {

    /**
     * Selects the list for the second pane, using the cases 1 to 6 in showContentFragment. It
     * defaults to 2, the curriculum list, and is saved so that recreation restores the same list.
     */
    private int viewId = 2;
    private long memberId = -1;
    private String memberName;
    private String memberSurname;
    private String memberPhoto;
    private int rate;
    private int items;
    private String hours;
    private boolean canMark;

    private boolean twoPane;
    /**
     * Reference to this activity, handed to the dashboard fragment as its CareerActionListener.
     */
    private Activity_MemberDashboardCurriculum self;
    private boolean canMarkRequired;
    private boolean canShow;

    private boolean isMyDashboard;
    /**
     * Only the course and curriculum fragments receive this filter.
     */
    private int defaultFilter;

    // Shows the content list selected by contentListCount in the second pane.
    private void showContentFragment(final long memberId, final String memberName, final String memberSurname,
                                     final String memberPhoto, final int contentListCount, final String contentHours,
                                     final int contentCount, final int contentRate, final boolean twoPane,
                                     final boolean contentCanMark, final boolean contentCanMarkRequired,
                                     final boolean contentCanShow, final boolean isMyDashboard) {

        FragmentManager manager = getSupportFragmentManager();
        // Storing the selection and counters here lets onSaveInstanceState keep the list that is
        // now shown rather than the one from the intent. rate is set to contentRate, so the cases
        // that read rate and the cases that read contentRate get the same value.
        viewId = contentListCount;
        hours = contentHours;
        items = contentCount;
        rate = contentRate;
        // A value outside 1 to 6 matches no case and leaves the second pane as it was.
        switch (contentListCount) {
            case 1:
                // The course list gets defaultFilter from the activity field, and a fixed false
                // sits in place of a caller value in its twelfth argument.
                MemberCoursesFragment membersCoursesFragment = MemberCoursesFragment.newInstance(memberId, memberName, memberSurname, memberPhoto,
                        contentHours, contentCount, rate, twoPane, contentCanMark, contentCanMarkRequired, contentCanShow, false, isMyDashboard, defaultFilter);
                FragmentTransaction coursesTransaction = manager.beginTransaction();
                coursesTransaction.replace(ViewIds.content_frame_second, membersCoursesFragment, "courses");
                // commitNow swaps the pane synchronously, so the new fragment is in place when
                // this method returns.
                coursesTransaction.commitNow();
                break;
            case 2:
                MemberCurriculumFragment curricula = MemberCurriculumFragment.
                        newInstanceForDashboard(memberId, memberName, memberSurname, memberPhoto, contentHours,
                                contentCount, rate, twoPane, contentCanMark, contentCanMarkRequired,
                                contentCanShow, isMyDashboard, defaultFilter);


                FragmentTransaction curriculTransaction = manager.beginTransaction();
                curriculTransaction.replace(ViewIds.content_frame_second, curricula, "curricula");
                curriculTransaction.commitNow();

                break;
            case 3:
                // The exam, vignette and job-training lists take no canShow flag; only courses,
                // curricula and events receive it.
                MemberExamsFragment exam = MemberExamsFragment.newInstance(memberId, memberName, memberSurname, memberPhoto, contentHours, contentCount, rate, twoPane, contentCanMark, contentCanMarkRequired, isMyDashboard);
                FragmentTransaction examTransaction = manager.beginTransaction();
                examTransaction.replace(ViewIds.content_frame_second, exam, "exam");
                examTransaction.commitNow();
                break;
            case 4:
                VignetteFragment vignette = VignetteFragment.newInstance(memberId, memberName, memberSurname, memberPhoto, contentHours, contentCount, contentRate, twoPane, contentCanMark, contentCanMarkRequired, isMyDashboard);
                FragmentTransaction vignetteTransaction = manager.beginTransaction();
                vignetteTransaction.replace(ViewIds.content_frame_second, vignette, "vignettes");
                vignetteTransaction.commitNow();
                break;
            case 5:
                JobTrainingListFragment jobs = JobTrainingListFragment.newInstance(memberId, memberName, memberSurname, memberPhoto, contentHours, contentCount, contentRate, twoPane, contentCanMark, contentCanMarkRequired, isMyDashboard);
                FragmentTransaction jobstransaction = manager.beginTransaction();
                jobstransaction.replace(ViewIds.content_frame_second, jobs, "job_training");
                jobstransaction.commitNow();
                break;
            case 6:
                EventListFragment eventsListFragment = EventListFragment.newInstance(memberId, memberName, memberSurname, memberPhoto, contentHours, contentCount, contentRate, twoPane, contentCanMark, contentCanMarkRequired, contentCanShow, isMyDashboard);
                FragmentTransaction eventsTransaction = manager.beginTransaction();
                eventsTransaction.replace(ViewIds.content_frame_second, eventsListFragment, "event");
                eventsTransaction.commitNow();
                break;
        }
    }

    @Override
    public void onActionRequested(final CareerPathsResult result) {
        // Maps the result onto the list parameters. Total employees becomes the list selector, the
        // name becomes the hours text, active employees becomes the count and progress becomes the
        // rate. The loaded, visible and own flags fill the three permission flags.
        showContentFragment(memberId, memberPhoto, memberName, memberSurname, result.getTotalEmployees(), result.getName(), result.getActiveEmployees(), result.getProgress(), twoPane, result.isLoaded(), result.isVisible(), result.isOwn(), isMyDashboard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_dashboard_curricula);

        self = this;
        LinearLayout detailsLinear = (LinearLayout) findViewById(ViewIds.linear);

        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // A key missing from the extras leaves the default given here. Without any extras,
                // all fields keep their initial values: viewId 2, memberId -1, null strings, zero
                // counters and false flags.
                viewId = extras.getInt("viewId", 2);
                memberId = extras.getLong("memberId", -1);
                memberName = extras.getString("memberName");
                memberSurname = extras.getString("memberSurname");
                memberPhoto = extras.getString("memberPhoto");
                rate = extras.getInt("rate");
                items = extras.getInt("items");
                hours = extras.getString("hours");

                canMark = extras.getBoolean("canMark");
                canMarkRequired = extras.getBoolean("canMarkRequired");
                canShow = extras.getBoolean("canShow");
                isMyDashboard = extras.getBoolean("isMyDashboard");
                defaultFilter = extras.getInt("defaultFilter");

            }

        } else {

            // Restores the same keys that onSaveInstanceState writes, so viewId reflects the last
            // list shown and not the one the activity was launched with.
            viewId = savedInstanceState.getInt("viewId", 2);
            memberId = savedInstanceState.getLong("memberId", -1);
            memberName = savedInstanceState.getString("memberName");
            memberSurname = savedInstanceState.getString("memberSurname");
            memberPhoto = savedInstanceState.getString("memberPhoto");
            rate = savedInstanceState.getInt("rate");
            items = savedInstanceState.getInt("items");
            hours = savedInstanceState.getString("hours");
            canMark = savedInstanceState.getBoolean("canMark");
            canMarkRequired = savedInstanceState.getBoolean("canMarkRequired");
            defaultFilter = savedInstanceState.getInt("defaultFilter");
            canShow = savedInstanceState.getBoolean("canShow");
            isMyDashboard = savedInstanceState.getBoolean("isMyDashboard");
        }


        // Two-pane mode depends only on whether the inflated layout contains the second frame, so
        // the layout resource picked for the device decides it.
        if (findViewById(ViewIds.content_frame_second) != null) {
            twoPane = true;
        }

        if (twoPane) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // The second pane is filled before the dashboard fragment is created, using the
            // intent's or the restored viewId.
            showContentFragment(memberId, memberPhoto, memberName, memberSurname, viewId, hours, items, rate, twoPane, canMark, canMarkRequired, canShow, isMyDashboard);

            // Passing self routes the dashboard's action requests to onActionRequested.
            MemberDashboardFragment memberDashboard = MemberDashboardFragment.newInstanceWithListener(memberId, memberName, memberSurname, memberPhoto, twoPane, 1, self);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(ViewIds.content_frame, memberDashboard, "details");
            ft.commitNow();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // With a single pane the curriculum list takes the main frame, and viewId is ignored.
            MemberCurriculumFragment curricula = MemberCurriculumFragment.
                    newInstanceForDashboard(memberId, memberPhoto, memberName, memberSurname, hours, items,
                            rate, twoPane, canMark, canMarkRequired, canShow, isMyDashboard, defaultFilter);

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(ViewIds.content_frame, curricula, "curricula");
            ft.commitNow();
        }

        // The action bar is set up only in single-pane mode.
        if (twoPane) {
            setToolbarTitle(PelviriaUtils.translateSafe("Members Dashboard"));
        } else {
            setToolbarTitle(PelviriaUtils.translateSafe("Curricula"));
            setupActionBar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. The export runs only when the first permission was
        // granted and a fragment tagged details exists. That fragment is added only in two-pane
        // mode.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm.findFragmentByTag("details") != null) {
                        ((MemberDashboardFragment) fm.findFragmentByTag("details")).exportExcel();
                    }

                }
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("memberId", memberId);
        outState.putString("memberName", memberName);
        outState.putString("memberSurname", memberSurname);
        outState.putString("memberPhoto", memberPhoto);
        outState.putInt("rate", rate);
        outState.putInt("items", items);
        outState.putString("hours", hours);
        outState.putBoolean("canMark", canMark);
        outState.putBoolean("canMarkRequired", canMarkRequired);
        outState.putInt("viewId", viewId);
        outState.putBoolean("canShow", canShow);
        outState.putBoolean("isMyDashboard", isMyDashboard);
        outState.putInt("defaultFilter", defaultFilter);
    }
}
