package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.job_training_new.Activity_JobTrainingMembers;
import core.pelviria.job_training_new.Activity_JobTrainingPastCompletions;
import core.pelviria.job_training_new.Activity_JobTrainingTasks;
import core.pelviria.job_training_new.JobTrainingTasksFragment;
import core.pelviria.utils.PelviriaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * On-the-job training against the stand-in server, each screen started with the extras the app's
 * own code puts: the trainee's tasks (as the training e-mail opens an active training), the
 * trainer's members and a member's tasks (an inactive one), and a member's past completions.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTrainingTest extends AppTest {

    /** The tasks of a job training for this member, as Activity_EmailJobTraining opens them. */
    private static Intent tasksOf(long memberId, String memberName) {
        return new Intent(RuntimeEnvironment.getApplication(), Activity_JobTrainingTasks.class)
                .putExtra("traineeRole", true).putExtra("jtId", 5).putExtra("jtTitle", "Bladder scan")
                .putExtra("actionBarTitle", "On the Job Training 1").putExtra("canSeeEvaluation", false)
                .putExtra("memberId", memberId).putExtra("memberName", memberName).putExtra("memberPhoto", "https://www.pelviria.com/user/images/no-user-image_small.gif");
    }

    private static RecyclerView taskList(androidx.fragment.app.FragmentActivity screen) {
        return SkillsTest.fragment(screen, JobTrainingTasksFragment.class).getView().findViewById(ViewIds.recycler_view);
    }

    @Test
    public void traineeDownloadsInstructionsAndMarksATaskDone() throws Exception {
        StartPathTest.signIn();
        Activity_JobTrainingTasks screen = Robolectric.buildActivity(Activity_JobTrainingTasks.class, tasksOf(PelviriaUtils.getUserId(), "Ana Berg")).setup().get();
        RecyclerView tasks = taskList(screen);
        List<String> rows = GoalsTest.waitForRows(tasks, "Scan a patient with the trainer");
        assertTrue(rows.toString(), rows.contains("Prepare the bladder scanner"));

        // The task's instructions download through the download manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartPathTest.menuRow(tasks, "Prepare the bladder scanner").findViewById(ViewIds.btn_download_ins).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals("/img/home.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().getPath());

        StartPathTest.menuRow(tasks, "Scan a patient with the trainer").findViewById(ViewIds.fm_task_status).performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // What the trainee marked is what the trainer's view of the trainee shows next.
        Activity_JobTrainingTasks again = Robolectric.buildActivity(Activity_JobTrainingTasks.class, tasksOf(PelviriaUtils.getUserId(), "Ana Berg")).setup().get();
        GoalsTest.waitForRows(taskList(again), "Scan a patient with the trainer");
        rows = StartPathTest.texts(StartPathTest.menuRow(taskList(again), "Scan a patient with the trainer"), new java.util.ArrayList<String>());
        assertTrue(rows.toString(), rows.contains("Trainer hasn't signed off yet"));
    }

    @Test
    public void trainerSignsOffScoresAndCommentsOnAMembersTasks() throws Exception {
        StartPathTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_JobTrainingMembers.class)
                .putExtra("actionBarTitle", "On the Job Training 1").putExtra("jtTitle", "Bladder scan").putExtra("jtId", 5).putExtra("canSeeEvaluation", false);
        Activity_JobTrainingMembers members = Robolectric.buildActivity(Activity_JobTrainingMembers.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = CareerPathTest.waitForText(members.getWindow().getDecorView(), "Ben Olsen");
        assertTrue(shown.toString(), shown.contains("Ben Olsen"));

        // The member's tasks: the trainer comments on one and signs another off.
        Activity_JobTrainingTasks tasks = Robolectric.buildActivity(Activity_JobTrainingTasks.class, tasksOf(1002, "Ben Olsen")).setup().get();
        List<String> rows = GoalsTest.waitForRows(taskList(tasks), "Prepare the bladder scanner");
        assertTrue(rows.toString(), rows.contains("Probe cleaned"));
        android.view.View scan = StartPathTest.menuRow(taskList(tasks), "Scan a patient with the trainer");
        android.widget.EditText comment = scan.findViewById(ViewIds.et_add_comment);
        comment.setText("Residual volume measured");
        // The send button turns on once the comment field has the focus.
        comment.getOnFocusChangeListener().onFocusChange(comment, true);
        scan.findViewById(ViewIds.btn_post).performClick();
        android.widget.EditText score = scan.findViewById(ViewIds.et_score_performance);
        score.setText("85");
        score.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        StartPathTest.menuRow(taskList(tasks), "Prepare the bladder scanner").findViewById(ViewIds.fm_task_status).performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Activity_JobTrainingTasks again = Robolectric.buildActivity(Activity_JobTrainingTasks.class, tasksOf(1002, "Ben Olsen")).setup().get();
        rows = GoalsTest.waitForRows(taskList(again), "Residual volume measured");
        assertTrue(rows.toString(), rows.contains("Residual volume measured"));
        assertEquals("85", ((android.widget.EditText) StartPathTest.menuRow(taskList(again), "Scan a patient with the trainer")
                .findViewById(ViewIds.et_score_performance)).getText().toString());
        assertTrue(rows.toString(), String.join(" ", rows).contains("Ana Berg"));
    }

    @Test
    public void pastCompletionsOfAMemberShowTheirScoresAndFiles() throws Exception {
        StartPathTest.signIn();
        Activity_JobTrainingTasks tasks = Robolectric.buildActivity(Activity_JobTrainingTasks.class, tasksOf(1002, "Ben Olsen")
                .putExtra("pastCompletionCount", 1)).setup().get();
        GoalsTest.waitForRows(taskList(tasks), "Prepare the bladder scanner");
        tasks.findViewById(ViewIds.past_completions).performClick();
        Intent past = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Activity_JobTrainingPastCompletions.class.getName(), past.getComponent().getClassName());
        Activity_JobTrainingPastCompletions completions = Robolectric.buildActivity(Activity_JobTrainingPastCompletions.class, past).setup().get();
        List<String> rows = GoalsTest.waitForRows((RecyclerView) completions.findViewById(ViewIds.past_completions_recycler_view), "Prepare the bladder scanner");
        assertTrue(rows.toString(), rows.contains("Very good"));
    }
}
