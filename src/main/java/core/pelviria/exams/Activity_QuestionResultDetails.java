/*
 * Reuses the exam layout and puts a QuestionResultFragment into its content frame, handing it the
 * intent extras unchanged as arguments.
 */
package core.pelviria.exams;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * One question of an attempt's results (extras "question", "position"), shown by
 * QuestionResultFragment.
 */
public class Activity_QuestionResultDetails extends PelviriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		// position is zero-based, so position 0 gives the title Question 1.
		setToolbarTitle(PelviriaUtils.translateSafe("Question") + " " + (getIntent().getExtras().getInt("position") + 1));
		// On recreation the restored fragment is kept rather than added again.
		if (savedInstanceState == null) {
			QuestionResultFragment fragment = new QuestionResultFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, fragment).commit();
		}
	}
}
