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

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.MyTrainingFragment;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.ViewIds;
import core.pelviria.login.Activity_LoggingIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page after sign-in, against the stand-in server: the second academy's home has a
 * section of every type the app knows, and one the app does not.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static final int[] SECTION_TYPES = {28, 1, 12, 11, 4, 5, 8, 9, 10, 13, 14, 18, 20, 25, 26, 29, 30, 31};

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

    /** Signs the seed user in to the given academy and opens the home screen it leads to. */
    private static Activity_Home homeOf(int academyId) throws Exception {
        StartPathTest.signIn();
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", academyId);
        Intent home = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_Home.class, home).setup().get();
    }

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
        for (int type : SECTION_TYPES) {
            View section = frame.findViewById(type);
            assertNotNull("no section of type " + type, section);
            assertTrue("empty section of type " + type, ((ViewGroup) section).getChildCount() > 0);
        }
        assertNull(frame.findViewById(99));
    }

    /** The first card of a section, made and bound by the section's own adapter. */
    @SuppressWarnings("unchecked")
    private static View firstCard(ViewGroup section) {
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
        firstCard(courses).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_CourseCard.class.getName(), course.getComponent().getClassName());
        assertEquals(7, course.getIntExtra("courseId", -1));
    }

    @Test
    public void coursesViewMoreOpensMyTraining() throws Exception {
        Activity_Home activity = homeOf(2);
        pageTexts(activity, "Bladder training basics");
        ((ViewGroup) activity.findViewById(12)).findViewById(ViewIds.view_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyTrainingFragment);
    }
}
