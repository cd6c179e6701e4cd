/*
 * Reads the offline copy of a lecture and turns each progress report of a player into an
 * OfflineProgressRecord for OfflineManager. Reads run on one background thread and post their
 * result to a LiveData created for that call. Writes go straight to OfflineManager from the
 * calling thread.
 */
package core.pelviria.players;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.db.offline.OfflineProgressRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The audio player's progress: what is stored offline for the lecture, and each report of the
 * player, kept through OfflineManager until it is synced.
 */
public class PollProgressViewModel extends AndroidViewModel {
    /**
     * The executor is static and single-threaded, so database reads from every instance run one at
     * a time, in the order they were asked for.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public PollProgressViewModel(Application application) {
        super(application);
    }

    /** The stored offline copy of the lecture; null when there is none. */
    public LiveData<OfflineLecture> getOfflineLecture(final long lectureId, final long courseId, final long userId) {
        // Each call creates a new LiveData, so observers of an earlier call do not get this
        // result.
        final MutableLiveData<OfflineLecture> result = new MutableLiveData<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses postValue because this runs off the main thread.
                result.postValue(Database_Offline.getInstance(getApplication()).getOfflineDao().getLecture(lectureId, courseId, userId));
            }
        });
        return result;
    }

    /**
     * reason 1: the lecture was opened (one more view). reason 0: time in seconds, percentage from
     * 0 to 100 and timeSpent in seconds.
     */
    public void saveProgress(long lectureId, long courseId, long userId, long reason, double time, double percentage,
                             double timeSpent, String type) {
        OfflineProgressRecord record = new OfflineProgressRecord();
        record.setLectureId(lectureId);
        record.setCourseId(courseId);
        record.setUserId(userId);
        record.setType(type);
        // Every record is stamped with the current time as its last attempt.
        record.setLastAttempt(System.currentTimeMillis());
        // A view report sets only the view count, so time, percentage and timeSpent are not read
        // (Player passes -1 for them). Any other reason stores all three values, for example 45.0,
        // 50.0 and 60.0 after a minute of watching that reached the middle of a 90-second video.
        if (reason == 1) {
            record.setAdditionalViewCount(1);
        } else {
            record.setCurrentTime(time);
            record.setProgress(percentage);
            record.setAdditionalRealTime(timeSpent);
        }
        OfflineManager.getInstance().saveProgressRecord(record);
    }
}
