/*
 * Drives the admin's performance-review screens under Robolectric, building each screen from the
 * Intent the previous one started and checking which class that Intent targets. Loads finish off
 * the main thread, so the helpers alternate idling the main looper with short real sleeps until an
 * expected text appears or disappears. The search helper advances both clocks past the screen's
 * search pause. The review-card test posts a comment, saves ratings and reviews on three reviewer
 * screens, reads each back from a fresh instance, and finally deletes the comment. Every test
 * starts again from the admin menu and shares no state with the others.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.Activity_PerformanceReviewsByCycles;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.ReviewCyclesFragment;
import core.pelviria.dashboard.performance_reviews.reviewByEmployees.Activity_PerformanceReviewsByEmployees;
import core.pelviria.dashboard.performance_reviews.reviewByEmployees.Activity_PerformanceReviewsSelectJob;
import core.pelviria.dashboard.performance_reviews.reviewCard.Activity_PerformanceReviewsReviewCard;
import core.pelviria.dashboard.performance_reviews.reviewCard.comments.CommentListAdapter;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.Activity_PerformanceReviewsGeneralComment;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.goals.Activity_PerformanceReviewsGoals;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas.Activity_PerformanceReviewsPerformanceAreas;
import core.pelviria.filtering.SortingFilteringDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The admin's performance reviews, from the admin menu, against the stand-in server: review cycles
 * with search and filters, a cycle's employees, an employee's job, and the review card with its
 * comments and the reviewer's ratings, each saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceReviewsTest extends AppTest {

    /**
     * Checking the Intent's target first means a wrong navigation fails here, showing both class
     * names, rather than later as a bad cast or a missing view; setup() takes the activity through
     * create, start and resume.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types into the search box and waits out the pause after which the screen searches. */
    private static void search(Activity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        // The real sleep gives background work its time, and idleFor moves the paused main
        // looper's clock by the same 1100 ms so that a delayed search callback actually runs.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The screen's texts once the text is gone from them. */
    private static List<String> textsWithout(Activity activity, String gone) throws InterruptedException {
        // Re-reads the texts for up to 200 rounds of idle plus 50 ms, about ten seconds, and
        // returns the last texts even if the text is still there, so the caller's assertFalse
        // fails with the full list.
        List<String> texts = StartPathTest.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        for (int i = 0; i < 200 && texts.contains(gone); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts = StartPathTest.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        }
        return texts;
    }

    /** The review card of the cycle's employee, reached through the cycles and the cycle's employees. */
    private static Activity_PerformanceReviewsByCycles cycles() throws Exception {
        // Opens the cycles screen from the admin menu and waits for the autumn cycle's row, so the
        // list has loaded before the spring cycle is checked; the screen is returned for further
        // taps.
        Activity_PerformanceReviewsByCycles cycles = open(AdminCoursesTest.adminMenuOpens("Review by: Cycles"), Activity_PerformanceReviewsByCycles.class);
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(cycles, "Autumn review 2026");
        assertTrue(texts.toString(), texts.contains("Spring review 2026"));
        return cycles;
    }

    /**
     * Taps the cycle's row, builds the employees screen from the Intent that tap started, and
     * asserts that the expected employee is listed once loading ends.
     */
    private static Activity employeesOf(Activity cycles, String cycle) throws Exception {
        AdminTrainingOnboardingTest.tap(cycles, cycle);
        Activity employees = open(shadowOf(cycles).getNextStartedActivity(), Activity_PerformanceReviewsByEmployees.class);
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(employees, "Ben Ortiz");
        assertTrue(texts.toString(), texts.contains("Ben Ortiz"));
        return employees;
    }

    /**
     * Walks the cycles list through search, the status filter and a cycle's employees to a review
     * card's Intent, then takes the by-employee path through job selection.
     */
    @Test
    public void cyclesSearchFilterAndEmployeesLeadToAReviewOfTheirJob() throws Exception {
        Activity_PerformanceReviewsByCycles cycles = cycles();
        // A cycle is due at its review period's end, as its review card is.
        View row = AdminTrainingOnboardingTest.withText(cycles.getWindow().getDecorView(), "Autumn review 2026");
        // Climbs from the text view to the RecyclerView's direct child, the whole row, so the
        // following lookups search only that cycle's row and not another's.
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        String period = ((TextView) row.findViewById(ViewIds.review_period_value)).getText().toString();
        // The period is read as "start - end", and the text after " - " (index plus the
        // separator's 3 characters) must equal the due date, e.g. "A - B" gives "B".
        assertEquals(period.substring(period.indexOf(" - ") + 3), ((TextView) row.findViewById(ViewIds.due_date_value)).getText().toString());

        // Searching for the spring cycle should drop the autumn row, so the wait is for that row
        // to vanish rather than for a row to appear.
        search(cycles, "Spring");
        List<String> texts = textsWithout(cycles, "Autumn review 2026");
        assertFalse(texts.toString(), texts.contains("Autumn review 2026"));
        assertTrue(texts.toString(), texts.contains("Spring review 2026"));
        // Clearing the search and waiting for the autumn row restores the full list, so the spring
        // tap and the later status filter start unfiltered.
        search(cycles, "");
        AdminTrainingOnboardingTest.textsUntil(cycles, "Autumn review 2026");
        // A cycle lists the employees holding one of its jobs: Cara, clinic assistant only, is not in the spring one.
        texts = StartPathTest.texts(employeesOf(cycles, "Spring review 2026").getWindow().getDecorView(), new ArrayList<String>());
        // The texts are read at once, because employeesOf has already waited for the list to load.
        assertFalse(texts.toString(), texts.contains("Cara Lind"));

        // The sorting and filtering dialog: a tap on the radio button of "Current" picks current cycles only.
        ReviewCyclesFragment fragment = (ReviewCyclesFragment) cycles.getSupportFragmentManager().findFragmentByTag("reviewsByCycles");
        // The toggle opens the sorting and filtering dialog; idling lets its fragment commit, and
        // get(0) takes it to be the only child fragment.
        fragment.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ((SortingFilteringDialog) fragment.getChildFragmentManager().getFragments().get(0)).getDialog();
        // Position 2 of the dialog's list is taken as the status group and position 1 of that
        // group's own list as the current-cycles option; findViewByPosition returns only rows that
        // are laid out.
        View status = ((RecyclerView) dialog.findViewById(ViewIds.recycler_view)).getLayoutManager().findViewByPosition(2);
        View current = ((RecyclerView) status.findViewById(ViewIds.recycler_view)).getLayoutManager().findViewByPosition(1);
        View radio = current.findViewById(ViewIds.radio_button);
        // A finger's touch on the shown row, where its radio button is: the view that takes it handles it.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            current.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, radio.getLeft() + radio.getWidth() / 2f, radio.getTop() + radio.getHeight() / 2f, 0));
        // Idling runs whatever the touch posted before submit applies the choice.
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting applies the filter, and the spring cycle's row must then disappear.
        dialog.findViewById(ViewIds.submit_button).performClick();
        texts = textsWithout(cycles, "Spring review 2026");
        assertFalse(texts.toString(), texts.contains("Spring review 2026"));

        // The autumn cycle stays under the current-only filter; its employees include the
        // clinic-assistant-only employee who is missing from the spring cycle.
        Activity employees = employeesOf(cycles, "Autumn review 2026");
        assertTrue(AdminTrainingOnboardingTest.textsUntil(employees, "Cara Lind").contains("Cara Lind"));
        AdminTrainingOnboardingTest.tap(employees, "Ben Ortiz");
        Intent card = shadowOf(employees).getNextStartedActivity();
        assertEquals(Activity_PerformanceReviewsReviewCard.class.getName(), card.getComponent().getClassName());
        // The card's Intent carries the review profile id as an int; the default of 0 makes a
        // missing extra fail the comparison.
        assertEquals(12, card.getIntExtra("reviewProfileId", 0));

        // Reviewing by employee, the reviewer picks the employee's job, then one of its cycles.
        Activity byEmployees = open(AdminCoursesTest.adminMenuOpens("Review by: Employees"), Activity_PerformanceReviewsByEmployees.class);
        AdminTrainingOnboardingTest.textsUntil(byEmployees, "Ben Ortiz");
        AdminTrainingOnboardingTest.tap(byEmployees, "Ben Ortiz");
        Activity_PerformanceReviewsSelectJob selectJob = open(shadowOf(byEmployees).getNextStartedActivity(), Activity_PerformanceReviewsSelectJob.class);
        // The job is chosen by calling onActionChosen directly; the cycles of that job then load,
        // and the spring cycle is not among them.
        selectJob.onActionChosen("42", null);
        texts = AdminTrainingOnboardingTest.textsUntil(selectJob, "Autumn review 2026");
        assertTrue(texts.toString(), texts.contains("Clinic assistant") && !texts.contains("Spring review 2026"));
        AdminTrainingOnboardingTest.tap(selectJob, "Autumn review 2026");
        card = shadowOf(selectJob).getNextStartedActivity();
        // On this path the card's Intent carries the job id as a String extra instead of a review
        // profile id.
        assertEquals("42", card.getStringExtra("employeeJobId"));
    }

    /** Rotated after picking a job, the screen still shows the job and its cycles. */
    @Test
    public void pickedJobAndItsCyclesStayWhenTheScreenIsRotated() throws Exception {
        Activity byEmployees = open(AdminCoursesTest.adminMenuOpens("Review by: Employees"), Activity_PerformanceReviewsByEmployees.class);
        AdminTrainingOnboardingTest.textsUntil(byEmployees, "Ben Ortiz");
        AdminTrainingOnboardingTest.tap(byEmployees, "Ben Ortiz");
        // The ActivityController is kept so that recreate() can destroy and rebuild the activity
        // as a configuration change does.
        org.robolectric.android.controller.ActivityController<Activity_PerformanceReviewsSelectJob> selectJob =
                Robolectric.buildActivity(Activity_PerformanceReviewsSelectJob.class, shadowOf(byEmployees).getNextStartedActivity()).setup();
        selectJob.get().onActionChosen("42", null);
        AdminTrainingOnboardingTest.textsUntil(selectJob.get(), "Autumn review 2026");
        // The rebuilt instance is waited on separately, since its views start empty and must show
        // the job and cycle again.
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(selectJob.recreate().get(), "Autumn review 2026");
        assertTrue(texts.toString(), texts.contains("Clinic assistant") && texts.contains("Autumn review 2026"));
    }

    /** Taps the reviewer's card in the section of the review page and returns the screen it opens. */
    private static Intent reviewerOf(Activity card, String section, String reviewer) {
        // The reviewer's name appears under each section, so the search is limited to the view
        // right after the section title in the same parent; this relies on the title and its
        // content being siblings.
        View title = AdminTrainingOnboardingTest.withText(card.getWindow().getDecorView(), section);
        ViewGroup page = (ViewGroup) title.getParent();
        View view = AdminTrainingOnboardingTest.withText(page.getChildAt(page.indexOfChild(title) + 1), reviewer);
        // Climbs to the nearest ancestor with a click listener, since the text view itself need
        // not handle the tap.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        return shadowOf(card).getNextStartedActivity();
    }

    /**
     * Rates (when a rating is given) and reviews on the reviewer's screen, saves, and opens the
     * screen again to read back what the server keeps.
     */
    private static List<String> saveAndReadBack(Intent intent, Class<? extends Activity> screen, String item, String rating, String review) throws Exception {
        // The item text is waited for first so that the fields are filled only after the screen
        // has loaded its data.
        Activity rate = open(intent, screen);
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(rate, item);
        assertTrue(texts.toString(), texts.contains(item));
        if (rating != null)
            ((EditText) rate.findViewById(R.id.percent_value_text)).setText(rating);
        ((EditText) rate.findViewById(R.id.edit_text_comment)).setText(review);
        rate.findViewById(R.id.action_button_save).performClick();
        // Up to 200 rounds of about 50 ms each wait for the screen to set RESULT_OK.
        for (int i = 0; i < 200 && shadowOf(rate).getResultCode() != Activity.RESULT_OK; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // The general comment reports its save when the reviewer leaves, once saving is over.
            if (rate instanceof Activity_PerformanceReviewsGeneralComment && rate.findViewById(R.id.action_button_save).isEnabled())
                rate.onBackPressed();
        }
        // Fails if no save was reported within the wait.
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        // A second instance is built from the same Intent, so the texts come from a fresh load
        // rather than from the fields just edited.
        return AdminTrainingOnboardingTest.textsUntil(open(intent, screen), review);
    }

    /** The review card's comments list. */
    private static RecyclerView comments(View view) {
        // Searches depth first for the RecyclerView whose adapter is a CommentListAdapter,
        // returning the first match or null when the tree has none.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CommentListAdapter)
            return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = comments(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** The card's comments once there are this many. */
    private static RecyclerView comments(Activity card, int count) throws InterruptedException {
        // The list is searched again each round, so a list added or replaced after posting is
        // still found; if it never appears, the final assertion throws on the null list.
        RecyclerView list = comments(card.getWindow().getDecorView());
        for (int i = 0; i < 200 && (list == null || list.getAdapter().getItemCount() != count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            list = comments(card.getWindow().getDecorView());
        }
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** The texts of the performance areas of the card's review of the job, as its reviewer sees them. */
    private static List<String> areasOf(Activity_PerformanceReviewsReviewCard card, String job) throws Exception {
        // After a job is chosen the card reloads, and a tap made too early can start the screen
        // for the previous job. The tap is therefore repeated until the Intent carries the chosen
        // job id.
        card.onActionChosen(job, null);
        Intent areas = reviewerOf(card, "Performance Areas", "Ana Berg");
        for (int i = 0; i < 200 && !job.equals(areas.getStringExtra("employeeJobId")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            areas = reviewerOf(card, "Performance Areas", "Ana Berg");
        }
        return AdminTrainingOnboardingTest.textsUntil(open(areas, Activity_PerformanceReviewsPerformanceAreas.class), "Patient communication");
    }

    /** Ben's review card in the cycle, of his job as receptionist. */
    private static Activity_PerformanceReviewsReviewCard benInCycle(String cycle) throws Exception {
        // Each call opens a new cycles screen, so this card is independent of any card already
        // open.
        Activity employees = employeesOf(cycles(), cycle);
        AdminTrainingOnboardingTest.tap(employees, "Ben Ortiz");
        Activity_PerformanceReviewsReviewCard card = open(shadowOf(employees).getNextStartedActivity(), Activity_PerformanceReviewsReviewCard.class);
        // Job "41" is chosen explicitly, and the wait for the section title ensures the sections
        // exist before they are tapped.
        card.onActionChosen("41", null);
        AdminTrainingOnboardingTest.textsUntil(card, "Performance Areas");
        return card;
    }

    /**
     * Goes from the autumn card through a posted comment, ratings on two reviewer screens and the
     * general comment, checks that each is kept per job and per cycle, then deletes the comment.
     */
    @Test
    public void reviewCardTakesCommentsRatingsAndTheGeneralComment() throws Exception {
        Activity_PerformanceReviewsReviewCard card = benInCycle("Autumn review 2026");
        List<String> texts = StartPathTest.texts(card.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Goals") && texts.contains("General Comment") && texts.contains("Not started"));

        // The comments have loaded (none yet) before one is posted; its row shows it with its writer.
        AdminTrainingOnboardingTest.textsUntil(card, "No messages to show");
        ((EditText) card.findViewById(R.id.comment)).setText("Please add the clinic rota goal");
        // Posting should yield exactly one row, since the list was shown empty just before.
        card.findViewById(R.id.comment_button).performClick();
        View comment = row(comments(card, 1), 0);
        texts = StartPathTest.texts(comment, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Please add the clinic rota goal") && texts.contains("Ana Berg"));

        // The rating and review are saved for job "41" on the autumn card, which is the card
        // selected at this point.
        texts = saveAndReadBack(reviewerOf(card, "Performance Areas", "Ana Berg"), Activity_PerformanceReviewsPerformanceAreas.class,
                "Patient communication", "80", "Calm and clear with patients");
        assertTrue(texts.toString(), texts.contains("80") && texts.contains("Calm and clear with patients"));
        // The rating is of Ben's review as receptionist only: his review as clinic assistant has none,
        // nor has his review as receptionist in the spring cycle, which has no comment either.
        texts = areasOf(card, "42");
        assertTrue(texts.toString(), texts.contains("Patient communication") && !texts.contains("Calm and clear with patients"));
        // The spring card is opened from a new cycles screen while the autumn card stays alive for
        // later steps.
        Activity_PerformanceReviewsReviewCard spring = benInCycle("Spring review 2026");
        texts = areasOf(spring, "41");
        assertTrue(texts.toString(), texts.contains("Patient communication") && !texts.contains("Calm and clear with patients"));
        // Asserts that the spring card's comment list, once found, holds no rows.
        comments(spring, 0);

        // Back on the autumn review: its summary counts the rating.
        card.onActionChosen("41", null);
        texts = AdminTrainingOnboardingTest.textsUntil(card, "80%");
        assertTrue(texts.toString(), texts.contains("80%") && texts.contains("In progress"));
        texts = saveAndReadBack(reviewerOf(card, "Goals", "Ana Berg"), Activity_PerformanceReviewsGoals.class,
                "Shorter check-in times", "70", "Most check-ins now take four minutes");
        assertTrue(texts.toString(), texts.contains("70") && texts.contains("Most check-ins now take four minutes"));
        // The general comment has no percentage field, so a null rating skips it, and the item
        // waited for is the employee's name shown on that screen.
        texts = saveAndReadBack(reviewerOf(card, "General Comment", "Ana Berg"), Activity_PerformanceReviewsGeneralComment.class,
                "Ben Ortiz", null, "A reliable first contact for our patients");
        assertTrue(texts.toString(), texts.contains("A reliable first contact for our patients"));

        // The comment's writer deletes it: the reloaded card has none.
        row(comments(card, 1), 0).findViewById(ViewIds.delete_comment).performClick();
        // Waits until the deletion leaves the list empty.
        comments(card, 0);
        // Reloading the card and finding no rows shows that the server dropped the comment, not
        // only the adapter.
        card.onActionChosen("41", null);
        AdminTrainingOnboardingTest.textsUntil(card, "Performance Areas");
        assertEquals(0, comments(card.getWindow().getDecorView()).getAdapter().getItemCount());
    }
}
