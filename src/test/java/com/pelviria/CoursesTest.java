/*
 * Drives a course's card and the screens it opens with Robolectric: steps and lectures, topics and
 * comments, reviews, certificates and curricula, enrolling and its approval, supplemental
 * materials, the course and lecture editors, the steps configurator, assigning, and screens
 * recreated mid-task. A test signs in through home, which runs the logging-in activity and builds
 * the home activity from the intent it starts, then reaches a card with tapFirstCard or
 * courseList. Every following screen is built by hand from the intent the previous one recorded.
 * Asynchronous loads are awaited by idling the main looper in loops of up to 200 passes with 50 ms
 * sleeps, about ten seconds, and most waits assert when they end. courseInfoIsEditedFromItsCard
 * puts back the course title it changes.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ShareMembersFragment;
import core.pelviria.course_card.Activity_AddLecture;
import core.pelviria.course_card.Activity_Assign;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.course_card.Activity_EditCourse;
import core.pelviria.course_card.Activity_EditLecture;
import core.pelviria.course_card.Activity_StepsConfigurator;
import core.pelviria.course_card.CourseActionsSheet;
import core.pelviria.course_card.CourseReviewDialog;
import core.pelviria.course_card.Fragment_CourseDetail;
import core.pelviria.course_card.TopicListFragment;
import core.pelviria.course_card.enrollRequests.Activity_SelectMember;
import core.pelviria.course_card.enrollRequests.EnrollRequestsFragment;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.prerequisites.Activity_Prerequisites;
import core.pelviria.supplemental_materials.Activity_Supplemental;
import core.pelviria.supplemental_materials.FilterSheet;
import core.pelviria.supplemental_materials.SupplementalListFragment;
import core.pelviria.vignettes.Activity_Vignette;
import core.pelviria.players.WebsiteViewLollipop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A course's card as a user reaches it from the home page, against the stand-in server: its
 * steps, reviews, certificates and curricula, enrolling, and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppTest {

    /** Signs in to the second academy and opens its home screen, whose page shows the given text. */
    static Activity_Home home(String shows) throws Exception {
        return home(2, shows);
    }

    /** Signs in to the academy and opens its home screen, whose page shows the given text. */
    static Activity_Home home(int academyId, String shows) throws Exception {
        return home("ana.berg@example.org", academyId, shows);
    }

    /** Signs this user in to the academy and opens its home screen, whose page shows the given text. */
    static Activity_Home home(String email, int academyId, String shows) throws Exception {
        // Signing in comes first; the logging-in activity then gets "light" and the academy id,
        // and the intent it starts is the home screen's.
        StartPathTest.signIn(email);
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", academyId);
        // waitForNextActivity hands back the intent the logging-in screen starts, which then
        // builds the home activity.
        Intent next = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, next).setup().get();
        // Waiting for the text within content_frame makes sure the home page's sections have
        // loaded before callers tap them.
        waitForText(home.findViewById(R.id.content_frame), shows);
        return home;
    }

    /** Taps the first card of a home section and returns the intent that it starts. */
    @SuppressWarnings("unchecked")
    static Intent tapFirstCard(Activity_Home home, int sectionType) {
        // The section type is used as a view id: the section's view is looked up by it and its
        // recycler inside.
        RecyclerView list = home.findViewById(sectionType).findViewById(ViewIds.recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound at position 0 by hand, so the first card's click
        // listener exists even if the RecyclerView has not laid out its rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // Returns null if the card's click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The steps list's rows, each made by its adapter, once the course's steps are in. */
    private static List<View> steps(Activity_CourseCard card) throws InterruptedException {
        ListView list = card.findViewById(android.R.id.list);
        // Polls until the steps list's adapter is set and non-empty, up to 200 passes of 50 ms.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    @Test
    public void courseFromHomeShowsItsStepsAndTopicsAndALectureEndsItsAttempt() throws Exception {
        Activity_Home home = home("Bladder training basics");
        // The controller is kept so the card can be paused and resumed later, as when the user
        // returns from the lecture.
        ActivityController<Activity_CourseCard> controller = Robolectric.buildActivity(Activity_CourseCard.class, tapFirstCard(home, 12)).setup();
        Activity_CourseCard card = controller.get();
        List<View> rows = steps(card);
        assertTrue(StartPathTest.texts(rows.get(0), new ArrayList<String>()).contains("Why the bladder holds"));
        assertTrue(StartPathTest.texts(rows.get(1), new ArrayList<String>()).contains("Keeping a bladder diary"));

        ListView list = card.findViewById(android.R.id.list);
        // The detached row made by steps is passed to performItemClick at position 1, the second
        // step, which runs the list's item-click listener.
        list.performItemClick(rows.get(1), 1, 0);
        Intent lecture = shadowOf(card).getNextStartedActivity();
        assertEquals(WebsiteViewLollipop.class.getName(), lecture.getComponent().getClassName());
        // The lecture opens in the web view activity, with a url ending in the lecture's path.
        assertTrue(lecture.getStringExtra("url").endsWith("lecture/72"));

        // Back from the lecture: its attempt ends and the course shows the progress the server keeps.
        controller.pause().resume();
        ProgressBar progress = card.findViewById(R.id.course_progress);
        // Polls until the card's progress bar reaches 100, then asserts it, so a slow reload fails
        // with the progress shown.
        for (int i = 0; i < 200 && progress.getProgress() != 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(100, progress.getProgress());

        // The topics tab lists the course's discussions.
        ((TabLayout) card.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView topics = null;
        for (int i = 0; i < 200 && (topics == null || topics.getAdapter() == null || topics.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // A TopicListFragment may not exist yet right after the tab is selected, so fragments
            // are scanned anew on every pass.
            for (Fragment fragment : card.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TopicListFragment)
                    topics = fragment.getView().findViewById(ViewIds.recycler);
            }
        }
        assertTrue(StartPathTest.menuTexts(topics).contains("Diary apps that patients like"));

        // A topic opens with its comments, and a comment posted there shows.
        StartPathTest.menuRow(topics, "Diary apps that patients like").performClick();
        // WallTest.started gives the intent that the card started for the comments screen, and the
        // same intent later rebuilds it.
        Intent board = WallTest.started(card, core.pelviria.discussion.Activity_Comments.class);
        core.pelviria.discussion.Activity_Comments comments = Robolectric.buildActivity(core.pelviria.discussion.Activity_Comments.class, board).setup().get();
        RecyclerView commentList = comments.findViewById(ViewIds.recycler);
        assertTrue(GroupsTest.textsUntil(commentList, "Any app you recommend?").contains("Any app you recommend?"));
        ((EditText) comments.findViewById(ViewIds.comment)).setText("The clinic's own diary app.");
        // Posting goes through the screen's own button after the text is set, so the comment then
        // shows in the list.
        comments.findViewById(ViewIds.post_button).performClick();
        assertTrue(GroupsTest.textsUntil(commentList, "The clinic's own diary app.").contains("The clinic's own diary app."));

        // Ben's comment voted up, the own one deleted: the topic opened again shows both.
        StartPathTest.menuRow(commentList, "Any app you recommend?").findViewById(core.pelviria.R.id.vote_up_button).performClick();
        StartPathTest.menuRow(commentList, "The clinic's own diary app.").findViewById(core.pelviria.R.id.delete_button).performClick();
        // Waits for the deleted comment to leave the list before the screen is opened again.
        for (int i = 0; i < 200 && StartPathTest.menuTexts(commentList).contains("The clinic's own diary app."); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A new comments activity from the same intent reads the vote and the delete back after a
        // fresh load.
        comments = Robolectric.buildActivity(core.pelviria.discussion.Activity_Comments.class, board).setup().get();
        commentList = comments.findViewById(ViewIds.recycler);
        GroupsTest.textsUntil(commentList, "Any app you recommend?");
        View ben = StartPathTest.menuRow(commentList, "Any app you recommend?");
        assertEquals("1", String.valueOf(((android.widget.TextView) ben.findViewById(core.pelviria.R.id.votes_text)).getText()));
        // A disabled vote-up button on the voted comment shows the vote counted for this user and
        // cannot be repeated.
        assertTrue(!ben.findViewById(core.pelviria.R.id.vote_up_button).isEnabled());
        assertTrue(!StartPathTest.menuTexts(commentList).contains("The clinic's own diary app."));
    }

    /** The course card of the home page's first course, with its steps loaded. */
    private static Activity_CourseCard courseFromHome() throws Exception {
        // Uses the same home section id, 12, as the first test, so this is the same first course.
        Activity_CourseCard card = Robolectric.buildActivity(Activity_CourseCard.class, tapFirstCard(home("Bladder training basics"), 12)).setup().get();
        // Calling steps waits for the step rows, so callers get a card whose course has loaded.
        steps(card);
        return card;
    }

    /** The texts of the review list's rows, once they hold the text or hold it no more. */
    private static List<String> reviews(Fragment details, String text, boolean held) throws InterruptedException {
        RecyclerView list = details.getView().findViewById(ViewIds.recycler_reviews);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A list without adapter or not visible keeps the last texts read, so a reload that
            // hides it does not reset what was seen.
            shown = list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? shown : StartPathTest.menuTexts(list);
            // Stops as soon as the presence of the text matches held; with held false it waits for
            // a removal, with true for an addition.
            if (shown.contains(text) == held)
                break;
            Thread.sleep(50);
        }
        // Asserted after the loop so a timeout fails with the texts last seen in the message.
        assertEquals(text + " in " + shown, held, shown.contains(text));
        return shown;
    }

    /** Writes the text into the shown review dialog and posts it; waits until the reviews show it. */
    private static void post(Fragment details, String text) throws InterruptedException {
        // Idling lets the review dialog's fragment be added to the details fragment's child
        // manager before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog, found by its TAG, serves for a new review, a reply and an edited reply
        // in the test below.
        DialogFragment dialog = (DialogFragment) details.getChildFragmentManager().findFragmentByTag(CourseReviewDialog.TAG);
        ((EditText) dialog.getDialog().findViewById(ViewIds.tv_message)).setText(text);
        dialog.getDialog().findViewById(ViewIds.post_button).performClick();
        reviews(details, text, true);
    }

    /** The review list's row that shows the text, made and bound by its adapter. */
    private static View reviewRow(Fragment details, String text) {
        return StartPathTest.menuRow((RecyclerView) details.getView().findViewById(ViewIds.recycler_reviews), text);
    }

    @Test
    public void reviewsArePostedRepliedToEditedAndDeleted() throws Exception {
        Activity_CourseCard card = courseFromHome();
        ((TabLayout) card.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = null;
        // Keeps the last Fragment_CourseDetail among the card's fragments; it stays null if the
        // tab has not made one.
        for (Fragment fragment : card.getSupportFragmentManager().getFragments())
            details = fragment instanceof Fragment_CourseDetail ? fragment : details;
        reviews(details, "Clear and practical.", true);

        // The save button opens the review dialog that post fills in.
        details.getView().findViewById(ViewIds.save_button).performClick();
        post(details, "The diary templates help.");
        // Once the user's own review is posted, the test expects the button hidden.
        assertEquals(View.GONE, details.getView().findViewById(ViewIds.save_button).getVisibility());

        // A reply is written on another user's review; editing it next goes through the same
        // dialog with the new text.
        reviewRow(details, "Clear and practical.").findViewById(ViewIds.reply_btn).performClick();
        post(details, "Thanks, Ben.");
        reviewRow(details, "Clear and practical.").findViewById(ViewIds.edit_reply).performClick();
        post(details, "Thanks a lot, Ben.");

        reviewRow(details, "The diary templates help.").findViewById(ViewIds.delete_review).performClick();
        confirm(details);
        // Deleting the review removes it while the reply on the other review stays.
        assertTrue(reviews(details, "The diary templates help.", false).contains("Thanks a lot, Ben."));
        reviewRow(details, "Clear and practical.").findViewById(ViewIds.delete_reply).performClick();
        confirm(details);
        // Deleting the reply leaves the review it answered.
        assertTrue(reviews(details, "Thanks a lot, Ben.", false).contains("Clear and practical."));
    }

    /** Confirms the delete that the details screen asks about. */
    private static void confirm(Fragment details) {
        shadowOf(Looper.getMainLooper()).idle();
        // The delete confirmation is an alert dialog fragment in the details fragment's child
        // manager, and its positive button confirms.
        DialogFragment confirm = (DialogFragment) details.getChildFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The row of the dialog's list that shows the text, once the dialog shows its rows. */
    private static View dialogRow(Activity_CourseCard card, String tag, int listId, String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = dialog.getDialog().findViewById(listId);
        // Polls until the dialog's list is visible and has rows, so menuRow can find the text.
        for (int i = 0; i < 200 && (list.getVisibility() != View.VISIBLE || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return StartPathTest.menuRow(list, text);
    }

    @Test
    public void certificatesAndCurriculaOfTheCourseOpen() throws Exception {
        Activity_CourseCard card = courseFromHome();
        // The card's first menu item opens the course actions sheet, found next by its tag.
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        CourseActionsSheet sheet = (CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet");
        sheet.getView().findViewById(ViewIds.view_certificate_container).performClick();
        // The certificate row opens a web view whose url ends in the certificate's path.
        dialogRow(card, "CertificatesDialog", ViewIds.recycler, "Continence care level 1").performClick();
        Intent certificate = shadowOf(card).getNextStartedActivity();
        assertEquals(WebsiteViewLollipop.class.getName(), certificate.getComponent().getClassName());
        assertTrue(certificate.getStringExtra("url").endsWith("certificate/7"));

        // The second menu item opens the curricula dialog directly, with no actions sheet in
        // between.
        shadowOf(card).clickMenuItem(Menu.FIRST + 1);
        dialogRow(card, "CurriculaDialog", ViewIds.recycler_view, "Continence nurse path").performClick();
        Intent curriculum = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_CurriculumCard.class.getName(), curriculum.getComponent().getClassName());
        // The curriculum card is opened with the curriculum's id as the "id" extra.
        assertEquals(3, curriculum.getIntExtra("id", -1));
    }

    /** The curriculum card the home page's curricula section opens first, with its steps. */
    private static Activity_CurriculumCard curriculumFromHome() throws Exception {
        Activity_Home home = home("Continence nurse path");
        // Home section 11 holds the curricula, whose first card is tapped.
        Activity_CurriculumCard curriculum = Robolectric.buildActivity(Activity_CurriculumCard.class, tapFirstCard(home, 11)).setup().get();
        // Waits for the first section's title, so its courses are in before curriculumCourse reads
        // them.
        waitForText(curriculum.findViewById(R.id.content_frame), "Core courses");
        return curriculum;
    }

    /** The view of the curriculum's first section's course at the position. */
    private static View curriculumCourse(Activity_CurriculumCard curriculum, int position, int viewId) {
        // The first section row is taken, and inside it the nested recycler holds the section's
        // courses by position.
        View section = CurriculaTest.row((RecyclerView) curriculum.findViewById(R.id.recycler_view), 0);
        return CurriculaTest.row((RecyclerView) section.findViewById(ViewIds.child_recycler_view), position).findViewById(viewId);
    }

    static void waitForVisibility(View view, int visibility) throws InterruptedException {
        // Waits up to about ten seconds for the visibility, then asserts it, so a timeout fails
        // with the expected and actual value.
        for (int i = 0; i < 200 && view.getVisibility() != visibility; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(visibility, view.getVisibility());
    }

    /** How many courses the second academy's home counts in the user's "My training" totals. */
    private static int totalCourses(String email) throws Exception {
        // Each call signs in as that user and builds a new home, so the count is read fresh from
        // the academy.
        View totals = home(email, 2, "My training").findViewById(9);
        // The totals text is parsed as an int; a text that is no number throws
        // NumberFormatException and fails the test.
        return Integer.parseInt(String.valueOf(((android.widget.TextView) totals.findViewById(ViewIds.tv_total_courses_no)).getText()));
    }

    @Test
    public void courseOfACurriculumEnrolsAndShowsItsPrerequisitesWhoseEnrollmentWaitsForApproval() throws Exception {
        // Both users' totals are read before any change so the test checks increments rather than
        // fixed numbers.
        int ana = totalCourses("ana.berg@example.org"), dana = totalCourses("dana.holm@example.org");
        Activity_CurriculumCard curriculum = curriculumFromHome();
        // Position 1 is the second course of the curriculum's first section.
        curriculumCourse(curriculum, 1, ViewIds.root).performClick();
        Activity_CourseCard card = Robolectric.buildActivity(Activity_CourseCard.class, shadowOf(curriculum).getNextStartedActivity()).setup().get();
        View enroll = card.findViewById(R.id.enroll_button);
        waitForVisibility(enroll, View.VISIBLE);
        enroll.performClick();
        // The enroll button disappears once the enrollment has gone through, which is waited for
        // before the totals are read.
        waitForVisibility(enroll, View.GONE);
        // The home's training totals count the course among the user's own.
        assertEquals(ana + 1, totalCourses("ana.berg@example.org"));

        View banner = card.findViewById(ViewIds.rltv_prerequirisites);
        // The prerequisites banner appears only after the enrollment, so it is waited for after
        // the button has gone.
        waitForVisibility(banner, View.VISIBLE);
        assertTrue(StartPathTest.texts(banner, new ArrayList<String>()).contains("Steps will be available after you complete prerequisites"));
        banner.performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_Prerequisites.class.getName(), intent.getComponent().getClassName());
        // The prerequisites screen gets the enrolled course's id as "courseId".
        assertEquals(8, intent.getIntExtra("courseId", -1));
        Activity_Prerequisites prerequisites = Robolectric.buildActivity(Activity_Prerequisites.class, intent).setup().get();
        waitForText(prerequisites.findViewById(R.id.content_frame), "Anatomy refresher");

        // The prerequisite's own card: its enrollment waits for approval.
        CurriculaTest.row((RecyclerView) prerequisites.findViewById(R.id.recycler), 0).performClick();
        card = Robolectric.buildActivity(Activity_CourseCard.class, shadowOf(prerequisites).getNextStartedActivity()).setup().get();
        Button request = card.findViewById(R.id.enroll_button);
        waitForVisibility(request, View.VISIBLE);
        request.performClick();
        // Polls until the button's text turns to "Pending approval", compared with contentEquals
        // since getText returns a CharSequence.
        for (int i = 0; i < 200 && !"Pending approval".contentEquals(request.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Pending approval", String.valueOf(request.getText()));
        // A pending request leaves the button disabled, so it cannot be sent twice.
        assertTrue(!request.isEnabled());
        // The course list shows her request pending.
        assertTrue(StartPathTest.texts(StartPathTest.menuRow(courseList(home("Bladder training basics"), "Anatomy refresher"), "Anatomy refresher"), new ArrayList<String>()).contains("Pending"));
        // Another user's totals stay as they were.
        assertEquals(dana, totalCourses("dana.holm@example.org"));
    }

    /** The screen the intent opens shows the material, its list made by its own adapter; returns the list's texts. */
    private static List<String> showsMaterial(Intent intent) throws InterruptedException {
        // The screen must be the supplemental materials activity before it is built from the
        // intent.
        assertEquals(Activity_Supplemental.class.getName(), intent.getComponent().getClassName());
        Activity_Supplemental screen = Robolectric.buildActivity(Activity_Supplemental.class, intent).setup().get();
        RecyclerView list = null;
        // The list is looked up again on every pass, since it may not be inflated when the screen
        // is first built.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            list = screen.findViewById(ViewIds.recycler_supplemental);
        }
        assertTrue(StartPathTest.menuTexts(list).contains("Bladder diary template"));
        // The texts are read again for the return value after the assertion, from the same list.
        return StartPathTest.menuTexts(list);
    }

    @Test
    public void supplementalMaterialsOfALectureAndOfACurriculumsCourse() throws Exception {
        Activity_CourseCard card = courseFromHome();
        // The first step's material button opens that lecture's materials.
        steps(card).get(0).findViewById(ViewIds.rel_material).performClick();
        // The lecture's own materials only, not those of the course's other lecture.
        assertTrue(!showsMaterial(shadowOf(card).getNextStartedActivity()).contains("Filled-in diary week"));

        Activity_CurriculumCard curriculum = curriculumFromHome();
        // The curriculum's first course opens its own materials; only the shared template is
        // checked there.
        curriculumCourse(curriculum, 0, ViewIds.rel_material).performClick();
        showsMaterial(shadowOf(curriculum).getNextStartedActivity());
    }

    /** The course's materials the tab lists, once they hold the text or hold it no more. */
    private static List<String> materials(Fragment tab, String text, boolean held) throws InterruptedException {
        RecyclerView list = tab.getView().findViewById(ViewIds.recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Unlike reviews, the list is read on every pass with no visibility guard.
            shown = StartPathTest.menuTexts(list);
            if (shown.contains(text) == held)
                break;
            Thread.sleep(50);
        }
        // Asserted after the loop, so a timeout reports the texts last seen.
        assertEquals(text + " in " + shown, held, shown.contains(text));
        return shown;
    }

    @Test
    public void supplementalMaterialsOfTheCourseAreFilteredByLecture() throws Exception {
        Activity_CourseCard card = courseFromHome();
        ((TabLayout) card.findViewById(R.id.tabs)).getTabAt(3).select();
        Fragment tab = null;
        for (Fragment fragment : card.getSupportFragmentManager().getFragments())
            tab = fragment instanceof SupplementalListFragment ? fragment : tab;
        // Before filtering, both lectures' materials are listed.
        assertTrue(materials(tab, "Bladder diary template", true).contains("Filled-in diary week"));

        View filter = tab.getView().findViewById(ViewIds.choose_supplemental_layout);
        // The filter only shows once the materials have loaded, so its visibility is waited for.
        waitForVisibility(filter, View.VISIBLE);
        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments())
            sheet = fragment instanceof FilterSheet ? fragment : sheet;
        StartPathTest.menuRow((RecyclerView) sheet.getView().findViewById(ViewIds.recycler), "Keeping a bladder diary").performClick();
        // Filtered by the second lecture, the first lecture's template drops out and the second's
        // material stays.
        assertTrue(materials(tab, "Bladder diary template", false).contains("Filled-in diary week"));
    }

    @Test
    public void materialsFilterSheetStillFiltersAfterTheScreenTurns() throws Exception {
        ActivityController<Activity_CourseCard> card = Robolectric.buildActivity(Activity_CourseCard.class, tapFirstCard(home("Bladder training basics"), 12)).setup();
        steps(card.get());
        ((TabLayout) card.get().findViewById(R.id.tabs)).getTabAt(3).select();
        Fragment tab = null;
        for (Fragment fragment : card.get().getSupportFragmentManager().getFragments())
            tab = fragment instanceof SupplementalListFragment ? fragment : tab;
        materials(tab, "Bladder diary template", true);
        View filter = tab.getView().findViewById(ViewIds.choose_supplemental_layout);
        waitForVisibility(filter, View.VISIBLE);
        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Turned, the restored sheet lists the options and its pick filters the restored tab.
        card.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = null;
        // The tab is found again in the rebuilt activity, since recreate replaces the fragment
        // instances.
        for (Fragment fragment : card.get().getSupportFragmentManager().getFragments())
            tab = fragment instanceof SupplementalListFragment ? fragment : tab;
        // The sheet is taken from the restored tab's child fragments, so the test checks the
        // restored sheet, not a new one.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments())
            sheet = fragment instanceof FilterSheet ? fragment : sheet;
        StartPathTest.menuRow((RecyclerView) sheet.getView().findViewById(ViewIds.recycler), "Keeping a bladder diary").performClick();
        assertTrue(materials(tab, "Bladder diary template", false).contains("Filled-in diary week"));
    }

    /** Opens the course's editor from the card's actions; returns it once its form shows. */
    private static Activity_EditCourse courseEditor(Activity_CourseCard card) throws Exception {
        // The first menu item opens the actions sheet whose edit row starts the course editor.
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet")).getView()
                .findViewById(ViewIds.edit_course).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_EditCourse.class.getName(), intent.getComponent().getClassName());
        Activity_EditCourse edit = Robolectric.buildActivity(Activity_EditCourse.class, intent).setup().get();
        // The form fragment tagged "info" is added after the course loads, so it is waited for
        // before callers read it.
        for (int i = 0; i < 200 && edit.getSupportFragmentManager().findFragmentByTag("info") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return edit;
    }

    /** Saves the editor's form: the first tap leads to the category, where this one is picked; the second saves. */
    private static void save(Activity_EditCourse edit, String category) throws InterruptedException {
        // The first tap on save moves from the form to the categories fragment; the second, after
        // a pick, saves.
        edit.findViewById(ViewIds.btn_save_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = edit.getSupportFragmentManager().findFragmentByTag("categories").getView().findViewById(ViewIds.recycler);
        StartPathTest.menuRow(categories, category).performClick();
        edit.findViewById(ViewIds.btn_save_course).performClick();
        // The editor finishes after a successful save, so finishing is waited for and then
        // asserted.
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(edit.isFinishing());
    }

    @Test
    public void courseInfoIsEditedFromItsCard() throws Exception {
        Activity_CourseCard card = courseFromHome();
        Activity_EditCourse edit = courseEditor(card);
        Fragment form = edit.getSupportFragmentManager().findFragmentByTag("info");
        ((EditText) form.getView().findViewById(ViewIds.et_add_title)).setText("Bladder training in six weeks");
        ((Spinner) form.getView().findViewById(ViewIds.sp_add_academy_course_category)).setSelection(2);
        ((Spinner) form.getView().findViewById(ViewIds.sp_add_licence)).setSelection(1);
        ((Spinner) form.getView().findViewById(ViewIds.sp_add_allow_modifications)).setSelection(1);
        ((EditText) form.getView().findViewById(ViewIds.et_add_months_expire_certification)).setText("12");
        // The compliance and discussion switches are toggled by a click; the commercial switch is
        // set checked directly.
        form.getView().findViewById(ViewIds.sw_add_compliance_course).performClick();
        form.getView().findViewById(ViewIds.sw_add_activity_discussion_board).performClick();
        ((android.widget.Switch) form.getView().findViewById(ViewIds.sw_add_allow_commercial)).setChecked(true);
        // Advances the main looper by one second, so work the form's edits post with a delay of up
        // to a second runs before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The editor tells the course lists the academy category that the server answers.
        final List<String> academyCategory = new ArrayList<>();
        // Registered on the card's local broadcast manager before saving, so the editor's
        // "update-course-list" broadcast is caught.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(card).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                academyCategory.add(intent.getStringExtra("academyCategoryName"));
            }
        }, new android.content.IntentFilter("update-course-list"));
        save(edit, "Continence");
        // Exactly one broadcast came, and it names "Pelvic floor" although "Continence" was
        // picked.
        assertEquals("[Pelvic floor]", academyCategory.toString());
        // Told by the editor, the card loads the course again; its details show the category and licence.
        waitForText(card.findViewById(R.id.course_title), "Bladder training in six weeks");
        ((TabLayout) card.findViewById(R.id.tabs)).getTabAt(1).select();
        // The details tab is waited on for the academy category, and the texts it returns must
        // also hold the licence.
        assertTrue(waitForText(card.findViewById(R.id.content_frame), "Pelvic floor").contains("Creative Commons"));

        // The editor again: the saved academy category, licence, commercial use, modifications, expiry, compliance and discussions read back; the old title is put back for the other tests.
        edit = courseEditor(card);
        form = edit.getSupportFragmentManager().findFragmentByTag("info");
        assertEquals(2, ((Spinner) form.getView().findViewById(ViewIds.sp_add_academy_course_category)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) form.getView().findViewById(ViewIds.sp_add_licence)).getSelectedItemPosition());
        assertTrue(((android.widget.Switch) form.getView().findViewById(ViewIds.sw_add_allow_commercial)).isChecked());
        assertEquals(1, ((Spinner) form.getView().findViewById(ViewIds.sp_add_allow_modifications)).getSelectedItemPosition());
        assertEquals("12", String.valueOf(((EditText) form.getView().findViewById(ViewIds.et_add_months_expire_certification)).getText()));
        assertTrue(((android.widget.Switch) form.getView().findViewById(ViewIds.sw_add_compliance_course)).isChecked());
        assertTrue(((android.widget.Switch) form.getView().findViewById(ViewIds.sw_add_activity_discussion_board)).isChecked());
        ((EditText) form.getView().findViewById(ViewIds.et_add_title)).setText("Bladder training basics");
        save(edit, "Pelvic floor");
        waitForText(card.findViewById(R.id.course_title), "Bladder training basics");
        // Saved again unchanged, the academy category stays the one saved first.
        assertEquals("[Pelvic floor, Pelvic floor]", academyCategory.toString());
    }

    @Test
    public void linkToAnUnknownCourseSaysItIsDeleted() throws Exception {
        StartPathTest.signIn();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), core.pelviria.emails.Activity_EmailCourseCard.class)
                .setData(android.net.Uri.parse("https://www.pelviria.com/course?cid=9999&acadId=1"));
        core.pelviria.emails.Activity_EmailCourseCard screen = Robolectric.buildActivity(core.pelviria.emails.Activity_EmailCourseCard.class, link).setup().get();
        DialogFragment dialog = null;
        // Polls until the screen shows its error dialog fragment.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("errorDialog");
        }
        // The link opens no course card.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // The dialog's message is read from its arguments rather than from the shown view.
        assertEquals("This course has been deleted by the instructor", String.valueOf(dialog.getArguments().getCharSequence("AlertDialogFragment.message")));
    }

    /** The enrollment requests list of the screen, once it holds or no longer holds the member. */
    private static ListView requests(Activity_SelectMember screen, String name, boolean held) throws InterruptedException {
        ListView list = null;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && shown.contains(name) != held; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // The requests fragment and its list are looked up on each pass, since the fragment's
            // view may not exist yet.
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EnrollRequestsFragment && fragment.getView() != null)
                    list = fragment.getView().findViewById(ViewIds.list);
            }
            // The texts are cleared before every read, so they reflect only the rows the adapter
            // holds now.
            shown.clear();
            // Each row is made by the adapter and its texts appended to shown.
            for (int r = 0; list != null && list.getAdapter() != null && r < list.getAdapter().getCount(); r++)
                StartPathTest.texts(list.getAdapter().getView(r, null, list), shown);
        }
        assertEquals(name + " in " + shown, held, shown.contains(name));
        return list;
    }

    /** The course's progress bar on its card, once it shows the progress. */
    private static ProgressBar cardProgress(Activity_CourseCard card, int progress) throws InterruptedException {
        // Calling steps first waits for the course to load before its progress is read.
        steps(card);
        ProgressBar bar = card.findViewById(R.id.course_progress);
        // Polls until the bar shows the progress, returning the bar without asserting; callers
        // assert its value.
        for (int i = 0; i < 200 && bar.getProgress() != progress; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return bar;
    }

    /** The user's home row of the course "Bladder training basics", made by the section's adapter. */
    private static View homeCourse(Activity_Home home) {
        // The row is made through the home's section 12 recycler.
        return StartPathTest.menuRow((RecyclerView) home.findViewById(12).findViewById(ViewIds.recycler), "Bladder training basics");
    }

    @Test
    public void enrollmentRequestIsApprovedFromTheCourseCard() throws Exception {
        // The approved member's total is read first so the increment can be checked after
        // approval.
        int dana = totalCourses("dana.holm@example.org");
        // Ana ends the course's second lecture: her course is complete.
        ActivityController<Activity_CourseCard> controller = Robolectric.buildActivity(Activity_CourseCard.class, tapFirstCard(home("Bladder training basics"), 12)).setup();
        Activity_CourseCard card = controller.get();
        ((ListView) card.findViewById(android.R.id.list)).performItemClick(steps(card).get(1), 1, 0);
        controller.pause().resume();
        assertEquals(100, cardProgress(card, 100).getProgress());
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet")).getView()
                .findViewById(ViewIds.pending_approval_container).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_SelectMember.class.getName(), intent.getComponent().getClassName());
        Activity_SelectMember screen = Robolectric.buildActivity(Activity_SelectMember.class, intent).setup().get();
        requests(screen, "Dana Holm", true);
        // Tapping the member opens an actions bottom sheet with the possible answers to the
        // request.
        AdminTrainingOnboardingTest.tap(screen, "Dana Holm");
        DialogFragment actions = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ActionsBottomSheet");
        // The action's text takes the tap.
        StartPathTest.menuRow((RecyclerView) actions.getView().findViewById(ViewIds.sorting_fields), "Approve").findViewById(ViewIds.action_text_view).performClick();
        // Approval removes the member from the pending requests.
        requests(screen, "Dana Holm", false);
        // Approved, the member counts the course among her own, at her own progress (none yet), not Ana's; Ana's stays.
        assertEquals(dana + 1, totalCourses("dana.holm@example.org"));
        Activity_Home home = home("dana.holm@example.org", 2, "Bladder training basics");
        List<String> shown = StartPathTest.texts(homeCourse(home), new ArrayList<String>());
        // The approved member's home row shows no progress, not the approver's completed course.
        assertTrue(shown.toString(), shown.contains("0%"));
        homeCourse(home).performClick();
        assertEquals(0, cardProgress(Robolectric.buildActivity(Activity_CourseCard.class, shadowOf(home).getNextStartedActivity()).setup().get(), 0).getProgress());
        // The first user's own row still shows the course complete.
        assertTrue(StartPathTest.texts(homeCourse(home("Bladder training basics")), new ArrayList<String>()).contains("100%"));
    }

    @Test
    public void enrollmentRequestsLeftRightAfterAUnitIsTappedCloseCleanly() throws Exception {
        // fromActions opens the pending approval screen; its controller is kept so the screen can
        // be destroyed mid-task.
        ActivityController<Activity_SelectMember> screen = Robolectric.buildActivity(Activity_SelectMember.class,
                fromActions(courseFromHome(), ViewIds.pending_approval_container)).setup();
        Fragment units = SkillsTest.fragment(screen.get(), core.pelviria.course_card.enrollRequests.UnitListFragment.class);
        RecyclerView unitList = units.getView().findViewById(ViewIds.list);
        GoalsTest.waitForRows(unitList, "Nursing team");
        // Taps the second laid-out unit row, starting the header's slide that the screen is left
        // during.
        unitList.getChildAt(1).performClick();
        // left before the unit's header has slid into place, the requests list is not opened
        screen.pause().stop().destroy();
        // Runs one second of main-looper time after the screen is destroyed, so delayed work from
        // the tap runs too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The unit list fragment must be gone from the destroyed screen.
        assertTrue(!units.isAdded());
    }

    /** The assign screen the course card's "Assign" opens, with the employees' list loaded. */
    private static ListView employees(Activity_CourseCard card) throws InterruptedException {
        return employees(card, ViewIds.assign_container);
    }

    /** The assign screen that the course card's action (assign or unassign) opens, with the employees' list loaded. */
    private static ListView employees(Activity_CourseCard card, int action) throws InterruptedException {
        // The first menu item opens the actions sheet; the given row id chooses assign or
        // unassign.
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet")).getView()
                .findViewById(action).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_Assign.class.getName(), intent.getComponent().getClassName());
        Activity_Assign assign = Robolectric.buildActivity(Activity_Assign.class, intent).setup().get();
        ListView list = null;
        // Polls until the members fragment exists and its list has an adapter with rows.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Fragment fragment : assign.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ShareMembersFragment && fragment.getView() != null)
                    list = fragment.getView().findViewById(ViewIds.list);
            }
        }
        return list;
    }

    @Test
    public void courseIsAssignedToAnEmployee() throws Exception {
        Activity_CourseCard card = courseFromHome();
        ListView list = employees(card);
        // The list's context is the assign activity that holds it, used to press its share button.
        Activity_Assign assign = (Activity_Assign) list.getContext();
        // The first row, made by the adapter, is the first employee the assign screen lists.
        View ben = list.getAdapter().getView(0, null, list);
        assertTrue(StartPathTest.texts(ben, new ArrayList<String>()).contains("Ben Olsen"));
        ben.performClick();
        // Clicking the row selects the employee, and share sends the assignment; the screen
        // finishes once it has gone through.
        assign.findViewById(ViewIds.share).performClick();
        for (int i = 0; i < 200 && !assign.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(assign.isFinishing());

        // Assigned now, Ben shows as already enrolled when the course is assigned again.
        list = employees(card);
        // Opened again, the assign screen marks the assigned employee as already enrolled.
        assertTrue(StartPathTest.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).contains("Already Enrolled"));

        // Unassigned, Ben may be assigned again.
        list = employees(card, ViewIds.unassign_container);
        assign = (Activity_Assign) list.getContext();
        // The unassign screen's first row is selected and shared, undoing the assignment.
        list.getAdapter().getView(0, null, list).performClick();
        assign.findViewById(ViewIds.share).performClick();
        for (int i = 0; i < 200 && !assign.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(assign.isFinishing());
        list = employees(card);
        assertTrue(!StartPathTest.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).contains("Already Enrolled"));

        // the Units tab: the second unit opens its own employees only
        assign = (Activity_Assign) list.getContext();
        ((androidx.viewpager.widget.ViewPager) assign.findViewById(ViewIds.pager)).setCurrentItem(1);
        Fragment units = SkillsTest.fragment(assign, core.pelviria.content_library.UnitListFragment.class);
        RecyclerView unitList = units.getView().findViewById(ViewIds.list);
        GoalsTest.waitForRows(unitList, "Nursing team");
        // The second unit's row is tapped; a second of looper time then lets its members list
        // open.
        unitList.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The unit's members list lives in the first child fragment of the units fragment.
        ListView members = units.getChildFragmentManager().getFragments().get(0).getView().findViewById(ViewIds.list);
        List<String> shown = SkillsTest.waitForRow(members, "Ben Olsen");
        // Only that unit's employees show: one is listed, another is not.
        assertTrue(shown.toString(), shown.contains("Ben Olsen") && !shown.contains("Cara Lind"));
    }

    @Test
    public void assignScreenLeftRightAfterAUnitIsTappedClosesCleanly() throws Exception {
        // The intent is taken from a fully loaded assign screen, and a second screen is built from
        // it with a controller that can destroy it.
        Intent intent = ((Activity_Assign) employees(courseFromHome()).getContext()).getIntent();
        ActivityController<Activity_Assign> assign = Robolectric.buildActivity(Activity_Assign.class, intent).setup();
        ((androidx.viewpager.widget.ViewPager) assign.get().findViewById(ViewIds.pager)).setCurrentItem(1);
        Fragment units = SkillsTest.fragment(assign.get(), core.pelviria.content_library.UnitListFragment.class);
        RecyclerView unitList = units.getView().findViewById(ViewIds.list);
        GoalsTest.waitForRows(unitList, "Nursing team");
        unitList.getChildAt(1).performClick();
        // left before the unit's header has slid into place, the members list is not opened
        assign.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(!units.isAdded());
    }

    /** The lecture editor the course card's "Edit Lectures" opens, with the menu of the lecture at the position. */
    private static Activity_EditLecture lecturesMenu(Activity_CourseCard card, int position) throws InterruptedException {
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet")).getView()
                .findViewById(ViewIds.edit_lecture).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Activity_EditLecture.class.getName(), intent.getComponent().getClassName());
        // The editor is built from the started intent, then openMenu waits for its lectures and
        // opens the menu of the lecture at the position.
        return openMenu(Robolectric.buildActivity(Activity_EditLecture.class, intent).setup().get(), position);
    }

    /** Opens the menu of the lecture at the position once the editor has loaded the lectures. */
    private static Activity_EditLecture openMenu(Activity_EditLecture edit, int position) throws InterruptedException {
        RecyclerView lectures = null;
        // Waits until the loading bar is gone and the lectures list holds more rows than the
        // position, so position 1 needs at least two.
        for (int i = 0; i < 200 && (edit.findViewById(R.id.loading_bar).getVisibility() != View.GONE
                || lectures == null || lectures.getAdapter() == null || lectures.getAdapter().getItemCount() <= position); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            lectures = edit.findViewById(R.id.recycler);
        }
        // The row's more button opens the lecture options dialog that lectureMenu finds.
        CurriculaTest.row(lectures, position).findViewById(ViewIds.relative_more_lecture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** The lecture editor's open menu of a lecture. */
    private static DialogFragment lectureMenu(Activity_EditLecture edit) {
        // The options dialog sits in the child manager of the fragment in content_frame, not in
        // the activity's own manager.
        return (DialogFragment) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentByTag("Dialog_LectureOptions");
    }

    @Test
    public void lectureEditorTurnsWithALecturesMenuOrEditDialogOpen() throws Exception {
        Activity_CourseCard card = courseFromHome();
        ActivityController<Activity_EditLecture> controller = Robolectric.buildActivity(Activity_EditLecture.class, fromActions(card, ViewIds.edit_lecture)).setup();
        // The menu of the second lecture is left open while the editor is recreated.
        openMenu(controller.get(), 1);
        controller.recreate();
        // After the first recreate the menu is opened again and its edit row opens the edit
        // dialog, left open for the second recreate.
        lectureMenu(openMenu(controller.get(), 1)).getView().findViewById(ViewIds.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();

        // Turned, the editor still renames a lecture.
        Activity_EditLecture edit = controller.get();
        // After turning twice the menu and edit dialog are opened afresh, so the renaming goes
        // through the restored editor.
        lectureMenu(openMenu(edit, 1)).getView().findViewById(ViewIds.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment editor = edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The edit dialog is found by its tag "new Dialog" in the editor fragment's child manager.
        View topic = ((DialogFragment) editor.getChildFragmentManager().findFragmentByTag("new Dialog")).getView();
        ((EditText) topic.findViewById(ViewIds.title)).setText("Bladder training basics");
        topic.findViewById(ViewIds.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second lecture's row then shows the new title.
        assertTrue(StartPathTest.texts(CurriculaTest.row((RecyclerView) edit.findViewById(R.id.recycler), 1), new ArrayList<String>()).contains("Bladder training basics"));
    }

    @Test
    public void lectureIsHiddenFromTheLectureEditor() throws Exception {
        Activity_CourseCard card = courseFromHome();
        Activity_EditLecture edit = lecturesMenu(card, 1);
        DialogFragment menu = lectureMenu(edit);
        // A visible lecture's menu offers "Hide Lecture".
        assertTrue(StartPathTest.texts(menu.getView(), new ArrayList<String>()).contains("Hide Lecture"));
        menu.getView().findViewById(ViewIds.visibility).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's first menu item saves the lectures; the editor finishes once it has.
        shadowOf(edit).clickMenuItem(Menu.FIRST);
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(edit.isFinishing());

        // Opened again, the editor offers to make the lecture visible.
        edit = lecturesMenu(card, 1);
        menu = lectureMenu(edit);
        // Once hidden, the menu offers to make the lecture visible instead.
        assertTrue(StartPathTest.texts(menu.getView(), new ArrayList<String>()).contains("Make Lecture Visible"));
    }

    /** The screen the course card's action sheet opens from the row with the id. */
    private static Intent fromActions(Activity_CourseCard card, int rowId) {
        // Opens the actions sheet from the card's first menu item and clicks the row with the
        // given id.
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet")).getView()
                .findViewById(rowId).performClick();
        // Returns the intent the row started, or null if none.
        return shadowOf(card).getNextStartedActivity();
    }

    /** The steps configurator the course card opens, once it shows steps other than the given ones. */
    private static RecyclerView stepsConfigurator(Activity_CourseCard card, Object shown) throws InterruptedException {
        Intent intent = fromActions(card, ViewIds.steps_configurator);
        assertEquals(Activity_StepsConfigurator.class.getName(), intent.getComponent().getClassName());
        Activity_StepsConfigurator configurator = Robolectric.buildActivity(Activity_StepsConfigurator.class, intent).setup().get();
        RecyclerView steps = configurator.findViewById(ViewIds.recycler);
        // Compares the adapter's steps by reference: passing null waits for any steps, passing the
        // old list waits until a reload replaces it.
        for (int i = 0; i < 200 && (steps.getAdapter() == null || ((core.pelviria.course_card.StepConfiguratorAdapter) steps.getAdapter()).getSteps() == shown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return steps;
    }

    @Test
    public void stepIsScheduledDaysAfterEnrollment() throws Exception {
        Activity_CourseCard card = courseFromHome();
        RecyclerView steps = stepsConfigurator(card, null);
        Activity_StepsConfigurator configurator = (Activity_StepsConfigurator) steps.getContext();
        // Turns on scheduling, which shows the per-step day controls.
        configurator.findViewById(ViewIds.sw_change_scheduler).performClick();
        View second = row(steps, 1);
        second.findViewById(ViewIds.add_days).performClick();
        // Two clicks on the second step's add_days make two days, the value read back at the end.
        second.findViewById(ViewIds.add_days).performClick();
        shadowOf(configurator).clickMenuItem(ViewIds.save);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = configurator.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Saving asks for confirmation in an alert dialog fragment of the configurator's form.
        DialogFragment confirm = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !configurator.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(configurator.isFinishing());

        // Opened again, the configurator shows the days the server keeps.
        steps = stepsConfigurator(card, ((core.pelviria.course_card.StepConfiguratorAdapter) steps.getAdapter()).getSteps());
        // The reloaded second step shows two days, as set before saving.
        assertTrue(StartPathTest.texts(row(steps, 1), new ArrayList<String>()).contains("Available after 2 days of enrollment"));
    }

    @Test
    public void lectureFromTheLibraryIsAddedToTheCourse() throws Exception {
        Activity_CourseCard card = courseFromHome();
        Activity_EditLecture edit = Robolectric.buildActivity(Activity_EditLecture.class, fromActions(card, ViewIds.edit_lecture)).setup().get();
        // Waits for the editor's lecture list to exist before its menu is used.
        for (int i = 0; i < 200 && edit.findViewById(R.id.recycler) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The editor's second menu item opens the library of lectures to add.
        shadowOf(edit).clickMenuItem(Menu.FIRST + 1);
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(Activity_AddLecture.class.getName(), intent.getComponent().getClassName());
        Activity_AddLecture add = Robolectric.buildActivity(Activity_AddLecture.class, intent).setup().get();
        ListView library = add.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && (library.getAdapter() == null || library.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A search of two words finds the item whose title holds them.
        ((EditText) add.findViewById(ViewIds.search)).setText("Urge suppression");
        // Sleeps a second of real time and idles a second of looper time, so the search runs
        // whichever clock its delay uses.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The library list is hidden while the search runs, so its visibility is waited for.
        for (int i = 0; i < 200 && library.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, library.getVisibility());
        assertTrue(StartPathTest.texts(library.getAdapter().getView(0, null, library), new ArrayList<String>()).contains("Urge suppression video"));
        // The found item's selection button is clicked on a fresh row made by the adapter.
        library.getAdapter().getView(0, null, library).findViewById(ViewIds.img_selected).performClick();
        add.findViewById(ViewIds.btn_save_lectures).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The two existing lectures plus the added one make three rows in the editor.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The first menu item saves the lectures to the course.
        shadowOf(edit).clickMenuItem(Menu.FIRST);

        // Saved, the lecture is the course's third step.
        List<View> rows = new ArrayList<>();
        // steps is called again on every pass, since the card reloads its steps after the save.
        for (int i = 0; i < 200 && rows.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = steps(card);
        }
        assertTrue(StartPathTest.texts(rows.get(2), new ArrayList<String>()).contains("Urge suppression video"));

        // Deleted in the editor again, it leaves the course with its two lectures.
        edit = lecturesMenu(card, 2);
        lectureMenu(edit).getView().findViewById(ViewIds.delete).performClick();
        shadowOf(edit).clickMenuItem(Menu.FIRST);
        // Polls until the card shows two steps again after deleting and saving.
        for (int i = 0; i < 200 && rows.size() > 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = steps(card);
        }
        assertEquals(2, rows.size());
    }

    @Test
    public void courseIsCreatedFromTheNonCorporateCourses() throws Exception {
        Activity_Home home = home(3, "No courses to show");
        // The non-corporate courses entry of the home menu shows the screen with the new course
        // button.
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Non Corporate Courses").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(ViewIds.btn_new_course).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_EditCourse.class.getName(), intent.getComponent().getClassName());
        Activity_EditCourse create = Robolectric.buildActivity(Activity_EditCourse.class, intent).setup().get();
        // A null form makes toCategories accept the first form fragment that appears.
        toCategories(create, null);
        RecyclerView categories = create.getSupportFragmentManager().findFragmentByTag("categories").getView().findViewById(ViewIds.recycler);
        StartPathTest.menuRow(categories, "Continence").performClick();
        create.findViewById(ViewIds.btn_save_course).performClick();
        // Saving a new course opens its card.
        Intent opened = StartPathTest.waitForNextActivity(create);
        assertEquals(Activity_CourseCard.class.getName(), opened.getComponent().getClassName());
        Activity_CourseCard card = Robolectric.buildActivity(Activity_CourseCard.class, opened).setup().get();
        waitForText(card.findViewById(R.id.course_title), "Night-time continence");

        // The academy's course list shows the new course, and none of another academy's.
        List<String> listed = StartPathTest.texts(home(3, "Night-time continence").findViewById(R.id.content_frame), new ArrayList<String>());
        assertTrue(listed.toString(), !listed.contains("Pelvic Floor Basics"));
    }

    /** Picks "Courses" in the home's menu: the academy's course list, once it shows the course. */
    private static RecyclerView courseList(Activity_Home home, String course) throws Exception {
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // When "Courses" is not shown, its "Training" group is expanded first so the row exists.
        if (!StartPathTest.menuTexts(menu).contains("Courses"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Courses").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the course list shows the course, so the returned list has loaded.
        EventsTest.waitForRow((RecyclerView) home.findViewById(ViewIds.list), course);
        return home.findViewById(ViewIds.list);
    }

    @Test
    public void vignetteStepOpensTheLearnersOwnAttempt() throws Exception {
        Activity_Home home = home("Bladder training basics");
        courseList(home, "Pelvic Floor Basics");
        StartPathTest.menuRow((RecyclerView) home.findViewById(ViewIds.list), "Pelvic Floor Basics").performClick();
        Activity_CourseCard card = Robolectric.buildActivity(Activity_CourseCard.class, shadowOf(home).getNextStartedActivity()).setup().get();
        List<View> rows = steps(card);
        ((ListView) card.findViewById(android.R.id.list)).performItemClick(rows.get(1), 1, 0);
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(1001, intent.getLongExtra("userId", 0));
        Activity_Vignette vignette = Robolectric.buildActivity(Activity_Vignette.class, intent).setup().get();
        View screen = vignette.getWindow().getDecorView();
        // Polls until the vignette's Start button is shown, since its screen loads first.
        for (int i = 0; i < 200 && !AdminTrainingOnboardingTest.withText(screen, "Start").isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AdminTrainingOnboardingTest.tap(vignette, "Start");
        waitForText(screen, "Mrs Lane, 58, leaks urine when she coughs or lifts her grandson.");
    }

    @Test
    public void courseEditorShowsOneFormAfterTheScreenTurns() throws Exception {
        Activity_CourseCard card = courseFromHome();
        shadowOf(card).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((CourseActionsSheet) card.getSupportFragmentManager().findFragmentByTag("CourseActionsSheet")).getView()
                .findViewById(ViewIds.edit_course).performClick();
        ActivityController<Activity_EditCourse> edit = Robolectric.buildActivity(Activity_EditCourse.class, shadowOf(card).getNextStartedActivity()).setup();
        for (int i = 0; i < 200 && edit.get().getSupportFragmentManager().findFragmentByTag("info") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // Turned, the editor loads the course again and shows its form once, not over the restored one.
        edit.recreate();
        // The form restored with the recreated editor is kept to tell it apart from the one loaded
        // again.
        Fragment restored = edit.get().getSupportFragmentManager().findFragmentByTag("info");
        // Waits until the "info" tag resolves to another fragment, the form loaded after turning.
        for (int i = 0; i < 200 && edit.get().getSupportFragmentManager().findFragmentByTag("info") == restored; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Counts the fragments tagged "info"; a reloaded form added over the restored one would
        // make two.
        int forms = 0;
        for (Fragment fragment : edit.get().getSupportFragmentManager().getFragments())
            forms += "info".equals(fragment.getTag()) ? 1 : 0;
        assertEquals(1, forms);
    }

    @Test
    public void categoryPickedWhileTheTurnedCourseEditorLoadsIsKept() throws Exception {
        Activity_Home home = home(3, "No courses to show");
        StartPathTest.menuRow((RecyclerView) home.findViewById(R.id.menu_recycler_view), "Non Corporate Courses").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(ViewIds.btn_new_course).performClick();
        ActivityController<Activity_EditCourse> create = Robolectric.buildActivity(Activity_EditCourse.class, shadowOf(home).getNextStartedActivity()).setup();
        // Takes the new course to its categories before the turn.
        toCategories(create.get(), null);

        // Turned on its categories, the editor loads its form again; a category picked meanwhile is kept.
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work started during recreate is held in a list instead of running, so the
        // form's load stays pending.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        create.recreate();
        // The default executor is restored, so only the work started during recreate is held.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        RecyclerView categories = create.get().getSupportFragmentManager().findFragmentByTag("categories").getView().findViewById(ViewIds.recycler);
        // The category is picked while the form's load is still held.
        StartPathTest.menuRow(categories, "Continence").performClick();
        // The held loads now run in order on the serial executor, as they would have during
        // recreate.
        for (Runnable load : held)
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(load);
        // The restored form is passed, so toCategories waits for the reloaded one, titles it and
        // moves on to the categories.
        toCategories(create.get(), create.get().getSupportFragmentManager().findFragmentByTag("info"));
        // The second save tap saves; the picked category must still be set, so the card opens.
        create.get().findViewById(ViewIds.btn_save_course).performClick();
        Intent opened = StartPathTest.waitForNextActivity(create.get());
        assertTrue(opened != null && Activity_CourseCard.class.getName().equals(opened.getComponent().getClassName()));
    }

    /** Titles the course in the editor's form, once it is another than the one given, and moves on to the categories. */
    private static void toCategories(Activity_EditCourse edit, Fragment shown) throws InterruptedException {
        Fragment form = shown;
        // Polls until the "info" tag resolves to a form other than the one passed; with null any
        // form ends the wait.
        for (int i = 0; i < 200 && form == shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            form = edit.getSupportFragmentManager().findFragmentByTag("info");
        }
        ((EditText) form.getView().findViewById(ViewIds.et_add_title)).setText("Night-time continence");
        // A second of looper time lets the title entry take effect before the save button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first save tap moves on to the categories fragment rather than saving.
        edit.findViewById(ViewIds.btn_save_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
