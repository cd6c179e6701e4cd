/*
 * Drives the app by simulated touch under Robolectric, from the login form through every row of
 * the home screen's menu, and checks each screen on the way. After any step that may start work or
 * an animation, the test calls settle, then checkControls to walk the view tree. tap sends a
 * down/up pair at a view's centre. Both checkControls and tap rely on assertOnScreen, which uses
 * scrolls to relax the check inside scrolling containers and name to label failures. Activities
 * started by a tap are taken from the shadow's recorded intents and built here by hand.
 */
package com.pelviria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.login.Activity_LoggingIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: the login form, the home page,
 * the menu, and each screen that a row of the menu opens. On every screen passed, each control
 * shown has a size and lies on the screen, and each touch reaches the control it is aimed at.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    @Test
    public void everyControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
        // Clears whatever the pelviriaAuth preferences hold and sets HasSeenTour before the first
        // activity is built, so every run starts from the same stored values.
        RuntimeEnvironment.getApplication().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).edit()
                .clear().putBoolean("HasSeenTour", true).apply();
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out in a window before they are checked.
        Activity login = Robolectric.buildActivity(Activity_PelviriaLogin.class).setup().get();
        settle(login);
        checkControls(login);
        // Each field is tapped before its text is set, so the touch check covers it; the text is
        // then set directly rather than typed.
        tap(login.findViewById(R.id.email));
        ((EditText) login.findViewById(R.id.email)).setText("ana.berg@example.org");
        tap(login.findViewById(R.id.password));
        ((EditText) login.findViewById(R.id.password)).setText("pelviria-demo");
        tap(login.findViewById(R.id.login));
        Intent loggingIn = shadowOf(login).getNextStartedActivity();
        // waitForNextActivity is handed the built logging-in activity, and the intent it yields is
        // the one used to build the home screen.
        Intent home = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());

        Activity_Home activity = Robolectric.buildActivity(Activity_Home.class, home).setup().get();
        settle(activity);
        checkControls(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        RecyclerView menu = activity.findViewById(R.id.menu_recycler_view);
        // Rows are visited in adapter order, and getItemCount is read on each pass, so rows that
        // appear after a tap are visited too.
        for (int row = 0; row < menu.getAdapter().getItemCount(); row++) {
            // A row that opens a part of the menu leaves the menu open.
            if (!drawer.isDrawerOpen(drawer.getChildAt(1))) {
                tap(navigationButton(activity.findViewById(R.id.toolbar)));
                settle(activity);
            }
            assertTrue(drawer.isDrawerOpen(drawer.getChildAt(1)));
            checkControls(activity);
            // Scrolling first makes the RecyclerView bind and lay out the row, so a row below the
            // fold has a view holder to look up.
            menu.scrollToPosition(row);
            settle(activity);
            View button = menu.findViewHolderForAdapterPosition(row).itemView.findViewById(ViewIds.button);
            // A row without a ViewIds.button view is not tapped; the drawer is closed so the next
            // pass reopens it through the toolbar.
            if (button == null) {
                drawer.closeDrawers();
                settle(activity);
                continue;
            }
            tap(button);
            settle(activity);
            // A row either starts an activity, which is built from its intent and checked on its
            // own, or changes the home screen in place, which is checked again.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (opened != null) {
                // The class is loaded from the intent's component name, so any activity a row
                // starts can be built without the test naming it; asSubclass throws at once if
                // that class is not an Activity.
                Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
                settle(screen);
                checkControls(screen);
            } else {
                checkControls(activity);
            }
        }
    }

    /** The toolbar's navigation button, which opens the menu. */
    private static View navigationButton(Toolbar toolbar) {
        // Returns the first ImageButton child that has no id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton && toolbar.getChildAt(i).getId() == View.NO_ID)
                return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Runs the main looper and the background loads for a while, drawing the window each frame as
     * a device does, so that animations (the drawer's) run to their end.
     */
    private static void settle(Activity activity) throws InterruptedException {
        // The bitmap takes the decor view's current size, so settle must run after the window is
        // laid out; with a width or height of zero, createBitmap throws.
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Fifteen rounds of 100 ms move the main looper's clock on by 1.5 s in all, and the 30 ms
        // real sleep gives background threads time between rounds.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(new Canvas(frame));
            Thread.sleep(30);
        }
    }

    /** Touches the view's centre through its window, as a finger does, and checks that the touch reached it. */
    private static void tap(View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at (20, 100) in the window, 80 by 40 px, is touched at (60, 120); window
        // coordinates are used because the event goes in at the root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Going past the tap timeout lets a press that a scrolling parent delays take effect, so
        // isPressed shows that the down event reached this view and not a view over it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 1));
        assertTrue(name(view) + " is not reached by a touch at its centre", view.isPressed());
        // The up event comes 150 ms after the down, at the same point, and completes the click;
        // idle then runs whatever the click posted.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each control shown in the window has a size and lies on the screen. */
    private static void checkControls(Activity activity) {
        checkControls(activity.getWindow().getDecorView());
    }

    private static void checkControls(View view) {
        // A hidden view and everything under it are skipped, for both the check and the descent.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only an enabled view with a click listener counts as a control.
        if (view.hasOnClickListeners() && view.isEnabled())
            assertOnScreen(view);
        if (view instanceof DrawerLayout) {
            // A closed drawer lies off the screen, as it should.
            DrawerLayout drawer = (DrawerLayout) view;
            for (int i = 0; i < drawer.getChildCount(); i++) {
                // Child 0 is always walked; any other child only while its drawer is at least
                // partly visible.
                if (i == 0 || drawer.isDrawerVisible(drawer.getChildAt(i)))
                    checkControls(drawer.getChildAt(i));
            }
        } else if (view instanceof ViewPager) {
            // The pages beside the one shown lie off the screen, as they should.
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Only the page whose left edge equals the pager's scroll offset is walked, which
                // is the page now shown.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                    checkControls(pager.getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                checkControls(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The view has a size and lies whole on the screen; in a list or a scrolling view it lies
     * across the screen's width, and the rest is reached by scrolling.
     */
    private static void assertOnScreen(View view) {
        assertNotNull(view);
        assertTrue(name(view) + " is shown", view.isShown());
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The horizontal bound is checked for every view, even inside scrolling containers.
        assertTrue(name(view) + " is off the screen", at[0] >= 0 && at[0] + view.getWidth() <= window.getWidth());
        // Outside a scrolling container, the visible rectangle must equal the view's full size, so
        // a view clipped by an ancestor or the screen edge fails.
        if (!scrolls(view)) {
            Rect shown = new Rect();
            assertTrue(name(view) + " is off the screen", view.getGlobalVisibleRect(shown)
                    && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
    }

    private static boolean scrolls(View view) {
        // The walk stops at the root, whose parent is not a View.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ViewPager)
                return true;
        }
        return false;
    }

    private static String name(View view) {
        String id = "";
        try {
            // A view whose id has no resource entry is named without an id.
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example label: "Button#login [40,600 280x48]".
        return view.getClass().getSimpleName() + id + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]";
    }
}
