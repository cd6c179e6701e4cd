/*
 * Runs one attempt at an exam on screen: it takes the exam from the intent or from saved state,
 * starts a countdown for graded exams, shows a strip of page numbers and one question fragment at
 * a time, grades each submitted answer locally, stores it on the question and posts it to the
 * server. The current question's position lives in the exam summary (getCurrentIndex and
 * setAttemptPosition), while attemptNow holds the working answer for the shown question;
 * showQuestion swaps it in, and getAttemptNow and setAttemptNow expose it. Submitting moves to the
 * next question, or to the next unanswered one in goBackMode, and at the end to a submitted
 * screen. A time-up or finish path leads to saveFinalScore and the results screen. Confirmation
 * dialogs report back through onAlertButtonClicked by their string ids, and onPause reports
 * foreground time to the server.
 */
package core.pelviria.exams;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.course_card.PrepareFileTask;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.OfflineNoticeDialog;
import core.pelviria.utils.OfflineRequestQueue;
import core.pelviria.utils.ResourceCleaner;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.R;
import core.pelviria.ViewIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the alert listener so that every dialog built here (time up, unsubmitted question,
 * leaving the exam) calls back into onAlertButtonClicked. Each callback is matched by the id given
 * to setId.
 */
public class Activity_ExamView extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener {
    /**
     * Milliseconds of the last foreground stretch, computed in onPause and kept across recreation.
     */
    long attemptTime;
    private Exam exam = null;
    /**
     * One page-strip state per question, rebuilt by refreshQuestionStates. 0 marks the current
     * question, 3 a question with no answer, and otherwise it holds the answer's index value.
     */
    private ArrayList<Integer> questionStates;
    private LinearLayout footerLayout;
    /**
     * Wall-clock time at which showQuestion last displayed a question; getElapsedMillis measures
     * from here.
     */
    private long questionStartMillis = 0;
    /**
     * Page to open once the "unsubmitted" warning is confirmed; -1 when nothing is pending.
     */
    private int pendingQuestionIndex = -1;
    private RecyclerView questionList;
    private PageNumberAdapter questionAdapter;
    /**
     * Highest position ever shown; it only grows. Page taps use it to lock unreached questions in
     * non-active exams.
     */
    private int maxReachedIndex;
    /**
     * Working answer for the shown question. It is loaded from the stored answer in showQuestion
     * and written back onto the question only by a successful submit.
     */
    private AnswerBase attemptNow = null;
    /**
     * True while the submitted screen is up; saved so that recreation restores that screen instead
     * of a question.
     */
    private boolean submitted;
    protected String academy;
    private String helpUrl;
    /**
     * Start of the current foreground stretch, set in onStart; 0 means onPause has already
     * reported it.
     */
    long attemptStart;
    /**
     * When set, submitting jumps forward to the next unanswered question instead of the next
     * position, and ends the attempt when none is left.
     */
    private boolean goBackMode = false;
    /**
     * Once true, submission and the leave-confirmation dialogs are skipped, and back navigation
     * finishes directly.
     */
    boolean resultsMode = false;
    protected Chronometer timer;
    private TextView remainingText;
    private TextView noTimerText;
    private RelativeLayout timerFrame;
    protected Button submitButton;
    private Button finishButton;
    Button nextButton;
    Button previousButton;
    /**
     * View id of the gap field being edited, or -1 for none. Submit uses this id directly as the
     * index into the fill-gap values array.
     */
    int selectedGapId = -1;
    private View infoFrame;
    LinearLayout feedbackContainer;
    ScrollView feedbackScroll;
    /**
     * Self reference used inside anonymous listeners and the AsyncTask, where this would name the
     * inner object.
     */
    private Activity_ExamView activity;

