package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The academy's content library reached from the menu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartPathTest.startServer();
    }

    @Before
    public void forgetPreviousApplication() {
        new StartPathTest().forgetPreviousApplication();
    }

    @After
    public void forgetUploadManager() throws Exception {
        StartPathTest.resetUploadManager();
    }

    /** Signs in and opens the content library from the menu; returns its list. */
    private static ListView openLibrary(Activity_Home home) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Content").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.content_frame).findViewById(android.R.id.list);
    }

    @Test
    public void menuContentListsTheAcademysLibrary() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        ListView list = openLibrary(home);
        List<String> rows = WallTest.rowsUntil(list, "Pelvic floor anatomy slides");
        assertTrue(rows.toString(), rows.contains("Pelvic floor anatomy slides"));
        assertTrue(rows.toString(), rows.contains("Bladder diary template"));
    }
}
