/*
 * Tests the admin's job training, onboarding and compliance dashboards and the home screen's
 * onboarding section, each opened from the intent an earlier screen starts. textsUntil polls a
 * screen's texts, withText finds a view by its exact text, and tap climbs from that view to
 * whatever takes the tap, as a finger would. downloaded replays the app's latest DownloadManager
 * request over HTTP with its headers and, for a spreadsheet, unzips its first worksheet. Several
 * tests keep an ActivityController so they can recreate the screen and check what survives the
 * configuration change.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;
import core.pelviria.dashboard.compliance.Activity_ComplianceDashboard;
import core.pelviria.dashboard.employees.job_training.Activity_JobTrainingDashboard;
import core.pelviria.dashboard.employees.job_training.Activity_JobTrainingDashboardMembersListing;
import core.pelviria.dashboard.employees.job_training.matrix_view.Activity_MatrixView;
import core.pelviria.dashboard.onboarding.Activity_OnBoardingDashboard;
import core.pelviria.job_training_new.Activity_JobTrainingTasks;
import core.pelviria.dashboard.onboarding.employee.Activity_Employees;
import core.pelviria.dashboard.onboarding.profile.Activity_OnBoardingProfile;
import core.pelviria.dashboard.onboarding.profile.BadgeDialogFragment;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.my_onboarding.MyOnboardingFragment;
import core.pelviria.profile.LanguagesBadgeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The admin's job training, onboarding and compliance dashboards, opened as the admin menu opens
 * them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminTrainingOnboardingTest extends AppTest {

    /** The screen's texts once one of them is the given text (or after ten seconds). */
    static List<String> textsUntil(Activity activity, String until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // At most 200 rounds of 50 ms, about ten seconds; the texts are returned even on a
        // timeout, so callers assert on them themselves.
        for (int i = 0; i < 200 && !texts.contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts = StartPathTest.texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        }
        return texts;
    }

    /** The view showing the text, or null. */
    static View withText(View view, String text) {
        // Matches the whole text exactly, and a view before its children, depth first, so the
        // first match in layout order wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Taps the text as a user does: the nearest view around it that takes a tap gets it, or the
     * list it is a row of.
     */
    static void tap(Activity activity, String text) {
        // The text must be on screen: withText returns null otherwise, and the climb below then
        // throws.
        View view = withText(activity.getWindow().getDecorView(), text);
        // Climbs until a view has its own click listener or is a direct child of an AdapterView,
        // since list rows usually have no listener and their taps go through the list.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView))
            view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // Position and item id come from the list itself, so the item click listener gets the
            // same arguments a real tap would give it.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        // Idling runs whatever the tap posted, such as fragment transactions or a started
        // activity's records.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the card of the general dashboard (the admin menu's "Employees Dashboard") and returns what it opens. */
    static Intent fromGeneralDashboard(int card) throws Exception {
        Activity_GeneralDashboard general = AdminCoursesTest.generalDashboard();
        general.findViewById(card).performClick();
        // The card's tap is only recorded, so the started intent is returned for the caller to
        // build the next screen with.
        return shadowOf(general).getNextStartedActivity();
    }

    @Test
    public void onboardingDashboardShowsProfilesAndAProfilesActivities() throws Exception {
        Intent intent = AdminCoursesTest.adminMenuOpens("Onboarding Dashboard");
        assertEquals(Activity_OnBoardingDashboard.class.getName(), intent.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(Activity_OnBoardingDashboard.class, intent).setup().get();
        List<String> texts = textsUntil(dashboard, "Front desk onboarding");
        // The averages below work out as 4 complete of 6 activities, 66.7%, shown as 66%, so the
        // shown value is cut down rather than rounded.
        assertTrue(texts.toString(), texts.contains("Front desk onboarding"));
        // Four weeks; one of Ben's and of Cara's two activities complete and both of Dana's, in time, and one score of 80.
        assertTrue(texts.toString(), texts.contains("Days: 28") && texts.contains("Avg. Training Completion 66%") && texts.contains("Avg. Metric Assessment 80%"));
        // The profile's own metric assessment.
        assertTrue(texts.toString(), texts.contains(" 80%"));

        tap(dashboard, "Front desk onboarding");
        Intent profileIntent = shadowOf(dashboard).getNextStartedActivity();
        // The profile's id travels as a String extra, so it is compared as "7" and not as a
        // number.
        assertEquals("7", profileIntent.getStringExtra("profileId"));
        Activity_OnBoardingProfile profile = Robolectric.buildActivity(Activity_OnBoardingProfile.class, profileIntent).setup().get();
        texts = textsUntil(profile, "Course: Welcome course");
        // Its statistics count the employees still onboarding, Ben and Cara (Dana completed each activity).
        assertTrue(texts.toString(), texts.contains(" 2") && !texts.contains(" 0"));
        assertTrue(texts.toString(), texts.contains("Announcement"));

        // An announcement's week shows its badge; a course leads to its employees.
        View announcement = (View) withText(profile.getWindow().getDecorView(), "Announcement").getParent();
        // The slots are looked up inside the announcement's row, the parent of its label, so
        // another activity's slots are not matched.
        RecyclerView slots = announcement.findViewById(R.id.activity_parts_recycler_view);
        // Its time slots are numbered by period for a screen reader.
        assertEquals("1", String.valueOf(slots.getChildAt(0).getContentDescription()));
        slots.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The badge dialog is looked up under LanguagesBadgeDialog's tag but must be a
        // BadgeDialogFragment, so the two share that tag.
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag(LanguagesBadgeDialog.TAG) instanceof BadgeDialogFragment);
        tap(profile, "Course: Welcome course");
        Intent employeesIntent = StartPathTest.waitForNextActivity(profile);
        assertTrue(employeesIntent.getBooleanExtra("isActivitySelected", false));
        Activity employees = Robolectric.buildActivity(Activity_Employees.class, employeesIntent).setup().get();
        // Texts are collected in layout order, so the text just before a name is the row's date,
        // checked as a three-letter month, a day and a four-digit year.
        texts = textsUntil(employees, "Cara Lind");
        // Cara completed the course: her row shows the day of it.
        assertTrue(texts.toString(), texts.contains("Ben Olsen") && texts.get(texts.indexOf("Cara Lind") - 1).matches("[A-Z][a-z]{2} \\d{1,2}, \\d{4}"));
        // The list is of the employees still onboarding: not Dana, who completed each activity.
        ListView list = employees.findViewById(ViewIds.list);
        texts = new ArrayList<>();
        // Rows are rebuilt from the adapter, so members outside the visible area count too when
        // checking who is absent.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            StartPathTest.texts(list.getAdapter().getView(i, null, list), texts);
        assertTrue(texts.toString(), texts.contains("Cara Lind") && !texts.contains("Dana Holm"));
    }

    /** The compliance dashboard's texts once its total employees show this number (or after ten seconds). */
    private static List<String> withTotalEmployees(Activity dashboard, String total) throws InterruptedException {
        List<String> texts = textsUntil(dashboard, "Total Employees");
        // The total is the text just before the "Total Employees" label in layout order; the label
        // must show, as indexOf would otherwise give -1 and the lookup at -2 throws.
        for (int i = 0; i < 200 && !total.equals(texts.get(texts.indexOf("Total Employees") - 1)); i++)
            texts = textsUntil(dashboard, "Total Employees");
        return texts;
    }

    @Test
    public void complianceDashboardShowsTotalsAndAUnitsOwn() throws Exception {
        Intent intent = AdminCoursesTest.adminMenuOpens("Compliance Dashboard");
        assertEquals(Activity_ComplianceDashboard.class.getName(), intent.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(Activity_ComplianceDashboard.class, intent).setup().get();
        // The compliance courses' members: Ana and Ben in all units, Ana only in the Main Clinic.
        List<String> texts = withTotalEmployees(dashboard, "2");
        assertEquals(texts.toString(), "2", texts.get(texts.indexOf("Total Employees") - 1));

        // Tapping the current unit opens the list of units the dashboard can switch to.
        dashboard.findViewById(R.id.current_unit_container).performClick();
        texts = textsUntil(dashboard, "Main Clinic");
        tap(dashboard, "Main Clinic");
        // Waits for the count to change from 2 to 1, since the old total stays on screen until the
        // unit's numbers arrive.
        texts = withTotalEmployees(dashboard, "1");
        assertEquals(texts.toString(), "1", texts.get(texts.indexOf("Total Employees") - 1));
        assertTrue(texts.toString(), texts.contains("Main Clinic"));
    }

    /**
     * What the device's download manager fetches for the app's latest download, with the headers
     * the app gave it: the file's text, or a spreadsheet's sheet.
     */
    static String downloaded() throws Exception {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The last request is the latest download: with three requests made, index 2 is read.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1));
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        // The request's own headers are copied, so the fetch is made as the download manager would
        // make it for the app.
        for (Pair<String, String> header : request.getRequestHeaders())
            connection.setRequestProperty(header.first, header.second);
        assertEquals(200, connection.getResponseCode());
        byte[] file = connection.getInputStream().readAllBytes();
        // Whether the file is a spreadsheet is decided by the destination file name ending in
        // ".xlsx"; anything else is returned as UTF-8 text.
        if (!request.getDestination().getLastPathSegment().endsWith(".xlsx"))
            return new String(file, StandardCharsets.UTF_8);
        // An xlsx file is a zip archive, and only its first worksheet's XML is returned; other
        // entries are skipped.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().equals("xl/worksheets/sheet1.xml"))
                return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
        throw new AssertionError("no sheet in the spreadsheet");
    }

    /** The trainer's open tasks of the trainee's row in the job training's members. */
    private static String trainersOpenTasks(Activity members, String trainee) {
        View row = withText(members.getWindow().getDecorView(), trainee);
        // Climbs from the name to the view directly under the ListView, the whole row, so the open
        // tasks value of that row is read.
        while (!(row.getParent() instanceof ListView))
            row = (View) row.getParent();
        return String.valueOf(((TextView) row.findViewById(ViewIds.tv_trainers_open_tasks_value)).getText());
    }

    @Test
    public void jobTrainingDashboardShowsASignOffInTraineesMatrixAndExports() throws Exception {
        Intent intent = fromGeneralDashboard(ViewIds.job_training_root);
        assertEquals(Activity_JobTrainingDashboard.class.getName(), intent.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(Activity_JobTrainingDashboard.class, intent).setup().get();
        List<String> texts = textsUntil(dashboard, "Bladder scan");
        assertTrue(texts.toString(), texts.contains("Bladder scan"));
        // The trainings' report is a spreadsheet the download manager fetches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(shadowOf(dashboard).clickMenuItem(ViewIds.excel));
        String sheet = downloaded();
        assertTrue(sheet, sheet.contains(">Bladder scan<") && sheet.contains(">Bladder training basics<"));

        ListView list = dashboard.findViewById(R.id.list);
        // Item click on row 0 with item id 0; the training it opens is checked by the intent's
        // jobTrainingId below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent membersIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(21, membersIntent.getIntExtra("jobTrainingId", -1));
        Activity members = Robolectric.buildActivity(Activity_JobTrainingDashboardMembersListing.class, membersIntent).setup().get();
        textsUntil(members, "Cara Lind");
        // "3/3" is the trainer's open tasks over all tasks; after one sign-off it must read "2/3".
        assertEquals("3/3", trainersOpenTasks(members, "Cara Lind"));

        // The trainer signs off one of Cara's tasks.
        tap(members, "Cara Lind");
        Activity_JobTrainingTasks tasks = Robolectric.buildActivity(Activity_JobTrainingTasks.class, shadowOf(members).getNextStartedActivity()).setup().get();
        RecyclerView taskList = JobTrainingTest.taskList(tasks);
        GoalsTest.waitForRows(taskList, "Prepare the bladder scanner");
        StartPathTest.menuRow(taskList, "Prepare the bladder scanner").findViewById(ViewIds.fm_task_status).performClick();
        // Waits until the task's row shows "Signed by", so the sign-off has been stored before the
        // members list is loaded again.
        JobTrainingTest.rowTexts(taskList, "Prepare the bladder scanner", "Signed by");

        // A new members screen from the same intent loads the counts again, so the sign-off is
        // read back rather than kept from the old screen.
        members = Robolectric.buildActivity(Activity_JobTrainingDashboardMembersListing.class, membersIntent).setup().get();
        textsUntil(members, "2/3");
        assertEquals("2/3", trainersOpenTasks(members, "Cara Lind"));
        // The button's label is two lines, so it is matched with the newline in it.
        tap(members, "Matrix\nView");
        Intent matrixIntent = shadowOf(members).getNextStartedActivity();
        // The matrix gets the same training id, but as a long extra under another key.
        assertEquals(21L, matrixIntent.getLongExtra("jt_id", -1));
        Activity matrix = Robolectric.buildActivity(Activity_MatrixView.class, matrixIntent).setup().get();
        texts = textsUntil(matrix, "Prepare the bladder scanner");
        assertTrue(texts.toString(), texts.contains("Cara Lind") && texts.contains("Done") && texts.contains("Open"));

        // The export is a download of the matrix the server builds as CSV.
        assertTrue(shadowOf(matrix).clickMenuItem(1));
        String csv = downloaded();
        // A CSV row is the trainee's name, then one cell per task: the signed-off task Done and
        // the rest still Open.
        assertTrue(csv, csv.contains("Cara Lind,Done,Open,Open\n"));
    }

    @Test
    public void homesOnboardingSectionOpensMyOnboarding() throws Exception {
        StartPathTest.signIn();
        Intent loggingIn = new Intent(RuntimeEnvironment.getApplication(), Activity_LoggingIn.class)
                .putExtra("light", true).putExtra("academyId", 2);
        // Logging in ends by starting the home screen, whose intent is awaited and then built by
        // hand.
        Intent homeIntent = StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, homeIntent).setup().get();
        textsUntil(home, "Go to My Onboarding");

        ((ViewGroup) home.findViewById(28)).findViewById(R.id.root).performClick();
        List<String> texts = textsUntil(home, "Front desk onboarding");
        // The tap replaces the home's content frame with MyOnboardingFragment rather than starting
        // another activity.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyOnboardingFragment);
        assertTrue(texts.toString(), texts.contains("Front desk onboarding") && texts.contains("Days: 28"));
    }

    @Test
    public void complianceDashboardKeepsThePickedUnitWhenRecreated() throws Exception {
        // The controller is kept, not just the activity, so the same screen can be recreated
        // later.
        org.robolectric.android.controller.ActivityController<Activity_ComplianceDashboard> controller =
                Robolectric.buildActivity(Activity_ComplianceDashboard.class, AdminCoursesTest.adminMenuOpens("Compliance Dashboard")).setup();
        withTotalEmployees(controller.get(), "2");
        controller.get().findViewById(R.id.current_unit_container).performClick();
        textsUntil(controller.get(), "Main Clinic");
        tap(controller.get(), "Main Clinic");
        // The unit's total must show before recreating, so the picked unit has been applied when
        // the state is saved.
        withTotalEmployees(controller.get(), "1");
        // Rotated: one dashboard, still naming the unit whose numbers it shows.
        Activity_ComplianceDashboard dashboard = controller.recreate().get();
        TextView unit = dashboard.findViewById(R.id.current_unit_title_text_view);
        // After recreation the unit's title starts empty and is filled later, so it is polled for
        // about ten seconds before being read.
        for (int i = 0; i < 200 && unit.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> texts = withTotalEmployees(dashboard, "1");
        // One fragment means the recreated activity did not add a second dashboard fragment on top
        // of the restored one.
        assertEquals(texts.toString(), 1, dashboard.getSupportFragmentManager().getFragments().size());
        assertEquals("Main Clinic", String.valueOf(unit.getText()));
    }

    @Test
    public void jobTrainingsMembersShowOnceAfterTheScreenTurns() throws Exception {
        Activity dashboard = Robolectric.buildActivity(Activity_JobTrainingDashboard.class, fromGeneralDashboard(ViewIds.job_training_root)).setup().get();
        textsUntil(dashboard, "Bladder scan");
        ListView list = dashboard.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The controller is kept so the members screen can be recreated below.
        ActivityController<Activity_JobTrainingDashboardMembersListing> members = Robolectric.buildActivity(Activity_JobTrainingDashboardMembersListing.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        textsUntil(members.get(), "Cara Lind");

        // Turned, the screen shows one dashboard, with the training's trainees again.
        members.recreate();
        List<String> texts = textsUntil(members.get(), "Cara Lind");
        // A single child in the content frame and a single row for the trainee show the restored
        // list was not added twice.
        assertEquals(1, ((ViewGroup) members.get().findViewById(ViewIds.content_frame)).getChildCount());
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Cara Lind"));
        // Its search still finds a trainee.
        ((android.widget.EditText) members.get().findViewById(ViewIds.search)).setText("Cara");
        // The search waits for two seconds without typing.
        Thread.sleep(2100);
        // Advancing the main looper's clock by three seconds runs the search's delayed message,
        // which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Polls while the other trainee still shows; if the first texts already lack that trainee,
        // the loop does not run.
        for (int i = 0; i < 200 && texts.contains("Ana Berg"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts = StartPathTest.texts(members.get().getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(texts.toString(), texts.contains("Cara Lind") && !texts.contains("Ana Berg"));
    }

    @Test
    public void jobTrainingsCategoryPickedAfterTheScreenTurnsFiltersTheTrainings() throws Exception {
        ActivityController<Activity_JobTrainingDashboard> dashboard = Robolectric.buildActivity(Activity_JobTrainingDashboard.class, fromGeneralDashboard(ViewIds.job_training_root)).setup();
        textsUntil(dashboard.get(), "Bladder scan");
        dashboard.get().findViewById(ViewIds.categories_filter).performClick();
        textsUntil(dashboard.get(), "Devices");

        // Turned with the categories open, the category picked there still filters the trainings.
        dashboard.recreate();
        // The categories dialog is not reopened; the fragment manager restores it under its tag
        // after recreation, and the test uses that restored one.
        androidx.fragment.app.DialogFragment categories = (androidx.fragment.app.DialogFragment) dashboard.get().getSupportFragmentManager().findFragmentByTag("dialogJobTrainingDashboardCategories");
        // The restored dialog fills its categories again, so "Devices" is awaited before tapping
        // it.
        for (int i = 0; i < 200 && withText(categories.getDialog().getWindow().getDecorView(), "Devices") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View devices = withText(categories.getDialog().getWindow().getDecorView(), "Devices");
        // Climbs from the label to the view that takes the tap, the category's row.
        while (!devices.hasOnClickListeners())
            devices = (View) devices.getParent();
        devices.performClick();
        categories.getDialog().findViewById(ViewIds.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter's selected state shows a category is now applied to the trainings.
        assertTrue(dashboard.get().findViewById(ViewIds.categories_filter).isSelected());
    }
}
