/*
 * Shows one member's training data, either as a single vignette list or, when the layout has a
 * second frame, as a two-pane dashboard. The member's identity, header figures, permission flags
 * and the chosen panel arrive as intent extras on first creation. On recreation they come back
 * from the state Bundle, which onSaveInstanceState fills under the same keys. In two-pane mode the
 * left frame holds a MemberDashboardFragment that reports back through onActionRequested. That
 * callback and onCreate both route through showFragment, which swaps the right frame's panel by
 * viewId and records the values it was given.
 */
package core.pelviria.dashboard.employees.member.vignette;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CareerPathsResult;
import core.pelviria.dashboard.employees.member.MemberDashboardFragment;
import core.pelviria.dashboard.employees.member.course.MemberCoursesFragment;
import core.pelviria.dashboard.employees.member.curriculum.MemberCurriculumFragment;
import core.pelviria.dashboard.employees.member.event.EventListFragment;
import core.pelviria.dashboard.employees.member.exams.MemberExamsFragment;
import core.pelviria.dashboard.employees.member.job_training.JobTrainingListFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_MemberDashboardVignettes extends PelviriaActivity implements MemberDashboardFragment.CareerActionListener {

    private String memberName;
    private String memberSurname;
    private String memberPhoto;
    /**
     * -1 is also the default when neither the extras nor the saved state carry a member id.
     */
    private long memberId = -1;
    private int rate;
    private int items;
    private String hours;
    private boolean canMark;
    private boolean canMarkRequired;
    private boolean canShow;
    private boolean isMyDashboard;
    /**
     * Set only in onCreate, and true only when the inflated layout contains content_frame_second;
     * it decides between one pane and two. It is not saved, because it is recomputed on every
     * creation.
     */
    private boolean hasSecondFrame;
    /**
     * Holds this instance so it can be handed to MemberDashboardFragment as its
     * CareerActionListener.
     */
    private Activity_MemberDashboardVignettes activity;

    private int defaultFilter;

    /**
     * Picks the right-hand panel in showFragment: 1 courses, 2 curricula, 3 exams, 4 vignettes, 5
     * job training, 6 events. 4 is used when neither the extras nor the saved state supply a
     * value.
     */
    private int viewId = 4;

    @Override
    protected void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);

        setContentView(R.layout.activity_members_dashboard_vingettes);

        activity = this;
        // On first creation the values come from the intent. If there are no extras, every field
        // keeps its default: viewId 4, memberId -1, null strings, 0 and false.
        if (savedStateInstance == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                viewId = extras.getInt("viewId", 4);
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
            // On recreation the values come from the Bundle written by onSaveInstanceState. A key
            // added there must also be read here, and in the extras branch above.
            viewId = savedStateInstance.getInt("viewId", 4);
            memberId = savedStateInstance.getLong("memberId", -1);
            memberName = savedStateInstance.getString("memberName");
            memberSurname = savedStateInstance.getString("memberSurname");
            memberPhoto = savedStateInstance.getString("memberPhoto");
            rate = savedStateInstance.getInt("rate");
            items = savedStateInstance.getInt("items");
            hours = savedStateInstance.getString("hours");
            canMark = savedStateInstance.getBoolean("canMark");
            canMarkRequired = savedStateInstance.getBoolean("canMarkRequired");
            canShow = savedStateInstance.getBoolean("canShow");
            isMyDashboard = savedStateInstance.getBoolean("isMyDashboard");

            defaultFilter = savedStateInstance.getInt("defaultFilter");
        }

        if (findViewById(ViewIds.content_frame_second) != null) {
            hasSecondFrame = true;
        }

        if (hasSecondFrame) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The right pane is filled before the left pane is committed. Both transactions use
            // commitNow, so each fragment is attached before the next step runs.
            showFragment(memberId, memberPhoto, memberName, memberSurname, viewId, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, canShow, isMyDashboard, defaultFilter);
            // Passing this activity as listener is what makes the dashboard list call
            // onActionRequested.
            MemberDashboardFragment sectionFragment = MemberDashboardFragment.newInstanceWithListener(memberId, memberName, memberSurname, memberPhoto, hasSecondFrame, 1, activity);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace also swaps out any fragment the system restored into this frame after
            // recreation, so the pane is always built fresh from the current fields.
            ft.replace(ViewIds.content_frame, sectionFragment, "details");
            ft.commitNow();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Single pane: hasSecondFrame is false here and goes in as VignetteFragment's
            // isMyDashboardView, so the member header stays visible. viewId is still saved but
            // picks nothing in this layout.
            VignetteFragment vignettesFragment = VignetteFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, isMyDashboard);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(ViewIds.content_frame, vignettesFragment, "vignettes");
            ft.commitNow();
        }

        // The action bar is set up only in single-pane mode.
        if (hasSecondFrame)
            setToolbarTitle(PelviriaUtils.translateSafe("Members Dashboard"));
        else {
            setToolbarTitle(PelviriaUtils.translateSafe("Vignettes"));
            setupActionBar();
        }


    }

    /**
     * Rebuilds the right pane from a career-path result while keeping the member identity and
     * isMyDashboard. The arguments follow showFragment's parameter order.
     * result.getTotalEmployees() therefore becomes viewId and selects the panel, getName() becomes
     * hours, getActiveEmployees() items, getProgress() rate, and getTotal() defaultFilter.
     */
    @Override
    public void onActionRequested(CareerPathsResult result) {
        showFragment(memberId, memberPhoto, memberName, memberSurname, result.getTotalEmployees(), result.getName(), result.getActiveEmployees(), result.getProgress(), hasSecondFrame, result.isLoaded(), result.isVisible(), result.isOwn(), isMyDashboard, result.getTotal());
    }

    /**
     * Writes every field that onCreate restores. hasSecondFrame and activity are left out because
     * onCreate derives them again.
     */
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

    /**
     * Stores viewId, hours, items and rate in the fields so a later onSaveInstanceState saves the
     * panel last shown. It then commits one fragment into content_frame_second. For example,
     * viewId 3 puts a MemberExamsFragment there tagged "exam". A viewId outside 1 to 6 updates the
     * fields but leaves the frame unchanged.
     */
    private void showFragment(long memberId, String memberPhoto, String memberName, String memberSurname, int viewId, String hours, int items, int rate, boolean hasSecondFrame, boolean canMark, boolean canMarkRequired, boolean canShow, boolean isMyDashboard, int defaultFilter) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.viewId = viewId;
        this.hours = hours;
        this.items = items;
        this.rate = rate;
        switch (viewId) {
            case 1: //Courses
                MemberCoursesFragment coursesFragment = MemberCoursesFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, canShow, false, defaultFilter);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(ViewIds.content_frame_second, coursesFragment, "courses");
                ft.commitNow();
                break;
            case 2: //Curricula
                // this.rate was just assigned from rate, so it is the same value the other panels
                // receive.
                MemberCurriculumFragment curriculaFragment = MemberCurriculumFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, this.rate, hasSecondFrame, canMark, canMarkRequired, canShow, defaultFilter);
                ft = fragmentManager.beginTransaction();
                ft.replace(ViewIds.content_frame_second, curriculaFragment, "curricula");
                ft.commitNow();
                break;
            case 3: //Exams
                MemberExamsFragment examsFragment = MemberExamsFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, isMyDashboard);
                ft = fragmentManager.beginTransaction();
                ft.replace(ViewIds.content_frame_second, examsFragment, "exam");
                ft.commitNow();
                break;
            case 4: // Vignettes
                // Here hasSecondFrame is true, so the vignette list hides its own member header.
                VignetteFragment vignettesFragment = VignetteFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, isMyDashboard);
                ft = fragmentManager.beginTransaction();
                ft.replace(ViewIds.content_frame_second, vignettesFragment, "vignettes");
                ft.commitNow();
                break;
            case 5: //Job Training
                JobTrainingListFragment jobTrainingFragment = JobTrainingListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, isMyDashboard);
                ft = fragmentManager.beginTransaction();
                ft.replace(ViewIds.content_frame_second, jobTrainingFragment, "job_training");
                ft.commitNow();
                break;
            case 6: //Events
                EventListFragment eventFragment = EventListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, hasSecondFrame, canMark, canMarkRequired, canShow, isMyDashboard);
                ft = fragmentManager.beginTransaction();
                ft.replace(ViewIds.content_frame_second, eventFragment, "event");
                ft.commitNow();
                break;
            default:
                break;
        }
    }

}
