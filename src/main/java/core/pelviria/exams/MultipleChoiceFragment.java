/*
 * Shows one multiple-choice question of the exam screen as a list whose header holds the number,
 * text and optional image and video buttons, and records chosen option positions in a
 * ChoiceAttempt. onCreateView first obtains the attempt, restored from saved state or built by
 * loadAttempt, and registers it with the activity through setAttemptNow; the adapter receives this
 * fragment, and toggleChoice edits that same object. The fragment drives the activity's shared
 * submit button: it is disabled when the view is built and re-enabled once a choice is selected.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class MultipleChoiceFragment extends ListFragment {
	ListView listView;
	private Activity_ExamView activity;
	private TrueFalseQuestion question;
	private ChoiceAttempt attempt;

	/**
	 * An unanswered question gets a fresh attempt and a visible submit button; an existing answer
	 * keeps the button hidden unless its status is 3.
	 */
	private void loadAttempt() {
		activity = (Activity_ExamView) getActivity();
		question = (TrueFalseQuestion) activity.getExam().getQuestions().get(activity.getCurrentIndex());
		if (activity.getExam().getQuestions().get(activity.getCurrentIndex()).getAnswer() == null) {
			activity.submitButton.setVisibility(View.VISIBLE);
			attempt = new ChoiceAttempt();
			activity.setAttemptNow(attempt);
		}
		else { // There is a previous attempt

			attempt = ((ChoiceAttempt) question.getAnswer()).copy();
			activity.setAttemptNow(attempt);
			if (attempt.getStatus() != 3) {
				activity.submitButton.setVisibility(View.INVISIBLE);
			}
			else {
				activity.submitButton.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void toggleChoice(View view, int pos) {

		// A hidden submit button on a finished exam means the tap is ignored; otherwise the first
		// tap reveals and enables the button.
		if (activity.submitButton.getVisibility() == View.INVISIBLE) {
			if (activity.getExam().isFinished()) {
				return;
			}
			else {
				activity.submitButton.setVisibility(View.VISIBLE);
				activity.submitButton.setEnabled(true);
			}
		}

		if (attempt.getSelectedIndexes().contains(pos)) {
			if (attempt.getSelectedIndexes().contains(pos)) {
				// indexOf turns the value pos into its position for remove: with selections [1, 3]
				// and pos 3 it removes the value 3 and leaves [1], where remove(3) would look for
				// a fourth element.
				attempt.getSelectedIndexes().remove(attempt.getSelectedIndexes().indexOf(pos));
			}
		}
		else {
			if (!attempt.getSelectedIndexes().contains(pos)) attempt.getSelectedIndexes().add(pos);
		}

		if (!activity.submitButton.isEnabled() && attempt.getSelectedIndexes().size() > 0) {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Keeps this fragment instance across configuration changes, and with it the activity,
		// question and attempt fields.
		setRetainInstance(true);

		if (savedInstanceState != null) {
			activity = (Activity_ExamView) getActivity();
			question = (TrueFalseQuestion) activity.getExam().getQuestions().get(activity.getCurrentIndex());
			// On recreation the saved attempt is restored and handed back to the
			// activity through setAttemptNow.
			attempt = (ChoiceAttempt) savedInstanceState.getSerializable("attempt");
			activity.setAttemptNow(attempt);
		}
		else {
			loadAttempt();
		}

		View rootView = inflater.inflate(R.layout.multiple_selection, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);

		View headerView = inflater.inflate(R.layout.multiple_selection_header, null);
		// The header is added as not selectable, so it is not a choosable row of the list.
		listView.addHeaderView(headerView, null, false);

		listView.setAdapter(new MultipleChoiceAdapter(MultipleChoiceFragment.this, activity, question.getOptions(), question.isShuffleOptions()));
		listView.setTextFilterEnabled(true);

		((TextView) headerView.findViewById(ViewIds.question_no)).setText(String.valueOf(activity.getCurrentIndex() + 1));
		PelviriaUtils.setLinkedHtml((TextView) headerView.findViewById(ViewIds.question_text), question.getText());
		TextView answer_title = (TextView) headerView.findViewById(ViewIds.answer_title);
		answer_title.setText(PelviriaUtils.translateSafe("Answers"));
		answer_title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

		ImageView view_image = (ImageView) headerView.findViewById(ViewIds.view_image);
		if (question.getImageUrl() != null) {
			view_image.setVisibility(View.VISIBLE);
			// The help URL lives on the activity, so the shared helpClickListener opens this
			// question's image.
			activity.setHelpUrl(question.getImageUrl());
			view_image.setOnClickListener(activity.helpClickListener);
		}
		else {
			view_image.setVisibility(View.GONE);
		}

		ImageView view_video = (ImageView) headerView.findViewById(ViewIds.view_video);
		if (question.getVideoUrl() != null) {
			view_video.setVisibility(View.VISIBLE);
			view_video.setTag(question.getVideoUrl());
			view_video.setOnClickListener(videoClickListener);
		}
		else {
			view_video.setVisibility(View.GONE);
		}

		// Stays disabled until toggleChoice sees at least one selection, even when an earlier
		// answer is shown.
		activity.submitButton.setEnabled(false);
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) Application_Pelviria.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		return rootView;
	}

	public ChoiceAttempt getAttempt() {
		if (attempt == null) attempt = new ChoiceAttempt();

		return attempt;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreateView reads back when the fragment is recreated.
		outState.putSerializable("attempt", attempt);
	}

	/**
	 * The video URL travels in the clicked view's tag, set in onCreateView; the current time
	 * serves as the dialog's tag.
	 */
	private View.OnClickListener videoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			IntroVideoDialog.newInstance((String) v.getTag(), PelviriaUtils.translateText(Application_Pelviria.getInstance(), "video"), true).show(
					getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
		}
	};
}
