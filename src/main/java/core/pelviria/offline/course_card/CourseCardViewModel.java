/*
 * Supplies the course card screen with lecture lists, download actions and sync status. Each
 * requestCourse call posts a CourseRequest, and courseLectures switches to a new repository query
 * for it, overlaying live progress from DownloadHelper on lectures still downloading. A download
 * is marked pending with the shared OfflineDownloadTracker before a background task enqueues it,
 * and the tracker's completion callback is forwarded as errorMessages. Sync goes through the
 * shared OfflineManager: refresh publishes SYNCING, and the result callback posts COMPLETE or
 * FAILED with the flags last given to updateStatus. Listeners on both singletons are added in the
 * constructor and removed in onCleared.
 */
package core.pelviria.offline.course_card;

import android.app.Application;
import android.os.AsyncTask;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import core.pelviria.Academy;
import core.pelviria.Course;
import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.LectureDownload;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineDao;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.db.offline.OfflineRepository;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.DownloadHelper;

import java.util.Collections;
import java.util.List;

public class CourseCardViewModel extends AndroidViewModel {

    private final OfflineManager.OfflineManagerListener syncCallback;
    public final LiveData<String> errorMessages;
    public final LiveData<SyncStatus> syncStatus;
    private final MutableLiveData<CourseRequest> courseRequest;
    public final LiveData<List<OfflineCourse>> courseLectures;
    private final OfflineRepository offlineRepository;
    private final DownloadHelper downloadManager;
    private final OfflineManager syncManager;
    /**
     * Set by updateStatus and copied into every SyncStatus, isOnline as syncFailed and autoSync as
     * syncDelayed.
     */
    private boolean isOnline;
    private boolean autoSync;

    public void updateLecture(OfflineLecture lecture) {
        offlineRepository.saveLecture(lecture);
    }

    public void downloadCourse(final OfflineCourse courseToDownload) {
        for (OfflineLecture lecture : courseToDownload.getLectures()) {
            // Skips lectures already at 100 percent or marked active.
            if (lecture.getDownload().getProgress() < 100 && !lecture.isActive()) {
                startDownload(courseToDownload, lecture);
            }
        }
    }

    public void startDownload(final OfflineCourse offlineCourse, final OfflineLecture offlineLecture) {
        final LectureDownload download = offlineLecture.getDownload();
        // Marking pending must come before the task enqueues, because the tracker ignores
        // progress, failure and stop events for keys it has not marked.
        progressTracker.markPending(download.getS3Hash(), download.getUserId());
        offlineRepository.setCourseSyncing(offlineCourse, true);
        offlineRepository.setLectureSyncing(offlineLecture);
        offlineRepository.saveDownload(download);
        // The lecture id goes into the task's courseId parameter; off the main thread, the task
        // either reuses a completed record or enqueues a download.
        new ProgressSyncTask(offlineLecture.getLectureId(), offlineLecture.getUserId(), progressListener).execute();
    }

    public CourseCardViewModel(Application application) {
        super(application);
        errorMessages = new MutableLiveData<>();
        syncStatus = new MutableLiveData<>();
        courseRequest = new MutableLiveData<>();
        offlineRepository = new OfflineRepository(Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao());
        downloadManager = DownloadHelper.getInstance();
        // progressListener is a field initializer, which runs after super and before this body, so
        // it is already set here.
        progressTracker.addListener(progressListener);
        syncManager = OfflineManager.getInstance();
        syncCallback = new OfflineManager.OfflineManagerListener() {
            @Override
            public void onSyncResult(boolean failed) {
                // postValue is used because the sync callback is not tied to the main thread.
                if (failed) {
                    ((MutableLiveData<SyncStatus>) syncStatus).postValue(new SyncStatus(SyncStatus.FAILED, isOnline, autoSync));
                } else {
                    ((MutableLiveData<SyncStatus>) syncStatus).postValue(new SyncStatus(SyncStatus.COMPLETE, isOnline, autoSync));
                }
            }
        };
        syncManager.addListener(syncCallback);
        courseLectures = Transformations.switchMap(courseRequest, new Function<CourseRequest, LiveData<List<OfflineCourse>>>() {
            @Override
            public LiveData<List<OfflineCourse>> apply(CourseRequest input) {
                // A request without a course queries by user, and one with a course queries by
                // academy using the user's id.
                return Transformations.map(input.course == null ? offlineRepository.getCourseForUser(input.user, input.courseId) : offlineRepository.getCourseForAcademy(input.course, input.user.getId(), input.courseId), new Function<List<OfflineCourse>, List<OfflineCourse>>() {
                    @Override
                    public List<OfflineCourse> apply(List<OfflineCourse> input) {
                        for (OfflineCourse offlineCourse : input) {
                            List<OfflineLecture> lectures = offlineCourse.getLectures();
                            for (OfflineLecture offlineLecture : lectures) {
                                LectureDownload download = offlineLecture.getDownload();
                                // Only downloads that DownloadHelper still reports as running get
                                // their stored progress replaced by its live status. Because
                                // polling re-posts the request every 300 ms, this overlay
                                // refreshes that often.
                                if (downloadManager.isDownloading(download.getS3Hash())) {
                                    download.setProgress(downloadManager.getStatus(download.getS3Hash()));
                                }
                            }

                        }
                        return input;
                    }
                });
            }
        });
    }

