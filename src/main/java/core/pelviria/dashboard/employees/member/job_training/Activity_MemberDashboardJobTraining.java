/*
 * Hosts the member's on-the-job training screen and picks a one-pane or two-pane arrangement
 * depending on whether the layout has a second content frame. In one pane it shows only the
 * job-training list. In two panes a member dashboard sits in the first frame, and
 * showDashboardFragment puts one of six section fragments into the second, chosen by viewId. The
 * dashboard reports selections back through onActionRequested, which swaps the second frame.
 * Member details and flags come from the launching intent or, after recreation, from saved state,
 * using the same keys that onSaveInstanceState writes.
 */
package core.pelviria.dashboard.employees.member.job_training;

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
import core.pelviria.dashboard.employees.member.event.EventListFragment;
import core.pelviria.dashboard.employees.member.exams.MemberExamsFragment;
import core.pelviria.dashboard.employees.member.vignette.VignetteFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_MemberDashboardJobTraining extends PelviriaActivity implements MemberDashboardFragment.CareerActionListener {

	/**
	 * Holds this same activity so it can be handed to the dashboard fragment as its listener.
	 */
	private Activity_MemberDashboardJobTraining activity;
	/**
	 * Set to true only when the layout contains the second content frame.
	 */
	private boolean isTwoPane;

	/**
	 * Stays -1 when neither the intent nor saved state supplies an id.
	 */
	private long memberId = -1;

	private String memberName;
	private String memberSurname;
	private String memberPhoto;
	private int rate;
	private int items;
	private String hours;
	private boolean canMark;
	private boolean canMarkRequired;
	private boolean canShow;
	private boolean isMyDashboard;

	private int defaultFilter;
	/**
	 * Selects the section shown in the second frame. The default is 5, the job-training list, both
	 * here and when the extras lack "viewId".
	 */
	private int viewId = 5;

	/**
	 * Only viewId, hours, items and rate are written back to fields here. Those four therefore
	 * reflect the latest section switch when onSaveInstanceState runs, while the other flags keep
	 * the values read in onCreate. Each case replaces whatever fragment is in the second frame and
	 * commits synchronously with commitNow. A viewId outside 1 to 6 changes nothing on screen but
	 * is still stored.
	 */
	private void showDashboardFragment(long memberId, String memberPhoto, String memberName, String memberSurname, int viewId, String hours, int items, int rate, boolean isTwoPane, boolean canMark, boolean canMarkRequired, boolean canShow, boolean isMyDashboard, int defaultFilter) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		this.viewId = viewId;
		this.hours = hours;
		this.items = items;
		this.rate = rate;

		// Only the course and curriculum sections receive defaultFilter, and only those two plus
		// events receive canShow.
		switch (viewId) {
			case 1:
				MemberCoursesFragment memberCoursesFragment = MemberCoursesFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, false, defaultFilter);
				FragmentTransaction memberCoursesFragmentTransaction = fragmentManager.beginTransaction();
				memberCoursesFragmentTransaction.replace(ViewIds.content_frame_second, memberCoursesFragment, "courses");
				memberCoursesFragmentTransaction.commitNow();
				break;
			case 2:
				MemberCurriculumFragment curriculumFragment = MemberCurriculumFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, defaultFilter);
				FragmentTransaction curriculumFragmentTransaction = fragmentManager.beginTransaction();
				curriculumFragmentTransaction.replace(ViewIds.content_frame_second, curriculumFragment, "curricula");
				curriculumFragmentTransaction.commitNow();
				break;
			case 3:
				MemberExamsFragment examsFragment = MemberExamsFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
				FragmentTransaction examsFragmentTransaction = fragmentManager.beginTransaction();
				examsFragmentTransaction.replace(ViewIds.content_frame_second, examsFragment, "exam");
				examsFragmentTransaction.commitNow();
				break;
			case 4:
				VignetteFragment vignetteFragment = VignetteFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
				FragmentTransaction vignetteFragmentTransaction = fragmentManager.beginTransaction();
				vignetteFragmentTransaction.replace(ViewIds.content_frame_second, vignetteFragment, "vignettes");
				vignetteFragmentTransaction.commitNow();
				break;
			case 5:
				JobTrainingListFragment jobTrainingListFragment = JobTrainingListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
				FragmentTransaction jobTrainingListFragmentTransaction = fragmentManager.beginTransaction();
				jobTrainingListFragmentTransaction.replace(ViewIds.content_frame_second, jobTrainingListFragment, "job_training");
				jobTrainingListFragmentTransaction.commitNow();
				break;
			case 6:
				EventListFragment fragment = EventListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, isMyDashboard);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(ViewIds.content_frame_second, fragment, "event");
				fragmentTransaction.commitNow();
				break;
		}
	}

	/**
	 * Maps the selected item's values onto the section parameters in order: getTotalEmployees
	 * becomes viewId and picks the section, getName becomes hours, getActiveEmployees becomes
	 * items and getProgress becomes rate. isLoaded, isVisible and isOwn become canMark,
	 * canMarkRequired and canShow, and getTotal becomes defaultFilter. Member identity and
	 * isMyDashboard stay those of the activity.
	 */
	@Override
	public void onActionRequested(CareerPathsResult item) {
		showDashboardFragment(memberId, memberPhoto, memberName, memberSurname, item.getTotalEmployees(), item.getName(), item.getActiveEmployees(), item.getProgress(), isTwoPane, item.isLoaded(), item.isVisible(), item.isOwn(), isMyDashboard, item.getTotal());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_members_dashboard_job_training);

		activity = this;

		// A null savedInstanceState means first creation, so values come from the intent extras,
		// and without extras the fields keep their initial values (memberId -1, viewId 5).
		// Otherwise the saved bundle wins, so recreation keeps the section chosen through
		// onActionRequested rather than the one the intent asked for.
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();

			if (bundle != null) {
				this.viewId = bundle.getInt("viewId", 5);
				this.memberId = bundle.getLong("memberId", -1);
				this.memberName = bundle.getString("memberName");
				this.memberSurname = bundle.getString("memberSurname");
				this.memberPhoto = bundle.getString("memberPhoto");
				this.rate = bundle.getInt("rate");
				this.items = bundle.getInt("items");
				this.hours = bundle.getString("hours");
				this.canMark = bundle.getBoolean("canMark");
				this.canMarkRequired = bundle.getBoolean("canMarkRequired");
				this.canShow = bundle.getBoolean("canShow");
				this.isMyDashboard = bundle.getBoolean("isMyDashboard");
				this.defaultFilter = bundle.getInt("defaultFilter");
			}
		} else {
			this.viewId = savedInstanceState.getInt("viewId", 5);
			this.memberId = savedInstanceState.getLong("memberId", -1);
			this.memberName = savedInstanceState.getString("memberName");
			this.memberSurname = savedInstanceState.getString("memberSurname");
			this.memberPhoto = savedInstanceState.getString("memberPhoto");
			this.rate = savedInstanceState.getInt("rate");
			this.items = savedInstanceState.getInt("items");
			this.hours = savedInstanceState.getString("hours");
			this.canMark = savedInstanceState.getBoolean("canMark");
			this.canMarkRequired = savedInstanceState.getBoolean("canMarkRequired");
			this.canShow = savedInstanceState.getBoolean("canShow");
			this.isMyDashboard = savedInstanceState.getBoolean("isMyDashboard");
			this.defaultFilter = savedInstanceState.getInt("defaultFilter");
		}

		// The second frame exists only in the two-pane layout, which is how the mode is detected.
		if (findViewById(ViewIds.content_frame_second) != null) {
			isTwoPane = true;
		}

		if (isTwoPane) {

			FragmentManager fragmentManager = getSupportFragmentManager();

			// The second frame is filled before the dashboard fragment is added to the first.
			showDashboardFragment(memberId, memberPhoto, memberName, memberSurname, viewId, hours, items, rate, isTwoPane, canMark, canMarkRequired, canShow, isMyDashboard, defaultFilter);

			// The activity itself is passed as the listener, so the dashboard's selections arrive
			// in onActionRequested. The "details" tag is what onRequestPermissionsResult looks up.
			MemberDashboardFragment fragment = MemberDashboardFragment.newInstanceWithListener(memberId, memberName, memberSurname, memberPhoto, isTwoPane, 1, activity);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ViewIds.content_frame, fragment, "details");
			fragmentTransaction.commitNow();
		} else {

			FragmentManager fragmentManager = getSupportFragmentManager();

			// In one pane viewId is ignored, and the job-training list always fills the main
			// frame.
			JobTrainingListFragment fragment = JobTrainingListFragment.newInstance(memberId, memberPhoto, memberName, memberSurname, hours, items, rate, isTwoPane, canMark, canMarkRequired, isMyDashboard);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ViewIds.content_frame, fragment, "job_training");
			fragmentTransaction.commitNow();

		}

		if (isTwoPane) {
			setToolbarTitle(PelviriaUtils.translateSafe("Members Dashboard"));
		} else {
			setToolbarTitle(PelviriaUtils.translateSafe("On the job Training"));
			// setupActionBar is called only in one-pane mode.
			setupActionBar();
		}

	}

	/**
	 * Request code 1 with the first permission granted triggers the dashboard's Excel export. The
	 * "details" fragment is added only in two-pane mode, so in one pane nothing happens. A denial
	 * or any other request code is ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					if (fragmentManager.findFragmentByTag("details") != null) {
						((MemberDashboardFragment) fragmentManager.findFragmentByTag("details")).exportExcel();
					}
				}
				break;
			default: {
				break;
			}
		}
	}

	/**
	 * Keys must match those read in onCreate. Values are taken from the fields, so a section
	 * chosen through onActionRequested survives recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putLong("memberId", this.memberId);
		outState.putString("memberName", this.memberName);
		outState.putString("memberSurname", this.memberSurname);
		outState.putString("memberPhoto", this.memberPhoto);
		outState.putInt("rate", this.rate);
		outState.putInt("items", this.items);
		outState.putString("hours", this.hours);
		outState.putBoolean("canMark", this.canMark);
		outState.putBoolean("canMarkRequired", this.canMarkRequired);
		outState.putInt("viewId", this.viewId);
		outState.putBoolean("canShow", this.canShow);
		outState.putBoolean("isMyDashboard", this.isMyDashboard);
		outState.putInt("defaultFilter", this.defaultFilter);
	}
}
