/*
 * Shows a matching question as an expandable list and records in a ChoiceAttempt which option the
 * user chose for each slot, using the group position as the slot index. On a fresh start,
 * loadAttempt installs either a new attempt or a copy of the stored answer on the activity. After
 * recreation, the attempt is restored from the saved Bundle instead. Each child click edits the
 * attempt's selected-index list, in which the position is the slot and the value is the option
 * position, or -1 for an empty slot. MatchingAdapter is handed this fragment, and getAttempt and
 * getExamView expose its state.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class MatchingFragment extends Fragment {

    private Activity_ExamView examView;
    private TrueFalseQuestion question;
    private ChoiceAttempt attempt;

    /**
     * Used on a fresh start only; it looks up the current question and installs its attempt,
     * showing submit for a stored answer only when that answer's status is 3.
     */
    private void loadAttempt() {
        examView = (Activity_ExamView) getActivity();
        question = (TrueFalseQuestion) examView.getExam().getQuestions().get(examView.getCurrentIndex());
        if (question.getAnswer() == null) {
            examView.submitButton.setVisibility(View.VISIBLE);
            attempt = new ChoiceAttempt();
            examView.setAttemptNow(attempt);
        } else {
            attempt = ((ChoiceAttempt) question.getAnswer()).copy();
            if (attempt.getStatus() != 3) {
                examView.submitButton.setVisibility(View.INVISIBLE);
            } else {
                examView.submitButton.setVisibility(View.VISIBLE);
            }
            examView.setAttemptNow(attempt);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setRetainInstance(true);

        // After recreation, the attempt comes from the Bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            examView = (Activity_ExamView) getActivity();
            question = (TrueFalseQuestion) examView.getExam().getQuestions().get(examView.getCurrentIndex());
            attempt = (ChoiceAttempt) savedInstanceState.getSerializable("attempt");
        } else {
            loadAttempt();
        }


        View view = inflater.inflate(R.layout.matching_exam, container, false);
        final ExpandableListView listView = (ExpandableListView) view.findViewById(ViewIds.expandable_list);
        View header = inflater.inflate(R.layout.matching_header, null);
        // Added as a non-selectable header, so it carries the question text but does not respond
        // to clicks.
        listView.addHeaderView(header, null, false);

        MatchingAdapter adapter = new MatchingAdapter(examView.getApplicationContext(), this, question.getOptions(), listView);
        listView.setAdapter(adapter);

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

        // Submit stays disabled until clicks fill the selection list up to the option count.
        examView.submitButton.setEnabled(false);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // An invisible submit means a stored answer whose status is not 3. On a locked
                // exam the click is ignored; otherwise submit is shown again so the answer can be
                // changed.
                if (examView.submitButton.getVisibility() == View.INVISIBLE) {
                    if (examView.getExam().isLocked()) {
                        return false;
                    } else {
                        examView.submitButton.setVisibility(View.VISIBLE);
                    }
                }
                
                // Replaces an attempt that was restored as null from the Bundle.
                if (attempt == null) {
                    attempt = new ChoiceAttempt();
                }

                ArrayList<Integer> set;
                MatchingAdapter.ItemTag tag = (MatchingAdapter.ItemTag) v.getTag();
                // A NullPointerException while reading the selection falls back to an empty list.
                try {
                    set = attempt.getSelectedIndexes();
                } catch (NullPointerException e) {
                    set = new ArrayList<Integer>();
                }

                // An option may occupy only one slot, so its old slot is set to -1 in place and
                // every other slot keeps its position; [2, -1] with option 2 clicked becomes [-1,
                // -1].
                if (set.contains(tag.position)) {
                    int co = set.indexOf(tag.position);
                    set.remove(co);
                    if (co == set.size()) {
                        set.add(-1);
                    } else {

                        set.add(co, -1);
                    }
                }
                attempt.setSelectedIndexes(set);

                // For a slot past the end, the list is padded with -1 up to it and the option
                // appended; an empty list with option 0 picked in group 2 gives [-1, -1, 0].
                if (groupPosition >= set.size()) {
                    for (int k = set.size(); k < groupPosition; k++) {
                        set.add(-1);
                    }
                    set.add(tag.position);
                    attempt.setSelectedIndexes(set);
                } else {
                    // For a slot inside the list, its current entry is removed and insertAt is
                    // given the option and the slot.
                    set = attempt.getSelectedIndexes();
                    set.remove(groupPosition);
                    attempt.setSelectedIndexes(set);
                    attempt.insertAt(tag.position, groupPosition);
                }

                // The group collapses once a pick is made.
                parent.collapseGroup(groupPosition);
                examView.setAttemptNow(attempt);

                // Enables submit once the list has one entry per option; entries holding -1 count
                // toward that size, and nothing here disables it again.
                if (!examView.submitButton.isEnabled() && attempt.getSelectedIndexes().size() == question.getOptions().size()) {
                    examView.submitButton.setEnabled(true);
                }
                return false;
            }
        });

        InputMethodManager imm;
        // Hides the soft keyboard if any view still holds focus.
        View focusedView = examView.getCurrentFocus();
        if (focusedView != null) {
            imm = (InputMethodManager) Application_Pelviria.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return view;
    }

    private View.OnClickListener videoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IntroVideoDialog.newInstance((String) v.getTag(),PelviriaUtils.translateText(Application_Pelviria.getInstance(), "video") , true).show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the attempt so onCreateView can read it back after recreation.
        outState.putSerializable("attempt", attempt);
    }

    /**
     * Never returns null, but when no attempt is held the new object is not stored, so changes
     * made to it are not kept.
     */
    public ChoiceAttempt getAttempt() {
        return attempt == null ? new ChoiceAttempt() : attempt;
    }

    /**
     * Package-private access to the host activity, which is set in onCreateView on both paths.
     */
    Activity_ExamView getExamView() {
        return examView;
    }
}
