package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.exams.Activity_CreateEditAttempt;
import core.pelviria.exams.Activity_ExamAttempts;
import core.pelviria.exams.Activity_QuestionResultDetails;
import core.pelviria.exams.Activity_QuestionResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * A member's exam attempts as an admin reaches them from the exams dashboard's member list,
 * against the stand-in server: an attempt's question results, and editing, restoring, adding and
 * deleting attempts.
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
        intent.putExtra("examId", 81);
        intent.putExtra("myDashboard", false);
        intent.putExtra("userId", 1002L);
        intent.putExtra("pointsAll", "10");
        Activity_ExamAttempts attempts = Robolectric.buildActivity(Activity_ExamAttempts.class, intent).setup().get();
        EventsTest.waitForRow(list(attempts), "Dec 3, 2026");
        return attempts;
    }

    /** The attempts list, the screen's one RecyclerView. */
    private static RecyclerView list(Activity_ExamAttempts attempts) {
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
    private static void saveForm(Activity_ExamAttempts attempts, Intent form, String points) throws Exception {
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
}
