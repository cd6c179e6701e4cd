/*
 * Drives a real LoadMoreListView inside a Robolectric activity, flinging it with the main looper
 * advanced by hand, and counts calls to its load-more listener. The tests pin the order a screen
 * must keep. The list asks once when its end is reached and stays silent while that page is
 * pending. It asks again only after onLoadMoreComplete().
 */
package core.pelviria.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** The list asks its screen for the next page when the user scrolls to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreListViewTest {

    private LoadMoreListView list;
    /**
     * Counts listener calls; JUnit creates a fresh test instance for each test, so the count
     * starts at 0.
     */
    private int asked;

    private void show(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new LoadMoreListView(activity);
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("Row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnLoadMoreListener(() -> asked++);
        activity.setContentView(list);
        // Idling runs the pending layout pass, so the list has measured its rows before any fling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fling(int velocity) {
        list.fling(velocity);
        // Five seconds of looper time let the fling animation come to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void asksOnceAtTheEndUntilThePageIsIn() {
        show(100);
        // A hard fling over 100 rows reaches the end and triggers one request.
        fling(20000);
        assertEquals(1, asked);

        // Scrolling back up and down again before the page completes must not ask a second time.
        fling(-3000);
        fling(20000);
        assertEquals(1, asked);

        // Completing the load re-arms the list for the next scroll to the end.
        list.onLoadMoreComplete();
        fling(-3000);
        fling(20000);
        assertEquals(2, asked);
    }

    @Test
    public void shortListDoesNotAskOnLayout() {
        // Two rows leave the end visible straight after layout, yet no request is expected without
        // a scroll.
        show(2);
        assertEquals(0, asked);
    }
}
