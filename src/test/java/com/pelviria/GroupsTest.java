/*
 * Drives the group screens end to end under Robolectric. Each test signs in through StartPathTest
 * helpers, reaches a group list or card, taps through its views and asserts on what the screens
 * show once data has arrived. A tap that starts an activity is only recorded, not launched. So the
 * tests fetch the recorded Intent with WallTest.started and build the next activity from it
 * themselves. Asynchronous loads are awaited by loops that idle the main looper and sleep 50 ms,
 * up to 200 rounds, so each wait gives up after about ten seconds. Steps inside a test depend on
 * the earlier ones, such as creating before editing or awarding before revoking.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Activity_GroupContent;
import core.pelviria.discussion.Activity_Topics;
import core.pelviria.groups.Activity_EditGroup;
import core.pelviria.groups.Activity_GroupCard;
import core.pelviria.groups.GroupHomeFragment;
import core.pelviria.groups.GroupInfo;
import core.pelviria.groups.GroupMemberOptionsSheet;
import core.pelviria.groups.GroupMembersFragment;
import core.pelviria.wall.Activity_Feeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The academy's groups reached from the menu, against the stand-in server: the list, a group's
 * card with its wall, library and discussions, and its members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTest {

    /** Runs the main looper until the view shows this text. */
    static List<String> textsUntil(View view, String text) throws InterruptedException {
        // Starts empty so the loop always polls at least once; each round replaces the list with a
        // fresh reading of every text under the view.
        List<String> texts = new ArrayList<>();
        // At most 200 rounds of 50 ms, about ten seconds; if the text never shows, the last
        // reading is returned without failing, so callers that need the text assert on the result.
        for (int i = 0; i < 200 && !texts.contains(text); i++) {
            // Idling runs the work posted to the main thread, and the sleep gives other threads
            // time, before the view is read again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts = StartPathTest.texts(view, new ArrayList<String>());
        }
        return texts;
    }

    /** Signs in, opens the groups from the menu and taps the study group. */
    static Intent openStudyGroup() throws Exception {
        // The home activity is built from the signed-in Intent and fully set up before its menu is
        // used.
        return openGroup(Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get(), "Pelvic Floor Study Group");
    }

    /** Opens the groups from the menu and taps the group of this name. */
    private static Intent openGroup(Activity_Home home, String name) throws Exception {
        // Pending main-thread work is drained before the menu rows are searched and again after
        // the click, so the groups fragment is in content_frame when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the button inside the Groups row, not to the row itself.
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Groups").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(ViewIds.recycler);
        // Waits for the list to show the named group before its row is tapped.
        textsUntil(list, name);
        StartPathTest.menuRow(list, name).performClick();
        // The tap only records the card's start; the recorded Intent is returned so callers can
        // build the card, and a missing start fails here.
        Intent card = WallTest.started(home, Activity_GroupCard.class);
        assertNotNull(card);
        return card;
    }

    @Test
    public void menuGroupsListsTheAcademysGroups() throws Exception {
        Intent card = openStudyGroup();
        // The card Intent carries the group as a serializable GroupInfo and the academy id as an
        // int; the test expects 41 and 1, and the default 0 makes a missing extra fail.
        assertEquals(41, ((GroupInfo) card.getSerializableExtra("group")).getData().getId());
        assertEquals(1, card.getIntExtra("acadId", 0));
    }

    /** The join button of the card of a group that the home page suggests. */
    private static android.widget.Button joinSuggested(Activity_Home home, String name) {
        // The row is searched in the recycler under the home view with id 5, not in the menu; the
        // recorded card Intent builds a card whose join button is returned for polling.
        StartPathTest.menuRow((RecyclerView) home.findViewById(5).findViewById(ViewIds.recycler), name).performClick();
        return Robolectric.buildActivity(Activity_GroupCard.class, WallTest.started(home, Activity_GroupCard.class)).setup().get().findViewById(R.id.group_join);
    }

    /** The second academy's home suggests groups Ana is no member of: she asks to join one and takes it back, and joins an open one at once. */
    @Test
    public void groupIsAskedToJoinOrJoined() throws Exception {
        // CoursesTest.home opens the home of the named path, whose suggested groups supply both
        // joins below.
        Activity_Home home = CoursesTest.home("Continence nurse path");
        android.widget.Button join = joinSuggested(home, "Night shift nurses");
        // Each tap is followed by a wait for the label it should produce: asking turns the button
        // into Cancel Request, and cancelling turns it back.
        textsUntil(join, "Request to Join");
        join.performClick();
        assertTrue(textsUntil(join, "Cancel Request").contains("Cancel Request"));
        join.performClick();
        assertTrue(textsUntil(join, "Request to Join").contains("Request to Join"));

        join = joinSuggested(home, "Bladder health circle");
        // For the open group the label is Join, and a successful join hides the button rather than
        // relabelling it, so the loop polls visibility until it leaves VISIBLE.
        textsUntil(join, "Join");
        join.performClick();
        for (int i = 0; i < 200 && join.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, join.getVisibility());
    }

    /** A link to a group that is no more says so. */
    @Test
    public void linkToAnUnknownGroupSaysItIsDeleted() throws Exception {
        // The Intent returned by signIn is discarded; the screen below is started from a link
        // Intent instead.
        StartPathTest.signIn();
        // The screen is opened as a shared link would open it: the Intent's data is a web URI
        // whose query gives a group_id and an acadId, and this group id is one the test expects to
        // be unknown.
        Intent link = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), core.pelviria.emails.Activity_EmailGroupCard.class)
                .setData(android.net.Uri.parse("https://www.pelviria.com/group?group_id=9999&acadId=1"));
        androidx.fragment.app.FragmentActivity screen = Robolectric.buildActivity(core.pelviria.emails.Activity_EmailGroupCard.class, link).setup().get();
        androidx.fragment.app.Fragment dialog = null;
        // Polls for the fragment tagged errorDialog; its message is read from the fragment's
        // arguments under the AlertDialogFragment.message key, not from a shown view.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            dialog = screen.getSupportFragmentManager().findFragmentByTag("errorDialog");
        }
        assertEquals("This group has been deleted by the administrator", String.valueOf(dialog.getArguments().getCharSequence("AlertDialogFragment.message")));
    }

    @Test
    public void groupsListIsFilteredToMyGroups() throws Exception {
        // Repeats openGroup's menu steps inline because this test needs the groups fragment
        // itself, not only its list.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Groups").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment groups = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        textsUntil(groups.getView().findViewById(ViewIds.recycler), "Pelvic Floor Study Group");

        // The filter dialog: the groups' type "My groups", then Submit.
        groups.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter dialog is taken as the first child fragment of the groups fragment; row 0 of
        // its outer list holds the options, and row 1 inside it is the one tapped.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) groups.getChildFragmentManager().getFragments().get(0);
        View group = row((RecyclerView) dialog.getDialog().findViewById(ViewIds.recycler_view), 0);
        row((RecyclerView) group.findViewById(ViewIds.recycler_view), 1).findViewById(ViewIds.root).performClick();
        dialog.getDialog().findViewById(ViewIds.submit_button).performClick();

        // The chosen filter shows as a row in filters_recycler, and the study group must still be
        // listed under it.
        assertTrue(EventsTest.waitForRow(groups.getView().findViewById(ViewIds.filters_recycler), "My groups").contains("My groups"));
        assertTrue(textsUntil(groups.getView().findViewById(ViewIds.recycler), "Pelvic Floor Study Group").contains("Pelvic Floor Study Group"));
    }

    @Test
    public void groupCardOpensItsWallLibraryAndDiscussions() throws Exception {
        // The card is built from the Intent openStudyGroup returns; its decor view is searched so
        // that texts in every fragment of the card count.
        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, openStudyGroup()).setup().get();
        // Only the description is awaited; the other texts are expected by then, and each
        // assertion prints the whole text list on failure.
        List<String> home = textsUntil(card.getWindow().getDecorView(), "Case reviews and reading for the clinic team.");
        assertTrue(home.toString(), home.contains("Case reviews and reading for the clinic team."));
        assertTrue(home.toString(), home.contains("Journal club moves to Thursday."));
        assertTrue(home.toString(), home.contains("Latest Discussions"));
        assertTrue(home.toString(), home.contains("Study group reading list"));

        // Each See-all link records a start carrying the group id, checked as 41 before that
        // screen is built from the recorded Intent.
        card.findViewById(ViewIds.relSeeAll_feeds).performClick();
        Intent feeds = WallTest.started(card, Activity_Feeds.class);
        assertEquals(41, feeds.getIntExtra("groupId", 0));
        Activity_Feeds wall = Robolectric.buildActivity(Activity_Feeds.class, feeds).setup().get();
        android.widget.ListView posts = wall.findViewById(android.R.id.list);
        assertTrue(WallTest.rowsUntil(posts, "Journal club moves to Thursday.").contains("Journal club moves to Thursday."));

        card.findViewById(ViewIds.relSeeAll_discussions).performClick();
        Intent topics = WallTest.started(card, Activity_Topics.class);
        assertEquals(41, topics.getIntExtra("groupId", 0));
        Activity_Topics discussions = Robolectric.buildActivity(Activity_Topics.class, topics).setup().get();
        RecyclerView topicList = discussions.findViewById(ViewIds.recycler);
        List<String> titles = textsUntil(topicList, "Postpartum assessment checklist");
        assertTrue(titles.toString(), titles.contains("Postpartum assessment checklist"));

        // A topic the user starts may be deleted by the user.
        discussions.findViewById(ViewIds.btn_new_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new-topic form is the fragment tagged new Dialog, found after idling so the
        // transaction that adds it has run.
        View form = discussions.getSupportFragmentManager().findFragmentByTag("new Dialog").getView();
        ((android.widget.EditText) form.findViewById(ViewIds.title)).setText("Pessary care");
        ((android.widget.EditText) form.findViewById(ViewIds.message)).setText("Who fits them here?");
        form.findViewById(ViewIds.save).performClick();
        textsUntil(topicList, "Pessary care");
        // The delete control is hidden on a topic the user did not write and visible on the one
        // just created.
        assertEquals(View.GONE, StartPathTest.menuRow(topicList, "Postpartum assessment checklist").findViewById(ViewIds.delete).getVisibility());
        View delete = StartPathTest.menuRow(topicList, "Pessary care").findViewById(ViewIds.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the confirmed deletion drops the topic from the list.
        for (int i = 0; i < 200 && StartPathTest.menuTexts(topicList).contains("Pessary care"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(!StartPathTest.menuTexts(topicList).contains("Pessary care"));

        // The library list sits inside content_frame; an item that must be absent shows that the
        // list is limited to this group's items.
        card.findViewById(ViewIds.relSeeAll_content).performClick();
        Intent content = WallTest.started(card, Activity_GroupContent.class);
        assertEquals(41, content.getIntExtra("groupId", 0));
        Activity_GroupContent library = Robolectric.buildActivity(Activity_GroupContent.class, content).setup().get();
        android.widget.ListView items = library.findViewById(R.id.content_frame).findViewById(android.R.id.list);
        List<String> rows = WallTest.rowsUntil(items, "Study group reading list");
        assertTrue(rows.toString(), rows.contains("Study group reading list") && !rows.contains("Bladder diary template"));
    }

    /** A topic written in a form that was rotated is created in the group all the same. */
    @Test
    public void topicWrittenInARotatedFormIsTheGroups() throws Exception {
        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, openStudyGroup()).setup().get();
        textsUntil(card.getWindow().getDecorView(), "Study group reading list");
        card.findViewById(ViewIds.relSeeAll_discussions).performClick();
        Intent topics = WallTest.started(card, Activity_Topics.class);
        // The controller is kept so that recreate can destroy and rebuild the activity as a
        // configuration change does; the new instance comes from recreate().get().
        org.robolectric.android.controller.ActivityController<Activity_Topics> controller = Robolectric.buildActivity(Activity_Topics.class, topics).setup();
        textsUntil(controller.get().findViewById(ViewIds.recycler), "Postpartum assessment checklist");
        controller.get().findViewById(ViewIds.btn_new_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity_Topics discussions = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the form is looked up on the new activity's fragment manager, relying
        // on its restoration under the same tag with a rebuilt view.
        View form = discussions.getSupportFragmentManager().findFragmentByTag("new Dialog").getView();
        ((android.widget.EditText) form.findViewById(ViewIds.title)).setText("Bladder diary tips");
        ((android.widget.EditText) form.findViewById(ViewIds.message)).setText("What do patients find hard?");
        form.findViewById(ViewIds.save).performClick();
        // Saving dismisses the form, so the loop waits for its tag to disappear rather than for
        // the list.
        for (int i = 0; i < 200 && discussions.getSupportFragmentManager().findFragmentByTag("new Dialog") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A fresh Topics activity built from the same Intent reads the list anew, so the topic
        // shows only if it was saved to this group.
        RecyclerView topicList = Robolectric.buildActivity(Activity_Topics.class, topics).setup().get().findViewById(ViewIds.recycler);
        assertTrue(textsUntil(topicList, "Bladder diary tips").contains("Bladder diary tips"));
        // The topic is deleted afterwards, and the loop waits until the list drops it; no
        // assertion follows.
        StartPathTest.menuRow(topicList, "Bladder diary tips").findViewById(ViewIds.delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && StartPathTest.menuTexts(topicList).contains("Bladder diary tips"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The members page of the card, once it shows this text and not the other one (if given). */
    private static RecyclerView membersPage(Activity_GroupCard card, String name, String absent) throws InterruptedException {
        ((androidx.viewpager.widget.ViewPager) card.findViewById(R.id.group_pager)).setCurrentItem(1);
        // Each round idles, then scans the card's fragments for a GroupMembersFragment with a
        // view, an adapter, the wanted name and not the excluded one; a null absent excludes
        // nothing as long as no read text is null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : card.getSupportFragmentManager().getFragments()) {
                RecyclerView list = f instanceof GroupMembersFragment && f.getView() != null ? (RecyclerView) f.getView().findViewById(ViewIds.recycler_members) : null;
                if (list != null && list.getAdapter() != null && memberNames(list).contains(name) && !memberNames(list).contains(absent))
                    return list;
            }
            Thread.sleep(50);
        }
        // After 200 rounds the wait fails with an AssertionError naming the missing member.
        throw new AssertionError("no member " + name);
    }

    private static List<String> memberNames(RecyclerView list) {
        // Binds each item into a new holder instead of reading the shown children, so items
        // outside the laid-out rows are read too.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only items with the view type of position 0 are read, and items of other types are
            // skipped; an empty adapter skips the loop, so position 0 is never asked for.
            if (list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(0)) {
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
                StartPathTest.texts(holder.itemView, names);
            }
        }
        return names;
    }

    /** Taps the member's row and the option of its sheet. */
    private static void memberOption(Activity_GroupCard card, RecyclerView list, String name, int option) {
        // Tapping the row opens the options sheet under GroupMemberOptionsSheet.TAG in the members
        // fragment's child manager; if no sheet is found, nothing is clicked and the call returns
        // without failing.
        StartPathTest.menuRow(list, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : card.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupMembersFragment && f.getChildFragmentManager().findFragmentByTag(GroupMemberOptionsSheet.TAG) != null)
                f.getChildFragmentManager().findFragmentByTag(GroupMemberOptionsSheet.TAG).getView().findViewById(option).performClick();
        }
        // Idles so that the work started by the chosen option runs before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void membersFilterMakeAdminInviteAndRemove() throws Exception {
        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, openStudyGroup()).setup().get();
        // Names include every text of a row, so the role label Owner is found among them alongside
        // member names.
        RecyclerView list = membersPage(card, "Ben Olsen", null);
        assertTrue(memberNames(list).contains("Owner"));

        // only the admins, then all again
        android.widget.Switch onlyAdmins = card.findViewById(ViewIds.sw_only_admins);
        // The switch is marked pressed before each click, as a touch would leave it, and is looked
        // up again before the second toggle.
        onlyAdmins.setPressed(true);
        onlyAdmins.performClick();
        // With only admins shown, the admin is present and the regular member absent; toggling
        // again restores the full list.
        membersPage(card, "Ana Berg", "Ben Olsen");
        onlyAdmins = card.findViewById(ViewIds.sw_only_admins);
        onlyAdmins.setPressed(true);
        onlyAdmins.performClick();
        list = membersPage(card, "Ben Olsen", null);

        // Making the member an admin is checked by the role label Admin appearing in the list.
        memberOption(card, list, "Ben Olsen", ViewIds.add_admin_button);
        list = membersPage(card, "Admin", null);

        // an admin invites by e-mail
        card.findViewById(ViewIds.btn_invite).performClick();
        // The invite screen receives the group id 41 from the card.
        Intent intent = WallTest.started(card, core.pelviria.groups.Activity_Invite.class);
        assertEquals(41, intent.getIntExtra("groupId", 0));
        core.pelviria.groups.Activity_Invite invite = Robolectric.buildActivity(core.pelviria.groups.Activity_Invite.class, intent).setup().get();
        invite.findViewById(R.id.invite_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The address entry is a dialog fragment tagged addEmail; btn_add adds the typed address
        // and btn_done closes it, after which the address must show in invite_recycler.
        android.app.Dialog emails = ((androidx.fragment.app.DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("addEmail")).getDialog();
        ((android.widget.EditText) emails.findViewById(ViewIds.et_input)).setText("cara.lund@example.org");
        emails.findViewById(ViewIds.btn_add).performClick();
        emails.findViewById(ViewIds.btn_done).performClick();
        assertTrue(textsUntil(invite.findViewById(R.id.invite_recycler), "cara.lund@example.org").contains("cara.lund@example.org"));
        invite.findViewById(R.id.invite_send).performClick();
        // Sending must finish the invite screen; the loop polls isFinishing for about ten seconds.
        for (int i = 0; i < 200 && !invite.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(invite.isFinishing());

        // Removal is confirmed through the latest alert dialog's positive button, and the list
        // then shows the remaining admin without the removed member.
        memberOption(card, list, "Ben Olsen", ViewIds.remove_member_button);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        membersPage(card, "Ana Berg", "Ben Olsen");
    }

    /** Fills the group form of the edit screen and saves it. */
    private static void saveGroupForm(Intent intent, String title) throws Exception {
        Activity_EditGroup edit = Robolectric.buildActivity(Activity_EditGroup.class, intent).setup().get();
        // Waits for the General label so the form has loaded before its fields are set; the
        // description is the same whether creating or editing.
        textsUntil(edit.getWindow().getDecorView(), "General");
        ((android.widget.EditText) edit.findViewById(ViewIds.title_et)).setText(title);
        ((android.widget.EditText) edit.findViewById(ViewIds.description_et)).setText("Night shift nurses.");
        edit.findViewById(ViewIds.save).performClick();
        // Saving must finish the edit screen; the loop polls isFinishing for about ten seconds
        // before asserting it.
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(edit.isFinishing());
    }

    @Test
    public void groupIsCreatedFromTheListAndEditedFromItsCard() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        // Opening a group first leaves the groups list in the home's content frame, where
        // create_group is then found; the card Intent it returns is not used.
        openGroup(home, "Pelvic Floor Study Group");
        home.findViewById(ViewIds.create_group).performClick();
        Intent create = WallTest.started(home, Activity_EditGroup.class);
        // The create Intent must carry isCreate as true; the default false makes a missing extra
        // fail.
        assertTrue(create.getBooleanExtra("isCreate", false));
        saveGroupForm(create, "Continence Nurses");
        // The new group is reached through the menu again, which also checks that the list now
        // includes it.
        Intent cardIntent = openGroup(home, "Continence Nurses");

        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, cardIntent).setup().get();
        textsUntil(card.getWindow().getDecorView(), "Night shift nurses.");
        // The options menu is a dialog fragment tagged options; its edit_group entry starts the
        // edit screen with the id of the group in the card Intent.
        card.findViewById(R.id.group_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) card.getSupportFragmentManager().findFragmentByTag("options")).getDialog()
                .findViewById(ViewIds.edit_group).performClick();
        Intent edit = WallTest.started(card, Activity_EditGroup.class);
        assertEquals(((GroupInfo) cardIntent.getSerializableExtra("group")).getData().getId(), edit.getIntExtra("groupId", 0));
        saveGroupForm(edit, "Continence Nurses Team");
        // The card that was already built must show the new title without being rebuilt.
        assertTrue(textsUntil(card.getWindow().getDecorView(), "Continence Nurses Team").contains("Continence Nurses Team"));

        // its logo: picked, uploaded, and the card loads the group with it
        card.findViewById(R.id.group_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) card.getSupportFragmentManager().findFragmentByTag("options")).getDialog()
                .findViewById(ViewIds.edit_logo).performClick();
        // The logo pick starts an activity for a result; the test answers that Intent with
        // RESULT_OK and a URI from WallTest.picked.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(WallTest.picked("nurses-logo.png")));
        GroupInfo shown = null;
        // Polls until a GroupHomeFragment's group argument has an image path ending in the picked
        // file name; fragments of other types leave the last value in place.
        for (int i = 0; i < 200 && (shown == null || !shown.getData().getImage().endsWith("/nurses-logo.png")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (androidx.fragment.app.Fragment f : card.getSupportFragmentManager().getFragments())
                shown = f instanceof GroupHomeFragment ? (GroupInfo) f.getArguments().getSerializable("group") : shown;
        }
        assertTrue(shown.getData().getImage().endsWith("/nurses-logo.png"));
    }

    @Test
    public void badgeIsAwardedOpenedAndRevoked() throws Exception {
        Activity_GroupCard card = Robolectric.buildActivity(Activity_GroupCard.class, openStudyGroup()).setup().get();
        // The member sheet's option opens the badges screen for that member, and the member passed
        // along must have id 1001.
        memberOption(card, membersPage(card, "Ana Berg", null), "Ana Berg", ViewIds.award_budge_button);
        Intent intent = WallTest.started(card, core.pelviria.groups.Activity_GroupBadges.class);
        assertEquals(1001L, ((core.pelviria.groups.GroupMember) intent.getSerializableExtra("member")).getId());
        core.pelviria.groups.Activity_GroupBadges badges = Robolectric.buildActivity(core.pelviria.groups.Activity_GroupBadges.class, intent).setup().get();
        RecyclerView list = badges.findViewById(ViewIds.badge_list);
        textsUntil(list, "Pelvic Floor Champion");
        StartPathTest.menuRow(list, "Pelvic Floor Champion").performClick();
        intent = WallTest.started(badges, core.pelviria.groups.Activity_AwardBadge.class);
        // Tapping a badge opens the award screen in award-or-revoke mode.
        assertTrue(intent.getBooleanExtra("awardRevokeBadgeMode", false));
        core.pelviria.groups.Activity_AwardBadge badge = Robolectric.buildActivity(core.pelviria.groups.Activity_AwardBadge.class, intent).setup().get();
        View screen = badge.getWindow().getDecorView();
        // The screen first shows 0 awarded together with the badge's description.
        assertTrue(textsUntil(screen, "0 awarded").contains("For sharing clinic know-how."));

        // Awarding raises the count to 1 and swaps the award button for the revoke button.
        badge.findViewById(R.id.badge_award).performClick();
        textsUntil(screen, "1 awarded");
        assertEquals(View.VISIBLE, badge.findViewById(R.id.badge_revoke).getVisibility());
        assertEquals(View.GONE, badge.findViewById(R.id.badge_award).getVisibility());

        // Revoking brings the count back to 0 and shows the award button again.
        badge.findViewById(R.id.badge_revoke).performClick();
        assertTrue(textsUntil(screen, "0 awarded").contains("0 awarded"));
        assertEquals(View.VISIBLE, badge.findViewById(R.id.badge_award).getVisibility());
    }
}
