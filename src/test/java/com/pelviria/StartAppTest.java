/*
 * Follows the app's start chain exactly as it runs: it builds the login activity, and while the
 * current activity is finishing it builds the activity that one started, passing the quick tour
 * with its enter button. The chain stops at the first screen that stays open or starts nothing.
 * That screen's visible texts go to screen.txt after a line of the route, and its decor view is
 * drawn into screen.png using native graphics.
 */
package com.pelviria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.pelviria.ViewIds;
import core.pelviria.quick_tour.Activity_QuickTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: the stand-in server, then the app as Android starts it (the application
 * class, the launcher, and each activity the one before starts as it finishes; on the first run the
 * quick tour, which the user leaves with its enter button). Leaves the screens passed and the texts
 * of the screen that stays in target/start/screen.txt and a picture of it in
 * target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /**
     * Starts the server first, then follows the chain.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StartPathTest.startServer();
        // settingsPrefs is a static field, so it is nulled before the chain starts instead of
        // keeping a value set before this test.
        core.pelviria.utils.PelviriaUtils.settingsPrefs = null;
        List<String> route = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity_PelviriaLogin.class).setup().get();
        // The loop has no count limit, and it ends only when an activity stays open or started
        // nothing.
        while (true) {
            route.add(activity.getClass().getSimpleName());
            // On the first run the quick tour comes first; the user leaves it with its enter button.
            if (activity instanceof Activity_QuickTour)
                activity.findViewById(ViewIds.right_rel).performClick();
            // Only a finishing activity is followed. One that stays open is the final screen even
            // if it started something else.
            Intent next = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
            if (next == null)
                break;
            // The class comes from the intent's component name by reflection, hence the unchecked
            // cast.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }

        File out = new File("target/start");
        // mkdirs does nothing when the directory already exists.
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        try (PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            // The first line is the route of simple class names joined by " > ", such as A > B >
            // C.
            texts.println(String.join(" > ", route));
            writeTexts(root, texts);
        }
        // The size comes from the decor view's layout after setup. A zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        assertTrue(new File(out, "screen.png").length() > 0);
        // The upload manager is reset so later tests do not inherit it.
        StartPathTest.resetUploadManager();
    }

    /**
     * Depth first, it prints each visible TextView's text, or its hint in brackets when the text
     * is empty, and skips whole subtrees that are not VISIBLE.
     */
    private static void writeTexts(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0)
                texts.println(text.getText());
            else if (text.getHint() != null)
                texts.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
