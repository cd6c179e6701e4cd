/*
 * Hosts a member's event list or, in two-pane layouts, the member dashboard beside one selectable
 * detail view. Member details and display options come from the intent extras on first creation
 * and from the saved state afterwards; onSaveInstanceState writes the same keys back. In two-pane
 * mode the dashboard fragment gets this activity as its listener. Its action requests pass through
 * onActionRequested to showViewFragment, which swaps the fragment in the second frame according to
 * a view number. The permission callback forwards a granted request to the dashboard fragment's
 * export.
 */
package core.pelviria.dashboard.employees.member.event;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CareerPathsResult;
import core.pelviria.dashboard.employees.member.MemberDashboardFragment;
import core.pelviria.dashboard.employees.member.course.MemberCoursesFragment;
import core.pelviria.dashboard.employees.member.curriculum.MemberCurriculumFragment;
import core.pelviria.dashboard.employees.member.exams.MemberExamsFragment;
import core.pelviria.dashboard.employees.member.job_training.JobTrainingListFragment;
import core.pelviria.dashboard.employees.member.vignette.VignetteFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Shows a member's events. When the layout has a second content frame, the
 * member dashboard and the selected view are shown side by side.
 */
public class Activity_MemberDashboardEvents extends PelviriaActivity implements MemberDashboardFragment.CareerActionListener
{

	/**
	 * Self reference handed to the dashboard fragment as its action listener.
	 */
	private Activity_MemberDashboardEvents activity;
	/**
	 * -1 means no member id was supplied; it is also the default when reading extras or saved
	 * state.
	 */
	private long memberId = -1;
	private String memberName;
	private String memberSurname;
	private String memberPhoto;
	private String hours;
	private boolean canMark;
	private boolean canMarkRequired;
	private boolean canShow, isMyDashboard;
	private int items;
	private int rate;
    /**
     * viewId selects the second-pane view in showViewFragment. 6 is the event list and is the
     * fallback whenever no value is supplied.
     */
    private int viewId = 6, defaultFilter;

