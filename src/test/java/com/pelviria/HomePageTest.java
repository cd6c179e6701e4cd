/*
 * Tests the home screen under Robolectric. Each test signs a user in, runs Activity_LoggingIn with
 * an academy id, follows the intent it starts to Activity_Home, and then polls the main looper
 * until expected text shows up, since sections fill in after setup. A section is found by using
 * its type number as a view id inside content_frame. Cards are made by calling a section's
 * RecyclerView adapter directly rather than relying on laid-out rows. Clicks are checked through
 * the shadow's next started activity or through the fragment manager. Sign-in, text collection and
 * server helpers come from StartPathTest, CoursesTest and AppTest.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import core.pelviria.Activity_Home;
import core.pelviria.MyTrainingFragment;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.ViewIds;
import core.pelviria.login.Activity_LoggingIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page after sign-in, against the stand-in server: the second academy's home has a
 * section of every type the app knows, and one the app does not.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppTest {

    /**
     * Each number is looked up as the view id of a section in content_frame, and the pause/resume
     * test also uses the array's length as the exact number of sections. A type added to or
     * removed from the academy's home must be changed here too, or both tests fail.
     */
    private static final int[] SECTION_TYPES = {28, 1, 12, 11, 4, 5, 8, 9, 6, 10, 13, 14, 18, 20, 25, 26, 29, 30, 31};

    /** Signs the seed user in to the given academy and opens the home screen it leads to. */
    private static Activity_Home homeOf(int academyId) throws Exception {
        // Uses the default test account, the one most tests run as.
        return homeOf("ana.berg@example.org", academyId);
    }

    /**
     * Same as above for any account; the activity has already been through setup, so it is
     * created, started and resumed.
     */
    private static Activity_Home homeOf(String email, int academyId) throws Exception {
        return started(email, academyId).get();
    }

    /**
     * Sign-in must come first so that the logging-in screen has a session to use. The assertion
     * stops the test early if sign-in leads somewhere other than the home. The controller is
     * returned rather than the activity so that callers can recreate it.
     */
    private static ActivityController<Activity_Home> started(String email, int academyId) throws Exception {
        StartPathTest.signIn(email);
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", academyId);
        Intent home = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_Home.class, home).setup();
    }

    /**
     * Runs up to 200 rounds of idling the main looper and sleeping 50 ms, about ten seconds in
     * all, and re-reads every text under content_frame each round. It stops as soon as the wanted
     * text is present. If the text never appears, the last list is returned so the caller's
     * assertion message prints what was on screen. The list starts empty, so at least one round
     * always runs.
     */
    private static List<String> pageTexts(Activity_Home activity, String until) throws InterruptedException {
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 200 && !page.contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            page = StartPathTest.texts(activity.findViewById(R.id.content_frame), new ArrayList<String>());
        }
        return page;
    }

    @Test
    public void homeShowsOneSectionPerTypeTheServerSends() throws Exception {
        Activity_Home activity = homeOf(2);
        List<String> page = pageTexts(activity, "The continence clinic opens at eight.");
        assertTrue(page.toString(), page.contains("The continence clinic opens at eight."));
        ViewGroup frame = activity.findViewById(R.id.content_frame);
        // A section only counts if its view exists and has at least one child, so an empty
        // placeholder for a type fails here.
        for (int type : SECTION_TYPES) {
            View section = frame.findViewById(type);
            assertNotNull("no section of type " + type, section);
            assertTrue("empty section of type " + type, ((ViewGroup) section).getChildCount() > 0);
        }
        // No view may carry id 99, which is not among the expected types.
        assertNull(frame.findViewById(99));
        // The gamification and certificates sections show the user's own badges and certificates.
        List<String> own = StartPathTest.texts(frame.findViewById(31), StartPathTest.texts(frame.findViewById(10), new ArrayList<String>()));
        assertTrue(own.toString(), own.contains("Learner") && own.contains("2 · 120") && own.contains("Bladder training basics"));
    }

    @Test
    public void sectionsShowOnceAfterTheHomeIsPausedAndResumed() throws Exception {
        // The steps of started are written out here because the controller is needed to pause and
        // resume.
        StartPathTest.signIn();
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", 2);
        Intent home = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        org.robolectric.android.controller.ActivityController<Activity_Home> controller = Robolectric.buildActivity(Activity_Home.class, home).setup();
        pageTexts(controller.get(), "The continence clinic opens at eight.");
        // Paused only, as under a dialog, the home reloads its sections when it resumes.
        controller.pause().resume();
        // The loop runs a fixed 60 rounds, about three seconds, instead of waiting for a text. The
        // text is already on screen before the pause, so a wait would return at once and could
        // miss sections added by the reload.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The parent of section 28 is the container that holds every section. A reload that
        // appended sections instead of replacing them would give twice the expected count.
        ViewGroup sections = (ViewGroup) controller.get().findViewById(28).getParent();
        assertEquals(SECTION_TYPES.length, sections.getChildCount());
    }

    /** The text of the view with this id in the home's section of the type. */
    private static String text(ViewGroup frame, int type, int id) {
        // Throws if the section or the view inside it is missing; String.valueOf turns the
        // TextView's CharSequence into a comparable string.
        return String.valueOf(((android.widget.TextView) frame.findViewById(type).findViewById(id)).getText());
    }

    @Test
    public void sectionsShowTheSignedInUsersOwn() throws Exception {
        // Two homes of academy 2 are built, one per account, so the same sections can be compared
        // between users.
        ViewGroup ana = CoursesTest.home(2, "Continence nurse path").findViewById(R.id.content_frame);
        ViewGroup dana = CoursesTest.home("dana.holm@example.org", 2, "Leaderboard").findViewById(R.id.content_frame);
        // Another member's standing: her own rank on the board's points.
        List<String> board = StartPathTest.texts(dana.findViewById(30), new ArrayList<String>());
        assertTrue(board.toString(), board.contains("Dana Holm") && board.contains("1st"));
        // Her hours, team and curricula are not the first user's.
        assertTrue(!text(ana, 9, ViewIds.tv_total_hours_no).equals(text(dana, 9, ViewIds.tv_total_hours_no)));
        assertTrue(!text(ana, 18, ViewIds.tv_members_no).equals(text(dana, 18, ViewIds.tv_members_no)));
        // Her team, she alone in her unit, counts the hours of her training in this academy, not of her course in the first.
        assertEquals(text(ana, 9, ViewIds.tv_total_hours_no), text(ana, 18, ViewIds.tv_total_hours_no));
        // The curriculum that the first account's home was waited on must not appear in the other
        // account's section 11.
        assertTrue(!StartPathTest.texts(dana.findViewById(11), new ArrayList<String>()).contains("Continence nurse path"));
    }

    /** The first card of a section, made and bound by the section's own adapter. */
    @SuppressWarnings("unchecked")
    private static View firstCard(ViewGroup section) {
        // The holder is created and bound at position 0 without being attached to the list, so the
        // returned card carries exactly the views and click listeners that the adapter sets while
        // binding.
        RecyclerView list = section.findViewById(ViewIds.recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void courseCardOpensTheCourse() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Bladder training basics");
        ViewGroup courses = activity.findViewById(12);
        // The click's startActivity is recorded by the shadow, not run, so the intent can be read
        // back right after.
        firstCard(courses).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_CourseCard.class.getName(), course.getComponent().getClassName());
        // The default of -1 makes a missing courseId extra fail rather than pass as zero.
        assertEquals(7, course.getIntExtra("courseId", -1));
    }

    @Test
    public void coursesViewMoreOpensMyTraining() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Bladder training basics");
        ((ViewGroup) activity.findViewById(12)).findViewById(ViewIds.view_more).performClick();
        // Idling lets the fragment transaction started by the click commit before content_frame is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyTrainingFragment);
    }

    /** The calendar's day cells of the shown month that carry an event dot, by day of month. */
    private static void markedDays(View view, java.util.Map<String, View> into) {
        // Only enabled cells are counted, and a cell counts as marked when its text carries a
        // LineBackgroundSpan. The key is the cell's text, such as "15", so a later cell with the
        // same text would replace an earlier one.
        if (view instanceof CheckedTextView && view.isEnabled()) {
            CharSequence text = ((CheckedTextView) view).getText();
            if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), LineBackgroundSpan.class).length > 0)
                into.put(text.toString(), view);
        }
        // The walk is depth-first over the whole calendar, because day cells sit several levels
        // down inside its month pages.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                markedDays(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The calendar's marked days, once they hold the 17th (the deadline of all events) or no longer do. */
    private static java.util.Map<String, View> marked(MaterialCalendarView calendar, boolean deadline) throws InterruptedException {
        java.util.Map<String, View> marked = new java.util.HashMap<>();
        // The i == 0 term forces one scan. After that the loop goes on while the presence of "17"
        // differs from the wanted state: with deadline true it waits for the events to be drawn,
        // and with false it waits until a filter has removed the 17th. The map is cleared each
        // round so cells unmarked since the last scan drop out.
        for (int i = 0; i < 200 && (i == 0 || marked.containsKey("17") != deadline); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            marked.clear();
            markedDays(calendar, marked);
        }
        return marked;
    }

    @Test
    public void calendarMarksEventDaysAndListsThePickedDay() throws Exception {
        // Ana attends the workshop of the 15th, Dana no event.
        String[] users = {"ana.berg@example.org", "dana.holm@example.org"}, mine = {"[15]", "[]"};
        for (int u = 0; u < users.length; u++) {
            Activity_Home activity = homeOf(users[u], 2);
            pageTexts(activity, "Calendar");
            MaterialCalendarView calendar = activity.findViewById(ViewIds.calendarView1);
            // The seed's events lie in December (of the year the server moved them to): the user pages the calendar to that month.
            calendar.setCurrentDate(CalendarDay.from(server.eventsYear(), 11, 1), false);
            java.util.Map<String, View> marked = marked(calendar, true);
            // A one-day event on the 15th, an all-day deadline from the 17th to the 18th.
            assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("15", "17", "18")), new java.util.TreeSet<>(marked.keySet()));

            marked.get("15").performClick();
            // Idling commits the dialog fragment the click shows, so it can be found under the tag
            // "dialog".
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment day = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            List<String> shown = StartPathTest.texts(day.getView(), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("Bladder scanner workshop"));
            assertTrue(shown.toString(), !shown.contains("Continence audit due"));

            // My events: those the user attends.
            activity.findViewById(ViewIds.tv_my_events).performClick();
            // Waiting for the 17th to lose its dot shows that the my-events filter has applied;
            // whatever is still marked must equal the user's own days.
            assertEquals(mine[u], new java.util.TreeSet<>(marked(calendar, false).keySet()).toString());
        }
    }

    @Test
    public void myEventsShowTheMonthOnScreenNotThatOfThePickedDay() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Calendar");
        MaterialCalendarView calendar = activity.findViewById(ViewIds.calendarView1);
        // A day of November is picked, then the user pages on to December, the month of the seed's events.
        calendar.setSelectedDate(CalendarDay.from(server.eventsYear(), 10, 5));
        calendar.setCurrentDate(CalendarDay.from(server.eventsYear(), 11, 1), false);
        marked(calendar, true);
        activity.findViewById(ViewIds.tv_my_events).performClick();
        assertEquals("[15]", new java.util.TreeSet<>(marked(calendar, false).keySet()).toString());
    }

    @Test
    public void homeTurnedWithADaysEventsOpenComesBack() throws Exception {
        // The controller is kept because the test needs recreate, which plain homeOf does not
        // return.
        ActivityController<Activity_Home> home = started("ana.berg@example.org", 2);
        pageTexts(home.get(), "Calendar");
        MaterialCalendarView calendar = home.get().findViewById(ViewIds.calendarView1);
        calendar.setCurrentDate(CalendarDay.from(server.eventsYear(), 11, 1), false);
        marked(calendar, true).get("15").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one. The dialog is looked up on the new
        // activity's fragment manager, so passing means it was restored with the same day's
        // events.
        home.recreate();
        DialogFragment day = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("dialog");
        List<String> shown = StartPathTest.texts(day.getView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Bladder scanner workshop"));
    }

    @Test
    public void leaderboardCardShowsTheNextOneUpAndThePickerSwitchesBoard() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Leaderboard");
        ViewGroup card = activity.findViewById(30);
        List<String> shown = StartPathTest.texts(card, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("As Points") && shown.contains("Ana Berg") && shown.contains("Dana Holm"));
        // The next-rank row shows while someone ranks above the user on the points board.
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.next_rank_container).getVisibility());

        card.findViewById(ViewIds.tv_leaderboard_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker sheet is a child fragment of the page in content_frame, so it is looked up
        // through that page's child manager, not the activity's.
        androidx.fragment.app.Fragment sheet = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentByTag("");
        // menuRow picks the row labelled Badges, and the click goes to that row's root view.
        StartPathTest.menuRow((RecyclerView) sheet.getView().findViewById(ViewIds.leaderboard_items), "Badges")
                .findViewById(ViewIds.root).performClick();
        // On the badges board the user is first: "1st" with 7, and no one is above.
        for (int i = 0; i < 200 && !shown.contains("As Badges"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = StartPathTest.texts(card, new ArrayList<String>());
        }
        assertTrue(shown.toString(), shown.contains("As Badges") && shown.contains("1st") && shown.contains("7 pt"));
        // GONE rather than just empty: with nobody above the user, the next-rank row takes no
        // space.
        assertEquals(View.GONE, card.findViewById(ViewIds.next_rank_container).getVisibility());

        // "view more" opens the academy's leaderboard dashboard, on the learner view.
        card.findViewById(ViewIds.view_more).performClick();
        Intent dashboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(core.pelviria.leaderboard.Activity_LeaderboardDashboard.class.getName(), dashboard.getComponent().getClassName());
        // The dashboard reads its start state as a serializable under STATE_KEY; the filter fields
        // carry the board the card shows.
        core.pelviria.leaderboard.Activity_LeaderboardDashboard.DashboardState state = (core.pelviria.leaderboard.Activity_LeaderboardDashboard.DashboardState)
                dashboard.getSerializableExtra(core.pelviria.leaderboard.Activity_LeaderboardDashboard.STATE_KEY);
        assertEquals(2, state.filterId);
        assertEquals("learner", state.filterName);
    }

    /** The texts of every row of the page's list, each made and bound by the list's own adapter. */
    private static List<String> pageRows(androidx.fragment.app.Fragment page) throws InterruptedException {
        // Polls until the list yields at least one row; the fragment's view must already exist, so
        // callers instantiate the page first.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = StartPathTest.menuTexts((RecyclerView) page.getView().findViewById(ViewIds.list));
        }
        return rows;
    }

    @Test
    public void myTrainingTabsSwitchBetweenTheUsersCoursesCurriculaAndEvents() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Bladder training basics");
        ((ViewGroup) activity.findViewById(12)).findViewById(ViewIds.view_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After view more, the fragment in content_frame is cast straight to MyTrainingFragment,
        // so any other page there fails with a cast error.
        MyTrainingFragment training = (MyTrainingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        androidx.viewpager.widget.ViewPager pager = training.getView().findViewById(R.id.pager);
        androidx.viewpager.widget.PagerAdapter pages = pager.getAdapter();
        // One page per "my" feature the academy has: courses, curricula, events.
        assertEquals(3, pages.getCount());
        // instantiateItem returns the fragment at that page position, creating it if the pager has
        // none yet.
        androidx.fragment.app.Fragment myCourses = (androidx.fragment.app.Fragment) pages.instantiateItem(pager, 0);
        List<String> courses = pageRows(myCourses);
        assertTrue(courses.toString(), courses.contains("Pelvic Floor Basics") && !courses.contains("Anatomy refresher"));
        // The user's own courses (not the loader of a next page): none offers to enroll; each bar shows the course's progress, not an endless spinner.
        RecyclerView courseRows = myCourses.getView().findViewById(ViewIds.list);
        // Only the leading rows of view type 0 are checked; the loop stops at the first row of
        // another type, which is how a trailing loader row is skipped.
        for (int i = 0; i < courseRows.getAdapter().getItemCount() && courseRows.getAdapter().getItemViewType(i) == 0; i++) {
            assertEquals(View.INVISIBLE, row(courseRows, i).findViewById(ViewIds.enroll_btn).getVisibility());
            assertTrue(!((android.widget.ProgressBar) row(courseRows, i).findViewById(ViewIds.course_progress)).isIndeterminate());
        }

        // The three arrays are parallel. Tab t is pager page t + 1, because page 0 holds the
        // courses checked above.
        String[] tabs = {"My Curricula", "My Events"};
        int[] rows = {R.id.my_training_menu_my_curricula, R.id.my_training_menu_my_events};
        String[] shows = {"Continence nurse path", "Bladder scanner workshop"};
        for (int t = 0; t < tabs.length; t++) {
            // Tapping the centre title opens the training menu, which must be visible before one
            // of its rows can be picked.
            activity.findViewById(R.id.centre_title_container).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.my_training_menu).getVisibility());
            activity.findViewById(rows[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(t + 1, pager.getCurrentItem());
            // The title under the centre must follow the picked tab, so the header and the pager
            // stay in step.
            assertEquals(tabs[t], String.valueOf(((android.widget.TextView) activity.findViewById(R.id.centre_title_down_text_view)).getText()));
            List<String> shown = pageRows((androidx.fragment.app.Fragment) pages.instantiateItem(pager, t + 1));
            assertTrue(shown.toString(), shown.contains(shows[t]));
        }
    }

    @Test
    public void sectionItemsOpenTheScreensTheyName() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Bladder training basics");
        // Content, curricula, suggested groups, new messages: the first card of each.
        int[] sections = {4, 11, 5, 13};
        Class<?>[] screens = {core.pelviria.players.WebsiteViewLollipop.class, core.pelviria.curricula.Activity_CurriculumCard.class,
                core.pelviria.groups.Activity_GroupCard.class, core.pelviria.inbox.Activity_SingleThread.class};
        for (int s = 0; s < sections.length; s++) {
            View card = firstCard((ViewGroup) activity.findViewById(sections[s]));
            // A content card reacts on its root frame.
            (sections[s] == 4 ? card.findViewById(ViewIds.root) : card).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[s].getName(), opened.getComponent().getClassName());
            // resolveActivity returns non-null only if the started screen is declared for the
            // package, so a screen missing from the manifest fails here, not at run time.
            assertNotNull(opened.toString(), activity.getPackageManager().resolveActivity(opened, 0));
            switch (sections[s]) {
                case 4: assertTrue(opened.getStringExtra("url").endsWith("/library/view/305")); break;
                case 11: assertEquals(3, opened.getIntExtra("id", -1)); break;
                case 5:
                    assertEquals(2, opened.getIntExtra("acadId", -1));
                    // The suggested group is one of the store's: its card loads.
                    core.pelviria.groups.Activity_GroupCard group = Robolectric.buildActivity(core.pelviria.groups.Activity_GroupCard.class, opened).setup().get();
                    waitForText(group.findViewById(R.id.group_title), "Night shift nurses");
                    break;
                case 13: assertEquals(4, opened.getIntExtra("message", -1)); break;
            }
        }
    }
}
