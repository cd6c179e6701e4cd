/*
 * Shows a multiple-selection question as a ListView of options under a header that holds the
 * question text and the help and video links, and keeps the ChoiceAttempt being edited. A fresh
 * start runs loadAttempt, while recreation reads the attempt back from the saved Bundle; both
 * paths register the attempt with the activity. MultipleAnswerAdapter receives this fragment, the
 * options, the shuffle flag and whether editing is allowed. getAttempt creates an attempt and
 * keeps it when none is held, so it never returns null.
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

public class MultipleSelectionFragment extends ListFragment {

    ListView listView;

    private Activity_ExamView examView;
    private TrueFalseQuestion question;
    private ChoiceAttempt attempt;

    /**
     * Host activity, assigned in onCreateView by either path.
     */
    public Activity_ExamView getExamView() {
        return examView;
    }


    /**
     * Installs a new attempt or a copy of the stored answer and starts submit disabled; for a
     * stored answer, submit is visible only when its status is 3.
     */
    private void loadAttempt() {
        examView = (Activity_ExamView) getActivity();
        question = (TrueFalseQuestion) examView.getExam().getQuestions().get(examView.getCurrentIndex());
        if (question.getAnswer() == null) {
            examView.submitButton.setVisibility(View.VISIBLE);
            attempt = new ChoiceAttempt();
            examView.setAttemptNow(attempt);
        } else {
            // Like the unanswered branch, this branch registers the attempt with the activity.
            attempt = ((ChoiceAttempt) question.getAnswer()).copy();
            examView.setAttemptNow(attempt);
            if (attempt.getStatus() != 3) {
                examView.submitButton.setVisibility(View.INVISIBLE);
            } else {
                examView.submitButton.setVisibility(View.VISIBLE);
            }
        }
        examView.submitButton.setEnabled(false);
    }

    /**
     * Builds the list header. The help image URL is stored on the activity and the video URL on
     * the video icon's tag, where videoClickListener reads it.
     */
    private View createHeader(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.multiple_selection_header, null);

        TextView questionNumber = (TextView) header.findViewById(ViewIds.question_no);
        questionNumber.setText(String.valueOf(examView.getCurrentIndex() + 1));
        TextView questionText = (TextView) header.findViewById(ViewIds.question_text);
        questionText.setTypeface(PelviriaUtils.typeface);
        PelviriaUtils.setHtmlTextWithLinks(questionText, question.getText(), false);
        TextView answerTitle = (TextView) header.findViewById(ViewIds.answer_title);
        answerTitle.setText(PelviriaUtils.translateSafe("Answers"));
        answerTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        ImageView helpSymbol = (ImageView) header.findViewById(ViewIds.view_image);

        if (question.getImageUrl() != null) {
            helpSymbol.setVisibility(View.VISIBLE);
            examView.setHelpUrl(question.getImageUrl());
            helpSymbol.setOnClickListener(examView.helpClickListener);
        } else {
            helpSymbol.setVisibility(View.GONE);
        }

        ImageView videoSymbol = (ImageView) header.findViewById(ViewIds.view_video);
        if (question.getVideoUrl() != null) {
            videoSymbol.setVisibility(View.VISIBLE);
            videoSymbol.setTag(question.getVideoUrl());
            videoSymbol.setOnClickListener(videoClickListener);
        } else {
            videoSymbol.setVisibility(View.GONE);
        }
        return header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setRetainInstance(true);

        // After recreation, the saved attempt is taken from the Bundle and registered with the
        // activity.
        if (savedInstanceState != null) {
            examView = (Activity_ExamView) getActivity();
            question = (TrueFalseQuestion) examView.getExam().getQuestions().get(examView.getCurrentIndex());
            attempt = (ChoiceAttempt) savedInstanceState.getSerializable("attempt");
            examView.setAttemptNow(attempt);
        } else {
            loadAttempt();
        }


        View view = inflater.inflate(R.layout.multiple_selection, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        // The header is added as non-selectable, so list clicks reach only the options.
        listView.addHeaderView(createHeader(inflater), null, false);

        // Options can be edited while submit is visible or the exam is unlocked; they are
        // read-only only when submit is hidden and the exam is locked.
        boolean mayEdit = examView.isSubmitVisible() || !examView.getExam().isLocked();
        MultipleAnswerAdapter adapter2 = new MultipleAnswerAdapter(this, examView, question.getOptions(), mayEdit, question.isShuffleOptions());
        listView.setAdapter(adapter2);
        listView.setTextFilterEnabled(true);

        InputMethodManager imm;
        View focusedView = examView.getCurrentFocus();
        // Hides the soft keyboard if any view still holds focus.
        if (focusedView != null) {
            imm = (InputMethodManager) Application_Pelviria.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        return view;
    }

    private View.OnClickListener videoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IntroVideoDialog.newInstance((String) v.getTag(), PelviriaUtils.translateText(Application_Pelviria.getInstance(), "video"), true).show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the attempt so the recreation path in onCreateView can restore it.
        outState.putSerializable("attempt", attempt);
    }

    /**
     * On the first call with no attempt held, a new one is created and kept, so later calls return
     * that same object.
     */
    public ChoiceAttempt getAttempt() {
        if (attempt == null) {
            attempt = new ChoiceAttempt();
        }
        return attempt;
    }
}
