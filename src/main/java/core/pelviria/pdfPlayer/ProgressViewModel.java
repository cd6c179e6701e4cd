/*
 * Turns one progress sample into an OfflineProgressRecord of type "document" and hands it to
 * OfflineManager for storage. Each call builds a new record, so the additive fields add to
 * whatever a new record starts with. Page data is set only when a page count is known.
 */
package core.pelviria.pdfPlayer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import core.pelviria.db.offline.OfflineManager;
import core.pelviria.db.offline.OfflineProgressRecord;

public class ProgressViewModel extends AndroidViewModel {
    public ProgressViewModel(Application application) {
        super(application);
    }

    public void saveProgress(long lectureId, long courseId, long userId, long duration, double progress, long currentPage, long totalPages) {
        OfflineProgressRecord progressRecord = new OfflineProgressRecord();
        progressRecord.setLectureId(lectureId);
        progressRecord.setCourseId(courseId);
        progressRecord.setUserId(userId);
        // duration is used as the number of extra views: the activity passes 1 on open and 0 on
        // each tick.
        progressRecord.setAdditionalViewCount(progressRecord.getAdditionalViewCount() + duration);
        progressRecord.setLastAttempt(System.currentTimeMillis());
        progressRecord.setType("document");

        if (progress > 0) {
            progressRecord.setAdditionalRealTime(progressRecord.getAdditionalRealTime() + progress);
        }

        // The guard on totalPages avoids dividing by zero; with page 3 of 12 the percentage is
        // 25.0, and it is stored only if it exceeds the new record's own progress.
        if (totalPages > 0) {
            progressRecord.setPage(currentPage);
            progressRecord.setTotalPages(totalPages);
            double newProgress = ((double) currentPage / totalPages) * 100;
            if (newProgress > progressRecord.getProgress()) {
                progressRecord.setProgress(newProgress);
            }
        }

        OfflineManager.getInstance().saveProgressRecord(progressRecord);
    }
}
