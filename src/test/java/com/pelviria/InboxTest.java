/*
 * Drives the app's inbox, thread, new-message, announcement and share screens under Robolectric
 * the way a user would, then checks what they show. Loading happens off the main thread, so the
 * shared helpers repeatedly idle the main looper and sleep briefly until a list's rows, built
 * through the list's own adapter, hold an expected text. Each test chains screens by taking the
 * intent the previous screen started and building the next activity from it. Within a test, later
 * steps rely on server state left by earlier ones, such as a message archived before the folder is
 * switched.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.announcements.Activity_Announcements;
import core.pelviria.assignments.Activity_Assignments;
import core.pelviria.inbox.Activity_Inbox;
import core.pelviria.inbox.Activity_NewMessage;
import core.pelviria.inbox.Activity_SingleThread;
import core.pelviria.utils.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The inbox reached from the user's section of the home screen's menu, against the stand-in
 * server: its folders page by page and the actions on a message.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest extends AppTest {

    /** The next activity the screen started that is of this class. */
    static Intent started(android.app.Activity screen, Class<?> of) {
        // getNextStartedActivity removes each intent it returns, so intents for other classes are
        // discarded and later calls will not see them. A null component compares as the empty
        // string, which never equals a class name. The result is null once the queue runs dry
        // without a match.
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !of.getName().equals(next.getComponent() == null ? "" : next.getComponent().getClassName()));
        return next;
    }

    /** Signs in and taps the row of the user's section of the menu that shows this text. */
    static Intent fromUserMenu(String row, Class<?> opens) throws Exception {
        // setup runs the activity through create, start and resume, and the idle that follows lets
        // posted work fill the menu before any rows are looked up.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // Tapping the background of the signed-in user's name row opens that user's section, so
        // the section's rows exist before the next lookup.
        StartPathTest.menuRow(menu, "Ana Berg").findViewById(ViewIds.background).performClick();
        StartPathTest.menuRow(menu, row).findViewById(ViewIds.button).performClick();
        // The intent is returned unbuilt so that callers choose how to build and drive the
        // activity it names.
        Intent intent = started(home, opens);
        assertNotNull(intent);
        return intent;
    }

    /** Runs the looper until the list's rows (made by its own adapter) hold the text. */
    static List<String> rows(android.widget.ListView list, String until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // There are at most 200 rounds of idle plus a 20 ms sleep, so roughly four seconds of
        // waiting. The last texts are returned even if the target never shows, which leaves the
        // verdict to the caller's assertion.
        for (int i = 0; i < 200 && !texts.contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The list is rebuilt every round, so rows that a reload removed no longer count.
            texts = new ArrayList<>();
            // The adapter can still be null before the screen sets it, and the loop below then
            // reads no rows.
            ListAdapter adapter = list.getAdapter();
            // Every call passes a null convertView, so a fresh view is made for each position,
            // including rows that would be off screen.
            for (int r = 0; adapter != null && r < adapter.getCount(); r++)
                StartPathTest.texts(adapter.getView(r, null, list), texts);
        }
        return texts;
    }

    /** The view of the row of the list that shows the text. */
    private static View row(android.widget.ListView list, String text) {
        // The first row whose texts include the target wins, and the view returned is freshly made
        // rather than the one attached on screen.
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            View row = list.getAdapter().getView(r, null, list);
            if (StartPathTest.texts(row, new ArrayList<String>()).contains(text))
                return row;
        }
        // Fails the test immediately, naming the missing text, rather than returning null to the
        // caller.
        throw new AssertionError("no row " + text);
    }

    /** Scrolls the list to its end, as a user does, until its rows hold the text. */
    private static List<String> nextPage(LoadMoreListView list, String until) throws InterruptedException {
        // The list's own scroll callbacks are called directly: first the touch-scroll state, then
        // a scroll report that every row is visible. For example, with two rows this is
        // onScroll(list, 0, 2, 2), which puts the last row in view.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        return rows(list, until);
    }

    /**
     * Each call goes through a new sign-in and home screen, so every inbox starts fresh from the
     * menu.
     */
    private static Activity_Inbox openInbox() throws Exception {
        return Robolectric.buildActivity(Activity_Inbox.class, fromUserMenu("Inbox", Activity_Inbox.class)).setup().get();
    }

    /** Opens the message's menu and taps the action of this title. */
    private static void act(Fragment inbox, LoadMoreListView list, String subject, String action) {
        // The arrow shows a dialog fragment tagged "menu" in the inbox fragment's child manager,
        // and the idle commits that transaction so the lookup below finds it.
        row(list, subject).findViewById(ViewIds.menu_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) inbox.getChildFragmentManager().findFragmentByTag("menu");
        View button = null;
        // Only these three button ids are searched, and whichever one shows the action's title is
        // kept. "Mark Unread", "Mark Read" and "Recover" must therefore each appear on one of
        // them.
        for (int id : new int[]{ViewIds.delete, ViewIds.archive, ViewIds.mark_read}) {
            if (StartPathTest.texts(menu.getView().findViewById(id), new ArrayList<String>()).contains(action))
                button = menu.getView().findViewById(id);
        }
        // Passing the action as the message names the action that had no button.
        assertNotNull(action, button);
        button.performClick();
    }

    @Test
    public void foldersPageAndMessagesAreMarkedArchivedAndDeleted() throws Exception {
        Activity_Inbox screen = openInbox();
        // The inbox list lives in the fragment placed in the content frame, and act needs that
        // fragment to find its menu dialog.
        Fragment inbox = screen.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        LoadMoreListView list = screen.findViewById(ViewIds.list);

        // A page holds two threads, the newest first; scrolling to the end brings the next page.
        List<String> page = rows(list, "Pad order");
        assertTrue(page.toString(), page.contains("Audit notes"));
        assertFalse(page.toString(), page.contains("Ward rota"));
        // The third thread only shows once the next page has been requested.
        assertTrue(nextPage(list, "Ward rota").contains("Ward rota"));

        // Between actions the list is given time to reload so that the next menu is opened on
        // fresh rows.
        act(inbox, list, "Pad order", "Mark Unread");
        rows(list, "");
        act(inbox, list, "Pad order", "Mark Read");
        rows(list, "");
        act(inbox, list, "Audit notes", "Archive");
        // Archiving removes the row only after a round trip, so the loop keeps polling for up to
        // 100 more rounds until it is gone.
        for (int i = 0; i < 100 && rows(list, "").contains("Audit notes"); i++)
            Thread.sleep(20);
        assertFalse(rows(list, "").contains("Audit notes"));

        Spinner folders = screen.findViewById(ViewIds.spinner);
        // Folder position 2 is where the archived message is expected to show.
        folders.setSelection(2);
        assertTrue(rows(list, "Audit notes").contains("Audit notes"));
        act(inbox, list, "Audit notes", "Delete");
        // Position 3 is where the deleted message is expected, and recovering it returns it to
        // position 2.
        folders.setSelection(3);
        assertTrue(rows(list, "Audit notes").contains("Audit notes"));
        act(inbox, list, "Audit notes", "Recover");
        folders.setSelection(2);
        assertTrue(rows(list, "Audit notes").contains("Audit notes"));
    }

    @Test
    public void inboxLeftWhileItsFirstPageLoadsShowsItOnReturn() throws Exception {
        Intent intent = fromUserMenu("Inbox", Activity_Inbox.class);
        // The first page is still on its way when the user leaves the screen and comes back to it.
        List<Runnable> held = new ArrayList<>();
        // While this override is in place, AsyncTask work is collected in held instead of running,
        // so the first page requested during setup stays pending through pause, stop, restart and
        // resume.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<Activity_Inbox> inbox = Robolectric.buildActivity(Activity_Inbox.class, intent).setup();
        inbox.pause().stop().restart().resume();
        // The override is cleared before the held requests are released, so later tasks run
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The held requests run only after the screen has come back, so their results arrive at
        // the resumed activity.
        for (Runnable request : held)
            AsyncTask.SERIAL_EXECUTOR.execute(request);
        assertTrue(rows((LoadMoreListView) inbox.get().findViewById(ViewIds.list), "Pad order").contains("Pad order"));
    }

    @Test
    public void threadShowsOldestFirstPullsEarlierAndTakesAReply() throws Exception {
        Activity_Inbox inbox = openInbox();
        LoadMoreListView list = inbox.findViewById(ViewIds.list);
        rows(list, "Pad order");
        nextPage(list, "Ward rota");
        // Tapping the message body of a thread row starts the single-thread screen.
        row(list, "Ward rota").findViewById(ViewIds.message_relative).performClick();
        Activity_SingleThread screen = Robolectric.buildActivity(Activity_SingleThread.class, started(inbox, Activity_SingleThread.class)).setup().get();
        LoadMoreListView thread = screen.findViewById(ViewIds.comments_list);

        // The latest page of the thread, oldest first; pulling brings the one before it.
        List<String> messages = rows(thread, "Thanks, it is in the rota.");
        // The check is that the earlier reply sits above the later one, not merely that both are
        // present.
        assertTrue(messages.toString(), messages.indexOf("Yes, I can.") < messages.indexOf("Thanks, it is in the rota."));
        assertFalse(messages.toString(), messages.contains("Can you take the Friday shift?"));
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection fetches
        // it and calls onRefresh directly in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(ViewIds.activity_main_swipe_refresh_layout))).onRefresh();
        messages = rows(thread, "Can you take the Friday shift?");
        // The older page is placed above the messages already shown.
        assertTrue(messages.toString(), messages.indexOf("Can you take the Friday shift?") < messages.indexOf("Yes, I can."));

        EditText reply = screen.findViewById(ViewIds.comment);
        reply.setText("See you on Friday.");
        screen.findViewById(ViewIds.post_button).performClick();
        // The reply field empties once posting has gone through, so the loop polls until its
        // length is zero.
        for (int i = 0; i < 200 && reply.length() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The thread is read again two seconds after the reply, for what came before that moment.
        long sent = System.currentTimeMillis() / 1000;
        // This spins until the wall clock leaves the second in which the reply was sent, so a
        // reload that takes its cutoff at second precision comes after the reply.
        while (System.currentTimeMillis() / 1000 == sent)
            Thread.sleep(20);
        // Advancing the looper's clock by two seconds runs the delayed reload without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        messages = rows(thread, "See you on Friday.");
        assertTrue(messages.toString(), messages.indexOf("See you on Friday.") > messages.indexOf("Thanks, it is in the rota."));
    }

    @Test
    public void newMessageGoesToTheMemberFoundByName() throws Exception {
        Activity_Inbox inbox = openInbox();
        rows((LoadMoreListView) inbox.findViewById(ViewIds.list), "Pad order");
        inbox.findViewById(ViewIds.btn_new_message).performClick();
        Activity_NewMessage screen = Robolectric.buildActivity(Activity_NewMessage.class, started(inbox, Activity_NewMessage.class)).setup().get();
        RecyclerView found = screen.findViewById(ViewIds.recycler);

        EditText search = screen.findViewById(ViewIds.search);
        // A name with no match should bring up the no-members view.
        search.setText("Zed");
        // The looper clock is moved on half a second so that work posted with a delay after the
        // text change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 200 && screen.findViewById(ViewIds.no_members).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.no_members).getVisibility());
        search.setText("ben");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 200 && found.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A holder is created and bound by hand to read row 0, which does not depend on the
        // recycler laying itself out.
        RecyclerView.ViewHolder ben = found.getAdapter().createViewHolder(found, found.getAdapter().getItemViewType(0));
        found.getAdapter().bindViewHolder(ben, 0);
        // Only one member should match the search text.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(StartPathTest.texts(ben.itemView, new ArrayList<String>()).contains("Ben Olsen"));
        // Clicking the bound row picks that member as the recipient.
        ben.itemView.performClick();

        ((EditText) screen.findViewById(ViewIds.et_subject)).setText("Bladder scanner");
        ((EditText) screen.findViewById(ViewIds.et_message)).setText("The scanner is back from repair.");
        // When the send succeeds the screen finishes, so the loop below polls for isFinishing.
        screen.findViewById(ViewIds.share).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());

        Activity_Inbox again = openInbox();
        LoadMoreListView list = again.findViewById(ViewIds.list);
        rows(list, "Pad order");
        ((Spinner) again.findViewById(ViewIds.spinner)).setSelection(1);
        assertTrue(rows(list, "Bladder scanner").contains("The scanner is back from repair."));
    }

    /** The texts of the rows of the list, each made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static List<String> boundRows(RecyclerView list, String until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // This is the same polling as rows, but each round every row is created and bound through
        // the RecyclerView adapter.
        for (int i = 0; i < 200 && !texts.contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            texts = new ArrayList<>();
            for (int r = 0; list.getAdapter() != null && r < list.getAdapter().getItemCount(); r++)
                StartPathTest.texts(boundRow(list, r), texts);
        }
        return texts;
    }

    /**
     * The adapter is used as a raw type so that any holder type can be created and bound without
     * casts.
     */
    @SuppressWarnings("unchecked")
    static View boundRow(RecyclerView list, int row) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is new and never attached to the list; clicks on its view reach whatever
        // listeners binding set on it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder.itemView;
    }

    @Test
    public void announcementsShowTheirAttachmentsAndAreDeleted() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Announcements").findViewById(ViewIds.button).performClick();
        Activity_Announcements screen = Robolectric.buildActivity(Activity_Announcements.class, started(home, Activity_Announcements.class)).setup().get();
        // The announcements list has no id of its own, so it is taken as the first child of the
        // activity's content view.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        // The rows carry a recipient-count text, and two recipients are expected for this
        // announcement.
        assertTrue(boundRows(list, "The clinic closes early on Friday.").contains("Sent to 2"));
        int row = 0;
        // There is no upper bound on the search; it relies on the text being present, as the
        // assertion above has already shown.
        while (!StartPathTest.texts(boundRow(list, row), new ArrayList<String>()).contains("The clinic closes early on Friday."))
            row++;
        boundRow(list, row).findViewById(ViewIds.attachments_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The attachments dialog is looked up by its tag in the activity's fragment manager once
        // the idle has committed it.
        DialogFragment attachments = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("attachments");
        RecyclerView files = attachments.getDialog().findViewById(ViewIds.recycler);
        assertEquals("Friday rota.pdf", StartPathTest.texts(boundRow(files, 0), new ArrayList<String>()).get(0));
        // Tapping a file queues a download request, which the DownloadManager shadow records.
        boundRow(files, 0).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Only the end of the URI is checked, which leaves the server's host and base path free.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/rota.pdf"));

        int before = list.getAdapter().getItemCount();
        boundRow(list, row).findViewById(ViewIds.delete_button).performClick();
        // No idle runs here, so the count drop shows that the adapter updated at once.
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // A new screen built from a plain intent reads the store again, confirming that the delete
        // was kept.
        Activity_Announcements again = Robolectric.buildActivity(Activity_Announcements.class, new Intent(home, Activity_Announcements.class)).setup().get();
        assertFalse(boundRows((RecyclerView) ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0), "The clinic closes early on Friday.")
                .contains("The clinic closes early on Friday."));
    }

    /** Runs the looper until the dialog of this tag shows, and taps its OK. */
    private static void confirm(androidx.fragment.app.FragmentActivity screen, String tag) throws InterruptedException {
        DialogFragment dialog = null;
        // This polls up to 200 rounds of idle plus a 20 ms sleep until a fragment of this tag is
        // present.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        }
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void announcementIsSentToTheChosenEmployees() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Announcements").findViewById(ViewIds.button).performClick();
        Activity_Announcements announcements = Robolectric.buildActivity(Activity_Announcements.class, started(home, Activity_Announcements.class)).setup().get();
        // Options menu item 1 starts the screen for choosing employees.
        shadowOf(announcements).clickMenuItem(1);
        Activity_Assignments screen = Robolectric.buildActivity(Activity_Assignments.class, started(announcements, Activity_Assignments.class)).setup().get();

        // The employees to choose from, then the message.
        RecyclerView employees = (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("employees").getView();
        assertTrue(boundRows(employees, "Ben Olsen").contains("Ben Olsen"));
        ((android.widget.CheckBox) boundRow(employees, 0)).setChecked(true);
        screen.findViewById(ViewIds.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(ViewIds.et_message)).setText("Hand hygiene audit on Monday.");
        screen.findViewById(ViewIds.next_button).performClick();
        // The first dialog asks for confirmation before sending.
        confirm(screen, "PelviriaAlertDialogFragment");
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            // The success dialog reuses the same tag, so it is told apart by its message argument.
            // String.valueOf turns a missing message into "null", which never matches.
            Fragment done = screen.getSupportFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment");
            if (done != null && "Sent to the selected employees".equals(String.valueOf(done.getArguments().getCharSequence("AlertDialogFragment.message"))))
                confirm(screen, "PelviriaAlertDialogFragment");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());

        Activity_Announcements again = Robolectric.buildActivity(Activity_Announcements.class, new Intent(home, Activity_Announcements.class)).setup().get();
        List<String> rows = boundRows((RecyclerView) ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0), "Hand hygiene audit on Monday.");
        // One employee was checked, so the count text should show a single recipient.
        assertTrue(rows.toString(), rows.contains("Sent to 1"));

        // The home page's announcements section reads the same store.
        Activity_Home after = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        View section = null;
        // This polls up to 200 rounds of idle plus a 50 ms sleep until the content frame holds a
        // view with id 1.
        for (int i = 0; i < 200 && section == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            section = after.findViewById(R.id.content_frame).findViewById(1);
        }
        rows = boundRows((RecyclerView) section.findViewById(ViewIds.recycler), "Hand hygiene audit on Monday.");
        assertTrue(rows.toString(), rows.contains("Hand hygiene audit on Monday."));
    }

    @Test
    public void contentSharedWithAnEmployeeShowsAsAlreadyShared() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // As the library's "share" action opens it for an item.
        Intent share = new Intent(home, Activity_Assignments.class).putExtra("contentId", 301L).putExtra("type", "share").putExtra("action", "share_advanced");
        Activity_Assignments screen = Robolectric.buildActivity(Activity_Assignments.class, share).setup().get();
        RecyclerView employees = (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("employees").getView();
        assertTrue(boundRows(employees, "Ben Olsen").contains("Ben Olsen"));
        ((android.widget.CheckBox) boundRow(employees, 0)).setChecked(true);
        screen.findViewById(ViewIds.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the first next does not raise the dialog, a further step sits in between, so next is
        // pressed once more.
        if (screen.getSupportFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment") == null)
            screen.findViewById(ViewIds.next_button).performClick();
        confirm(screen, "PelviriaAlertDialogFragment");
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Fragment done = screen.getSupportFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment");
            if (done != null && "Sent to the selected employees".equals(String.valueOf(done.getArguments().getCharSequence("AlertDialogFragment.message"))))
                confirm(screen, "PelviriaAlertDialogFragment");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());

        // Rebuilding from the same intent reloads the employees, and the one just shared with now
        // carries the already-assigned suffix.
        Activity_Assignments again = Robolectric.buildActivity(Activity_Assignments.class, share).setup().get();
        RecyclerView list = (RecyclerView) again.getSupportFragmentManager().findFragmentByTag("employees").getView();
        assertTrue(boundRows(list, "Ben Olsen (Already assigned)").contains("Ben Olsen (Already assigned)"));
    }

    @Test
    public void shareFormTurnedWithTheScreenLeavesTheScreenUsable() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // The content id here differs from the one used by the share test above.
        Intent share = new Intent(home, Activity_Assignments.class).putExtra("contentId", 302L).putExtra("type", "share").putExtra("action", "share_advanced");
        ActivityController<Activity_Assignments> screen = Robolectric.buildActivity(Activity_Assignments.class, share).setup();
        RecyclerView employees = (RecyclerView) screen.get().getSupportFragmentManager().findFragmentByTag("employees").getView();
        assertTrue(boundRows(employees, "Ben Olsen").contains("Ben Olsen"));
        ((android.widget.CheckBox) boundRow(employees, 0)).setChecked(true);
        screen.get().findViewById(ViewIds.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After next, the form is shown as the fragment tagged "attachments".
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("attachments"));

        // Turned with the form open, the screen opens again on its employees.
        screen.recreate();
        // recreate destroys the activity and builds a new one, so the employees view is fetched
        // again from the new instance rather than reusing the old reference.
        employees = (RecyclerView) screen.get().getSupportFragmentManager().findFragmentByTag("employees").getView();
        assertTrue(boundRows(employees, "Ben Olsen").contains("Ben Olsen"));
    }
}
