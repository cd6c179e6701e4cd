package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.discussion.Activity_Topics;
import core.pelviria.wall.Activity_Comments;
import core.pelviria.wall.Activity_NewWallPost;
import core.pelviria.wall.WallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The academy's wall reached from the menu, against the stand-in server: its posts, a new post,
 * and a post's likes and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest extends AppTest {

    /** Runs the main looper until the list's rows, made by its own adapter, show this text. */
    static List<String> rowsUntil(ListView list, String text) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 200 && !rows.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows.clear();
            ListAdapter adapter = list.getAdapter();
            for (int r = 0; adapter != null && r < adapter.getCount(); r++)
                StartPathTest.texts(adapter.getView(r, null, list), rows);
        }
        return rows;
    }

    /** The row of the list that shows this text, made by the list's own adapter. */
    static View row(ListView list, String text) {
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            View row = list.getAdapter().getView(r, null, list);
            if (StartPathTest.texts(row, new ArrayList<String>()).contains(text))
                return row;
        }
        throw new AssertionError("no row " + text);
    }

    static Intent started(Activity screen, Class<?> of) {
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !of.getName().equals(next.getComponent() == null ? "" : next.getComponent().getClassName()));
        return next;
    }

    private static Activity_Home openWall() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Wall").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static WallFragment wall(Activity_Home home) {
        return (WallFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void menuWallShowsTheAcademysPosts() throws Exception {
        Activity_Home home = openWall();
        List<String> rows = rowsUntil(wall(home).listView, "Pelvic floor workshop slides are up in the library.");
        assertTrue(rows.toString(), rows.contains("Pelvic floor workshop slides are up in the library."));
        assertTrue(rows.toString(), rows.contains("Ben Olsen"));
    }

    @Test
    public void newPostWithALinkShowsInTheFeed() throws Exception {
        Activity_Home home = openWall();
        WallFragment wall = wall(home);
        rowsUntil(wall.listView, "Ben Olsen");
        home.findViewById(ViewIds.btn_new_post).performClick();
        Intent intent = started(home, Activity_NewWallPost.class);
        assertNotNull(intent);
        Activity_NewWallPost post = Robolectric.buildActivity(Activity_NewWallPost.class, intent).setup().get();
        ((EditText) post.findViewById(ViewIds.et_message)).setText("Clinic opens late on Friday.");
        // a link gets its preview once the typing has paused for a second
        ((EditText) post.findViewById(ViewIds.et_add_url)).setText("https://clinic.example/opening-hours");
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertTrue(GroupsTest.textsUntil(post.getWindow().getDecorView(), "opening-hours").contains("opening-hours"));
        post.findViewById(ViewIds.btn_post).performClick();
        for (int i = 0; i < 200 && !post.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(post.isFinishing());
        wall.onActivityResult(0, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        List<String> rows = rowsUntil(wall.listView, "Clinic opens late on Friday.");
        assertTrue(rows.toString(), rows.contains("Clinic opens late on Friday."));
        assertTrue(rows.toString(), rows.contains("Ana Berg"));
        assertTrue(rows.toString(), rows.contains("opening-hours"));
    }

    @Test
    public void commentAndLikeOnAPost() throws Exception {
        Activity_Home home = openWall();
        ListView list = wall(home).listView;
        rowsUntil(list, "Ben Olsen");
        row(list, "Ben Olsen").findViewById(ViewIds.comment_relative).performClick();
        Intent intent = started(home, Activity_Comments.class);
        Activity_Comments comments = Robolectric.buildActivity(Activity_Comments.class, intent).setup().get();
        ListView commentList = comments.findViewById(ViewIds.comments_list);
        assertTrue(rowsUntil(commentList, "Ask me for the handouts.").contains("Ask me for the handouts."));

        ((EditText) comments.findViewById(ViewIds.comment)).setText("See you there.");
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(rowsUntil(commentList, "See you there.").contains("See you there."));

        // One liker's avatar, then the count and the like button.
        ViewGroup likes = comments.findViewById(ViewIds.likes_linear);
        assertEquals(3, likes.getChildCount());
        comments.findViewById(ViewIds.like).performClick();
        for (int i = 0; i < 200 && likes.getChildCount() == 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(4, likes.getChildCount());
        assertTrue(comments.findViewById(ViewIds.like).isSelected());
    }

    /**
     * A group's discussions as its card opens them: a new topic, then a topic's comments with a
     * new comment, and a comment's replies with a new reply.
     */
    @Test
    public void groupDiscussionTopicsCommentsAndReplies() throws Exception {
        StartPathTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Topics.class)
                .putExtra("groupId", 41).putExtra("groupCanCreateDiscussion", true);
        Activity_Topics topics = Robolectric.buildActivity(Activity_Topics.class, intent).setup().get();
        RecyclerView topicList = topics.findViewById(ViewIds.recycler);
        assertTrue(GroupsTest.textsUntil(topicList, "Postpartum assessment checklist").contains("Postpartum assessment checklist"));

        topics.findViewById(ViewIds.btn_new_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((androidx.fragment.app.DialogFragment) topics.getSupportFragmentManager().findFragmentByTag("new Dialog")).getDialog().findViewById(ViewIds.save).getRootView();
        ((EditText) dialog.findViewById(ViewIds.title)).setText("Pessary fitting");
        ((EditText) dialog.findViewById(ViewIds.message)).setText("Share your sizing tips.");
        dialog.findViewById(ViewIds.save).performClick();
        assertTrue(GroupsTest.textsUntil(topicList, "Pessary fitting").contains("Pessary fitting"));

        StartPathTest.menuRow(topicList, "Postpartum assessment checklist").performClick();
        Intent board = started(topics, core.pelviria.discussion.Activity_Comments.class);
        assertEquals(71, board.getIntExtra("discussionId", 0));
        core.pelviria.discussion.Activity_Comments comments = Robolectric.buildActivity(core.pelviria.discussion.Activity_Comments.class, board).setup().get();
        RecyclerView commentList = comments.findViewById(ViewIds.recycler);
        assertTrue(GroupsTest.textsUntil(commentList, "Which checklist do you use?").contains("Which checklist do you use?"));
        ((EditText) comments.findViewById(ViewIds.comment)).setText("We use the pelvic floor one.");
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(GroupsTest.textsUntil(commentList, "We use the pelvic floor one.").contains("We use the pelvic floor one."));

        StartPathTest.menuRow(commentList, "Which checklist do you use?").findViewById(R.id.reply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View replies = comments.findViewById(R.id.fragment_container);
        assertTrue(GroupsTest.textsUntil(replies, "The clinic one.").contains("The clinic one."));
        ((EditText) replies.findViewById(ViewIds.new_reply)).setText("Thanks, found it.");
        replies.findViewById(ViewIds.post_button).performClick();
        assertTrue(GroupsTest.textsUntil(replies, "Thanks, found it.").contains("Thanks, found it."));
    }
}
