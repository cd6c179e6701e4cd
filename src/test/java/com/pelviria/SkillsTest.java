/*
 * Drives the admin's skills screens under Robolectric, each opened through the admin menu intent
 * that AdminCoursesTest records. It checks the rows each screen lists, the intents its rows start
 * and how it survives being rebuilt. Lists are read by building every row with the list's own
 * adapter and collecting its texts. waitForRow repeats that while running the main looper and
 * sleeping, so background loads can post their results. Robolectric records started activities
 * without running them, so screens started for a result get that result delivered by hand, and
 * tests that change data compare a member's row before and after.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.skillsAndJobsPerformance.Activity_SkillsAndJobsPerformance;
import core.pelviria.skillsUserPerformance.Activity_UserPerformance;
import core.pelviria.skillsUserPerformance.Activity_UserPerformanceStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The skills screens as an admin reaches them from the admin menu's metrics section, against the
 * stand-in server: performance by metric and job, a member's performance, assessment requests and
 * their tracking, and manual assessment.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillsTest extends AppTest {

    /** The texts of every row of a list view, each made by the list's own adapter. */
    static List<String> rowTexts(AbsListView list) {
        // The adapter is checked on every round, so a list without one yields an empty list rather
        // than throwing.
        List<String> into = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            StartPathTest.texts(list.getAdapter().getView(i, null, list), into);
        return into;
    }

    /** The row of a list view that shows this text, made by the list's own adapter. */
    static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is built with no convert view and never attached to the list, so clicks on
            // it reach only the listeners the adapter sets.
            View row = list.getAdapter().getView(i, null, list);
            if (StartPathTest.texts(row, new ArrayList<String>()).contains(text))
                return row;
        }
        // The failure message carries every text the list shows, to make clear what was there
        // instead.
        throw new AssertionError("no row " + text + " in " + rowTexts(list));
    }

    /** Runs the main looper, the background tasks having their time, until the list shows text. */
    static List<String> waitForRow(AbsListView list, String text) throws InterruptedException {
        // Up to 200 rounds, each running 100 ms of looper time and sleeping 20 ms, rebuild the
        // texts until the wanted one shows. The last texts are returned either way, so callers
        // assert on them.
        List<String> rows = rowTexts(list);
        for (int i = 0; i < 200 && !rows.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            rows = rowTexts(list);
        }
        return rows;
    }

    /** The screen's fragment of this type, wherever it is added. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Only the fragments held by the activity's own manager are searched, and the first
        // instance of the type is returned.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void performanceByJobListsTheMembersScoredOnIt() throws Exception {
        // adminMenuOpens returns the intent recorded when the admin menu row with this title is
        // clicked.
        Intent intent = AdminCoursesTest.adminMenuOpens("Assessments: by Metrics & Jobs");
        assertEquals(Activity_SkillsAndJobsPerformance.class.getName(), intent.getComponent().getClassName());
        Activity_SkillsAndJobsPerformance scores = Robolectric.buildActivity(Activity_SkillsAndJobsPerformance.class, intent).setup().get();
        // The scores list is taken to be the first child of the content view.
        ListView list = (ListView) ((android.view.ViewGroup) scores.findViewById(android.R.id.content)).getChildAt(0);
        List<String> rows = waitForRow(list, "Job: Physiotherapist (67%)");
        assertTrue(rows.toString(), rows.contains("Metric: Pelvic floor assessment (65%)"));

        // The position passed is the text's index among all row texts. It equals the row's
        // position only while each earlier row has exactly one text.
        list.performItemClick(row(list, "Metric: Pelvic floor assessment (65%)"), rows.indexOf("Metric: Pelvic floor assessment (65%)"), 0);
        Intent membersIntent = shadowOf(scores).getNextStartedActivity();
        // A default of -1 makes a missing mode extra fail the check.
        assertEquals(0, membersIntent.getIntExtra("mode", -1));
        core.pelviria.skillsAndJobsPerformance.selectMember.Activity_SelectMember members =
                Robolectric.buildActivity(core.pelviria.skillsAndJobsPerformance.selectMember.Activity_SelectMember.class, membersIntent).setup().get();
        // The member list is looked up inside the view of a fragment found by type among the
        // activity's fragments.
        ListView memberList = fragment(members, core.pelviria.skillsAndJobsPerformance.selectMember.MemberSelectFragment.class).getView().findViewById(core.pelviria.ViewIds.list);
        rows = waitForRow(memberList, "Cara Lind");
        // The order of two members is part of the check, so the list's sorting is tested as well.
        assertTrue(rows.toString(), rows.indexOf("Ben Olsen") < rows.indexOf("Cara Lind"));
        // each member's average score on the metric, not "-"
        List<String> ben = StartPathTest.texts(row(memberList, "Ben Olsen"), new ArrayList<String>());
        assertTrue(ben.toString(), !ben.contains("-"));

        // A member's row opens the member's scores on the metric.
        row(memberList, "Ben Olsen").performClick();
        // Clicking a member row records the stats screen as the next started activity.
        Intent stats = shadowOf(members).getNextStartedActivity();
        assertEquals(Activity_UserPerformanceStats.class.getName(), stats.getComponent().getClassName());

        // Picked by unit: the units tab lists the units; a unit opens its members scored on the metric.
        ((androidx.viewpager.widget.ViewPager) members.findViewById(core.pelviria.ViewIds.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView units = fragment(members, core.pelviria.skillsAndJobsPerformance.selectMember.UnitListFragment.class).getView().findViewById(core.pelviria.ViewIds.list);
        // waitForRows waits for one unit to show, and then the other unit must be present too.
        assertTrue(GoalsTest.waitForRows(units, "Night ward").contains("Physiotherapy team"));
        // The first laid-out child is the first unit row.
        units.getChildAt(0).performClick();
        // A full second of looper time lets the unit's member list be added as a child fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        core.pelviria.skillsAndJobsPerformance.selectMember.MemberSelectFragment unit = null;
        // The loop keeps the last child fragment, casting each one to a member list. With no
        // child, unit stays null and the next line fails.
        for (Fragment f : fragment(members, core.pelviria.skillsAndJobsPerformance.selectMember.UnitListFragment.class).getChildFragmentManager().getFragments())
            unit = (core.pelviria.skillsAndJobsPerformance.selectMember.MemberSelectFragment) f;
        rows = waitForRow((ListView) unit.getView().findViewById(core.pelviria.ViewIds.list), "Ben Olsen");
        // The unit's list shows the first member but not the second.
        assertFalse(rows.toString(), rows.contains("Cara Lind"));
    }

    @Test
    public void aMembersPerformanceShowsScoresBySourceAndTheirTimeline() throws Exception {
        Intent intent = AdminCoursesTest.adminMenuOpens("Assessments: by Users");
        core.pelviria.skillsUserPerformance.selectMember.Activity_SelectMember select =
                Robolectric.buildActivity(core.pelviria.skillsUserPerformance.selectMember.Activity_SelectMember.class, intent).setup().get();
        ListView members = fragment(select, core.pelviria.skillsUserPerformance.selectMember.MemberSelectFragment.class).getView().findViewById(core.pelviria.ViewIds.list);
        waitForRow(members, "Cara Lind");
        row(members, "Ben Olsen").performClick();
        Intent performance = shadowOf(select).getNextStartedActivity();
        assertEquals(Activity_UserPerformance.class.getName(), performance.getComponent().getClassName());

        // The scores arrive before the pager lays out its pages: the screen is shown only once they are in.
        org.robolectric.android.controller.ActivityController<Activity_UserPerformance> controller =
                Robolectric.buildActivity(Activity_UserPerformance.class, performance).create().start().postCreate(null).resume();
        View loading = controller.get().findViewById(core.pelviria.ViewIds.loading_bar);
        // Up to 200 rounds of idling and 20 ms sleeps wait for the loading bar to be gone.
        for (int i = 0; i < 200 && loading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only now is the screen made visible, so the pager lays out with the scores already in.
        Activity_UserPerformance screen = controller.visible().get();
        RecyclerView jobs = fragment(screen, core.pelviria.skillsUserPerformance.UserPerformanceListFragment.class).getView()
                .findViewById(core.pelviria.ViewIds.performance_info_list);
        // The job list lives in the list fragment's view. The wait ends when a job row appears,
        // and the score must be among the texts.
        List<String> rows = GoalsTest.waitForRows(jobs, "Physiotherapist");
        assertTrue(rows.toString(), rows.contains("70"));

        // The managers' scores alone.
        screen.findViewById(core.pelviria.ViewIds.textview_assessment_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sources = fragment(screen, core.pelviria.utils.ActionsBottomSheet.class).getView().findViewById(core.pelviria.ViewIds.sorting_fields);
        // The first TextView in the source row is clicked to pick that source.
        GoalsTest.first(StartPathTest.menuRow(sources, "From Managers"), android.widget.TextView.class).performClick();
        // Waits until the list shows the score from managers alone.
        rows = GoalsTest.waitForRows(jobs, "75");
        assertTrue(rows.toString(), rows.contains("75"));

        StartPathTest.menuRow(jobs, "Physiotherapist").performClick();
        Intent statsIntent = shadowOf(screen).getNextStartedActivity();
        // The mode extra is read as a string here, unlike the int mode checked in the first test.
        assertEquals("2", statsIntent.getStringExtra("mode"));
        Activity_UserPerformanceStats stats = Robolectric.buildActivity(Activity_UserPerformanceStats.class, statsIntent).setup().get();
        com.github.mikephil.charting.charts.LineChart chart = stats.findViewById(core.pelviria.ViewIds.line_chart);
        // The chart gets its data after a background load. Up to 100 rounds of 100 ms looper time
        // and 20 ms sleeps wait for it.
        for (int i = 0; i < 100 && chart.getData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The chart must hold three entries in all.
        assertEquals(3, chart.getData().getEntryCount());
    }

    /** The texts of the member's row in the admin's "Assessments: by Users" list: best job and metric and their scores. */
    private static List<String> byUsersRow(String member) throws Exception {
        // A fresh admin sign-in and member list is built on each call, so the texts reflect the
        // scores as they are at that moment.
        core.pelviria.skillsUserPerformance.selectMember.Activity_SelectMember select = Robolectric.buildActivity(
                core.pelviria.skillsUserPerformance.selectMember.Activity_SelectMember.class, AdminCoursesTest.adminMenuOpens("Assessments: by Users")).setup().get();
        ListView members = fragment(select, core.pelviria.skillsUserPerformance.selectMember.MemberSelectFragment.class).getView().findViewById(core.pelviria.ViewIds.list);
        waitForRow(members, member);
        // Returns every text of the member's row, in the order texts collects them.
        return StartPathTest.texts(row(members, member), new ArrayList<String>());
    }

    @Test
    public void manualAssessmentOfAMembersMetricJoinsTheirAssessments() throws Exception {
        // Taken before the new assessment, to compare with the row afterwards.
        List<String> shownBefore = byUsersRow("Ben Olsen");
        Intent intent = AdminCoursesTest.adminMenuOpens("Perform Assessment");
        core.pelviria.skillsManualAssessment.Activity_SelectMember select =
                Robolectric.buildActivity(core.pelviria.skillsManualAssessment.Activity_SelectMember.class, intent).setup().get();
        // The member list is the first ListView under the sharing members fragment.
        ListView members = GoalsTest.first(fragment(select, core.pelviria.content_library.ShareMembersFragment.class).getView(), ListView.class);
        waitForRow(members, "Ben Olsen");
        row(members, "Ben Olsen").performClick();
        // The row click records the member's assessment list screen.
        Intent listIntent = shadowOf(select).getNextStartedActivity();
        core.pelviria.skillsManualAssessment.Activity_ManualAssessmentList list =
                Robolectric.buildActivity(core.pelviria.skillsManualAssessment.Activity_ManualAssessmentList.class, listIntent).setup().get();
        RecyclerView details = list.findViewById(core.pelviria.ViewIds.details_list);
        List<String> rows = GoalsTest.waitForRows(details, "Pelvic floor assessment");
        // A row showing an earlier assessment's date and score must be present.
        assertTrue(rows.toString(), rows.contains("2025-11-24  90"));
        // The row count is kept so the saved assessment can be seen as exactly one more row.
        int before = details.getAdapter().getItemCount();

        // A new assessment of the metric, saved on the assessment screen.
        StartPathTest.menuRow(details, "Catheter care").performClick();
        // The assessment screen is started for a result, and its intent is kept so the result can
        // be handed back below.
        Intent assess = shadowOf(list).getNextStartedActivityForResult().intent;
        core.pelviria.skillsManualAssessment.Activity_ManualAssessment screen =
                Robolectric.buildActivity(core.pelviria.skillsManualAssessment.Activity_ManualAssessment.class, assess).setup().get();
        // The info button shows the metric's proficiency levels.
        GoalsTest.first(GoalsTest.first(screen.getWindow().getDecorView(), RecyclerView.class), android.widget.ImageButton.class).performClick();
        // The info button records the levels screen, which is built from that intent.
        android.app.Activity levelsScreen = Robolectric.buildActivity(core.pelviria.skillsManualAssessment.proficiencyLevels.Activity_ProficiencyLevels.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Each level row's text holds a name and a description separated by a newline.
        List<String> levels = waitForRow((ListView) ((android.view.ViewGroup) levelsScreen.findViewById(android.R.id.content)).getChildAt(0), "Novice\nAssesses with the trainer");
        assertTrue(levels.toString(), levels.contains("Novice\nAssesses with the trainer"));
        // Saving finishes the screen; the loop waits up to 100 rounds of idling for it.
        screen.findViewById(core.pelviria.ViewIds.save_button).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        // Robolectric does not route results, so the result the assessment screen set is delivered
        // to the list screen by hand, matched by the intent that started it.
        shadowOf(list).receiveResult(assess, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The list reloads after the result, and the loop waits until its row count changes.
        for (int i = 0; i < 100 && details.getAdapter().getItemCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(before + 1, details.getAdapter().getItemCount());
        // The new assessment moves the member's scores.
        List<String> after = byUsersRow("Ben Olsen");
        // The member's row must differ from before, showing that the new assessment changed the
        // scores.
        assertFalse(shownBefore + " " + after, shownBefore.equals(after));
    }

    @Test
    public void performAssessmentMembersStayWhenTurned() throws Exception {
        org.robolectric.android.controller.ActivityController<core.pelviria.skillsManualAssessment.Activity_SelectMember> controller =
                Robolectric.buildActivity(core.pelviria.skillsManualAssessment.Activity_SelectMember.class, AdminCoursesTest.adminMenuOpens("Perform Assessment")).setup();
        // Waits for the list to load before the rebuild.
        waitForRow(GoalsTest.first(fragment(controller.get(), core.pelviria.content_library.ShareMembersFragment.class).getView(), ListView.class), "Ben Olsen");
        // recreate rebuilds the activity as a configuration change does. The fragment is looked up
        // again because the old one is gone.
        controller.recreate();
        List<String> rows = waitForRow(GoalsTest.first(fragment(controller.get(), core.pelviria.content_library.ShareMembersFragment.class).getView(), ListView.class), "Ben Olsen");
        assertTrue(rows.toString(), rows.contains("Ben Olsen"));
    }

    @Test
    public void requestAssessmentKeepsNextForThePickedMemberWhenTurned() throws Exception {
        org.robolectric.android.controller.ActivityController<core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember> controller =
                Robolectric.buildActivity(core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember.class, AdminCoursesTest.adminMenuOpens("Request Assessment")).setup();
        ListView members = fragment(controller.get(), core.pelviria.skillsRequestAssessment.selectMember.MemberListFragment.class).getView().findViewById(core.pelviria.ViewIds.list);
        waitForRow(members, "Ben Olsen");
        row(members, "Ben Olsen").performClick();
        // Picking a member shows Next, and the rebuilt screen must still show it, so the selection
        // survives the rebuild.
        assertTrue(controller.recreate().get().findViewById(core.pelviria.ViewIds.next_button).isShown());
    }

    @Test
    public void requestAssessmentLeftRightAfterAUnitIsTappedClosesCleanly() throws Exception {
        org.robolectric.android.controller.ActivityController<core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember> controller =
                Robolectric.buildActivity(core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember.class, AdminCoursesTest.adminMenuOpens("Request Assessment")).setup();
        // The fragment is kept across the teardown so it can be checked afterwards.
        Fragment units = fragment(controller.get(), core.pelviria.skillsRequestAssessment.selectMember.UnitListFragment.class);
        RecyclerView unitList = units.getView().findViewById(core.pelviria.ViewIds.list);
        GoalsTest.waitForRows(unitList, "Nursing team");
        // Child 1 is the second laid-out unit row.
        unitList.getChildAt(1).performClick();
        // left before the unit's header has slid into place, the members list is not opened
        controller.pause().stop().destroy();
        // A second of looper time runs any callbacks the tap delayed. None may keep the fragment,
        // which must no longer be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(units.isAdded());
    }

    /** The admin menu's track requests screen, with the request list of its first tab. */
    private static core.pelviria.skillsTrackRequest.Activity_TrackRequests trackRequests() throws Exception {
        Intent intent = AdminCoursesTest.adminMenuOpens("Track Requests");
        // The admin menu must mark this screen as opened by an admin.
        assertTrue(intent.getBooleanExtra("isADMIN", false));
        return Robolectric.buildActivity(core.pelviria.skillsTrackRequest.Activity_TrackRequests.class, intent).setup().get();
    }

    @Test
    public void requestedAssessmentsShowInTheTrackedRequests() throws Exception {
        Intent intent = AdminCoursesTest.adminMenuOpens("Request Assessment");
        core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember select =
                Robolectric.buildActivity(core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember.class, intent).setup().get();
        ListView members = fragment(select, core.pelviria.skillsRequestAssessment.selectMember.MemberListFragment.class).getView().findViewById(core.pelviria.ViewIds.list);
        waitForRow(members, "Ben Olsen");
        // Next shows once somebody is picked.
        assertFalse(select.findViewById(core.pelviria.ViewIds.next_button).isShown());
        row(members, "Ben Olsen").performClick();
        // Clicking the member makes Next visible.
        assertTrue(select.findViewById(core.pelviria.ViewIds.next_button).isShown());
        select.findViewById(core.pelviria.ViewIds.next_button).performClick();
        // Next starts the request screen for a result.
        Intent requestIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        core.pelviria.skillsRequestAssessment.Activity_RequestAssessment request =
                Robolectric.buildActivity(core.pelviria.skillsRequestAssessment.Activity_RequestAssessment.class, requestIntent).setup().get();
        // All texts in the request's window are collected, and the picked member's name must be
        // among them.
        List<String> shown = StartPathTest.texts(request.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Ben Olsen"));
        // The first Button in the window sends the request, and the screen then finishes.
        GoalsTest.first(request.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // Up to 100 rounds of 100 ms looper time wait for the screen to finish.
        for (int i = 0; i < 100 && !request.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(request.isFinishing());

        // The admin's tracked requests, opened with the extras the admin menu puts.
        Intent track = new Intent(request, core.pelviria.skillsTrackRequest.Activity_TrackRequests.class).putExtra("academyId", 1L).putExtra("isADMIN", true);
        // The track requests fragment's recycler view lists the requests, and the new one must
        // show with its job.
        RecyclerView list = fragment(Robolectric.buildActivity(core.pelviria.skillsTrackRequest.Activity_TrackRequests.class, track).setup().get(),
                core.pelviria.skillsTrackRequest.TrackRequestsListFragment.class).getView().findViewById(core.pelviria.ViewIds.recycler_view);
        List<String> rows = GoalsTest.waitForRows(list, "Ben Olsen");
        assertTrue(rows.toString(), rows.contains("Physiotherapist"));
    }

    @Test
    public void trackedRequestsAreSortedAndGrouped() throws Exception {
        // trackRequests checks the admin flag before building the screen.
        core.pelviria.skillsTrackRequest.Activity_TrackRequests screen = trackRequests();
        RecyclerView list = fragment(screen, core.pelviria.skillsTrackRequest.TrackRequestsListFragment.class).getView()
                .findViewById(core.pelviria.ViewIds.recycler_view);
        List<String> rows = GoalsTest.waitForRows(list, "Cara Lind");
        // A date text must be among the rows.
        assertTrue(rows.toString(), rows.contains("Dec 1"));

        // The grouped tab lists the units the requests are for; a group opens its requests.
        RecyclerView groups = fragment(screen, core.pelviria.skillsTrackRequest.GroupTrackRequestsFragment.class).getView()
                .findViewById(core.pelviria.ViewIds.recycler_view);
        // waitForRows waits for the unit, and then menuTexts must show it.
        assertTrue(GoalsTest.waitForRows(groups, "Night ward").toString(), StartPathTest.menuTexts(groups).contains("Night ward"));
        StartPathTest.menuRow(groups, "Night ward").performClick();
        // A group row starts that unit's requests list.
        Intent unit = shadowOf(screen).getNextStartedActivity();
        assertEquals(core.pelviria.skillsTrackRequest.Activity_TrackRequestsList.class.getName(), unit.getComponent().getClassName());

        // Sorting by job, descending.
        screen.findViewById(core.pelviria.ViewIds.sorting_toggle).performClick();
        // The sorting toggle opens a dialog fragment; idling lets it show before its fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fields = fragment(screen, core.pelviria.skillsUserPerformance.selectMember.SortingDialogFragment.class).getDialog()
                .findViewById(core.pelviria.ViewIds.sorting_fields);
        // The descending button on the Job row picks descending order by job.
        StartPathTest.menuRow(fields, "Job").findViewById(core.pelviria.ViewIds.descending_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toggle is selected while a sort is applied.
        assertTrue(screen.findViewById(core.pelviria.ViewIds.sorting_toggle).isSelected());
        // After sorting, the list must still show the member.
        rows = GoalsTest.waitForRows(list, "Cara Lind");
        assertTrue(rows.toString(), rows.contains("Cara Lind"));
    }
}
