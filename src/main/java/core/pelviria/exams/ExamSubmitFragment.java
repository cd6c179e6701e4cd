/*
 * Builds a message and a Finish button in code. The button either closes the hosting
 * Activity_ExamView or switches it to results mode, so this fragment must be hosted there.
 */
package core.pelviria.exams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.utils.PelviriaUtils;

/**
 * Shown once the attempt has been sent: a confirmation, and the way to the final score.
 */
public class ExamSubmitFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = PelviriaUtils.dpToPixels(16);
		root.setPadding(padding, padding, padding, padding);

		TextView message = new TextView(getContext());
		message.setText(PelviriaUtils.translateSafe("Your answers have been submitted"));
		root.addView(message);

		// Finishing shows the final score, when the exam lets it be seen.
		Button finish = new Button(getContext());
		finish.setText(PelviriaUtils.translateSafe("Finish"));
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_ExamView examView = (Activity_ExamView) getActivity();
				// isHidden is the flag Activity_Exam.parseExam reads from showFinalScore. When it
				// is false the exam closes at once. When it is true the activity is marked as in
				// results mode, then the final score is saved, then the results are shown, in that
				// order.
				if (!examView.getExam().isHidden()) {
					examView.finish();
					return;
				}
				examView.resultsMode = true;
				examView.saveFinalScore();
				examView.showResults();
			}
		});
		root.addView(finish);
		return root;
	}
}
