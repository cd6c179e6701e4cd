/*
 * Robolectric tests of the career-path screens. Each test starts from a signed-in Activity_Home
 * whose menu puts MyCareerPathFragment in the content frame. Texts are read through
 * StartPathTest's helpers, and the waits use this class's own waitForText, which advances the
 * looper's clock instead of only idling it. Because one server serves the whole run, the follow
 * test unfollows the path it followed, which leaves the two paths the other tests expect.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.academy.MyCareerPathFragment;
import core.pelviria.career_path.choose.Activity_ChooseCareerPath;
import core.pelviria.career_path.preview_path.Activity_PreviewPath;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboard;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboardMembersListing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Career paths as a user reaches them from the menu's training section, against the stand-in
 * server: the user's own paths with the job picker, scores, rankings and skills, and choosing,
 * previewing, following and unfollowing a path.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerPathTest extends AppTest {

    /** Runs the main looper, the background tasks having their time, until the view shows text. */
    static List<String> waitForText(View view, String text) throws InterruptedException {
        // Hides AppTest.waitForText for calls made in this class. Each round advances the paused
        // main looper by 100 ms of its clock, so tasks posted with a delay run too, then sleeps 20
        // ms for background threads. It runs at most 200 rounds and, unlike AppTest's version,
        // never asserts: it returns whatever was shown last, and callers check the result.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shown = StartPathTest.texts(view, new ArrayList<String>());
        }
        return shown;
    }

    /** Signs in and picks "Career Paths" in the menu's training section. */
    private static Activity_Home openMyCareerPath() throws Exception {
        // setup takes the activity through create, start and resume. The idle lets the home screen
        // run what it posted before the menu is read.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // The training section's rows are only there while the section is expanded, so Training is
        // tapped first when Career Paths is not among the menu's texts.
        if (!StartPathTest.menuTexts(menu).contains("Career Paths"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Career Paths").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyCareerPathFragment);
        return home;
    }

    @Test
    public void myCareerPathShowsScoresRanksAndSkillsOfThePickedJob() throws Exception {
        Activity_Home home = openMyCareerPath();
        View page = home.findViewById(R.id.content_frame);
        // The page opens on Physiotherapist, so its scores and ranking can be read once that text
        // shows.
        List<String> shown = waitForText(page, "Physiotherapist");
        assertTrue(shown.toString(), shown.contains("64%"));
        assertTrue(shown.toString(), shown.contains("Primary Job"));
        assertTrue(shown.toString(), shown.contains("Main Clinic"));
        assertEquals("2nd", ((android.widget.TextView) page.findViewById(ViewIds.academy_rank_text_view)).getText().toString());
        // The ranking row names the academy the user is signed in to (the app asks with the user's id as acadId).
        assertEquals("Pelvic Health Academy", ((android.widget.TextView) page.findViewById(ViewIds.academy_name_rank_text_view)).getText().toString());
        // The skills come from the page's skills RecyclerView, whose rows are read with menuTexts.
        assertTrue(shown.toString(), StartPathTest.menuTexts((RecyclerView) page.findViewById(ViewIds.manual_assessment_skills_recycler_view))
                .contains("Pelvic floor assessment"));

        // The job picker lists the followed paths; picking the second loads it from the server.
        page.findViewById(ViewIds.current_job_container).performClick();
        // Tapping the current job shows the picker's container, and the picker's rows are the
        // followed paths.
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.job_recycler_view_container).getVisibility());
        RecyclerView jobs = page.findViewById(ViewIds.job_recycler_view);
        StartPathTest.menuRow(jobs, "Continence nurse specialist").performClick();
        // Catheter care is a skill of the second job and only shows once that job's path has
        // loaded, so it is the text to wait for.
        shown = waitForText(page, "Catheter care");
        assertTrue(shown.toString(), StartPathTest.menuTexts((RecyclerView) page.findViewById(ViewIds.manual_assessment_skills_recycler_view))
                .contains("Catheter care"));
        assertTrue(shown.toString(), shown.contains("Continence nurse specialist"));
        assertTrue(shown.toString(), shown.contains("35%"));
        assertEquals("-", ((android.widget.TextView) page.findViewById(ViewIds.manual_assessment_percent_title_text_view)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.unfollow_path_button).getVisibility());

        // The add button opens the chooser with the jobs the user does not follow.
        page.findViewById(ViewIds.add_button).performClick();
        // getNextStartedActivity pops the intent the fragment started. Robolectric only records
        // it, so the chooser itself is not built in this test.
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_ChooseCareerPath.class.getName(), choose.getComponent().getClassName());

        // A fresh start opens on the job picked last, with the user's rank on it.
        page = openMyCareerPath().findViewById(R.id.content_frame);
        waitForText(page, "Catheter care");
        assertEquals("Continence nurse specialist", ((android.widget.TextView) page.findViewById(ViewIds.current_job_title_text_view)).getText().toString());
        // The rank differs from the first job's 2nd, which shows the rank is taken per job.
        assertEquals("1st", ((android.widget.TextView) page.findViewById(ViewIds.academy_rank_text_view)).getText().toString());
    }

    @Test
    public void choosingAPathPreviewsAndFollowsIt() throws Exception {
        Activity_Home home = openMyCareerPath();
        View page = home.findViewById(R.id.content_frame);
        waitForText(page, "Physiotherapist");
        page.findViewById(ViewIds.add_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The chooser is built from the popped intent, so it gets the extras the fragment put in
        // it.
        Activity_ChooseCareerPath choose = Robolectric.buildActivity(Activity_ChooseCareerPath.class, intent).setup().get();
        RecyclerView list = choose.findViewById(ViewIds.recycler_view);
        List<String> shown = waitForText(list, "Clinic lead");
        // The user already follows Physiotherapist, so the chooser leaves it out.
        assertFalse(shown.toString(), shown.contains("Physiotherapist"));

        // Opening the row loads the path: the user's ranking and skill for that job.
        list.getChildAt(0).findViewById(ViewIds.header).performClick();
        // getChildAt(0) is the first laid-out row, Clinic lead here. 20% is among the texts only
        // after the expanded row's path has loaded.
        shown = waitForText(list, "20%");
        assertTrue(shown.toString(), shown.contains("3rd"));
        assertTrue(shown.toString(), shown.contains("Main Clinic:"));

        // The preview shows the path's steps.
        list.getChildAt(0).findViewById(ViewIds.bt_preview_path).performClick();
        // The preview is started by the chooser, so its intent is popped from the chooser's
        // shadow, not from the home's.
        Intent previewIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(Activity_PreviewPath.class.getName(), previewIntent.getComponent().getClassName());
        Activity_PreviewPath preview = Robolectric.buildActivity(Activity_PreviewPath.class, previewIntent).setup().get();
        shown = waitForText(preview.findViewById(ViewIds.content_frame), "Leading a continence clinic");
        assertTrue(shown.toString(), shown.contains("Leading a continence clinic"));
        assertEquals(View.VISIBLE, preview.findViewById(ViewIds.follow_button).getVisibility());

        // Following it from the list takes it off the list, and it becomes one of the user's paths.
        list.getChildAt(0).findViewById(ViewIds.bt_follow_path).performClick();
        // Polls up to 100 rounds until the chooser's list is empty: Clinic lead was its only job,
        // and following it takes it off. The count comes from the adapter, so no layout is needed.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // The home page from before the chooser opened is still alive, and tapping its current job
        // shows the picker again.
        page.findViewById(ViewIds.current_job_container).performClick();
        RecyclerView jobs = page.findViewById(ViewIds.job_recycler_view);
        // Up to 100 rounds for the picker to hold three paths: the two followed at the start and
        // Clinic lead.
        for (int i = 0; i < 100 && jobs.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(StartPathTest.menuTexts(jobs).toString(), StartPathTest.menuTexts(jobs).contains("Clinic lead"));
        // The admin's career paths dashboard shows the follower with the day of the follow.
        android.app.Activity followers = AdminExamsEventsTest.membersOf(ViewIds.careers_root, Activity_CareerPathsDashboard.class, "Clinic lead",
                Activity_CareerPathsDashboardMembersListing.class, "Ana Berg");
        // Today's date, formatted in US English as MMM d, yyyy in the JVM's default time zone, to
        // match what the dashboard lists for a follow made now.
        String today = new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(new java.util.Date());
        assertTrue(AdminTrainingOnboardingTest.textsUntil(followers, today).contains(today));

        // Unfollowing it again from the user's page leaves the two paths of the start.
        StartPathTest.menuRow(jobs, "Clinic lead").performClick();
        // Picking Clinic lead in the picker makes it the current job, so the unfollow button acts
        // on it.
        waitForText(page.findViewById(ViewIds.current_job_container), "Clinic lead");
        page.findViewById(ViewIds.unfollow_path_button).performClick();
        // Waits until the picker is back to two paths, the state that the run's other tests on the
        // shared server start from.
        for (int i = 0; i < 100 && jobs.getAdapter().getItemCount() > 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(2, jobs.getAdapter().getItemCount());
    }

    @Test
    public void myCareerPathShowsAgainAfterRotation() throws Exception {
        // The controller is kept, not only its activity, because recreate needs it.
        org.robolectric.android.controller.ActivityController<Activity_Home> controller = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = controller.get().findViewById(R.id.menu_recycler_view);
        if (!StartPathTest.menuTexts(menu).contains("Career Paths"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Career Paths").findViewById(ViewIds.button).performClick();
        waitForText(controller.get().findViewById(R.id.content_frame), "Physiotherapist");
        // recreate destroys the activity and makes a new one from its saved state. The old
        // instance is stale after this, so the home is fetched from the controller again.
        controller.recreate();
        Activity_Home home = controller.get();
        List<String> shown = waitForText(home.findViewById(R.id.content_frame), "Physiotherapist");
        // The fragment found after recreation is the one the restored home keeps in its content
        // frame.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyCareerPathFragment);
        assertTrue(shown.toString(), shown.contains("Physiotherapist"));
    }

    /** The path preview, rotated, shows the same path again. */
    @Test
    public void previewedPathShowsAgainAfterARotation() throws Exception {
        Activity_Home home = openMyCareerPath();
        View page = home.findViewById(R.id.content_frame);
        waitForText(page, "Physiotherapist");
        page.findViewById(ViewIds.add_button).performClick();
        Activity_ChooseCareerPath choose = Robolectric.buildActivity(Activity_ChooseCareerPath.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(ViewIds.recycler_view);
        waitForText(list, "Clinic lead");
        list.getChildAt(0).findViewById(ViewIds.header).performClick();
        waitForText(list, "20%");
        list.getChildAt(0).findViewById(ViewIds.bt_preview_path).performClick();
        org.robolectric.android.controller.ActivityController<Activity_PreviewPath> preview =
                Robolectric.buildActivity(Activity_PreviewPath.class, shadowOf(choose).getNextStartedActivity()).setup();
        waitForText(preview.get().findViewById(ViewIds.content_frame), "Leading a continence clinic");
        // recreate returns the same controller, now holding the new preview, whose content frame
        // must show the path again without going through the chooser.
        List<String> shown = waitForText(preview.recreate().get().findViewById(ViewIds.content_frame), "Leading a continence clinic");
        assertTrue(shown.toString(), shown.contains("Leading a continence clinic"));
    }
}
