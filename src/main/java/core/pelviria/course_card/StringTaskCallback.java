package core.pelviria.course_card;

/**
 * A TaskCallback whose result is the server's raw response.
 */
public interface StringTaskCallback<R, S> extends TaskCallback<R, S> {
}
