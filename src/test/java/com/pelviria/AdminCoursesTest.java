/*
 * Drives the admin screens under Robolectric, from sign-in and the home menu's admin entry,
 * through the general dashboard, to the courses and curricula dashboards, their members listings,
 * a member's steps and the tools screens. Robolectric only records the intent that an activity
 * starts, so each helper reads that intent with getNextStartedActivity and builds the next
 * activity from it; the helpers chain in that order, each returning the screen the next one starts
 * from. Loading is awaited by idling the main looper and sleeping in loops bounded at 200 rounds
 * of 50 ms, about ten seconds. Each change made in a tools screen is checked by reopening the
 * listing and tools from the same general dashboard and reading the value back.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.Activity_DashboardCourseTools;
import core.pelviria.dashboard.employees.course.Activity_CourseDashboardMembersListing;
import core.pelviria.dashboard.employees.course.Activity_CoursesDashboard;
import core.pelviria.dashboard.employees.course_steps.Activity_CourseSteps;
import core.pelviria.dashboard.employees.Activity_DashboardCurriculumTools;
import core.pelviria.dashboard.employees.curricula.Activity_CurriculumDashboardMembersListing;
import core.pelviria.dashboard.employees.curricula.Activity_CurriculumsDashboard;
import core.pelviria.dashboard.employees.curricula_steps.Activity_CurriculaSteps;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin side against the stand-in server: the menu's admin entry, the general dashboard it
 * opens, and the courses and curricula dashboards with a member's steps and tools.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminCoursesTest extends AppTest {

    /** Signs in, taps the menu's admin entry and then the admin menu's row with this text. */
    static Intent adminMenuOpens(String row) throws Exception {
        // setup() runs the activity through create, start and resume, so the home screen is on
        // screen before its menu is read.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // Idling the main looper runs the posted work of the setup before the menu list is
        // searched for its row.
        shadowOf(Looper.getMainLooper()).idle();
        // The row with the text "Manage" is found in the menu list and its button view, not the
        // row itself, gets the click.
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Manage").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The admin list is looked up inside the content frame after the click, since the menu
        // entry fills that frame.
        RecyclerView admin = home.findViewById(R.id.content_frame).findViewById(ViewIds.recycler_view);
        // Waits until the admin list's adapter holds at least one item, giving up after 200
        // rounds; the row search below would fail on an empty list.
        for (int i = 0; i < 200 && admin.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A row is matched by its text, so a label that no row shows makes the helper fail here.
        StartPathTest.menuRow(admin, row).performClick();
        // The intent is returned unstarted; the caller builds the activity from it, and a click
        // that starts nothing gives null.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void adminMenuOpensTheGeneralDashboard() throws Exception {
        Intent intent = adminMenuOpens("Employees Dashboard");
        // Comparing the class name in the intent's component proves which screen the admin row
        // leads to before building it.
        assertEquals(Activity_GeneralDashboard.class.getName(), intent.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(Activity_GeneralDashboard.class, intent).setup().get();
        // The returned texts are in screen order, which the assertion below relies on.
        List<String> texts = waitForText(dashboard.findViewById(R.id.content_frame), "Total Curricula");
        // Each value shows before its label: the seed's three events (the bundle aside).
        assertEquals(texts.toString(), "3", texts.get(texts.indexOf("Total Events") - 1));
    }

    /** The general dashboard, opened from the admin menu and loaded. */
    static Activity_GeneralDashboard generalDashboard() throws Exception {
        // Waiting for the last card's label lets callers click any dashboard card without a wait
        // of their own.
        Activity_GeneralDashboard dashboard = Robolectric.buildActivity(Activity_GeneralDashboard.class, adminMenuOpens("Employees Dashboard")).setup().get();
        waitForText(dashboard.findViewById(R.id.content_frame), "Total Curricula");
        return dashboard;
    }

    /** The row of the list that shows this text, made by the list's own adapter. */
    static View listRow(ListView list, String text) {
        // Every item the adapter reports is tried in order, so the first row whose texts contain
        // the text wins when two rows match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build and fill a fresh row, so
            // rows that are scrolled out of view can still be found and clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (StartPathTest.texts(row, new ArrayList<String>()).contains(text))
                return row;
        }
        // Throwing AssertionError fails the calling test with the missing text in its message.
        throw new AssertionError("no row " + text);
    }

    /** Opens the course's members from the courses dashboard, as the general dashboard's courses card leads there. */
    private static Activity_CourseDashboardMembersListing courseMembers(Activity_GeneralDashboard dashboard, String course) throws Exception {
        // Delegates with export off, so no download is checked.
        return courseMembers(dashboard, course, false);
    }

    /** The same, exporting the courses list first when asked. */
    private static Activity_CourseDashboardMembersListing courseMembers(Activity_GeneralDashboard dashboard, String course, boolean export) throws Exception {
        // The courses card sits on the general dashboard; its click only records the intent, which
        // is read next.
        dashboard.findViewById(ViewIds.courses_root).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activity_CoursesDashboard.class.getName(), intent.getComponent().getClassName());
        Activity_CoursesDashboard courses = Robolectric.buildActivity(Activity_CoursesDashboard.class, intent).setup().get();
        // The listing must show the course name before the export or the item click, or the list
        // could still be empty.
        waitForText(courses.findViewById(ViewIds.content_frame), course);
        if (export) {
            String sheet = exported(courses);
            // The download manager is the system service the export hands its request to, which is
            // why its first request is read.
            android.app.DownloadManager downloads = (android.app.DownloadManager) courses.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            // getRequest(0) reads the first request enqueued; the double shadowOf turns the
            // download manager and then that request into their Robolectric shadows to reach the
            // URI.
            String uri = String.valueOf(shadowOf(shadowOf(downloads).getRequest(0)).getUri());
            // The query string carries the parameters the courses dashboard sends for its export,
            // so the check fixes the request the screen builds.
            assertTrue(uri, uri.contains("common/exports/exportsHandler.php?membersType=3&action=getAcademyCourses&page=dashboard&academyId=1"));
            assertTrue(sheet, sheet.contains(">Bladder training basics<") && sheet.contains(">Pelvic floor basics<"));
        }
        ListView list = courses.findViewById(ViewIds.list);
        // Position 0 is clicked whatever the course, so the course asked for must be the list's
        // first row; the courseName extra check below catches any other.
        shadowOf(list).performItemClick(0);
        intent = shadowOf(courses).getNextStartedActivity();
        // The extra named courseName is what the members listing gets, so the check proves the
        // clicked row matches the course asked for.
        assertEquals(course, intent.getStringExtra("courseName"));
        return Robolectric.buildActivity(Activity_CourseDashboardMembersListing.class, intent).setup().get();
    }

    /** The sheet of the report that the screen's Excel menu has the device's download manager fetch. */
    static String exported(Activity screen) throws Exception {
        // The storage permission is granted before the menu click, so the export can run straight
        // away; the curricula export test below does it the other way round.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // clickMenuItem fires the options menu item with the excel id without opening the menu.
        shadowOf(screen).clickMenuItem(ViewIds.excel);
        // The downloaded sheet is returned as a string that callers search for cell text such as
        // ">name<".
        return AdminTrainingOnboardingTest.downloaded();
    }

    @Test
    public void courseToolsObligeAMemberToRetake() throws Exception {
        Activity_GeneralDashboard dashboard = generalDashboard();
        // The first visit exports the courses list, so that check runs on the same path as the
        // retake.
        Activity_CourseDashboardMembersListing members = courseMembers(dashboard, "Bladder training basics", true);
        waitForText(members.findViewById(ViewIds.content_frame), "Ben Olsen");
        // The list is looked up in the content frame after the wait, since it shows only once
        // loaded.
        ListView list = members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list);
        // The server orders the members by name; the sort dialog turns the order round.
        assertTrue(StartPathTest.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).contains("Ana Berg"));
        // The search toggle opens the sort dialog, which is reached through the fragment manager
        // by its tag after idling.
        members.findViewById(ViewIds.content_frame).findViewById(ViewIds.search_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sort = (DialogFragment) members.getSupportFragmentManager().findFragmentByTag("dialogCourseDashboardMember");
        // The descending name choice is picked before submit, so submitting applies it.
        sort.getDialog().findViewById(ViewIds.name_desc).performClick();
        sort.getDialog().findViewById(ViewIds.btn_submit).performClick();
        // Waits for the other member to come first; the list is looked up again each round because
        // the sorted listing can replace the view that held the old order.
        for (int i = 0; i < 200 && !StartPathTest.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).contains("Ben Olsen"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            list = members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list);
        }
        assertTrue(StartPathTest.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).contains("Ben Olsen"));
        // The listing writes the percentage with a space, "100 %", while the steps screens write
        // "100%", so each check uses its screen's form.
        assertTrue(StartPathTest.texts(listRow(list, "Ana Berg"), new ArrayList<String>()).contains("100 %"));

        // The tools view of the row made by listRow gets the click; the adapter set its listener
        // when it made the row, so the click starts the tools screen.
        listRow(list, "Ana Berg").findViewById(ViewIds.tools).performClick();
        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals(Activity_DashboardCourseTools.class.getName(), intent.getComponent().getClassName());
        // obligeToRetake returns only once the tools are finishing, so the result code read here
        // is the one they finished with.
        assertEquals(200, shadowOf(obligeToRetake(intent)).getResultCode());

        // getNextStartedActivity has already taken the earlier intents, so the dashboard can be
        // clicked again for a fresh members listing.
        members = courseMembers(dashboard, "Bladder training basics");
        waitForText(members.findViewById(ViewIds.content_frame), "Ana Berg");
        list = members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list);
        // After the retake the same member's row reads "0 %", read from a listing loaded anew.
        assertTrue(StartPathTest.texts(listRow(list, "Ana Berg"), new ArrayList<String>()).contains("0 %"));

        // Ana's curriculum steps show the course as it now stands.
        List<String> texts = curriculumSteps(curriculumMembers(dashboard, "Continence nurse path", false), "Ana Berg", "Bladder training basics");
        // Both checks are needed: "0%" alone could also show for another course of the curriculum
        // while the old "100%" still showed.
        assertTrue(texts.toString(), texts.contains("0%") && !texts.contains("100%"));
    }

    /** The course tools that the intent opens, once loaded. */
    private static Activity_DashboardCourseTools courseTools(Intent intent) throws InterruptedException {
        Activity_DashboardCourseTools tools = Robolectric.buildActivity(Activity_DashboardCourseTools.class, intent).setup().get();
        // Waiting for the retake label means the tools have loaded before any of their buttons is
        // clicked.
        waitForText(tools.findViewById(android.R.id.content), "Oblige to Retake");
        return tools;
    }

    /** Accepts the tools' confirmation of this tag once it shows; the tools once they finish. */
    private static <T extends androidx.fragment.app.FragmentActivity> T confirm(T tools, String tag) throws InterruptedException {
        // Polls for the confirmation fragment by tag, since it shows only after the click's posted
        // work runs.
        for (int i = 0; i < 200 && tools.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        DialogFragment confirm = (DialogFragment) tools.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loop stops once the tools call finish, or after about ten seconds, so the caller
        // checks the outcome rather than this helper failing.
        for (int i = 0; i < 200 && !tools.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return tools;
    }

    /** Obliges the member to retake the course in the course tools that the intent opens; the tools once they finish. */
    static Activity_DashboardCourseTools obligeToRetake(Intent intent) throws InterruptedException {
        Activity_DashboardCourseTools tools = courseTools(intent);
        // The retake button opens a confirmation whose tag is the string "2", which confirm waits
        // for.
        tools.findViewById(ViewIds.action_button_oblige_to_retake).performClick();
        return confirm(tools, "2");
    }

    /** The member's tools of the course from the course's members. */
    private static Activity_DashboardCourseTools memberCourseTools(Activity_GeneralDashboard dashboard, String course, String member) throws Exception {
        // A fresh members listing is opened each time, so the tools show what the server holds
        // after any earlier change.
        Activity_CourseDashboardMembersListing members = courseMembers(dashboard, course);
        waitForText(members.findViewById(ViewIds.content_frame), member);
        // The tools view inside the member's row is clicked, not the row, which opens the course
        // steps instead.
        listRow((ListView) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list), member).findViewById(ViewIds.tools).performClick();
        return courseTools(shadowOf(members).getNextStartedActivity());
    }

    @Test
    public void courseToolsChangeTheDueDateAndTheCompletionInfo() throws Exception {
        Activity_GeneralDashboard dashboard = generalDashboard();
        // The tools are opened three times in this test because each confirm lets them finish, and
        // reopening reads the saved values back.
        Activity_DashboardCourseTools tools = memberCourseTools(dashboard, "Bladder training basics", "Ben Olsen");
        // Ben's course is locked; unlocked, it resets.
        assertEquals(View.VISIBLE, tools.findViewById(ViewIds.section_unlock_course).getVisibility());
        // Unlocking is confirmed under the tag "8"; the reopened tools then hide the unlock
        // section.
        tools.findViewById(ViewIds.action_button_unlock_course).performClick();
        confirm(tools, "8");
        tools = memberCourseTools(dashboard, "Bladder training basics", "Ben Olsen");
        assertEquals(View.GONE, tools.findViewById(ViewIds.section_unlock_course).getVisibility());
        // The due date is deleted first and then saved, so the save sends an empty due date.
        tools.findViewById(ViewIds.button_delete_due_date).performClick();
        tools.findViewById(ViewIds.action_button_save_due_date).performClick();
        confirm(tools, "3");

        // The cleared due date reads back; the completion info saved asks to be confirmed.
        tools = memberCourseTools(dashboard, "Bladder training basics", "Ben Olsen");
        // After the save of a cleared date, the due date text reads back as the empty string.
        assertEquals("", ((TextView) tools.findViewById(ViewIds.text_view_change_due_date)).getText().toString());
        ((TextView) tools.findViewById(ViewIds.text_view_completion_id)).setText("EXT-42");
        // The save button asks for confirmation under the tag "5" before it sends the completion
        // info.
        tools.findViewById(ViewIds.action_button_save).performClick();
        confirm(tools, "5");
        tools = memberCourseTools(dashboard, "Bladder training basics", "Ben Olsen");
        // Reopened tools show the saved id, which proves the save reached the server rather than
        // only the old view.
        assertEquals("EXT-42", ((TextView) tools.findViewById(ViewIds.text_view_completion_id)).getText().toString());
    }

    /** The row at this position, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static View recyclerRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // createViewHolder and bindViewHolder are the adapter's public calls that wrap its create
        // and bind methods, giving a bound row without laying the list out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding sets the row's texts and listeners, so clicks on the returned view behave as on
        // screen.
        adapter.bindViewHolder(holder, position);
        // Each call builds a new view, so a row read after a change shows the adapter's current
        // data.
        return holder.itemView;
    }

    @Test
    public void courseStepsCompleteALectureForAMember() throws Exception {
        Activity_CourseDashboardMembersListing members = courseMembers(generalDashboard(), "Bladder training basics");
        waitForText(members.findViewById(ViewIds.content_frame), "Ben Olsen");
        ListView list = members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list);
        // A click on the row itself, not on its tools view, opens the member's course steps.
        listRow(list, "Ben Olsen").performClick();
        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals(Activity_CourseSteps.class.getName(), intent.getComponent().getClassName());

        Activity_CourseSteps steps = Robolectric.buildActivity(Activity_CourseSteps.class, intent).setup().get();
        // Waiting on a lecture title makes sure the lecture list has been filled before its rows
        // are made.
        waitForText(steps.findViewById(ViewIds.content_frame), "Keeping a bladder diary");
        RecyclerView lectures = steps.findViewById(ViewIds.lecture_recycler);
        // Position 1 is the lecture checked here; it starts at "0%" for this member.
        assertTrue(StartPathTest.texts(recyclerRow(lectures, 1), new ArrayList<String>()).contains("0%"));
        // The row's menu opens the lecture options dialog, found below by its tag.
        recyclerRow(lectures, 1).findViewById(ViewIds.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) steps.getSupportFragmentManager().findFragmentByTag("DialogStepLectureOption");
        // mark_all_layout is the options dialog's entry that asks to mark the whole lecture done.
        options.getView().findViewById(ViewIds.mark_all_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child fragment of the steps fragment tagged courseSteps, so it is
        // found through that fragment's child manager, not the activity's.
        DialogFragment confirm = (DialogFragment) steps.getSupportFragmentManager().findFragmentByTag("courseSteps")
                .getChildFragmentManager().findFragmentByTag("markAll");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The steps screen sets result code 200 once the mark is saved; the loop waits for it for
        // at most about ten seconds.
        for (int i = 0; i < 200 && shadowOf(steps).getResultCode() != 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(200, shadowOf(steps).getResultCode());
        // A newly bound row reads "100%", showing the adapter's data was updated after the save.
        assertTrue(StartPathTest.texts(recyclerRow(lectures, 1), new ArrayList<String>()).contains("100%"));
    }

    /** Opens the curriculum's members from the curricula dashboard, as the general dashboard's curricula card leads there. */
    private static Activity_CurriculumDashboardMembersListing curriculumMembers(Activity_GeneralDashboard dashboard, String curriculum, boolean export) throws Exception {
        // The curricula card of the general dashboard leads to the curricula dashboard, built from
        // the recorded intent.
        dashboard.findViewById(ViewIds.curricula_root).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activity_CurriculumsDashboard.class.getName(), intent.getComponent().getClassName());
        Activity_CurriculumsDashboard curricula = Robolectric.buildActivity(Activity_CurriculumsDashboard.class, intent).setup().get();
        waitForText(curricula.findViewById(ViewIds.content_frame), curriculum);
        if (export) {
            // The export is checked only by the curriculum name in the sheet.
            String sheet = exported(curricula);
            assertTrue(sheet, sheet.contains(">" + curriculum + "<"));
        }
        // As with courses, the first row is clicked, and the curriculumName extra check below
        // makes sure it is the one asked for.
        shadowOf((ListView) curricula.findViewById(ViewIds.list)).performItemClick(0);
        intent = shadowOf(curricula).getNextStartedActivity();
        assertEquals(curriculum, intent.getStringExtra("curriculumName"));
        Activity_CurriculumDashboardMembersListing members = Robolectric.buildActivity(Activity_CurriculumDashboardMembersListing.class, intent).setup().get();
        // This wait looks for one fixed member name whatever the curriculum, so every curriculum
        // passed in must list that member.
        waitForText(members.findViewById(ViewIds.content_frame), "Ana Berg");
        return members;
    }

    /** The texts of the member's curriculum steps, opened from the curriculum's members, once its first section, opened, shows the course. */
    private static List<String> curriculumSteps(Activity_CurriculumDashboardMembersListing members, String member, String course) throws Exception {
        // Clicking the member's row, not its tools view, opens the curriculum steps.
        listRow((ListView) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list), member).performClick();
        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals(Activity_CurriculaSteps.class.getName(), intent.getComponent().getClassName());
        Activity_CurriculaSteps steps = Robolectric.buildActivity(Activity_CurriculaSteps.class, intent).setup().get();
        // The first section's title is awaited before its header is tapped, so the child at index
        // 0 exists.
        waitForText(steps.findViewById(ViewIds.content_frame), "Foundations");
        // The section opens on a tap on its header.
        ((RecyclerView) steps.findViewById(ViewIds.content_frame).findViewById(ViewIds.list)).getChildAt(0).findViewById(ViewIds.header).performClick();
        // The wait's returned texts are handed back for the caller's checks on the course's
        // progress.
        return waitForText(steps.findViewById(ViewIds.content_frame), course);
    }

    /** The member's tools of the curriculum from the curriculum's members. */
    private static Activity_DashboardCurriculumTools curriculumTools(Activity_CurriculumDashboardMembersListing members, String member) throws Exception {
        // The tools view inside the member's row opens the curriculum tools for that member.
        listRow((ListView) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list), member).findViewById(ViewIds.tools).performClick();
        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals(Activity_DashboardCurriculumTools.class.getName(), intent.getComponent().getClassName());
        Activity_DashboardCurriculumTools tools = Robolectric.buildActivity(Activity_DashboardCurriculumTools.class, intent).setup().get();
        // Waiting for the unassign label means the tools have loaded before any button is used.
        waitForText(tools.findViewById(android.R.id.content), "Unassign");
        return tools;
    }

    @Test
    public void curriculumStepsAndUnassigningAMember() throws Exception {
        Activity_GeneralDashboard dashboard = generalDashboard();
        // The first visit exports the curricula list, so that path is checked once in this test.
        Activity_CurriculumDashboardMembersListing members = curriculumMembers(dashboard, "Continence nurse path", true);
        // Waiting for one course and then checking another shows the opened section lists both.
        List<String> texts = curriculumSteps(members, "Ben Olsen", "Pelvic floor basics");
        assertTrue(texts.toString(), texts.contains("Bladder training basics"));

        // Obliged to retake by a new due date, which the member's tools show next.
        Activity_DashboardCurriculumTools tools = curriculumTools(members, "Ben Olsen");
        // The new due date is 40 days after today in LocalDate's year-month-day text, the same
        // form the tools show it in when read back.
        String due = java.time.LocalDate.now().plusDays(40).toString();
        ((TextView) tools.findViewById(ViewIds.text_view_completion_oblige)).setText(due);
        tools.findViewById(ViewIds.action_button_oblige_to_retake).performClick();
        // The retake here is confirmed under the tag "3"; the curriculum tools use their own tags.
        confirm(tools, "3");
        // A new members listing is opened before the tools, so the due date read below comes from
        // the server.
        members = curriculumMembers(dashboard, "Continence nurse path", false);
        tools = curriculumTools(members, "Ben Olsen");
        assertEquals(due, ((TextView) tools.findViewById(ViewIds.value_due_date)).getText().toString());

        // Marked completed by the admin, then its completion info saved reads back.
        tools.findViewById(ViewIds.action_button_mark_as_completed).performClick();
        // Marking as completed is confirmed under the tag "1"; the reopened tools then show the
        // comment section.
        confirm(tools, "1");
        tools = curriculumTools(curriculumMembers(dashboard, "Continence nurse path", false), "Ben Olsen");
        assertEquals(View.VISIBLE, tools.findViewById(ViewIds.section_comment).getVisibility());
        ((TextView) tools.findViewById(ViewIds.edit_text_comment)).setText("Signed off on paper");
        tools.findViewById(ViewIds.action_button_save_comment).performClick();
        // Saving the comment is confirmed under the tag "6" before it is read back.
        confirm(tools, "6");
        members = curriculumMembers(dashboard, "Continence nurse path", false);
        tools = curriculumTools(members, "Ben Olsen");
        assertEquals("Signed off on paper", ((TextView) tools.findViewById(ViewIds.edit_text_comment)).getText().toString());
        // Unassigning has two dialogs: the tagged confirmation, then a second dialog found only
        // through ShadowDialog.
        tools.findViewById(ViewIds.action_button_unassign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) tools.getSupportFragmentManager().findFragmentByTag("7");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        android.app.Dialog result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // getLatestDialog gives the last dialog shown; one already dismissed is dropped so the
            // loop waits for the second dialog to be on screen.
            result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (result != null && !result.isShowing())
                result = null;
        }
        ((AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tools.isFinishing());

        members = curriculumMembers(dashboard, "Continence nurse path", false);
        // The texts of the whole content frame are read, so the member's absence holds for every
        // row shown.
        texts = StartPathTest.texts(members.findViewById(ViewIds.content_frame), new ArrayList<String>());
        assertTrue(texts.toString(), !texts.contains("Ben Olsen"));
    }

    @Test
    public void courseStepsSaveACompletionTimeAfterRecreation() throws Exception {
        Activity_CourseDashboardMembersListing members = courseMembers(generalDashboard(), "Bladder training basics");
        waitForText(members.findViewById(ViewIds.content_frame), "Ana Berg");
        listRow((ListView) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list), "Ana Berg").performClick();
        Intent intent = shadowOf(members).getNextStartedActivity();
        // The controller is kept so the same activity can be recreated later with its fragments
        // restored.
        org.robolectric.android.controller.ActivityController<Activity_CourseSteps> controller = Robolectric.buildActivity(Activity_CourseSteps.class, intent).setup();
        waitForText(controller.get().findViewById(ViewIds.content_frame), "Why train the bladder");
        RecyclerView lectures = controller.get().findViewById(ViewIds.lecture_recycler);
        // The completion time is offered on a complete lecture; the first is marked complete if it is not.
        if (!StartPathTest.texts(recyclerRow(lectures, 0), new ArrayList<String>()).contains("100%")) {
            recyclerRow(lectures, 0).findViewById(ViewIds.menu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("DialogStepLectureOption")).getView().findViewById(ViewIds.mark_all_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment confirm = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("courseSteps")
                    .getChildFragmentManager().findFragmentByTag("markAll");
            ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Rows are made again each round, so the loop sees the adapter's data once the mark
            // has been saved.
            for (int i = 0; i < 200 && !StartPathTest.texts(recyclerRow(lectures, 0), new ArrayList<String>()).contains("100%"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        // The first lecture's menu is opened again and its completion time entry picked, which
        // shows the time dialog before recreation.
        recyclerRow(lectures, 0).findViewById(ViewIds.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("DialogStepLectureOption")).getView().findViewById(ViewIds.completion_time_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Rotated while the time dialog is open, then saved.
        Activity_CourseSteps steps = controller.recreate().get();
        waitForText(steps.findViewById(ViewIds.content_frame), "Why train the bladder");
        // The dialog comes back as a restored fragment, so its view is reached through getDialog
        // on the new activity.
        android.app.Dialog time = ((DialogFragment) steps.getSupportFragmentManager().findFragmentByTag("CompletionTimeDialog")).getDialog();
        ((TextView) time.findViewById(ViewIds.completion_time)).setText("0:30:00");
        time.findViewById(ViewIds.save).performClick();
        for (int i = 0; i < 200 && shadowOf(steps).getResultCode() != 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Result code 200 after recreation shows the save still reached the steps screen that now
        // owns the dialog.
        assertEquals(200, shadowOf(steps).getResultCode());

        // The steps opened again report no change of their own.
        steps = Robolectric.buildActivity(Activity_CourseSteps.class, intent).setup().get();
        waitForText(steps.findViewById(ViewIds.content_frame), "Why train the bladder");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(steps).getResultCode());
    }

    @Test
    public void curriculumToolsOpenTheCompletionDatePickerBeforeADateIsSaved() throws Exception {
        // Obliged to retake and then marked completed by the admin, the member has no completion date yet.
        Activity_GeneralDashboard dashboard = generalDashboard();
        // The due date is written straight into the retake field, 40 days from today, before the
        // retake is confirmed.
        Activity_DashboardCurriculumTools tools = curriculumTools(curriculumMembers(dashboard, "Continence nurse path", false), "Ana Berg");
        ((TextView) tools.findViewById(ViewIds.text_view_completion_oblige)).setText(java.time.LocalDate.now().plusDays(40).toString());
        tools.findViewById(ViewIds.action_button_oblige_to_retake).performClick();
        confirm(tools, "3");
        tools = curriculumTools(curriculumMembers(dashboard, "Continence nurse path", false), "Ana Berg");
        tools.findViewById(ViewIds.action_button_mark_as_completed).performClick();
        confirm(tools, "1");
        // Each action is followed by a reopened listing and tools, since confirm leaves the tools
        // finishing.
        tools = curriculumTools(curriculumMembers(dashboard, "Continence nurse path", false), "Ana Berg");
        assertEquals(View.VISIBLE, tools.findViewById(ViewIds.section_completion_info).getVisibility());
        tools.findViewById(ViewIds.text_view_completion_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any completion date is saved, a click on the date field still shows the picker
        // fragment.
        assertTrue(tools.getSupportFragmentManager().findFragmentByTag("completionDatePicker") != null);

        // A completion date saved, the picker opens on it.
        String completed = java.time.LocalDate.now().minusDays(30).toString();
        ((TextView) tools.findViewById(ViewIds.text_view_completion_date)).setText(completed);
        // The completion date is saved through the comment save button, confirmed under the tag
        // "6".
        tools.findViewById(ViewIds.action_button_save_comment).performClick();
        confirm(tools, "6");
        tools = curriculumTools(curriculumMembers(dashboard, "Continence nurse path", false), "Ana Berg");
        tools.findViewById(ViewIds.text_view_completion_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.DatePicker picker = ((android.app.DatePickerDialog) ((DialogFragment) tools.getSupportFragmentManager()
                .findFragmentByTag("completionDatePicker")).getDialog()).getDatePicker();
        // DatePicker counts months from 0, so 1 is added; a picker on January reads 0 and becomes
        // month 1 for LocalDate.
        assertEquals(completed, java.time.LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()).toString());
    }

    @Test
    public void courseMembersRecreatedShowOneLoadedListing() throws Exception {
        Activity_CourseDashboardMembersListing members = courseMembers(generalDashboard(), "Bladder training basics");
        // A second listing is built from the first's intent so its controller can recreate it.
        org.robolectric.android.controller.ActivityController<Activity_CourseDashboardMembersListing> controller =
                Robolectric.buildActivity(Activity_CourseDashboardMembersListing.class, members.getIntent()).setup();
        waitForText(controller.get().findViewById(ViewIds.content_frame), "Ben Olsen");
        // Rotated: one listing, with the course's members loaded again.
        members = controller.recreate().get();
        waitForText(members.findViewById(ViewIds.content_frame), "Ben Olsen");
        // One fragment after recreation means the restored listing was not added a second time
        // beside a new one.
        assertEquals(1, members.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void curriculumToolsNameTheCurriculum() throws Exception {
        Activity_DashboardCurriculumTools tools = curriculumTools(curriculumMembers(generalDashboard(), "Continence nurse path", false), "Ana Berg");
        waitForText(tools.findViewById(android.R.id.content), "Continence nurse path");
    }

    @Test
    public void curriculaExportRunsOnceThePermissionIsGranted() throws Exception {
        Intent intent = AdminTrainingOnboardingTest.fromGeneralDashboard(ViewIds.curricula_root);
        Activity_CurriculumsDashboard curricula = Robolectric.buildActivity(Activity_CurriculumsDashboard.class, intent).setup().get();
        waitForText(curricula.findViewById(ViewIds.content_frame), "Continence nurse path");
        shadowOf(curricula).clickMenuItem(ViewIds.excel);
        shadowOf(curricula.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        curricula.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        String sheet = AdminTrainingOnboardingTest.downloaded();
        assertTrue(sheet, sheet.contains(">Continence nurse path<"));
    }

    @Test
    public void curriculumMembersScreenRecreatedShowsOneListingOfTheMembers() throws Exception {
        Activity members = curriculumMembers(generalDashboard(), "Continence nurse path", false);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(members.getClass(), members.getIntent()).setup();
        waitForText(controller.get().findViewById(ViewIds.content_frame), "Ana Berg");
        // After recreate, controller.get() returns the new activity, which is the one searched
        // next.
        controller.recreate();
        waitForText(controller.get().findViewById(ViewIds.content_frame), "Ana Berg");
        // The content frame holds a single child after recreation, so the members are listed once.
        assertEquals(1, ((android.view.ViewGroup) controller.get().findViewById(ViewIds.content_frame)).getChildCount());
    }

    @Test
    public void courseStepsOpenTheJobTrainingTasksOfAMemberWithoutAPhoto() throws Exception {
        Activity_CourseDashboardMembersListing members = courseMembers(generalDashboard(), "Bladder training basics");
        waitForText(members.findViewById(ViewIds.content_frame), "Ben Olsen");
        // Ben has no photo in the course's members.
        listRow((ListView) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list), "Ben Olsen").performClick();
        Activity_CourseSteps steps = Robolectric.buildActivity(Activity_CourseSteps.class, shadowOf(members).getNextStartedActivity()).setup().get();
        // Waiting on the job training title fills the job training list before its first row is
        // made.
        waitForText(steps.findViewById(ViewIds.content_frame), "Bladder scan");
        // first_row is the view inside the bound job training row that takes the click.
        recyclerRow((RecyclerView) steps.findViewById(ViewIds.jt_recycler), 0).findViewById(ViewIds.first_row).performClick();
        Intent intent = shadowOf(steps).getNextStartedActivity();
        // The started intent must name the job training tasks screen before it is built.
        assertEquals(core.pelviria.job_training_new.Activity_JobTrainingTasks.class.getName(), intent.getComponent().getClassName());
        Activity tasks = Robolectric.buildActivity(core.pelviria.job_training_new.Activity_JobTrainingTasks.class, intent).setup().get();
        // The tasks screen showing the member's name shows it opened for that member.
        waitForText(tasks.findViewById(android.R.id.content), "Ben Olsen");
    }
}
