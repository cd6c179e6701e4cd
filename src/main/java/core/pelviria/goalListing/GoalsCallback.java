/*
 * Callback contract through which goal-loading tasks hand raw JSON responses back.
 */
package core.pelviria.goalListing;

public interface GoalsCallback {
    void onGoalsLoaded(String jsonResponse, int offset);
    void onInitialDataLoaded(String jsonResponse);
}
