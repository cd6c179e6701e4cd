/*
 * Single hook through which EventsLoadTask delivers its result.
 */
package core.pelviria.filtering;

/**
 * Receives the server's filter response from EventsLoadTask (null or "" when the request
 * failed).
 */
public interface FilterCallback {

    void onFiltersLoaded(String response);
}
