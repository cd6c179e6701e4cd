/*
 * Shows a true/false exam question inside Activity_ExamView and keeps the activity's pending
 * answer and submit button in step with two option buttons. On creation it picks the question at
 * the activity's current index. It then restores the attempt from the saved bundle, or builds one
 * from the question's stored answer, and sets up the image, video, text and the two buttons. The
 * click listener treats the buttons as a radio pair that can also be cleared. Each click replaces
 * the attempt with a new ChoiceAttempt holding index 0, index 1 or nothing, publishes it through
 * setAttemptNow, and enables submit only when a choice exists. Button tags carry the state the
 * listener reads, and any stored choice is redrawn after the listener is attached.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Random;

public class TrueFalseQuestionFragment extends Fragment {

    /**
     * density is static, so every instance shares the last value set in onCreateView, and toPixels
     * reads it from there.
     */
    private Activity_ExamView examActivity;
    private TrueFalseQuestion question;
    private AnswerBase attempt;
    private static float density;

    /**
     * Builds the attempt from the question's stored answer. With no stored answer, an empty
     * ChoiceAttempt is published to the activity and submit is shown. Otherwise a copy of the
     * stored ChoiceAttempt is used, so later changes to this attempt do not reach the stored
     * answer, and submit is hidden unless that answer's status is 3.
     */
    private void initAttemptState() {
        examActivity = (Activity_ExamView) getActivity();

        // The question at the current index must be a TrueFalseQuestion, and its stored answer,
        // when present, must be a ChoiceAttempt, or the casts throw.
        question = (TrueFalseQuestion) examActivity.getExam().getQuestions().get(examActivity.getCurrentIndex());

        if (examActivity.getExam().getQuestions().get(examActivity.getCurrentIndex()).getAnswer() == null) {
            examActivity.submitButton.setVisibility(View.VISIBLE);
            attempt = new ChoiceAttempt();
            examActivity.setAttemptNow(attempt);
        } else {
            attempt = ((ChoiceAttempt) question.getAnswer()).copy();

            if(attempt.getStatus() != 3){
                examActivity.submitButton.setVisibility(View.INVISIBLE);
            } else{
                examActivity.submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        setRetainInstance(true);

        // When the fragment is recreated, the attempt comes from the bundle instead. Publishing it
        // and enabling submit are left to the restore block further down.
        if (savedInstanceState != null) {
            examActivity = (Activity_ExamView) getActivity();
            question = (TrueFalseQuestion) examActivity.getExam().getQuestions().get(examActivity.getCurrentIndex());
            attempt = (AnswerBase) savedInstanceState.getSerializable("attempt");
        } else {
            initAttemptState();
        }

        // density must be set before the toPixels calls below size the drawables.
        density = getResources().getDisplayMetrics().density;

        View res = inflater.inflate(R.layout.true_false_exam, container, false);

        ImageView view_image = res.findViewById(ViewIds.view_image);

        // Clicking the image uses the activity's shared help listener, after the image URL is
        // passed to setHelpUrl.
        if (question.getImageUrl() != null) {
            view_image.setVisibility(View.VISIBLE);
            examActivity.setHelpUrl(question.getImageUrl());
            view_image.setOnClickListener(examActivity.helpClickListener);
        } else {
            view_image.setVisibility(View.GONE);
        }

        ImageView view_video = res.findViewById(ViewIds.view_video);

        if (question.getVideoUrl() != null) {
            view_video.setVisibility(View.VISIBLE);
            // The URL travels in the view tag, which videoClickListener reads back.
            view_video.setTag(question.getVideoUrl());
            view_video.setOnClickListener(videoClickListener);
        } else {
            view_video.setVisibility(View.GONE);
        }

        TextView questionNo = (TextView) res.findViewById(ViewIds.question_no);
        // The shown number is the position plus one, so index 0 shows 1; the question's own number
        // is not used here.
        questionNo.setText(String.valueOf(examActivity.getCurrentIndex() + 1));

        TextView questionText = (TextView) res.findViewById(ViewIds.question_text);
        questionText.setTypeface(PelviriaUtils.typeface);
        PelviriaUtils.setLinkedHtml(questionText, question.getText());

        TextView answerTitle = (TextView) res.findViewById(ViewIds.answer_title);
        answerTitle.setText(PelviriaUtils.translateSafe("Answers"));
        answerTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        Button truebutton = (Button) res.findViewById(ViewIds.true_button);
        truebutton.setTypeface(PelviriaUtils.typeface);
        // Tags record which button this is and whether it is selected. The listener reads them
        // with contains, and because "unchecked" also contains "checked", the unchecked test must
        // come first.
        truebutton.setTag("true-unchecked");
        truebutton.setText(PelviriaUtils.translateSafe("True"));

        Button falsebutton = (Button) res.findViewById(ViewIds.false_button);
        falsebutton.setTypeface(PelviriaUtils.typeface);
        falsebutton.setTag("false-unchecked");
        falsebutton.setText(PelviriaUtils.translateSafe("False"));

        // The question needs at least two options. Option 0 labels the true button and option 1
        // the false button, and these indexes are what the attempt stores.
        String firstOption = ((ChoiceOption) question.getOptions().get(0)).getText();
        String secondOption = ((ChoiceOption) question.getOptions().get(1)).getText();

        PelviriaUtils.setButtonHtml(truebutton, firstOption);
        PelviriaUtils.setButtonHtml(falsebutton, secondOption);

        // Both marks are bounded to 23 dp because setCompoundDrawables draws with the bounds
        // already set. At density 2.0 that is 46 by 46 pixels.
        final Drawable checked = getActivity().getResources().getDrawable(R.drawable.radio);
        checked.setBounds(0, 0, toPixels(23), toPixels(23));
        final Drawable unchecked = getActivity().getResources().getDrawable(R.drawable.exam_b_multiple_choice_unchecked);
        unchecked.setBounds(0, 0, toPixels(23), toPixels(23));

        // Both buttons start unselected, and any stored choice is drawn later, once the listener
        // exists.
        truebutton.setCompoundDrawables(unchecked, null, null, null);
        truebutton.setBackgroundResource(R.drawable.unselected_true_false_background);
        truebutton.setTag("true-unchecked");

        falsebutton.setCompoundDrawables(unchecked, null, null, null);
        falsebutton.setBackgroundResource(R.drawable.unselected_true_false_background);
        falsebutton.setTag("false-unchecked");

        final LinearLayout linear = (LinearLayout) res.findViewById(ViewIds.buttons_linear);

        // On phones the pair stacks vertically when either raw option string is longer than 8
        // characters. For example, "Correct" (7 characters) keeps the buttons side by side, while
        // "Incorrect" (9) stacks them.
        if (!PelviriaUtils.isTablet(getActivity())) {
            if (firstOption.length() > 8 || secondOption.length() > 8) {
                linear.setOrientation(LinearLayout.VERTICAL);
            }
        }

        // Submit stays disabled until a choice exists; the restore block and the listener are what
        // enable it.
        examActivity.submitButton.setEnabled(false);

        View.OnClickListener radio_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is hidden when a stored answer's status is not 3. In that state clicks
                // are ignored while the exam is locked; otherwise the first click shows submit
                // again and carries on.
                if (examActivity.submitButton.getVisibility() == View.INVISIBLE) {
                    if (examActivity.getExam().isLocked()) {
                        return;
                    } else {
                        examActivity.submitButton.setVisibility(View.VISIBLE);
                    }
                }

                Button button = (Button) v;
                // Selecting true replaces the attempt with a new ChoiceAttempt holding [0],
                // publishes it, and clears the false button so only one stays selected. Clicking
                // an already selected true button instead publishes an empty attempt and disables
                // submit.
                if (((String) button.getTag()).contains("true")) {
                    if (((String) button.getTag()).contains("unchecked")) {
                        ArrayList<Integer> selectedOptionIndexes = new ArrayList<Integer>();
                        selectedOptionIndexes.add(0);

                        ChoiceAttempt choiceAttempt = new ChoiceAttempt();
                        choiceAttempt.setSelectedIndexes(selectedOptionIndexes);
                        examActivity.setAttemptNow(choiceAttempt);
                        attempt = choiceAttempt;

                        examActivity.submitButton.setEnabled(true);

                        button.setCompoundDrawables(checked, null, null, null);
                        button.setBackgroundResource(R.drawable.selected_true_false_background);
                        button.setTag("true-checked");

                        falsebutton.setCompoundDrawables(unchecked, null, null, null);
                        falsebutton.setBackgroundResource(R.drawable.unselected_true_false_background);
                        falsebutton.setTag("false-unchecked");
                    } else {
                        if (((String) button.getTag()).contains("checked")) {
                            ArrayList<Integer> selectedOptionIndexes = new ArrayList<Integer>();

                            ChoiceAttempt choiceAttempt = new ChoiceAttempt();
                            choiceAttempt.setSelectedIndexes(selectedOptionIndexes);
                            examActivity.setAttemptNow(choiceAttempt);

                            examActivity.submitButton.setEnabled(false);
                            attempt = choiceAttempt;

                            button.setCompoundDrawables(unchecked, null, null, null);
                            button.setBackgroundResource(R.drawable.unselected_true_false_background);
                            button.setTag("true-unchecked");
                        }
                    }
                } else {
                    // The false button mirrors this logic with index 1.
                    if (((String) button.getTag()).contains("unchecked")) {
                        ArrayList<Integer> selectedOptionIndexes = new ArrayList<Integer>();
                        selectedOptionIndexes.add(1);

                        ChoiceAttempt choiceAttempt = new ChoiceAttempt();
                        choiceAttempt.setSelectedIndexes(selectedOptionIndexes);
                        examActivity.setAttemptNow(choiceAttempt);
                        attempt = choiceAttempt;

                        examActivity.submitButton.setEnabled(true);

                        button.setCompoundDrawables(checked, null, null, null);
                        button.setBackgroundResource(R.drawable.selected_true_false_background);
                        button.setTag("false-checked");

                        truebutton.setCompoundDrawables(unchecked, null, null, null);
                        truebutton.setBackgroundResource(R.drawable.unselected_true_false_background);
                        truebutton.setTag("true-unchecked");
                    } else {
                        if (((String) button.getTag()).contains("checked")) {
                            ArrayList<Integer> selectedOptionIndexes = new ArrayList<Integer>();

                            ChoiceAttempt choiceAttempt = new ChoiceAttempt();
                            choiceAttempt.setSelectedIndexes(selectedOptionIndexes);
                            examActivity.setAttemptNow(choiceAttempt);

                            examActivity.submitButton.setEnabled(false);
                            attempt = choiceAttempt;

                            button.setCompoundDrawables(unchecked, null, null, null);
                            button.setBackgroundResource(R.drawable.unselected_true_false_background);
                            button.setTag("false-unchecked");
                        }
                    }
                }
            }
        };

        truebutton.setOnClickListener(radio_listener);
        falsebutton.setOnClickListener(radio_listener);

        // Only the first stored index is read. 0 selects true directly, 1 goes through the
        // listener, and an empty list leaves both buttons unselected with submit disabled.
        if (attempt != null) {
            if (((ChoiceAttempt) attempt).getSelectedIndexes().size() > 0) {
                if (((ChoiceAttempt) attempt).getSelectedIndexes().get(0) == 0) {
                    examActivity.setAttemptNow(attempt);
                    examActivity.submitButton.setEnabled(true);
                    truebutton.setCompoundDrawables(checked, null, null, null);
                    truebutton.setBackgroundResource(R.drawable.selected_true_false_background);
                    truebutton.setTag("true-checked");

                    falsebutton.setCompoundDrawables(unchecked, null, null, null);
                    falsebutton.setBackgroundResource(R.drawable.unselected_true_false_background);
                    falsebutton.setTag("false-unchecked");
                } else if (((ChoiceAttempt) attempt).getSelectedIndexes().get(0) == 1) {
                    // performClick runs the listener, which publishes index 1 and enables submit,
                    // and may make submit visible again. The true branch above publishes and enables
                    // directly but leaves visibility alone.
                    falsebutton.performClick();

                    // If the listener returned early because the exam is locked and submit is
                    // hidden, these lines still draw the stored false choice.
                    falsebutton.setCompoundDrawables(checked, null, null, null);
                    falsebutton.setBackgroundResource(R.drawable.selected_true_false_background);
                    falsebutton.setTag("false-checked");

                    truebutton.setCompoundDrawables(unchecked, null, null, null);
                    truebutton.setBackgroundResource(R.drawable.unselected_true_false_background);
                    truebutton.setTag("true-unchecked");
                }
            }
        }

        // Shuffling rebuilds the row in a random order: nextInt(2) returns 1 for true first and 0
        // for false first. The order is drawn again each time the view is created, so it can
        // change after recreation.
        if (question.isShuffleOptions()) {
            long seed = System.nanoTime();
            Random rand = new Random(seed);

            int order = rand.nextInt(2);

            linear.removeAllViews();

            if (order == 1) {
                linear.addView(truebutton);
                linear.addView(falsebutton);
            } else {
                linear.addView(falsebutton);
                linear.addView(truebutton);
            }
        }

        // Hides any soft keyboard still open for the view that holds focus in the activity.
        View view = examActivity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) Application_Pelviria.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return res;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current attempt, which the listener keeps in step with the activity.
        outState.putSerializable("attempt", attempt);
    }

    /**
     * The cast truncates, so 23 dp at density 1.5 gives 34 pixels. While density is still unset,
     * the result is 0.
     */
    public int toPixels(int dp) {
        return (int) (dp * density);
    }


    /**
     * The dialog is shown with the current time as its fragment tag, so each showing gets a new
     * tag.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntroVideoDialog.newInstance((String) v.getTag(), PelviriaUtils.translateSafe("video"), true).show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    };
}
