/*
 * Describes a lecture row kept for offline use, plus the download state the screens derive from
 * it. A row is built from a course step with fromCourse, after isValid has accepted the step. The
 * repository later attaches the LectureDownload and any unsent OfflineProgressRecord, which are
 * not columns of the row. getUrl, getLocalPath and isActive read the attached download's key, path
 * and progress, so they only mean something once a download is attached.
 */
package core.pelviria.db.offline;

import core.pelviria.course_card.Course;
import core.pelviria.course_card.LectureItem;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One lecture kept for offline use by one user: a row of the "lectures" table (see
 * LectureStoreImpl), keyed by lecture id, course id and user id.
 */
public class OfflineLecture implements Serializable {

    /** The lecture types the offline players open. */
    private static final Set<String> OFFLINE_TYPES = new HashSet<>(Arrays.asList(
            "image", "video", "audio", "pdf", "excel", "ppt", "word"));

    private long id;
    private long courseId;
    private long userId;
    private String title;
    private String type;
    private String imageURL;
    private String fileType;
    private double duration;
    private int index;
    private double time;
    private String fileSize;
    /**
     * OfflineManager keeps the larger of this value and each new record's progress, truncated to
     * an int.
     */
    private int progress;
    private long pageNumber;
    private long page;
    /**
     * setLectureSyncing in OfflineRepository clears this flag when a lecture's download starts.
     */
    private boolean disabled;
    /** Not stored in "lectures": the lecture's file and its progress still to be sent. */
    private LectureDownload download;
    private OfflineProgressRecord pendingProgress;

    /** Whether a course step is a lecture of a type that can be kept offline. */
    public static boolean isValid(LectureItem lecture) {
        // Steps that are not Course objects, and steps with no category, are refused. The category
        // is lowercased first, so "Video" and "VIDEO" both match "video".
        return lecture instanceof Course && ((Course) lecture).getCategory() != null
                && OFFLINE_TYPES.contains(((Course) lecture).getCategory().toLowerCase());
    }

    /** The offline row of a course's lecture, before anything of it is downloaded or viewed. */
    public static OfflineLecture fromCourse(long courseId, long userId, LectureItem lecture) {
        // The cast and the toLowerCase call below fail for a step that isValid would refuse, so
        // call isValid first. fileType, fileSize, time, page and progress stay at null or 0 until
        // the lecture is used.
        Course item = (Course) lecture;
        OfflineLecture offlineLecture = new OfflineLecture();
        offlineLecture.setId(item.getId());
        offlineLecture.setCourseId(courseId);
        offlineLecture.setUserId(userId);
        offlineLecture.setTitle(item.getTitle());
        offlineLecture.setType(item.getCategory().toLowerCase());
        offlineLecture.setImageURL(item.getImageUrl());
        offlineLecture.setDuration(item.getDurationSeconds());
        offlineLecture.setIndex(item.getStepNumber());
        return offlineLecture;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the same value as getId.
     */
    public long getLectureId() {
        return id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** "image", "video", "audio", "pdf", "excel", "ppt" or "word". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Where the user left the lecture, in seconds. */
    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /** The user's progress in percent. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** The number of pages of a document lecture. */
    public long getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(long pageNumber) {
        this.pageNumber = pageNumber;
    }

    /** The page the user is on. */
    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public LectureDownload getDownload() {
        return download;
    }

    public void setDownload(LectureDownload download) {
        this.download = download;
    }

    /** Progress made offline and not sent yet; null when there is none. */
    public OfflineProgressRecord getPendingProgress() {
        return pendingProgress;
    }

    public void setPendingProgress(OfflineProgressRecord pendingProgress) {
        this.pendingProgress = pendingProgress;
    }

    /** Where the lecture's file is fetched from. */
    public String getUrl() {
        // Returns null when no download is attached. A blank download attached by the repository
        // also has a null key, so this still returns null in that case.
        return download == null ? null : download.getS3Hash();
    }

    /** The downloaded file's path; null until the download has finished. */
    public String getLocalPath() {
        // Example: progress 100 gives the path, while 37, 0 or -1 give null. A download row's path
        // can be set before its file exists.
        return download == null || download.getProgress() < 100 ? null : download.getFilePath();
    }

    public File getLocalFile() {
        // Unlike getLocalPath, this checks nothing. It throws a NullPointerException when no
        // download is attached, and it returns the File even before the download has finished.
        return new File(download.getFilePath());
    }

    /** Whether the lecture's download is queued or running. */
    public boolean isActive() {
        // Example: 1 (queued) or 37 gives true; 0, -1 and 100 give false.
        return download != null && download.getProgress() > 0 && download.getProgress() < 100;
    }
}
