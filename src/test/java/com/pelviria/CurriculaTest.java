/*
 * Robolectric tests that open the home screen, move through its menu to the curriculum list, and
 * assert on what the list rows and curriculum cards show. The curriculumList helpers open the list
 * through the menu, expanding the "Training" section when needed, and hand back the fragment in
 * the content frame. Results arrive from background work, so each test polls. It runs the main
 * looper, sleeps briefly, and reads the views again until the expected text or state appears. Row
 * lookups and text collection come from StartPathTest and CoursesTest, and row comes from the base
 * class.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.curricula.EnrolledCurriculumFragment;
import core.pelviria.curricula2.CurriculumListFragment;
import core.pelviria.prerequisites.Activity_Prerequisites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Curricula as a user reaches them from the home screen, against the stand-in server: the list
 * with its sorting, and a curriculum's card with its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class CurriculaTest extends AppTest {


    /** Signs in to the second academy, which keeps the curricula, and picks "Curricula" in the menu: its curricula, once listed. */
    private static CurriculumListFragment curriculumList() throws Exception {
        // Home is built for the second academy, waiting on the given text. Then "Assessment track"
        // is awaited, so callers get a list whose first page is already bound and can read rows at
        // once.
        CurriculumListFragment fragment = curriculumList(CoursesTest.home(2, "Continence nurse path"));
        CoursesTest.waitForText(fragment.getView(), "Assessment track");
        return fragment;
    }

    /** Picks "Curricula" in the home's menu: the academy's curricula list. */
    private static CurriculumListFragment curriculumList(Activity_Home home) throws Exception {
        // The "Curricula" entry only shows while "Training" is expanded. That section is clicked
        // only when the entry is missing, so the click never runs twice.
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        if (!StartPathTest.menuTexts(menu).contains("Curricula"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Curricula").findViewById(ViewIds.button).performClick();
        // Idling commits the fragment transaction the menu click started. Without it,
        // findFragmentById would not yet return the list.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds only while the menu click puts a CurriculumListFragment into the content
        // frame.
        return (CurriculumListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Checks that a different academy's list shows the empty state and none of the curricula the
     * second academy has.
     */
    @Test
    public void curriculaOfAnotherAcademyAreNotListed() throws Exception {
        // Switched to the first academy, which keeps no curricula: its list shows none of the second's.
        CurriculumListFragment fragment = curriculumList(CoursesTest.home(1, "My training"));
        View empty = fragment.getView().findViewById(ViewIds.empty_state_button);
        RecyclerView list = fragment.getView().findViewById(ViewIds.list);
        // The loop runs at most 200 passes of 50 ms, about ten seconds. It stops once the
        // empty-state button is visible or any row is bound, so the assertion sees whichever
        // arrived first.
        for (int i = 0; i < 200 && empty.getVisibility() != View.VISIBLE && StartPathTest.menuTexts(list).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The rows are the failure message, so a failing run shows what was listed.
        assertTrue(StartPathTest.menuTexts(list).toString(), empty.getVisibility() == View.VISIBLE && !StartPathTest.menuTexts(list).contains("Assessment track"));
    }

    @Test
    public void curriculaFromTheMenuAreSortedAsChosen() throws Exception {
        CurriculumListFragment fragment = curriculumList();
        RecyclerView list = fragment.getView().findViewById(ViewIds.list);
        // One load of the first page: each curriculum once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = StartPathTest.menuTexts(list);
        assertTrue(rows.toString(), rows.indexOf("Assessment track") < rows.indexOf("Continence nurse path"));
        // If the first index equals the last index, the title occurs exactly once. A first page
        // appended twice would fail here.
        assertEquals(rows.toString(), rows.indexOf("Assessment track"), rows.lastIndexOf("Assessment track"));
        // The enrolled curriculum's row shows its progress, the percent its card shows, before and after the card is opened.
        View enrolled = StartPathTest.menuRow(list, "Continence nurse path");
        // The row's bar holds a percent. The card's bar runs 0 to 1000, which is why the next line
        // multiplies by ten: 40 on the row must be 400 on the card.
        int percent = ((ProgressBar) enrolled.findViewById(ViewIds.course_progress)).getProgress();
        assertTrue(percent > 0);
        enrolled.performClick();
        // getNextStartedActivity returns the intent the row click fired. Building and setting up
        // the card with it runs its create, start and resume steps.
        assertEquals(percent * 10, cardProgress(Robolectric.buildActivity(Activity_CurriculumCard.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get()));
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again after idling because it may have been rebound. Its progress
        // must still be the same percent.
        assertEquals(percent, ((ProgressBar) StartPathTest.menuRow(list, "Continence nurse path").findViewById(ViewIds.course_progress)).getProgress());

        // Sorting: progress, highest first.
        fragment.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every child fragment is cast as it is visited, and the last one is kept. The child
        // manager must therefore hold only dialog fragments, with the sorting dialog last.
        DialogFragment dialog = null;
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments())
            dialog = (DialogFragment) f;
        View dialogView = dialog.getDialog().findViewById(ViewIds.recycler_view);
        // Row 0 of the dialog's list is the sorting group. Inside it, option 1's descending button
        // is the progress sort.
        View sortGroup = row((RecyclerView) dialogView, 0);
        RecyclerView sorts = sortGroup.findViewById(ViewIds.recycler_view);
        row(sorts, 1).findViewById(ViewIds.descending_button).performClick();
        dialog.getDialog().findViewById(ViewIds.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls until the enrolled curriculum is the first row, about ten seconds at most.
        for (int i = 0; i < 200 && !(StartPathTest.menuTexts(list).indexOf("Continence nurse path") == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        rows = StartPathTest.menuTexts(list);
        assertTrue(rows.toString(), rows.indexOf("Continence nurse path") < rows.indexOf("Assessment track"));

        // The search field's text is what the list asks for.
        ((android.widget.EditText) fragment.getView().findViewById(ViewIds.search)).setText("nurse");
        // Moving the clock a full second lets any delayed search request fire before the loop
        // starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // rows is read again on every pass. The loop ends only when the non-matching title is gone
        // and the matching one is present.
        for (int i = 0; i < 200 && (rows.contains("Assessment track") || !rows.contains("Continence nurse path")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = StartPathTest.menuTexts(list);
        }
        assertTrue(rows.toString(), rows.contains("Continence nurse path"));
        assertFalse(rows.toString(), rows.contains("Assessment track"));
    }

    /** The enrolled curriculum card's progress bar (0 to 1000), once its steps and progress are in. */
    private static int cardProgress(Activity_CurriculumCard card) throws InterruptedException {
        // Waiting for "Core courses" means the steps are shown. Progress can still be 0 at that
        // point because it loads separately.
        CoursesTest.waitForText(card.findViewById(R.id.content_frame), "Core courses");
        ProgressBar progress = card.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.course_progress);
        // Polls up to 200 times while the bar reads 0. If progress never arrives, 0 is returned
        // and the caller's check fails.
        for (int i = 0; i < 200 && progress.getProgress() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return progress.getProgress();
    }

    @Test
    public void enrolledCurriculumFromHomeShowsItsProgressAndOpensItsCourses() throws Exception {
        Activity_Home home = CoursesTest.home("Continence nurse path");
        // Taps the first card on the home screen and returns the intent that tap started. The test
        // then checks which activity it targets.
        Intent intent = CoursesTest.tapFirstCard(home, 11);
        assertEquals(Activity_CurriculumCard.class.getName(), intent.getComponent().getClassName());
        Activity_CurriculumCard card = Robolectric.buildActivity(Activity_CurriculumCard.class, intent).setup().get();
        List<String> shown = CoursesTest.waitForText(card.findViewById(R.id.content_frame), "Core courses");
        assertTrue(card.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EnrolledCurriculumFragment);
        assertTrue(shown.toString(), shown.contains("From bladder training to assessment."));
        int progress = cardProgress(card);
        assertTrue(progress > 0);
        // Its one section shows the same progress (the bar's tenth), from the section's courses.
        CoursesTest.waitForText(card.findViewById(R.id.content_frame), progress / 10 + " %");

        // The first row of the card's list is the single section. The first row of its nested list
        // is its first course, whose root view takes the click.
        View section = row((RecyclerView) card.findViewById(R.id.recycler_view), 0);
        row((RecyclerView) section.findViewById(ViewIds.child_recycler_view), 0).findViewById(ViewIds.root).performClick();
        Intent course = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_CourseCard.class.getName(), course.getComponent().getClassName());
        // The course card must get course id 7. The -1 default makes a missing extra fail.
        assertEquals(7, course.getIntExtra("courseId", -1));
    }

    @Test
    public void curriculumFromTheListShowsItsPrerequisitesAndEnrols() throws Exception {
        CurriculumListFragment fragment = curriculumList();
        RecyclerView list = fragment.getView().findViewById(ViewIds.list);
        // Picks whichever of the first two rows holds "Assessment track", based on the order the
        // rows came in.
        int position = StartPathTest.menuTexts(list).indexOf("Assessment track") < StartPathTest.menuTexts(list).indexOf("Continence nurse path") ? 0 : 1;
        row(list, position).performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        Activity_CurriculumCard card = Robolectric.buildActivity(Activity_CurriculumCard.class, intent).setup().get();
        // This text is awaited because a card that is not enrolled shows it in place of the steps.
        List<String> shown = CoursesTest.waitForText(card.findViewById(R.id.content_frame), "Steps will be available after you complete prerequisites");
        assertTrue(shown.toString(), shown.contains("Assessment"));
        card.findViewById(ViewIds.rltv_prerequirisites).performClick();
        Intent prerequisites = shadowOf(card).getNextStartedActivity();
        // The prerequisites screen gets the curriculum's id as "tpId". With the -1 default, a
        // missing extra fails the check.
        assertEquals(4, prerequisites.getIntExtra("tpId", -1));
        CoursesTest.waitForText(Robolectric.buildActivity(Activity_Prerequisites.class, prerequisites).setup().get().findViewById(R.id.content_frame), "Anatomy refresher");

        card.findViewById(ViewIds.enroll_button).performClick();
        // Enrolling replaces the card's content fragment. The loop polls until the enrolled
        // fragment is in place, then its steps are awaited.
        for (int i = 0; i < 200 && !(card.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EnrolledCurriculumFragment); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(card.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EnrolledCurriculumFragment);
        CoursesTest.waitForText(card.findViewById(R.id.content_frame), "Assessment");
    }
}
