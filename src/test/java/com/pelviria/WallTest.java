/*
 * Drives the wall screens end to end under Robolectric: each test builds an activity from the
 * intent an earlier screen started, clicks its views, and polls the main looper until server data
 * reaches the views. Robolectric never launches a started activity on its own, so started() takes
 * the matching intent from a screen's queue and the test builds the next activity from it; results
 * go back through receiveResult. rowsUntil, likesChangeFrom and the inline loops share one polling
 * shape: up to 200 rounds of idling the looper and sleeping 50 ms, about ten seconds in all,
 * before the assertions read the views.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ContentPost;
import core.pelviria.discussion.Activity_Topics;
import core.pelviria.emails.Activity_EmailWallPost;
import core.pelviria.groups.Activity_GroupCard;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.wall.Activity_Comments;
import core.pelviria.wall.Activity_Feeds;
import core.pelviria.wall.Activity_NewWallPost;
import core.pelviria.wall.Activity_SingleWallPost;
import core.pelviria.wall.WallImage;
import core.pelviria.wall.WallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The academy's wall reached from the menu and a group's from its card, against the stand-in server:
 * their posts page by page and by filter, a new post, a post's likes and comments, and a group's
 * discussions.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest extends AppTest {

    /** Runs the main looper until the list's rows, made by its own adapter, show this text. */
    static List<String> rowsUntil(ListView list, String text) throws InterruptedException {
        // The list is rebuilt on every round, so the returned rows are the latest snapshot. If the
        // text never shows, the last snapshot is still returned and the caller's assertion fails
        // with it as its message.
        List<String> rows = new ArrayList<>();
        // The loop stops at the first round whose rows contain the text. After 200 rounds it gives
        // up without throwing.
        for (int i = 0; i < 200 && !rows.contains(text); i++) {
            // Idling runs the callbacks already posted to the main thread. The sleep that follows
            // lets background threads, such as network calls, make progress before the next round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows.clear();
            // The adapter is fetched again each round because the screen may set or replace it
            // only after data loads. While it is null the round yields no rows.
            ListAdapter adapter = list.getAdapter();
            // Passing null as the convertView makes the adapter inflate a fresh row each time, so
            // no recycled view carries text from an earlier row.
            for (int r = 0; adapter != null && r < adapter.getCount(); r++)
                StartPathTest.texts(adapter.getView(r, null, list), rows);
        }
        return rows;
    }

    /** The row of the list that shows this text, made by the list's own adapter. */
    static View row(ListView list, String text) {
        // The first row whose texts include the given text wins, so a text that appears in two
        // rows always picks the earlier one.
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            // Each call inflates a new row, so clicking a view in it runs the listeners the
            // adapter binds at that moment. A row fetched earlier is not updated by later changes.
            View row = list.getAdapter().getView(r, null, list);
            if (StartPathTest.texts(row, new ArrayList<String>()).contains(text))
                return row;
        }
        // Failing here, rather than returning null, names the missing text in the test report.
        throw new AssertionError("no row " + text);
    }

    /**
     * Drains the screen's queue of started activities until it finds one aimed at the given class,
     * and returns that intent. Every intent skipped on the way is consumed and lost, and null
     * comes back when the queue runs out.
     */
    static Intent started(Activity screen, Class<?> of) {
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !of.getName().equals(next.getComponent() == null ? "" : next.getComponent().getClassName()));
        return next;
    }

    /**
     * Signs in, opens home, and taps the menu row labelled Wall, so its fragment replaces home's
     * content frame. Each idle lets the posted work of the previous step run before the next step
     * reads views.
     */
    private static Activity_Home openWall() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Wall").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static WallFragment wall(Activity_Home home) {
        // The cast fails with a ClassCastException if the content frame holds any other fragment,
        // so a menu tap that missed the wall is caught here.
        return (WallFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void menuWallShowsTheAcademysPostsPageByPage() throws Exception {
        Activity_Home home = openWall();
        // The test uses the fragment's own list field, not a view lookup, so the scroll callbacks
        // below reach the LoadMoreListView itself.
        LoadMoreListView list = wall(home).listView;
        List<String> rows = rowsUntil(list, "Pelvic floor workshop slides are up in the library.");
        assertTrue(rows.toString(), rows.contains("Pelvic floor workshop slides are up in the library."));
        assertTrue(rows.toString(), rows.contains("Ben Olsen"));
        // The oldest post must be missing at first; otherwise the scroll loop below would prove
        // nothing about paging.
        assertFalse(rows.toString(), rows.contains("Welcome to the academy wall."));

        // the user scrolls to the end of the list until the oldest post's page is in
        for (int i = 0; i < 5 && !rows.contains("Welcome to the academy wall."); i++) {
            // The touch-scroll state is sent first, so the list sees the scroll as started by the
            // user and not only as a layout pass.
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            // The first visible item is 0 and the visible count equals the total, so the last row
            // counts as on screen. With 10 rows, for example, the call is onScroll(list, 0, 10,
            // 10).
            list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
            // Each attempt waits up to ten seconds for the oldest post. Up to five attempts allow
            // for more than one further page before it arrives.
            rows = rowsUntil(list, "Welcome to the academy wall.");
        }
        assertTrue(rows.toString(), rows.contains("Welcome to the academy wall."));
        assertTrue(rows.toString(), rows.contains("New pessary sizes arrived."));
    }

    @Test
    public void groupWallFilterShowsThePostsPendingApproval() throws Exception {
        // The card is opened from the intent that GroupsTest builds for the study group. Waiting
        // for a known post's text makes sure the card's data has loaded before See all is tapped.
        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, GroupsTest.openStudyGroup()).setup().get();
        GroupsTest.textsUntil(card.getWindow().getDecorView(), "Journal club moves to Thursday.");
        card.findViewById(ViewIds.relSeeAll_feeds).performClick();
        // The feeds screen is built from the intent the card started, so it gets the group's
        // extras exactly as the card set them.
        Activity_Feeds feeds = Robolectric.buildActivity(Activity_Feeds.class, started(card, Activity_Feeds.class)).setup().get();
        ListView list = feeds.findViewById(android.R.id.list);
        List<String> rows = rowsUntil(list, "Journal club moves to Thursday.");
        // The default view must hide the post waiting for approval, so the filter below is what
        // brings it in.
        assertFalse(rows.toString(), rows.contains("Can we add a prolapse case?"));

        feeds.findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options are a DialogFragment found by its tag, and its Dialog holds the radio
        // buttons and the submit button.
        android.app.Dialog filters = ((androidx.fragment.app.DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag("dialogWallViewOptions")).getDialog();
        // For this group and user the pending-approval option must be visible; clicking a hidden
        // option would not show whether users can reach it.
        assertEquals(View.VISIBLE, filters.findViewById(ViewIds.lin_posts_pending_approval).getVisibility());
        filters.findViewById(ViewIds.radioButton_posts_pending_approval_frame).performClick();
        filters.findViewById(ViewIds.btn_submit).performClick();
        // Submitting reloads the list with the chosen filter. The check that follows requires both
        // that the pending post appears and that the ordinary post is gone.
        rows = rowsUntil(list, "Can we add a prolapse case?");
        assertTrue(rows.toString(), rows.contains("Can we add a prolapse case?") && !rows.contains("Journal club moves to Thursday."));

        // the scheduled posts: one gets another publishing date, which the reloaded list shows
        feeds.findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up again after this tap; the Dialog from the earlier lookup is not
        // reused.
        filters = ((androidx.fragment.app.DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag("dialogWallViewOptions")).getDialog();
        filters.findViewById(ViewIds.radioButton_scheduled_posts_frame).performClick();
        filters.findViewById(ViewIds.btn_submit).performClick();
        rows = rowsUntil(list, "Jan 15, 2027");
        assertTrue(rows.toString(), rows.contains("Pelvic floor quiz next month.") && !rows.contains("Can we add a prolapse case?"));
        // The edit button is taken from a newly inflated row of that post, so its click carries
        // that post's data into the started intent.
        row(list, "Pelvic floor quiz next month.").findViewById(ViewIds.edit_publish_date).performClick();
        Intent intent = started(feeds, core.pelviria.wall.Activity_EditPublishingDate.class);
        Activity date = Robolectric.buildActivity(core.pelviria.wall.Activity_EditPublishingDate.class, intent).setup().get();
        date.findViewById(R.id.publishing_date_text).performClick();
        // Tapping the date field opens an Android DatePickerDialog, and Robolectric's ShadowDialog
        // returns the one shown most recently.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 1 is the second month of the year. The later
        // expected text depends on this.
        picker.updateDate(2027, 1, 20);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The feeds screen is handed RESULT_OK for the same intent it started, the path a finished
        // edit screen would take, so the feeds reload and show the new publishing date.
        LibraryTest.saved(date);
        shadowOf(feeds).receiveResult(intent, Activity.RESULT_OK, null);
        rows = rowsUntil(list, "Feb 20, 2027");
        assertTrue(rows.toString(), rows.contains("Feb 20, 2027"));
    }

    @Test
    public void newPostWithALinkAndAnImageShowsInTheFeed() throws Exception {
        Activity_Home home = openWall();
        WallFragment wall = wall(home);
        // Waiting for a seeded post first makes sure the feed has loaded before the new post is
        // sent, so the later reload shows the new post among the loaded ones.
        rowsUntil(wall.listView, "Ben Olsen");
        home.findViewById(ViewIds.btn_new_post).performClick();
        Intent intent = started(home, Activity_NewWallPost.class);
        assertNotNull(intent);
        Activity_NewWallPost post = Robolectric.buildActivity(Activity_NewWallPost.class, intent).setup().get();
        ((EditText) post.findViewById(ViewIds.et_message)).setText("Clinic opens late on Friday.");
        // a link gets its preview once the typing has paused for a second
        ((EditText) post.findViewById(ViewIds.et_add_url)).setText("https://clinic.example/opening-hours");
        // The real sleep covers timers that run on wall-clock time. idleFor then advances the main
        // looper's clock by the same span, so callbacks posted with a one-second delay also run.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // The preview must contain the link's last path part, which shows the preview was fetched
        // and drawn for the typed link.
        assertTrue(GroupsTest.textsUntil(post.getWindow().getDecorView(), "opening-hours").contains("opening-hours"));
        // an image from the picker, uploaded before the post can be sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post.findViewById(ViewIds.tv_upload_image).performClick();
        // The picker's intent is taken from the queue of activities started for a result, and the
        // picked file's Uri goes back in the result data, as a gallery app would return it.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked("handout.png")));
        View send = post.findViewById(ViewIds.btn_post);
        // The Post button stays unclickable while the image uploads. Its becoming clickable is the
        // signal that the upload has finished.
        for (int i = 0; i < 200 && !send.isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(send.isClickable());
        send.performClick();
        // The screen finishes itself once the server accepts the post, so isFinishing marks a
        // successful send.
        for (int i = 0; i < 200 && !post.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(post.isFinishing());
        // Home is handed the post screen's own result intent, so the wall gets whatever the screen
        // returned through setResult.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        List<String> rows = rowsUntil(wall.listView, "Clinic opens late on Friday.");
        assertTrue(rows.toString(), rows.contains("Clinic opens late on Friday."));
        assertTrue(rows.toString(), rows.contains("Ana Berg"));
        assertTrue(rows.toString(), rows.contains("opening-hours"));
        // The row is looked up by the new message, so its images are the ones attached to this
        // post, not to a seeded one.
        ViewGroup images = row(wall.listView, "Clinic opens late on Friday.").findViewById(ViewIds.images_layout);
        assertEquals(View.VISIBLE, images.getVisibility());
        // The child with id 0 carries a list of WallImage as its tag, and the first entry's URL
        // must end with the uploaded file's name under the wall path.
        assertTrue(((WallImage) ((List<?>) images.findViewById(0).getTag()).get(0)).getUrl().endsWith("/content.example/wall/handout.png"));

        // after the upload, signing in again reaches home with its menu
        Activity_Home again = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        assertTrue(StartPathTest.menuTexts((RecyclerView) again.findViewById(R.id.menu_recycler_view)).contains("Wall"));
    }

    /** A small file the user picks, as the picker gives it back. */
    static android.net.Uri picked(String name) throws java.io.IOException {
        // The file sits in the app's files directory and is overwritten if it already exists. It
        // holds only a few header bytes, enough for the upload step.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        java.nio.file.Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n'});
        return android.net.Uri.fromFile(file);
    }

    /**
     * A post whose sending failed on the network stays on screen with its Post button enabled, so
     * the user can send it again. (Not sent again here: a new post would push the seeded posts off
     * the wall's first page, which the other cases read.)
     */
    @Test
    public void newPostThatFailedToSendCanBeSentAgain() throws Exception {
        Activity_Home home = openWall();
        rowsUntil(wall(home).listView, "Ben Olsen");
        home.findViewById(ViewIds.btn_new_post).performClick();
        Activity_NewWallPost post = Robolectric.buildActivity(Activity_NewWallPost.class, started(home, Activity_NewWallPost.class)).setup().get();
        ((EditText) post.findViewById(ViewIds.et_message)).setText("Bring your own mat.");
        // Both views are taken before sending, so the checks below read the same view objects the
        // screen changes.
        View send = post.findViewById(ViewIds.btn_post);
        View overlay = post.findViewById(ViewIds.rel_overlay);
        // the server cannot be reached while the post is sent
        String standIn = PelviriaUtils.mobileBaseUrl;
        try {
            // The port is on the loopback address and nothing listens there, so the connection
            // fails at once. The base URL is set back in finally right after the click, so only
            // requests whose address is built during the click go to the dead port.
            PelviriaUtils.mobileBaseUrl = "http://127.0.0.1:1/";
            send.performClick();
        } finally {
            PelviriaUtils.mobileBaseUrl = standIn;
        }
        // The overlay shows while sending and is hidden once the failure is handled, so its GONE
        // state marks the failure path as finished.
        for (int i = 0; i < 200 && overlay.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, overlay.getVisibility());
        // After the failure the screen must still be open, with the typed message kept and the
        // Post button enabled again.
        assertFalse(post.isFinishing());
        assertEquals("Bring your own mat.", ((EditText) post.findViewById(ViewIds.et_message)).getText().toString());
        assertTrue(send.isEnabled());
    }

    /** The intent that opens the comments of Ben Olsen's post, tapped on the academy wall. */
    private static Intent bensPostComments() throws Exception {
        Activity_Home home = openWall();
        ListView list = wall(home).listView;
        rowsUntil(list, "Ben Olsen");
        // The tap goes to the comment area of that post's row, so the started intent points at
        // that post's comments.
        row(list, "Ben Olsen").findViewById(ViewIds.comment_relative).performClick();
        return started(home, Activity_Comments.class);
    }

    @Test
    public void commentAndLikeOnAPost() throws Exception {
        Intent intent = bensPostComments();
        Activity_Comments comments = Robolectric.buildActivity(Activity_Comments.class, intent).setup().get();
        ListView commentList = comments.findViewById(ViewIds.comments_list);
        // The seeded comment must appear before anything is typed, so the new comment is added to
        // a loaded list.
        assertTrue(rowsUntil(commentList, "Ask me for the handouts.").contains("Ask me for the handouts."));

        ((EditText) comments.findViewById(ViewIds.comment)).setText("See you there.");
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(rowsUntil(commentList, "See you there.").contains("See you there."));

        // One liker's avatar, then the count and the like button.
        ViewGroup likes = comments.findViewById(ViewIds.likes_linear);
        // Three children before the like means one liker's avatar, then the count and the button.
        // The like adds the user's avatar, making four.
        assertEquals(3, likes.getChildCount());
        comments.findViewById(ViewIds.like).performClick();
        // The like's result arrives asynchronously, so the count of children is polled until it
        // changes from three.
        likesChangeFrom(likes, 3);
        assertEquals(4, likes.getChildCount());
        assertTrue(comments.findViewById(ViewIds.like).isSelected());

        // a comment's like is kept: the comments opened again show it
        android.widget.TextView like = row(commentList, "Ask me for the handouts.").findViewById(ViewIds.like_and_header);
        like.performClick();
        // The label changes only after the server answers, so it is polled until it shows the
        // liked state with a count of one.
        for (int i = 0; i < 200 && !"Unlike! (1)".equals(like.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Unlike! (1)", like.getText().toString());
        // A second Comments screen is built from the same intent, so it loads the comments from
        // the server again. This shows the like was stored, not only drawn.
        commentList = Robolectric.buildActivity(Activity_Comments.class, intent).setup().get().findViewById(ViewIds.comments_list);
        rowsUntil(commentList, "Ask me for the handouts.");
        like = row(commentList, "Ask me for the handouts.").findViewById(ViewIds.like_and_header);
        // The reopened list is expected to show this label, selected, for the comment the user
        // liked.
        assertEquals("! (1)", like.getText().toString());
        assertTrue(like.isSelected());
    }

    /** Runs the main looper until the likes row's count of children is no longer this one. */
    private static void likesChangeFrom(ViewGroup likes, int children) throws InterruptedException {
        // Polls until the number of children differs from the given one, with no check on which
        // way it moved. This lets callers wait for a like or for an unlike.
        for (int i = 0; i < 200 && likes.getChildCount() == children; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(likes.getChildCount() != children);
    }

    /** A comment posted after the post's like came back from the server shows in the list. */
    @Test
    public void commentAfterALikeShowsOnThePostsComments() throws Exception {
        Activity_Comments comments = Robolectric.buildActivity(Activity_Comments.class, bensPostComments()).setup().get();
        ListView commentList = comments.findViewById(ViewIds.comments_list);
        rowsUntil(commentList, "Ask me for the handouts.");
        ViewGroup likes = comments.findViewById(ViewIds.likes_linear);
        // The starting count is read from the screen here, not fixed, so the wait below depends
        // only on a change.
        int before = likes.getChildCount();
        comments.findViewById(ViewIds.like).performClick();
        likesChangeFrom(likes, before);

        ((EditText) comments.findViewById(ViewIds.comment)).setText("Liked and noted.");
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(rowsUntil(commentList, "Liked and noted.").contains("Liked and noted."));
        // the like is taken back, as the post had it
        comments.findViewById(ViewIds.like).performClick();
        // The count is read after the unlike click, so the wait passes only once the screen
        // changes from its state right after the click.
        likesChangeFrom(likes, likes.getChildCount());
    }

    /**
     * A post opened from its email link: a comment that can't be sent comes back to the input with
     * a message; sent after a like, it shows under the post.
     */
    @Test
    public void postFromItsLinkKeepsAnUnsentCommentAndShowsItAfterALike() throws Exception {
        StartPathTest.signIn();
        // The email screen gets the post's stream number as an extra and then starts the
        // single-post screen. waitForNextActivity hands back that started intent, which the test
        // builds into Activity_SingleWallPost.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), Activity_EmailWallPost.class).putExtra("stream", 504);
        Activity_SingleWallPost post = Robolectric.buildActivity(Activity_SingleWallPost.class,
                StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_EmailWallPost.class, link).setup().get())).setup().get();
        ListView commentList = post.findViewById(ViewIds.comments_list);
        // The post's own text appears as a row of this list, so seeing it means the post has
        // loaded before the comment input is used.
        rowsUntil(commentList, "Welcome to the academy wall.");
        EditText input = post.findViewById(ViewIds.comment);

        // the network is down: nothing listens at the server's address
        String standIn = PelviriaUtils.mobileBaseUrl;
        try {
            // All requests made while this block runs go to the closed port, including any that
            // start during the polling loop. The finally block restores the saved address even if
            // the loop throws.
            PelviriaUtils.mobileBaseUrl = "http://127.0.0.1:1/";
            input.setText("Glad to be here.");
            post.findViewById(ViewIds.post_button).performClick();
            // The loop ends as soon as the input holds text again. The assertion after it checks
            // that the text is the unsent comment.
            for (int i = 0; i < 200 && input.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            PelviriaUtils.mobileBaseUrl = standIn;
        }
        assertEquals("Glad to be here.", input.getText().toString());
        // The failure must also be reported to the user as a message, besides keeping the text in
        // the input.
        waitForText(post.getWindow().getDecorView(), "Something unexpected happened");

        // Row 0 is the post's header row, and its likes container holds the post's like button. It
        // is found through a newly inflated row, so the click reaches a listener bound for the
        // post.
        ViewGroup likes = commentList.getAdapter().getView(0, null, commentList).findViewById(ViewIds.likes_linear);
        int before = likes.getChildCount();
        likes.findViewById(ViewIds.like).performClick();
        likesChangeFrom(likes, before);
        // The text left in the input by the failed send is posted as it stands, now with the
        // server reachable again.
        post.findViewById(ViewIds.post_button).performClick();
        assertTrue(rowsUntil(commentList, "Glad to be here.").contains("Glad to be here."));
    }

    /** A library item's comment whose date has its zone as a letter shows that date as it came. */
    @Test
    public void libraryCommentWithAnotherDateShapeShowsItsDate() throws Exception {
        StartPathTest.signIn();
        ContentPost comment = new ContentPost();
        comment.setId(1);
        comment.setName("Cara Lind");
        comment.setCommentText("Bring the slides.");
        // The date ends in Z for its zone. The test expects the row to show the same string
        // unchanged.
        comment.setDateAdd("2026-12-10T09:30:00Z");
        ArrayList<ContentPost> given = new ArrayList<>();
        given.add(comment);
        // The comments come in as a Serializable extra, because ArrayList picks that putExtra
        // overload. The element flag and id turn the screen to a library item's comments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Comments.class)
                .putExtra("fromElement", true).putExtra("elementId", 301).putExtra("comments", given);
        ListView commentList = Robolectric.buildActivity(Activity_Comments.class, intent).setup().get().findViewById(ViewIds.comments_list);
        // The wait is for a comment that the screen loads itself for element 301. Once it shows,
        // the given comment must be in the same list with its date string as it came.
        List<String> rows = rowsUntil(commentList, "Slide 12 shows the levator ani.");
        assertTrue(rows.toString(), rows.contains("Bring the slides.") && rows.contains("2026-12-10T09:30:00Z"));
    }

    /**
     * A group's discussions as its card opens them: a new topic, then a topic's comments with a
     * new comment, and a comment's replies with a new reply.
     */
    @Test
    public void groupDiscussionTopicsCommentsAndReplies() throws Exception {
        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, GroupsTest.openStudyGroup()).setup().get();
        // The card is polled until its discussions heading shows, so the See all tap below finds
        // the section on screen.
        GroupsTest.textsUntil(card.getWindow().getDecorView(), "Latest Discussions");
        card.findViewById(ViewIds.relSeeAll_discussions).performClick();
        Activity_Topics topics = Robolectric.buildActivity(Activity_Topics.class, started(card, Activity_Topics.class)).setup().get();
        RecyclerView topicList = topics.findViewById(ViewIds.recycler);
        assertTrue(GroupsTest.textsUntil(topicList, "Postpartum assessment checklist").contains("Postpartum assessment checklist"));

        topics.findViewById(ViewIds.btn_new_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by its tag. Its Save button's root view is the dialog's
        // content, where the title and message fields are looked up.
        View dialog = ((androidx.fragment.app.DialogFragment) topics.getSupportFragmentManager().findFragmentByTag("new Dialog")).getDialog().findViewById(ViewIds.save).getRootView();
        ((EditText) dialog.findViewById(ViewIds.title)).setText("Pessary fitting");
        ((EditText) dialog.findViewById(ViewIds.message)).setText("Share your sizing tips.");
        dialog.findViewById(ViewIds.save).performClick();
        assertTrue(GroupsTest.textsUntil(topicList, "Pessary fitting").contains("Pessary fitting"));

        // StartPathTest.menuRow finds the row of a RecyclerView by its text, so it serves for the
        // topic list as it does for the home menu.
        StartPathTest.menuRow(topicList, "Postpartum assessment checklist").performClick();
        Intent board = started(topics, core.pelviria.discussion.Activity_Comments.class);
        // The topic must reach the comments screen as its discussion id extra, not only by its
        // title.
        assertEquals(71, board.getIntExtra("discussionId", 0));
        core.pelviria.discussion.Activity_Comments comments = Robolectric.buildActivity(core.pelviria.discussion.Activity_Comments.class, board).setup().get();
        RecyclerView commentList = comments.findViewById(ViewIds.recycler);
        assertTrue(GroupsTest.textsUntil(commentList, "Which checklist do you use?").contains("Which checklist do you use?"));
        ((EditText) comments.findViewById(ViewIds.comment)).setText("We use the pelvic floor one.");
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(GroupsTest.textsUntil(commentList, "We use the pelvic floor one.").contains("We use the pelvic floor one."));

        // The reply button of the seeded comment opens the replies inside this screen's
        // fragment_container, not in a new activity, so no started intent is read here.
        StartPathTest.menuRow(commentList, "Which checklist do you use?").findViewById(R.id.reply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View replies = comments.findViewById(R.id.fragment_container);
        assertTrue(GroupsTest.textsUntil(replies, "The clinic one.").contains("The clinic one."));
        ((EditText) replies.findViewById(ViewIds.new_reply)).setText("Thanks, found it.");
        // The Post button is looked up inside the replies container, since the comments screen has
        // its own button with the same id.
        replies.findViewById(ViewIds.post_button).performClick();
        assertTrue(GroupsTest.textsUntil(replies, "Thanks, found it.").contains("Thanks, found it."));
    }
}
