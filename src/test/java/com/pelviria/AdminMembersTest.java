/*
 * Drives the members dashboard with Robolectric, from the general dashboard's members card to the
 * members list, a member's summary, the screens the summary's rows open, sorting, the units and
 * jobs tabs, search, and screens recreated after loading. Each test starts from membersDashboard
 * or memberSummary, which build every activity by hand from the intent the previous screen
 * recorded. Asynchronous loads are awaited by idling the main looper in loops of up to 200 passes
 * with a 50 ms sleep, about ten seconds. allTexts flattens a view tree, including the rows that
 * list adapters make on demand, into one list of strings that waitForListed and openedListing
 * search.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;
import core.pelviria.dashboard.employees.Activity_DashboardCourseTools;
import core.pelviria.dashboard.employees.member.Activity_MembersDashboard;
import core.pelviria.dashboard.employees.member.course.Activity_MemberDashboardPastCompletion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The members dashboard against the stand-in server: the members list of the general dashboard's
 * employees card, a member's summary, and the areas the summary opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminMembersTest extends AppTest {

    /** The members dashboard, opened from the general dashboard, once it lists its members. */
    private static Activity_MembersDashboard membersDashboard() throws Exception {
        Activity_GeneralDashboard dashboard = AdminCoursesTest.generalDashboard();
        // Robolectric records a started activity's intent without launching it, so the click is
        // checked to start the members dashboard and that same intent then builds the activity.
        dashboard.findViewById(ViewIds.members_root).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activity_MembersDashboard.class.getName(), intent.getComponent().getClassName());
        Activity_MembersDashboard members = Robolectric.buildActivity(Activity_MembersDashboard.class, intent).setup().get();
        // Waiting for a member's name rather than for the created view means the list's
        // asynchronous load has finished before any caller reads its rows.
        AdminCoursesTest.waitForText(members.findViewById(ViewIds.content_frame), "Ben Olsen");
        return members;
    }

    /** The members dashboard with a member's summary open, as a tap on the member's row shows it. */
    private static Activity_MembersDashboard memberSummary(String member) throws Exception {
        Activity_MembersDashboard members = membersDashboard();
        ListView list = members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list);
        // The server orders the members by name.
        assertTrue(StartPathTest.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).contains("Ana Berg"));
        // The click does not start an activity: the summary shows as a fragment tagged "details"
        // in the same dashboard, which the next lines look up.
        AdminCoursesTest.listRow(list, member).performClick();
        // Idling lets the fragment transaction commit; without it findFragmentByTag would still
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView summary = members.getSupportFragmentManager().findFragmentByTag("details").getView().findViewById(ViewIds.recycler_view);
        // Polls until the summary's adapter is set and holds rows. A timeout falls through without
        // failing, so a summary that never loads shows up in the caller's assertions instead.
        for (int i = 0; i < 200 && (summary.getAdapter() == null || summary.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return members;
    }

    /** The texts of the summary's rows, each made and bound by the summary's own adapter. */
    private static List<String> summaryTexts(Activity_MembersDashboard members) {
        // The summary is looked up on each call, so the rows read are those of the fragment
        // currently shown, even after another member's summary replaced it.
        RecyclerView summary = members.getSupportFragmentManager().findFragmentByTag("details").getView().findViewById(ViewIds.recycler_view);
        List<String> texts = new ArrayList<>();
        // Goes over every adapter position rather than the laid-out children, so rows that would
        // sit off screen are included too.
        for (int i = 0; i < summary.getAdapter().getItemCount(); i++)
            texts.addAll(allTexts(AdminCoursesTest.recyclerRow(summary, i), new ArrayList<String>()));
        return texts;
    }

    @Test
    public void memberSummaryShowsTheMembersAreas() throws Exception {
        Activity_MembersDashboard members = memberSummary("Ben Olsen");
        List<String> texts = summaryTexts(members);
        // The member's name sits outside the summary's recycler, so it is searched in the whole
        // fragment view rather than in the row texts.
        assertTrue(StartPathTest.texts(members.getSupportFragmentManager().findFragmentByTag("details").getView(), new ArrayList<String>()).contains("Ben Olsen"));
        assertTrue(texts.toString(), texts.contains("Courses") && texts.contains("Vignettes"));
        // Below the areas, the career path Ben follows.
        assertTrue(texts.toString(), texts.contains("Career Paths") && texts.contains("Clinic lead"));
        // The exported sheet is checked for the names as element text, hence the surrounding ">"
        // and "<".
        String sheet = AdminCoursesTest.exported(members);
        assertTrue(sheet, sheet.contains(">Ben Olsen<") && sheet.contains(">Vignettes<"));
        // Ben finished the vignette, Ana did not: their summaries differ.
        List<String> anas = summaryTexts(memberSummary("Ana Berg"));
        // Only a difference is required; the second summary comes from a fresh chain of
        // activities, so it is loaded on its own and not reused from the first.
        assertTrue(texts + " " + anas, !texts.equals(anas));
    }

    /** Opens the area of the summary's row at this position, once it lists the text. */
    private static Activity area(Activity_MembersDashboard members, int row, String listed) throws Exception {
        RecyclerView summary = members.getSupportFragmentManager().findFragmentByTag("details").getView().findViewById(ViewIds.recycler_view);
        // Summary rows open different activities, so the class to build is read from the started
        // intent rather than fixed.
        AdminCoursesTest.recyclerRow(summary, row).performClick();
        Intent intent = shadowOf(members).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity area = Robolectric.buildActivity(screen, intent).setup().get();
        // waitForListed fails the test if the area never lists the text, so callers get a loaded
        // screen or an assertion error.
        waitForListed(area, listed);
        return area;
    }

    @Test
    public void courseToolShowsInTheMembersCourses() throws Exception {
        Activity courses = area(memberSummary("Ben Olsen"), 0, "Bladder training basics");
        // The area is only typed as Activity, so the tools view is found through the window's
        // decor view.
        courses.getWindow().getDecorView().findViewById(ViewIds.tools).performClick();
        Intent intent = shadowOf(courses).getNextStartedActivity();
        AdminCoursesTest.obligeToRetake(intent);

        // Ben's courses now show the course to retake, from no progress.
        courses = area(memberSummary("Ben Olsen"), 0, "Bladder training basics");
        List<String> texts = waitForListed(courses, "0%");
        assertTrue(texts.toString(), texts.contains("0%"));

        // All of Ben's courses marked completed from the list's options.
        courses.getWindow().getDecorView().findViewById(R.id.fm_settings_ph).performClick();
        // Idling lets the options dialog's fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) courses).getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardOptions"))
                .getView().findViewById(ViewIds.mark_all_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "markAll" confirmation sits in some fragment's child fragment manager, so each
        // top-level fragment is searched, and only the one holding it gets the positive click.
        for (androidx.fragment.app.Fragment list : ((androidx.fragment.app.FragmentActivity) courses).getSupportFragmentManager().getFragments()) {
            androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) list.getChildFragmentManager().findFragmentByTag("markAll");
            if (confirm != null)
                ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The wait doubles as the assertion, since waitForListed asserts that the text appeared.
        waitForListed(courses, "100%");
    }

    /** The texts of the view and of every row its lists' adapters make. */
    @SuppressWarnings("unchecked")
    private static List<String> allTexts(View view, List<String> into) {
        // RecyclerView and ListView are ViewGroups too, so they are tested first; otherwise only
        // their laid-out children would be walked, not every adapter row. A list with a null
        // adapter falls through to the ViewGroup branch.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            for (int i = 0; i < ((RecyclerView) view).getAdapter().getItemCount(); i++)
                allTexts(AdminCoursesTest.recyclerRow((RecyclerView) view, i), into);
        } else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++)
                allTexts(((ListView) view).getAdapter().getView(i, null, (ListView) view), into);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                allTexts(((ViewGroup) view).getChildAt(i), into);
        } else if (view instanceof android.widget.TextView) {
            // Only TextView leaves add text; that covers subclasses such as EditText, Button and
            // RadioButton as well.
            into.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        // The same list passed in is returned, so every recursive call appends into one shared
        // list in tree order.
        return into;
    }

    private static List<String> waitForListed(Activity activity, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Starts from an empty list so the loop runs at least once, and each pass idles, sleeps 50
        // ms and reads the whole window again.
        for (int i = 0; i < 200 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts = allTexts(activity.getWindow().getDecorView(), new ArrayList<String>());
        }
        // The texts found serve as the failure message, so a timeout shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    @Test
    public void summaryOpensEachOfTheMembersAreas() throws Exception {
        Activity_MembersDashboard members = memberSummary("Ana Berg");
        RecyclerView summary = members.getSupportFragmentManager().findFragmentByTag("details").getView().findViewById(ViewIds.recycler_view);
        // Ana has taken no exam or vignette: those areas list nothing.
        String[] listed = {"Bladder training basics", "Continence nurse path", null, null, "Bladder scan", "Bladder scanner workshop"};
        Activity courses = null;
        for (int i = 0; i < listed.length; i++) {
            if (listed[i] == null)
                continue;
            AdminCoursesTest.recyclerRow(summary, i).performClick();
            Intent intent = shadowOf(members).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity area = Robolectric.buildActivity(screen, intent).setup().get();
            waitForListed(area, listed[i]);
            // The first area, the courses screen, is kept for the course tools part that follows
            // the loop.
            if (i == 0)
                courses = area;
        }

        // A course's tools show the member's past completions of it.
        View tools = courses.getWindow().getDecorView().findViewById(ViewIds.tools);
        tools.performClick();
        Intent intent = shadowOf(courses).getNextStartedActivity();
        assertEquals(Activity_DashboardCourseTools.class.getName(), intent.getComponent().getClassName());
        Activity_DashboardCourseTools courseTools = Robolectric.buildActivity(Activity_DashboardCourseTools.class, intent).setup().get();
        waitForListed(courseTools, "View more");
        courseTools.findViewById(ViewIds.total_completions_view_more).performClick();
        intent = shadowOf(courseTools).getNextStartedActivity();
        assertEquals(Activity_MemberDashboardPastCompletion.class.getName(), intent.getComponent().getClassName());
        Activity completions = Robolectric.buildActivity(Activity_MemberDashboardPastCompletion.class, intent).setup().get();
        // The completions screen is waited on until it shows an external id, so its list has
        // loaded before its first row is edited.
        waitForListed(completions, "EXT-7");

        // A completion's external id changed and saved reads back.
        View row = AdminCoursesTest.recyclerRow((RecyclerView) completions.getWindow().getDecorView().findViewById(ViewIds.recycler_view), 0);
        ((android.widget.EditText) row.findViewById(ViewIds.et_add_external_id)).setText("EXT-8");
        row.findViewById(ViewIds.btn_save_external).performClick();
        waitForText(completions.getWindow().getDecorView(), "The external id is saved");
        // A new completions activity from the same intent reads the stored value back, rather than
        // the text still typed in the edited field.
        waitForListed(Robolectric.buildActivity(Activity_MemberDashboardPastCompletion.class, intent).setup().get(), "EXT-8");
    }

    @Test
    public void membersSortingShowsTheAcademysMembersStatusChecked() throws Exception {
        Activity_MembersDashboard members = membersDashboard();
        // The search toggle opens the sorting dialog, found next by its tag.
        members.findViewById(ViewIds.content_frame).findViewById(ViewIds.search_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sorting = (androidx.fragment.app.DialogFragment) members.getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardSorting");
        RecyclerView statuses = sorting.getDialog().findViewById(ViewIds.recycler_courses);
        // The academy lists its members "In Progress" (status 1), so that row is the checked one.
        View inProgress = AdminCoursesTest.recyclerRow(statuses, 0);
        assertTrue(StartPathTest.texts(inProgress, new ArrayList<String>()).contains("In Progress"));
        assertTrue(((android.widget.RadioButton) inProgress.findViewById(ViewIds.radio_button)).isChecked());
        // Only one status is checked: the row after "In Progress" must not be.
        assertTrue(!((android.widget.RadioButton) AdminCoursesTest.recyclerRow(statuses, 1).findViewById(ViewIds.radio_button)).isChecked());
    }

    /** The members the list opened in the members dashboard's units (1) or jobs (2) tab shows, once it shows this one (or after ten seconds). */
    private static List<String> openedListing(Activity_MembersDashboard members, int type, String member) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && !texts.contains(member); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Each tab of the "listing" fragment is matched by its "type" argument, and only once
            // it has a child fragment holding the opened list.
            for (androidx.fragment.app.Fragment tab : members.getSupportFragmentManager().findFragmentByTag("listing").getChildFragmentManager().getFragments()) {
                if (tab.getArguments().getInt("type") == type && !tab.getChildFragmentManager().getFragments().isEmpty()) {
                    ListView list = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(ViewIds.list);
                    // A list not yet visible counts as empty, so rows of a list still loading are
                    // not taken as the result.
                    texts = list.getVisibility() == View.VISIBLE ? allTexts(list, new ArrayList<String>()) : new ArrayList<String>();
                }
            }
        }
        // Returns without asserting: after 200 passes with no match it returns whatever was read
        // last, possibly an empty list, and callers assert.
        return texts;
    }

    @Test
    public void unitsMembersSortedAfterAJobOpenedAreStillTheUnits() throws Exception {
        Activity_MembersDashboard members = membersDashboard();
        androidx.viewpager.widget.ViewPager pager = members.findViewById(ViewIds.pager);
        // Ana is of the Main Clinic, Ben a nurse.
        pager.setCurrentItem(1);
        AdminTrainingOnboardingTest.tap(members, "Main Clinic");
        assertTrue(openedListing(members, 1, "Ana Berg").contains("Ana Berg"));
        // The jobs tab is opened in between so the later check shows the units tab's listing is
        // not replaced by the job's members.
        pager.setCurrentItem(2);
        AdminTrainingOnboardingTest.tap(members, "Nurse");
        assertTrue(openedListing(members, 2, "Ben Olsen").contains("Ben Olsen"));

        // Back on the units, sorted by name the other way: the Main Clinic's members still.
        pager.setCurrentItem(1);
        members.findViewById(ViewIds.content_frame).findViewById(ViewIds.search_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sorting = (androidx.fragment.app.DialogFragment) members.getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardSorting");
        // Submitting the sorting dialog reloads the units tab's listing, which must still hold
        // only the unit's members.
        sorting.getDialog().findViewById(ViewIds.btn_submit).performClick();
        List<String> texts = openedListing(members, 1, "Ana Berg");
        assertTrue(texts.toString(), texts.contains("Ana Berg") && !texts.contains("Ben Olsen"));
    }

    @Test
    public void completionSavedWithItsShownExternalIdKeepsIt() throws Exception {
        Activity courses = area(memberSummary("Ana Berg"), 0, "Bladder training basics");
        courses.getWindow().getDecorView().findViewById(ViewIds.tools).performClick();
        // The course tools screen is built straight from the started intent; the class is not
        // checked here.
        Activity_DashboardCourseTools courseTools = Robolectric.buildActivity(Activity_DashboardCourseTools.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        waitForListed(courseTools, "View more");
        courseTools.findViewById(ViewIds.total_completions_view_more).performClick();
        Intent intent = shadowOf(courseTools).getNextStartedActivity();
        Activity completions = Robolectric.buildActivity(Activity_MemberDashboardPastCompletion.class, intent).setup().get();
        RecyclerView list = completions.getWindow().getDecorView().findViewById(ViewIds.recycler_view);
        // Polls until the completions adapter is set and holds rows, the same ten-second bound as
        // the other waits.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View row = AdminCoursesTest.recyclerRow(list, 0);
        // The id is read as the form shows it and saved unchanged, so the reload at the end must
        // show exactly this value.
        String shown = String.valueOf(((android.widget.EditText) row.findViewById(ViewIds.et_add_external_id)).getText());
        assertTrue(shown, shown.startsWith("EXT-"));

        // Saved as shown, without an edit: the external id stays.
        row.findViewById(ViewIds.btn_save_external).performClick();
        waitForText(completions.getWindow().getDecorView(), "The external id is saved");
        waitForListed(Robolectric.buildActivity(Activity_MemberDashboardPastCompletion.class, intent).setup().get(), shown);
    }

    /** The members dashboard, turned once it lists its members, once it lists them again. */
    private static Activity_MembersDashboard turnedMembersDashboard() throws Exception {
        // The dashboard is built again from a loaded dashboard's intent, then recreate destroys
        // and rebuilds it with saved state, as a turned screen does.
        Activity_MembersDashboard members = Robolectric.buildActivity(Activity_MembersDashboard.class, membersDashboard().getIntent())
                .setup().recreate().get();
        // The recreated dashboard loads its list again, so the wait is repeated on the new
        // activity.
        waitForText(members.findViewById(ViewIds.content_frame), "Ben Olsen");
        return members;
    }

    @Test
    public void membersListTurnedStillOpensATappedMembersSummary() throws Exception {
        Activity_MembersDashboard members = turnedMembersDashboard();
        AdminCoursesTest.listRow((ListView) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list), "Ben Olsen").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null "details" fragment is enough to show the tap on the recreated list still
        // opens a summary.
        assertTrue(members.getSupportFragmentManager().findFragmentByTag("details") != null);
    }

    @Test
    public void unitsTabTurnedStillOpensAUnitsMembers() throws Exception {
        Activity_MembersDashboard members = turnedMembersDashboard();
        ((androidx.viewpager.widget.ViewPager) members.findViewById(ViewIds.pager)).setCurrentItem(1);
        AdminTrainingOnboardingTest.tap(members, "Main Clinic");
        assertTrue(openedListing(members, 1, "Ana Berg").contains("Ana Berg"));
    }

    @Test
    public void membersSearchTurnedStillFindsAMember() throws Exception {
        Activity_MembersDashboard members = turnedMembersDashboard();
        ((android.widget.EditText) members.findViewById(ViewIds.content_frame).findViewById(ViewIds.search)).setText("Ana");
        // The search waits for two seconds without typing.
        Thread.sleep(2100);
        // Both clocks pass the two-second wait: the real clock by the 2.1 s sleep and the paused
        // main looper by idling three seconds, so the search runs whichever clock its delay uses.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        ListView list = members.findViewById(ViewIds.content_frame).findViewById(ViewIds.list);
        // Waits until the other member drops out of the list, since the filtered rows arrive after
        // the search starts.
        AdminExamsEventsTest.waitUntil(() -> !allTexts(list, new ArrayList<String>()).contains("Ben Olsen"));
        List<String> texts = allTexts(list, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Ana Berg") && !texts.contains("Ben Olsen"));
    }
}
