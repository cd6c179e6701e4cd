/*
 * Full-screen host for one member's job-training tasks. onCreate reads the training, titles,
 * evaluation flag and member details from saved state or the intent extras, then sets the toolbar
 * title. It places a JobTrainingTasksFragment under the tag "tasks". onRequestPermissionsResult
 * finds that fragment by the tag to resume a download or a file pick, and onSaveInstanceState
 * writes back the same eight keys that onCreate reads.
 */
package core.pelviria.job_training_new;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_JobTrainingTasks extends PelviriaActivity {

	private Application_Pelviria app;
	private int jobTrainingId;
	/**
	 * jobTitle and canSeeEvaluation are only carried through saved state here; onCreate passes
	 * neither of them to the tasks fragment.
	 */
	private String jobTitle;
	private String actionBarTitle;
	private boolean canSeeEvaluation;
	private String memberName;
	private String memberPhoto;
	private long memberId;
	private int pastCompletionCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_job_training_dashboard);

		// Saved state takes priority over the intent, so the values survive recreation; on first
		// launch getExtras() must not be null.
		if (savedInstanceState != null) {
			jobTrainingId = savedInstanceState.getInt("jtId");
			jobTitle = savedInstanceState.getString("jtTitle");
			actionBarTitle = savedInstanceState.getString("actionBarTitle");
			canSeeEvaluation = savedInstanceState.getBoolean("canSeeEvaluation");
			memberName = savedInstanceState.getString("memberName");
			memberPhoto = savedInstanceState.getString("memberPhoto");
			pastCompletionCount = savedInstanceState.getInt("pastCompletionCount");
			memberId = savedInstanceState.getLong("memberId");
		} else {
			jobTrainingId = getIntent().getExtras().getInt("jtId");
			jobTitle = getIntent().getExtras().getString("jtTitle");
			actionBarTitle = getIntent().getExtras().getString("actionBarTitle");
			canSeeEvaluation = getIntent().getExtras().getBoolean("canSeeEvaluation");
			memberName = getIntent().getExtras().getString("memberName");
			memberPhoto = getIntent().getExtras().getString("memberPhoto");
			pastCompletionCount = getIntent().getExtras().getInt("pastCompletionCount");
			memberId = getIntent().getExtras().getLong("memberId");
		}

		app = (Application_Pelviria) getApplication();

		setToolbarTitle(actionBarTitle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Replaced with commitNow on every onCreate, so after recreation the restored fragment
		// gives way to a fresh one built from the same values; false goes where the members screen
		// passes its two-pane flag.
		Fragment fragment = JobTrainingTasksFragment.newInstance(app.getCurrentAcademy().getId(),
				memberId, jobTrainingId, memberName, memberPhoto, pastCompletionCount, false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(ViewIds.content_frame, fragment, "tasks");
		fragmentTransaction.commitNow();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Code 1 repeats the download the fragment had stored, and code 4 reopens its file picker.
		// Each needs a granted first result and a fragment under "tasks"; otherwise nothing
		// happens.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(fragmentManager.findFragmentByTag("tasks") != null){
					JobTrainingTasksFragment tasksFragment = (JobTrainingTasksFragment) fragmentManager.findFragmentByTag("tasks");
					tasksFragment.onDownloadFile(tasksFragment.fileUrl, tasksFragment.fileName, tasksFragment.fileExtra);
				}
			}
		} else if (requestCode == 4) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (fragmentManager.findFragmentByTag("tasks") != null) {
					JobTrainingTasksFragment tasksFragment = (JobTrainingTasksFragment) fragmentManager.findFragmentByTag("tasks");
					tasksFragment.pickFile();
				}

			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("jtId", jobTrainingId);
		outState.putString("jtTitle", jobTitle);
		outState.putString("actionBarTitle", actionBarTitle);
		outState.putBoolean("canSeeEvaluation", canSeeEvaluation);
		outState.putString("memberName", memberName);
		outState.putString("memberPhoto", memberPhoto);
		outState.putInt("pastCompletionCount", pastCompletionCount);
		outState.putLong("memberId", memberId);
	}

}
