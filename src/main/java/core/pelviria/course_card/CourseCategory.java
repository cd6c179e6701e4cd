/*
 * An id and title pair built by CategoryHelper and Serializable so it can travel in an Intent;
 * only the title can be read.
 */
package core.pelviria.course_card;

import java.io.Serializable;

/**
 * An academy category that a course belongs to.
 */
public class CourseCategory implements Serializable {

    private int id;
    private String title;

    public CourseCategory(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
