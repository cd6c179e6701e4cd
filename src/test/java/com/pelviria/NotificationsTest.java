/*
 * Drives the notifications screen, the push messaging service and the screens that e-mail links
 * open, all under Robolectric with a user signed in through StartPathTest.signIn. Robolectric
 * never launches a started activity, so each step reads the intent the previous screen started and
 * builds the next activity from it. After each step the main looper is idled, often in a bounded
 * wait loop, so asynchronous server replies reach the views before anything is asserted. The push
 * test checks the posted system notification and its pending intent, then the gamification popup
 * shown while the application is flagged as in the foreground. The link test runs every link
 * through its activity and collects all mismatches into one failure.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.emails.*;
import core.pelviria.emails.Activity_EmailSingleThread;
import core.pelviria.push_notifications.Activity_Notifications;
import core.pelviria.push_notifications.GamificationDialog;
import core.pelviria.push_notifications.MyFcmListenerService;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications reached from the home screen's menu, the push messages the app's messaging
 * service receives, and the links that open a screen after sign-in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

    /**
     * Builds row's view fresh from the adapter, with no recycled view, so the result reflects the
     * adapter's current data; a null typeface counts as not bold, and the test reads bold as
     * unread.
     */
    private static boolean bold(ListView list, int row) {
        Typeface face = ((TextView) list.getAdapter().getView(row, null, list).findViewById(ViewIds.text)).getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void notificationsPageOpenByTypeAndAreAllMarkedRead() throws Exception {
        // setup runs create, start and resume, and idling lets the home screen's queued work
        // finish before its notifications button is clicked.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.notifications_relative).performClick();
        // The click only records the intent; the notifications screen is built here from the
        // intent that InboxTest.started returns for that class.
        Activity_Notifications screen = Robolectric.buildActivity(Activity_Notifications.class,
                InboxTest.started(home, Activity_Notifications.class)).setup().get();
        LoadMoreListView list = screen.findViewById(android.R.id.list);

        // The first notification shown must be the message, at index 0 of the row texts.
        List<String> rows = InboxTest.rows(list, "A new poll is open");
        assertEquals(rows.toString(), 0, rows.indexOf("Ben Olsen sent you a message"));
        // The enrollment notification is not on the first page, so it can only appear after the
        // list loads more.
        assertFalse(rows.contains("Ben Olsen enrolled you in Bladder training basics"));
        // A touch scroll state followed by a scroll whose visible range covers every row (first 0,
        // visible count equal to total count) puts the last row in view, which is what makes the
        // list load its next page.
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        assertTrue(InboxTest.rows(list, "Ben Olsen enrolled you in Bladder training basics").contains("Ben Olsen enrolled you in Bladder training basics"));

        // A message's notification opens its thread.
        list.performItemClick(null, 0, 0);
        // The tapped row's message id reaches the thread screen as the int extra "messageId", 4
        // here; -1 would mean the extra is missing.
        Intent thread = InboxTest.started(screen, Activity_EmailSingleThread.class);
        assertEquals(4, thread.getIntExtra("messageId", -1));

        // Row 1 must start bold, otherwise the check after mark-all-as-read would pass without
        // anything changing.
        assertTrue(bold(list, 1));
        shadowOf(screen).clickMenuItem(ViewIds.mark_all_as_read);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child fragment of the fragment in the content frame, found by its
        // tag; its positive button is what sends the request.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls at most 200 times with 20 ms sleeps, about four seconds, idling the main looper
        // each time so the server reply can update the adapter before row 1 is rebuilt.
        for (int i = 0; i < 200 && bold(list, 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(bold(list, 1));
    }

    @Test
    public void pushMessageShowsItsNotificationAndItsGamificationPopup() throws Exception {
        StartPathTest.signIn();
        // create runs only onCreate; the service is then called directly, as the messaging library
        // would call it.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onNewToken("push-token-1");
        // onNewToken must have stored the token in the private "pelviriaAuth" preferences under
        // "push_ftoken"; the empty default shows up as a failure if it did not.
        assertEquals("push-token-1", RuntimeEnvironment.getApplication().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).getString("push_ftoken", ""));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first keeps the assertion independent of notifications posted earlier in the
        // run.
        int before = shadowOf(manager).getAllNotifications().size();
        // The data map is what the service reads: "type" chooses the handling, "alert" becomes the
        // text, and "messageId" and "notificationId" are passed on as strings.
        service.onMessageReceived(new RemoteMessage.Builder("app@push").addData("type", "send_message")
                .addData("alert", "Ben Olsen sent you a message").addData("messageId", "4").addData("notificationId", "33").build());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(before + 1, shown.size());
        Notification message = null;
        // The notification is matched by its text; String.valueOf turns a missing text into
        // "null", so a notification without one is skipped rather than throwing.
        for (Notification notification : shown) {
            if ("Ben Olsen sent you a message".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))))
                message = notification;
        }
        assertNotNull(message);
        // The saved intent is the one the pending intent would fire: it targets the thread screen
        // with messageId 4, parsed from the string "4".
        Intent opens = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(Activity_EmailSingleThread.class.getName(), opens.getComponent().getClassName());
        assertEquals(4, opens.getIntExtra("messageId", -1));

        // With the app in front, a gamification message also shows its popup over the screen.
        Activity_Notifications screen = Robolectric.buildActivity(Activity_Notifications.class).setup().get();
        // The popup is looked up on this screen's fragment manager, so the screen is built before
        // the flag is set and the message sent.
        Application_Pelviria.getInstance().setInForeground(true);
        service.onMessageReceived(new RemoteMessage.Builder("app@push").addData("type", "gamification_earned_points")
                .addData("alert", "You earned 20 points").addData("acadId", "1").addData("gameId", "5").addData("points_type", "course").build());
        shadowOf(Looper.getMainLooper()).idle();
        // The gamification message still posts its own notification, two more than the count taken
        // at the start.
        assertEquals(before + 2, shadowOf(manager).getAllNotifications().size());
        GamificationDialog popup = (GamificationDialog) screen.getSupportFragmentManager().findFragmentByTag("GamificationDialog");
        assertEquals("You earned 20 points", popup.getArguments().getString("message"));
        // "gameId" arrives as the string "5" and is expected in the popup's arguments as the long
        // 5.
        assertEquals(5, popup.getArguments().getLong("gameId"));
    }

    /** A link of an e-mail, as the app is started with it. */
    private static Intent link(Class<?> screen, String uri) {
        // The link's activity reads its arguments from the data Uri; encoded parts such as %40 in
        // an address stay encoded in the Uri and are decoded only when a query parameter is read.
        return new Intent(RuntimeEnvironment.getApplication(), screen).setData(Uri.parse(uri));
    }

    /** A link as a notification or push message opens it, with its extras. */
    private static Intent extras(Class<?> screen, android.os.Bundle extras) {
        // For screens opened by extras rather than a Uri, the bundle's keys are copied into the
        // intent.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    @Test
    public void invitationLinkJoinsTheUserToTheAcademy() throws Exception {
        // Signs in as the address the link names in email_signup.
        StartPathTest.signIn("cara.lind@example.org");
        // waitForNextActivity returns the intent the link's activity starts, here the join screen
        // for academy 2.
        Intent join = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_EmailJoinAcademy.class,
                link(Activity_EmailJoinAcademy.class, "https://www.pelviria.com/join?linker=join-3&email_signup=cara.lind%40example.org&acadId=2")).setup().get());
        Activity_JoinAcademy screen = Robolectric.buildActivity(Activity_JoinAcademy.class, join).setup().get();
        // The button text changes to "Join as Instructor" only once the invitation has loaded, so
        // this wait is also the load.
        waitForText(screen.findViewById(ViewIds.join), "Join as Instructor");
        assertTrue(String.valueOf(((TextView) screen.findViewById(ViewIds.academy_name)).getText()).contains("Continence Care Academy"));
        screen.findViewById(ViewIds.join).performClick();
        // Joining starts another screen; the test waits for it and then checks the log-in path
        // separately.
        StartPathTest.waitForNextActivity(screen);
        // A member now, the user's log-in to the academy opens its home.
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), core.pelviria.login.Activity_LoggingIn.class).putExtra("light", true).putExtra("academyId", 2);
        Intent home = StartPathTest.waitForNextActivity(Robolectric.buildActivity(core.pelviria.login.Activity_LoggingIn.class, loggingIn).setup().get());
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void eachLinkOpensItsScreenAfterSignIn() throws Exception {
        StartPathTest.signIn();
        android.os.Bundle badges = new android.os.Bundle();
        badges.putInt("acadId", 1);
        android.os.Bundle wall = new android.os.Bundle();
        wall.putInt("stream", 501);
        // Each entry holds the link intent, or null; an extras bundle, used only when the intent
        // is null; the class name of the screen expected next; and, for extras-only entries, the
        // activity to start at index 3.
        Object[][] links = {
                {link(Activity_EmailAcademyBadges.class, "https://www.pelviria.com/gamification/badges?acadId=1"), badges, "core.pelviria.profile.Activity_SystemBadges"},
                {link(Activity_EmailConfirm.class, "https://www.pelviria.com/confirm?hash=h1&email=ana.berg%40example.org&userId=1001&acadId=1"), null, "core.pelviria.login.Activity_ConfirmUser"},
                {link(Activity_EmailCourseCard.class, "https://www.pelviria.com/course?cid=7&acadId=1"), null, "core.pelviria.course_card.Activity_CourseCard"},
                {link(Activity_EmailCourseDashboard.class, "https://www.pelviria.com/dashboard?course_id=7&acadId=1"), null, "core.pelviria.dashboard.employees.course.Activity_CourseDashboardMembersListing"},
                {link(Activity_EmailCreditsPendingRequests.class, "https://www.pelviria.com/credits?acadId=1"), null, "core.pelviria.credits.admin_user_list_requests.Activity_SelectMember"},
                {link(Activity_EmailCurriculum.class, "https://www.pelviria.com/tp?acadId=1&tpId=3"), null, "core.pelviria.curricula.Activity_CurriculumCard"},
                {link(Activity_EmailEvent.class, "https://www.pelviria.com/event.php?eventId=61&acadId=1"), null, "core.pelviria.events.Activity_EventCard"},
                {link(Activity_EmailGoalCard.class, "https://www.pelviria.com/goals?acadId=1&goalId=5"), null, "core.pelviria.goalCard.Activity_GoalCard"},
                {link(Activity_EmailGroupCard.class, "https://www.pelviria.com/group?group_id=41&acadId=1"), null, "core.pelviria.groups.Activity_GroupCard"},
                {link(Activity_EmailGroupRequests.class, "https://www.pelviria.com/group?group_id=41"), null, "core.pelviria.groups.Activity_PendingRequests"},
                {link(Activity_EmailJoinAcademy.class, "https://www.pelviria.com/join?linker=join-2&email_signup=ana.berg%40example.org&acadId=2"), null, "core.pelviria.emails.Activity_JoinAcademy"},
                {link(Activity_EmailHomeMenuOptions.class, "https://www.pelviria.com/academies/home?acadId=1"), null, "core.pelviria.Activity_Home"},
                {link(Activity_EmailJobTraining.class, "https://www.pelviria.com/ojt?cid=7&jid=1&acadId=1"), null, "core.pelviria.job_training_new.Activity_JobTrainingTasks"},
                {link(Activity_EmailProfile.class, "https://www.pelviria.com/profile?acadId=1&user=1002"), null, "core.pelviria.profile.Activity_Profile"},
                {link(Activity_EmailSingleContent.class, "https://www.pelviria.com/library?id=301&acadId=1"), null, "core.pelviria.content_library.Activity_SingleContent"},
                {link(Activity_EmailSingleThread.class, "https://www.pelviria.com/inbox?id=4&acadId=1"), null, "core.pelviria.inbox.Activity_SingleThread"},
                {link(Activity_EmailPoll.class, "https://www.pelviria.com/poll?pollId=71&acadId=1"), null, "core.pelviria.polls.Activity_Poll"},
                {link(Activity_EmailDiscussion.class, "https://www.pelviria.com/group/discussion?group_id=41&id=71"), null, "core.pelviria.discussion.Activity_Comments"},
                {null, wall, "core.pelviria.wall.Activity_SingleWallPost", Activity_EmailWallPost.class},
        };
        List<String> wrong = new ArrayList<>();
        for (Object[] entry : links) {
            // Entries without a link get an intent built from their extras and the class at index
            // 3, as the wall post entry is.
            Intent intent = entry[0] != null ? (Intent) entry[0] : extras((Class<?>) entry[3], (android.os.Bundle) entry[1]);
            // The activity class is recovered from the intent's component, so each entry's own
            // activity is built with its intent.
            android.app.Activity screen = Robolectric.buildActivity((Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            Intent opened = StartPathTest.waitForNextActivity(screen);
            // A link that starts nothing is recorded as "nothing", so the report names it instead
            // of throwing a null pointer exception.
            String name = opened == null ? "nothing" : opened.getComponent().getClassName();
            // Mismatches are collected rather than asserted one by one, so a single run lists
            // every wrong link, such as "…opened nothing".
            if (!entry[2].equals(name))
                wrong.add(intent.getComponent().getShortClassName() + " opened " + name);
        }
        assertTrue(wrong.toString(), wrong.isEmpty());
    }
}
