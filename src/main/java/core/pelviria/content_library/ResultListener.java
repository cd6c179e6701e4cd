/*
 * The single callback that the element screens' post tasks report to.
 */
package core.pelviria.content_library;

/**
 * Receives the raw server response of a library request, null when it failed.
 */
public interface ResultListener {
    void onResult(String result);
}
