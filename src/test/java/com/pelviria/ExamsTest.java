package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboard;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboardMembersListing;
import core.pelviria.emails.Activity_EmailCourseCard;
import core.pelviria.exams.Activity_CreateEditAttempt;
import core.pelviria.exams.Activity_Exam;
import core.pelviria.exams.Activity_ExamAttempts;
import core.pelviria.exams.Activity_QuestionResultDetails;
import core.pelviria.exams.Activity_QuestionResults;
import core.pelviria.exams.Activity_ExamView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Exams against the stand-in server: an exam's info and taking it, as a user reaches them from a
 * course card's exam step, and a member's exam attempts as an admin reaches them from the exams
 * dashboard's member list (an attempt's question results, and editing, restoring, adding and
 * deleting attempts).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest extends AppTest {

    /**
     * Signs in and opens Ben's attempts at the exam as the exams dashboard's member list does
     * (ExamMembersFragment.onMemberSelected), once they show.
     */
    private static Activity_ExamAttempts bensAttempts() throws Exception {
        StartPathTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ExamAttempts.class);
        intent.putExtra("examId", 82);
        intent.putExtra("myDashboard", false);
        intent.putExtra("userId", 1002L);
        intent.putExtra("pointsAll", "10");
        Activity_ExamAttempts attempts = Robolectric.buildActivity(Activity_ExamAttempts.class, intent).setup().get();
        EventsTest.waitForRow(list(attempts), "Dec 3, 2026");
        return attempts;
    }

    /** The attempts list, the screen's one RecyclerView. */
    static RecyclerView list(Activity_ExamAttempts attempts) {
        return findList(attempts.findViewById(android.R.id.content));
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void attemptDetailsListTheQuestionResultsAndOneQuestion() throws Exception {
        Activity_ExamAttempts attempts = bensAttempts();
        EventsTest.row(list(attempts), 0).findViewById(ViewIds.exam_attempt_container).performClick();
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            intent = shadowOf(attempts).getNextStartedActivity();
        }
        assertEquals(Activity_QuestionResults.class.getName(), intent.getComponent().getClassName());

        Activity_QuestionResults results = Robolectric.buildActivity(Activity_QuestionResults.class, intent).setup().get();
        RecyclerView questions = results.findViewById(ViewIds.recycler);
        List<String> shown = StartPathTest.menuTexts(questions);
        assertEquals(2, questions.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.contains("Which muscles form the pelvic floor?"));

        EventsTest.row(questions, 1).findViewById(ViewIds.root).performClick();
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(Activity_QuestionResultDetails.class.getName(), details.getComponent().getClassName());
        Activity question = Robolectric.buildActivity(Activity_QuestionResultDetails.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shown = StartPathTest.texts(question.getWindow().getDecorView(), new java.util.ArrayList<String>());
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("Describe a pelvic floor contraction.") && text.endsWith("Squeeze and lift.")));
    }

    /** Saves the attempt form the intent opens with these points and hands its result back. */
    static void saveForm(Activity_ExamAttempts attempts, Intent form, String points) throws Exception {
        assertEquals(Activity_CreateEditAttempt.class.getName(), form.getComponent().getClassName());
        Activity_CreateEditAttempt edit = Robolectric.buildActivity(Activity_CreateEditAttempt.class, form).setup().get();
        LinearLayout fields = (LinearLayout) ((android.view.ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(1)).setText(points);
        fields.getChildAt(3).performClick();
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(edit.isFinishing());
        shadowOf(attempts).receiveResult(form, shadowOf(edit).getResultCode(), null);
    }

    @Test
    public void adminEditsRestoresAddsAndDeletesAttempts() throws Exception {
        Activity_ExamAttempts attempts = bensAttempts();
        RecyclerView list = list(attempts);

        // Edit: 6 of 10 points fails the exam.
        EventsTest.row(list, 0).findViewById(ViewIds.edit_button).performClick();
        saveForm(attempts, shadowOf(attempts).getNextStartedActivity(), "6");
        List<String> shown = EventsTest.waitForRow(list, "6/10");
        assertTrue(shown.toString(), shown.contains("Edited by Admin"));
        assertTrue(shown.toString(), shown.contains("Failed"));

        // Restore brings the attempt's own points back.
        EventsTest.row(list, 0).findViewById(ViewIds.restore_button).performClick();
        shown = EventsTest.waitForRow(list, "8/10");
        assertTrue(shown.toString(), !shown.contains("Edited by Admin"));

        // A new attempt of the admin's, then deleted.
        EventsTest.clickText(attempts.findViewById(android.R.id.content), "New attempt");
        saveForm(attempts, shadowOf(attempts).getNextStartedActivity(), "9");
        shown = EventsTest.waitForRow(list, "9/10");
        assertTrue(shown.toString(), shown.contains("Created by Admin"));
        assertEquals(2, list.getAdapter().getItemCount());
        EventsTest.row(list, 1).findViewById(ViewIds.delete_button).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
    /** Signs in, opens the link of the course "Pelvic Floor Basics" and taps its card's exam step. */
    private static Activity_CourseCard courseWithExam() throws Exception {
        return courseWithExam("ana.berg@example.org", 1);
    }

    /** Signs this user in and opens the course's link naming this academy (the one the user's sign-in picks). */
    private static Activity_CourseCard courseWithExam(String email, int academy) throws Exception {
        StartPathTest.signIn(email);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), Activity_EmailCourseCard.class)
                .setData(Uri.parse("https://www.pelviria.com/course?cid=501&acadId=" + academy));
        Intent course = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_EmailCourseCard.class, link).setup().get());
        return Robolectric.buildActivity(Activity_CourseCard.class, course).setup().get();
    }

    /** Taps the card's exam step and returns its info screen once the info shows. */
    private static Activity_Exam examInfo(Activity_CourseCard card) throws Exception {
        return examInfoScreen(card).get();
    }

    private static ActivityController<Activity_Exam> examInfoScreen(Activity_CourseCard card) throws Exception {
        ListView steps = card.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && (steps.getAdapter() == null || steps.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        steps.performItemClick(steps.getAdapter().getView(0, null, steps), 0, 0);
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_Exam.class.getName(), intent.getComponent().getClassName());
        ActivityController<Activity_Exam> info = Robolectric.buildActivity(Activity_Exam.class, intent).setup();
        EventsTest.waitForText(info.get().findViewById(ViewIds.content_frame), "Instructions");
        return info;
    }

    /** Taps one of the info's buttons and opens the exam view it starts. */
    private static Activity_ExamView start(Activity_Exam info, int button) throws Exception {
        info.findViewById(button).performClick();
        Intent intent = StartPathTest.waitForNextActivity(info);
        assertEquals(Activity_ExamView.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_ExamView.class, intent).setup().get();
    }

    private static List<String> question(Activity_ExamView exam) {
        shadowOf(Looper.getMainLooper()).idle();
        return StartPathTest.texts(exam.findViewById(ViewIds.exam_content_frame), new java.util.ArrayList<String>());
    }

    /** Taps the answers of a choice question's list with these option indexes, then submits. */
    private static void choose(Activity_ExamView exam, int... options) {
        ListView list = exam.findViewById(android.R.id.list);
        for (int option : options)
            list.getAdapter().getView(option + 1, null, list).findViewById(ViewIds.main_selector).performClick();
        submit(exam);
    }

    private static void submit(Activity_ExamView exam) {
        exam.findViewById(ViewIds.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void examInfoShowsSettingsAndAttemptsAndStartsResumesAndRestarts() throws Exception {
        Activity_CourseCard card = courseWithExam();
        Activity_Exam info = examInfo(card);
        List<String> shown = StartPathTest.texts(info.findViewById(ViewIds.content_frame), new java.util.ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Skip Questions: ") && shown.contains("Answer each question and submit it."));
        assertTrue(shown.toString(), shown.contains("Retake Exam: ") && shown.stream().anyMatch(text -> text.matches("Yes \\([0-2]/3\\)")));

        // Starting and answering the first question leaves the attempt open: the info offers to resume or restart it.
        Activity_ExamView exam = start(info, ViewIds.start_button);
        assertTrue(question(exam).contains("Which muscles are part of the pelvic floor?"));
        choose(exam, 0, 2);
        info = examInfo(card);
        assertEquals(View.VISIBLE, info.findViewById(ViewIds.resume_button).getVisibility());
        assertEquals("Restart", String.valueOf(((android.widget.Button) info.findViewById(ViewIds.start_button)).getText()));

        // Restarting begins again with no answers.
        exam = start(info, ViewIds.start_button);
        assertTrue(question(exam).contains("Which muscles are part of the pelvic floor?"));
        assertTrue(exam.getExam().getQuestions().get(0).getAnswer() == null);
        choose(exam, 0, 2);

        // Resuming goes on at the first unanswered question, the answer given kept and counted in the score.
        exam = start(examInfo(card), ViewIds.resume_button);
        assertTrue(question(exam).contains("Which nerve supplies the pelvic floor?"));
        assertTrue(exam.getExam().getQuestions().get(0).getAnswer() != null);
        shown = answerFromTheSecondAndFinish(exam);
        assertTrue(shown.toString(), shown.contains("Score: 10 / 10 (100%)"));
    }

    /** Expands the matching question's group and taps the answer that shows this text. */
    private static void match(ExpandableListView list, int group, String answer) {
        list.expandGroup(group);
        for (int child = 0; child < list.getExpandableListAdapter().getChildrenCount(group); child++) {
            View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
            if (StartPathTest.texts(row, new java.util.ArrayList<String>()).contains(answer))
                list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        }
    }

    /**
     * Answers the questions from the second on, as the first of the attempt has been: multiple
     * selection, true/false, fill in the gaps (the gap's field has id 0), matching, open ended;
     * finishes and returns the score screen's texts.
     */
    private static List<String> answerFromTheSecondAndFinish(Activity_ExamView exam) {
        answerFromTheSecondToTheMatching(exam);
        ((EditText) exam.findViewById(ViewIds.et_answer)).setText("Squeeze and lift.");
        submit(exam);
        EventsTest.clickText(exam.findViewById(ViewIds.exam_content_frame), "Finish");
        return question(exam);
    }

    /** Answers the second question to the matching one (the fourth), as answerFromTheSecondAndFinish does. */
    private static void answerFromTheSecondToTheMatching(Activity_ExamView exam) {
        choose(exam, 1);
        exam.findViewById(ViewIds.true_button).performClick();
        submit(exam);
        ((EditText) exam.findViewById(0)).setText("strengthen");
        submit(exam);
        ExpandableListView matching = exam.findViewById(ViewIds.expandable_list);
        match(matching, 0, "Lifts the pelvic organs");
        match(matching, 1, "Closes the urethra");
        submit(exam);
    }

    @Test
    public void anAnsweredMatchingQuestionsGroupClosesAgain() throws Exception {
        Activity_ExamView exam = start(examInfo(courseWithExam()), ViewIds.start_button);
        choose(exam, 0, 2);
        answerFromTheSecondToTheMatching(exam);

        // Back at the answered question, a tap on the first group's header opens it and a second closes it.
        exam.findViewById(ViewIds.previous_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView matching = exam.findViewById(ViewIds.expandable_list);
        for (int tap = 0; tap < 2; tap++) {
            matching.getExpandableListAdapter().getGroupView(0, matching.isGroupExpanded(0), null, matching).findViewById(ViewIds.main_selector).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tap == 0, matching.isGroupExpanded(0));
        }
    }

    @Test
    public void aMultipleSelectionOptionsImageShowsAsAnImageAndOpensInThePhotoViewer() throws Exception {
        Activity_ExamView exam = start(examInfo(courseWithExam()), ViewIds.start_button);
        choose(exam, 0, 2);
        assertTrue(question(exam).contains("Which nerve supplies the pelvic floor?"));
        for (core.pelviria.exams.ExamQuestion each : exam.getExam().getQuestions()) {
            for (core.pelviria.exams.ExamOption option : each.getOptions()) {
                if (option instanceof core.pelviria.exams.ChoiceOption)
                    ((core.pelviria.exams.ChoiceOption) option).setImageUrl("http://127.0.0.1:9/nerve.png");
            }
        }
        ListView list = exam.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.view_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(ViewIds.view_video).getVisibility());
        row.findViewById(ViewIds.view_image_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof core.pelviria.quick_tour.PhotoViewerFragment));
    }

    @Test
    public void takingAnExamAnswersEachQuestionTypeAndShowsTheScore() throws Exception {
        Activity_CourseCard card = courseWithExam();
        Activity_ExamView exam = start(examInfo(card), ViewIds.start_button);

        // Multiple choice, then back to it and on again.
        choose(exam, 0, 2);
        exam.findViewById(ViewIds.previous_button).performClick();
        assertTrue(question(exam).contains("Which muscles are part of the pelvic floor?"));
        exam.findViewById(ViewIds.next_button).performClick();
        assertTrue(question(exam).contains("Which nerve supplies the pelvic floor?"));
        List<String> shown = answerFromTheSecondAndFinish(exam);
        assertTrue(shown.toString(), shown.contains("Passed") && shown.contains("Score: 10 / 10 (100%)"));

        // The server kept the attempt: the info shows it as the best one, and closing the info
        // brings the exam's progress to the card's step.
        ActivityController<Activity_Exam> info = examInfoScreen(card);
        shown = StartPathTest.texts(info.get().findViewById(ViewIds.content_frame), new java.util.ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("10/10"));
        info.get().findViewById(ViewIds.best_attempt_column).performClick();
        Intent results = StartPathTest.waitForNextActivity(info.get());
        assertEquals(Activity_QuestionResults.class.getName(), results.getComponent().getClassName());
        info.pause().stop().destroy();
        ListView steps = card.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && !StartPathTest.texts(steps.getAdapter().getView(0, null, steps), new java.util.ArrayList<String>()).contains("Passed "); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shown = StartPathTest.texts(steps.getAdapter().getView(0, null, steps), new java.util.ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Passed "));
    }

    @Test
    // a screen tall enough for each of the exam's members, whom other tests may add
    @Config(qualifiers = "h1500dp")
    public void anAttemptTakenInTheAppShowsInTheAdminsHistoryOfTheMember() throws Exception {
        // Dana enrols, passes the exam, then retakes it and leaves the attempt open after one question.
        Activity_CourseCard card = courseWithExam("dana.holm@example.org", 2);
        View enroll = card.findViewById(ViewIds.enroll_button);
        CoursesTest.waitForVisibility(enroll, View.VISIBLE);
        enroll.performClick();
        CoursesTest.waitForVisibility(enroll, View.GONE);
        Activity_ExamView exam = start(examInfo(card), ViewIds.start_button);
        choose(exam, 0, 2);
        answerFromTheSecondAndFinish(exam);
        choose(start(examInfo(card), ViewIds.start_button), 0, 2);

        // The admin's history of Dana's attempts: the finished one with today's date and its wording, not the open one.
        StartPathTest.signIn();
        Activity members = AdminExamsEventsTest.membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor basics exam",
                Activity_ExamsDashboardMembersListing.class, "Dana Holm");
        AdminTrainingOnboardingTest.tap(members, "Dana Holm");
        Activity_ExamAttempts attempts = Robolectric.buildActivity(Activity_ExamAttempts.class, shadowOf(members).getNextStartedActivity()).setup().get();
        String today = new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(new java.util.Date());
        List<String> shown = EventsTest.waitForRow(list(attempts), "10/10");
        assertTrue(shown.toString(), shown.contains(today) && shown.contains("Passed"));
        assertEquals(shown.toString(), 1, list(attempts).getAdapter().getItemCount());
        // Its details open, as a real attempt's do.
        EventsTest.row(list(attempts), 0).findViewById(ViewIds.exam_attempt_container).performClick();
        assertEquals(Activity_QuestionResults.class.getName(), StartPathTest.waitForNextActivity(attempts).getComponent().getClassName());

        // An attempt the admin adds for Dana: her exam's info counts it with her own.
        EventsTest.clickText(attempts.findViewById(android.R.id.content), "New attempt");
        saveForm(attempts, shadowOf(attempts).getNextStartedActivity(), "9");
        EventsTest.waitForRow(list(attempts), "9/10");
        Activity_Exam info = examInfo(courseWithExam("dana.holm@example.org", 2));
        shown = StartPathTest.texts(info.findViewById(ViewIds.content_frame), new java.util.ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Yes (2/3)"));
    }

    @Test
    public void resultsShownWhenTheTimeRunsOutStayAcrossATurnAndBackLeaves() throws Exception {
        Activity_CourseCard card = courseWithExam();
        choose(start(examInfo(card), ViewIds.start_button), 0, 2);

        // The attempt is resumed after its 30 seconds ran out: the notice's OK shows the score of the question answered.
        Activity_Exam info = examInfo(card);
        info.findViewById(ViewIds.resume_button).performClick();
        Intent intent = StartPathTest.waitForNextActivity(info);
        core.pelviria.exams.Exam timed = (core.pelviria.exams.Exam) intent.getSerializableExtra("exam");
        timed.setLocale("00:30");
        timed.setGraded(true);
        timed.getSummary().getStartTime().add(java.util.Calendar.MINUTE, -1);
        ActivityController<Activity_ExamView> controller = Robolectric.buildActivity(Activity_ExamView.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment finished = (androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("finished");
        ((androidx.appcompat.app.AlertDialog) finished.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(question(controller.get()).toString(), question(controller.get()).contains("Score: 2 / 10 (20%)"));

        Activity_ExamView turned = controller.recreate().get();
        assertTrue(question(turned).toString(), question(turned).contains("Score: 2 / 10 (20%)"));
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }
}
