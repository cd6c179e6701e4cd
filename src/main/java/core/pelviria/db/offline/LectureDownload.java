/*
 * Holds one download row of a lecture's file for one user, as the offline repository reads and
 * writes it. The repository updates status, percent and size by the s3Hash key and the user. It
 * also resets rows left unfinished when a session starts. Values 1 to 99 of progress count as
 * active in OfflineLecture.isActive.
 */
package core.pelviria.db.offline;

import java.io.Serializable;

/**
 * A row of the "lectureDownloads" table (see LectureStoreImpl): the file of one lecture for one
 * user. s3Hash is the key the file is fetched by, filePath where it is kept; progress is the
 * download status: -1 failed, 0 stopped, 1 queued, up to 100 finished.
 */
public class LectureDownload implements Serializable {

    private long lectureId;
    private long userId;
    /**
     * A new row has progress 0, so a row built here without setProgress reads as stopped.
     */
    private int progress;
    /**
     * The repository's status and progress updates find rows by this key together with the user
     * id.
     */
    private String s3Hash;
    private String filePath;
    private long fileSize;
    private int transferId;

    /** Not stored: false for a file the current screen has just seen finish. */
    private boolean available = true;
    private boolean paused;
    private int pendingCount;

    /** The same finished file, kept for another user of the device. */
    public static LectureDownload copyForUser(LectureDownload download, long userId) {
        // Copies only the stored columns. available comes back true from its initializer, so a
        // copy never carries the "just finished" mark.
        LectureDownload copy = new LectureDownload();
        copy.setLectureId(download.getLectureId());
        copy.setUserId(userId);
        copy.setProgress(download.getProgress());
        copy.setS3Hash(download.getS3Hash());
        copy.setFilePath(download.getFilePath());
        copy.setFileSize(download.getFileSize());
        copy.setTransferId(download.getTransferId());
        return copy;
    }

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getS3Hash() {
        return s3Hash;
    }

    public void setS3Hash(String s3Hash) {
        this.s3Hash = s3Hash;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getTransferId() {
        return transferId;
    }

    public void setTransferId(int transferId) {
        this.transferId = transferId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
