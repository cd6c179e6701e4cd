/*
 * Shows one open-ended question of the exam screen with a text box whose contents are kept in a
 * TextAnswer. onCreateView restores that attempt from saved state or builds it in loadAttempt,
 * registers it with the activity through setAttemptNow, fills the question header and any earlier
 * text, and then lets a TextWatcher drive the activity's shared submit button. onSaveInstanceState
 * writes the attempt under the key that onCreateView reads back.
 */
package core.pelviria.exams;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class OpenEndedFragment extends Fragment {
	private Activity_ExamView activity;
	private TrueFalseQuestion question;
	private TextAnswer attempt;

	/**
	 * An unanswered question starts a new TextAnswer with the submit button shown; an existing
	 * answer hides it unless its status is 3. In both cases the button starts disabled until the
	 * text changes.
	 */
	private void loadAttempt() {
		activity = (Activity_ExamView) getActivity();
		question = (TrueFalseQuestion) activity.getExam().getQuestions().get(activity.getCurrentIndex());

		if (question.getAnswer() == null) {
			activity.submitButton.setVisibility(View.VISIBLE);
			attempt = new TextAnswer();
			activity.setAttemptNow(attempt);
		}

		else {
			// Edits a copy of the stored answer. Like the new-answer branch, this copy is
			// passed to setAttemptNow.
			attempt = ((TextAnswer) question.getAnswer()).copy();
			activity.setAttemptNow(attempt);
			if (attempt.getStatus() != 3) {
				activity.submitButton.setVisibility(View.INVISIBLE);
			}
			else {
				activity.submitButton.setVisibility(View.VISIBLE);
			}
		}
		activity.submitButton.setEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		boolean isEnabled = true;
		// Retaining the instance keeps activity, question and attempt across configuration
		// changes.
		setRetainInstance(true);

		if (savedInstanceState != null) {
			activity = (Activity_ExamView) getActivity();
			question = (TrueFalseQuestion) activity.getExam().getQuestions().get(activity.getCurrentIndex());
			attempt = (TextAnswer) savedInstanceState.getSerializable("attempt");
			activity.setAttemptNow(attempt);
		}
		else {
			loadAttempt();
		}

		View rootView = inflater.inflate(R.layout.open_ended_exam, container, false);

		ImageView view_image = (ImageView) rootView.findViewById(ViewIds.view_image);
		if (question.getImageUrl() != null) {
			view_image.setVisibility(View.VISIBLE);
			// The help URL is stored on the activity, where the shared helpClickListener picks it
			// up.
			activity.setHelpUrl(question.getImageUrl());
			view_image.setOnClickListener(activity.helpClickListener);
		}
		else {
			view_image.setVisibility(View.GONE);
		}

		ImageView view_video = (ImageView) rootView.findViewById(ViewIds.view_video);
		if (question.getVideoUrl() != null) {
			view_video.setVisibility(View.VISIBLE);
			view_video.setTag(question.getVideoUrl());
			view_video.setOnClickListener(videoClickListener);
		}
		else {
			view_video.setVisibility(View.GONE);
		}

		((TextView) rootView.findViewById(ViewIds.question_no)).setText(String.valueOf(activity.getCurrentIndex() + 1));
		TextView questionText = ((TextView) rootView.findViewById(ViewIds.question_text));
		questionText.setTypeface(PelviriaUtils.typeface);
		PelviriaUtils.setLinkedHtml(questionText, question.getText());
		TextView answerTitle = (TextView) rootView.findViewById(ViewIds.answer_title);
		answerTitle.setText(PelviriaUtils.translateText(getActivity(), "Answers"));
		answerTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
		// The box is locked only when the exam is finished and the activity reports the submit
		// button as hidden; either condition alone leaves it open.
		if (!activity.isSubmitVisible() && activity.getExam().isFinished()) {
			isEnabled = false;
		}
		EditText et_answer = (EditText) rootView.findViewById(ViewIds.et_answer);
		et_answer.setActivated(isEnabled);
		et_answer.setEnabled(isEnabled);

		// The earlier text is filled in before the watcher is attached, so prefilling does not
		// show or enable the submit button.
		if (attempt.getTextAnswer() != null) {
			et_answer.setText(attempt.getTextAnswer());
		}

		et_answer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change with non-empty text is copied into the attempt and enables the
				// button; emptying the box only hides and disables the button.
				if (s.length() > 0) {
					activity.submitButton.setVisibility(View.VISIBLE);
					activity.submitButton.setEnabled(true);
					attempt.setTextAnswer(s.toString());

				}
				else {
					activity.submitButton.setVisibility(View.INVISIBLE);
					activity.submitButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("attempt", attempt);
	}

	/**
	 * Opens the video whose URL onCreateView stored in the view's tag, using the current time as
	 * the dialog's tag.
	 */
	private View.OnClickListener videoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			IntroVideoDialog.newInstance((String) v.getTag(), PelviriaUtils.translateSafe("video"), true).show(
					getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
		}
	};
}