    /**
     * True only when the layout contains the second content frame.
     */
    private boolean twoPane;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_members_dashboard_event);
		activity = this;

		// A fresh start reads the intent extras. A recreation reads the saved bundle, which holds
		// the current values, including any view chosen since launch.
		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();
			// Without extras every field keeps its default, so the events view is shown for member
			// -1.
			if (extras != null)
			{
                viewId = extras.getInt("viewId", 6);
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
		} else
		{
            // Key names and defaults here must match those used in onSaveInstanceState and in the
            // extras branch above.
            viewId = savedInstanceState.getInt("viewId", 6);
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
		// The second content frame exists only in two-pane layouts.
		if (findViewById(ViewIds.content_frame_second) != null)
		{
			twoPane = true;
		}

		if (twoPane)
        {
			FragmentManager fMgr = getSupportFragmentManager();
            // commitNow makes each replacement synchronous, so both the detail view and the
            // dashboard exist by the time onCreate returns.
            showViewFragment(memberId,memberPhoto,memberName,memberSurname,viewId,hours,items,rate,twoPane,canMark,canMarkRequired,canShow,isMyDashboard,defaultFilter);
            // The dashboard is tagged details, which is the tag the permission callback looks up.
            MemberDashboardFragment fragment = MemberDashboardFragment.newInstanceWithListener(memberId, memberName, memberSurname, memberPhoto, twoPane, 1, activity);

            FragmentTransaction fTrans = fMgr.beginTransaction();
            fTrans.replace(ViewIds.content_frame, fragment, "details");
            fTrans.commitNow();
		} else
		{
			FragmentManager fMgr = getSupportFragmentManager();

            // Single-pane mode shows only the event list, tagged event, the same tag the events
            // view uses in the second pane.
            EventListFragment fragment = EventListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, canShow, isMyDashboard);
			FragmentTransaction fTrans = fMgr.beginTransaction();
            fTrans.replace(ViewIds.content_frame, fragment, "event");
            fTrans.commitNow();
		}

		// Action bar setup runs only in single-pane mode.
		if (twoPane) setToolbarTitle(PelviriaUtils.translateSafe("Members Dashboard"));
		else
		{
			setToolbarTitle(PelviriaUtils.translateSafe("Events"));
			setupActionBar();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 is handled; any other code is ignored.
		switch (requestCode) {
			case 1:
			{
				// An empty result array, which Android returns when the request is interrupted, is
				// treated as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					FragmentManager fMgr = getSupportFragmentManager();
					// The details fragment is added only in two-pane mode, so in single-pane
					// layouts a grant does nothing here.
					if(fMgr.findFragmentByTag("details")!=null)((MemberDashboardFragment)fMgr.findFragmentByTag("details")).exportExcel();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves the fields that showViewFragment may have changed, so recreation restores the last
		// chosen viewId rather than the one from the intent.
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
     * Replaces the second content frame with the fragment chosen by viewId. It records viewId,
     * hours, items and rate so they are saved; the other arguments go to the fragment but are not
     * stored. An unknown viewId leaves the frame unchanged but is still recorded.
     */
    private void showViewFragment(long memberId, String memberPhoto, String memberName, String memberSurname, int viewId, String hours, int items, int rate, boolean twoPane, boolean canMark, boolean canMarkRequired, boolean canShow, boolean isMyDashboard, int defaultFilter)
    {
        FragmentManager fMgr = getSupportFragmentManager();
        this.viewId = viewId;
        this.hours = hours;
        this.items = items;
        this.rate = rate;
        // Courses and curricula receive defaultFilter. Exams, vignettes and job training receive
        // isMyDashboard in place of canShow. Events receive both canShow and isMyDashboard.
        switch (viewId)
        {

            case 1: // courses
                MemberCoursesFragment coursesFragment = MemberCoursesFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, canShow, false, defaultFilter);
                FragmentTransaction coursesTrans = fMgr.beginTransaction();
                coursesTrans.replace(ViewIds.content_frame_second, coursesFragment, "courses");
                coursesTrans.commitNow();
                break;
            case 2: // curricula
                MemberCurriculumFragment curriculumFragment = MemberCurriculumFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, canShow, defaultFilter);
                FragmentTransaction trans = fMgr.beginTransaction();
                trans.replace(ViewIds.content_frame_second, curriculumFragment, "curricula");
                trans.commitNow();
                break;
            case 3: // exams
                MemberExamsFragment examsFragment = MemberExamsFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, isMyDashboard);
                FragmentTransaction transExam = fMgr.beginTransaction();
                transExam.replace(ViewIds.content_frame_second, examsFragment, "exam");
                transExam.commitNow();
                break;
            case 4: // vignettes
                VignetteFragment fragment = VignetteFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, isMyDashboard);
                FragmentTransaction fTrans = fMgr.beginTransaction();
                fTrans.replace(ViewIds.content_frame_second, fragment, "vignettes");
                fTrans.commitNow();
                break;
            case 5: // job training
                JobTrainingListFragment jobTrainingFragment = JobTrainingListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, isMyDashboard);
                FragmentTransaction ft = fMgr.beginTransaction();
                ft.replace(ViewIds.content_frame_second, jobTrainingFragment, "job_training");
                ft.commitNow();
                break;
            case 6: // events
                EventListFragment eventFragment = EventListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, twoPane, canMark, canMarkRequired, canShow, isMyDashboard);
                FragmentTransaction ftE = fMgr.beginTransaction();
                ftE.replace(ViewIds.content_frame_second, eventFragment, "event");
                ftE.commitNow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionRequested(CareerPathsResult career)
    {
        // The career result's values are passed by position. getTotalEmployees picks the view,
        // getName becomes hours, getActiveEmployees becomes items and getProgress becomes rate.
        // isLoaded, isVisible and isOwn become canMark, canMarkRequired and canShow, and getTotal
        // becomes the default filter. Member identity and isMyDashboard come from this activity.
        showViewFragment(this.memberId, this.memberPhoto, this.memberName, this.memberSurname, career.getTotalEmployees(), career.getName(), career.getActiveEmployees(), career.getProgress(),twoPane,career.isLoaded(),career.isVisible(),career.isOwn(), isMyDashboard, career.getTotal());
    }
}
