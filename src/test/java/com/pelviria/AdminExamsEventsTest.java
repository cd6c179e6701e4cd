/*
 * Robolectric tests that go from a card on the employees dashboard to the admin's exams, events,
 * vignettes or career paths dashboard, and from one of its items to that item's members screen.
 * Each test builds an activity from the intent the previous screen started, then waits for its
 * text using helpers shared with other test classes. membersOf is the common path, and the tests
 * go further from where it ends: they edit and restore an exam attempt, open category dialogs,
 * take a vignette attempt through its sections, and recreate members screens as a rotation would.
 * The exam attempt edit changes shared data, so it is put back in a finally block, leaving 8/10
 * for the other tests.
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
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboard;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboardMembersListing;
import core.pelviria.dashboard.employees.event.Activity_EventsDashboard;
import core.pelviria.dashboard.employees.event.Activity_EventsDashboardMembersListing;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboard;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboardMembersListing;
import core.pelviria.dashboard.employees.vignette.Activity_VignettesDashboard;
import core.pelviria.dashboard.employees.vignette.Activity_VignettesDashboardMembersListing;
import core.pelviria.dashboard.employees.vignette.EmployeesVignetteViewModel;
import core.pelviria.exams.Activity_ExamAttempts;
import core.pelviria.vignettes.Activity_Vignette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The admin's exams, events, vignettes and career paths dashboards, each opened from its card on
 * the employees dashboard, with the members of one of their items, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminExamsEventsTest extends AppTest {

    /**
     * Opens the dashboard from its card, taps the item and returns the members screen it leads
     * to, once it shows the member.
     */
    static Activity membersOf(int card, Class<? extends Activity> dashboardClass, String item,
                                      Class<? extends Activity> membersClass, String member) throws Exception {
        // The intent is the one the card's click starts, so the assert fails at once if the card
        // leads to the wrong dashboard.
        Intent intent = AdminTrainingOnboardingTest.fromGeneralDashboard(card);
        assertEquals(dashboardClass.getName(), intent.getComponent().getClassName());
        // setup() takes the dashboard through create, start and resume, so it starts asking for
        // its rows.
        Activity dashboard = Robolectric.buildActivity(dashboardClass, intent).setup().get();
        // textsUntil waits for the item and returns every text seen, so a failed assert prints the
        // whole screen.
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(dashboard, item);
        assertTrue(texts.toString(), texts.contains(item));
        // Only the exams dashboard is checked for an export: the sheet must hold the item as a
        // whole element text, e.g. ">Pelvic floor basics exam<".
        if (dashboard instanceof Activity_ExamsDashboard) {
            String sheet = AdminCoursesTest.exported(dashboard);
            assertTrue(sheet, sheet.contains(">" + item + "<"));
        }

        AdminTrainingOnboardingTest.tap(dashboard, item);
        // The tap's intent is only recorded and not launched, so the members activity is built
        // from it by hand.
        Intent membersIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(membersClass.getName(), membersIntent.getComponent().getClassName());
        Activity members = Robolectric.buildActivity(membersClass, membersIntent).setup().get();
        texts = AdminTrainingOnboardingTest.textsUntil(members, member);
        assertTrue(texts.toString(), texts.contains(member));
        // The members screen is returned already loaded, so callers can tap a member or recreate
        // it from its intent.
        return members;
    }

    @Test
    // a screen tall enough for each of the exam's members, whom other tests may add
    @Config(qualifiers = "h1500dp")
    public void examsDashboardShowsAnExamsMembers() throws Exception {
        // the dashboard's rows include an exam on no course card, with the default image
        membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor basics exam",
                Activity_ExamsDashboardMembersListing.class, "Ben Olsen");
    }

    @Test
    // a screen tall enough for each of the exam's members, whom other tests may add
    @Config(qualifiers = "h1500dp")
    public void examsDashboardCountsAnAdminsEditOfAnAttempt() throws Exception {
        Activity members = membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor basics exam",
                Activity_ExamsDashboardMembersListing.class, "Ben Olsen");
        // The untouched attempt reads 8/10; this test and others start from that score.
        assertTrue(AdminTrainingOnboardingTest.textsUntil(members, "8/10").contains("8/10"));
        AdminTrainingOnboardingTest.tap(members, "Ben Olsen");
        // Tapping the member starts the attempts screen, which is built from the started intent.
        Activity_ExamAttempts attempts = Robolectric.buildActivity(Activity_ExamAttempts.class, shadowOf(members).getNextStartedActivity()).setup().get();
        RecyclerView list = ExamsTest.list(attempts);
        EventsTest.waitForRow(list, "8/10");
        // Row 0 is the 8/10 attempt; its edit button starts the form that saveForm fills with 6
        // points and saves.
        row(list, 0).findViewById(ViewIds.edit_button).performClick();
        ExamsTest.saveForm(attempts, shadowOf(attempts).getNextStartedActivity(), "6");
        // Waiting for 6/10 in the attempts list shows that the save has come back before the
        // dashboard is opened again.
        EventsTest.waitForRow(list, "6/10");
        // The restore runs in finally, so even a failed assert leaves the attempt at 8/10 for
        // later tests.
        try {
            // the dashboard's member list shows the edited attempt: 6 of 10 points fails
            members = membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor basics exam",
                    Activity_ExamsDashboardMembersListing.class, "Ben Olsen");
            // The members list is a fresh screen from membersOf, so its 6/10 and Failed come from
            // the saved edit.
            List<String> texts = AdminTrainingOnboardingTest.textsUntil(members, "6/10");
            assertTrue(texts.toString(), texts.contains("6/10") && texts.contains("Failed"));
        } finally {
            // Row 0 is still the edited attempt; restoring it and waiting for 8/10 stops the next
            // test from seeing a restore that is half done.
            row(list, 0).findViewById(ViewIds.restore_button).performClick();
            EventsTest.waitForRow(list, "8/10");
        }
    }

    @Test
    public void eventsDashboardShowsAnEventsMembers() throws Exception {
        Activity members = membersOf(ViewIds.events_root, Activity_EventsDashboard.class, "Pelvic floor workshop",
                Activity_EventsDashboardMembersListing.class, "Ben Olsen");
        // the event is still to come: its attendee is registered, not yet attended
        assertTrue(AdminTrainingOnboardingTest.textsUntil(members, "Registered").contains("Registered"));
    }

    @Test
    public void eventsMembersScreenTakesNothingOfTheEventOpenBefore() throws Exception {
        // The workshop's members are opened first, so the webinar's screen below follows another
        // event's members screen in the same run.
        membersOf(ViewIds.events_root, Activity_EventsDashboard.class, "Pelvic floor workshop",
                Activity_EventsDashboardMembersListing.class, "Ben Olsen");
        Activity dashboard = Robolectric.buildActivity(Activity_EventsDashboard.class,
                AdminTrainingOnboardingTest.fromGeneralDashboard(ViewIds.events_root)).setup().get();
        AdminTrainingOnboardingTest.textsUntil(dashboard, "Continence care webinar");
        AdminTrainingOnboardingTest.tap(dashboard, "Continence care webinar");
        // the next event's members, started: its sort toggle waits for this event's own answer
        Activity members = Robolectric.buildActivity(Activity_EventsDashboardMembersListing.class,
                shadowOf(dashboard).getNextStartedActivity()).create().start().get();
        assertFalse(members.findViewById(ViewIds.search_toggle).isEnabled());
    }

    /** Opens the dashboard from its card, taps its categories filter and returns the dialog's texts, which show the category. */
    private static List<String> categoriesOf(int card, Class<? extends Activity> dashboardClass, String tag, String category) throws Exception {
        Activity dashboard = Robolectric.buildActivity(dashboardClass, AdminTrainingOnboardingTest.fromGeneralDashboard(card)).setup().get();
        dashboard.findViewById(ViewIds.categories_filter).performClick();
        // Idling commits the fragment transaction that shows the dialog, so it can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the caller's; a wrong tag makes findFragmentByTag return null and this line
        // throw.
        View dialog = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
        // The dialog's whole view tree is searched until the category shows, and its texts are
        // returned for the caller's checks.
        return waitForText(dialog, category);
    }

    @Test
    public void eventsAndExamsDashboardsFilterByTheirOwnCategories() throws Exception {
        // Each dashboard's dialog must list its own category and not the other's: Workshops for
        // events, Anatomy for exams.
        List<String> texts = categoriesOf(ViewIds.events_root, Activity_EventsDashboard.class, "dialogEventDashboardCategories", "Workshops");
        assertTrue(texts.toString(), texts.contains("Workshops") && !texts.contains("Anatomy"));
        texts = categoriesOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "dialogExamDashboardCategories", "Anatomy");
        assertTrue(texts.toString(), texts.contains("Anatomy") && !texts.contains("Workshops"));
    }

    @Test
    public void vignettesDashboardShowsAVignettesMembers() throws Exception {
        // the dashboard's rows include a vignette on no course card, with the default image
        membersOf(ViewIds.vignettes_root, Activity_VignettesDashboard.class, "Incontinence case study",
                Activity_VignettesDashboardMembersListing.class, "Ben Olsen");
    }

    @Test
    public void vignettesDashboardLoadingEndsWithTheFirstPageWhileANextPageLoads() throws Exception {
        Activity dashboard = Robolectric.buildActivity(Activity_VignettesDashboard.class,
                AdminTrainingOnboardingTest.fromGeneralDashboard(ViewIds.vignettes_root)).setup().get();
        AdminTrainingOnboardingTest.textsUntil(dashboard, "Incontinence case study");
        // A new view model on the same application, apart from the dashboard's own, so its results
        // don't reach the screen.
        EmployeesVignetteViewModel model = new EmployeesVignetteViewModel(dashboard.getApplication());
        // a search's first page, and the list's next page asked for before it came
        model.loadFirstPage(1, 3, 1, 0, 0, "", "getVignettesList", 0);
        // The two calls differ only in the fifth argument, 0 then 10, and the second goes out
        // before the first has been answered.
        model.loadSecondPage(1, 3, 1, 0, 10, "", "getVignettesList", 0);
        // Both pages must have arrived before loading is checked, so the flag is read after
        // whichever answer came last.
        waitUntil(() -> model.firstResults.getValue() != null && model.secondResults.getValue() != null);
        assertFalse(model.loading.getValue());
    }

    /**
     * The story text shows only once an attempt has begun; answer() also uses its view to find the
     * section's question list.
     */
    private static final String STORY = "Mrs Lane, 58, leaks urine when she coughs or lifts her grandson.";

    /**
     * The vignette's member, tapped on its members, with an attempt begun afresh: Start, or Retake
     * or Restart when an earlier test left an attempt; returned once its story shows.
     */
    private static Activity_Vignette newVignetteAttempt() throws Exception {
        Activity members = membersOf(ViewIds.vignettes_root, Activity_VignettesDashboard.class, "Incontinence case study",
                Activity_VignettesDashboardMembersListing.class, "Ben Olsen");
        AdminTrainingOnboardingTest.tap(members, "Ben Olsen");
        Activity_Vignette vignette = Robolectric.buildActivity(Activity_Vignette.class, shadowOf(members).getNextStartedActivity()).setup().get();
        // Which label shows depends on attempts left by earlier tests, so any of the three ends
        // the wait.
        waitUntil(() -> shows(vignette, "Start") || shows(vignette, "Retake") || shows(vignette, "Restart"));
        // Labels are tried in the order Start, Retake, Restart, and the first one shown is tapped.
        AdminTrainingOnboardingTest.tap(vignette, shows(vignette, "Start") ? "Start" : shows(vignette, "Retake") ? "Retake" : "Restart");
        waitUntil(() -> shows(vignette, STORY));
        // waitUntil gives up without failing, so this assert is what turns a timeout into a
        // failure.
        assertTrue(shows(vignette, STORY));
        return vignette;
    }

    /** Runs the main looper, the server's answers having their time, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once;
        // at most 200 rounds of idle plus 50 ms, about 10 seconds, then it returns quietly.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work off the main thread time to post its results before the next
            // idle.
            Thread.sleep(50);
        }
    }

    private static boolean shows(Activity activity, String text) {
        // isShown also needs every ancestor visible, so text in a hidden section counts as not
        // shown.
        View view = AdminTrainingOnboardingTest.withText(activity.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    /** The answer of a question of the section on screen, as the questions' own adapters make it. */
    private static RadioButton answer(Activity vignette, int question, int answer) {
        // The story's parent holds the section; the scan assumes a RecyclerView is among its
        // children and takes the first one as the question list.
        ViewGroup content = (ViewGroup) AdminTrainingOnboardingTest.withText(vignette.getWindow().getDecorView(), STORY).getParent();
        int list = 0;
        while (!(content.getChildAt(list) instanceof RecyclerView))
            list++;
        // Each question row holds its own answers list: answer(vignette, 0, 0) is the first answer
        // of the first question, "Stress incontinence" in section 1.
        RecyclerView answers = row((RecyclerView) content.getChildAt(list), question).findViewById(ViewIds.recycler_view);
        return row(answers, answer).findViewById(ViewIds.answer_radio_button);
    }

    private static void goToSection(Activity vignette, String control, String section) throws InterruptedException {
        // The control is tapped by its text, and the section's label must show before the test
        // goes on; the assert names the missing section.
        AdminTrainingOnboardingTest.tap(vignette, control);
        waitUntil(() -> shows(vignette, section));
        assertTrue(section, shows(vignette, section));
    }

    @Test
    // On a tablet: the vignette screen binds its sw720dp layout.
    @Config(qualifiers = "sw720dp")
    public void vignetteAttemptKeepsASectionsAnswers() throws Exception {
        Activity_Vignette vignette = newVignetteAttempt();
        goToSection(vignette, "Go to section", "Section 1 of 2");
        RadioButton stress = answer(vignette, 0, 0);
        assertEquals("Stress incontinence", stress.getText().toString());
        // The Next text's parent is the control whose enabled state is checked; it is disabled
        // until an answer is chosen.
        View next = (View) AdminTrainingOnboardingTest.withText(vignette.getWindow().getDecorView(), "Next").getParent();
        assertFalse(next.isEnabled());
        stress.performClick();
        // Idling lets the click's posted updates reach Next before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isEnabled());

        // the answer is saved with the move: back on the first section it is still chosen
        goToSection(vignette, "Next", "Section 2 of 2");
        goToSection(vignette, "Prev", "Section 1 of 2");
        // answer() looks the views up again, because moving between sections rebinds the list.
        assertTrue(answer(vignette, 0, 0).isChecked());
    }

    @Test
    public void finishedVignetteAttemptShowsItsReport() throws Exception {
        Activity_Vignette vignette = newVignetteAttempt();
        goToSection(vignette, "Go to section", "Section 1 of 2");
        // The first answer of section 1 and the second answer of section 2 are chosen.
        answer(vignette, 0, 0).performClick();
        goToSection(vignette, "Next", "Section 2 of 2");
        answer(vignette, 0, 1).performClick();
        // Idling lets the second choice register before Finish is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // one right answer of two: 50%, the passing score
        AdminTrainingOnboardingTest.tap(vignette, "Finish");
        waitUntil(() -> shows(vignette, "Your Score"));
        // Every text on the screen is collected. With one right answer of two, the score is 50%,
        // the same as the passing score, so 50% appears exactly twice.
        List<String> texts = StartPathTest.texts(vignette.getWindow().getDecorView(), new ArrayList<String>());
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "50%"));
        assertTrue(shows(vignette, "Passing Score") && shows(vignette, "Retake"));
        // Once the report shows, Finish is gone.
        assertFalse(shows(vignette, "Finish"));
    }

    @Test
    public void vignettesMembersSortingOpenWhenTurnedStillSorts() throws Exception {
        Activity members = membersOf(ViewIds.vignettes_root, Activity_VignettesDashboard.class, "Incontinence case study",
                Activity_VignettesDashboardMembersListing.class, "Ben Olsen");
        // A second members screen is built from the same intent so its controller can recreate it.
        org.robolectric.android.controller.ActivityController<Activity_VignettesDashboardMembersListing> controller =
                Robolectric.buildActivity(Activity_VignettesDashboardMembersListing.class, members.getIntent()).setup();
        AdminTrainingOnboardingTest.textsUntil(controller.get(), "Ben Olsen");
        // The toggle opens the sorting dialog, and idling shows it before the turn.
        controller.get().findViewById(ViewIds.search_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // turned with the sorting open, a sort picked there still reaches the members list
        Activity turned = controller.recreate().get();
        androidx.fragment.app.DialogFragment sorting = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) turned)
                .getSupportFragmentManager().findFragmentByTag("dialogVignetteDashboardMember");
        // Descending by name is picked and submitted in the restored dialog.
        sorting.getDialog().findViewById(ViewIds.name_desc).performClick();
        sorting.getDialog().findViewById(ViewIds.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toggle checked is the turned activity's, so the pick must reach the new screen and
        // not the destroyed one.
        assertTrue(turned.findViewById(ViewIds.search_toggle).isSelected());
    }

    @Test
    public void careerPathsDashboardShowsAPathsMembers() throws Exception {
        membersOf(ViewIds.careers_root, Activity_CareerPathsDashboard.class, "Clinic lead",
                Activity_CareerPathsDashboardMembersListing.class, "Ben Olsen");
    }

    /** Recreates the members screen, as a rotation does, and returns the one listing it shows once the member is back. */
    private static Activity recreated(Activity members, String member) throws Exception {
        // A separate controller built from the members' intent is what lets the screen be
        // recreated.
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(members.getClass(), members.getIntent()).setup();
        assertTrue(AdminTrainingOnboardingTest.textsUntil(controller.get(), member).contains(member));
        controller.recreate();
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(controller.get(), member);
        assertTrue(texts.toString(), texts.contains(member));
        // content_frame must hold exactly one child: a listing added again on restore would make
        // it two.
        assertEquals(1, ((android.view.ViewGroup) controller.get().findViewById(ViewIds.content_frame)).getChildCount());
        return controller.get();
    }

    @Test
    public void eventsMembersScreenRecreatedShowsOneListingOfTheEvent() throws Exception {
        recreated(membersOf(ViewIds.events_root, Activity_EventsDashboard.class, "Pelvic floor workshop",
                Activity_EventsDashboardMembersListing.class, "Ben Olsen"), "Ben Olsen");
    }

    @Test
    public void examsMembersScreenRecreatedShowsOneListingOfTheExam() throws Exception {
        recreated(membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor basics exam",
                Activity_ExamsDashboardMembersListing.class, "Ben Olsen"), "Ben Olsen");
    }

    @Test
    public void examsMembersScreenLeftRightAfterAUnitIsTappedClosesCleanly() throws Exception {
        Activity members = membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor basics exam",
                Activity_ExamsDashboardMembersListing.class, "Ben Olsen");
        org.robolectric.android.controller.ActivityController<Activity_ExamsDashboardMembersListing> screen =
                Robolectric.buildActivity(Activity_ExamsDashboardMembersListing.class, members.getIntent()).setup();
        // Only the first ExamUnitListFragment among the listing fragment's children is kept; if
        // there is none, units stays null and the next lookup throws.
        androidx.fragment.app.Fragment units = null;
        // the first unit list of the listing's tabs is the Units tab's
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().findFragmentByTag("listing").getChildFragmentManager().getFragments())
            if (units == null && f instanceof core.pelviria.dashboard.employees.exam.ExamUnitListFragment) units = f;
        RecyclerView unitList = units.getView().findViewById(ViewIds.list);
        GoalsTest.waitForRows(unitList, "Nursing team");
        // The unit list's child at index 1 is clicked once the Nursing team row has shown.
        unitList.getChildAt(1).performClick();
        // left before the unit's header has slid into place, the members list is not opened
        screen.pause().stop().destroy();
        // Idling a full second runs that delayed work after destroy; the test fails if it throws
        // or if the unit fragment is still added.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(units.isAdded());
    }

    @Test
    public void vignettesMembersListingStaysOneListWhenTurned() throws Exception {
        Activity members = membersOf(ViewIds.vignettes_root, Activity_VignettesDashboard.class, "Incontinence case study",
                Activity_VignettesDashboardMembersListing.class, "Ben Olsen");
        org.robolectric.android.controller.ActivityController<Activity_VignettesDashboardMembersListing> controller =
                Robolectric.buildActivity(Activity_VignettesDashboardMembersListing.class, members.getIntent()).setup();
        // The first screen must show the member before it is turned, so both sides of the
        // recreation hold a loaded list.
        AdminTrainingOnboardingTest.textsUntil(controller.get(), "Ben Olsen");
        // the screen turned: one members list, still of the vignette's members
        Activity turned = controller.recreate().get();
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(turned, "Ben Olsen");
        // One child in content_frame means the turn did not add a second members list.
        assertEquals(1, ((ViewGroup) turned.findViewById(ViewIds.content_frame)).getChildCount());
        assertTrue(texts.toString(), texts.contains("Ben Olsen"));
    }
}
