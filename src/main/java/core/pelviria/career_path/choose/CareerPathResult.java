/*
 * Immutable pair fixed in the constructor; a caller uses getPosition to find the row and has to
 * check getPath for null.
 */
package core.pelviria.career_path.choose;

/**
 * A fetched career path with the list row it was asked for; the path is null when the request or
 * its parse failed.
 */
public class CareerPathResult {
    private final int position;
    private final CareerPath path;

    public CareerPathResult(int position, CareerPath path) {
        this.position = position;
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public CareerPath getPath() {
        return path;
    }
}
