/*
 * Stores a player's offline progress in the sync table, merges it into any unsent record for the
 * same lecture, and copies it onto the stored lecture row. sync sends each unsent record of the
 * signed-in user to the server and marks the ones the server took. It then tells listeners on the
 * main thread whether any record failed. All store work runs on one background thread, so merges,
 * sends and pending counts never overlap, and pendingCount is recounted after each one.
 */
package core.pelviria.db.offline;

import android.os.Handler;
import android.os.Looper;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the progress the players record while offline (the "lectureSync" table) and sends it to
 * the server on sync; listeners hear how each sync ended.
 */
public class OfflineManager {

    private static OfflineManager instance;

    /**
     * A single thread keeps each read-merge-write in saveProgressRecord from interleaving with
     * another one or with a sync.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OfflineManagerListener> listeners = new ArrayList<>();
    /**
     * sync does nothing while this is false. Setting it also queues a recount of pending records.
     */
    private boolean enabled;
    /**
     * Set on the caller's thread before the job is queued, so a second sync() call made meanwhile
     * returns at once. It is cleared on the worker thread.
     */
    private volatile boolean syncing;
    /**
     * Written only on the worker thread and read from any thread; volatile makes readers see the
     * latest count.
     */
    private volatile int pendingCount;

    public static synchronized OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    private OfflineDao dao() {
        // Looked up on every call, and always called from the worker thread.
        return Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                countPending();
            }
        });
    }

    public void addListener(OfflineManagerListener listener) {
        // Duplicates are ignored, so each listener is told only once per sync.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OfflineManagerListener listener) {
        listeners.remove(listener);
    }

    public boolean isSyncing() {
        return syncing;
    }

    /** The signed-in user's progress records not sent yet. */
    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Stores a player's progress on a lecture. A record still to be sent for the same lecture takes
     * the new one in: views and time spent add up, the furthest progress is kept.
     */
    public void saveProgressRecord(final OfflineProgressRecord record) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OfflineDao dao = dao();
                // Looks up the unsent (state 0) record for the same lecture, course and user.
                OfflineProgressRecord stored = dao.getDownload(record.getLectureId(), record.getCourseId(), record.getUserId(), 0);
                if (stored != null) {
                    // Example: a stored 2 views, 30 s and 55 %, plus a new 1 view, 10 s and 40 %,
                    // gives 3 views, 40 s and 55 %.
                    record.setAdditionalViewCount(stored.getAdditionalViewCount() + record.getAdditionalViewCount());
                    record.setAdditionalRealTime(stored.getAdditionalRealTime() + record.getAdditionalRealTime());
                    record.setProgress(Math.max(stored.getProgress(), record.getProgress()));
                    // A current time of 0 means the player reported none, so the stored position
                    // is kept.
                    if (record.getCurrentTime() == 0) record.setCurrentTime(stored.getCurrentTime());
                    // With no page count, both the stored page and the stored total are kept, so
                    // the two still match each other.
                    if (record.getTotalPages() == 0) {
                        record.setPage(stored.getPage());
                        record.setTotalPages(stored.getTotalPages());
                    }
                }
                List<OfflineProgressRecord> records = new ArrayList<>();
                records.add(record);
                // The merged record is written back; it already includes the stored values.
                dao.insertLectureDownloads(records);
                OfflineLecture lecture = dao.getLecture(record.getLectureId(), record.getCourseId(), record.getUserId());
                if (lecture != null) {
                    // The lecture row keeps the furthest progress, truncated to an int: 50 and
                    // 55.7 give 55.
                    lecture.setProgress((int) Math.max(lecture.getProgress(), record.getProgress()));
                    if (record.getCurrentTime() > 0) lecture.setTime(record.getCurrentTime());
                    if (record.getTotalPages() > 0) {
                        lecture.setPage(record.getPage());
                        lecture.setPageNumber(record.getTotalPages());
                    }
                    dao.updateLecture(lecture);
                }
                // Recounted after the write, so the new record is included.
                countPending();
            }
        });
    }

    /** Sends the signed-in user's pending progress; records the server took are removed. */
    public void sync() {
        if (!enabled || syncing) {
            return;
        }
        syncing = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long userId = PelviriaUtils.getUserId();
                OfflineDao dao = dao();
                boolean failed = false;
                List<Long> sent = new ArrayList<>();
                // Each record is sent on its own. A failure is noted and the loop goes on, so one
                // bad record does not hold back the rest.
                for (OfflineProgressRecord record : dao.getDownloadsByState(userId, 0)) {
                    if (send(record)) {
                        sent.add(record.getLectureId());
                    } else {
                        failed = true;
                    }
                }
                if (!sent.isEmpty()) {
                    // Only lectures the server accepted are passed, so failed records stay pending
                    // for the next sync.
                    dao.updateLectureDownloads(sent, userId, 0);
                }
                // Recounted before syncing is cleared and before listeners run, so they read the
                // new count.
                countPending();
                syncing = false;
                final boolean result = failed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loops over a copy so a listener can remove itself inside onSyncResult
                        // without a ConcurrentModificationException.
                        for (OfflineManagerListener listener : new ArrayList<>(listeners)) {
                            listener.onSyncResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker thread and waits for the server's reply.
     */
    private boolean send(OfflineProgressRecord record) {
        Map<String, String> params = new HashMap<>();
        params.put("lectureId", String.valueOf(record.getLectureId()));
        params.put("courseId", String.valueOf(record.getCourseId()));
        params.put("additionalViewCount", String.valueOf(record.getAdditionalViewCount()));
        params.put("lastAttempt", String.valueOf(record.getLastAttempt()));
        params.put("currentTime", String.valueOf(record.getCurrentTime()));
        params.put("progress", String.valueOf(record.getProgress()));
        params.put("additionalRealTime", String.valueOf(record.getAdditionalRealTime()));
        params.put("page", String.valueOf(record.getPage()));
        params.put("totalPages", String.valueOf(record.getTotalPages()));
        params.put("type", record.getType());
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(),
                PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=sync_offline_progress", 1, params, null, true);
        try {
            // Only a JSON reply with status 1 counts as taken. A null reply, unparsable text or
            // any other status returns false, and the record stays pending.
            return response != null && new JSONObject(response).optInt("status", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private void countPending() {
        // Counts the state-0 records of whoever is signed in when the count runs.
        pendingCount = dao().getDownloadsByState(PelviriaUtils.getUserId(), 0).size();
    }

    public interface OfflineManagerListener {
        /**
         * failed is true when at least one record was not taken. It is false when every record was
         * taken, including when there was nothing to send.
         */
        void onSyncResult(boolean failed);
    }
}
