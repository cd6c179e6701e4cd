/*
 * Hosts the job-training member list and, for a chosen member, that member's task list. The layout
 * decides the mode: if it has a second content frame, tasks open beside the list; otherwise they
 * are added over the list. Either way the tasks fragment carries the tag "details". The list
 * fragment reports picks through onMemberSelected, and onBackPressed and
 * onRequestPermissionsResult both look up the tasks fragment by that tag. onSaveInstanceState
 * stores the flags and ids that onCreate restores.
 */
package core.pelviria.job_training_new;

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
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_JobTrainingMembers extends PelviriaActivity implements JobTrainingMembersFragment.MemberSelectionListener {
	private Application_Pelviria app;
	private Activity_JobTrainingMembers activity;
	private FrameLayout firstContainer;
	private FrameLayout secondContainer;
	/**
	 * Set by showSecondContainer and saved, so a recreated two-pane activity widens the second
	 * pane again.
	 */
	private boolean isSecondFragmentVisible;
	/**
	 * Always saved as true, so it is true only after recreation; single-pane onCreate then relies
	 * on the fragment manager to restore the list.
	 */
	private boolean loadsFirstTime;
	private boolean isTwoPane;
	private int jobTrainingId;
	private String actionBarTitle;
	private boolean canSeeEvaluation;
	/**
	 * Copied from a restored tasks fragment's arguments in two-pane onCreate and passed into every
	 * new tasks fragment; otherwise it stays 0.
	 */
	private int pastCompletionsCount = 0;

	public void showSecondContainer(){
		// One params object, width 0 and weight 0.5, is set on both frames so they split the row
		// in half, each with 10dp margins on every side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
		firstContainer.setLayoutParams(params);

		ViewGroup.MarginLayoutParams firstContainerParams = (ViewGroup.MarginLayoutParams) firstContainer.getLayoutParams();
		firstContainerParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
		secondContainer.setLayoutParams(params);

		ViewGroup.MarginLayoutParams secondContainerParams = (ViewGroup.MarginLayoutParams) secondContainer.getLayoutParams();
		secondContainerParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
		
		firstContainer.setLayoutParams(firstContainerParams);
		secondContainer.setLayoutParams(secondContainerParams);

		secondContainer.setVisibility(View.VISIBLE);
		isSecondFragmentVisible = true;

	}
	@Override
	public void onMemberSelected(Member member) {

		// member.getId() is a string parsed to a long; an id that is not numeric throws
		// NumberFormatException.
		Fragment fragment = JobTrainingTasksFragment.newInstance(app.getCurrentAcademy().getId(), Long.parseLong(member.getId()), jobTrainingId, member.getName(), member.getPhoto(), pastCompletionsCount, isTwoPane);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Two-pane layouts show the tasks beside the list, otherwise on top of it.
		if(isTwoPane){
			showSecondContainer();
			fragmentTransaction.replace(ViewIds.content_frame_second, fragment,"details");
		}else{
			fragmentTransaction.add(ViewIds.content_frame, fragment,"details");
		}
		// commitNow runs the transaction at once, so the "details" tag can be found right away by
		// onBackPressed and by the permission callback.
		fragmentTransaction.commitNow();
	}

	@Override
	public void onBackPressed() {
		PelviriaUtils.logMessage("backpressed");
		// In two-pane mode the list and the tasks form one screen, so back closes the activity.
		if (this.isTwoPane) {
			finish();
			return;
		}
		JobTrainingTasksFragment fragment = (JobTrainingTasksFragment) getSupportFragmentManager().findFragmentByTag("details");
		// In single-pane mode back first removes a visible tasks fragment to uncover the list, and
		// finishes only when none is shown.
		if (fragment != null && fragment.getUserVisibleHint()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commitNow();
		} else {
			finish();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_member_job_training);

		if (savedInstanceState != null) {
			isSecondFragmentVisible = savedInstanceState.getBoolean("isSecondFragmentVisible");
			loadsFirstTime= savedInstanceState.getBoolean("loadsFirstTime");
			jobTrainingId = savedInstanceState.getInt("jtId");
			canSeeEvaluation = savedInstanceState.getBoolean("canSeeEvaluation");
			actionBarTitle = savedInstanceState.getString("actionBarTitle");

		} else {
			jobTrainingId = getIntent().getExtras().getInt("jtId");
			canSeeEvaluation = getIntent().getExtras().getBoolean("canSeeEvaluation");
			actionBarTitle = getIntent().getExtras().getString("actionBarTitle");
		}

		app = (Application_Pelviria)getApplication();
		activity = this;

		firstContainer = (FrameLayout) findViewById(ViewIds.content_frame);
		// Two-pane mode follows from the layout alone: only a layout that contains the second
		// frame sets it.
		if (findViewById(ViewIds.content_frame_second) != null) {
			secondContainer = (FrameLayout) findViewById(ViewIds.content_frame_second);
			isTwoPane = true;
		}

		setToolbarTitle(actionBarTitle);


		if(isTwoPane){


			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag("details");

			// Defaults used when no tasks fragment was restored: member and training id -1 with an
			// empty name and photo, passed to the new tasks fragment as they are.
			int member = -1;
			String memberName="";
			String memberPhoto="";
			int jtId = -1;

			// A restored tasks fragment's arguments are copied so that its replacement shows the
			// same member after recreation.
			if (fragment != null) {
				JobTrainingTasksFragment tasksFragment = (JobTrainingTasksFragment) fragmentManager.findFragmentByTag("details");
				member= tasksFragment.getArguments().getInt("member");
				memberName = tasksFragment.getArguments().getString("memberName");
				memberPhoto = tasksFragment.getArguments().getString("memberPhoto");
				pastCompletionsCount = tasksFragment.getArguments().getInt("pastCompletionsCount");
				jtId = tasksFragment.getArguments().getInt("jtId");
			}

			Fragment taskFragment =  JobTrainingTasksFragment.newInstance(app.getCurrentAcademy().getId(), member, jtId, memberName, memberPhoto, pastCompletionsCount, isTwoPane);

			// The second frame is widened only if it was visible before; otherwise it keeps the
			// params the layout gave it.
			if(isSecondFragmentVisible) {
				showSecondContainer();
			}

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ViewIds.content_frame_second, taskFragment,"details");
			fragmentTransaction.commitNow();

			// In two-pane mode the list is made on every onCreate and replaces a restored one.
			Fragment membersFragment = JobTrainingMembersFragment.newInstance("members", app.getCurrentAcademy().getId(), jobTrainingId, activity);
			FragmentTransaction membersTransaction = getSupportFragmentManager().beginTransaction();
			membersTransaction.replace(ViewIds.content_frame, membersFragment, "listing");
			membersTransaction.commitNow();



		}else{

			// On first launch the list is added here; after recreation the restored list stays,
			// and no second copy is stacked on it.
			if(!loadsFirstTime) {
				Fragment membersFragment = JobTrainingMembersFragment.newInstance("members", app.getCurrentAcademy().getId(), jobTrainingId, activity);
				FragmentTransaction membersTransaction = getSupportFragmentManager().beginTransaction();
				membersTransaction.add(ViewIds.content_frame, membersFragment, "listing");
				membersTransaction.commitNow();
			}


		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Code 1 retries the download whose URL, name and extra the tasks fragment kept in its
		// fields; code 4 reopens its file picker. Both act only when the first result is
		// PERMISSION_GRANTED and a "details" fragment exists.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (fragmentManager.findFragmentByTag("details") != null) {
					JobTrainingTasksFragment tasksFragment = (JobTrainingTasksFragment) fragmentManager.findFragmentByTag("details");
					tasksFragment.onDownloadFile(tasksFragment.fileUrl, tasksFragment.fileName, tasksFragment.fileExtra);
				}
			}
		} else if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
			&& fragmentManager.findFragmentByTag("details") != null) {
			JobTrainingTasksFragment tasksFragment = (JobTrainingTasksFragment) fragmentManager.findFragmentByTag("details");
			tasksFragment.pickFile();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isSecondFragmentVisible", isSecondFragmentVisible);
		// Written as true whatever the field's current value is.
		outState.putBoolean("loadsFirstTime", true);
		outState.putInt("jtId", jobTrainingId);
		outState.putBoolean("canSeeEvaluation", canSeeEvaluation);
		outState.putString("actionBarTitle", actionBarTitle);
	}
}
