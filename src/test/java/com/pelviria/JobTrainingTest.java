/*
 * Robolectric tests that drive the job training screens from sign-in to saved results. Each test
 * opens a training through its e-mail deep link or through the home page. It then idles the main
 * looper until the server's data shows as row texts, acts on the row views, and often reopens the
 * same link to read back what was stored. fromLink turns the link activity's forwarded intent into
 * a real screen, taskList reaches the tasks fragment's recycler, and rowTexts polls until a row
 * changes. Downloads are checked through the shadow DownloadManager's newest request, and uploads
 * by answering the next GET_CONTENT intent with a file the test writes. Steps in one test build on
 * data posted by its earlier steps.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.job_training.Activity_JobTrainingDashboardMembersListing;
import core.pelviria.emails.Activity_EmailJobTraining;
import core.pelviria.job_training_new.Activity_JobTrainingMembers;
import core.pelviria.job_training_new.Activity_JobTrainingPastCompletions;
import core.pelviria.job_training_new.Activity_JobTrainingTasks;
import core.pelviria.job_training_new.JobTrainingTasksFragment;
import core.pelviria.job_training_new.PerformanceRecord;
import core.pelviria.login.Activity_LoggingIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * On-the-job training from the app's start against the stand-in server: the trainee's tasks as the
 * training's e-mail link opens them, the trainer's members and a member's tasks as the link of a
 * training the user trains in opens them, and a member's past completions from the home page's
 * job training section.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTrainingTest extends AppTest {

    /** Signs in and follows the e-mail link of the job training of the course (7, 9: trainee, 8: trainer). */
    private static Activity fromLink(int course, int training) throws Exception {
        // Signing in comes first so that the link activity has a session. The link's query carries
        // the course, the training and the academy the forwarded screen is opened for.
        StartPathTest.signIn();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), Activity_EmailJobTraining.class)
                .setData(Uri.parse("https://www.pelviria.com/ojt?cid=" + course + "&jid=" + training + "&acadId=1"));
        // The link activity only forwards. waitForNextActivity returns the intent it starts, and
        // the screen that intent names differs between a trainee and a trainer, as the casts in
        // the tests show.
        Intent opened = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_EmailJobTraining.class, link).setup().get());
        // The forwarded class is loaded by name and built with setup(), which runs create through
        // resume. That lets one helper return either the tasks screen or the members screen.
        return Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
    }

    /** The list of a member's tasks: the trainee's own screen, or the member opened over the trainer's members. */
    static RecyclerView taskList(FragmentActivity screen) throws InterruptedException {
        // A trainer's link lands on the members list, so the tasks fragment only exists after a
        // member is tapped. A trainee's tasks screen already holds the fragment and skips this
        // branch.
        if (screen instanceof Activity_JobTrainingMembers) {
            CareerPathTest.waitForText(screen.getWindow().getDecorView(), "Ben Olsen");
            AdminTrainingOnboardingTest.tap(screen, "Ben Olsen");
        }
        // getView() is read after the fragment has been created by the tap or by setup(). The
        // recycler found here is the one that rowTexts and menuRow search.
        return SkillsTest.fragment(screen, JobTrainingTasksFragment.class).getView().findViewById(ViewIds.recycler_view);
    }

    /** The texts of the task's row once one of them starts with the given text (or after ten seconds). */
    static List<String> rowTexts(RecyclerView list, String task, String start) throws InterruptedException {
        // Starting from an empty list makes noneMatch true, so the loop always reads the row at
        // least once.
        List<String> texts = new ArrayList<>();
        // 200 rounds of 50 ms give the ten-second limit (200 × 50 = 10 000 ms). On timeout the
        // last texts are returned without failing, so callers that need the text assert on it
        // themselves.
        for (int i = 0; i < 200 && texts.stream().noneMatch(text -> text.startsWith(start)); i++) {
            // Idling the main looper runs the callbacks posted by network replies before the row
            // is read again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // The row is looked up again on each round because a rebind can put the task in a
            // different view.
            texts = StartPathTest.texts(StartPathTest.menuRow(list, task), new ArrayList<String>());
        }
        return texts;
    }

    /** The file name the download manager's latest request saves to. */
    private static String lastDownload() {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the newest request is read (count − 1), so each check has to follow right after the
        // click that enqueued it.
        Uri destination = shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getDestination();
        return destination.getLastPathSegment();
    }

    /** Answers the file picker the screen opened with a small file the test writes. */
    private static void pick(Activity screen, String name) throws Exception {
        // The default content is non-empty; the empty-file test passes its own bytes through the
        // three-argument form.
        pick(screen, name, "Residual volume 80 ml".getBytes());
    }

    private static void pick(Activity screen, String name, byte[] content) throws Exception {
        // The file is written under the app's files directory so that its file: Uri points to real
        // bytes the screen can read.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content);
        // getNextStartedActivity takes the pending intent off the queue, so each pick answers
        // exactly one started activity. The action check fails if the click started anything other
        // than a content picker.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // receiveResult calls the screen's onActivityResult with RESULT_OK and the file's Uri, as
        // a user's choice in the picker would.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void traineeUploadsAHomeAssignmentAnswersAndChecksOffTasksFromTheTrainingsLink() throws Exception {
        // The cast holds because this link forwards a trainee straight to the tasks screen.
        Activity_JobTrainingTasks screen = (Activity_JobTrainingTasks) fromLink(7, 21);
        RecyclerView tasks = taskList(screen);
        // waitForRows returns the recycler's texts once the named task shows, so the check for no
        // upload yet sees loaded data.
        List<String> rows = GoalsTest.waitForRows(tasks, "Explain the result to the patient");
        assertTrue(rows.toString(), rows.contains("No assignment uploaded yet"));

        // The storage permission is granted before any download click, so the click goes on to the
        // download manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This button enqueues a download whose destination ends in the file name the task
        // carries.
        StartPathTest.menuRow(tasks, "Prepare the bladder scanner").findViewById(ViewIds.btn_download_ins).performClick();
        assertEquals("scanner-guide.png", lastDownload());

        // An open question is checked off only once it is answered.
        JobTrainingTasksFragment fragment = SkillsTest.fragment(screen, JobTrainingTasksFragment.class);
        View explain = StartPathTest.menuRow(tasks, "Explain the result to the patient");
        // Tapping the status while the open question has no answer does not check the task off.
        // The fragment shows a dialog instead, which is found by its tag once the looper has been
        // idled.
        explain.findViewById(ViewIds.fm_task_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("preventStudentActionOpenQuestion"));
        EditText answer = explain.findViewById(ViewIds.et_add_tv_open_question);
        answer.setText("About 80 ml stay after voiding");
        // The focus listener is called by hand because setText alone gives the field no focus, and
        // the post button acts only after focus.
        answer.getOnFocusChangeListener().onFocusChange(answer, true);
        explain.findViewById(ViewIds.btn_post).performClick();
        // The row is fetched again after posting because the post can rebind it. This second tap,
        // with the question now answered, checks the task off.
        StartPathTest.menuRow(tasks, "Explain the result to the patient").findViewById(ViewIds.fm_task_status).performClick();
        StartPathTest.menuRow(tasks, "Scan a patient with the trainer").findViewById(ViewIds.fm_task_status).performClick();
        // Waiting for the sign-off text makes sure the request has completed before the next
        // upload starts.
        rowTexts(tasks, "Scan a patient with the trainer", "Signed off");
        // The home assignment: the file the trainee picks goes to S3 and becomes the task's assignment.
        StartPathTest.menuRow(tasks, "Prepare the bladder scanner").findViewById(ViewIds.btn_download).performClick();
        pick(screen, "scan-notes.pdf");
        // The picked file's name shows in the row only after the upload has gone through.
        rowTexts(tasks, "Prepare the bladder scanner", "scan-notes.pdf");

        // Opening the link again builds a fresh screen that loads from the server, so the
        // assertions below check stored data, not views left from before.
        RecyclerView again = taskList((FragmentActivity) fromLink(7, 21));
        GoalsTest.waitForRows(again, "Explain the result to the patient");
        List<String> scanned = rowTexts(again, "Scan a patient with the trainer", "Signed off");
        assertTrue(scanned.toString(), scanned.stream().anyMatch(text -> text.startsWith("Signed off")));
        View explained = StartPathTest.menuRow(again, "Explain the result to the patient");
        assertEquals("About 80 ml stay after voiding", ((EditText) explained.findViewById(ViewIds.et_add_tv_open_question)).getText().toString());
        // getCreatedFromResId shows which drawable resource the status icon was set from, which
        // here must be the checked one.
        assertEquals(R.drawable.icon_checked_ipad, shadowOf(((ImageView) explained.findViewById(ViewIds.iv_task_status)).getDrawable()).getCreatedFromResId());
        List<String> prepared = StartPathTest.texts(StartPathTest.menuRow(again, "Prepare the bladder scanner"), new ArrayList<String>());
        // After an upload the row shows both the file name and a Change action in place of the
        // upload prompt.
        assertTrue(prepared.toString(), prepared.contains("scan-notes.pdf") && prepared.contains("Change"));

        // Another training of the trainee has its own tasks.
        List<String> other = GoalsTest.waitForRows(taskList((FragmentActivity) fromLink(9, 22)), "Change a catheter with the trainer");
        // A different training's link gives a task list without the first training's tasks.
        assertTrue(other.toString(), other.contains("Change a catheter with the trainer") && !other.contains("Prepare the bladder scanner"));
    }

    @Test
    public void traineeUploadsAnEmptyFileAsHomeAssignment() throws Exception {
        Activity_JobTrainingTasks screen = (Activity_JobTrainingTasks) fromLink(7, 21);
        RecyclerView tasks = taskList(screen);
        GoalsTest.waitForRows(tasks, "Explain the result to the patient");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartPathTest.menuRow(tasks, "Prepare the bladder scanner").findViewById(ViewIds.btn_download).performClick();
        // An empty file's upload reports a total of 0 bytes.
        pick(screen, "scan-notes.pdf", new byte[0]);
        // The test only needs the file's name to show: a zero-byte total must not stop the upload
        // from finishing.
        List<String> prepared = rowTexts(tasks, "Prepare the bladder scanner", "scan-notes.pdf");
        assertTrue(prepared.toString(), prepared.contains("scan-notes.pdf"));
    }

    @Test
    public void trainerSignsOffScoresRatesAndAnswersWithFiles() throws Exception {
        // The trainer's link opens the members screen, and taskList taps the member to reach that
        // member's tasks.
        FragmentActivity trainer = (FragmentActivity) fromLink(8, 21);
        RecyclerView tasks = taskList(trainer);
        List<String> rows = GoalsTest.waitForRows(tasks, "Prepare the bladder scanner");
        // The trainer's row shows the trainee's note and the evaluation document's name before
        // anything is changed.
        assertTrue(rows.toString(), rows.contains("Probe cleaned") && rows.contains("scan-checklist.png"));

        // The trainee's home assignment and the evaluation document download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View prepare = StartPathTest.menuRow(tasks, "Prepare the bladder scanner");
        prepare.findViewById(ViewIds.btn_download).performClick();
        // The same row has two download controls. Each lastDownload call reads only the request
        // that the click just before it enqueued.
        assertEquals("scanner-log.png", lastDownload());
        prepare.findViewById(ViewIds.lnr_download_evaluation).performClick();
        assertEquals("scan-checklist.png", lastDownload());
        // Tapping the evaluation document offers to delete it.
        prepare.findViewById(ViewIds.lnr_file_info_evaluation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete prompt is a DialogFragment in the tasks fragment's child manager; its dialog
        // exists once the looper has been idled.
        DialogFragment delete = (DialogFragment) SkillsTest.fragment(trainer, JobTrainingTasksFragment.class)
                .getChildFragmentManager().findFragmentByTag("deleteEvaluationDocument");
        ((AlertDialog) delete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the document is deleted, the row offers an evaluation upload again.
        rowTexts(tasks, "Prepare the bladder scanner", "Upload Evaluation Document");
        // A new evaluation document for the scan goes to S3.
        StartPathTest.menuRow(tasks, "Scan a patient with the trainer").findViewById(ViewIds.lv_upload_evaluation).performClick();
        pick(trainer, "scan-evaluation.pdf");
        List<String> evaluated = rowTexts(tasks, "Scan a patient with the trainer", "scan-evaluation.pdf");
        // The upload time must come from the server. The noneMatch rules out a zero timestamp
        // shown as a date.
        assertTrue(evaluated.toString(), evaluated.stream().anyMatch(text -> text.startsWith("Uploaded at")) && evaluated.stream().noneMatch(text -> text.contains("1970")));
        // The trainer answers the trainee's home assignment with a revised one.
        StartPathTest.menuRow(tasks, "Prepare the bladder scanner").findViewById(ViewIds.lv_upload_revised).performClick();
        pick(trainer, "scan-log-revised.pdf");
        // The revised file's name shows in the row once its upload completes.
        rowTexts(tasks, "Prepare the bladder scanner", "scan-log-revised.pdf");

        View scan = StartPathTest.menuRow(tasks, "Scan a patient with the trainer");
        EditText comment = scan.findViewById(ViewIds.et_add_comment);
        comment.setText("Residual volume measured");
        // The send button turns on once the comment field has the focus.
        comment.getOnFocusChangeListener().onFocusChange(comment, true);
        scan.findViewById(ViewIds.btn_post).performClick();
        ((EditText) scan.findViewById(ViewIds.edit_text_task_time)).setText("1:30");
        EditText score = scan.findViewById(ViewIds.et_score_performance);
        score.setText("85");
        // The Done action on the keyboard is what saves the typed score. The reopened screen later
        // reads "85" back.
        score.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // The spinner reports its own first selection, then the trainer's choice.
        AppCompatSpinner performance = StartPathTest.menuRow(tasks, "Explain the result to the patient").findViewById(ViewIds.sp_performance);
        performance.getOnItemSelectedListener().onItemSelected(performance, null, 0, 0);
        // After the spinner's own first report, the selection moves to position 1. That item is
        // read back as "Confident" after reopening.
        performance.setSelection(1);
        performance.getOnItemSelectedListener().onItemSelected(performance, null, 1, 1);
        StartPathTest.menuRow(tasks, "Prepare the bladder scanner").findViewById(ViewIds.fm_task_status).performClick();
        // The row shows a signed-by line only once the trainer's sign-off has been stored.
        rowTexts(tasks, "Prepare the bladder scanner", "Signed by");
        // One task of three signed off: the training is still pending.
        assertEquals("Tasks Pending", ((android.widget.TextView) SkillsTest.fragment(trainer, JobTrainingTasksFragment.class).getView()
                .findViewById(ViewIds.tv_header_subtitle)).getText().toString());

        // Reopening the link reads the comment, score, time, evaluation file and rating back from
        // the server.
        RecyclerView again = taskList((FragmentActivity) fromLink(8, 21));
        rows = GoalsTest.waitForRows(again, "Residual volume measured");
        assertTrue(rows.toString(), rows.contains("Residual volume measured"));
        View scanned = StartPathTest.menuRow(again, "Scan a patient with the trainer");
        assertEquals("85", ((EditText) scanned.findViewById(ViewIds.et_score_performance)).getText().toString());
        assertEquals("1:30", ((EditText) scanned.findViewById(ViewIds.edit_text_task_time)).getText().toString());
        assertEquals("scan-evaluation.pdf", ((android.widget.TextView) scanned.findViewById(ViewIds.tv_evaluation_file_title)).getText().toString());
        performance = StartPathTest.menuRow(again, "Explain the result to the patient").findViewById(ViewIds.sp_performance);
        assertEquals("Confident", ((PerformanceRecord) performance.getSelectedItem()).getName());
        List<String> prepared = StartPathTest.texts(StartPathTest.menuRow(again, "Prepare the bladder scanner"), new ArrayList<String>());
        // The texts are joined with spaces so that the signed-by label and the signer's name match
        // even when they sit in separate views.
        assertTrue(prepared.toString(), prepared.contains("No evaluation document uploaded yet") && prepared.contains("scan-log-revised.pdf")
                && String.join(" ", prepared).contains("Signed by Ana Berg"));

        // A cleared score is no score when the tasks open again.
        EditText rescore = scanned.findViewById(ViewIds.et_score_performance);
        rescore.setText("");
        // Clearing the field and pressing Done stores the absence of a score.
        rescore.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        RecyclerView cleared = taskList((FragmentActivity) fromLink(8, 21));
        GoalsTest.waitForRows(cleared, "Residual volume measured");
        // A cleared score reads back as an empty field, not as zero.
        assertEquals("", ((EditText) StartPathTest.menuRow(cleared, "Scan a patient with the trainer").findViewById(ViewIds.et_score_performance)).getText().toString());

        // The units' tab lists the trainees of the unit picked.
        FragmentActivity byUnit = (FragmentActivity) fromLink(8, 21);
        CareerPathTest.waitForText(byUnit.getWindow().getDecorView(), "Nursing team");
        AdminTrainingOnboardingTest.tap(byUnit, "Nursing team");
        View unitPage = null;
        for (androidx.fragment.app.Fragment tab : SkillsTest.fragment(byUnit, core.pelviria.job_training_new.JobTrainingMembersFragment.class).getChildFragmentManager().getFragments())
            unitPage = tab instanceof core.pelviria.job_training_new.MemberListFragment && tab.getArguments().getInt("type") == 1 ? tab.getView() : unitPage;
        List<String> unit = CareerPathTest.waitForText(unitPage, "Ben Olsen");
        // The unit's page lists only that unit's trainees and leaves out the other member.
        assertTrue(unit.toString(), unit.contains("Ben Olsen") && !unit.contains("Cara Lind"));
    }

    /** Cara Lind's tasks as her trainer opens them from the training's link, once they show. */
    private static RecyclerView caraTasks() throws Exception {
        // This helper opens the second member's tasks, so the score tests below work on separate
        // rows from the first member's.
        FragmentActivity trainer = (FragmentActivity) fromLink(8, 21);
        CareerPathTest.waitForText(trainer.getWindow().getDecorView(), "Cara Lind");
        AdminTrainingOnboardingTest.tap(trainer, "Cara Lind");
        RecyclerView tasks = SkillsTest.fragment(trainer, JobTrainingTasksFragment.class).getView().findViewById(ViewIds.recycler_view);
        // It waits for the rows before returning, so callers can find their row at once.
        GoalsTest.waitForRows(tasks, "Scan a patient with the trainer");
        return tasks;
    }

    @Test
    public void trainerSetsAScoreWithTheBarAndGoesOn() throws Exception {
        RecyclerView tasks = caraTasks();
        // The bar's score is saved as the bar loses the focus.
        SeekBar bar = StartPathTest.menuRow(tasks, "Scan a patient with the trainer").findViewById(ViewIds.score_bar);
        bar.setProgress(70);
        // Passing false reports that the bar lost focus, which is when its score is stored.
        bar.getOnFocusChangeListener().onFocusChange(bar, false);

        RecyclerView scored = caraTasks();
        // On reopening, the bar's progress of 70 shows as the text "70" in the score field.
        assertEquals("70", ((EditText) StartPathTest.menuRow(scored, "Scan a patient with the trainer").findViewById(ViewIds.et_score_performance)).getText().toString());
    }

    @Test
    public void trainerTypesANewScoreOverTheSelectedOne() throws Exception {
        RecyclerView tasks = caraTasks();
        View scan = StartPathTest.menuRow(tasks, "Scan a patient with the trainer");
        EditText score = scan.findViewById(ViewIds.et_score_performance);
        score.setText("85");
        // The trainer selects the whole score and types 9 over it.
        score.getText().replace(0, score.length(), "9");
        assertEquals("9", score.getText().toString());
        score.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Done moves the bar to the typed value, 9, rather than keeping the earlier 85.
        assertEquals(9, ((SeekBar) scan.findViewById(ViewIds.score_bar)).getProgress());
    }

    @Test
    public void touchingTheSearchAgainAfterAUnitsTraineesShowsTheUnits() throws Exception {
        FragmentActivity byUnit = (FragmentActivity) fromLink(8, 21);
        CareerPathTest.waitForText(byUnit.getWindow().getDecorView(), "Nursing team");
        AdminTrainingOnboardingTest.tap(byUnit, "Nursing team");
        View search = SkillsTest.fragment(byUnit, core.pelviria.job_training_new.JobTrainingMembersFragment.class).getView().findViewById(ViewIds.search);
        // The first touch acts on the search shown over the unit's trainees. The second touch must
        // bring the units list back.
        for (int i = 0; i < 2; i++) {
            // Only ACTION_DOWN events at (0, 0) are sent. The handler is expected to react to the
            // down event alone.
            search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Seeing the unit's name again shows that the list switched back to units.
        CareerPathTest.waitForText(byUnit.getWindow().getDecorView(), "Nursing team");
    }

    @Test
    public void homesJobTrainingSectionLeadsToAMembersPastCompletionsAndTheirFiles() throws Exception {
        StartPathTest.signIn();
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", 2);
        // The logging-in screen forwards to the home, and the home is built from that forwarded
        // intent.
        Intent homeIntent = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, homeIntent).setup().get();
        AdminTrainingOnboardingTest.textsUntil(home, "Bladder scan");
        // The first row of the job training section's recycler is clicked through its root view,
        // which starts the members listing.
        row((RecyclerView) home.findViewById(26).findViewById(ViewIds.recycler), 0).findViewById(ViewIds.root).performClick();
        Intent listing = shadowOf(home).getNextStartedActivity();
        Activity members = Robolectric.buildActivity(Activity_JobTrainingDashboardMembersListing.class, listing).setup().get();
        AdminTrainingOnboardingTest.textsUntil(members, "Ben Olsen");
        AdminTrainingOnboardingTest.tap(members, "Ben Olsen");

        // Tapping a member starts the tasks screen, which is built from the intent that was
        // started.
        Activity_JobTrainingTasks tasks = Robolectric.buildActivity(Activity_JobTrainingTasks.class, shadowOf(members).getNextStartedActivity()).setup().get();
        // taskList returns directly here, since this screen is not the members screen.
        GoalsTest.waitForRows(taskList(tasks), "Prepare the bladder scanner");
        tasks.findViewById(ViewIds.past_completions).performClick();
        Intent past = shadowOf(tasks).getNextStartedActivity();
        // The started intent's target is checked before the past-completions screen is built from
        // it.
        assertEquals(Activity_JobTrainingPastCompletions.class.getName(), past.getComponent().getClassName());
        Activity_JobTrainingPastCompletions completions = Robolectric.buildActivity(Activity_JobTrainingPastCompletions.class, past).setup().get();
        RecyclerView list = completions.findViewById(ViewIds.past_completions_recycler_view);
        List<String> rows = GoalsTest.waitForRows(list, "Prepare the bladder scanner");
        // A past completion row shows its rating and the uploaded file's name.
        assertTrue(rows.toString(), rows.contains("Very good") && rows.contains("home.png"));
        // The sign-offs and the upload show the dates the server gives, not ones of 1970.
        assertTrue(rows.toString(), rows.stream().anyMatch(text -> text.contains(", 2025 ")) && rows.stream().noneMatch(text -> text.contains("1970")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first row's download container enqueues the uploaded file, whose name is then
        // checked.
        row(list, 0).findViewById(ViewIds.uploaded_file_download_button_container).performClick();
        assertEquals("home.png", lastDownload());
    }

    @Test
    public void homesJobTrainingSectionWithNoViewMoreStillListsItsTrainings() throws Exception {
        // The home as the server sends it, with a job training section that has trainings but no "showMore".
        core.pelviria.home_page.HomeData home = core.pelviria.home_page.HomeData.parse(
                "{\"data\": [{\"type\": 26, \"title\": \"Job training\", \"data\": [{\"id\": 21, \"name\": \"Bladder scan\", \"training_id\": \"21\"}]}]}");
        // The cast holds only if parsing maps this section's type to JobTrainingSection.
        core.pelviria.home_page.job_training.JobTrainingSection section = (core.pelviria.home_page.job_training.JobTrainingSection) home.getItems().get(0);
        // A section without "showMore" still keeps its trainings, so the first item's name can be
        // read.
        assertEquals("Bladder scan", section.getItems().get(0).getName());
    }
}
