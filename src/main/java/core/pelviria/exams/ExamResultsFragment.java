/*
 * Builds its view in code from the summary of the exam held by the hosting Activity_ExamView; the
 * Close button just finishes that activity.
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
 * The end of a finished attempt: the points scored (summary index) out of the full score (summary
 * duration), the percentage, and whether it passed (summary completed).
 */
public class ExamResultsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be Activity_ExamView with a summary set; otherwise the cast or the calls
		// on summary fail.
		ExamQuestionData summary = ((Activity_ExamView) getActivity()).getExam().getSummary();
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = PelviriaUtils.dpToPixels(16);
		root.setPadding(padding, padding, padding, padding);

		TextView result = new TextView(getContext());
		result.setTextSize(22);
		result.setText(PelviriaUtils.translateSafe(summary.isCompleted() ? "Passed" : "Failed"));
		root.addView(result);

		TextView score = new TextView(getContext());
		// Integer division truncates: 7 of 9 gives 700 / 9 = 77. A zero full score shows 0%
		// instead of dividing by zero.
		int percent = summary.getDuration() == 0 ? 0 : summary.getIndex() * 100 / summary.getDuration();
		score.setText(PelviriaUtils.translateSafe("Score") + ": " + summary.getIndex() + " / " + summary.getDuration() + " (" + percent + "%)");
		root.addView(score);

		Button close = new Button(getContext());
		close.setText(PelviriaUtils.translateSafe("Close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		root.addView(close);
		return root;
	}
}