    private final OfflineDownloadTracker progressTracker = OfflineDownloadTracker.getInstance();

    /**
     * Forwards each completed key as errorMessages with postValue, since tracker callbacks can
     * come from any thread.
     */
    private final OfflineDownloadTracker.CompletionListener progressListener = new OfflineDownloadTracker.CompletionListener() {

        @Override
        public void onComplete(String key, long userId) {
            ((MutableLiveData<String>) CourseCardViewModel.this.errorMessages).postValue(key);
        }
    };

    public void requestCourse(Academy user, Course course, long courseId) {
        courseRequest.postValue(new CourseRequest(user, course, courseId));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both managers are singletons that outlive this model, so without removal they would keep
        // calling into it.
        progressTracker.removeListener(progressListener);
        syncManager.removeListener(syncCallback);
    }

    public void cancelDownload(OfflineLecture lecture) {
        LectureDownload download = lecture.getDownload();
        downloadManager.cancel(download.getS3Hash());
    }

    public void refresh() {
        // A sync already running is not restarted and publishes no new status. setValue must run
        // on the main thread, where the fragment calls this from.
        if (syncManager.isSyncing()) {
            return;
        }
        ((MutableLiveData<SyncStatus>) syncStatus).setValue(new SyncStatus(SyncStatus.SYNCING, isOnline, autoSync));
        syncManager.sync();
    }

    public void updateStatus(boolean isOnline, boolean autoSync) {
        this.isOnline = isOnline;
        this.autoSync = autoSync;
        refresh();
    }

    class CourseRequest {
        final Academy user;
        final Course course;
        final long courseId;

        CourseRequest(Academy user, Course course, long courseId) {
            this.user = user;
            this.course = course;
            this.courseId = courseId;
        }
    }

    private static class ProgressSyncTask extends AsyncTask<Void, Void, Void> {
        private final long courseId;
        private final long userId;
        private final OfflineDownloadTracker.CompletionListener listener;

        ProgressSyncTask(long courseId, long userId, OfflineDownloadTracker.CompletionListener listener) {
            this.courseId = courseId;
            this.userId = userId;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OfflineDao offlineDao = Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao();
            DownloadHelper downloadManager = DownloadHelper.getInstance();

            // If a fully downloaded record already exists, store a copy of it for this user instead of downloading again.
            List<LectureDownload> completed = offlineDao.getLectureSyncsByUser(courseId);
            // The first record at 100 percent wins. The listener gets the hash of the list's first
            // record, then a copy for this user is stored and no download is queued.
            if (!completed.isEmpty()) {
                for (LectureDownload completedDownload : completed) {
                    if (completedDownload.getProgress() == 100) {
                        if (listener != null) {
                            listener.onComplete(completed.get(0).getS3Hash(), userId);
                        }
                        LectureDownload fkCompleted = LectureDownload.copyForUser(completedDownload, this.userId);
                        offlineDao.insertLectureSync(fkCompleted);
                        return null;
                    }
                }
            }
            // Otherwise the first record for this id and user is enqueued, unless DownloadHelper
            // already has its hash queued, and the returned transfer id is saved on it.
            List<LectureDownload> download = offlineDao.getLectureSyncsByIds(Collections.singletonList(courseId), userId);
            if (!download.isEmpty()) {
                LectureDownload lecture = download.get(0);
                if (downloadManager.isQueued(lecture.getS3Hash())) {
                    return null;
                }
                int downloadId = downloadManager.enqueue(lecture.getS3Hash(), lecture.getFilePath(), userId);
                lecture.setTransferId(downloadId);
                offlineDao.insertLectureSync(lecture);
            }
            return null;
        }
    }

    /**
     * state holds one of the three codes, and the fragment maps each to dialog handling and
     * messages.
     */
    public static class SyncStatus {
        public static final int FAILED = 2;
        public static final int SYNCING = 0;
        public static final int COMPLETE = 1;
        public final int state;
        public final boolean syncFailed;
        public final boolean syncDelayed;

        public SyncStatus(int state, boolean syncFailed, boolean syncDelayed) {
            this.state = state;
            this.syncFailed = syncFailed;
            this.syncDelayed = syncDelayed;
        }
    }
}
