package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.LectureDownload;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineDao;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.pdfPlayer.Activity_PdfPlayer;
import core.pelviria.utils.Application_Pelviria;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Offline courses against the stand-in server: a downloaded lecture in the downloads screen, its
 * player, and the progress the player keeps offline, sent when the screen syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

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

    /** Stores a course with one downloaded lecture of this type, as a finished download leaves it. */
    private static OfflineLecture downloaded(long lectureId, String type, String title) throws Exception {
        File file = new File(Application_Pelviria.getInstance().getFilesDir(), "offline/" + lectureId);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.1\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        }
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
                dao.insertLecture(lecture);
                dao.insertLectureSync(download);
            }
        });
        store.start();
        store.join();
        return lecture;
    }

    @Test
    public void downloadedPdfOpensAndItsProgressSyncs() throws Exception {
        Intent home = StartPathTest.signIn();
        downloaded(73, "pdf", "Bladder diary template");
        ActivityController<Activity_Home> controller = Robolectric.buildActivity(Activity_Home.class, home).setup();
        Activity_Home activity = controller.get();
        RecyclerView menu = activity.findViewById(R.id.menu_recycler_view);
        for (int i = 0; i < 100 && StartPathTest.menuTexts(menu).indexOf("Training") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!StartPathTest.menuTexts(menu).contains("Available Offline"))
            StartPathTest.menuRow(menu, "Training").findViewById(ViewIds.button).performClick();
        StartPathTest.menuRow(menu, "Available Offline").findViewById(ViewIds.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView downloads = activity.findViewById(R.id.content_frame).findViewById(ViewIds.recycler_view);
        AdminCoursesTest.waitForText(activity.findViewById(R.id.content_frame), "Bladder training basics");
        android.view.View row = null;
        for (int i = 0; i < downloads.getAdapter().getItemCount(); i++) {
            android.view.View candidate = AdminCoursesTest.recyclerRow(downloads, i);
            if (StartPathTest.texts(candidate, new java.util.ArrayList<String>()).contains("Bladder diary template"))
                row = candidate;
        }
        if (row == null) {
            AdminCoursesTest.recyclerRow(downloads, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            row = AdminCoursesTest.recyclerRow(downloads, 1);
        }
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_PdfPlayer.class.getName(), intent.getComponent().getClassName());

        // The player keeps its progress while offline.
        ActivityController<Activity_PdfPlayer> player = Robolectric.buildActivity(Activity_PdfPlayer.class, intent).setup();
        for (int i = 0; i < 100 && OfflineManager.getInstance().getPendingCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, OfflineManager.getInstance().getPendingCount());
        player.pause().stop().destroy();

        // Back on the downloads screen, the kept progress goes to the server.
        controller.pause().resume();
        for (int i = 0; i < 100 && OfflineManager.getInstance().getPendingCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, OfflineManager.getInstance().getPendingCount());
    }
}