    /**
     * The intent must carry the exam in its extras. On recreation, the saved bundle replaces it
     * together with the mode flags and timing values, so answers given before a rotation are not
     * lost.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean allAnswered = true, noneAnswered = true;
        super.onCreate(savedInstanceState);

        String mode = getIntent().getExtras().getString("mode");
        exam = (Exam) getIntent().getExtras().getSerializable("exam");

        activity = this;

        // A saved bundle exists only after recreation. Every key written in onSaveInstanceState is
        // read back here, and the academy comes from the intent only on first creation.
        if (savedInstanceState != null) {
            academy = savedInstanceState.getString("academy");
            exam = (Exam) savedInstanceState.getSerializable("exam");
            goBackMode = savedInstanceState.getBoolean("gobackmode");
            attemptNow = (AnswerBase) savedInstanceState.getSerializable("attemptNow");
            resultsMode = savedInstanceState.getBoolean("results");
            submitted = savedInstanceState.getBoolean("submit");
            attemptTime = savedInstanceState.getLong("attemptTime");
            attemptStart = savedInstanceState.getLong("attemptStart");

        } else {
            academy = getIntent().getExtras().getString("academy");
        }

        setContentView(R.layout.exam_view);

        // The info pane exists only in layouts that define this frame. commitAllowingStateLoss
        // lets the transaction go through even if state has already been saved.
        infoFrame = findViewById(ViewIds.info_content_frame);
        if (infoFrame != null) {
            ExamInfoFragment examInfoFragment = new ExamInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam", exam);
            bundle.putBoolean("hide", true);
            examInfoFragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewIds.info_content_frame, examInfoFragment);
            transaction.commitAllowingStateLoss();
        }

        setToolbarTitle(academy);

        timerFrame = findViewById(ViewIds.timer_frame);

        feedbackContainer = findViewById(ViewIds.container_feedback);
        feedbackScroll = findViewById(ViewIds.container_feedback_scroll);

        nextButton = findViewById(ViewIds.next_button);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(PelviriaUtils.translateSafe("NEXT"));
        // Both arrows pass true, so leaving a question while its submit button is still enabled
        // asks for confirmation first.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextQuestion(true);
            }
        });

        previousButton = findViewById(ViewIds.previous_button);
        previousButton.setVisibility(View.VISIBLE);
        previousButton.setText(PelviriaUtils.translateSafe("PREV"));
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPreviousQuestion(true);
            }
        });

        // Free navigation with the arrows is offered only for active exams; showQuestion repeats
        // this check each time a question is shown.
        if (exam.isActive()) {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }

        submitButton = (Button) findViewById(ViewIds.submit_button);
        submitButton.setText(PelviriaUtils.translateSafe("Submit"));
        submitButton.setOnClickListener(submitClickListener);

        // After restoring into results mode, submission stays hidden; INVISIBLE keeps the button's
        // space in the layout.
        if (resultsMode) {
            submitButton.setVisibility(View.INVISIBLE);
        }

        finishButton = (Button) findViewById(ViewIds.finish_button);
        finishButton.setText(PelviriaUtils.translateSafe("Finish Exam"));
        finishButton.setOnClickListener(finishClickListener);

        footerLayout = (LinearLayout) findViewById(ViewIds.footer_exam);

        timer = (Chronometer) findViewById(ViewIds.chronometer);
        noTimerText = (TextView) findViewById(ViewIds.no_timer);
        remainingText = (TextView) findViewById(ViewIds.remaining);

        // Ungraded exams show a static "no time limit" label. Graded exams get a countdown built
        // from the exam's time limit and the summary's start time.
        if (!exam.isGraded()) {
            ((ImageView) findViewById(ViewIds.clock_image)).setVisibility(View.VISIBLE);
            noTimerText.setVisibility(View.VISIBLE);
            noTimerText.setTypeface(PelviriaUtils.typeface);
            noTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            noTimerText.setText(PelviriaUtils.translateSafe("No time limit"));
            remainingText.setVisibility(View.INVISIBLE);
        } else {
            noTimerText.setVisibility(View.GONE);
            remainingText.setVisibility(View.VISIBLE);

            // First estimate of the time left: the limit parsed from getLocale minus whatever the
            // chronometer text shows at this point. It is replaced below when the deadline still
            // lies ahead.
            remainingMillis = parseTimeToMillis(exam.getLocale()) - parseTimeToMillis(timer.getText().toString());
            // The deadline is the attempt start plus the limit, compared in GMT. Example: a limit
            // of "00:30:00" (1,800,000 ms) with a start 10 minutes ago puts the deadline 20
            // minutes ahead, so remainingMillis becomes about 1,200,000.
            GregorianCalendar finalTime = (GregorianCalendar) exam.getSummary().getStartTime().clone();
            finalTime.add(Calendar.MILLISECOND, (int) parseTimeToMillis(exam.getLocale()));
            GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

            // If the deadline has already passed, onTimeUp stops the timer and shows the time-up
            // dialog straight away.
            if (finalTime.after(now)) {
                remainingMillis = finalTime.getTimeInMillis() - now.getTimeInMillis();
            } else {
                onTimeUp();
            }

            timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                @Override
                public void onChronometerTick(Chronometer chr) {
                    // The chronometer counts up from its start, so the time left is
                    // remainingMillis minus elapsed. Example: remainingMillis 1,200,000 with the
                    // text "05:00" (300,000) leaves 900,000 to format and show. At zero or below,
                    // onTimeUp stops the timer.
                    long elapsed = parseTimeToMillis(chr.getText().toString());
                    long remaining = remainingMillis - elapsed;

                    if (remaining > 0) {
                        String formatted = PelviriaUtils.formatDuration(remaining);
                        showRemainingTime(formatted);
                    } else {
                        onTimeUp();
                    }
                }
            });
        }

        // Started in both cases; without a tick listener, as for ungraded exams, it simply counts.
        timer.start();

        // Positions on the last question, in order, whose stored answer has status 1 or 2. The
        // choice of starting screen at the end of onCreate may move it again.
        for (int i = 0; i < exam.getQuestions().size(); i++) {
            if (exam.getQuestions().get(i).getAnswer() != null
                    && (exam.getQuestions().get(i).getAnswer().getStatus() == 1
                    || exam.getQuestions().get(i).getAnswer().getStatus() == 2)) {
                setAttemptPosition(i);
            }
        }

        remainingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        remainingText.setTextColor(Color.WHITE);
        remainingText.setTypeface(PelviriaUtils.typeface);

        // Builds the initial strip states with the same mapping that refreshQuestionStates applies
        // later.
        questionStates = new ArrayList<Integer>();

        for (int i = 0; i < exam.getQuestions().size(); i++) {
            if (getCurrentIndex() == i) {
                // Inserting at i acts as an append here, because one entry has been added for each
                // earlier position.
                questionStates.add(i, 0);
                continue;
            }

            // A stored index of 4 is shown as 6 when the exam is not active.
            if (exam.getQuestions().get(i).getAnswer() != null) {
                int st = exam.getQuestions().get(i).getAnswer().getIndex();
                if (st == 4 && !exam.isActive()) {
                    st = 6;
                }
                questionStates.add(st);
            } else {
                questionStates.add(3);
            }
        }

        // Handles page taps. A question with no answer counts as status 4 through the caught
        // NullPointerException.
        PageNumberAdapter.PageClickListener pageClickListener = new PageNumberAdapter.PageClickListener() {
            @Override
            public void onPageClick(int position) {
                int st;
                try {
                    st = exam.getQuestions().get(position).getAnswer().getStatus();
                } catch (NullPointerException e) {
                    st = 4;
                }

                // In a non-active exam, unanswered pages beyond the furthest question reached are
                // locked. The one exception is a finished exam whose previous question has both
                // feedback text and an answer; that page opens without the unsubmitted check. All
                // other taps go through showQuestion with the check.
                if (!exam.isActive() && (st == 3 || st == 4) && position > maxReachedIndex) {
                    if (exam.isFinished()) {
                        if (position - 1 >= 0) {
                            if (hasAnswer(exam.getQuestions().get(position - 1)) && exam.getQuestions().get(position - 1).getAnswer() != null) {
                                showQuestion(false, false, position);
                            }
                        }
                    }
                    return;
                }
                showQuestion(false, true, position);
            }
        };

        // The adapter gets the state list built above; refreshQuestionStates later rewrites the
        // same list and notifies the adapter.
        questionAdapter = new PageNumberAdapter(pageClickListener);
        questionAdapter.setPages(questionStates);

        questionList = findViewById(ViewIds.horizontal_list_view);
        questionList.setAdapter(questionAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        questionList.setLayoutManager(llm);

        questionList.addItemDecoration(new RecyclerView.ItemDecoration() { // itemDecoration

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing depends on a Boolean tag on each item's page_number view: true gives 4dp
                // at the sides and 2dp above and below, false gives 6dp all round. The adapter
                // must set this tag, because unboxing a missing tag throws.
                if ((Boolean) view.findViewById(ViewIds.page_number).getTag()) {
                    outRect.right = PelviriaUtils.convertDpToPixels(view.getContext(), 4);
                    outRect.left = PelviriaUtils.convertDpToPixels(view.getContext(), 4);
                    outRect.bottom = PelviriaUtils.convertDpToPixels(view.getContext(), 2);
                    outRect.top = PelviriaUtils.convertDpToPixels(view.getContext(), 2);
                } else {
                    outRect.right = PelviriaUtils.convertDpToPixels(view.getContext(), 6);
                    outRect.left = PelviriaUtils.convertDpToPixels(view.getContext(), 6);
                    outRect.bottom = PelviriaUtils.convertDpToPixels(view.getContext(), 6);
                    outRect.top = PelviriaUtils.convertDpToPixels(view.getContext(), 6);
                }
            }

        });

        // Finds the first question with no stored answer and whether all or none are answered.
        // Example: answers on questions 0 and 1 but not 2 give firstUnansweredIndex 2, with both
        // flags false.
        int firstUnansweredIndex = -1;
        for (int i = 0; i < exam.getQuestions().size(); i++) {
            if (exam.getQuestions().get(i).getAnswer() != null) {
                noneAnswered = false;
            } else {
                if (firstUnansweredIndex == -1) {
                    firstUnansweredIndex = i;
                }
                allAnswered = false;
            }
        }

        if (firstUnansweredIndex == -1) {
            // fallback when no question is unanswered
            firstUnansweredIndex = 0;
        }

        // Results mode and an earlier submission restore their end screens. With every question or
        // no question answered, the stored position is kept (-1 means no move); otherwise the
        // attempt resumes at the first unanswered question.
        if (resultsMode) {
            showResults();
        } else if (submitted) {
            showSubmittedScreen();
        } else if (allAnswered || noneAnswered) {
            showQuestion(false, false, -1);
        } else {
            setAttemptPosition(firstUnansweredIndex);
            showQuestion(false, false, firstUnansweredIndex);
        }
    }

    private void saveExam(Exam exam2) {
    }

    /**
     * A visible, enabled submit button means the shown answer has not been submitted, so finishing
     * asks first. OK comes back with the id question_unsubmitted_finish and opens the submitted
     * screen.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (submitButton.getVisibility() == View.VISIBLE && submitButton.isEnabled()) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setId("question_unsubmitted_finish");
                builder.setMessage(PelviriaUtils.translateSafe("You\u2019ll leave this question unanswered. Continue?"));
                builder.setOkText(PelviriaUtils.translateSafe("OK"));
                builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                builder.build().show(getSupportFragmentManager(), "question_unsubmitted_finish");
            } else {
                showSubmittedScreen();
            }
        }
    };

    // Δίνει ΜΟΝΟ το index (0,1,2...) της ερώτησης
    public int getCurrentIndex() {
        // The position is held in the summary's score field, so it is serialized with the exam and
        // survives recreation.
        return exam.getSummary().getScore();
    }

    // Θέτει το index
    public void setAttemptPosition(int position) {
        // Writes the position into the summary and assigns the summary back to the exam. onCreate,
        // showQuestion and page moves all change the current question through this method.
        ExamQuestionData summary = exam.getSummary();
        summary.setScore(position);
        exam.setSummary(summary);
    }

    /**
     * Time spent on the shown question in ms: wall time since questionStartMillis, plus the
     * seconds already stored on the question's answer through setCorrectCount. Example: 12,500 ms
     * now plus 30 stored seconds gives 42,500. With no stored answer, the caught exception leaves
     * the stored part at 0.
     */
    public long getElapsedMillis() {
        long ms = System.currentTimeMillis() - getQuestionStartMillis();
        long spent = 0;

        try {
            spent = exam.getQuestions().get(getCurrentIndex()).getAnswer().getCorrectCount();
        } catch (Exception e) {
        }

        return ms + spent * 1000;
    }

