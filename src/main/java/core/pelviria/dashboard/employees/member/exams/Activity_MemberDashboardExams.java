/*
 * Shows one member's dashboard lists, opening on exams. onCreate takes the member data and flags
 * from the intent extras on first launch, or from the saved state afterwards. It then checks
 * whether the layout has content_frame_second to choose between two panes and one. With two panes,
 * showContent fills the second frame with one of six list fragments picked by viewId, and
 * MemberDashboardFragment in content_frame calls onActionRequested to swap that list; with one
 * pane only MemberExamsFragment is shown. onSaveInstanceState writes the same keys onCreate reads,
 * so the chosen view and header values survive re-creation.
 */
package core.pelviria.dashboard.employees.member.exams;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CareerPathsResult;
import core.pelviria.dashboard.employees.member.MemberDashboardFragment;
import core.pelviria.dashboard.employees.member.course.MemberCoursesFragment;
import core.pelviria.dashboard.employees.member.curriculum.MemberCurriculumFragment;
import core.pelviria.dashboard.employees.member.event.EventListFragment;
import core.pelviria.dashboard.employees.member.job_training.JobTrainingListFragment;
import core.pelviria.dashboard.employees.member.vignette.VignetteFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_MemberDashboardExams extends PelviriaActivity implements MemberDashboardFragment.CareerActionListener {
    
    /**
     * -1 marks a member id that was in neither the extras nor the saved state.
     */
    private long memberId = -1;
    private String memberName;
    private String memberSurname;
    private String memberPhoto;
    private int rate;
    private int items;
    private String hours;
    
    /**
     * Set only in onCreate, from whether the inflated layout holds content_frame_second; it is
     * then passed on to each list fragment.
     */
    private boolean isTwoPane;
    
    /**
     * The same object as this, handed to MemberDashboardFragment as its CareerActionListener.
     */
    private Activity_MemberDashboardExams activity;
    
    /**
     * Picks the list shown in the second pane; 3 is the exams list, used when neither the extras
     * nor the saved state give a value.
     */
    private int viewId = 3;
    
    private boolean canMark;
    private boolean canMarkRequired;
    private boolean canShow;
    
    private boolean isMyDashboard;
    
    /**
     * Only the courses and curriculum fragments receive this filter.
     */
    private int defaultFilter;
    
    /**
     * Replaces whatever is in content_frame_second with the fragment for viewId; for example, 3
     * gives MemberExamsFragment tagged "exam" and 6 gives EventListFragment tagged "event".
     * commitNow runs the transaction before returning, so the new fragment is attached when the
     * caller continues. Only viewId, hours, items and rate are written back to the fields, and so
     * saved with the instance state; the other arguments reach the new fragment alone. A viewId
     * outside 1 to 6 still updates those four fields but leaves the pane as it was.
     */
    private void showContent(long memberId, String memberPhoto, String memberName, String memberSurname, int viewId, String hours, int items, int rate, boolean isTwoPane, boolean canMark, boolean canMarkRequired, boolean canShow, boolean isMyDashboard, int defaultFilter) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        
        this.viewId = viewId;
        this.hours = hours;
        this.items = items;
        this.rate = rate;
        
        switch (viewId) {
            case 1:
                MemberCoursesFragment memberCoursesFragment = MemberCoursesFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, false, defaultFilter);
                fragmentManager.beginTransaction().replace(ViewIds.content_frame_second, memberCoursesFragment, "courses").commitNow();
                break;
            case 2:
                MemberCurriculumFragment memberCurriculumFragment = MemberCurriculumFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, defaultFilter);
                fragmentManager.beginTransaction().replace(ViewIds.content_frame_second, memberCurriculumFragment, "curricula").commitNow();
                break;
            case 3:
                MemberExamsFragment memberExamFragment = MemberExamsFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
                fragmentManager.beginTransaction().replace(ViewIds.content_frame_second, memberExamFragment, "exam").commitNow();
                break;
            case 4:
                VignetteFragment vignetteFragment = VignetteFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
                fragmentManager.beginTransaction().replace(ViewIds.content_frame_second, vignetteFragment, "vignettes").commitNow();
                break;
            case 5:
                JobTrainingListFragment jobTrainingFragment = JobTrainingListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
                fragmentManager.beginTransaction().replace(ViewIds.content_frame_second, jobTrainingFragment, "job_training").commitNow();
                break;
            case 6:
                EventListFragment eventListFragment = EventListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, isMyDashboard);
                fragmentManager.beginTransaction().replace(ViewIds.content_frame_second, eventListFragment, "event").commitNow();
                break;
            default:
                break;
        }
    }
    
    /**
     * Called by MemberDashboardFragment in two-pane mode. The item's getters are passed by
     * position: getTotalEmployees chooses the view, getName becomes hours, getActiveEmployees
     * becomes items and getProgress becomes rate. isLoaded, isVisible and isOwn become canMark,
     * canMarkRequired and canShow, and getTotal becomes the default filter. Member identity, pane
     * mode and isMyDashboard come from the activity's own fields.
     */
    @Override
    public void onActionRequested(CareerPathsResult item) {
        showContent(memberId, memberPhoto, memberName, memberSurname, item.getTotalEmployees(), item.getName(), item.getActiveEmployees(), item.getProgress(), isTwoPane, item.isLoaded(), item.isVisible(), item.isOwn(), isMyDashboard, item.getTotal());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_dashboard_exam);
        activity = this;
        
        // A fresh launch reads the intent extras; if there are none, the fields keep their
        // defaults, such as viewId 3 and memberId -1.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                viewId = extras.getInt("viewId", 3);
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
            // After re-creation the values come from onSaveInstanceState under the same keys, so a
            // view switched by onActionRequested is restored instead of the one from the intent.
            viewId = savedInstanceState.getInt("viewId", 3);
            memberId = savedInstanceState.getLong("memberId", -1);
            memberName = savedInstanceState.getString("memberName");
            memberSurname = savedInstanceState.getString("memberSurname");
            memberPhoto = savedInstanceState.getString("memberPhoto");
            rate = savedInstanceState.getInt("rate");
            items = savedInstanceState.getInt("items");
            hours = savedInstanceState.getString("hours");
            canMark = savedInstanceState.getBoolean("canMark");
            canMarkRequired = savedInstanceState.getBoolean("canMarkRequired");
            canShow = savedInstanceState.getBoolean("canShow");
            isMyDashboard = savedInstanceState.getBoolean("isMyDashboard");
            defaultFilter = savedInstanceState.getInt("defaultFilter");
        }
        
        // Only the two-pane layout holds this frame, so its presence decides the mode.
        if (findViewById(ViewIds.content_frame_second) != null) {
            isTwoPane = true;
        }
        
        if (isTwoPane) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            
            // The list pane is filled before the dashboard pane, and both run at once through
            // commitNow. Both are replaced on every onCreate, including after re-creation, so
            // restored state builds new fragment instances.
            showContent(memberId, memberPhoto, memberName, memberSurname, viewId, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, isMyDashboard, defaultFilter);
            
            // Passes activity so the dashboard can call onActionRequested here.
            MemberDashboardFragment detailsFragment = MemberDashboardFragment.newInstanceWithListener(memberId, memberName, memberSurname, memberPhoto, isTwoPane, 1, activity);
            fragmentManager.beginTransaction().replace(ViewIds.content_frame, detailsFragment, "details").commitNow();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // With one pane the exams list takes content_frame, and viewId is not consulted.
            MemberExamsFragment memberCoursesFragment = MemberExamsFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
            fragmentManager.beginTransaction().replace(ViewIds.content_frame, memberCoursesFragment, "exam").commitNow();
        }
        
        // The title follows the mode, and only the single-pane screen sets up the action bar.
        if (isTwoPane) {
            setToolbarTitle(PelviriaUtils.translateSafe("Members Dashboard"));
        } else {
            setToolbarTitle(PelviriaUtils.translateSafe("Exams"));
            setupActionBar();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 leads to the dashboard fragment's Excel export once the first
            // permission is granted. The fragment tagged "details" is added only in two-pane mode,
            // so in one pane nothing happens.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if (fragmentManager.findFragmentByTag("details") != null)
                        ((MemberDashboardFragment) fragmentManager.findFragmentByTag("details")).exportExcel();
                }
                break;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every value read back in onCreate is stored here. A key added there must also be written
        // here, or it falls back to its default after re-creation.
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
