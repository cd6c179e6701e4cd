/*
 * Drives the app's event screens under Robolectric. Each test signs in, opens the event list from
 * the home menu, and then follows the intents each screen starts into the card, bundle, polls and
 * member-picking activities, building every next activity itself from the captured intent. Because
 * screens fill in after background work, every step polls the main looper in a bounded loop
 * (waitFor, waitForRow or an inline loop) until the expected text or state appears. Views are
 * found by their exact text, and counters such as attendees are read before and after an action,
 * so assertions compare relative changes rather than fixed totals.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.eventlist.EventListFragment;
import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.events.polls.Activity_EventPolls;
import core.pelviria.events.selectMember.Activity_SelectMembers;
import core.pelviria.polls.Activity_Poll;
import core.pelviria.polls.PollSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Events as a user reaches them from the home screen's menu, against the stand-in server: the
 * list and its filter, an event's card with registering, a bundle, the event's polls and picking
 * members to register.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTest {

    /** Runs the main looper, the background tasks having their time, until the view shows text. */
    static List<String> waitForText(View view, String text) throws InterruptedException {
        // Returns the last texts collected, so after the round limit it may lack the text; callers
        // assert on the result rather than relying on this to fail.
        return waitFor(view, shown -> shown.contains(text));
    }

    /** Runs the main looper, the background tasks having their time, until the view's texts pass the test. */
    static List<String> waitFor(View view, java.util.function.Predicate<List<String>> test) throws InterruptedException {
        // Starting from an empty list means a predicate that already accepts an empty list returns
        // at once, without running the looper at all.
        List<String> shown = new ArrayList<>();
        // At most 200 rounds, each 100 ms of looper time plus 30 ms of real sleep, so roughly 6 s
        // of wall time before it gives up silently.
        for (int i = 0; i < 200 && !test.test(shown); i++) {
            // idleFor advances the paused main looper's clock and runs what falls due, while the
            // sleep lets other threads run and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            // The texts are gathered afresh each round from the whole view tree, so the list
            // reflects only what is shown now.
            shown = StartPathTest.texts(view, new ArrayList<String>());
        }
        return shown;
    }

    /** Runs the main looper, the background tasks having their time, until a row of the list shows the text. */
    static List<String> waitForRow(RecyclerView list, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            // Until the fragment attaches an adapter there are no rows to read, so the list stays
            // empty and the loop keeps waiting.
            if (list.getAdapter() != null)
                shown = StartPathTest.menuTexts(list);
        }
        return shown;
    }


    /** Signs in and opens "Events" in the menu's training section: the academy's event list. */
    private static Activity_Home eventList() throws Exception {
        // signIn supplies the starting intent; setup takes the activity through create, start and
        // resume before the menu is used.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // The Training row is clicked only when "Events" is not already listed, so the section is
        // opened only when needed.
        if (!StartPathTest.menuTexts(menu).contains("Events"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Events").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for a known title means callers receive a list whose data has already loaded,
        // not an empty one.
        waitForRow((RecyclerView) home.findViewById(ViewIds.list), "Pelvic health week");
        return home;
    }

    @Test
    public void eventListShowsTheAcademysEventsAndFiltersThem() throws Exception {
        Activity_Home home = eventList();
        EventListFragment list = (EventListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView events = list.getView().findViewById(ViewIds.list);
        List<String> shown = StartPathTest.menuTexts(events);
        assertTrue(shown.toString(), shown.contains("Pelvic floor workshop"));
        assertTrue(shown.toString(), shown.contains("Continence care webinar"));
        assertTrue(shown.toString(), shown.contains("In-Class Training Bundle"));

        // The search field's text is what the list asks for; clearing it lists all again.
        android.widget.EditText search = list.getView().findViewById(ViewIds.search);
        // Typing drives the search; a full second of looper time lets any delayed request run
        // before the polling below starts.
        search.setText("workshop");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // An inline loop is used because waitForRow only waits for a title to appear, while here
        // the webinar must also disappear.
        for (int i = 0; i < 200 && (shown.contains("Continence care webinar") || !shown.contains("Pelvic floor workshop")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown = StartPathTest.menuTexts(events);
        }
        assertTrue(shown.toString(), shown.contains("Pelvic floor workshop"));
        assertFalse(shown.toString(), shown.contains("Continence care webinar"));
        // Another academy's workshop is not listed.
        assertFalse(shown.toString(), shown.contains("Bladder scanner workshop"));
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Clearing the text is confirmed by the webinar coming back.
        waitForRow(events, "Continence care webinar");

        // The filter dialog (the sorting group first): the type group's "Live session", then Submit.
        list.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // At this point the dialog is the only child fragment, so index 0 is taken.
        DialogFragment dialog = (DialogFragment) list.getChildFragmentManager().getFragments().get(0);
        // Row 1 of the dialog's groups is the type group; row 2 of its nested list is the "Live
        // session" choice that is clicked.
        View group = row((RecyclerView) dialog.getDialog().findViewById(ViewIds.recycler_view), 1);
        row((RecyclerView) group.findViewById(ViewIds.recycler_view), 2).findViewById(ViewIds.root).performClick();
        dialog.getDialog().findViewById(ViewIds.submit_button).performClick();

        // The chosen filter appears as a row in the separate filters list above the events.
        assertTrue(waitForRow(list.getView().findViewById(ViewIds.filters_recycler), "Live session").contains("Live session"));
        shown = waitForRow(events, "Continence care webinar");
        // The row count, not just the texts, shows that the filter left exactly one event.
        assertEquals(shown.toString(), 1, events.getAdapter().getItemCount());
        assertFalse(shown.toString(), shown.contains("Pelvic floor workshop"));

        // All types again, sorted by title Z to A.
        list.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> dialogs = list.getChildFragmentManager().getFragments();
        // The last fragment is taken because the earlier dialog may still be listed among the
        // child fragments.
        dialog = (DialogFragment) dialogs.get(dialogs.size() - 1);
        RecyclerView groups = dialog.getDialog().findViewById(ViewIds.recycler_view);
        // Row 0 of the type group undoes the single-type filter.
        row((RecyclerView) row(groups, 1).findViewById(ViewIds.recycler_view), 0).findViewById(ViewIds.root).performClick();
        // Row 1 of the sorting group is sorting by title, and its descending button reverses the
        // order.
        row((RecyclerView) row(groups, 0).findViewById(ViewIds.recycler_view), 1).findViewById(ViewIds.descending_button).performClick();
        dialog.getDialog().findViewById(ViewIds.submit_button).performClick();
        shown = waitForRow(events, "Pelvic floor workshop");
        // Z to A puts "Pelvic health week" before "Pelvic floor workshop" (h after f), and both
        // before "Continence care webinar" (P after C).
        assertTrue(shown.toString(), shown.indexOf("Pelvic health week") < shown.indexOf("Pelvic floor workshop")
                && shown.indexOf("Pelvic floor workshop") < shown.indexOf("Continence care webinar"));
    }

    @Test
    public void eventCardShowsTheEventAndRegisters() throws Exception {
        Activity_Home home = eventList();
        EventListFragment list = (EventListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        row((RecyclerView) list.getView().findViewById(ViewIds.list), 0).performClick();
        // Robolectric only records the started intent; the test checks its target and builds that
        // activity itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_EventCard.class.getName(), intent.getComponent().getClassName());

        Activity_EventCard card = Robolectric.buildActivity(Activity_EventCard.class, intent).setup().get();
        View content = card.findViewById(android.R.id.content);
        // "Register" appearing signals the card has loaded its event.
        List<String> shown = waitForText(content, "Register");
        assertTrue(shown.toString(), shown.contains("Main Clinic, room 2"));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("Morning practice")));
        // The counts are read before registering so the check below holds whatever the starting
        // numbers are.
        int attendees = count(content, "Attendees: ");
        int seats = count(content, "Seats available: ");

        // findText matches the whole text, so this click cannot land on "Unregister".
        clickText(content, "Register");
        waitForText(content, "Unregister");
        // One registration moves one seat: attendees rise by one and available seats fall by one.
        assertEquals(attendees + 1, count(content, "Attendees: "));
        assertEquals(seats - 1, count(content, "Seats available: "));
    }

    @Test
    public void bundleListsItsEvents() throws Exception {
        Activity_Home home = eventList();
        EventListFragment list = (EventListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // In the default order the third row is the bundle, which opens the bundle screen instead
        // of an event card.
        row((RecyclerView) list.getView().findViewById(ViewIds.list), 2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_EventBundles.class.getName(), intent.getComponent().getClassName());

        Activity_EventBundles bundle = Robolectric.buildActivity(Activity_EventBundles.class, intent).setup().get();
        // Waiting for exactly two texts means both of the bundle's events are shown and nothing
        // else.
        List<String> shown = waitFor(bundle.findViewById(android.R.id.content), texts -> texts.size() == 2);
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("Pelvic floor workshop")));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("Continence care webinar")));
    }

    /** Signs in, opens the list's first event, the workshop, and returns its card once shown. */
    private static Activity_EventCard workshopCard() throws Exception {
        Activity_Home home = eventList();
        EventListFragment list = (EventListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        row((RecyclerView) list.getView().findViewById(ViewIds.list), 0).performClick();
        // The event list's click is turned into the card by building the recorded intent.
        Activity_EventCard card = Robolectric.buildActivity(Activity_EventCard.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // "Polls" is a button on the loaded card, so its presence means the event's data has
        // arrived.
        waitForText(card.findViewById(android.R.id.content), "Polls");
        return card;
    }

    @Test
    public void eventPollsListTheEventsPollsAndOpenOne() throws Exception {
        Activity_EventCard card = workshopCard();
        clickText(card.findViewById(android.R.id.content), "Polls");
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_EventPolls.class.getName(), intent.getComponent().getClassName());

        Activity_EventPolls polls = Robolectric.buildActivity(Activity_EventPolls.class, intent).setup().get();
        RecyclerView list = polls.findViewById(ViewIds.recycler_polls);
        List<String> shown = waitForRow(list, "Which pads do you stock?");
        // The workshop has exactly one poll.
        assertEquals(shown.toString(), 1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent poll = shadowOf(polls).getNextStartedActivity();
        assertEquals(Activity_Poll.class.getName(), poll.getComponent().getClassName());
        // The intent carries the chosen poll as a serialized PollSession, and its id is checked
        // against the expected 71.
        assertEquals(71, ((PollSession) poll.getSerializableExtra("poll")).getPollId());
    }

    @Test
    public void membersPickedByUnitAreRegistered() throws Exception {
        Activity_EventCard card = workshopCard();
        int attendees = count(card.findViewById(android.R.id.content), "Attendees: ");
        clickText(card.findViewById(android.R.id.content), "Assign");
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_SelectMembers.class.getName(), intent.getComponent().getClassName());
        // The "type" extra tells the member picker that it is picking members to register for the
        // event.
        assertEquals("event_assign", intent.getStringExtra("type"));

        Activity_SelectMembers select = Robolectric.buildActivity(Activity_SelectMembers.class, intent).setup().get();
        // Index 1 among the picker's fragments is the units page, whose list is awaited before its
        // tab is selected.
        Fragment units = select.getSupportFragmentManager().getFragments().get(1);
        RecyclerView unitList = units.getView().findViewById(ViewIds.list);
        waitForRow(unitList, "Nursing team");
        ((com.google.android.material.tabs.TabLayout) select.findViewById(ViewIds.tab_strip)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Each unit has a row of its own height: every unit shows in the list.
        assertEquals(unitList.getAdapter().getItemCount(), unitList.getChildCount());
        // findViewByPosition returns the first unit's row only because the previous assertion
        // showed every row is laid out.
        unitList.getLayoutManager().findViewByPosition(0).performClick();
        // A second of looper time covers the unit row's animation before the members page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The unit's members: Ben is registered already, Cara is picked.
        Fragment members = units.getChildFragmentManager().getFragments().get(0);
        android.widget.ListView memberList = members.getView().findViewById(ViewIds.list);
        // Up to 100 rounds for the member list to receive its adapter.
        for (int i = 0; i < 100 && memberList.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // The list wraps the members' adapter to add its loading footer.
        android.widget.Adapter adapter = ((android.widget.HeaderViewListAdapter) memberList.getAdapter()).getWrappedAdapter();
        // The unit holds two members, Ben and Cara.
        assertEquals(2, adapter.getCount());
        View ben = adapter.getView(0, null, memberList);
        assertTrue(StartPathTest.texts(ben, new ArrayList<String>()).contains("Already Registered"));
        ben.performClick();
        // Clicking an already registered member leaves the picked count at zero.
        assertEquals("0", ((android.widget.TextView) select.findViewById(ViewIds.number)).getText().toString());
        adapter.getView(1, null, memberList).performClick();
        // Picking Cara raises the count to one.
        assertEquals("1", ((android.widget.TextView) select.findViewById(ViewIds.number)).getText().toString());

        // Submitting the selection registers the picked members and finishes the picker; the loop
        // waits for that.
        select.findViewById(ViewIds.share).performClick();
        for (int i = 0; i < 100 && !select.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(select.isFinishing());

        // The card, opened again, counts Cara among the attendees.
        assertEquals(attendees + 1, count(workshopCard().findViewById(android.R.id.content), "Attendees: "));
    }

    @Test
    public void aUnitTappedAndTheScreenLeftDuringItsAnimationOpensNothing() throws Exception {
        Activity_EventCard card = workshopCard();
        clickText(card.findViewById(android.R.id.content), "Assign");
        org.robolectric.android.controller.ActivityController<Activity_SelectMembers> select =
                Robolectric.buildActivity(Activity_SelectMembers.class, shadowOf(card).getNextStartedActivity()).setup();
        RecyclerView unitList = select.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(ViewIds.list);
        waitForRow(unitList, "Nursing team");
        ((com.google.android.material.tabs.TabLayout) select.get().findViewById(ViewIds.tab_strip)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        unitList.getLayoutManager().findViewByPosition(0).performClick();
        // Back pressed before the 200 ms animation ends: the member list is not opened on the gone screen.
        select.pause().stop().destroy();
        // The pending animation runs after the activity is destroyed; the test passes if this runs
        // without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The number the view shows after the label, as in "Attendees: 2". */
    private static int count(View view, String label) {
        // The first shown text that starts with the label is parsed; text after the label that is
        // not an integer throws NumberFormatException.
        for (String text : StartPathTest.texts(view, new ArrayList<String>())) {
            if (text.startsWith(label))
                return Integer.parseInt(text.substring(label.length()));
        }
        // Fails the test when no view shows the label.
        throw new AssertionError("no " + label);
    }

    /** Clicks the view that shows the text. */
    static void clickText(View view, String text) {
        // Fails the test when no view shows the text instead of returning quietly.
        View found = findText(view, text);
        if (found == null)
            throw new AssertionError("no " + text);
        found.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given one, or null if none does.
     */
    static View findText(View view, String text) {
        // contentEquals compares the entire text, so a text that only contains the target does not
        // match.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
