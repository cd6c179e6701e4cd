/*
 * Backs the offline screens. It builds the offline copy of a course and its lectures, and it loads
 * courses with each lecture's download row and unsent progress attached. It also writes lecture
 * and download changes as downloads run. Every call queues its store work on one shared background
 * thread and returns at once; reads answer once through a new LiveData or a listener.
 * prepareForUser resets downloads left half done.
 */
package core.pelviria.db.offline;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.Academy;
import core.pelviria.Course;
import core.pelviria.course_card.LectureItem;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The screens' access to the offline store: courses with their lectures for a user, and the
 * lecture and download state written as downloads run. The store is read and written off the
 * main thread; reads answer through LiveData.
 */
public class OfflineRepository {
    /**
     * Static, so every repository instance queues on the same thread and writes run in the order
     * they were submitted. OfflineManager uses its own thread, so no order is kept between the
     * two.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private final OfflineDao dao;

    public OfflineRepository(OfflineDao dao) {
        this.dao = dao;
    }

    /** A user's offline courses (those of the academy, when one is given). */
    public LiveData<List<OfflineCourse>> getOfflineCourses(final Academy academy, final long userId) {
        // Each call gets its own LiveData with a single posted value.
        final MutableLiveData<List<OfflineCourse>> result = new MutableLiveData<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With no academy, every course of the user is returned.
                List<OfflineCourse> courses = academy == null ? dao.getCourses(userId)
                        : dao.getCoursesByAcademy(academy.getId(), userId);
                result.postValue(withLectures(courses));
            }
        });
        return result;
    }

    /** The user's offline courses of the academy (the downloads screen passes the user id). */
    public LiveData<List<OfflineCourse>> getCourseForUser(Academy academy, final long userId) {
        return getOfflineCourses(academy, userId);
    }

    /**
     * The offline copy of a course the server just described: the stored copy, with any lecture
     * the course has and the store lacks added (lectures already stored keep their progress).
     */
    public LiveData<List<OfflineCourse>> getCourseForAcademy(final Course course, final long academyId, final long courseId) {
        // The user is read on the caller's thread when the call is made, not when the job runs.
        final long userId = PelviriaUtils.getUserId();
        final MutableLiveData<List<OfflineCourse>> result = new MutableLiveData<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OfflineCourse fresh = OfflineCourse.fromResponse(course, userId, academyId);
                for (LectureItem item : course.getElements()) {
                    // The download lookup uses only the lecture id and the user. A lecture already
                    // known from another course therefore keeps its existing download row.
                    if (OfflineLecture.isValid(item) && dao.getLectureSyncsByIds(Collections.singletonList((long) item.getId()), userId).isEmpty()) {
                        // A new row has progress 0 (stopped) and no size, and its file path is
                        // fixed here before anything is downloaded.
                        LectureDownload download = new LectureDownload();
                        download.setLectureId(item.getId());
                        download.setUserId(userId);
                        download.setS3Hash(((core.pelviria.course_card.Course) item).getSourceUrl());
                        // Example: lecture 42 gets a file named "lecture42" in the app-private
                        // "offline-content" directory.
                        download.setFilePath(new File(Application_Pelviria.getInstance().getDir("offline-content", Context.MODE_PRIVATE), "lecture" + item.getId()).getPath());
                        dao.insertLectureSync(download);
                    }
                }
                // An existing course row is left as it is.
                if (dao.getCourse(courseId, userId) == null) {
                    dao.insertCourse(fresh);
                }
                for (OfflineLecture lecture : fresh.getLectures()) {
                    lecture.setUserId(userId);
                    // Only lectures missing from the store are written, so stored ones keep their
                    // progress, time and page.
                    if (dao.getLecture(lecture.getId(), courseId, userId) == null) {
                        dao.updateLecture(lecture);
                    }
                }
                // Read back from the store so the result shows the rows that are kept, not the
                // fresh copy.
                OfflineCourse stored = dao.getCourse(courseId, userId);
                result.postValue(withLectures(Collections.singletonList(stored)));
            }
        });
        return result;
    }

    private List<OfflineCourse> withLectures(List<OfflineCourse> courses) {
        // The course objects themselves are changed: each course's stored lectures are appended to
        // its own list.
        List<OfflineCourse> list = new ArrayList<>(courses);
        for (OfflineCourse course : list) {
            course.getLectures().addAll(dao.getLecturesByCourse(course.getId(), course.getUserId()));
            for (OfflineLecture lecture : course.getLectures()) {
                List<LectureDownload> downloads = dao.getLectureSyncsByIds(Collections.singletonList(lecture.getId()), course.getUserId());
                // A lecture with no download row gets a blank one (progress 0, no key or path).
                // getDownload is therefore never null on a loaded lecture, and getUrl and
                // getLocalPath return null for it.
                lecture.setDownload(downloads.isEmpty() ? new LectureDownload() : downloads.get(0));
                // Unlike the download lookup, the pending lookup includes the course id; it gives
                // null when nothing is unsent.
                lecture.setPendingProgress(dao.getDownload(lecture.getId(), course.getId(), course.getUserId(), 0));
            }
        }
        return list;
    }

    public void saveLecture(final OfflineLecture lecture) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.updateLecture(lecture);
            }
        });
    }

    /** Keeps the course (with its lectures) in the store while syncing; false removes it. */
    public void setCourseSyncing(final OfflineCourse course, final boolean syncing) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (syncing) {
                    // The course row is written before its lectures.
                    dao.insertCourse(course);
                    for (OfflineLecture lecture : course.getLectures()) {
                        dao.updateLecture(lecture);
                    }
                } else {
                    // deleteLectureDownload is the per-lecture delete of the "lectures" table (see its SQL).
                    for (OfflineLecture lecture : course.getLectures()) {
                        // Each lecture row is removed before the course row. Download rows and
                        // files are not touched here.
                        dao.deleteLectureDownload(lecture.getId(), course.getUserId(), course.getId());
                    }
                    dao.deleteCourse(course.getId(), course.getUserId());
                }
            }
        });
    }

    /** A lecture whose download starts is enabled for offline use. */
    public void setLectureSyncing(final OfflineLecture lecture) {
        // Cleared on the caller's thread, so the object shows as enabled at once while the write
        // waits its turn.
        lecture.setDisabled(false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.updateLecture(lecture);
            }
        });
    }

    public void saveDownload(final LectureDownload download) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertLectureSync(download);
            }
        });
    }

    /**
     * Run when a user's session starts: downloads of the user left queued or running by an earlier
     * run of the app are marked stopped, so they can be started again.
     */
    public void prepareForUser(final long userId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (LectureDownload download : dao.getAllLectureSyncs()) {
                    // Example: a row at 37 %, or queued at 1, goes to 0; rows at -1, 0 or 100 are
                    // left alone.
                    if (download.getUserId() == userId && download.getProgress() > 0 && download.getProgress() < 100) {
                        // The update finds rows by file key and user, so every row of this user
                        // with the same key changes.
                        dao.updateDownloadFile(download.getS3Hash(), 0, userId);
                    }
                }
            }
        });
    }

    /** The paths of all downloaded files on the device, of every user. */
    public void getDownloadedFiles(final OfflineRepositoryListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> files = new ArrayList<>();
                for (LectureDownload download : dao.getAllLectureSyncs()) {
                    // Every row with a path counts, finished or not. A path shared by several
                    // users is listed once.
                    if (download.getFilePath() != null && !files.contains(download.getFilePath())) {
                        files.add(download.getFilePath());
                    }
                }
                // Called on the background thread, not the main thread.
                listener.onLoaded(files);
            }
        });
    }

    /** The status of a download: -1 failed, 0 stopped, 1 queued, 100 finished. */
    public void updateStatus(final String key, final long userId, final int status) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Changes every row of the user that has this file key.
                dao.updateDownloadFile(key, status, userId);
            }
        });
    }

    public void updateProgress(final String key, final long userId, final int percent, final long fileSize) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Writes the percent and the size together, finding rows by file key and user.
                dao.updateDownloadTransfer(key, percent, userId, fileSize);
            }
        });
    }

    public interface OfflineRepositoryListener {
        /**
         * Called on the repository's background thread.
         */
        void onLoaded(List<String> downloadedItems);
    }
}
