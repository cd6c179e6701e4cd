/*
 * Shows one poll question, numbered index + 1 out of totalQuestions, and reports answers and
 * navigation to the FragmentPollListener found at attach time. newInstance packs the question, its
 * position and the earlier selection into arguments. onCreate unpacks them and derives the
 * isOnlyQuestion, isFirst and isLast flags before onCreateView reads them. Free-text questions get
 * an input that reports every change through onOptionSelected, the same callback ChoiceAdapter
 * receives for choice questions. onOptionSelected recolours the counter badge red or green and
 * forwards the answer with openPoll, while the navigation buttons call onPageChanged or
 * onReturnBack.
 */
package core.pelviria.polls;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class PollQuestionFragment extends Fragment implements ChoiceAdapter.ChoiceListener {

    private ChoiceAdapter answerAdapter;
    private PollGroup question;
    private int totalQuestions;
    private int index;
    /**
     * Comes from newInstance. A value of -1 makes the counter badge start red and any other value
     * green; it is also handed to ChoiceAdapter.
     */
    private int selectedId;

    private ScrollView scrollView;
    private TextView currentPollText;
    private TextView totalText;
    private TextView questionText;
    private TextView answersTitle;
    private EditText answerInput;
    private RecyclerView answersList;

    /**
     * Derived once in onCreate. With a single question, isOnlyQuestion, isFirst and isLast are all
     * true.
     */
    private boolean isOnlyQuestion;
    private boolean isFirst;
    private boolean isLast;

    private PollStartFragment.FragmentPollListener listener;

    private void setupNavigationButtons(View v) {
        LinearLayout previousQuestionButton = v.findViewById(ViewIds.button_previous_question);
        previousQuestionButton.setVisibility(isOnlyQuestion ? View.GONE : View.VISIBLE);
        // On the first question Previous stays visible and clickable but is dimmed to 70% opacity.
        previousQuestionButton.setAlpha(isFirst ? 0.70f : 1.00f);
        previousQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes two less than this zero-based index, while Next passes the index itself:
                // for index 3, Previous sends 1 and Next sends 3.
                listener.onPageChanged(index - 2);
            }
        });

        LinearLayout nextQuestionButton = v.findViewById(ViewIds.button_next_question);

        TextView nextQuestionText = v.findViewById(ViewIds.next_question_text_view);
        nextQuestionText.setText(isLast || isOnlyQuestion ? "End" : "Next");
        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last question the button leaves through onReturnBack instead of moving to
                // another page.
                if (isLast) {
                    listener.onReturnBack();
                } else {
                    listener.onPageChanged(index);
                }
            }
        });
    }

    /**
     * Switches the answer area to a text input. Every typed answer is tied to the id of the
     * question's first option, so a free-text question needs at least one option.
     */
    private void setupTextAnswer() {
        answersTitle.setText(PelviriaUtils.translateText(getActivity(), "Answer"));
        answersList.setVisibility(View.GONE);
        answerInput.setVisibility(View.VISIBLE);
        // The text is cleared before the watcher is added, so this reset is not reported as an
        // answer.
        answerInput.setText("");
        answerInput.setHint(PelviriaUtils.translateText(getActivity(), "Type your answer here.."));
        answerInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable ed) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke reports the current text with newlines removed and isClicked
                // true. Deleting the last character therefore reports an empty answer, and
                // onOptionSelected turns the badge red.
                onOptionSelected(question.getOptions().get(0).getId(), answerInput.getText().toString().replaceAll("\n", ""), true);
            }
        });
        answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard when focus leaves the input, using the window token of
                // the field that lost focus.
                if (!hasFocus) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });
    }

    private void setupChoiceAnswers() {
        answersList.setVisibility(View.VISIBLE);
        answerInput.setVisibility(View.GONE);
        answersTitle.setText(PelviriaUtils.translateText(getActivity(), "Answers"));
        // Choice mode shows the list and hides the text input, the reverse of setupTextAnswer.
        answersList.setHasFixedSize(Boolean.valueOf(true));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        answersList.setLayoutManager(mLayoutManager);
        // Nested scrolling is off so the list moves with the surrounding ScrollView instead of
        // scrolling on its own.
        answersList.setNestedScrollingEnabled(false);
        // A new ChoiceAdapter gets the options, this fragment as its callback and the preselected
        // id.
        this.answerAdapter = new ChoiceAdapter(question.getOptions(), this, selectedId);
        answersList.setAdapter(answerAdapter);
    }

    /**
     * The int values are stored through putSerializable as boxed Integers, and onCreate reads them
     * back with getInt.
     */
    public static PollQuestionFragment newInstance(PollGroup question, int selectedId, int total, int index) {

        PollQuestionFragment fragment = new PollQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putSerializable("total", total);
        args.putSerializable("index", index);
        args.putSerializable("selected_id", selectedId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onOptionSelected(int id, String optionText, boolean isClicked) {

        if (isClicked) {
            currentPollText.setBackground(this.getResources().getDrawable(optionText.equals("") ? R.drawable.red_polls : R.drawable.green_polls));
        } else {
            currentPollText.setBackground(this.getResources().getDrawable(R.drawable.green_polls));
            if(isLast) {
                listener.onReturnBack();
            }
        }

        // Forwarded in every case with the question id, the option id, this question's index, the
        // click flag and the text.
        listener.openPoll(question.getId(), id, index, isClicked, optionText);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is tried first, then the parent fragment; having neither is an error at
        // attach time.
        if (context instanceof PollStartFragment.FragmentPollListener) {
            listener = (PollStartFragment.FragmentPollListener) context;
        } else if(this.getParentFragment() instanceof PollStartFragment.FragmentPollListener) {
            listener = (PollStartFragment.FragmentPollListener) this.getParentFragment();
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentPollListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            question = (PollGroup) getArguments().getSerializable("question");
            totalQuestions = getArguments().getInt("total");
            index = getArguments().getInt("index");
            selectedId = getArguments().getInt("selected_id");
            // For total 5 and index 4: isOnlyQuestion is false, isFirst is false and isLast is
            // true. Without arguments all three stay false.
            isOnlyQuestion = totalQuestions == 1;
            isFirst = index == 0;
            isLast = totalQuestions == index + 1;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poll, null);

        scrollView = v.findViewById(ViewIds.scrollview);
        TextView questionTitle = v.findViewById(ViewIds.tv_question_title);
        questionTitle.setTypeface(PelviriaUtils.typeface);
        questionTitle.setText(PelviriaUtils.translateText(getActivity(), "Question"));

        currentPollText = v.findViewById(ViewIds.tv_current_poll);
        currentPollText.setTypeface(PelviriaUtils.typeface);
        // Shown one-based, so index 0 displays 1.
        currentPollText.setText(String.valueOf(index + 1));

        TextView outOfText = v.findViewById(ViewIds.tv_out_of);
        outOfText.setTypeface(PelviriaUtils.typeface);
        outOfText.setText(" " + PelviriaUtils.translateText(getActivity(), "out of") + " ");

        totalText = v.findViewById(ViewIds.tv_total_questions);
        totalText.setTypeface(PelviriaUtils.typeface);
        totalText.setText(String.valueOf(totalQuestions));

        questionText = v.findViewById(ViewIds.tv_question);
        PelviriaUtils.setLinkedHtml(questionText, question.getTitle());

        answersTitle = v.findViewById(ViewIds.tv_answers_title);
        answersTitle.setTypeface(PelviriaUtils.typeface);
        answersList = v.findViewById(ViewIds.recycler_answers);
        answerInput = v.findViewById(ViewIds.et_answer);
        answerInput.setTypeface(PelviriaUtils.typeface);

        // A value of -1 means nothing has been chosen yet, so the badge starts red;
        // onOptionSelected recolours it as answers arrive.
        currentPollText.setBackgroundResource(selectedId == -1 ? R.drawable.red_polls : R.drawable.green_polls);

        // Free-text questions get an input field, the others a list of choices
        if (question.isExpanded()) {
            setupTextAnswer();
        } else {
            setupChoiceAnswers();
        }

        // Each newly built view starts at the top of the question.
        scrollToTop();
        setupNavigationButtons(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detaching.
        listener = null;
    }

    /**
     * Requires onCreateView to have run first, because scrollView is assigned there.
     */
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }
}
