/*
 * Hosts a TrainingTabsFragment for one training. On a fresh launch it reads the training id,
 * training title, evaluation flag and action bar title from the launching intent's extras. After
 * recreation it reads the same four values from the saved state, which onSaveInstanceState writes
 * under the same keys. The values then go to the fragment as arguments, and the fragment is placed
 * in the content frame.
 */
package core.pelviria.job_training;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;

public class Activity_SelectMember extends PelviriaActivity {
	
	private String actionBarTitle;
	private String trainingTitle;
	private boolean trainingEvaluation;
	
	private int trainingId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_empty);
		
		// A null bundle means a fresh launch, so the intent must carry extras for these reads.
		if (savedInstanceState == null) {
			trainingTitle = getIntent().getExtras().getString("training_title");
			trainingId = getIntent().getExtras().getInt("training_id");
			actionBarTitle = getIntent().getExtras().getString("action_bar_title");
			trainingEvaluation = getIntent().getExtras().getBoolean("training_evaluation");
		} else {
			trainingTitle = savedInstanceState.getString("training_title");
			trainingId = savedInstanceState.getInt("training_id");
			actionBarTitle = savedInstanceState.getString("action_bar_title");
			trainingEvaluation = savedInstanceState.getBoolean("training_evaluation");
		}

		setupActionBar(actionBarTitle);

		// A new fragment is built and swapped in on every onCreate, including after recreation, so
		// it replaces whatever fragment the manager restored into the frame.
		Fragment fragment = new TrainingTabsFragment();
		Bundle data = new Bundle();
		data.putInt("training_id", trainingId);
		data.putString("training_title", trainingTitle);
		data.putBoolean("training_evaluation", trainingEvaluation);
		fragment.setArguments(data);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(ViewIds.content_frame, fragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        // The action bar's up button acts the same as the back button.
	        case android.R.id.home:
	            onBackPressed();
	            return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
    	// These keys must match the ones read in onCreate's else branch, or recreated instances
    	// get default values.
    	savedInstanceState.putString("action_bar_title", actionBarTitle);
    	savedInstanceState.putString("training_title", trainingTitle);
    	savedInstanceState.putInt("training_id", trainingId);
    	savedInstanceState.putBoolean("training_evaluation", trainingEvaluation);
	}
}
