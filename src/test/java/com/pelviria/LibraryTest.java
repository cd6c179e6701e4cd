/*
 * Drives the content library screens end to end under Robolectric. Each test signs in through
 * StartPathTest, opens the library from the home menu, then taps rows, option sheets, dialogs and
 * follow-on activities. Server answers arrive asynchronously, so most steps idle the main looper
 * and poll with short sleeps, usually up to 200 rounds of 50 ms, before asserting. A tap's next
 * screen is captured as an intent with WallTest.started and then built by hand, so each screen is
 * driven in turn. The helpers fragment, unitPicked and saved are package-private and static; the
 * rest are private.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Activity_SingleContent;
import core.pelviria.wall.Activity_Comments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The academy's content library reached from the menu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTest {

    /** Signs in and opens the content library from the menu; returns its list. */
    private static ListView openLibrary(Activity_Home home) throws Exception {
        // Runs any main-thread work still queued after setup before the menu is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The Content row is found by its text in the menu RecyclerView. The click on its button
        // view opens the library into the content frame, and the next idle lets that fragment
        // transaction commit.
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Content").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up inside content_frame by the platform list id, so it is the library
        // fragment's ListView. Its rows may still be loading when it is returned.
        return home.findViewById(R.id.content_frame).findViewById(android.R.id.list);
    }

    @Test
    public void menuContentListsTheAcademysLibrary() throws Exception {
        // signIn returns the intent the home activity is built with, and setup drives it through
        // create, start and resume.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        ListView list = openLibrary(home);
        // rowsUntil is given the title expected to load. The asserts below print the whole row
        // list when they fail.
        List<String> rows = WallTest.rowsUntil(list, "Pelvic floor anatomy slides");
        assertTrue(rows.toString(), rows.contains("Pelvic floor anatomy slides"));
        assertTrue(rows.toString(), rows.contains("Bladder diary template"));

        // a row that is no favourite opens its item
        WallTest.row(list, "Bladder diary template").findViewById(ViewIds.relative_root).performClick();
        // A plain row tap starts the web viewer activity. Its url ends with the item's id 302, the
        // same id the single-item screen is opened with below.
        Intent opened = WallTest.started(home, core.pelviria.players.WebsiteViewLollipop.class);
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").endsWith("library/view/302"));

        // a tag of a row searches the library for it
        ((com.google.android.material.chip.Chip) ((android.view.ViewGroup) WallTest.row(list, "Bladder diary template")
                .findViewById(ViewIds.tags_chip_group)).getChildAt(0)).setChecked(true);
        // Checking a chip starts a search, and idling lets the results replace the library view.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is fetched again because the earlier reference may belong to a view the search
        // replaced, which would still show the old rows.
        list = home.findViewById(R.id.content_frame).findViewById(android.R.id.list);
        rows = WallTest.rowsUntil(list, "Bladder diary template");
        // Both conditions sit in one assert: the tagged item stays while the slides row must drop
        // out of the searched list.
        assertTrue(rows.toString(), rows.contains("Bladder diary template") && !rows.contains("Pelvic floor anatomy slides"));
    }

    @Test
    public void libraryIsFilteredByAnAuthorOfItsItems() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        ListView list = openLibrary(home);
        // The list must be loaded before the filter is opened, so the later row checks compare
        // against real results.
        WallTest.rowsUntil(list, "Bladder diary template");

        // The filter dialog: the author group's first author (after "All"), then Submit.
        androidx.fragment.app.Fragment library = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The sorting toggle opens the filter dialog as a child fragment of the library fragment,
        // which is why the loop below searches the child fragment manager.
        library.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = null;
        // Keeps the last DialogFragment among the children. If none was added, dialog stays null
        // and the next line throws.
        for (androidx.fragment.app.Fragment f : library.getChildFragmentManager().getFragments())
            dialog = f instanceof androidx.fragment.app.DialogFragment ? (androidx.fragment.app.DialogFragment) f : dialog;
        // Row 0 of the dialog's outer list is the author group. Its nested RecyclerView holds the
        // authors, with All at position 0, so position 1 is the first real author.
        View group = row((RecyclerView) dialog.getDialog().findViewById(ViewIds.recycler_view), 0);
        row((RecyclerView) group.findViewById(ViewIds.recycler_view), 1).findViewById(ViewIds.root).performClick();
        // Submit applies the chosen author, and the filtered results load asynchronously.
        dialog.getDialog().findViewById(ViewIds.submit_button).performClick();

        // The chosen author shows in the filters RecyclerView first, and waitForRow returns its
        // texts once it appears.
        assertTrue(EventsTest.waitForRow(library.getView().findViewById(ViewIds.filters_recycler), "Ben Olsen").contains("Ben Olsen"));
        List<String> rows = WallTest.rowsUntil(list, "Pelvic floor anatomy slides");
        // Re-reads the list from content_frame each round because the filtered results may arrive
        // in a new list. It waits up to 200 rounds for the template row to disappear.
        for (int i = 0; i < 200 && rows.contains("Bladder diary template"); i++)
            rows = WallTest.rowsUntil(home.findViewById(R.id.content_frame).findViewById(android.R.id.list), "Pelvic floor anatomy slides");
        assertTrue(rows.toString(), rows.contains("Pelvic floor anatomy slides") && !rows.contains("Bladder diary template"));
    }

    @Test
    public void favouriteCommentAndDeleteAnItem() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        ListView list = openLibrary(home);
        WallTest.rowsUntil(list, "Pelvic floor anatomy slides");

        // Tapping the heart area sends the favourite to the server, and the icon changes only
        // after the answer.
        WallTest.row(list, "Pelvic floor anatomy slides").findViewById(ViewIds.favorite_relative).performClick();
        android.widget.ImageView heart = null;
        // Polls up to 200 rounds of 50 ms. Each round idles first so posted UI updates run, and
        // the loop stops once the background comes from the red outline resource.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            heart = WallTest.row(list, "Pelvic floor anatomy slides").findViewById(ViewIds.favorite_icon);
            // getCreatedFromResId reports the drawable resource the background was loaded from,
            // which is how the red and gray states are told apart.
            if (shadowOf(heart.getBackground()).getCreatedFromResId() == R.drawable.heart_red_outline)
                break;
            Thread.sleep(50);
        }
        // Checked again outside the loop, so a timeout fails here rather than falling through.
        assertEquals(R.drawable.heart_red_outline, shadowOf(heart.getBackground()).getCreatedFromResId());
        // the server's favourite shows red when the library loads again; a second tap takes it back
        ListView again = openLibrary(Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get());
        WallTest.rowsUntil(again, "Pelvic floor anatomy slides");
        View row = WallTest.row(again, "Pelvic floor anatomy slides");
        assertEquals(R.drawable.heart_red_outline, shadowOf(row.findViewById(ViewIds.favorite_icon).getBackground()).getCreatedFromResId());
        row.findViewById(ViewIds.favorite_relative).performClick();
        // The second tap removes the favourite. The loop waits for the gray outline, re-finding
        // the row each round because the list may rebind it.
        for (int i = 0; i < 200 && shadowOf(WallTest.row(again, "Pelvic floor anatomy slides").findViewById(ViewIds.favorite_icon).getBackground()).getCreatedFromResId() != R.drawable.heart_gray_outline; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // the item's comments: add one, then delete it
        WallTest.row(list, "Pelvic floor anatomy slides").findViewById(ViewIds.comment_relative).performClick();
        // The comment button starts the comments screen with the item's id as an int extra. 301 is
        // the slides item, the same id the download test expects.
        Intent intent = WallTest.started(home, Activity_Comments.class);
        assertEquals(301, intent.getIntExtra("elementId", 0));
        // The comments screen is built from the captured intent, because Robolectric does not
        // start it from the recorded start.
        Activity_Comments comments = Robolectric.buildActivity(Activity_Comments.class, intent).setup().get();
        ListView commentList = comments.findViewById(ViewIds.comments_list);
        assertTrue(WallTest.rowsUntil(commentList, "Slide 12 shows the levator ani.").contains("Slide 12 shows the levator ani."));
        ((android.widget.EditText) comments.findViewById(ViewIds.comment)).setText("Great slides.");
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(WallTest.rowsUntil(commentList, "Great slides.").contains("Great slides."));
        WallTest.row(commentList, "Great slides.").findViewById(ViewIds.delete).performClick();
        // A text that no row has is passed here, so the call returns the rows it has once it stops
        // waiting. The next line inspects them after the delete.
        List<String> left = WallTest.rowsUntil(commentList, "no such text");
        assertTrue(left.toString(), !left.contains("Great slides.") && left.contains("Slide 12 shows the levator ani."));
        // the user's own item, deleted through its options
        WallTest.row(list, "Old intake form").findViewById(ViewIds.more_target).performClick();
        // Idling lets the option sheet, a fragment tagged Dialog_ElementOptions, attach so its
        // view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // Delete in the sheet does not remove the item at once. It shows a confirmation dialog
        // fragment tagged delete_element.
        fragment(home.getSupportFragmentManager(), "Dialog_ElementOptions").getView().findViewById(ViewIds.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is an AppCompat AlertDialog, so its positive button is reached through
        // getButton.
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) fragment(home.getSupportFragmentManager(), "delete_element");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Each round re-reads the rows up to the slides title and waits while the old form is
        // still listed.
        for (int i = 0; i < 200 && WallTest.rowsUntil(list, "Pelvic floor anatomy slides").contains("Old intake form"); i++)
            Thread.sleep(50);
        assertTrue(!WallTest.rowsUntil(list, "Pelvic floor anatomy slides").contains("Old intake form"));
    }

    @Test
    public void itemOptionsCloseWhenTheScreenTurns() throws Exception {
        // The controller is kept, not only the activity, because recreate is called on it below.
        org.robolectric.android.controller.ActivityController<Activity_Home> home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup();
        ListView list = openLibrary(home.get());
        WallTest.rowsUntil(list, "Pelvic floor anatomy slides");
        WallTest.row(list, "Pelvic floor anatomy slides").findViewById(ViewIds.more_target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(home.get().getSupportFragmentManager(), "Dialog_ElementOptions") != null);

        // rebuilt without its item and listener, the sheet is not left showing rows that do nothing
        home.recreate();
        // Idling after recreate lets the restored fragments settle, so the check sees whether the
        // sheet came back.
        shadowOf(Looper.getMainLooper()).idle();
        // fragment returns null only when no manager at any depth holds the tag, which is what
        // this equality checks.
        assertEquals(null, fragment(home.get().getSupportFragmentManager(), "Dialog_ElementOptions"));
    }

    /** An item with advanced sharing: its share opens the assign form. */
    @Test
    public void itemWithAdvancedSharingOpensTheAssignForm() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Intent intent = share(home, "Bladder diary template", core.pelviria.assignments.Activity_Assignments.class);
        assertEquals("share_advanced", intent.getStringExtra("action"));
        assertEquals(302, intent.getLongExtra("contentId", 0));

        // its employees, narrowed by the organization filters to a unit's
        core.pelviria.assignments.Activity_Assignments assign = Robolectric.buildActivity(core.pelviria.assignments.Activity_Assignments.class, intent).setup().get();
        RecyclerView employees = (RecyclerView) assign.getSupportFragmentManager().findFragmentByTag("employees").getView();
        assertTrue(InboxTest.boundRows(employees, "Cara Lind").contains("Ben Olsen"));
        assertEquals(View.VISIBLE, assign.findViewById(ViewIds.filter_toggle).getVisibility());
        assign.findViewById(ViewIds.filter_toggle).performClick();
        Intent filters = WallTest.started(assign, core.pelviria.organize_filters.Activity_OrganizeFilters.class);
        shadowOf(assign).receiveResult(filters, android.app.Activity.RESULT_OK, unitPicked(filters, "Nursing team"));
        List<String> rows = InboxTest.boundRows(employees, "Cara Lind");
        for (int i = 0; i < 200 && rows.contains("Cara Lind"); i++)
            rows = InboxTest.boundRows(employees, "Ben Olsen");
        assertTrue(rows.toString(), rows.contains("Ben Olsen") && !rows.contains("Cara Lind"));
    }

    /** The fragment with this tag in the manager or any fragment's child manager. */
    static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentManager manager, String tag) {
        // Looks in this manager first, then recurses depth-first into each fragment's child
        // manager in getFragments order, so the first match on that path wins.
        if (manager.findFragmentByTag(tag) != null)
            return manager.findFragmentByTag(tag);
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            androidx.fragment.app.Fragment found = fragment(f.getChildFragmentManager(), tag);
            if (found != null)
                return found;
        }
        // Null when neither this manager nor any nested one has the tag. Callers that call getView
        // on the result throw in that case.
        return null;
    }

    @Test
    public void itemIsRatedWithTheStarsOfItsRow() throws Exception {
        // Ana gives four stars, then Cara three
        String[] raters = {"ana.berg@example.org", "cara.lind@example.org"};
        // Paired with raters by index: the first signed-in user taps star4, the second star3.
        int[] stars = {ViewIds.star4, ViewIds.star3};
        // Each round signs in as a different user and builds a new home screen, so each rating
        // comes from its own account.
        for (int r = 0; r < raters.length; r++) {
            ListView list = openLibrary(Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn(raters[r])).setup().get());
            WallTest.rowsUntil(list, "Bladder diary template");
            WallTest.row(list, "Bladder diary template").findViewById(ViewIds.rate_relative).performClick();
            // The rating dialog is taken from ShadowDialog's record of the most recently shown
            // dialog.
            android.app.Dialog rating = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            rating.findViewById(stars[r]).performClick();
            rating.findViewById(ViewIds.rate).performClick();
            // The dialog closes once the server has the rating and answers with the average.
            for (int i = 0; i < 200 && rating.isShowing(); i++) {
                // The sleep gives the background answer time to arrive, and the idle then runs its
                // posted UI work.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(!rating.isShowing());
        }
        // the reloaded list's row fills the mean's whole stars, four of the five for 3.5 (a 0-5 rating shown as 0-100)
        ListView list = openLibrary(Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get());
        WallTest.rowsUntil(list, "Bladder diary template");
        // Worked example: (4 + 3) / 2 = 3.5, shown as four whole stars, and 4 / 5 of the 0 to 100
        // bar is 80.
        assertEquals(80, ((android.widget.ProgressBar) WallTest.row(list, "Bladder diary template").findViewById(ViewIds.progress)).getProgress());
    }

    @Test
    public void singleContentOpensByIdWithItsOptions() throws Exception {
        // Called only for its signed-in session. The returned intent is not needed because the
        // single-item screen is opened directly.
        StartPathTest.signIn();
        // The id extra is an int, 302, the same item the library row opens at library/view/302.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_SingleContent.class).putExtra("id", 302);
        Activity_SingleContent single = Robolectric.buildActivity(Activity_SingleContent.class, intent).setup().get();
        // Collects the texts under the decor view until the item's title appears.
        List<String> texts = GroupsTest.textsUntil(single.getWindow().getDecorView(), "Bladder diary template");
        assertTrue(texts.toString(), texts.contains("Bladder diary template"));
    }

    /** Opens the library's starting page from its categories; returns its sections once they show. */
    private static RecyclerView startingPage(Activity_Home home) throws Exception {
        // The library is opened and loaded first, because the categories side panel is read after
        // that.
        WallTest.rowsUntil(openLibrary(home), "Pelvic floor anatomy slides");
        // The categories list lives in side_content_frame, separate from content_frame where the
        // starting page will show.
        RecyclerView categories = home.findViewById(R.id.side_content_frame).findViewById(ViewIds.recycler);
        StartPathTest.menuRow(categories, "Starting Page").performClick();
        RecyclerView sections = null;
        List<String> page = new java.util.ArrayList<>();
        // Polls until the page's texts include the Recently added heading. The sections list is
        // re-read each round because it may be created, or given an adapter, only after the server
        // answers.
        for (int i = 0; i < 200 && !page.contains("Recently added"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            sections = home.findViewById(R.id.content_frame).findViewById(ViewIds.list);
            // The previous texts are kept while the list or its adapter is missing, so a null list
            // does not throw.
            page = sections == null || sections.getAdapter() == null ? page : StartPathTest.menuTexts(sections);
        }
        assertTrue(page.toString(), page.contains("Recently added"));
        // Returns the list found in the last round. The assert above guarantees it had an adapter
        // and the heading.
        return sections;
    }

    @Test
    public void startingPageShowsTheServersSectionsAndCategories() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        RecyclerView sections = startingPage(home);
        // Each section row holds its own nested RecyclerView of items, read here through
        // menuTexts.
        List<String> newest = StartPathTest.menuTexts((RecyclerView) StartPathTest.menuRow(sections, "Recently added").findViewById(ViewIds.recycler_view));
        assertTrue(newest.toString(), newest.contains("Pelvic floor anatomy slides") && !newest.contains("Urge suppression video"));
        // an item shows its view count
        android.widget.TextView views = StartPathTest.menuRow((RecyclerView) StartPathTest.menuRow(sections, "Recently added").findViewById(ViewIds.recycler_view),
                "Pelvic floor anatomy slides").findViewById(ViewIds.view_count_text_view);
        assertEquals(View.VISIBLE, views.getVisibility());
        assertEquals("27", views.getText().toString());
        // The nested list of the Browse Categories section holds category names.
        List<String> block = StartPathTest.menuTexts((RecyclerView) StartPathTest.menuRow(sections, "Browse Categories").findViewById(ViewIds.recycler_view));
        assertTrue(block.toString(), block.contains("Bladder"));
    }

    /** A starting page item's options download the file at the item's download url. */
    @Test
    public void startingPageItemIsDownloadedFromItsOptions() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        RecyclerView newest = StartPathTest.menuRow(startingPage(home), "Recently added").findViewById(ViewIds.recycler_view);
        // Write storage is granted through the shadow application before the tap, so the download
        // path runs with it allowed.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On starting page items the options open from the actions_dummy view, not from
        // more_target as in the library list.
        StartPathTest.menuRow(newest, "Pelvic floor anatomy slides").findViewById(ViewIds.actions_dummy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same Dialog_ElementOptions sheet is used here, and its download entry must be
        // visible for this item.
        View download = fragment(home.getSupportFragmentManager(), "Dialog_ElementOptions").getView().findViewById(ViewIds.download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) home.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager counts enqueued requests, so the single tap must produce
        // exactly one.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The second shadowOf wraps the recorded request to read its Uri. 301 is the slides item.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("library/download/301"));
    }

    /**
     * The organization filters as the goals list opens them: a unit picked from its dropdown comes
     * back with the others on Apply.
     */
    @Test
    public void organizationFiltersReturnThePickedUnit() throws Exception {
        StartPathTest.signIn();
        // Every org filter extra is an empty string, so the screen opens with no prior type, unit
        // or job.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), core.pelviria.organize_filters.Activity_OrganizeFilters.class)
                .putExtra("page_type", "goals_listing").putExtra("org_filter_type_id", "").putExtra("org_filter_above_unit_id", "")
                .putExtra("org_filter_unit_id", "").putExtra("org_filter_job_id", "");
        Intent result = unitPicked(intent, "Main Clinic");
        // The result carries the picked unit's id in org_filter_unit_id and "0" in the job extra.
        assertEquals("31", result.getStringExtra("org_filter_unit_id"));
        assertEquals("0", result.getStringExtra("org_filter_job_id"));
    }

    /** Runs the organization filters screen of the intent: the unit picked from its dropdown, then Apply; returns the screen's result. */
    static Intent unitPicked(Intent intent, String unit) throws Exception {
        core.pelviria.organize_filters.Activity_OrganizeFilters filters = Robolectric.buildActivity(core.pelviria.organize_filters.Activity_OrganizeFilters.class, intent).setup().get();
        View screen = filters.getWindow().getDecorView();
        // Waits until the screen shows its All units label before anything is tapped.
        GroupsTest.textsUntil(screen, "All units");
        // Apply is enabled on the untouched screen. After the change it is polled again below.
        assertTrue(filters.findViewById(ViewIds.apply_button).isEnabled());

        // change_unit starts the dropdown activity for a result. The test builds that activity
        // itself from the captured intent.
        filters.findViewById(ViewIds.change_unit).performClick();
        Intent pick = WallTest.started(filters, core.pelviria.organize_filters.Activity_OrganizeFiltersDropdown.class);
        core.pelviria.organize_filters.Activity_OrganizeFiltersDropdown dropdown = Robolectric.buildActivity(core.pelviria.organize_filters.Activity_OrganizeFiltersDropdown.class, pick).setup().get();
        StartPathTest.menuRow((RecyclerView) dropdown.findViewById(ViewIds.recycler), unit).findViewById(ViewIds.root).performClick();
        // Picking a row finishes the dropdown at once, which is why its result intent can be read
        // right after.
        assertTrue(dropdown.isFinishing());
        // The dropdown's result is handed back under the intent the filters screen started, the
        // way the platform would deliver it.
        shadowOf(filters).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(dropdown).getResultIntent());
        // Waits for the picked unit's name to show on the filters screen before going on.
        GroupsTest.textsUntil(screen, unit);
        // Apply is polled because it can stay disabled for a while after the pick.
        for (int i = 0; i < 200 && !filters.findViewById(ViewIds.apply_button).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // Apply finishes the screen and sets its result, which the shadow returns to the caller.
        filters.findViewById(ViewIds.apply_button).performClick();
        assertTrue(filters.isFinishing());
        return shadowOf(filters).getResultIntent();
    }

    @Test
    public void fetchedUrlIsSavedWithItsInfoAndShowsInTheLibrary() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        ListView list = openLibrary(home);
        WallTest.rowsUntil(list, "Pelvic floor anatomy slides");
        // menu_a in the library opens the fetch-url dialog, found by FetchUrlDialog.TAG through
        // the nested fragment search.
        home.findViewById(R.id.content_frame).findViewById(ViewIds.menu_a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog fetch = ((androidx.fragment.app.DialogFragment) fragment(home.getSupportFragmentManager(), core.pelviria.content_library.FetchUrlDialog.TAG)).getDialog();
        ((android.widget.EditText) fetch.findViewById(ViewIds.textfield)).setText("https://clinic.example/guides/pessary-care");
        // Fetching runs in the background, and the save screen starts only when it completes,
        // hence the poll below.
        fetch.findViewById(ViewIds.fetch).performClick();
        Intent intent = null;
        // Each round idles, checks for a started save screen, then sleeps. If the save screen
        // never starts, intent stays null and the getStringExtra below throws.
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = WallTest.started(home, core.pelviria.content_library.Activity_Save.class);
            Thread.sleep(50);
        }
        // The suggested title is the last path segment of the fetched url.
        assertEquals("pessary-care", intent.getStringExtra("title"));

        core.pelviria.content_library.Activity_Save save = Robolectric.buildActivity(core.pelviria.content_library.Activity_Save.class, intent).setup().get();
        ((android.widget.EditText) save.findViewById(ViewIds.edit_title)).setText("Pessary care guide");
        // the page's second image as cover, and a date the item expires
        View info = save.findViewById(R.id.info_container);
        // Row 1 of the info container's image list is the page's second image, picked as cover.
        row((RecyclerView) info.findViewById(ViewIds.recycler), 1).performClick();
        ((androidx.appcompat.widget.SwitchCompat) info.findViewById(ViewIds.item_expire_switch)).setChecked(true);
        info.findViewById(ViewIds.edit_expiration_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment) save.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months count from zero, so month 5 is the sixth month, which the expiry
        // screen later reports as 06.
        picker.updateDate(2027, 5, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saves the new title together with the cover and expiry chosen above. The later screens
        // read them back from the server.
        saved(save);

        // A new sign-in and home screen force a reload, so the list shows what the server stored.
        Activity_Home again = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        list = openLibrary(again);
        List<String> rows = WallTest.rowsUntil(list, "Pessary care guide");
        assertTrue(rows.toString(), rows.contains("Pessary care guide"));
        // its options' edit screen opens on the chosen cover, its expiry screen on the date
        WallTest.row(list, "Pessary care guide").findViewById(ViewIds.more_target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(again.getSupportFragmentManager(), "Dialog_ElementOptions").getView().findViewById(ViewIds.edit).performClick();
        Intent edit = WallTest.started(again, core.pelviria.content_library.Activity_ElementEdit.class);
        // The edit screen receives the cover picked at save time as its image extra.
        assertTrue(edit.getStringExtra("image"), edit.getStringExtra("image").endsWith("library/images/pessary-care-2.png"));
        shadowOf(Looper.getMainLooper()).idle();
        // The edit screen was only captured, not built, so the same list's options are opened
        // again for the expiry entry.
        WallTest.row(list, "Pessary care guide").findViewById(ViewIds.more_target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(again.getSupportFragmentManager(), "Dialog_ElementOptions").getView().findViewById(ViewIds.expiration_date).performClick();
        Intent expiry = WallTest.started(again, core.pelviria.content_library.Activity_EditExpirationDate.class);
        // The expiry extra is a year-month-day string.
        assertEquals("2027-06-30", expiry.getStringExtra(core.pelviria.content_library.Activity_EditExpirationDate.EXTRA_EXPIRATION_DATE));

        // the expiry saved as it is, and a new title: the reloaded library shows the title, the item's history both changes
        saved(Robolectric.buildActivity(core.pelviria.content_library.Activity_EditExpirationDate.class, expiry).setup().get());
        // The expiry is saved first, unchanged, then the title, and the history checked later must
        // record both changes.
        core.pelviria.content_library.Activity_ElementEdit editor = Robolectric.buildActivity(core.pelviria.content_library.Activity_ElementEdit.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.title_edit_text)).setText("Pessary care and cleaning");
        saved(editor);
        list = openLibrary(Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get());
        WallTest.rowsUntil(list, "Pessary care and cleaning");
        WallTest.row(list, "Pessary care and cleaning").findViewById(ViewIds.more_target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // list now belongs to the home screen built just above, so its context is the activity
        // whose fragment manager holds the new option sheet.
        android.app.Activity shown = (android.app.Activity) list.getContext();
        fragment(((androidx.fragment.app.FragmentActivity) shown).getSupportFragmentManager(), "Dialog_ElementOptions").getView().findViewById(ViewIds.history).performClick();
        core.pelviria.content_library.Activity_ElementHistory history = Robolectric.buildActivity(core.pelviria.content_library.Activity_ElementHistory.class,
                WallTest.started(shown, core.pelviria.content_library.Activity_ElementHistory.class)).setup().get();
        // Waits for the title edit entry, then checks that the expiry entry is also present.
        List<String> changes = GroupsTest.textsUntil(history.findViewById(R.id.recycler), "Ana Berg edited the title and description");
        assertTrue(changes.toString(), changes.contains("Ana Berg set the expiration date to 2027-06-30"));
    }

    /** Saves the element screen and waits until it closes. */
    static void saved(android.app.Activity screen) throws InterruptedException {
        // Needs a save_button in the screen's layout. The save, expiry and edit screens passed in
        // all use this id.
        screen.findViewById(R.id.save_button).performClick();
        // Finishing shows the save went through. The loop waits up to 200 rounds of 50 ms.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails if the screen is still open after the wait.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadedFileIsSeenInFilesInProcess() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        WallTest.rowsUntil(openLibrary(home), "Pelvic floor anatomy slides");
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // menu_b starts a content picker for a result, read back as the next activity started for
        // a result.
        home.findViewById(R.id.content_frame).findViewById(ViewIds.menu_b).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A small file is written in the app's files directory, and its file Uri is returned as
        // the pick.
        java.io.File picked = new java.io.File(home.getFilesDir(), "bladder-scan.pdf");
        java.nio.file.Files.write(picked.toPath(), "%PDF-1.4 bladder scan".getBytes());
        // the upload is kept as pending while the transfer utility's threads put it on S3 (a fast one
        // is done within one turn of the looper); once done, the server is asked to convert it
        boolean[] started = {false};
        // The listener runs on each change of the pendingFiles preferences. It latches started
        // once any pending item has been seen.
        android.content.SharedPreferences.OnSharedPreferenceChangeListener recorded =
                (prefs, key) -> started[0] |= !core.pelviria.utils.PendingFileApi.getPendingItems(home).isEmpty();
        home.getSharedPreferences("pendingFiles", android.content.Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(recorded);
        // Delivering the pick begins the upload.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        // Waits up to 400 rounds until the upload was seen pending and the pending list is empty
        // again. Checking only for an empty list would pass before the upload even started.
        for (int i = 0; i < 400 && !(started[0] && core.pelviria.utils.PendingFileApi.getPendingItems(home).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(started[0] && core.pelviria.utils.PendingFileApi.getPendingItems(home).isEmpty());

        // Reopening the library reloads it, and the file being converted shows as a row titled
        // ready.
        ListView list = openLibrary(home);
        List<String> rows = WallTest.rowsUntil(list, "ready");
        assertTrue(rows.toString(), rows.contains("ready"));
        // That row opens the files-in-process screen rather than an item.
        WallTest.row(list, "ready").performClick();
        Intent intent = WallTest.started(home, core.pelviria.content_library.Activity_FilesInProcess.class);
        core.pelviria.content_library.Activity_FilesInProcess files = Robolectric.buildActivity(core.pelviria.content_library.Activity_FilesInProcess.class, intent).setup().get();
        List<String> texts = GroupsTest.textsUntil(files.findViewById(R.id.recycler), "bladder-scan.pdf");
        assertTrue(texts.toString(), texts.contains("bladder-scan.pdf") && texts.contains("Save"));

        // saved from there, it is an item of the library
        row((RecyclerView) files.findViewById(R.id.recycler), 0).findViewById(ViewIds.save).performClick();
        // Save on the file's row starts the same Activity_Save used for fetched urls.
        core.pelviria.content_library.Activity_Save save = Robolectric.buildActivity(core.pelviria.content_library.Activity_Save.class,
                WallTest.started(files, core.pelviria.content_library.Activity_Save.class)).setup().get();
        // The title defaults to the file name without its extension.
        assertEquals("bladder-scan", ((android.widget.EditText) save.findViewById(ViewIds.edit_title)).getText().toString());
        save.findViewById(R.id.save_button).performClick();
        // Waits for the save screen to close before the library is reloaded.
        for (int i = 0; i < 200 && !save.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // After saving, the item is listed by its title and the in-process row is gone.
        rows = WallTest.rowsUntil(openLibrary(home), "bladder-scan");
        assertTrue(rows.toString(), rows.contains("bladder-scan") && !rows.contains("ready"));
    }

    @Test
    public void itemIsSharedWithAnAcademyFriend() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Intent intent = share(home, "Pelvic floor anatomy slides", core.pelviria.content_library.Activity_Share.class);
        // This academy's share intent carries share_type 512, while the extended sharing test
        // expects 1024.
        assertEquals(512, intent.getIntExtra("share_type", 0));

        core.pelviria.content_library.Activity_Share share = Robolectric.buildActivity(core.pelviria.content_library.Activity_Share.class, intent).setup().get();
        ListView people = null;
        // Polls for the people list and its adapter, because the share screen fills the list after
        // loading.
        for (int i = 0; i < 200 && (people == null || people.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            people = share.findViewById(ViewIds.list);
        }
        assertTrue(WallTest.rowsUntil(people, "Ben Olsen").contains("Ben Olsen"));
        View ben = WallTest.row(people, "Ben Olsen");
        // Tapping the person selects them, and share is then expected to be enabled.
        ben.performClick();
        assertTrue(share.findViewById(ViewIds.share).isEnabled());
        share.findViewById(ViewIds.share).performClick();
        // The share screen closes once the share has gone through.
        for (int i = 0; i < 200 && !share.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(share.isFinishing());
    }

    /** The second academy has extended sharing: an item goes to a friend and to an academy. */
    @Test
    public void itemIsSharedWithAFriendAndAnAcademy() throws Exception {
        Activity_Home home = CoursesTest.home("Continence nurse path");
        Intent intent = share(home, "Urge suppression video", core.pelviria.content_library.Activity_Share.class);
        // The type differs from the first academy's share, which sends 512.
        assertEquals(1024, intent.getIntExtra("share_type", 0));

        core.pelviria.content_library.Activity_Share share = Robolectric.buildActivity(core.pelviria.content_library.Activity_Share.class, intent).setup().get();
        // Friends and academies are separate pager tabs. shareTab waits until each tab's fragment
        // has a view.
        ListView friends = shareTab(share, core.pelviria.content_library.ShareMembersFragment.class);
        assertTrue(WallTest.rowsUntil(friends, "Dana Holm").contains("Dana Holm"));
        WallTest.row(friends, "Dana Holm").performClick();
        RecyclerView academies = shareTab(share, core.pelviria.content_library.ShareAcademiesFragment.class);
        StartPathTest.menuRow(academies, "Pelvic Health Academy").performClick();
        // The academies counter reads 1 after one academy is tapped.
        assertEquals("1", ((android.widget.TextView) share.findViewById(ViewIds.number_academies)).getText().toString());
        // Ends by sharing, then checks that the same friend cannot be picked again.
        sharedAlready(share, intent, "Dana Holm");
    }

    /** Taps share in the options of the library's item with this title: the intent of the screen that it starts. */
    private static Intent share(Activity_Home home, String title, Class<?> screen) throws Exception {
        // Opens the library and waits for the title before its row is looked up.
        ListView list = openLibrary(home);
        WallTest.rowsUntil(list, title);
        WallTest.row(list, title).findViewById(ViewIds.more_target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share entry of the option sheet starts a screen that depends on the item and
        // academy. The caller names the class it expects.
        fragment(home.getSupportFragmentManager(), "Dialog_ElementOptions").getView().findViewById(ViewIds.share).performClick();
        // started returns the intent of the expected class, and the caller asserts its extras.
        return WallTest.started(home, screen);
    }

    /** Shares, then opens the share screen again: the person picked has the item already and is not picked again. */
    private static void sharedAlready(core.pelviria.content_library.Activity_Share share, Intent intent, String person) throws Exception {
        // Shares with whoever is selected and waits for the screen to close.
        share.findViewById(ViewIds.share).performClick();
        for (int i = 0; i < 200 && !share.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(share.isFinishing());

        // A new share screen from the same intent reloads the people who already hold the item.
        share = Robolectric.buildActivity(core.pelviria.content_library.Activity_Share.class, intent).setup().get();
        ListView people = shareTab(share, core.pelviria.content_library.ShareMembersFragment.class);
        WallTest.rowsUntil(people, person);
        // Tapping the person again does not select them, so share stays disabled.
        WallTest.row(people, person).performClick();
        assertTrue(!share.findViewById(ViewIds.share).isEnabled());
    }

    /** The list of the share screen's tab made by this fragment class, once the pager has made it. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shareTab(android.app.Activity share, Class<?> tab) throws InterruptedException {
        // Up to 200 rounds. Each idles, then scans the activity's top-level fragments for an
        // instance of the tab class whose view exists.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) share).getSupportFragmentManager().getFragments()) {
                // Both tabs expose their list under the same list id. The caller's T selects
                // ListView or RecyclerView, and a wrong choice fails with a ClassCastException at
                // the call site.
                if (tab.isInstance(f) && f.getView() != null)
                    return (T) f.getView().findViewById(ViewIds.list);
            }
            Thread.sleep(50);
        }
        // Thrown after about ten seconds without the tab.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The share screen, restored, still searches its people, and the one picked then is shared with. */
    @Test
    public void restoredShareScreenSearchesAndSharesWithThePickedFriend() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        Intent intent = share(home, "Pelvic floor anatomy slides", core.pelviria.content_library.Activity_Share.class);
        org.robolectric.android.controller.ActivityController<core.pelviria.content_library.Activity_Share> controller =
                Robolectric.buildActivity(core.pelviria.content_library.Activity_Share.class, intent).setup();
        // The members tab must have loaded before the state is saved.
        WallTest.rowsUntil(shareTab(controller.get(), core.pelviria.content_library.ShareMembersFragment.class), "Cara Lind");

        // the process is restored: the saved state comes back through a parcel
        android.os.Bundle saved = new android.os.Bundle();
        // The activity is saved and then torn down in lifecycle order before the restore.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // Writing the bundle to a Parcel and reading it back marshals every saved value, as a
        // process restore does. State that lived only in memory would not come through.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeBundle(saved);
        // The parcel is rewound to its start before it is read.
        parcel.setDataPosition(0);
        // The new activity gets the unparcelled bundle as its saved state. The test class's loader
        // lets app Parcelables be rebuilt.
        core.pelviria.content_library.Activity_Share share = Robolectric.buildActivity(core.pelviria.content_library.Activity_Share.class, intent)
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        ListView people = shareTab(share, core.pelviria.content_library.ShareMembersFragment.class);
        WallTest.rowsUntil(people, "Cara Lind");
        ((android.widget.EditText) share.findViewById(ViewIds.search)).setText("Cara");
        // The real-time sleep and the looper's advanced clock together cover a delayed search,
        // whether it is timed on a background thread or on the main looper.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        List<String> rows = WallTest.rowsUntil(people, "Cara Lind");
        // Waits while the other person is still listed, which means the search result has not
        // arrived yet.
        for (int i = 0; i < 200 && rows.contains("Ben Olsen"); i++) {
            Thread.sleep(50);
            rows = WallTest.rowsUntil(people, "Cara Lind");
        }
        assertTrue(rows.toString(), rows.contains("Cara Lind") && !rows.contains("Ben Olsen"));
        WallTest.row(people, "Cara Lind").performClick();
        // The person found through the restored screen's search is shared with, and cannot be
        // picked again.
        sharedAlready(share, intent, "Cara Lind");
    }
}
