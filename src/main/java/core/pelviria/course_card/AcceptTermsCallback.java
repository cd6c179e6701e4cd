/*
 * A single method, so an anonymous class or lambda can receive the answer.
 */
package core.pelviria.course_card;

/**
 * Told the server's answer once the library terms are accepted.
 */
public interface AcceptTermsCallback {
    void onResultHandled(String error);
}
