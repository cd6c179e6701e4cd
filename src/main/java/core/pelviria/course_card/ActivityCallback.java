/*
 * Four callbacks that tasks report back through. handleElementsResponse and onElementsReset each
 * carry the mode tag of the request they answer.
 */
package core.pelviria.course_card;

/**
 * The side of a lecture screen that its loading and request tasks report to: a loaded course
 * outline, a message, and the start and answer of a tagged request.
 */
public interface ActivityCallback {
    void onItemSelected(CourseContent item);

    void onMessageReceived(String message);

    void handleElementsResponse(String response, String mode);

    void onElementsReset(String mode);
}
