/*
 * Immutable value holder: both fields are final and set only by the constructor, so a result
 * cannot change once it is passed on.
 */
package core.pelviria.career_path.preview_path;

/**
 * Outcome of following a path: whether it is now followed, for the list row at position.
 */
public class PreviewPathResult {
    private final boolean followed;
    private final int position;

    public PreviewPathResult(boolean followed, int position) {
        this.followed = followed;
        this.position = position;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getPosition() {
        return position;
    }
}
