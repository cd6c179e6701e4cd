/*
 * Hosts a member's dashboard lists and picks its layout by whether the inflated layout has a
 * second content frame. With two panes, the dashboard fragment fills content_frame and gets this
 * activity as its listener. Its callbacks reach onActionRequested, which passes the chosen
 * action's values into showFragment to swap the list in content_frame_second. With one pane, only
 * the courses list is shown in content_frame. The member and selection fields come from the launch
 * extras or the saved state, and onSaveInstanceState writes them back under the same keys.
 */
package core.pelviria.dashboard.employees.member.course;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CareerPathsResult;
import core.pelviria.dashboard.employees.member.MemberDashboardFragment;
import core.pelviria.dashboard.employees.member.curriculum.MemberCurriculumFragment;
import core.pelviria.dashboard.employees.member.event.EventListFragment;
import core.pelviria.dashboard.employees.member.exams.MemberExamsFragment;
import core.pelviria.dashboard.employees.member.job_training.JobTrainingListFragment;
import core.pelviria.dashboard.employees.member.vignette.VignetteFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_MemberDashboardCourses extends PelviriaActivity implements MemberDashboardFragment.CareerActionListener{
	/**
	 * Set only in onCreate from the presence of content_frame_second and never saved, because the
	 * layout decides it again on each creation.
	 */
	private boolean                        twoPane;
	private String                         memberName, memberSurname, memberPhoto, hours;
	/**
	 * viewId starts at 1, so the courses list is chosen when neither the extras nor the saved
	 * state supply a value.
	 */
	private int                            viewId = 1, items, rate, acadMembersStatus, defaultFilter;
	private boolean                        canShow, isMyDashboard, canMark, canMarkRequired;
	/**
	 * Stays -1 when neither the extras nor the saved state carry memberId.
	 */
	private long                           memberId = -1;
	/**
	 * Holds this activity so it can be handed to MemberDashboardFragment as its action listener.
	 */
	private Activity_MemberDashboardCourses self;
	/**
	 * Replaces whatever sits in content_frame_second with the list for viewId: 1 courses, 2
	 * curricula, 3 exams, 4 vignettes, 5 job training, 6 events. Any other viewId changes nothing
	 * on screen but is still stored. viewId, hours, items, rate, the mark and show flags and
	 * defaultFilter are stored first so onSaveInstanceState writes out the latest selection.
	 */
	private void showFragment(long memberId, String memberPhoto, String memberName, String memberSurname, int viewId, String hours, int items, int rate,boolean twoPane,boolean canMark, boolean canMarkRequired, boolean canShow, boolean permCurriculum, boolean isMyDashboard, int defaultFilter) {
		FragmentManager fm = getSupportFragmentManager();
		this.viewId = viewId;
		this.hours = hours;
		this.items = items;
		this.rate = rate;
		this.canMark = canMark;
		this.canMarkRequired = canMarkRequired;
		this.canShow = canShow;
		this.defaultFilter = defaultFilter;

		switch (viewId) {
		case 1:
				Fragment courses = MemberCoursesFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate,twoPane,canMark, canMarkRequired, canShow, permCurriculum, isMyDashboard, defaultFilter);
				FragmentTransaction coursesTrans = fm.beginTransaction();
				coursesTrans.replace(ViewIds.content_frame_second, courses, "courses");
				// commitNow applies the swap at once, so the new list is attached before
				// showFragment returns rather than on a later pass of the main thread.
				coursesTrans.commitNow();
			break;
		case 2:
				Fragment curricula = MemberCurriculumFragment.newInstanceForDashboard(memberId, memberPhoto, memberName, memberSurname, hours, items, rate,twoPane,canMark,canMarkRequired, canShow, isMyDashboard, defaultFilter);
				FragmentTransaction curriculaTrans = fm.beginTransaction();
				curriculaTrans.replace(ViewIds.content_frame_second, curricula, "curricula");
				curriculaTrans.commitNow();
			break;
		case 3:
				// Cases 3 to 5 pass neither canShow nor defaultFilter, unlike cases 1 and 2. Only
				// case 1 passes permCurriculum, and case 6 passes canShow but not defaultFilter.
				Fragment exams = MemberExamsFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate,twoPane,canMark, canMarkRequired, isMyDashboard);
				FragmentTransaction examsTrans = fm.beginTransaction();
				examsTrans.replace(ViewIds.content_frame_second, exams, "exam");
				examsTrans.commitNow();
			break;
		case 4:
			Fragment vignettes = VignetteFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate,twoPane,canMark, canMarkRequired, isMyDashboard);
			FragmentTransaction vignettesTrans = fm.beginTransaction();
			vignettesTrans.replace(ViewIds.content_frame_second, vignettes, "vignettes");
			vignettesTrans.commitNow();
			break;
		case 5:
			Fragment jobTraining = JobTrainingListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate,twoPane,canMark, canMarkRequired, isMyDashboard);
			FragmentTransaction jobTrainingTrans = fm.beginTransaction();
			jobTrainingTrans.replace(ViewIds.content_frame_second, jobTraining, "job_training");
			jobTrainingTrans.commitNow();
			break;
		case 6:
			Fragment events = EventListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate,twoPane,canMark, canMarkRequired, canShow, isMyDashboard);
			FragmentTransaction eventsTrans = fm.beginTransaction();
			eventsTrans.replace(ViewIds.content_frame_second, events, "event");
			eventsTrans.commitNow();
			break;
		}
	}

	/**
	 * Maps the action's values onto the list parameters by position: getTotalEmployees picks
	 * viewId, getName becomes hours, getActiveEmployees becomes items and getProgress becomes
	 * rate. isLoaded becomes canMark, isVisible becomes canMarkRequired, isOwn becomes canShow and
	 * getTotal becomes defaultFilter. The member fields, twoPane and isMyDashboard stay as they
	 * are. For example, an action whose getTotalEmployees is 3 shows the exams list.
	 */
	@Override public void onActionRequested(CareerPathsResult action) {
		showFragment(memberId, memberPhoto, memberName, memberSurname, action.getTotalEmployees(), action.getName(), action.getActiveEmployees(), action.getProgress(),twoPane,action.isLoaded(), action.isVisible(), action.isOwn(),acadMembersStatus==4, isMyDashboard, action.getTotal());
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_members_dashboard_courses);
		self = this;

		LinearLayout mainLinearLayout = (LinearLayout) findViewById(ViewIds.linear);
		// A fresh launch reads the intent extras. A recreated activity reads what
		// onSaveInstanceState stored, which can differ from the extras once onActionRequested has
		// changed the selection.
		if (savedInstanceState == null) {
			Bundle b = this.getIntent().getExtras();
			// Without extras every field keeps its initializer: viewId 1, memberId -1, null
			// strings, zero counts and false flags.
			if (b != null) {
				viewId = b.getInt("viewId", 1);
				memberId = b.getLong("memberId", -1);
				memberName = b.getString("memberName");
				memberSurname = b.getString("memberSurname");
				memberPhoto = b.getString("memberPhoto");
				rate = b.getInt("rate");
				items = b.getInt("items");
				hours = b.getString("hours");
				canMark = b.getBoolean("canMark");
				canMarkRequired = b.getBoolean("canMarkRequired");
				canShow = b.getBoolean("canShow");
				isMyDashboard = b.getBoolean("isMyDashboard");
				acadMembersStatus = b.getInt("acadMembersStatus");
				defaultFilter = b.getInt("defaultFilter");
			}
		}
		else {
			viewId = savedInstanceState.getInt("viewId", 1);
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
			acadMembersStatus = savedInstanceState.getInt("acadMembersStatus");
			defaultFilter = savedInstanceState.getInt("defaultFilter");
		}

		// Must follow setContentView, since only a layout that contains content_frame_second
		// switches this activity into two-pane mode.
		if (findViewById(ViewIds.content_frame_second) != null) {
			twoPane = true;
		}

		if (twoPane) {
			FragmentManager fm = getSupportFragmentManager();
			// permCurriculum is true only when acadMembersStatus equals 4; any other status passes
			// false.
			showFragment(memberId, memberPhoto, memberName, memberSurname,viewId,hours,items,rate, twoPane,canMark, canMarkRequired, canShow, acadMembersStatus==4, isMyDashboard, defaultFilter);
			Fragment details = MemberDashboardFragment.newInstanceWithListener(memberId, memberName, memberSurname, memberPhoto, twoPane, acadMembersStatus, self);
			FragmentTransaction detailsTrans = fm.beginTransaction();
			// Replacing on every creation puts fresh fragments in place of any the fragment
			// manager restored, so both panes are rebuilt from the fields read above.
			detailsTrans.replace(ViewIds.content_frame, details, "details");
			detailsTrans.commitNow();
		}
		else {
			FragmentManager fm = getSupportFragmentManager();
			// In single-pane mode viewId is ignored and the courses list goes into the main frame,
			// with the stored filter and flags.
			Fragment courses = MemberCoursesFragment.newInstance(memberId, memberPhoto,memberName, memberSurname, hours, items, rate, twoPane,canMark, canMarkRequired, canShow, acadMembersStatus==4, isMyDashboard, defaultFilter);
			FragmentTransaction coursesTrans = fm.beginTransaction();
			coursesTrans.replace(ViewIds.content_frame, courses, "courses");
			coursesTrans.commitNow();
		}

		// Two-pane mode shows the dashboard title. Single-pane mode shows the courses title and
		// also calls setupActionBar, which the two-pane branch does not.
		if (twoPane) {
			setToolbarTitle(PelviriaUtils.translateSafe("Members Dashboard"));
		}
		else {
			setToolbarTitle(PelviriaUtils.translateSafe("Courses"));
			setupActionBar();
		}

	}

	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	 	// Only request code 1 is handled. When the first permission is granted, the export runs on
	 	// the dashboard fragment found by its "details" tag, which this activity adds only in
	 	// two-pane mode. A denial or an empty result does nothing.
	 	if (requestCode == 1) {
	 		if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
	 			FragmentManager fm = getSupportFragmentManager();
	 			if(fm.findFragmentByTag("details") != null){
	 				((MemberDashboardFragment)fm.findFragmentByTag("details")).exportExcel();
				}
	 		}
	 	}
	 }

	/**
	 * Writes the same keys onCreate reads; viewId, hours, items, rate, the flags and defaultFilter
	 * hold the last selection made through showFragment.
	 */
	@Override protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		/* Save the user's current state */
		savedInstanceState.putLong("memberId", memberId);
		savedInstanceState.putString("memberName", memberName);
		savedInstanceState.putString("memberSurname", memberSurname);
		savedInstanceState.putString("memberPhoto", memberPhoto);
		savedInstanceState.putInt("rate", rate);
		savedInstanceState.putInt("items", items);
		savedInstanceState.putString("hours", hours);
		savedInstanceState.putBoolean("canMark", canMark);
		savedInstanceState.putBoolean("canMarkRequired", canMarkRequired);
		savedInstanceState.putBoolean("canShow", canShow);
		savedInstanceState.putBoolean("isMyDashboard", isMyDashboard);
		savedInstanceState.putInt("viewId", viewId);
		savedInstanceState.putInt("acadMembersStatus", acadMembersStatus);
		savedInstanceState.putInt("defaultFilter", defaultFilter);
	}

}
