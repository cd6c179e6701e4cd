/*
 * Drives the goals screens under Robolectric against a test server. Each test signs in, passes
 * through the logging-in screen to the home screen of academy 2, and opens a goals list from the
 * menu. Server answers arrive asynchronously, so the tests poll the main looper with waitForRows
 * and waitForRowsWithout, and then assert on whatever rows they return. Activities the screens
 * start are taken from the shadow, built by hand, and their results handed back with
 * receiveResult. The tree-walking helpers tab, textViews, buttons and first find views by type or
 * text, and some steps change server data that later tests read.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.goalCard.Activity_GoalCard;
import core.pelviria.goalListing.Activity_TeamGoals;
import core.pelviria.goalListing.GoalsFragment;
import core.pelviria.goalListing.GoalsListingFragment;
import core.pelviria.goalListing.MyGoalsFragment;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.organize_filters.Activity_OrganizeFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Goals as a user reaches them from the menu's goals section of the second academy, against the
 * stand-in server: the user's own goals (search, sort, organization filter, pages), the team's
 * goals and a member's, the organization's goals, and a goal's card.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest extends AppTest {

    /** Signs in to the second academy, which has goals, and picks the row of its goals section. */
    private static Activity_Home openFromGoalsMenu(String row) throws Exception {
        // The sign-in has to come first, since the logging-in screen below is given only the
        // academy to enter.
        StartPathTest.signIn();
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", 2);
        // The logging-in screen's next started intent is the one that opens the home screen, so
        // the home screen is built from it rather than from a hand-made intent.
        Intent intent = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, intent).setup().get();
        // Idling lets the menu fill in before its rows are looked up by text.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // The goals row is tapped before the sub-row because the sub-row (for example "My Goals")
        // is looked up only after this tap.
        StartPathTest.menuRow(menu, "Goals").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, row).findViewById(ViewIds.button).performClick();
        // This idle lets the chosen screen's fragment reach content_frame, where the tests look it
        // up by id.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The texts of a list's rows, once they hold the given text or the wait is over. */
    static List<String> waitForRows(RecyclerView list, String text) throws InterruptedException {
        // The list starts empty, so the loop runs at least once even when the text is the empty
        // string.
        List<String> rows = new java.util.ArrayList<>();
        // There are at most 200 rounds, each 100 ms of looper time and 20 ms of real sleep for
        // background work, which is about 4 s real and 20 s simulated; on timeout the last rows
        // come back and the caller's assert fails with them.
        for (int i = 0; i < 200 && !rows.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // A list has no adapter until its first data is set, so rows are only read once one
            // exists.
            if (list.getAdapter() != null)
                rows = StartPathTest.menuTexts(list);
        }
        return rows;
    }

    /** Waits until the list no longer shows the text. */
    private static List<String> waitForRowsWithout(RecyclerView list, String text) throws InterruptedException {
        // The rows are read at once, so the list's adapter must already be set; if the text is
        // absent from the start, the method returns without waiting.
        List<String> rows = StartPathTest.menuTexts(list);
        for (int i = 0; i < 200 && rows.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            rows = StartPathTest.menuTexts(list);
        }
        return rows;
    }

    /** Answers the organization filter screen the list opened with the chosen unit. */
    private static void chooseUnit(Activity screen, String unitId) {
        // Taking the started-for-result request both checks what opened and gives back the same
        // intent, which receiveResult needs to match the request.
        Intent filters = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Activity_OrganizeFilters.class.getName(), filters.getComponent().getClassName());
        assertEquals("goals_listing", filters.getStringExtra("page_type"));
        // The chosen unit comes back only as the "org_filter_unit_id" extra of an OK result, as
        // the organization filter screen would return it.
        shadowOf(screen).receiveResult(filters, Activity.RESULT_OK, new Intent().putExtra("org_filter_unit_id", unitId));
    }

    @Test
    public void myGoalsAreSearchedSortedFilteredAndPaged() throws Exception {
        Activity_Home home = openFromGoalsMenu("My Goals");
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(fragment instanceof MyGoalsFragment);
        // The list belongs to the fragment's view, not the activity's root, so it is looked up
        // there.
        RecyclerView list = fragment.getView().findViewById(ViewIds.list);
        // Two goals a page, sorted by title as the server's presets say; the second page follows.
        List<String> rows = waitForRows(list, "Run four bladder clinics");
        // indexOf gives -1 for a missing title, so these order checks also rely on waitForRows
        // having seen all three titles.
        assertTrue(rows.toString(), rows.indexOf("Audit pad usage") < rows.indexOf("Complete the catheter course"));
        assertTrue(rows.toString(), rows.indexOf("Complete the catheter course") < rows.indexOf("Run four bladder clinics"));
        // This goal shows up later in a member's goals, so its absence shows that the list keeps
        // to the user's own goals.
        assertFalse(rows.toString(), rows.contains("Night shift handover checklist"));

        ((EditText) fragment.getView().findViewById(ViewIds.search)).setText("clinics");
        // This waits over a second of real time before polling, so the typed search has time to
        // reach the list before its rows are checked.
        Thread.sleep(1100);
        // A title that doesn't match the search is the sign that the filtered result arrived.
        rows = waitForRowsWithout(list, "Audit pad usage");
        assertTrue(rows.toString(), rows.contains("Run four bladder clinics"));
        assertFalse(rows.toString(), rows.contains("Complete the catheter course"));
        ((EditText) fragment.getView().findViewById(ViewIds.search)).setText("");
        Thread.sleep(1100);
        waitForRows(list, "Audit pad usage");

        // Sorting by progress, highest first.
        fragment.getView().findViewById(ViewIds.sorting_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort dialog is taken as the fragment's first child fragment, so this step assumes no
        // other child fragment is present.
        SortingFilteringDialog dialog = (SortingFilteringDialog) fragment.getChildFragmentManager().getFragments().get(0);
        // A FilterOption with the value "progress" is handed straight to onSortChanged instead of
        // tapping a row in the dialog.
        FilterOption progress = new FilterOption();
        progress.setValue("progress");
        dialog.onSortChanged(progress);
        dialog.getDialog().findViewById(ViewIds.submit_button).performClick();
        // The first page now holds the two goals with the most progress.
        rows = waitForRowsWithout(list, "Audit pad usage");
        assertTrue(rows.toString(), rows.contains("Run four bladder clinics"));
        assertTrue(rows.toString(), rows.indexOf("Complete the catheter course") < rows.indexOf("Run four bladder clinics"));

        // A pillar picked in the side list narrows the list to its goals.
        RecyclerView pillars = home.findViewById(R.id.side_content_frame).findViewById(ViewIds.recycler);
        // The pillars list lives in the home screen's side frame, apart from the goals fragment.
        waitForRows(pillars, "Care");
        StartPathTest.menuRow(pillars, "Care").performClick();
        // A goal outside the "Care" pillar disappearing shows that the pillar filter applied.
        rows = waitForRowsWithout(list, "Complete the catheter course");
        assertTrue(rows.toString(), rows.contains("Run four bladder clinics") && !rows.contains("Complete the catheter course"));
        // Going back to "All Pillars" and waiting for the hidden goal keeps the organization
        // filter step from starting on a narrowed list.
        StartPathTest.menuRow(pillars, "All Pillars").performClick();
        waitForRows(list, "Complete the catheter course");

        // The organization filter narrows the list to the chosen unit.
        fragment.getView().findViewById(ViewIds.filter_toggle).performClick();
        // Unit 32 keeps "Audit pad usage" and drops "Run four bladder clinics", which the next two
        // lines check.
        chooseUnit(home, "32");
        rows = waitForRows(list, "Audit pad usage");
        assertFalse(rows.toString(), rows.contains("Run four bladder clinics"));

        // A tap on a row of the user's own goals opens the goal card with the goal's id and a
        // "my-goals" view type.
        StartPathTest.menuRow(list, "Audit pad usage").performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_GoalCard.class.getName(), card.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching by chance.
        assertEquals(202, card.getLongExtra("goal_id", -1));
        assertEquals("my-goals", card.getStringExtra("view_type"));
    }

    @Test
    public void teamGoalsLeadToAMembersGoals() throws Exception {
        // The menu row's text is "Teams Goals", the text it is looked up by.
        Activity_Home home = openFromGoalsMenu("Teams Goals");
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(fragment instanceof GoalsFragment);
        RecyclerView list = fragment.getView().findViewById(ViewIds.list);
        // This list holds team members rather than goals, one row per member.
        List<String> rows = waitForRows(list, "Cara Lind");
        assertTrue(rows.toString(), rows.contains("Ben Olsen"));

        fragment.getView().findViewById(ViewIds.filter_toggle).performClick();
        // Unit 31 keeps one member and drops the other, which waitForRowsWithout confirms.
        chooseUnit(home, "31");
        rows = waitForRowsWithout(list, "Cara Lind");
        assertTrue(rows.toString(), rows.contains("Ben Olsen"));

        // The click goes to the row's root view, which opens that member's goals.
        StartPathTest.menuRow(list, "Ben Olsen").findViewById(ViewIds.root).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_TeamGoals.class.getName(), intent.getComponent().getClassName());
        Activity_TeamGoals member = Robolectric.buildActivity(Activity_TeamGoals.class, intent).setup().get();
        RecyclerView goals = member.findViewById(ViewIds.list);
        rows = waitForRows(goals, "Night shift handover checklist");
        assertTrue(rows.toString(), rows.contains("Cut clinic waiting times"));
        // A goal of the user's own doesn't belong in the member's list.
        assertFalse(rows.toString(), rows.contains("Audit pad usage"));

        StartPathTest.menuRow(goals, "Night shift handover checklist").performClick();
        Intent card = shadowOf(member).getNextStartedActivity();
        assertEquals(205, card.getLongExtra("goal_id", -1));
        // A goal opened from a member's list carries the "teams-goals-member" view type instead of
        // "my-goals".
        assertEquals("teams-goals-member", card.getStringExtra("view_type"));
    }

    @Test
    public void goalCardShowsDetailsAndKeepsValueTasksAndChat() throws Exception {
        Activity_Home home = openFromGoalsMenu("My Goals");
        // Every step below works on this one card and its tabs, and some of them change the goal's
        // data on the server.
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(ViewIds.list);
        waitForRows(list, "Run four bladder clinics");
        StartPathTest.menuRow(list, "Run four bladder clinics").performClick();
        Activity_GoalCard card = Robolectric.buildActivity(Activity_GoalCard.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View page = card.getWindow().getDecorView();
        // Waiting for the goal's description shows that the card's details have loaded before the
        // other texts are checked.
        List<String> shown = CareerPathTest.waitForText(page, "Four walk-in clinics before the audit.");
        assertTrue(shown.toString(), shown.contains("by Ana Berg"));
        assertTrue(shown.toString(), shown.contains("50%"));
        assertTrue(shown.toString(), shown.contains("Clinic guide"));

        // A new current value moves the progress the server works out.
        first(tab(card, core.pelviria.goalCard.Fragment_About.class).getView(), android.widget.Button.class).performClick();
        // getLatestDialog returns the dialog shown last, which here is the value prompt opened by
        // the tap above.
        androidx.appcompat.app.AlertDialog value = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText input = first(value.getWindow().getDecorView(), EditText.class);
        // Entering 3 takes the goal from 50% to 75%; the percentage is the server's and isn't
        // worked out here.
        input.setText("3");
        value.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shown = CareerPathTest.waitForText(page, "75%");
        assertTrue(shown.toString(), shown.contains("75%"));
        // emptied, the value is none: the goal is back at its start
        first(tab(card, core.pelviria.goalCard.Fragment_About.class).getView(), android.widget.Button.class).performClick();
        value = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // An empty field sends no value, and the card falls back to 0%.
        first(value.getWindow().getDecorView(), EditText.class).setText("");
        value.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shown = CareerPathTest.waitForText(page, "0%");
        assertTrue(shown.toString(), shown.contains("0%"));
        // and 3 again, as the other tests of the goal list expect it
        first(tab(card, core.pelviria.goalCard.Fragment_About.class).getView(), android.widget.Button.class).performClick();
        value = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        first(value.getWindow().getDecorView(), EditText.class).setText("3");
        value.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        CareerPathTest.waitForText(page, "75%");

        // Materials: the links' "View More" opens the goal's links, where a new link is added.
        Intent links = null, files = null;
        // Each "View More" starts its own activity, and only the "edit_type" extra tells whether
        // it is the links screen or the files screen.
        for (View more : textViews(tab(card, core.pelviria.goalCard.Fragment_About.class).getView(), "View More")) {
            more.performClick();
            Intent opened = shadowOf(card).getNextStartedActivity();
            if ("edit_links".equals(opened.getStringExtra("edit_type")))
                links = opened;
            if ("edit_files".equals(opened.getStringExtra("edit_type")))
                files = opened;
        }
        core.pelviria.goalCard.Activity_EditGoalMaterials materials = Robolectric.buildActivity(core.pelviria.goalCard.Activity_EditGoalMaterials.class, links).setup().get();
        RecyclerView linkList = materials.findViewById(ViewIds.recycler);
        assertTrue(StartPathTest.menuTexts(linkList).contains("Clinic guide"));
        materials.findViewById(ViewIds.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fetch dialog is found by the TAG constant its class exposes, and its dialog holds
        // the text field and the fetch button.
        android.app.Dialog fetch = ((androidx.fragment.app.DialogFragment) materials.getSupportFragmentManager().findFragmentByTag(core.pelviria.goalCard.FetchLinkDialog.TAG)).getDialog();
        ((EditText) fetch.findViewById(ViewIds.textfield)).setText("https://example.org/bladder-diary");
        fetch.findViewById(ViewIds.fetch).performClick();
        assertTrue(waitForRows(linkList, "https://example.org/bladder-diary").contains("https://example.org/bladder-diary"));
        // a deleted link stays deleted when the links open again
        StartPathTest.menuRow(linkList, "https://example.org/bladder-diary").findViewById(ViewIds.delete_link_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting asks for confirmation in a dialog fragment tagged "deleteLink", and its
        // positive button carries out the delete.
        androidx.fragment.app.DialogFragment sure = (androidx.fragment.app.DialogFragment) materials.getSupportFragmentManager().findFragmentByTag("deleteLink");
        ((androidx.appcompat.app.AlertDialog) sure.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRowsWithout(linkList, "https://example.org/bladder-diary");
        // A fresh screen from the same intent loads the links from the server again, so the check
        // sees the server's state and not the old adapter's.
        linkList = Robolectric.buildActivity(core.pelviria.goalCard.Activity_EditGoalMaterials.class, links).setup().get().findViewById(ViewIds.recycler);
        assertFalse(waitForRows(linkList, "Clinic guide").contains("https://example.org/bladder-diary"));

        // A course picked on the courses' screen stays with the goal.
        core.pelviria.goalCard.Activity_EditGoalMaterials courseScreen = Robolectric.buildActivity(core.pelviria.goalCard.Activity_EditGoalMaterials.class,
                new Intent(links).putExtra("edit_type", "edit_courses")).setup().get();
        courseScreen.findViewById(ViewIds.btn_add).performClick();
        core.pelviria.goalCard.Activity_AddCourses picker = Robolectric.buildActivity(core.pelviria.goalCard.Activity_AddCourses.class, shadowOf(courseScreen).getNextStartedActivity()).setup().get();
        // The course catalog is taken as the first RecyclerView in the picker's window.
        RecyclerView catalog = first(picker.getWindow().getDecorView(), RecyclerView.class);
        waitForRows(catalog, "Anatomy refresher");
        StartPathTest.menuRow(catalog, "Anatomy refresher").performClick();
        AdminTrainingOnboardingTest.tap(picker, "Save");
        // Saving finishes the picker only after its request completes, so this waits up to 100
        // rounds for isFinishing.
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A new card from the original intent reloads the goal, which shows whether the picked
        // course was stored.
        Activity_GoalCard withCourse = Robolectric.buildActivity(Activity_GoalCard.class, card.getIntent()).setup().get();
        shown = CareerPathTest.waitForText(withCourse.getWindow().getDecorView(), "Anatomy refresher");
        assertTrue(shown.toString(), shown.contains("Anatomy refresher"));

        // The files' screen takes a PDF from the picker and uploads it.
        core.pelviria.goalCard.Activity_EditGoalMaterials fileScreen = Robolectric.buildActivity(core.pelviria.goalCard.Activity_EditGoalMaterials.class, files).setup().get();
        // The permission is granted ahead of time, so the add button goes straight to the file
        // picker.
        shadowOf(fileScreen.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fileScreen.findViewById(ViewIds.btn_add).performClick();
        Intent pick = shadowOf(fileScreen).getNextStartedActivityForResult().intent;
        // The file lives in the app's own files directory and starts with the PDF header, so its
        // type is taken as PDF.
        java.io.File picked = new java.io.File(fileScreen.getFilesDir(), "clinic-plan.pdf");
        java.nio.file.Files.write(picked.toPath(), "%PDF-1.4 clinic plan".getBytes());
        // A file URI comes back as the picker's result data, which is the path an actual pick
        // would take.
        shadowOf(fileScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        // The file is uploaded (its row shows while it goes, and the attach follows, which the
        // stand-in doesn't answer), not refused.
        RecyclerView fileList = fileScreen.findViewById(ViewIds.recycler);
        // The loop stops on any of three texts: the file's row, a type refusal, or the generic
        // error.
        String shownFiles = "";
        for (int i = 0; i < 100 && !shownFiles.matches(".*(clinic-plan.pdf|File type not supported|Something unexpected happened).*"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Texts from the whole window and from the list rows are joined, so a row, a message
            // or a toast-like view can all match.
            shownFiles = StartPathTest.texts(fileScreen.getWindow().getDecorView(), new java.util.ArrayList<String>()) + " " + StartPathTest.menuTexts(fileList);
        }
        // The generic error is accepted because the attach step goes unanswered, but a type
        // refusal fails the test.
        assertTrue(shownFiles, shownFiles.matches(".*(clinic-plan.pdf|Something unexpected happened).*") && !shownFiles.contains("File type not supported"));

        // Tasks: the goal's task, completed with a tap, and a new one made on the task screen.
        androidx.viewpager.widget.ViewPager pager = card.findViewById(ViewIds.pager);
        // Page 1 of the pager is the tasks tab, and tab() looks it up among the card's fragments.
        pager.setCurrentItem(1);
        View tasksPage = tab(card, core.pelviria.goalCard.TasksGoalCardFragment.class).getView();
        RecyclerView tasks = tasksPage.findViewById(ViewIds.recycler);
        waitForRows(tasks, "Book the clinic room");
        StartPathTest.menuRow(tasks, "Book the clinic room").findViewById(ViewIds.checked_image).performClick();
        // A completed task shows its completion date in "MMM d" format, so today's date in that
        // format marks the completed task.
        String today = new java.text.SimpleDateFormat("MMM d", java.util.Locale.US).format(new java.util.Date());
        assertTrue(waitForRows(tasks, today).toString(), StartPathTest.menuTexts(tasks).contains(today));

        // Editing the task keeps its due date.
        StartPathTest.menuRow(tasks, "Book the clinic room").findViewById(ViewIds.edit_button).performClick();
        // Edit starts the form for a result, and that same intent is needed later to hand the
        // result back.
        Intent edit = shadowOf(card).getNextStartedActivityForResult().intent;
        core.pelviria.goalCard.Activity_CreateTask editForm = Robolectric.buildActivity(core.pelviria.goalCard.Activity_CreateTask.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The form shows the task's existing due date, which the edited row must keep.
        assertEquals("Dec 20", ((android.widget.TextView) editForm.findViewById(ViewIds.task_due_date)).getText().toString());
        // The save button is taken as the first Button in the form's window tree.
        first(editForm.findViewById(ViewIds.root).getRootView(), android.widget.Button.class).performClick();
        for (int i = 0; i < 100 && !editForm.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The form's own result intent is passed on, so the card receives what the form set.
        shadowOf(card).receiveResult(edit, Activity.RESULT_OK, shadowOf(editForm).getResultIntent());
        List<String> edited = waitForRows(tasks, "Dec 20");
        // The placeholder "Due Date" would show in place of a date that got lost in the edit.
        assertTrue(edited.toString(), edited.contains("Dec 20") && !edited.contains("Due Date"));

        tasksPage.findViewById(ViewIds.btn_add_task).performClick();
        Intent create = shadowOf(card).getNextStartedActivityForResult().intent;
        core.pelviria.goalCard.Activity_CreateTask form = Robolectric.buildActivity(core.pelviria.goalCard.Activity_CreateTask.class, create).setup().get();
        ((EditText) form.findViewById(ViewIds.task_name)).setText("Print the leaflets");
        // As in the edit form, the first Button in the window tree is the save button.
        first(form.findViewById(ViewIds.root).getRootView(), android.widget.Button.class).performClick();
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(card).receiveResult(create, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(waitForRows(tasks, "Print the leaflets").toString(), StartPathTest.menuTexts(tasks).contains("Print the leaflets"));

        // Without undo the server deletes a task a little later; with undo it comes back.
        StartPathTest.menuRow(tasks, "Book the clinic room").findViewById(ViewIds.delete_button).performClick();
        // The row leaves the list at once, before the server is told.
        assertFalse(StartPathTest.menuTexts(tasks).contains("Book the clinic room"));
        // Four seconds of looper time run out the undo window, and the rounds with real sleeps
        // give the delete request time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        StartPathTest.menuRow(tasks, "Print the leaflets").findViewById(ViewIds.delete_button).performClick();
        assertFalse(StartPathTest.menuTexts(tasks).contains("Print the leaflets"));
        shadowOf(Looper.getMainLooper()).idle();
        // The Undo action is found by its text among all Buttons under the coordinator.
        for (View button : buttons(card.findViewById(ViewIds.coordinator)))
            if ("Undo".contentEquals(((android.widget.TextView) button).getText()))
                button.performClick();
        // Undo puts the row back locally at once.
        assertTrue(StartPathTest.menuTexts(tasks).contains("Print the leaflets"));
        // Running the undo window out here shows that an undone delete is never sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A new card reads the tasks from the server again: the task deleted without undo is gone
        // and the undone one stays.
        Activity_GoalCard reopened = Robolectric.buildActivity(Activity_GoalCard.class, card.getIntent()).setup().get();
        ((androidx.viewpager.widget.ViewPager) reopened.findViewById(ViewIds.pager)).setCurrentItem(1);
        List<String> left = waitForRows(tab(reopened, core.pelviria.goalCard.TasksGoalCardFragment.class).getView().findViewById(ViewIds.recycler), "Print the leaflets");
        assertTrue(left.toString(), left.contains("Print the leaflets"));
        assertFalse(left.toString(), left.contains("Book the clinic room"));
        // After an undo a later delete still reaches the server.
        StartPathTest.menuRow(tasks, "Print the leaflets").findViewById(ViewIds.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A reopened card shows whether this second delete reached the server.
        reopened = Robolectric.buildActivity(Activity_GoalCard.class, card.getIntent()).setup().get();
        ((androidx.viewpager.widget.ViewPager) reopened.findViewById(ViewIds.pager)).setCurrentItem(1);
        left = waitForRows(tab(reopened, core.pelviria.goalCard.TasksGoalCardFragment.class).getView().findViewById(ViewIds.recycler), "Print the leaflets");
        assertFalse(left.toString(), left.contains("Print the leaflets"));

        // Chat: the goal's messages, and a new one sent from the message screen.
        pager.setCurrentItem(2);
        shown = CareerPathTest.waitForText(pager, "Two clinics done, well done");
        assertTrue(shown.toString(), shown.contains("Two clinics done, well done"));
        tab(card, core.pelviria.goalCard.ChatGoalCardFragment.class).getView().findViewById(ViewIds.btn_new_message).performClick();
        Intent compose = shadowOf(card).getNextStartedActivityForResult().intent;
        core.pelviria.goalCard.Activity_ChatNewMessage message = Robolectric.buildActivity(core.pelviria.goalCard.Activity_ChatNewMessage.class, compose).setup().get();
        ((EditText) message.findViewById(ViewIds.message_edit_text)).setText("Third clinic booked");
        first(message.findViewById(ViewIds.root).getRootView(), android.widget.Button.class).performClick();
        for (int i = 0; i < 100 && !message.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The card gets an OK result with no data, so the new message can only show up through the
        // chat reloading.
        shadowOf(card).receiveResult(compose, Activity.RESULT_OK, null);
        shown = CareerPathTest.waitForText(pager, "Third clinic booked");
        assertTrue(shown.toString(), shown.contains("Third clinic booked"));
    }

    /** The card's tab of this type. */
    private static Fragment tab(Activity_GoalCard card, Class<?> type) {
        // The first fragment of the type is returned; when there is none, an AssertionError naming
        // the type fails the test.
        for (Fragment f : card.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The text views in the tree that show this text. */
    private static List<View> textViews(View view, String text) {
        // This is a depth-first walk that includes the root, matching on exact text through
        // contentEquals.
        List<View> found = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            found.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                found.addAll(textViews(((android.view.ViewGroup) view).getChildAt(i), text));
        }
        return found;
    }

    /** The buttons in the tree. */
    private static List<View> buttons(View view) {
        // Every Button in the tree is collected, the root included, depth first.
        List<View> found = new java.util.ArrayList<>();
        if (view instanceof android.widget.Button)
            found.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                found.addAll(buttons(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The first view of the type in the tree. */
    static <T extends View> T first(View view, Class<T> type) {
        // The search is depth first and the root is checked too; null comes back when nothing
        // matches, and callers use the result without checking for null.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void theGoalsOptionsSheetStaysUsableAcrossARotation() throws Exception {
        Activity_Home home = openFromGoalsMenu("My Goals");
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(ViewIds.list);
        waitForRows(list, "Run four bladder clinics");
        StartPathTest.menuRow(list, "Run four bladder clinics").performClick();
        // The controller is kept instead of the activity so that the card can be recreated below.
        org.robolectric.android.controller.ActivityController<Activity_GoalCard> card =
                Robolectric.buildActivity(Activity_GoalCard.class, shadowOf(home).getNextStartedActivity()).setup();
        CareerPathTest.waitForText(card.get().getWindow().getDecorView(), "Four walk-in clinics before the audit.");
        // The arrow opens the goal's options sheet before the rotation.
        card.get().findViewById(ViewIds.menu_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() runs the card through a configuration change, and the sheet is restored with
        // the new activity.
        card.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet the system shows again has the owner's rows, and a tap reaches the new screen.
        Fragment sheet = null;
        // The last GoalOptionsSheet among the fragments is kept, which is the restored one.
        for (Fragment each : card.get().getSupportFragmentManager().getFragments())
            sheet = each instanceof core.pelviria.goalCard.GoalOptionsSheet ? each : sheet;
        View deleteGoal = sheet.getView().findViewById(ViewIds.delete_goal);
        // The delete row shows only to the goal's owner, so a visible row shows the sheet still
        // knows its owner after the rotation.
        assertEquals(View.VISIBLE, deleteGoal.getVisibility());
        deleteGoal.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A "deleteGoal" fragment in the new activity shows that the tap reached the recreated
        // screen.
        assertTrue(card.get().getSupportFragmentManager().findFragmentByTag("deleteGoal") != null);
    }

    @Test
    public void organizationalGoalsListTheOrganizationsGoals() throws Exception {
        Activity_Home home = openFromGoalsMenu("Organizational Goals");
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Organizational goals open in a GoalsListingFragment, while team goals use GoalsFragment.
        assertTrue(fragment instanceof GoalsListingFragment);
        List<String> rows = waitForRows((RecyclerView) fragment.getView().findViewById(ViewIds.list), "Cut clinic waiting times");
        // Each row names the organization as the goal's author, and the user's own goals are left
        // out.
        assertTrue(rows.toString(), rows.contains("by Continence Care Academy"));
        assertFalse(rows.toString(), rows.contains("Audit pad usage"));
    }
}
