/*
 * Declares the data access operations of the offline store, implemented by the LectureStoreImpl
 * that Database_Offline_Impl.getOfflineDao returns. Lectures, courses, download progress records
 * and lecture syncs are read and written through lookups that combine user, course, lecture and
 * academy ids. The three download lookups also filter by an integer state. The deleteAll methods
 * take no user id.
 */
package core.pelviria.db.offline;

import java.util.List;

public interface OfflineDao {

    OfflineLecture getLecture(long lectureId, long courseId, long userId);

    OfflineLecture getLectureForUser(long lectureId, long userId);

    List<OfflineLecture> getLecturesForUser(long userId);

    List<OfflineLecture> getLecturesByCourse(long courseId, long userId);

    List<OfflineLecture> getLecturesByIds(List<Long> ids, long userId);

    /** Deletes the lecture's row (LectureStoreImpl); updateLecture is the replacing insert. */
    void insertLecture(OfflineLecture lecture);

    void insertLectureDownloads(List<OfflineProgressRecord> lectureDownloads);

    void updateLecture(OfflineLecture lecture);

    void insertLectures(List<OfflineLecture> lectures);

    void deleteLecturesByCourse(long courseId, long userId);

    void deleteAllLectures();

    OfflineCourse getCourse(long courseId, long userId);

    List<OfflineCourse> getCourses(long userId);

    List<OfflineCourse> getCoursesByAcademy(long academyId, long userId);

    void deleteCourse(long courseId, long userId);

    void deleteAllCourses();

    void insertCourse(OfflineCourse course);

    List<OfflineProgressRecord> getDownloads(List<Long> ids, long courseId, long userId, int state);

    OfflineProgressRecord getDownload(long id, long courseId, long userId, int state);

    List<OfflineProgressRecord> getDownloadsByState(long userId, int state);

    /**
     * The download update methods identify a row by a String downloadId, while the other methods
     * use long ids.
     */
    void updateDownloadFile(String downloadId, int progress, long userId);

    void updateDownloadStatus(String downloadId, int progress, long userId, int transferId);

    /**
     * Applies one state value to every listed id for the given user.
     */
    void updateLectureDownloads(List<Long> ids, long userId, int state);

    void updateDownloadTransfer(String downloadId, int progress, long userId, long fileSize);

    void insertLectureSync(LectureDownload lt);

    /**
     * This method takes the user id before the course id, the reverse of the order in getDownload,
     * so argument order matters at call sites.
     */
    void deleteLectureDownload(long lectureId, long userId, long courseId);

    void deleteAllDownloads();

    void deleteAllAcademies();

    List<LectureDownload> getLectureSyncsByIds(List<Long> ids, long userId);

    List<LectureDownload> getLectureSyncsByUser(long lectureId);

    List<LectureDownload> getAllLectureSyncs();

}