    /**
     * Grades attemptNow against the current question's options according to its type number. It
     * records seconds (setCorrectCount), points (setWrongCount) and a status, then derives the
     * strip index, stores and sends the answer, and navigates. An incomplete answer returns early
     * with a toast, so nothing is stored or sent.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nothing can be submitted once results are shown.
            if (resultsMode) {
                return;
            }

            // The cast to int happens before the division, so whole seconds are kept and the
            // remainder is dropped. The step is skipped when attemptNow is null.
            if (attemptNow != null) {
                attemptNow.setCorrectCount((int) getElapsedMillis() / 1000);
            }

            if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 3) { // TrueFalse question
                if (((ChoiceAttempt) attemptNow).getSelectedIndexes() != null
                        && !(((ChoiceAttempt) attemptNow).getSelectedIndexes().size() == 0)) {
                    int earnedPoints = 0;
                    int gradePlus = 0;

                    try {
                        // A selection of 1 is graded against option 1, and any other selection
                        // against option 0. The chosen option's points are added whether or not it
                        // is correct; status is 1 or 2 following isCorrect. An option list that is
                        // too short gives status 3 and 0 points. gradePlus stays 0.
                        if (((ChoiceAttempt) attemptNow).getSelectedIndexes().get(0).equals(1)) {
                            if (((ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(1)).isCorrect()) {
                                earnedPoints += gradePlus;
                                earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(1).getPoints();
                                ((ChoiceAttempt) attemptNow).setStatus(1);
                            } else {
                                earnedPoints += gradePlus;
                                earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(1).getPoints();
                                ((ChoiceAttempt) attemptNow).setStatus(2);
                            }
                        } else {
                            if (((ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(0)).isCorrect()) {
                                earnedPoints += gradePlus;
                                earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(0).getPoints();
                                ((ChoiceAttempt) attemptNow).setStatus(1);
                            } else {
                                earnedPoints += gradePlus;
                                earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(0).getPoints();
                                ((ChoiceAttempt) attemptNow).setStatus(2);
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        ((ChoiceAttempt) attemptNow).setStatus(3);
                    }

                    ((ChoiceAttempt) attemptNow).setWrongCount(earnedPoints);
                } else {
                    Toast.makeText(activity, PelviriaUtils.translateText(activity, "Answer question to submit"), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 1) { // MultipleSelection question
                if (((ChoiceAttempt) attemptNow).getSelectedIndexes() != null
                        && !(((ChoiceAttempt) attemptNow).getSelectedIndexes().size() == 0)) {
                    int earnedPoints = 0;
                    int gradePlus = 0;

                    try {
                        // Only the first selected index is graded. For example, a selection of [2]
                        // over options A to D reads option C. An index past the options gives
                        // status 3 and 0 points.
                        int selectedIndex = ((ChoiceAttempt) attemptNow).getSelectedIndexes().get(0);

                        ChoiceOption selectedOption = (ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(selectedIndex);

                        if (selectedOption.isCorrect()) {
                            earnedPoints += gradePlus;
                            earnedPoints += selectedOption.getPoints();
                            ((ChoiceAttempt) attemptNow).setStatus(1);
                        } else {
                            earnedPoints += gradePlus;
                            earnedPoints += selectedOption.getPoints();
                            ((ChoiceAttempt) attemptNow).setStatus(2);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        ((ChoiceAttempt) attemptNow).setStatus(3);
                    }

                    ((ChoiceAttempt) attemptNow).setWrongCount(earnedPoints);
                } else {
                    Toast.makeText(activity, PelviriaUtils.translateText(activity, "Answer question to submit"), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 2) { // MultipleChoice question
                if (((ChoiceAttempt) attemptNow).getSelectedIndexes() != null
                        && !(((ChoiceAttempt) attemptNow).getSelectedIndexes().size() == 0)) {
                    boolean correct = true;
                    int earnedPoints = 0;
                    if (((ChoiceAttempt) attemptNow).getSelectedIndexes().size() > 0) {
                        // Walks every option. A selected wrong option or an unselected correct one
                        // clears correct. Points come from selected correct options and from
                        // unselected wrong ones. Example: with options correct, wrong, correct,
                        // wrong and the selection {0}, correct becomes false and the points of
                        // options 0, 1 and 3 are summed.
                        for (int i = 0; i < exam.getQuestions().get(getCurrentIndex()).getOptions().size(); i++) {
                            try {
                                if (((ChoiceAttempt) attemptNow).getSelectedIndexes().contains(i)) {
                                    ChoiceOption selectedOption = (ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i);

                                    if (!selectedOption.isCorrect()) {
                                        correct = false;
                                    } else {
                                        earnedPoints += selectedOption.getPoints();
                                    }

                                } else {
                                    ChoiceOption option = (ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i);

                                    if (option.isCorrect()) {
                                        correct = false;
                                    } else {
                                        earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(i).getPoints();
                                    }
                                }
                            } catch (NullPointerException e) {
                                ((ChoiceAttempt) attemptNow).setStatus(3);
                            }
                        }

                        // This overwrites any status 3 set by the catch inside the loop, so the
                        // final status here is 1 or 2.
                        if (correct) {
                            ((ChoiceAttempt) attemptNow).setStatus(1);
                        } else {
                            ((ChoiceAttempt) attemptNow).setStatus(2);
                        }

                        // When the question reports isAnswered, the score is all or nothing: the
                        // question's own points if every option matched, otherwise 0. When it does
                        // not, the per-option sum stands. This cast requires the question object
                        // to be a TrueFalseQuestion.
                        TrueFalseQuestion question = (TrueFalseQuestion) exam.getQuestions().get(getCurrentIndex());
                        if (question.isAnswered()) {
                            if (correct) {
                                earnedPoints = question.getPoints();
                                ((ChoiceAttempt) attemptNow).setWrongCount(earnedPoints);
                            } else {
                                ((ChoiceAttempt) attemptNow).setWrongCount(0);
                            }
                        } else {
                        ((ChoiceAttempt) attemptNow).setWrongCount(earnedPoints);
                    }
                    } else {
                        ((ChoiceAttempt) attemptNow).setStatus(3);
                    }
                } else {
                    Toast.makeText(activity, PelviriaUtils.translateText(activity, "Answer question to submit"), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 5) { // Matching question
                // Shows a toast and rejects the answer when some but not all items are matched, or
                // when any entry is -1. Because && binds tighter than ||, a -1 entry rejects even
                // a full list.
                if (((ChoiceAttempt) attemptNow).getSelectedIndexes().size() != 0
                        && ((ChoiceAttempt) attemptNow).getSelectedIndexes().size() < exam.getQuestions().get(getCurrentIndex()).getOptions().size()
                        || ((ChoiceAttempt) attemptNow).getSelectedIndexes().contains(-1)) {
                    Toast.makeText(activity, PelviriaUtils.translateText(activity, "Match all answers with choices to submit"), Toast.LENGTH_LONG).show();
                    return;
                }

                // An empty selection is not graded and gets status 3.
                if (((ChoiceAttempt) attemptNow).getSelectedIndexes().size() > 0) {
                    boolean correct = true;

                    int earnedPoints = 0;
                    // An item is right when its selected index equals its own position, and each
                    // right item adds that option's points. Example: [0, 2, 1] earns only option
                    // 0's points and ends with status 2.
                    for (int i = 0; i < ((ChoiceAttempt) attemptNow).getSelectedIndexes().size(); i++) {
                        if (((ChoiceAttempt) attemptNow).getSelectedIndexes().get(i) == i) {
                            earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(i).getPoints();
                        } else {
                            correct = false;
                        }

                    }
                    // force user to match all options
                    if (((ChoiceAttempt) attemptNow).getSelectedIndexes().size() < exam.getQuestions().get(getCurrentIndex()).getOptions().size()) {
                        correct = false;
                    }

                    if (correct) {
                        ((ChoiceAttempt) attemptNow).setStatus(1);
                    } else {
                        ((ChoiceAttempt) attemptNow).setStatus(2);
                    }
                    ((ChoiceAttempt) attemptNow).setWrongCount(earnedPoints);
                } else {
                    ((ChoiceAttempt) attemptNow).setStatus(3);
                }
            } else if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 4) { // FillTheGap question
                // User hasn't filled all gaps
                if (((StringArrayAnswer) attemptNow).getValues().length < ((FillBlanksQuestion) exam.getQuestions().get(getCurrentIndex())).getBlankCount()) {
                    Toast.makeText(activity, PelviriaUtils.translateText(activity, "Fill all the gaps to continue"), Toast.LENGTH_LONG).show();
                    return;
                }

                // Submission also needs a focused gap field. Its view id is the array index used
                // below, so a field with id 2 writes values[2].
                if (selectedGapId == -1) {
                    Toast.makeText(activity, PelviriaUtils.translateText(activity, "Fill all the gaps to continue"), Toast.LENGTH_LONG).show();
                    return;
                }

                // The trimmed text of that field is copied into the answer just below, so the last
                // edit counts even if it was not saved elsewhere.
                EditText selectedField = (EditText) findViewById(selectedGapId);

                if (((StringArrayAnswer) attemptNow).getValues() == null) {
                    ((StringArrayAnswer) attemptNow).setValues(new String[selectedField.getId() + 1]);
                } else if (((StringArrayAnswer) attemptNow).getValues().length < selectedField.getId() + 1) {
                    int from = ((StringArrayAnswer) attemptNow).getValues().length;
                    int to = selectedField.getId() + 1;

                    for (int i = from; i < to; i++) {
                        ((StringArrayAnswer) attemptNow).getValues()[i] = "";
                    }
                }
                ((StringArrayAnswer) attemptNow).getValues()[selectedField.getId()] = selectedField.getText().toString().trim();

                // Each stored value is compared, trimmed and ignoring case, with every accepted
                // answer for the gap at the same position. A match adds that gap's points; for
                // example, " Paris " matches "paris". A gap with no match clears correct, and
                // empty stays true only if every value is blank.
                boolean empty = true;
                boolean correct = true;
                int earnedPoints = 0;

                for (int i = 0; i < ((StringArrayAnswer) attemptNow).getValues().length; i++) {
                    String value = ((StringArrayAnswer) attemptNow).getValues()[i];

                    if (value == null) value = "";
                    if (value.length() > 0) {
                        empty = false;
                    }

                    boolean found = false;
                    int size = ((FillGapResult) ((FillBlanksQuestion) exam.getQuestions().get(getCurrentIndex())).getOptions().get(i)).getAnswers().size();
                    String[] answers = new String[size];

                    for (int a = 0; a < ((FillGapResult) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i)).getAnswers().size(); a++) {
                        answers[a] = ((FillGapResult) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i)).getAnswers().get(a);
                    }

                    for (int b = 0; b < answers.length; b++) {
                        if (value.trim().equalsIgnoreCase(answers[b].trim())) {
                            found = true;
                            earnedPoints += ((FillGapResult) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i)).getPoints();
                            break;
                        }
                    }

                    if (!found) {
                        correct = false;
                    }
                }

                // Fewer values than gap definitions also counts as wrong.
                if (((StringArrayAnswer) attemptNow).getValues().length < exam.getQuestions().get(getCurrentIndex()).getOptions().size()) {
                    correct = false;
                }

                // An answer that is blank everywhere gets status 3 and no points. Otherwise the
                // status is 1 or 2 and the summed points are stored.
                if (empty) {
                    ((StringArrayAnswer) attemptNow).setStatus(3);
                } else if (correct) {
                    ((StringArrayAnswer) attemptNow).setStatus(1);
                    ((StringArrayAnswer) attemptNow).setWrongCount(earnedPoints);
                } else {
                    ((StringArrayAnswer) attemptNow).setStatus(2);
                    ((StringArrayAnswer) attemptNow).setWrongCount(earnedPoints);
                }
            } else if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 6) { // OpenEnded question
                // Any non-empty text is accepted with status 1 and the question's full points; the
                // text itself is not graded.
                if (((TextAnswer) attemptNow).getTextAnswer() == null || ((TextAnswer) attemptNow).getTextAnswer().length() == 0) {
                    Toast.makeText(activity, PelviriaUtils.translateSafe("Answer question to submit"), Toast.LENGTH_LONG).show();
                    return;
                }

                int earnedPoints = 0;
                int gradePlus = 0;

                try {
                    earnedPoints += exam.getQuestions().get(getCurrentIndex()).getPoints() + gradePlus;
                    attemptNow.setStatus(1);
                } catch (IndexOutOfBoundsException e) {
                    attemptNow.setStatus(3);
                }

                attemptNow.setWrongCount(earnedPoints);
            } else if (exam.getQuestions().get(getCurrentIndex()).getNumber() == 99) {
                // Type 99 gets status 1 whichever option is chosen, and scores the chosen option's
                // points. An index past the options gives status 3 with 0 points.
                if (((ChoiceAttempt) attemptNow).getSelectedIndexes() != null
                        && !(((ChoiceAttempt) attemptNow).getSelectedIndexes().size() == 0)) {
                    int earnedPoints = 0;
                    int gradePlus = 0;

                    try {
                        int selectedIndex = ((ChoiceAttempt) attemptNow).getSelectedIndexes().get(0);
                        earnedPoints += exam.getQuestions().get(getCurrentIndex()).getOptions().get(selectedIndex).getPoints() + gradePlus;
                        ((ChoiceAttempt) attemptNow).setStatus(1);
                    } catch (IndexOutOfBoundsException e) {
                        ((ChoiceAttempt) attemptNow).setStatus(3);
                    }

                    ((ChoiceAttempt) attemptNow).setWrongCount(earnedPoints);
                } else {
                    Toast.makeText(activity, PelviriaUtils.translateSafe("Answer question to submit"), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // The index drives the page strip. In a finished exam it mirrors the status; otherwise
            // a graded answer (status 1 or 2) gets index 5, and anything else keeps its status.
            if (exam.isFinished()) {
                attemptNow.setIndex(attemptNow.getStatus());
            } else if (attemptNow.getStatus() == 1 || attemptNow.getStatus() == 2) {
                attemptNow.setIndex(5);
            } else {
                attemptNow.setIndex(attemptNow.getStatus());
            }

            // In a non-active exam, an ungraded answer (status 3) counts as wrong: status 2 with
            // index 2, or index 5 when the exam is not finished.
            if (!exam.isActive() && attemptNow.getStatus() == 3) {
                attemptNow.setStatus(2);
                attemptNow.setIndex(2);

                if (!exam.isFinished()) {
                    attemptNow.setIndex(5);
                }
            }

            // The working copy replaces the stored answer before sendAttempt, which reads the
            // answer from the question.
            exam.getQuestions().get(getCurrentIndex()).setAnswer(attemptNow);
            //send attempt
            sendAttempt();

            // In a finished exam whose question has feedback text, the same question is shown
            // again with feedback instead of moving on.
            if (exam.isFinished() && hasAnswer(exam.getQuestions().get(getCurrentIndex()))) {
                showQuestion(true, false, -1);
            } else {
                // Submitting the last position ends the attempt: the final score is computed
                // first, then the submitted screen is shown.
                if (getCurrentIndex() == exam.getQuestions().size() - 1) {
                    saveFinalScore();
                    showSubmittedScreen();
                } else {
                    refreshQuestionStates(true);

                    // In goBackMode, jump directly to the next unanswered question (if any)
                    if (goBackMode) {
                        // Searches only forward from the current question, for one with no answer
                        // or with status 3 or 4.
                        int nextUnansweredIndex = -1;

                        for (int i = getCurrentIndex() + 1; i < exam.getQuestions().size(); i++) {
                            AnswerBase ans = exam.getQuestions().get(i).getAnswer();
                            if (ans == null || ans.getStatus() == 3 || ans.getStatus() == 4) {
                                nextUnansweredIndex = i;
                                break;
                            }
                        }

                        // When nothing is left ahead, the score is computed here. Points come from
                        // answers not in status 3 or 4. The total is the sum of question points,
                        // and it is written as the summary's duration, which saveFinalScore later
                        // divides by.
                        if (nextUnansweredIndex == -1) {
                            int earnedPoints = 0;
                            for (int i = 0; i < exam.getQuestions().size(); i++) {
                                if (exam.getQuestions().get(i).getAnswer() != null && !(exam.getQuestions().get(i).getAnswer().getStatus() == 3 || exam.getQuestions().get(i).getAnswer().getStatus() == 4)) {
                                    earnedPoints += exam.getQuestions().get(i).getAnswer().getWrongCount();
                                }
                            }

                            int wholePoints = 0;

                            for (ExamQuestion question : exam.getQuestions()) {
                                wholePoints += question.getPoints();
                            }

                            // Percentage compared with the pass mark from getCount. Example: 8 of
                            // 10 points gives 80.0, so a mark of 70 completes the exam. The
                            // division is done in double, so a zero total gives Infinity or NaN
                            // rather than an exception.
                            float result = (float) ((earnedPoints * 100.0) / wholePoints);

                            boolean completed = result >= exam.getCount() ? true : false;
                            ExamQuestionData summary = exam.getSummary();

                            // The summary gets the earned points, the total, the pass flag, a GMT
                            // completion time and the current question's id.
                            summary.setIndex(earnedPoints);
                            summary.setDuration(wholePoints);
                            summary.setCompleted(completed);
                            summary.setDeadline(new GregorianCalendar(TimeZone.getTimeZone("GMT")));
                            summary.setTotalPoints(exam.getQuestions().get(getCurrentIndex()).getId());

                            exam.setSummary(summary);

                            showSubmittedScreen();
                            return;
                        }

                        // Jump directly to that question
                        showQuestion(false, false, nextUnansweredIndex);

                    } else {
                        // Normal mode steps to the next position; the check above already ruled
                        // out the last one.
                        int nextIndex = getCurrentIndex() + 1;
                        showQuestion(false, false, nextIndex);
                    }
                }
            }
        }
    };

    /**
     * Shows the question at questionIndex, or at the stored position when the index is -1. With
     * checkUnsubmitted set and the submit button enabled, it only remembers the target and asks;
     * after OK, onAlertButtonClicked calls back with checkUnsubmitted false.
     */
    protected void showQuestion(boolean showFeedback, boolean checkUnsubmitted, int questionIndex) {
        if (checkUnsubmitted && submitButton.getVisibility() == View.VISIBLE && submitButton.isEnabled()) {
            pendingQuestionIndex = questionIndex;

            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setId("question_unsubmitted");
            builder.setMessage(PelviriaUtils.translateSafe("You\u2019ll leave this question unanswered. Continue?"));
            builder.setOkText(PelviriaUtils.translateSafe("OK"));
            builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
            builder.build().show(getSupportFragmentManager(), "question_unsubmitted");

            return;
        }

        // Clears any target left over from an earlier warning, whichever way the call arrived.
        pendingQuestionIndex = -1;

        if (questionIndex != -1) { // when moving we have an index
            setAttemptPosition(questionIndex);
        }

        if (exam.isActive()) {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }

        finishButton.setVisibility(View.VISIBLE);
        submitButton.setEnabled(true);

        // Updated before the empty check, so the furthest position reached is tracked even for an
        // exam with no questions.
        if (getCurrentIndex() > maxReachedIndex) {
            maxReachedIndex = getCurrentIndex();
        }
        // An exam without questions stops here, before any question is read.
        if (exam.getQuestions().isEmpty()) {
            return;
        }

         // Showing a question leaves the submitted state, so a saved bundle will not bring back
         // the submitted screen.
         submitted = false;

        // --- Always refresh states relative to current question ---
        refreshQuestionStates(true);

        ExamQuestion question = exam.getQuestions().get(getCurrentIndex());
        Fragment fragment = null;

        // Picks the fragment by type number and loads attemptNow from copy() of the stored answer.
        // With no stored answer, the caught NullPointerException leaves attemptNow null. Type 99
        // reuses the multiple-selection fragment.
        switch (question.getNumber()) {
            case 1: {
                fragment = new MultipleSelectionFragment();
                try {
                    attemptNow = ((ChoiceAttempt) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
            case 2: {
                fragment = new MultipleChoiceFragment();
                try {
                    attemptNow = ((ChoiceAttempt) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
            case 3: {
                fragment = new TrueFalseQuestionFragment();
                try {
                    attemptNow = ((ChoiceAttempt) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
            case 4: {
                fragment = new FillInTheGapsFragment();
                try {
                    attemptNow = ((StringArrayAnswer) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
            case 5: {
                fragment = new MatchingFragment();
                try {
                    attemptNow = ((ChoiceAttempt) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
            case 6: {
                fragment = new OpenEndedFragment();
                try {
                    attemptNow = ((TextAnswer) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
            case 99: {
                fragment = new MultipleSelectionFragment();
                try {
                    attemptNow = ((ChoiceAttempt) question.getAnswer()).copy();
                } catch (NullPointerException e) {
                    attemptNow = null;
                }
                break;
            }
        }


        // The question fragment replaces whatever occupies the shared content frame, which is also
        // where the submitted and results screens go.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(ViewIds.exam_content_frame, fragment);
        transaction.commit();

        // Restarts the per-question clock that getElapsedMillis measures from.
        questionStartMillis = System.currentTimeMillis();

        // Feedback is built from the answer stored on the question, not from attemptNow.
        if (showFeedback) {
            AnswerBase currentAnswer = exam.getQuestions().get(getCurrentIndex()).getAnswer();
            showFeedback(currentAnswer);
        } else {
            feedbackContainer.setVisibility(View.GONE);
            feedbackScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the feedback list for the current question's stored answer. Each item is an
     * option's feedback text shown with a correct or wrong icon. A null answer leaves the list
     * empty and hidden.
     */
    private void showFeedback(AnswerBase answer) {
        feedbackScroll.setVisibility(View.GONE);
        feedbackContainer.removeAllViews();

        if (answer == null) {
            return;
        }

        int type = exam.getQuestions().get(getCurrentIndex()).getNumber();

        switch (type) {
            // Only the first selected option gets feedback.
            case 1: { // Multiple selection
                ChoiceAttempt a = (ChoiceAttempt) answer;
                int selected = a.getSelectedIndexes().get(0);
                ChoiceOption option = (ChoiceOption) exam.getQuestions()
                        .get(getCurrentIndex()).getOptions().get(selected);
                boolean correct = option.isCorrect();

                addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(selected).getFeedback(), correct, "");
                break;
            }

            // Adds one item for each selected option, labelled by letter; for example, the
            // selections {0, 2} produce items prefixed "A. " and "C. ".
            case 2: { // Multiple choice
                ChoiceAttempt a = (ChoiceAttempt) answer;
                if (a.getSelectedIndexes().size() > 0) {
                    for (int i = 0; i < exam.getQuestions().get(getCurrentIndex()).getOptions().size(); i++) {
                        if (a.getSelectedIndexes().contains(i)) {
                            ChoiceOption option = (ChoiceOption) exam.getQuestions()
                                    .get(getCurrentIndex()).getOptions().get(i);
                            boolean correct = option.isCorrect();
                            addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(i).getFeedback(),
                                    correct, indexToLetter(i) + ". ");
                        }
                    }
                }
                break;
            }

            // Uses the same rule as grading: a selection of 1 reads option 1, anything else reads
            // option 0.
            case 3: { // True/False
                ChoiceAttempt a = (ChoiceAttempt) answer;
                if (a.getSelectedIndexes().get(0).equals(1)) {
                    addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(1).getFeedback(),
                            ((ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(1)).isCorrect(), "");

                } else {
                    addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(0).getFeedback(),
                            ((ChoiceOption) exam.getQuestions().get(getCurrentIndex()).getOptions().get(0)).isCorrect(), "");
                }

                break;
            }

            // Each gap is checked again with the same trimmed, case-insensitive comparison used in
            // grading, and numbered from 1.
            case 4: { // Fill in the gaps
                StringArrayAnswer fa = (StringArrayAnswer) answer;
                for (int i = 0; i < fa.getValues().length; i++) {
                    String user = fa.getValues()[i];
                    if (user == null) user = "";

                    boolean ok = false;
                    int size = ((FillGapResult) ((FillBlanksQuestion) exam.getQuestions().get(getCurrentIndex())).getOptions().get(i)).getAnswers().size();
                    String[] answers = new String[size];
                    for (int a = 0; a < ((FillGapResult) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i)).getAnswers().size(); a++) {
                        answers[a] = ((FillGapResult) exam.getQuestions().get(getCurrentIndex()).getOptions().get(i)).getAnswers().get(a);
                    }

                    for (String ans : answers) {
                        if (user.trim().equalsIgnoreCase(ans.trim())) {
                            ok = true;
                            break;
                        }
                    }

                    addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(i).getFeedback(), ok, String.valueOf(i + 1) + ". ");
                }
                break;
            }

            // Each item is right when its selection equals its own position, and it is labelled by
            // letter.
            case 5: { // Matching
                ChoiceAttempt a = (ChoiceAttempt) answer;
                if (a.getSelectedIndexes().size() > 0) {
                    for (int i = 0; i < a.getSelectedIndexes().size(); i++) {
                        if (a.getSelectedIndexes().get(i) == i) {
                            addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(i).getFeedback(), true, indexToLetter(i) + ". ");
                        } else {
                            addFeedbackItem(exam.getQuestions().get(getCurrentIndex()).getOptions().get(i).getFeedback(), false, indexToLetter(i) + ". ");
                        }
                    }
                }
                break;
            }
        }

        // The list appears only when at least one item was added and the exam is finished. Then
        // the next button shows and submit is hidden, so the user moves on instead of
        // resubmitting. In other cases the scroll view stays hidden from the first line of this
        // method.
        if (feedbackContainer.getChildAt(0) == null) {
            feedbackContainer.setVisibility(View.GONE);
            feedbackScroll.setVisibility(View.GONE);
        } else if (exam.isFinished()) {
            nextButton.setVisibility(View.VISIBLE);
            feedbackContainer.setVisibility(View.VISIBLE);
            feedbackScroll.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Adds one feedback row. Empty text adds nothing, so options without feedback leave no row.
     */
    private void addFeedbackItem(String text, boolean correct, String prefix) {
        if ("".equalsIgnoreCase(text)) return;

        View container = LayoutInflater.from(this).inflate(R.layout.exam_feedback_item, null);
        ImageView icon = (ImageView) container.findViewById(ViewIds.feedback_icon);
        // Choose icon based on correctness
        icon.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        correct ? R.drawable.icon_succeed : R.drawable.required_icon
                ));
        TextView textView = (TextView) container.findViewById(ViewIds.tv_feedback);
        textView.setText(prefix + text);

        feedbackContainer.addView(container);
    }

    /**
     * On the last question it acts only for a finished exam, saving the score and showing the
     * submitted screen. Otherwise it refreshes the strip and moves one position forward, passing
     * its flag as showQuestion's checkUnsubmitted argument.
     */
    private void goToNextQuestion(boolean showFeedback) {
        if (getCurrentIndex() == exam.getQuestions().size() - 1) {
            if (exam.isFinished()) {
                saveFinalScore();
                showSubmittedScreen();
            }
            return;
        }

        refreshQuestionStates(true);
        if (getCurrentIndex() < exam.getQuestions().size() - 1) {
            showQuestion(false, showFeedback, getCurrentIndex() + 1);
        }
    }

    /**
     * Does nothing on the first question; otherwise it moves one position back, with the same
     * confirmation rule as forward moves.
     */
    private void goToPreviousQuestion(boolean showFeedback) {
        if (getCurrentIndex() == 0) {
            return; // already first
        }
        refreshQuestionStates(true);
        showQuestion(false, showFeedback, getCurrentIndex() - 1);
    }

    /**
     * Maps index % 26 to a letter and appends it once for each full 26, at least once. Examples: 0
     * gives "A", 2 gives "C", 27 gives "B", 52 gives "AA", 78 gives "AAA".
     */
    public static String indexToLetter(int index) {
        StringBuilder word = new StringBuilder();

        int repeat = index / 26;
        int remainder = index % 26;

        int i = 0;
        do {
            switch (remainder) {
                case 0:
                    word.append("A");
                    break;
                case 1:
                    word.append("B");
                    break;
                case 2:
                    word.append("C");
                    break;
                case 3:
                    word.append("D");
                    break;
                case 4:
                    word.append("E");
                    break;
                case 5:
                    word.append("F");
                    break;
                case 6:
                    word.append("G");
                    break;
                case 7:
                    word.append("H");
                    break;
                case 8:
                    word.append("I");
                    break;
                case 9:
                    word.append("J");
                    break;
                case 10:
                    word.append("K");
                    break;
                case 11:
                    word.append("L");
                    break;
                case 12:
                    word.append("M");
                    break;
                case 13:
                    word.append("N");
                    break;
                case 14:
                    word.append("O");
                    break;
                case 15:
                    word.append("P");
                    break;
                case 16:
                    word.append("Q");
                    break;
                case 17:
                    word.append("R");
                    break;
                case 18:
                    word.append("S");
                    break;
                case 19:
                    word.append("T");
                    break;
                case 20:
                    word.append("U");
                    break;
                case 21:
                    word.append("V");
                    break;
                case 22:
                    word.append("W");
                    break;
                case 23:
                    word.append("X");
                    break;
                case 24:
                    word.append("Y");
                    break;
                case 25:
                    word.append("Z");
                    break;
            }

            i++;
        } while (i < repeat);

        return word.toString();
    }

    /**
     * Called on each chronometer tick with the formatted time left.
     */
    protected void showRemainingTime(String formatted) {
        remainingText.setText(formatted);
        remainingText.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts "h:m:s" or "m:s"; any other shape gives 0. Example: "01:02:03" is 3723 s, or
     * 3,723,000 ms, and "05:00" is 300,000 ms. A part that is not a number throws
     * NumberFormatException.
     */
    private long parseTimeToMillis(String time) {
        String[] parts = time.split(":");

        long seconds = 0;
        if (parts.length == 3) { // h;m;s
            seconds += Integer.parseInt(parts[0]) * 60 * 60; // h
            seconds += Integer.parseInt(parts[1]) * 60; // m
            seconds += Integer.parseInt(parts[2]); // s
        } else if (parts.length == 2) { // m;s
            seconds += Integer.parseInt(parts[0]) * 60; // m
            seconds += Integer.parseInt(parts[1]); // s
        }

        return seconds * 1000;
    }

    /**
     * Dispatches on the dialog id. OK on time-up saves the score and switches to results. OK on an
     * unsubmitted warning continues to the remembered page or to the submitted screen, and Cancel
     * forgets the page. OK on the leave dialog runs the default back handling.
     */
    @Override
    public void onAlertButtonClicked(String id, boolean pressedOk, Serializable data) {
        if ("finished".equals(id) && pressedOk) {
            resultsMode = true;
            saveFinalScore();
            showResults();
        }

        if ("question_unsubmitted".equals(id) && pressedOk) {
            showQuestion(false, false, pendingQuestionIndex);
        }

        if ("question_unsubmitted".equals(id) && !pressedOk) {
            pendingQuestionIndex = -1;
        }

        if ("question_unsubmitted_finish".equals(id) && pressedOk) {
            showSubmittedScreen();
        }

        if ("PelviriaAlertDialogFragment".equals(id) && pressedOk) {
            super.onBackPressed();
        }
    }

    /**
     * Time left as measured from the chronometer's start; each tick subtracts the chronometer's
     * elapsed time from it.
     */
    private long remainingMillis;

    /**
     * Stops the countdown and shows a non-cancelable, OK-only dialog. Its id "finished" makes
     * onAlertButtonClicked call saveFinalScore and showResults.
     */
    protected void onTimeUp() {
        timer.stop();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("finished");
        builder.setMessage(PelviriaUtils.translateText(this, "You reached the exam time limit. You will now see your results"));
        builder.setOkText(PelviriaUtils.translateText(this, "OK"));
        DialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager().beginTransaction(), "finished");
        dialog.setCancelable(false);
    }

    // whether any option of the question has non-empty feedback text
    private boolean hasAnswer(ExamQuestion q) {
        // The result does not depend on the question's stored answer; page taps check getAnswer
        // separately.
        if (!q.getOptions().isEmpty()) {
            for (ExamOption o : q.getOptions()) {
                if (!"".equalsIgnoreCase(o.getFeedback())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Sums the points (the setWrongCount values) of answers not in status 3 or 4 and turns them
     * into a percentage of the summary's duration value. Completion is judged against the
     * summary's state value. Example: 15 points against 20 gives 75.0. A zero duration gives
     * Infinity or NaN rather than an exception.
     */
    protected void saveFinalScore() {
        //get final score
        int earnedPoints = 0;
        for (int i = 0; i < exam.getQuestions().size(); i++) {
            if (exam.getQuestions().get(i).getAnswer() != null && !(exam.getQuestions().get(i).getAnswer().getStatus() == 3 || exam.getQuestions().get(i).getAnswer().getStatus() == 4)) {
                earnedPoints += exam.getQuestions().get(i).getAnswer().getWrongCount();
            }

        }
        float result = (float) ((earnedPoints * 100.0) / exam.getSummary().getDuration());
        boolean completed = result >= exam.getSummary().getState() ? true : false;
        ExamQuestionData summary = exam.getSummary();

        summary.setIndex(earnedPoints);
        summary.setCompleted(completed);
        summary.setDeadline(new GregorianCalendar(TimeZone.getTimeZone("GMT")));
        // Records the id of the question the attempt ended on.
        summary.setTotalPoints(exam.getQuestions().get(getCurrentIndex()).getId());
        exam.setSummary(summary);
    }

    public Exam getExam() {
        return exam;
    }

    /**
     * Hides navigation, the timer and the page strip, and swaps in the results fragment. It also
     * stops the timer, stamps the completion time in GMT, and logs an exam_completed analytics
     * event with the exam name and its getAttempts value.
     */
    void showResults() { //final score
        if (infoFrame != null) {
            infoFrame.setVisibility(View.GONE);
        }

        footerLayout.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        noTimerText.setVisibility(View.GONE);
        timerFrame.setVisibility(View.GONE);
        questionList.setVisibility(View.GONE);

        ExamResultsFragment examResultsFragment = new ExamResultsFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(ViewIds.exam_content_frame, examResultsFragment);
        transaction.commit();
        submitButton.setVisibility(View.INVISIBLE);
        remainingText.setVisibility(View.INVISIBLE);
        timer.stop();
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

        exam.getSummary().setDeadline(now);

        Bundle params = new Bundle();
        params.putString("asset_name", exam.getName());
        params.putLong("asset_id", exam.getAttempts());
        Analytics.logEvent("exam_completed", params);
    }

    /**
     * Marks the attempt as submitted, which is saved across recreation. It redraws the strip with
     * no page marked current and replaces the question with the submit fragment; the timer is not
     * stopped here.
     */
    void showSubmittedScreen() {
        finishButton.setVisibility(View.GONE);

        submitted = true;
        refreshQuestionStates(false);

        ExamSubmitFragment examResultsFragment = new ExamSubmitFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(ViewIds.exam_content_frame, examResultsFragment);
        transaction.commit();
        submitButton.setVisibility(View.INVISIBLE);
        feedbackContainer.setVisibility(View.GONE);
        feedbackScroll.setVisibility(View.GONE);

    }

    /**
     * Outside results mode, leaving needs confirmation. The dialog's OK comes back with the id
     * PelviriaAlertDialogFragment and calls super.onBackPressed from there.
     */
    @Override
    public void onBackPressed() { // mobile back button
        if (!resultsMode) { // don't show alert if user has finished exam
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setId("PelviriaAlertDialogFragment");
            builder.setMessage(PelviriaUtils.translateText(this, "Attempt will remain unfinished. Leave exam?"));
            builder.setOkText(PelviriaUtils.translateText(this, "OK"));
            builder.setCancelText(PelviriaUtils.translateText(this, "Cancel"));
            builder.build().show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar's up button follows the same rule, but in results mode it finishes the activity
     * directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                if (!resultsMode) { // don't show alert if user has finished exam
                    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                    builder.setId("PelviriaAlertDialogFragment");
                    builder.setMessage(PelviriaUtils.translateText(this, "Attempt will remain unfinished. Leave exam?"));
                    builder.setOkText(PelviriaUtils.translateText(this, "OK"));
                    builder.setCancelText(PelviriaUtils.translateText(this, "Cancel"));
                    builder.build().show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
                } else {
                    finish();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a foreground stretch that onPause turns into attemptTime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        attemptStart = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveExam(exam);
    }

    public void setGoBackMode(boolean b) {
        goBackMode = b;
    }

    public AnswerBase getAttemptNow() {
        return attemptNow;
    }

    /**
     * Only INVISIBLE counts as hidden here, which matches the way this class hides the submit
     * button.
     */
    public boolean isSubmitVisible() {
        return submitButton.getVisibility() != View.INVISIBLE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Outside results mode, reports the seconds since onStart to the server, keyed by the
     * summary's status value. Example: 95,400 ms is sent as timeAdded=95.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Zeroing attemptStart means a second pause without a new onStart sends nothing.
        if (!resultsMode && attemptStart > 0) {
            attemptTime = (System.currentTimeMillis() - attemptStart);
            attemptStart = 0;

            String url = PelviriaUtils.mobileBaseUrl + "exams/actions/json/actions.php?action=addTime&attempt=" + exam.getSummary().getStatus() + "&timeAdded=" + attemptTime / 1000;
            new PrepareFileTask(activity).execute(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceCleaner.cleanup();
    }

    /**
     * Saves every value that onCreate reads back. The current position travels inside the exam's
     * summary.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("exam", exam);
        outState.putBoolean("gobackmode", goBackMode);
        outState.putSerializable("attemptNow", attemptNow);
        outState.putBoolean("results", resultsMode);
        outState.putBoolean("submit", submitted);
        outState.putString("academy", academy);
        outState.putLong("attemptStart", attemptStart);
        outState.putLong("attemptTime", attemptTime);
    }

    /**
     * Posts one answer payload in the background. The URL and payload are kept in fields so that
     * onPostExecute can queue them when the post fails.
     */
    protected class SendAttemptTask extends AsyncTask<String, Void, String> {

        private String requestUrl;
        private String lastPayload;

        @Override
        protected String doInBackground(String... params) {

            // The exam_id parameter carries the exam's getAttempts value.
            requestUrl = PelviriaUtils.mobileBaseUrl + "mobile/exams2.php?action=send_attempt&exam_id=" + exam.getAttempts();
            try {
                lastPayload = params[0];
                // Any exception becomes a null result, which onPostExecute treats as a failure.
                return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), requestUrl, 0, null, lastPayload, true);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed post is queued for later only when the device is offline. The offline
            // notice appears only when shouldShowOfflineDialog allows it, and is then marked as
            // shown. A failure while online leads to no further action here.
            if (result == null) {
                if (!PelviriaUtils.isNetworkAvailable(activity)) {
                    OfflineRequestQueue.saveRequest(requestUrl, lastPayload);
                    if (PelviriaUtils.shouldShowOfflineDialog(activity)) {
                        OfflineNoticeDialog dialog = new OfflineNoticeDialog(activity);
                        dialog.setContent(
                                0,
                                PelviriaUtils.translateText(activity, "Offline mode"),
                                PelviriaUtils.translateText(activity, "Continue working and we'll sync your progress later")
                        );
                        dialog.show();
                        PelviriaUtils.setOfflineDialogShown(activity);
                    }
                }
            }
        }
    }

    /**
     * Serializes the current question's stored answer: its id, type, the strip index as status,
     * the graded status as realstatus, seconds spent, points, and a youranswer field that depends
     * on the type. It must run after the answer has been stored on the question, as submit does.
     */
    protected void sendAttempt() {
        JSONObject object = new JSONObject();

        ExamQuestion question = exam.getQuestions().get(getCurrentIndex());
        AnswerBase answer = question.getAnswer();

        // A JSON error is logged, and the partly filled object is still sent.
        try {
            object.put("id", question.getId());
            object.put("type", question.getNumber());
            object.put("status", question.getAnswer().getIndex());
            object.put("realstatus", question.getAnswer().getStatus());
            object.put("spendTime", question.getAnswer().getCorrectCount());
            object.put("points", question.getAnswer().getWrongCount());

        } catch (JSONException e) {
            PelviriaUtils.logException(e);

        }

        // Single-choice types send the first selected index, or an empty string when nothing is
        // selected. Multi-valued types send arrays; for example, a matching answer [0, 2, 1] goes
        // out as that array, and fill-gap answers send their values.
        switch (question.getNumber()) {
            case 1: // MultipleSelection
                ChoiceAttempt multipleSelectionAnswer = (ChoiceAttempt) question.getAnswer();
                try {
                    if (multipleSelectionAnswer.getSelectedIndexes() != null && multipleSelectionAnswer.getSelectedIndexes().size() > 0) {
                        object.put("youranswer", multipleSelectionAnswer.getSelectedIndexes().get(0));
                    } else {
                        object.put("youranswer", "");
                    }
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }

                break;
            case 2: // Multiple choice
                ChoiceAttempt multipleChoiceAnswer = (ChoiceAttempt) question.getAnswer();
                try {
                    JSONArray arr = new JSONArray();

                    for (Integer k : multipleChoiceAnswer.getSelectedIndexes()) {
                        arr.put(k.intValue());
                    }

                    object.put("youranswer", arr);

                } catch (JSONException e) {
                    PelviriaUtils.logException(e);

                }
                break;
            case 3: // TrueFalse question
                ChoiceAttempt trueFalseAnswer = (ChoiceAttempt) question.getAnswer();
                try {
                    if (trueFalseAnswer.getSelectedIndexes() != null && trueFalseAnswer.getSelectedIndexes().size() > 0) {
                        object.put("youranswer", trueFalseAnswer.getSelectedIndexes().get(0));
                    } else {
                        object.put("youranswer", "");
                    }

                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }

                break;
            case 4: // FillTheGap question
                StringArrayAnswer fillGapAnswer = (StringArrayAnswer) question.getAnswer();
                try {
                    object.put("youranswer", new JSONArray(Arrays.asList(fillGapAnswer.getValues())));
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }
                break;
            case 5: // Matching question

                ChoiceAttempt matchingAnswer = (ChoiceAttempt) question.getAnswer();

                try {
                    JSONArray arr = new JSONArray();

                    for (Integer i : matchingAnswer.getSelectedIndexes()) {
                        arr.put(i.intValue());
                    }

                    object.put("youranswer", arr);

                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }
                break;
            case 6: // User wrote something
                TextAnswer textAnswer = (TextAnswer) question.getAnswer();
                try {
                    object.put("youranswer", textAnswer.getTextAnswer());
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }

                break;
            case 99:
                ChoiceAttempt pointsAnswer = (ChoiceAttempt) question.getAnswer();
                try {
                    if (pointsAnswer.getSelectedIndexes() != null && pointsAnswer.getSelectedIndexes().size() > 0) {
                        object.put("youranswer", pointsAnswer.getSelectedIndexes().get(0));
                    } else {
                        object.put("youranswer", "");
                    }

                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }

                break;
        }

        // The JSON string becomes params[0] in doInBackground.
        new SendAttemptTask().execute(object.toString());
    }

    public void setAttemptNow(AnswerBase attempt) {
        this.attemptNow = attempt;
    }

    /**
     * Rebuilds the strip states in place and then redraws the adapter. With resetCurrent false, no
     * page is marked 0, as on the submitted screen.
     */
    private void refreshQuestionStates(boolean resetCurrent) {
        questionStates.clear();
        for (int i = 0; i < exam.getQuestions().size(); i++) {

            if (resetCurrent && getCurrentIndex() == i) {
                questionStates.add(i, 0);
                continue;
            }

            // Uses the same mapping as onCreate: 3 for no answer, otherwise the answer's index,
            // with 4 shown as 6 when the exam is not active.
            if (exam.getQuestions().get(i).getAnswer() == null) {
                questionStates.add(3);
            } else {
                int st = exam.getQuestions().get(i).getAnswer().getIndex();

                if (st == 4 && !exam.isActive()) {
                    questionStates.add(6);
                } else {
                    questionStates.add(st);
                }
            }
        }

        // Keeps the current page in view after each rebuild.
        questionList.scrollToPosition(getCurrentIndex());
        ((PageNumberAdapter) questionList.getAdapter()).notifyDataSetChanged();
    }

    public long getQuestionStartMillis() {
        return questionStartMillis;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * Overlays a photo viewer on the coordinator view. The URL is passed only when setHelpUrl
     * supplied one.
     */
    public View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PhotoViewerFragment fragment = new PhotoViewerFragment();
            Bundle bundle = new Bundle();

            if (helpUrl != null) {
                bundle.putString("url", helpUrl);
            }

            fragment.setArguments(bundle);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(ViewIds.coordinator, fragment);
            transaction.commit();
        }
    };
}
