/*
 * Tests offline courses: downloading a course card's lectures, opening a downloaded PDF or audio
 * lecture from the home menu's downloads screen, and sending the progress the player stores
 * offline once the downloads screen resumes. downloaded writes a lecture file into app-private
 * storage and stores course, lecture and download rows through the Room DAO, and pendingProgress
 * reads a lecture's unsent progress back. Room rejects queries on the main thread, so every
 * database call runs on a short-lived thread that the test joins. Before each test, reflection
 * clears two static singletons so they do not keep an earlier test's application; after it, all
 * offline rows are deleted. Waits poll the main looper with short sleeps up to a fixed limit.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.LectureDownload;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineDao;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.db.offline.OfflineProgressRecord;
import core.pelviria.offline.course_card.Activity_CourseCardDownloads;
import core.pelviria.offline.course_card.OfflineDownloadTracker;
import core.pelviria.pdfPlayer.Activity_PdfPlayer;
import core.pelviria.players.Player;
import core.pelviria.players.Player_Audio;
import core.pelviria.players.Service_Player_Audio;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.DownloadHelper;
import core.pelviria.utils.OfflineDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Offline courses against the stand-in server: a course card's "Available Offline" downloads its
 * lectures' files from S3 into the app; a downloaded lecture in the downloads screen of the
 * menu's "Available Offline" opens in its player, and the progress the player keeps offline is
 * sent when the downloads screen shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends AppTest {

    /** A PDF of three pages, the second in landscape, the others of the page tree's size. */
    private static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 /MediaBox [0 0 595 842] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] >> endobj\n"
            + "5 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R /Size 6 >>\n%%EOF\n";

    /** Stores a course with one downloaded lecture of this type, as a finished download leaves it. */
    private static OfflineLecture downloaded(long lectureId, String type, String title) throws Exception {
        // The file is named "lecture" plus the id inside the private "offline-content" directory;
        // it receives the PDF text whatever the lecture's type, audio included.
        File file = new File(Application_Pelviria.getInstance().getDir("offline-content", Context.MODE_PRIVATE), "lecture" + lectureId);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PDF.getBytes(StandardCharsets.US_ASCII));
        }
        // Course 7, user 1001 and academy 1 are the ids the later lookups use, such as
        // getDownload(lectureId, 7, 1001, 0) in pendingProgress.
        final OfflineDao dao = Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao();
        final OfflineCourse course = new OfflineCourse();
        course.setId(7);
        course.setUserId(1001);
        course.setAcademyId(1);
        course.setTitle("Bladder training basics");
        final OfflineLecture lecture = new OfflineLecture();
        lecture.setId(lectureId);
        lecture.setCourseId(7);
        lecture.setUserId(1001);
        lecture.setType(type);
        lecture.setTitle(title);
        final LectureDownload download = new LectureDownload();
        download.setLectureId(lectureId);
        download.setUserId(1001);
        download.setProgress(100);
        download.setS3Hash("lectures/" + lectureId);
        download.setFilePath(file.getPath());
        // Room refuses the main thread.
        Thread store = new Thread(new Runnable() {
            @Override
            public void run() {
                dao.insertCourse(course);
                // The DAO's replacing insert of a lecture row (its "insertLecture" deletes one).
                dao.updateLecture(lecture);
                dao.insertLectureSync(download);
            }
        });
        // Joining makes the rows exist before the caller builds any screen; an exception thrown
        // inside the thread is not passed on to the test.
        store.start();
        store.join();
        // The download is attached only in memory, so callers can read its file path, as the audio
        // test does for the media player.
        lecture.setDownload(download);
        return lecture;
    }

    /** The lecture's progress still to be sent, read off the main thread, as Room wants. */
    private static OfflineProgressRecord pendingProgress(final long lectureId) throws Exception {
        // A one-element array lets the anonymous Runnable hand back its result; join makes that
        // write visible to this thread.
        final OfflineProgressRecord[] record = new OfflineProgressRecord[1];
        Thread read = new Thread(new Runnable() {
            @Override
            public void run() {
                // getDownload returns null when nothing is pending for this lecture, which is why
                // callers check for null before reading the page.
                record[0] = Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao().getDownload(lectureId, 7, 1001, 0);
            }
        });
        read.start();
        read.join();
        return record[0];
    }

    /** Opens the menu's "Available Offline", the course's lectures, and taps the lecture; returns what it starts. */
    private static Intent openFromDownloads(Activity_Home activity, String title) throws Exception {
        RecyclerView menu = activity.findViewById(R.id.menu_recycler_view);
        // Waits up to 100 times 50 ms for the menu adapter to exist and show "Training".
        for (int i = 0; i < 100 && (menu.getAdapter() == null || !StartPathTest.menuTexts(menu).contains("Training")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // "Available Offline" is listed under "Training"; Training is tapped only when that row is
        // not yet shown, because the menu may already be expanded.
        if (!StartPathTest.menuTexts(menu).contains("Available Offline"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Available Offline").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The downloads list is the recycler view inside the content frame, not the menu's.
        RecyclerView downloads = activity.findViewById(R.id.content_frame).findViewById(ViewIds.recycler_view);
        AdminCoursesTest.waitForText(activity.findViewById(R.id.content_frame), "Bladder training basics");
        // The course row opens to its lectures.
        AdminCoursesTest.recyclerRow(downloads, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the course expanded, row 1 is the first lecture beneath it.
        android.view.View lecture = AdminCoursesTest.recyclerRow(downloads, 1);
        assertTrue(StartPathTest.texts(lecture, new java.util.ArrayList<String>()).toString().contains("| " + title + " |"));
        lecture.performClick();
        // Returns the intent the lecture's tap started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void courseCardDownloadsItsLecturesForOfflineUse() throws Exception {
        Activity_CourseCard card = Robolectric.buildActivity(Activity_CourseCard.class,
                CoursesTest.tapFirstCard(CoursesTest.home("Bladder training basics"), 12)).setup().get();
        CoursesTest.waitForText(card.findViewById(R.id.content_frame), "Why the bladder holds");
        // The item id Menu.FIRST + 2 is the card's downloads entry, as the started downloads
        // screen shows.
        shadowOf(card).clickMenuItem(Menu.FIRST + 2);
        Activity_CourseCardDownloads downloads = Robolectric.buildActivity(Activity_CourseCardDownloads.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        RecyclerView list = downloads.findViewById(R.id.content_frame).findViewById(ViewIds.recycler_view);
        // The course row (its title may have been edited by an earlier test).
        CoursesTest.waitForText(list, "Lectures:");
        AdminCoursesTest.recyclerRow(list, 0).performClick();

        // The screen's download fetches each lecture's file by its url (seeded in S3); the row shows it done.
        shadowOf(downloads).clickMenuItem(ViewIds.download);
        // Waits up to 200 times 50 ms, about ten seconds, for the first lecture's row to show
        // "100%".
        for (int i = 0; i < 200 && !StartPathTest.texts(AdminCoursesTest.recyclerRow(list, 1), new java.util.ArrayList<String>()).contains("100%"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View lecture = AdminCoursesTest.recyclerRow(list, 1);
        assertTrue(StartPathTest.texts(lecture, new java.util.ArrayList<String>()).contains("100%"));
        // Each lecture is numbered by its step in the course, in that order.
        assertTrue(StartPathTest.texts(lecture, new java.util.ArrayList<String>()).toString().contains("Lecture 1 | Why the bladder holds |"));
        java.util.List<String> second = StartPathTest.texts(AdminCoursesTest.recyclerRow(list, 2), new java.util.ArrayList<String>());
        assertTrue(second.toString(), second.toString().contains("Lecture 2 | Keeping a bladder diary |"));
        lecture.performClick();
        Intent player = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        // The player's "path" extra points at the downloaded file, whose bytes must be exactly
        // "lecture 71", the content the storage holds for that lecture.
        assertEquals("lecture 71", new String(Files.readAllBytes(new File(player.getStringExtra("path")).toPath()), StandardCharsets.US_ASCII));
        // The settings' offline content counts the downloaded files.
        assertTrue(OfflineDownloader.getOfflineContentSize(Application_Pelviria.getInstance()) >= "lecture 71".length());
    }

    @Test
    public void downloadedPdfOpensAndItsProgressSyncs() throws Exception {
        Intent signedIn = StartPathTest.signIn();
        // The rows are stored before the home screen is built, so its downloads screen lists this
        // course.
        downloaded(73, "pdf", "Bladder diary template");
        ActivityController<Activity_Home> home = Robolectric.buildActivity(Activity_Home.class, signedIn).setup();
        Intent intent = openFromDownloads(home.get(), "Bladder diary template");
        assertEquals(Activity_PdfPlayer.class.getName(), intent.getComponent().getClassName());
        // The player gets its state as a serializable extra, whose offline item carries the
        // lecture id 73.
        assertEquals(73, ((Activity_PdfPlayer.PlayerState) intent.getSerializableExtra("state")).offlineItem.getId());

        // The player shows the file's pages and moves between them ...
        ActivityController<Activity_PdfPlayer> player = Robolectric.buildActivity(Activity_PdfPlayer.class, intent).setup();
        // The player shows the page as a toast of the form "current / total"; "1 / 3" shows the
        // file opened with its three pages.
        for (int i = 0; i < 100 && !"1 / 3".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ShadowToast.showedToast("Loading file"));
        assertEquals("1 / 3", ShadowToast.getTextOfLatestToast());
        PDFView pdfView = player.get().findViewById(ViewIds.pdfView);
        // jumpTo takes a zero-based index, so index 1 shows as "2 / 3".
        pdfView.jumpTo(1);
        assertEquals("2 / 3", ShadowToast.getTextOfLatestToast());

        // ... and keeps the page it shows while offline ...
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The stored page is one-based: index 1 is page 2, with total pages 3.
        for (int i = 0; i < 100 && (pendingProgress(73) == null || pendingProgress(73).getPage() != 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, pendingProgress(73).getPage());
        assertEquals(3, pendingProgress(73).getTotalPages());
        assertEquals(1, OfflineManager.getInstance().getPendingCount());
        // The player is fully torn down before the home screen resumes.
        player.pause().stop().destroy();

        // ... and back on the downloads screen it goes to the server.
        home.pause().resume();
        for (int i = 0; i < 100 && OfflineManager.getInstance().getPendingCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, OfflineManager.getInstance().getPendingCount());
    }

    @Test
    public void pdfLectureReadToItsEndOfflineShowsOnTheCourseCard() throws Exception {
        Intent signedIn = StartPathTest.signIn();
        downloaded(72, "pdf", "Keeping a bladder diary");
        ActivityController<Activity_Home> home = Robolectric.buildActivity(Activity_Home.class, signedIn).setup();
        ActivityController<Activity_PdfPlayer> player = Robolectric.buildActivity(Activity_PdfPlayer.class, openFromDownloads(home.get(), "Keeping a bladder diary")).setup();
        for (int i = 0; i < 100 && !"1 / 3".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((PDFView) player.get().findViewById(ViewIds.pdfView)).jumpTo(2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < 100 && (pendingProgress(72) == null || pendingProgress(72).getPage() != 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        player.pause().stop().destroy();
        home.pause().resume();
        for (int i = 0; i < 100 && OfflineManager.getInstance().getPendingCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, OfflineManager.getInstance().getPendingCount());

        // The course's link opens its card, where the lecture now has its progress.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), core.pelviria.emails.Activity_EmailCourseCard.class)
                .setData(android.net.Uri.parse("https://www.pelviria.com/course?cid=7&acadId=1"));
        // The course link's activity starts the course card for course 7, which is then built from
        // that intent.
        Intent course = StartPathTest.waitForNextActivity(Robolectric.buildActivity(core.pelviria.emails.Activity_EmailCourseCard.class, link).setup().get());
        Activity_CourseCard card = Robolectric.buildActivity(Activity_CourseCard.class, course).setup().get();
        android.widget.ListView steps = card.findViewById(android.R.id.list);
        // Waits for at least two steps, because row 1 is the lecture whose progress is checked.
        for (int i = 0; i < 200 && (steps.getAdapter() == null || steps.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        java.util.List<String> lecture = StartPathTest.texts(steps.getAdapter().getView(1, null, steps), new java.util.ArrayList<String>());
        // The lecture row must show its title and no "No progress " text, meaning the synced
        // progress came back from the server.
        assertTrue(lecture.toString(), lecture.contains("Keeping a bladder diary") && !lecture.contains("No progress "));
    }

    @Test
    public void audioLecturePlaysWithNotificationControls() throws Exception {
        Intent signedIn = StartPathTest.signIn();
        // The stored file holds PDF text, but the shadow media player never reads it; it uses the
        // media info registered for the path.
        OfflineLecture audio = downloaded(75, "audio", "Relaxation breathing");
        Intent intent = openFromDownloads(Robolectric.buildActivity(Activity_Home.class, signedIn).setup().get(), "Relaxation breathing");
        assertEquals(Player_Audio.class.getName(), intent.getComponent().getClassName());

        // The device's media player knows the downloaded file; the player binds to its service.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getDownload().getFilePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Service_Player_Audio service = Robolectric.buildService(Service_Player_Audio.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself; this maps the service intent to this service's
        // binder, so the player's bindService connects to the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, Service_Player_Audio.class),
                new ComponentName(app, Service_Player_Audio.class), service.onBind(null));
        Player_Audio player = Robolectric.buildActivity(Player_Audio.class, intent).setup().get();
        // Playback starts once the file is prepared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(service.isPlaying());

        // The notification shows the lecture, and its pause button pauses the playback.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Relaxation breathing", shadowOf(notification).getContentTitle());
        // actions[0] is the pause button; sending its pending intent must stop playback once the
        // looper is idled.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlaying());

        // The screen's button plays again.
        player.findViewById(ViewIds.button_play_pause_audio_player).performClick();
        assertTrue(service.isPlaying());
    }

    /** The download helper and its tracker keep the application and database of the test that made them. */
    @Before
    public void forgetDownloadHelper() throws Exception {
        // Clears each class's static "instance" field, so the next use creates a new singleton
        // bound to this test's application and database.
        for (Class<?> owner : new Class<?>[] {DownloadHelper.class, OfflineDownloadTracker.class}) {
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void forgetDownloads() throws Exception {
        // Runs after each test on its own thread, since Room rejects the main thread, and joins so
        // the next test starts with no offline rows.
        final OfflineDao dao = Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao();
        Thread clean = new Thread(new Runnable() {
            @Override
            public void run() {
                dao.deleteAllCourses();
                dao.deleteAllLectures();
                dao.deleteAllDownloads();
            }
        });
        clean.start();
        clean.join();
    }
}
