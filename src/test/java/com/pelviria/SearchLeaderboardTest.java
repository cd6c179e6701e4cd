/*
 * Drives global search and the leaderboard screens through Robolectric the way a signed-in user
 * reaches them, building each next screen from the Intent that the previous screen recorded with
 * its shadow. Results load on background threads while the main looper stays paused. The waiting
 * helpers therefore alternate between advancing the looper in simulated time and sleeping in real
 * time, and then read what is shown, for a bounded number of rounds. Search input is debounced by
 * about a second, so every typed query is followed by a real sleep of more than a second before
 * the looper is advanced. RecentSearches keeps its entries across screens, so a test that depends
 * on them resets them first.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.globalSearch.Activity_GlobalSearch;
import core.pelviria.globalSearch.CourseSearchFragment;
import core.pelviria.leaderboard.Activity_Leaderboard;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.utils.RecentSearches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Global search and leaderboards as a user reaches them from the home screen, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLeaderboardTest extends AppTest {

    /** Runs the main looper, the background tasks having their time, until the view shows text. */
    static List<String> waitForText(android.view.View view, String text) throws InterruptedException {
        // Each round advances the paused main looper by 100 ms of simulated time and then sleeps
        // 50 ms of real time, so that background threads can post their results. It then collects
        // every text under the view. After at most 200 rounds, about ten seconds of real time, it
        // returns whatever it last saw even if the text never appeared, so callers must assert on
        // the returned list themselves.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            shown = StartPathTest.texts(view, new ArrayList<String>());
        }
        return shown;
    }

    /** Signs in and taps the search field of the home page; returns the search screen it opens. */
    private static Activity_GlobalSearch openSearchFromHome() throws Exception {
        // The home activity is built from the signed-in intent and taken through its full setup
        // before the search field is tapped.
        return openSearchFromHome(Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get());
    }

    private static Activity_GlobalSearch openSearchFromHome(Activity_Home home) throws Exception {
        // Waiting for the home content first makes sure the search frame belongs to a loaded page.
        // The click only records the started Intent in the shadow, so the search screen is built
        // here from that Intent.
        waitForText(home.findViewById(R.id.content_frame), "My training");
        home.findViewById(ViewIds.frame_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_GlobalSearch.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_GlobalSearch.class, intent).setup().get();
    }

    private static Fragment tab(Activity_GlobalSearch search, Class<?> type) {
        // The search tabs are child fragments of the fragment tagged "globalSearch", so the lookup
        // goes through that fragment's child manager. It returns the first fragment of the
        // requested type and fails the test if there is none.
        for (Fragment f : search.getSupportFragmentManager().findFragmentByTag("globalSearch").getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void searchFindsCoursesAndOpensTheCard() throws Exception {
        // Recent searches are cleared before the screen opens, so the later check for "pelvic" can
        // only pass because of this test's query.
        RecentSearches.clearRecentSearches();
        Activity_GlobalSearch search = openSearchFromHome();
        // Lets the screen create its tab fragments before the course tab's view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        android.view.View courses = tab(search, CourseSearchFragment.class).getView();
        ((EditText) search.findViewById(ViewIds.search)).setText("bladder");
        // Waits just past the one-second idle delay, so the first query actually starts.
        Thread.sleep(1100);
        waitForText(courses, "Bladder training basics");
        ((EditText) search.findViewById(ViewIds.search)).setText("pelvic");
        // The search starts once the input has been idle for a second; the tab's load 300 ms later.
        Thread.sleep(1100);
        // 1100 ms of real sleep covers the debounce, and 1400 ms of simulated time covers the
        // tab's load, which runs 300 ms later, with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        List<String> shown = waitForText(courses, "Pelvic Floor Basics");
        assertTrue(shown.toString(), shown.contains("Pelvic Floor Basics"));
        // The first query's result must be gone, which shows that the new query replaced the list
        // rather than adding to it.
        assertTrue(shown.toString(), !shown.contains("Bladder training basics"));
        assertTrue(RecentSearches.getRecentSearches().contains("pelvic"));

        // One load of the first page: each result once.
        RecyclerView list = courses.findViewById(ViewIds.recycler_view);
        // Extra simulated and real time lets any second load of the first page arrive, so a
        // duplicate row would be visible before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = StartPathTest.menuTexts(list);
        // indexOf equal to lastIndexOf means the title occurs at most once among the adapter's
        // rows.
        assertEquals(rows.toString(), rows.indexOf("Pelvic Floor Basics"), rows.lastIndexOf("Pelvic Floor Basics"));
        StartPathTest.menuRow(list, "Pelvic Floor Basics").performClick();
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(Activity_CourseCard.class.getName(), card.getComponent().getClassName());
        // The default of -1 makes a missing courseId extra fail the assertion instead of matching
        // by chance.
        assertEquals(501, card.getIntExtra("courseId", -1));
    }

    @Test
    public void shortQueryShowsRecentSearchesAndSearchesNothing() throws Exception {
        // The recent list is reset after the screen opens and seeded with exactly one entry, so
        // the suggestion list's content is known.
        Activity_GlobalSearch search = openSearchFromHome();
        RecentSearches.clearRecentSearches();
        RecentSearches.addRecentSearch("pelvic");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((EditText) search.findViewById(ViewIds.search)).setText("pe");
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(android.view.View.VISIBLE, search.findViewById(ViewIds.suggestions_recycler_view_container).getVisibility());
        assertTrue(StartPathTest.menuTexts((RecyclerView) search.findViewById(ViewIds.suggestions_recycler_view)).contains("pelvic"));
        RecyclerView courses = tab(search, CourseSearchFragment.class).getView().findViewById(ViewIds.recycler_view);
        assertEquals(0, courses.getAdapter().getItemCount());
    }

    /** Signs in and picks "Leaderboard" in the user's section of the menu. */
    private static Activity_LeaderboardDashboard openDashboardFromMenu() throws Exception {
        return openDashboardFromMenu("ana.berg@example.org", "Ana Berg");
    }

    /** Signs this user in and picks "Leaderboard" in the section of the menu under the user's name. */
    private static Activity_LeaderboardDashboard openDashboardFromMenu(String email, String name) throws Exception {
        // Taps the background of the user's name row to open that section of the menu, then taps
        // the Leaderboard row's button. Home may have started other activities during setup, so
        // the Intents are drained until one targets the dashboard; null means it never did.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn(email)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        StartPathTest.menuRow(menu, name).findViewById(ViewIds.background).performClick();
        StartPathTest.menuRow(menu, "Leaderboard").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (intent != null && !Activity_LeaderboardDashboard.class.getName().equals(intent.getComponent().getClassName()))
            intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(Activity_LeaderboardDashboard.class, intent).setup().get();
    }

    @Test
    public void menuOpensTheAcademysLeaderboardDashboard() throws Exception {
        Activity_LeaderboardDashboard dashboard = openDashboardFromMenu();
        // The dashboard loads its ranking in the background, so the test waits for a name from the
        // board before checking the points.
        List<String> shown = waitForText(dashboard.findViewById(ViewIds.content_frame), "Ben Olsen");
        // The top of the board, the user's own rank and points, and the academy's leaderboards.
        assertTrue(shown.toString(), shown.contains("340"));
        assertTrue(shown.toString(), shown.contains("210"));
        RecyclerView boards = dashboard.findViewById(ViewIds.leaderboard_recycler);
        assertTrue(StartPathTest.menuTexts(boards).contains("Pelvic floor quiz"));

        // The top-ranked card opens the full leaderboard.
        dashboard.findViewById(ViewIds.global_leaderboard_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent full = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activity_Leaderboard.class.getName(), full.getComponent().getClassName());
        Activity_Leaderboard board = Robolectric.buildActivity(Activity_Leaderboard.class, full).setup().get();
        // The full leaderboard is read from the window's decor view, because its own layout's ids
        // are not used here.
        List<String> ranks = waitForText(board.getWindow().getDecorView(), "Ana Berg");
        assertTrue(ranks.toString(), ranks.contains("Ben Olsen"));
    }

    @Test
    public void dashboardShowsTheSignedInUserAndThePickedBoardsRanking() throws Exception {
        // Signing in as a different user shows that the dashboard follows the signed-in account:
        // that user's name appears, and the default user's name does not.
        Activity_LeaderboardDashboard dashboard = openDashboardFromMenu("cara.lind@example.org", "Cara Lind");
        List<String> shown = waitForText(dashboard.findViewById(ViewIds.content_frame), "Ben Olsen");
        assertTrue(shown.toString(), shown.contains("Cara Lind") && shown.contains("340") && !shown.contains("Ana Berg"));

        // Another board: its own ranking, where the user is first.
        StartPathTest.menuRow((RecyclerView) dashboard.findViewById(ViewIds.leaderboard_recycler), "Pelvic floor quiz").findViewById(ViewIds.tx_leaderboard_title).performClick();
        // Waits for the picked board's own score; the absence of the first board's points shows
        // that the ranking was replaced rather than merged.
        shown = waitForText(dashboard.findViewById(ViewIds.content_frame), "80");
        assertTrue(shown.toString(), shown.contains("80") && shown.contains("Cara Lind") && !shown.contains("340"));
    }

    /** Waits until the list's rows, made and bound by its own adapter, show this text. */
    private static List<String> waitForRow(RecyclerView list, String text) throws InterruptedException {
        // Works like waitForText but reads the rows through the list's adapter. While the adapter
        // is still null, the previous rows are kept and the loop goes on waiting for it to be
        // attached.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 200 && !rows.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            rows = list.getAdapter() == null ? rows : StartPathTest.menuTexts(list);
        }
        return rows;
    }

    @Test
    public void typeViewSwitchesBetweenLearnersInstructorsAndContributors() throws Exception {
        // Only the sign-in is done here; no home screen is built, because the dashboard is started
        // directly from a hand-built state.
        StartPathTest.signIn();
        // The profile of all academies (academy 0) opens the dashboard so, with the user's id.
        Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
        state.filterId = 0;
        state.groupId = 1001;
        state.filterName = "learner";
        // The state object travels as an extra under STATE_KEY, which is the only input this
        // dashboard is given.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Activity_LeaderboardDashboard.class)
                .putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);
        Activity_LeaderboardDashboard dashboard = Robolectric.buildActivity(Activity_LeaderboardDashboard.class, intent).setup().get();
        RecyclerView ranks = dashboard.findViewById(ViewIds.type_ranks_recycler_view);
        List<String> rows = waitForRow(ranks, "Ben Olsen");
        assertTrue(rows.toString(), rows.contains("Ana Berg") && rows.contains("340"));
        // The type toggles must be visible for this state, or the clicks below would test nothing
        // a user can reach.
        assertEquals(android.view.View.VISIBLE, dashboard.findViewById(ViewIds.type_buttons_group).getVisibility());

        // Parallel arrays: index t pairs a toggle's name, used only in the failure message, with
        // its button id and the name expected at the top of its ranking.
        String[] toggles = {"instructor", "contributor"};
        int[] ids = {ViewIds.instructors_toggle_button, ViewIds.contributors_toggle_button};
        String[] tops = {"Cara Lind", "Ana Berg"};
        for (int t = 0; t < ids.length; t++) {
            // After each click, the clicked toggle must be checked and the learners toggle
            // unchecked. The missing learner top name shows that the rows were replaced for the
            // new type.
            dashboard.findViewById(ids[t]).performClick();
            assertTrue(((android.widget.ToggleButton) dashboard.findViewById(ids[t])).isChecked());
            assertTrue(!((android.widget.ToggleButton) dashboard.findViewById(ViewIds.learners_toggle_button)).isChecked());
            rows = waitForRow(ranks, tops[t]);
            assertTrue(toggles[t] + " " + rows, rows.contains(tops[t]) && !rows.contains("Ben Olsen"));
        }
    }

    @Test
    public void curriculaEventsAndLibraryTabsFindTheQueryAndOpenTheirCards() throws Exception {
        // Declared outside the loop, because the library check after the loop reuses the last
        // search screen and its pager.
        Activity_GlobalSearch search = null;
        androidx.viewpager.widget.ViewPager tabs = null;

        // The home page's tabs: courses, curricula, library, events. The curricula are the second academy's, the events the first's.
        Class<?>[] kinds = {core.pelviria.globalSearch.CurriculumSearchFragment.class, core.pelviria.globalSearch.EventSearchFragment.class};
        // Pager indices follow the tab order courses, curricula, library, events, so 1 is
        // curricula and 3 is events.
        int[] positions = {1, 3};
        String[] found = {"Continence nurse path", "Continence care webinar"};
        String[] other = {"Assessment track", "Pelvic floor workshop"};
        Class<?>[] cards = {core.pelviria.curricula.Activity_CurriculumCard.class, core.pelviria.events.Activity_EventCard.class};
        // The curriculum card and the event card read their id from different extra keys.
        String[] idKeys = {"id", "event_id"};
        int[] ids = {3, 62};
        for (int t = 0; t < kinds.length; t++) {
            // The first round signs into the second academy through CoursesTest.home, because the
            // curricula are that academy's. The second round uses the default sign-in for the
            // first academy's events.
            search = t == 0 ? openSearchFromHome(CoursesTest.home(2, "My training")) : openSearchFromHome();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            ((EditText) search.findViewById(ViewIds.search)).setText("continence");
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            tabs = search.findViewById(ViewIds.event_pager);
            // Passing false switches the page at once instead of scrolling smoothly, so the tab is
            // current without more looper time.
            tabs.setCurrentItem(positions[t], false);
            RecyclerView list = tab(search, kinds[t]).getView().findViewById(ViewIds.recycler_view);
            List<String> rows = waitForRow(list, found[t]);
            // The other item of the same kind must be missing, which shows that the tab filters by
            // the query and does not list everything.
            assertTrue(rows.toString(), rows.contains(found[t]) && !rows.contains(other[t]));
            StartPathTest.menuRow(list, found[t]).performClick();
            Intent card = shadowOf(search).getNextStartedActivity();
            assertEquals(cards[t].getName(), card.getComponent().getClassName());
            // The default of -1 makes a missing id extra fail the assertion.
            assertEquals(ids[t], card.getIntExtra(idKeys[t], -1));
        }

        // A new query, then the library's tab.
        ((EditText) search.findViewById(ViewIds.search)).setText("anatomy");
        // A new query needs the same debounce wait and load time as the first one before the tabs
        // are read.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Index 2 is the library tab in the pager's order.
        tabs.setCurrentItem(2, false);
        android.view.View libraryTab = tab(search, core.pelviria.globalSearch.LibrarySearchFragment.class).getView();
        RecyclerView library = libraryTab.findViewById(ViewIds.recycler_view);
        List<String> rows = waitForRow(library, "Pelvic floor anatomy slides");
        assertTrue(rows.toString(), rows.contains("Pelvic floor anatomy slides") && !rows.contains("Bladder diary template"));
        StartPathTest.menuRow(library, "Pelvic floor anatomy slides").performClick();
        Intent content = shadowOf(search).getNextStartedActivity();
        assertEquals(core.pelviria.content_library.Activity_SingleContent.class.getName(), content.getComponent().getClassName());
        // The clicked library row must open the single-content screen with that item's id.
        assertEquals(301, content.getIntExtra("id", -1));
    }
}
