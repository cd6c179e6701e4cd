/*
 * Callback pair that delivers either a plain message or an error text.
 */
package core.pelviria.course_card;

public interface MessageListener {
    void onMessage(String message);

    void onError(String error);
}
