package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.profile.Activity_Certifications;
import core.pelviria.profile.Activity_EditBasicInfo;
import core.pelviria.profile.Activity_FriendRequests;
import core.pelviria.profile.Activity_KnowledgeChart;
import core.pelviria.profile.Activity_MemberList;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.profile.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile reached from the home screen's menu, the friend requests, friends and
 * members, and the badges, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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

    private static List<String> textsOf(android.view.View view, String until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && !texts.contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            texts = StartPathTest.texts(view, new ArrayList<String>());
        }
        return texts;
    }

    private static Activity_Home myProfile() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        StartPathTest.menuRow(menu, "Ana Berg").findViewById(ViewIds.background).performClick();
        StartPathTest.menuRow(menu, "My Profile").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment);
        return home;
    }

    @Test
    public void myProfileShowsTheUsersFields() throws Exception {
        Activity_Home home = myProfile();
        List<String> page = textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        assertTrue(page.toString(), page.contains("Pelvic health physiotherapist at the main clinic."));
        assertTrue(page.toString(), page.contains("Ana Berg"));
        assertTrue(page.toString(), page.contains("Norway"));
    }

    @Test
    public void acceptedFriendRequestMakesAFriend() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Activity_FriendRequests requests = Robolectric.buildActivity(Activity_FriendRequests.class, new Intent(home, Activity_FriendRequests.class)).setup().get();
        RecyclerView received = requests.findViewById(ViewIds.recycler);
        List<String> rows = InboxTest.boundRows(received, "Ben Olsen");
        assertTrue(rows.toString(), rows.contains("Accept"));
        InboxTest.boundRow(received, 0).findViewById(R.id.request_accept).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Intent friends = new Intent(home, Activity_MemberList.class).putExtra("mode", 1).putExtra("userId", 1001L).putExtra("academyId", 1L);
        Activity_MemberList list = Robolectric.buildActivity(Activity_MemberList.class, friends).setup().get();
        assertTrue(InboxTest.boundRows((RecyclerView) list.findViewById(ViewIds.recycler), "Ben Olsen").contains("Ben Olsen"));
    }

    @Test
    public void badgesShowTheUsersLevels() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Intent badges = new Intent(home, Activity_SystemBadges.class).putExtra("userId", 1001L).putExtra("acadId", 1L);
        Activity_SystemBadges screen = Robolectric.buildActivity(Activity_SystemBadges.class, badges).setup().get();
        List<String> texts = textsOf(screen.findViewById(android.R.id.content), "You need 80 pt to earn your next badge");
        assertTrue(texts.toString(), texts.contains("You need 80 pt to earn your next badge"));
        assertTrue(texts.toString(), texts.contains("200 pt"));
    }

    @Test
    public void courseCertificationDownloadsItsFile() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // As the certificates screen's "view more" of the course certifications opens it.
        Intent course = new Intent(home, Activity_Certifications.class).putExtra("userId", 1001L).putExtra("type", 0)
                .putExtra("certifications", new ArrayList<>()).putExtra("types", new ArrayList<>());
        Activity_Certifications screen = Robolectric.buildActivity(Activity_Certifications.class, course).setup().get();
        RecyclerView list = screen.findViewById(ViewIds.recyclerCert);
        assertTrue(InboxTest.boundRows(list, "Bladder training basics").contains("Bladder training basics"));

        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InboxTest.boundRow(list, 0).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/certificate-7.pdf"));
    }

    @Test
    public void knowledgeCategoryOpensItsChart() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        RecyclerView knowledge = home.findViewById(ViewIds.recycler_knowledge);
        assertTrue(InboxTest.boundRows(knowledge, "Pelvic floor").contains("Pelvic floor"));

        InboxTest.boundRow(knowledge, 0).performClick();
        Activity_KnowledgeChart focus = Robolectric.buildActivity(Activity_KnowledgeChart.class, InboxTest.started(home, Activity_KnowledgeChart.class)).setup().get();
        assertEquals(android.view.View.VISIBLE, focus.findViewById(R.id.pie_chart).getVisibility());
        assertEquals(android.view.View.GONE, focus.findViewById(R.id.radar_chart).getVisibility());

        InboxTest.boundRow(knowledge, 1).performClick();
        Activity_KnowledgeChart graph = Robolectric.buildActivity(Activity_KnowledgeChart.class, InboxTest.started(home, Activity_KnowledgeChart.class)).setup().get();
        assertEquals(android.view.View.VISIBLE, graph.findViewById(R.id.radar_chart).getVisibility());
    }

    /** Edits the bio and the country on the basic info screen the profile's edit mode opens. */
    private static void editBasicInfo(Activity_Home home, String bio, String country) throws Exception {
        home.findViewById(ViewIds.edit_profile).performClick();
        for (int i = 0; i < 200 && home.findViewById(ViewIds.edit_short_bio).getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        home.findViewById(ViewIds.edit_short_bio).performClick();
        Activity_EditBasicInfo edit = Robolectric.buildActivity(Activity_EditBasicInfo.class, InboxTest.started(home, Activity_EditBasicInfo.class)).setup().get();
        android.widget.Spinner countries = edit.findViewById(R.id.edit_spinner);
        for (int i = 0; i < 200 && countries.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (country.equals(countries.getAdapter().getItem(i)))
                countries.setSelection(i);
        }
        ((android.widget.EditText) edit.findViewById(R.id.edit_third)).setText(bio);
        edit.findViewById(R.id.edit_save).performClick();
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editedBasicInfoShowsOnTheProfile() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        try {
            editBasicInfo(home, "Pelvic health physiotherapist, now in Malmo.", "Sweden");
            List<String> page = textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist, now in Malmo.");
            assertTrue(page.toString(), page.contains("Pelvic health physiotherapist, now in Malmo."));
            assertTrue(page.toString(), page.contains("Sweden"));
        } finally {
            Activity_Home again = myProfile();
            textsOf(again.findViewById(R.id.content_frame), "Pelvic health physiotherapist, now in Malmo.");
            editBasicInfo(again, "Pelvic health physiotherapist at the main clinic.", "Norway");
        }
    }
}
