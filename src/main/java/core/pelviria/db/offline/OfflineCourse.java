/*
 * Holds one course and its lectures as a serializable value for offline use. fromResponse copies
 * the course fields from a Course and stamps the result with the caller's user and academy ids. It
 * keeps only the lectures that OfflineLecture.isValid accepts, converting each one through
 * OfflineLecture.fromCourse. The lectures can then be read as a list or keyed by lecture id.
 */
package core.pelviria.db.offline;

import core.pelviria.Course;
import core.pelviria.course_card.LectureItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineCourse implements Serializable {

    /**
     * The stored id is the course's id, and the fastForwardAllowed and managed flags are taken
     * from isSeek and isManaged.
     */
    public static OfflineCourse fromResponse(Course course, long userId, long academyId) {
        OfflineCourse offlineCourse = new OfflineCourse();
        offlineCourse.setId(course.getId());
        offlineCourse.setUserId(userId);
        offlineCourse.setAcademyId(academyId);
        offlineCourse.setTitle(course.getTitle());
        offlineCourse.setImageUrl(course.getImageUrl());
        offlineCourse.setFastForwardAllowed(course.isSeek());
        offlineCourse.setManaged(course.isManaged());
        // Rejected lectures are dropped without notice, so the stored list can be shorter than
        // getElements; for example, five elements with one rejected give four lectures. The userId
        // is not passed to fromCourse.
        for (LectureItem lecture : course.getElements()) {
            if (OfflineLecture.isValid(lecture))
                offlineCourse.getLectures().add(OfflineLecture.fromCourse(course.getId(), academyId, lecture));
        }
        return offlineCourse;
    }

    /**
     * Starts empty and is returned by reference from getLectures, which is how fromResponse fills
     * it.
     */
    private List<OfflineLecture> lectures = new ArrayList<>();

    private long id;

    private long userId;

    private long academyId;

    private String title;

    private String imageUrl;

    private boolean fastForwardAllowed;

    private boolean managed;

    public long getUserId() {
        return userId;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<OfflineLecture> getLectures() {
        return lectures;
    }

    /**
     * Builds a new map from the current list on every call. If two lectures share an id, the later
     * one wins because put replaces the earlier entry; for example, ids 3, 5, 3 give a map of size
     * 2 that holds the second lecture 3.
     */
    public Map<Long, OfflineLecture> getLectureMap() {
        Map<Long, OfflineLecture> stringStringMap = new HashMap<>();
        for (OfflineLecture lecture : lectures) {
            stringStringMap.put(lecture.getId(), lecture);
        }
        return stringStringMap;
    }

    public String getTitle() {
        return title;
    }

    public long getAcademyId() {
        return academyId;
    }

    public boolean isFastForwardAllowed() {
        return fastForwardAllowed;
    }

    public boolean isManaged() {
        return managed;
    }

    @Override
    public int hashCode() {
        // Combines only the three ids, the title and the image URL, so courses that differ only in
        // their flags or lectures hash alike. Arrays.hashCode lets a null title or URL hash
        // without error.
        return Arrays.hashCode(new Object[]{id, userId, academyId, title, imageUrl});
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setFastForwardAllowed(boolean fastForwardAllowed) {
        this.fastForwardAllowed = fastForwardAllowed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAcademyId(long academyId) {
        this.academyId = academyId;
    }
}
