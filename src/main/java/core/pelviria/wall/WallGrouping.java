/*
 * Serializable pair of a grouping name and an academy photo value, set and read through plain
 * accessors.
 */
package core.pelviria.wall;

import java.io.Serializable;

public class WallGrouping implements Serializable {

    private String name;
    private String academyPhoto;

    public String getName() {
        return name;
    }

    public String getAcademyPhoto() {
        return academyPhoto;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAcademyPhoto(String academyPhoto) {
        this.academyPhoto = academyPhoto;
    }

    /**
     * Prints both fields under the "SGrouping" prefix, with unset values shown as "null".
     */
    @Override
    public String toString() {
        return "SGrouping [name=" + name + ", academyPhoto=" + academyPhoto
                + "]";
    }
}
