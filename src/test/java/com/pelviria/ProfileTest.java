/*
 * Drives the profile area of the app through Robolectric: each test signs in with
 * StartPathTest.signIn, builds screens with Robolectric.buildActivity, clicks their views, then
 * polls the main looper until the expected text shows or a retry bound runs out. A click that
 * starts another screen only records the intent, so the tests read that intent and build the next
 * activity from it themselves. Shared steps live in textsOf, myProfile, editBasicInfo and level,
 * and in helpers of StartPathTest, InboxTest, SkillsTest, GoalsTest and AdminCoursesTest. The
 * tests rely on the data behind the screens lasting across activities, so
 * editedBasicInfoShowsOnTheProfile puts the original bio and country back in a finally block;
 * other tests wait for that original bio.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.emails.Activity_EmailProfile;
import core.pelviria.credits.accept_decline_pending_requests.Activity_AcceptDeclinePendingRequests;
import core.pelviria.credits.admin_user_list_requests.Activity_SelectMember;
import core.pelviria.credits.admin_user_list_requests.UnitListFragment;
import core.pelviria.my_certificates.Activity_MyCertificates;
import core.pelviria.profile.Activity_Certifications;
import core.pelviria.profile.Activity_HowToEarnCredits;
import core.pelviria.profile.Activity_EditBasicInfo;
import core.pelviria.profile.Activity_EditLanguages;
import core.pelviria.profile.Activity_FriendRequests;
import core.pelviria.profile.Activity_KnowledgeChart;
import core.pelviria.profile.Activity_MemberList;
import core.pelviria.profile.Activity_Profile;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile reached from the home screen's menu, the friend requests, friends and
 * members, and the badges, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Polls for up to 200 rounds, about four seconds of sleep plus the time the looper work takes,
     * re-reading every text under the view each round. It stops as soon as one text equals until
     * exactly, not as a substring. It returns the last list read whether or not until was found,
     * so callers assert on it themselves, and several callers ignore the result and use the call
     * only as a wait.
     */
    private static List<String> textsOf(android.view.View view, String until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // The list starts empty, so the first round always runs and at least one read is made.
        for (int i = 0; i < 200 && !texts.contains(until); i++) {
            // Idling runs the main-thread work that loading has posted so far, and the sleep gives
            // background threads time to post more before the texts are read again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            texts = StartPathTest.texts(view, new ArrayList<String>());
        }
        return texts;
    }

    /**
     * Signs in, opens the home screen and goes to My Profile through the side menu, then checks
     * that the content frame holds the profile fragment. The row with the user's name is clicked
     * before the My Profile row, in that order. The profile's data may still be loading when this
     * returns, so callers wait with textsOf before reading the page.
     */
    private static Activity_Home myProfile() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // Lets the menu's adapter bind its rows before menuRow looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        StartPathTest.menuRow(menu, "Ana Berg").findViewById(ViewIds.background).performClick();
        StartPathTest.menuRow(menu, "My Profile").findViewById(ViewIds.button).performClick();
        // Lets the fragment transaction the click started commit; findFragmentById would not see
        // the new fragment before that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment);
        return home;
    }

    @Test
    public void myProfileShowsTheUsersFields() throws Exception {
        Activity_Home home = myProfile();
        // Waits on the bio because it is the text being asserted; the name and country are then
        // checked in the same snapshot.
        List<String> page = textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        assertTrue(page.toString(), page.contains("Pelvic health physiotherapist at the main clinic."));
        assertTrue(page.toString(), page.contains("Ana Berg"));
        assertTrue(page.toString(), page.contains("Norway"));

        // The certificates row opens My Certificates, a screen the manifest names.
        home.findViewById(ViewIds.rel_cert).performClick();
        // Robolectric does not run the started activity; the shadow only hands back the intent the
        // click passed to startActivity.
        Intent certificates = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_MyCertificates.class.getName(), certificates.getComponent().getClassName());
        // A null result would mean no manifest entry matches the intent, and on a device starting
        // it would fail.
        assertNotNull(home.getPackageManager().resolveActivity(certificates, 0));
    }

    @Test
    public void linkOpensTheProfileOfAMemberWithNoProfileYet() throws Exception {
        // Called only for the session it sets up; the intent it returns is not used here.
        StartPathTest.signIn();
        // The link screen reads the academy and the user from the query parameters and forwards to
        // the profile screen.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), Activity_EmailProfile.class)
                .setData(android.net.Uri.parse("https://www.pelviria.com/profile?acadId=1&user=1004"));
        // Polls until the link screen has started its next activity and returns that intent.
        Intent opened = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_EmailProfile.class, link).setup().get());
        assertEquals(Activity_Profile.class.getName(), opened.getComponent().getClassName());
        // Builds the profile from the forwarded intent; its name must still show although the
        // member has no profile yet.
        Activity_Profile dana = Robolectric.buildActivity(Activity_Profile.class, opened).setup().get();
        List<String> page = textsOf(dana.findViewById(ViewIds.content_frame), "Dana Holm");
        assertTrue(page.toString(), page.contains("Dana Holm"));
    }

    @Test
    public void acceptedFriendRequestMakesAFriend() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // Built with a plain intent, so the screen opens on its default list, the received
        // requests.
        Activity_FriendRequests requests = Robolectric.buildActivity(Activity_FriendRequests.class, new Intent(home, Activity_FriendRequests.class)).setup().get();
        RecyclerView received = requests.findViewById(ViewIds.recycler);
        // boundRows waits until a row with the sender's name is bound, then returns the texts of
        // the bound rows.
        List<String> rows = InboxTest.boundRows(received, "Ben Olsen");
        assertTrue(rows.toString(), rows.contains("Accept"));
        // Accepts row 0, the request whose texts were just checked.
        InboxTest.boundRow(received, 0).findViewById(R.id.request_accept).performClick();
        // A fixed wait of 100 rounds, about two seconds, with no exit condition, giving the accept
        // call time to finish before the friend list is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Mode 1 opens the friend list and mode 0 below opens the academy's member list; the extra
        // keys must match the ones the member list reads.
        Intent friends = new Intent(home, Activity_MemberList.class).putExtra("mode", 1).putExtra("userId", 1001L).putExtra("academyId", 1L);
        Activity_MemberList list = Robolectric.buildActivity(Activity_MemberList.class, friends).setup().get();
        assertTrue(InboxTest.boundRows((RecyclerView) list.findViewById(ViewIds.recycler), "Ben Olsen").contains("Ben Olsen"));

        Intent members = new Intent(home, Activity_MemberList.class).putExtra("mode", 0).putExtra("userId", 1001L).putExtra("academyId", 1L);
        Activity_MemberList academy = Robolectric.buildActivity(Activity_MemberList.class, members).setup().get();
        List<String> people = InboxTest.boundRows((RecyclerView) academy.findViewById(ViewIds.recycler), "Ben Olsen");
        assertTrue(people.toString(), people.contains("Ben Olsen"));
        // The name on the user's menu row must not be among the members listed.
        assertFalse(people.toString(), people.contains("Ana Berg"));
        // A search of two words finds the member of that name.
        ((android.widget.EditText) academy.findViewById(ViewIds.search)).setText("Cara Lind");
        // Both real time and Robolectric's system clock are moved past one second, so a delayed
        // search fires whichever clock it reads.
        Thread.sleep(1100);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1100));
        // The assignment in the condition keeps the last read in people; the loop ends once the
        // earlier name has dropped out of the filtered list, or after 100 rounds.
        for (int i = 0; i < 100 && (people = InboxTest.boundRows((RecyclerView) academy.findViewById(ViewIds.recycler), "Cara Lind")).contains("Ben Olsen"); i++)
            Thread.sleep(20);
        assertTrue(people.toString(), people.contains("Cara Lind") && !people.contains("Ben Olsen"));

        // A member who is no friend yet is asked from the member's profile.
        RecyclerView memberRows = academy.findViewById(ViewIds.recycler);
        // Scans the bound rows for the searched member's name, since the filtered list gives no
        // fixed position for it.
        int row = 0;
        while (!StartPathTest.texts(InboxTest.boundRow(memberRows, row), new ArrayList<String>()).contains("Cara Lind"))
            row++;
        InboxTest.boundRow(memberRows, row).performClick();
        // InboxTest.started returns the intent the member list used to start the profile, which
        // the test then builds itself.
        Activity_Profile cara = Robolectric.buildActivity(Activity_Profile.class, InboxTest.started(academy, Activity_Profile.class)).setup().get();
        assertTrue(textsOf(cara.findViewById(ViewIds.content_frame), "Add as a Friend").contains("Add as a Friend"));
        // The add-friend button opens a dialog fragment in the profile fragment's child fragment
        // manager, which is why it is looked up there and not on the activity.
        cara.findViewById(ViewIds.rel_add_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment profile = cara.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        // Takes the first child fragment as the dialog; the cast fails if another fragment comes
        // first.
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) profile.getChildFragmentManager().getFragments().get(0);
        ask.getDialog().findViewById(ViewIds.send).performClick();
        // Once the request has been sent, the profile replaces the add-friend button with the
        // pending request text.
        assertTrue(textsOf(cara.findViewById(ViewIds.content_frame), "Pending friendship request").contains("Pending friendship request"));

        Activity_FriendRequests sent = Robolectric.buildActivity(Activity_FriendRequests.class, new Intent(home, Activity_FriendRequests.class)).setup().get();
        // A fixed wait of about two seconds lets the requests load before the spinner switches
        // lists.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((android.widget.Spinner) sent.findViewById(ViewIds.spinner)).setSelection(1);
        assertTrue(InboxTest.boundRows((RecyclerView) sent.findViewById(ViewIds.recycler), "Cara Lind").contains("Cara Lind"));
    }

    @Test
    public void badgesShowTheUsersLevels() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // This screen reads the academy under the key "acadId", while the member list reads
        // "academyId".
        Intent badges = new Intent(home, Activity_SystemBadges.class).putExtra("userId", 1001L).putExtra("acadId", 1L);
        Activity_SystemBadges screen = Robolectric.buildActivity(Activity_SystemBadges.class, badges).setup().get();
        // android.R.id.content is the root of the whole activity, so texts from every part of the
        // layout are read.
        List<String> texts = textsOf(screen.findViewById(android.R.id.content), "You need 80 pt to earn your next badge");
        assertTrue(texts.toString(), texts.contains("You need 80 pt to earn your next badge"));
        assertTrue(texts.toString(), texts.contains("200 pt"));
    }

    @Test
    public void gameBadgeShowsHowToEarnCredits() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // The "games" extra makes the screen list game badges, whose rows carry a how-to view.
        Intent badges = new Intent(home, Activity_SystemBadges.class).putExtra("userId", 1001L).putExtra("acadId", 1L).putExtra("games", true);
        Activity_SystemBadges screen = Robolectric.buildActivity(Activity_SystemBadges.class, badges).setup().get();
        // Used only as a wait, so the badge rows are bound before the first one is clicked.
        textsOf(screen.findViewById(android.R.id.content), "How to earn credits");
        ((RecyclerView) screen.findViewById(ViewIds.recycler)).getChildAt(0).findViewById(ViewIds.how_to).performClick();
        // Waits until the click has started the how-to screen and returns its intent.
        Intent howTo = StartPathTest.waitForNextActivity(screen);
        assertEquals(Activity_HowToEarnCredits.class.getName(), howTo.getComponent().getClassName());
        Activity_HowToEarnCredits credits = Robolectric.buildActivity(Activity_HowToEarnCredits.class, howTo).setup().get();
        List<String> texts = textsOf(credits.findViewById(android.R.id.content), "Finish a course");
        assertTrue(texts.toString(), texts.contains("20 pt") && texts.contains("Clinic quiz"));
    }

    @Test
    public void memberListKeepsItsAcademyOnRotation() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Intent members = new Intent(home, Activity_MemberList.class).putExtra("mode", 0).putExtra("userId", 1001L).putExtra("academyId", 1L);
        // The controller is kept because recreate needs it; setup alone would hand back only the
        // activity.
        org.robolectric.android.controller.ActivityController<Activity_MemberList> screen = Robolectric.buildActivity(Activity_MemberList.class, members).setup();
        assertTrue(InboxTest.boundRows((RecyclerView) screen.get().findViewById(ViewIds.recycler), "Ben Olsen").contains("Ben Olsen"));
        // Destroys the activity and builds a new one with the same intent and saved state, as a
        // configuration change does; screen.get() then returns the new instance, so views are
        // looked up again.
        screen.recreate();
        List<String> people = InboxTest.boundRows((RecyclerView) screen.get().findViewById(ViewIds.recycler), "Ben Olsen");
        assertTrue(people.toString(), people.contains("Ben Olsen"));
    }

    @Test
    public void badgesKeepTheUsersLevelsOnRotation() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Intent badges = new Intent(home, Activity_SystemBadges.class).putExtra("userId", 1001L).putExtra("acadId", 1L);
        org.robolectric.android.controller.ActivityController<Activity_SystemBadges> screen = Robolectric.buildActivity(Activity_SystemBadges.class, badges).setup();
        // Waits for the first load before recreating, so the levels must survive the rebuild and
        // not merely load late.
        textsOf(screen.get().findViewById(android.R.id.content), "You need 80 pt to earn your next badge");
        screen.recreate();
        List<String> texts = textsOf(screen.get().findViewById(android.R.id.content), "You need 80 pt to earn your next badge");
        assertTrue(texts.toString(), texts.contains("You need 80 pt to earn your next badge"));
    }

    @Test
    public void myProfileShowsMyPhoto() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        // A null drawable would mean no picture was ever set on the profile's image view.
        assertNotNull(((android.widget.ImageView) home.findViewById(ViewIds.profile_image_2)).getDrawable());
    }

    @Test
    public void acceptedCreditRequestStaysAcceptedOnReload() throws Exception {
        // Opens the admin menu entry and returns the intent it started, which must be the member
        // selection screen.
        Intent select = AdminCoursesTest.adminMenuOpens("Pending Requests");
        assertEquals(Activity_SelectMember.class.getName(), select.getComponent().getClassName());
        // The units tab lists the units; a unit opens its members, a member the member's requests.
        Activity_SelectMember units = Robolectric.buildActivity(Activity_SelectMember.class, select).setup().get();
        // SkillsTest.fragment finds the screen's fragment of that class, here the units tab.
        UnitListFragment unitList = SkillsTest.fragment(units, UnitListFragment.class);
        assertTrue(GoalsTest.waitForRows((RecyclerView) unitList.getView().findViewById(ViewIds.list), "Physiotherapy team").contains("Physiotherapy team"));
        ((RecyclerView) unitList.getView().findViewById(ViewIds.list)).getChildAt(0).performClick();
        // idleFor also moves the looper's clock one second on, so posted delayed work runs as well
        // as immediate work.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The unit's members are shown by the first child fragment of the unit list fragment.
        android.view.View memberList = unitList.getChildFragmentManager().getFragments().get(0).getView();
        // In the unit list's own frame, not in the unit's header.
        assertEquals(unitList.getView(), memberList.getParent().getParent());
        android.widget.ListView members = memberList.findViewById(ViewIds.list);
        SkillsTest.waitForRow(members, "Ben Olsen");
        SkillsTest.row(members, "Ben Olsen").performClick();
        // The intent that starts the request screen for the clicked member; it is reused below to
        // build the screen a second time.
        Intent member = InboxTest.started(units, Activity_AcceptDeclinePendingRequests.class);
        Activity_AcceptDeclinePendingRequests requests = Robolectric.buildActivity(Activity_AcceptDeclinePendingRequests.class, member).setup().get();
        RecyclerView pending = requests.findViewById(R.id.pending_requests_recycler_view);
        textsOf(pending, "Continence workshop");
        // Accepts the first pending row, the one the wait above found.
        pending.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        // Used as a wait: the request must move into the accepted list before the screen is built
        // again.
        textsOf(requests.findViewById(R.id.accepted_requests_recycler_view), "Continence workshop");
        // A new activity from the same intent loads the requests again, so what it shows comes
        // from the stored data and not from the first screen's lists.
        Activity_AcceptDeclinePendingRequests reloaded = Robolectric.buildActivity(Activity_AcceptDeclinePendingRequests.class, member).setup().get();
        List<String> accepted = textsOf(reloaded.findViewById(R.id.accepted_requests_recycler_view), "Continence workshop");
        assertTrue(accepted.toString(), accepted.contains("Accepted"));
        // An empty list of texts means the pending list binds no row at all.
        assertTrue(StartPathTest.texts(reloaded.findViewById(R.id.pending_requests_recycler_view), new ArrayList<String>()).isEmpty());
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

        // Granted before the click, so the click goes straight to the download and does not ask
        // for the permission.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InboxTest.boundRow(list, 0).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download must be enqueued for one click.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request's own shadow exposes its URI; only the end of the path is checked, not the
        // host.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/certificate-7.pdf"));
    }

    @Test
    public void knowledgeCategoryOpensItsChart() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        // The knowledge categories list on the profile; it is bound once the profile's data has
        // loaded.
        RecyclerView knowledge = home.findViewById(ViewIds.recycler_knowledge);
        assertTrue(InboxTest.boundRows(knowledge, "Pelvic floor").contains("Pelvic floor"));

        // Row 0 opens the chart as a pie with the radar hidden, and row 1 opens it as a radar;
        // each click's intent is read from home separately.
        InboxTest.boundRow(knowledge, 0).performClick();
        Activity_KnowledgeChart focus = Robolectric.buildActivity(Activity_KnowledgeChart.class, InboxTest.started(home, Activity_KnowledgeChart.class)).setup().get();
        assertEquals(android.view.View.VISIBLE, focus.findViewById(R.id.pie_chart).getVisibility());
        assertEquals(android.view.View.GONE, focus.findViewById(R.id.radar_chart).getVisibility());

        InboxTest.boundRow(knowledge, 1).performClick();
        Activity_KnowledgeChart graph = Robolectric.buildActivity(Activity_KnowledgeChart.class, InboxTest.started(home, Activity_KnowledgeChart.class)).setup().get();
        assertEquals(android.view.View.VISIBLE, graph.findViewById(R.id.radar_chart).getVisibility());
    }

    @Test
    public void pickedAndCroppedPhotoIsUploaded() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        home.findViewById(ViewIds.edit_profile).performClick();
        // Waits until edit mode has shown the image button, for at most 200 rounds.
        for (int i = 0; i < 200 && home.findViewById(ViewIds.edit_image).getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Granted before the click, so the click opens the picker at once.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(ViewIds.edit_image).performClick();

        // The gallery answers with a photo, the crop screen with its cropped copy.
        java.io.File photo = new java.io.File(home.getFilesDir(), "gallery.png"), cropped = new java.io.File(home.getFilesDir(), "cropped.png");
        for (java.io.File file : new java.io.File[]{photo, cropped}) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The pick is started for a result as a chooser that wraps, under EXTRA_INTENT, an intent
        // for any image type.
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Delivers the gallery's answer to the activity; the app then starts the crop screen with
        // the photo's URI as its data, as the next lines check.
        shadowOf(home).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.net.Uri.fromFile(photo), crop.getData());
        // The cropped file's name is what the uploaded image's URL must end with.
        shadowOf(home).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(cropped)));

        // Uploaded, the photo is saved as the user's.
        String url = "";
        for (int i = 0; i < 300 && !url.endsWith("/user/images/cropped.png"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            url = core.pelviria.utils.PelviriaUtils.getAuthPrefs(home).getString("imageUrl", "");
        }
        // The URL is the message, so a failure shows the last value read.
        assertTrue(url, url.endsWith("/user/images/cropped.png"));
    }

    /** Edits the bio and the country on the basic info screen the profile's edit mode opens. */
    private static void editBasicInfo(Activity_Home home, String bio, String country) throws Exception {
        // Turns on the profile's edit mode, the only state in which the bio's edit button shows.
        home.findViewById(ViewIds.edit_profile).performClick();
        for (int i = 0; i < 200 && home.findViewById(ViewIds.edit_short_bio).getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        home.findViewById(ViewIds.edit_short_bio).performClick();
        // The edit screen is built from the intent the bio button started.
        Activity_EditBasicInfo edit = Robolectric.buildActivity(Activity_EditBasicInfo.class, InboxTest.started(home, Activity_EditBasicInfo.class)).setup().get();
        android.widget.Spinner countries = edit.findViewById(R.id.edit_spinner);
        // The adapter is set only once the countries have loaded, so a null adapter means still
        // loading.
        for (int i = 0; i < 200 && countries.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Every item is compared and the loop does not break, so the last equal item is selected;
        // if none equals the country, the selection stays as it was. The items must be strings for
        // equals to match.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (country.equals(countries.getAdapter().getItem(i)))
                countries.setSelection(i);
        }
        ((android.widget.EditText) edit.findViewById(R.id.edit_third)).setText(bio);
        edit.findViewById(R.id.edit_save).performClick();
        // The screen finishes itself after a save, so isFinishing turning true marks the save as
        // done.
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(edit.isFinishing());
    }

    /** The level a language's row shows in its picker. */
    private static String level(android.view.View row) {
        // The level spinner's items must be LanguageLevel objects, or the cast throws; the name of
        // the selected one is returned.
        return ((core.pelviria.profile.LanguageLevel) ((android.widget.Spinner) row.findViewById(ViewIds.spinner_level)).getSelectedItem()).getName();
    }

    @Test
    public void editedBasicInfoShowsOnTheProfile() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        // The edits change stored data, so the finally block restores the bio and country whether
        // the asserts pass or fail.
        try {
            editBasicInfo(home, "Pelvic health physiotherapist, now in Malmo.", "Sweden");
            List<String> page = textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist, now in Malmo.");
            assertTrue(page.toString(), page.contains("Pelvic health physiotherapist, now in Malmo."));
            assertTrue(page.toString(), page.contains("Sweden"));

            // The languages show their levels; Norwegian is taken off the list and English becomes fluent.
            assertTrue(page.toString(), page.contains("no | en"));
            home.findViewById(ViewIds.edit_languages).performClick();
            Activity_EditLanguages languages = Robolectric.buildActivity(Activity_EditLanguages.class, InboxTest.started(home, Activity_EditLanguages.class)).setup().get();
            RecyclerView chosen = languages.findViewById(R.id.edit_recycler);
            assertTrue(InboxTest.boundRows(chosen, "English").contains("English"));
            // Row 0 is the first language on the profile, at Fluent, and row 1 the second, at
            // Basic.
            assertEquals("Fluent", level(InboxTest.boundRow(chosen, 0)));
            assertEquals("Basic", level(InboxTest.boundRow(chosen, 1)));
            // Each row takes its own height: the second is laid out below the first.
            shadowOf(Looper.getMainLooper()).idle();
            // A row at position 1 exists only if the first row leaves room for the second within
            // the list's height.
            assertTrue(chosen.getLayoutManager().findViewByPosition(1) != null);
            // Deleting row 0 moves the second language to position 0, which is why the spinner
            // changed next is found at position 0.
            InboxTest.boundRow(chosen, 0).findViewById(ViewIds.delete).performClick();
            // Lets the adapter apply the removal and lay the rows out again before the row at
            // position 0 is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            ((android.widget.Spinner) chosen.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.spinner_level)).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            languages.findViewById(R.id.edit_save).performClick();
            for (int i = 0; i < 200 && !languages.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Waits until "en" shows on its own; the joined "no | en" must then be gone.
            page = textsOf(home.findViewById(R.id.content_frame), "en");
            assertTrue(page.toString(), page.contains("en") && !page.contains("no | en"));
            home.findViewById(ViewIds.edit_languages).performClick();
            languages = Robolectric.buildActivity(Activity_EditLanguages.class, InboxTest.started(home, Activity_EditLanguages.class)).setup().get();
            assertEquals("Fluent", level(InboxTest.boundRow((RecyclerView) languages.findViewById(R.id.edit_recycler), 0)));
        } finally {
            // A fresh home screen is opened, and the edited bio is waited for before the original
            // bio and country are written back.
            Activity_Home again = myProfile();
            textsOf(again.findViewById(R.id.content_frame), "Pelvic health physiotherapist, now in Malmo.");
            editBasicInfo(again, "Pelvic health physiotherapist at the main clinic.", "Norway");
        }
    }

    @Test
    public void myCertificatesShowOnceLoaded() throws Exception {
        Activity_Home home = myProfile();
        textsOf(home.findViewById(R.id.content_frame), "Pelvic health physiotherapist at the main clinic.");
        home.findViewById(ViewIds.rel_cert).performClick();
        // The certificates screen is built from the intent the certificates row recorded.
        Activity_MyCertificates certificates = Robolectric.buildActivity(Activity_MyCertificates.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The first child of the content view is the root of the screen's own layout.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) certificates.findViewById(android.R.id.content)).getChildAt(0);
        // ViewModelProvider with the activity as owner returns the same view model instance the
        // activity uses, so this is the loading flag the screen itself observes.
        androidx.lifecycle.LiveData<Boolean> loading = new androidx.lifecycle.ViewModelProvider(certificates).get(core.pelviria.my_certificates.CertificateProfile.class).getLoading();
        // Boolean.FALSE.equals treats a null value, not yet set, as still loading.
        for (int i = 0; i < 200 && !Boolean.FALSE.equals(loading.getValue()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets the observers of the final value update the views before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, loading.getValue());
        // Every kind has loaded: the loading bar goes and the certificates show.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof android.widget.ProgressBar)
                assertEquals(android.view.View.GONE, root.getChildAt(i).getVisibility());
        }
        assertEquals(android.view.View.VISIBLE, root.getChildAt(0).getVisibility());
    }

    @Test
    public void pendingCreditRequestsHideTheLoadingPartOnceLoaded() throws Exception {
        StartPathTest.signIn();
        // As the profile's credits "View More" opens it for the user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), core.pelviria.credits.pending_requests.Activity_CreditsPendingRequests.class)
                .putExtra("state", new core.pelviria.credits.pending_requests.Activity_CreditsPendingRequests.PendingRequestsState(true, 1, 1001, 0));
        android.app.Activity screen = Robolectric.buildActivity(core.pelviria.credits.pending_requests.Activity_CreditsPendingRequests.class, intent).setup().get();
        // The cast is needed because screen is typed as Activity, and ViewModelProvider takes a
        // ViewModelStoreOwner.
        androidx.lifecycle.LiveData<Boolean> loading = new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) screen)
                .get(core.pelviria.credits.pending_requests.PendingRequestsViewModel.class).getLoading();
        for (int i = 0; i < 200 && !Boolean.FALSE.equals(loading.getValue()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The part shown while loading is the root's fifth view.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // getChildAt(4) is the root's fifth child; reordering the layout's children changes which
        // view this checks.
        assertEquals(android.view.View.GONE, root.getChildAt(4).getVisibility());
    }

    @Test
    public void systemBadgeOfARoleWithNoIconOfItsOwnIsRead() throws Exception {
        // Roles 7 and 9 have no icon or title in the badge's tables.
        core.pelviria.profile.GameBadge badge = core.pelviria.profile.GameBadge.parse(
                new org.json.JSONObject("{\"role\": 7, \"pointsNeeded\": 30, \"hasNoLevel\": true, \"nextBadge\": {\"level\": 1, \"points\": 30}}"), false);
        assertEquals(30, badge.nextBadge.points);
    }
}
