/*
 * Drives the poll screens under Robolectric: it signs in, opens the stand-alone polls list from
 * the home menu, and builds Activity_Poll from the Intent a list row starts. The start, question,
 * end and results pages are found among the activity's fragments by type, and question pages also
 * by their "index" argument. The waiting helpers advance the main looper and sleep briefly, so
 * background loads can post their results. The tests cover which poll opens, answering with a
 * review before submitting, and the results by unit, including deleting an answer.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.polls.Activity_Poll;
import core.pelviria.polls.PollEndFragment;
import core.pelviria.polls.PollQuestionFragment;
import core.pelviria.polls.PollResultsFragment;
import core.pelviria.polls.PollSession;
import core.pelviria.standalone_polls.StandalonePollsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Polls as a user reaches them from the home screen's menu, against the stand-in server: the
 * stand-alone polls list, answering a poll with a review before submitting, and the results by
 * unit with an answer deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PollsTest extends AppTest {

    /** Signs in and opens the menu's "Polls": the stand-alone polls list. */
    private static Activity_Home pollList() throws Exception {
        // The signed-in Intent from StartPathTest opens home; idling lets the posted startup work
        // run before the menu row is looked up.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow(home.findViewById(R.id.menu_recycler_view), "Polls").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu click must replace the content frame with the stand-alone polls list, and the
        // wait for the open poll's row ensures that the list has loaded.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StandalonePollsFragment);
        EventsTest.waitForRow(home.findViewById(ViewIds.recycler_polls), "Ward hydration check");
        return home;
    }

    /** The list's first poll, opened from the list, its questions loaded. */
    private static Activity_Poll firstPoll() throws Exception {
        Activity_Home home = pollList();
        EventsTest.row(home.findViewById(ViewIds.recycler_polls), 0).performClick();
        Activity_Poll poll = Robolectric.buildActivity(Activity_Poll.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View start = poll.findViewById(ViewIds.btn_start);
        // The start button is enabled once the poll's questions have loaded; up to 100 rounds each
        // advance the looper 100 ms and sleep 30 ms.
        for (int i = 0; i < 100 && !start.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return poll;
    }

    @Test
    public void standalonePollsListOpensTheOpenPollOnly() throws Exception {
        Activity_Home home = pollList();
        RecyclerView list = home.findViewById(ViewIds.recycler_polls);
        // Two polls are listed, with the open poll at position 0 and the closed one at position 1.
        assertEquals(2, list.getAdapter().getItemCount());

        // The closed poll, neither to be taken nor its results seen, opens nothing.
        EventsTest.row(list, 1).performClick();
        // A null next Intent means that the tap started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        EventsTest.row(list, 0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_Poll.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isStandalone", false));
        // The poll itself travels as a serializable PollSession, and its id is checked after
        // deserialising.
        assertEquals(71, ((PollSession) intent.getSerializableExtra("poll")).getPollId());
    }

    @Test
    public void startingTheOpenPollLeavesTheStartPage() throws Exception {
        Activity_Poll poll = firstPoll();
        poll.findViewById(ViewIds.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown turns false once the start page, or any ancestor, is hidden.
        assertFalse(poll.findViewById(ViewIds.btn_start).isShown());
    }

    /** The question page of the index, as the poll's pager made it. */
    private static PollQuestionFragment question(Activity_Poll poll, int index) {
        // The pager keeps several question fragments alive at once, so the page is matched by its
        // "index" argument, and the method throws if that page has not been created.
        for (Fragment fragment : poll.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PollQuestionFragment && fragment.getArguments().getInt("index") == index)
                return (PollQuestionFragment) fragment;
        }
        throw new AssertionError("no question page " + index);
    }

    /**
     * Returns the first end page among the activity's fragments and throws if there is none.
     */
    private static PollEndFragment endPage(Activity_Poll poll) {
        for (Fragment fragment : poll.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PollEndFragment)
                return (PollEndFragment) fragment;
        }
        throw new AssertionError("no end page");
    }

    @Test
    public void answeringAPollReviewsAndSubmitsIt() throws Exception {
        Activity_Poll poll = firstPoll();
        poll.findViewById(ViewIds.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager is found as the question page's parent view, since the pages are its children.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) question(poll, 0).getView().getParent();
        assertEquals(0, pager.getCurrentItem());

        // A choice moves on to the open question.
        RecyclerView choices = question(poll, 0).getView().findViewById(ViewIds.recycler_answers);
        // Picking a choice moves the pager on without a Next tap.
        EventsTest.row(choices, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // Ending with the open question unanswered: the end page asks for a review.
        question(poll, 1).getView().findViewById(ViewIds.button_next_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> end = StartPathTest.texts(endPage(poll).getView(), new ArrayList<String>());
        assertTrue(end.toString(), end.contains("Review"));
        // The same button, labelled Review, sends the user back to item 1, the unanswered
        // question.
        endPage(poll).getView().findViewById(ViewIds.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        ((EditText) question(poll, 1).getView().findViewById(ViewIds.et_answer)).setText("Larger night pads");
        question(poll, 1).getView().findViewById(ViewIds.button_next_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        end = StartPathTest.texts(endPage(poll).getView(), new ArrayList<String>());
        // With every question answered, the end page's button reads "Submit".
        assertTrue(end.toString(), end.contains("Submit"));
        endPage(poll).getView().findViewById(ViewIds.btn_save).performClick();

        // Sent; the poll's results follow, with the answer among them.
        List<String> results = EventsTest.waitFor(poll.findViewById(android.R.id.content),
                shown -> shown.stream().anyMatch(s -> s.startsWith("Total Participants")));
        assertTrue(results.toString(), results.stream().anyMatch(s -> s.startsWith("Total Participants")));
        // The results page is reached in the same activity after the submit.
        PollResultsFragment fragment = resultsPage(poll);
        assertTrue(answerTexts(fragment).contains("Larger night pads"));
        // Answered, the poll is no longer offered on the home page.
        List<String> offered = StartPathTest.texts(CoursesTest.home(2, "Leaderboard").findViewById(8), new ArrayList<String>());
        assertTrue(offered.toString(), offered.contains("Polls") && !offered.contains("Which pads do you stock?"));
    }

    private static PollResultsFragment resultsPage(Activity_Poll poll) {
        for (Fragment fragment : poll.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PollResultsFragment)
                return (PollResultsFragment) fragment;
        }
        throw new AssertionError("no results page");
    }

    /** The rows of the open question's answers, as the results' own adapters make them. */
    private static List<String> answerTexts(PollResultsFragment results) {
        // Row 1 of the charts is the open question's chart, while row 0 holds the choice question;
        // an inner list with no adapter yet gives an empty list.
        RecyclerView charts = results.getView().findViewById(ViewIds.recycler_charts);
        RecyclerView answers = EventsTest.row(charts, 1).findViewById(ViewIds.recycler_answers);
        return answers.getAdapter() == null ? new ArrayList<String>() : StartPathTest.menuTexts(answers);
    }

    /** Runs the main looper, the background tasks having their time, until the condition holds. */
    private static boolean waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus a 30 ms sleep; returning the final check
        // lets the caller's assertTrue fail when time runs out.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }

    /** The number of participants the results show, -1 before they show one. */
    private static int participants(PollResultsFragment results) {
        String label = "Total Participants: ";
        String text = ((android.widget.TextView) results.getView().findViewById(ViewIds.tv_participants)).getText().toString();
        // Parses the number after the label, e.g. "Total Participants: 5" gives 5; any other text
        // gives -1 so that a wait keeps going.
        return text.startsWith(label) ? Integer.parseInt(text.substring(label.length())) : -1;
    }

    @Test
    public void resultsByUnitAndAnAnswerDeleted() throws Exception {
        Activity_Poll poll = firstPoll();
        // The results are opened from the start page without answering the poll.
        poll.findViewById(ViewIds.fm_view_results).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PollResultsFragment results = resultsPage(poll);
        RecyclerView units = results.getView().findViewById(ViewIds.unit_recycler_view);
        EventsTest.waitForRow(units, "Main Clinic");
        // The total is recorded only once it is positive, so the later comparisons use a loaded
        // count.
        assertTrue(waitUntil(() -> participants(results) > 0));
        int all = participants(results);
        assertTrue(answerTexts(results).contains("Night pads"));
        List<String> chart = StartPathTest.texts(EventsTest.row(results.getView().findViewById(ViewIds.recycler_charts), 0), new ArrayList<String>());
        assertTrue(chart.toString(), chart.contains("Which brand do you stock most?"));

        // Ben, who is in no unit of the list, counts for all units only.
        EventsTest.row(units, 1).performClick();
        // Choosing unit row 1 should drop exactly one participant, and that participant's typed
        // answer should leave the results.
        assertTrue(waitUntil(() -> participants(results) == all - 1));
        assertFalse(answerTexts(results).contains("Night pads"));

        // Ben's typed answer is deleted, and is gone from all units' results when they load again.
        EventsTest.row(units, 0).performClick();
        // Back on all units, the typed answer must be shown again before its row is looked up.
        assertTrue(waitUntil(() -> answerTexts(results).contains("Night pads")));
        RecyclerView charts = results.getView().findViewById(ViewIds.recycler_charts);
        RecyclerView answers = EventsTest.row(charts, 1).findViewById(ViewIds.recycler_answers);
        // The division by two turns a text position into a row position, taking two texts per
        // answer row.
        int ben = StartPathTest.menuTexts(answers).indexOf("Night pads") / 2;
        EventsTest.clickText(EventsTest.row(answers, ben), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The results root becomes visible again once the deletion's reload has finished.
        assertTrue(waitUntil(() -> results.getView().findViewById(ViewIds.root).getVisibility() == View.VISIBLE));

        EventsTest.row(units, 1).performClick();
        assertTrue(waitUntil(() -> participants(results) == all - 1));
        EventsTest.row(units, 0).performClick();
        // Switching units and back forces a reload: the participant still counts, but the deleted
        // answer no longer appears.
        assertTrue(waitUntil(() -> participants(results) == all));
        assertFalse(answerTexts(results).contains("Night pads"));
    }
}
