/*
 * Builds the request for one reviewer's performance areas of a review and turns the reply into
 * PerformanceAreasData; ReviewActionTask sends the request and calls the listener.
 */
package core.pelviria.network.tasks;

import core.pelviria.api.tasks.ReviewActionTask;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas.PerformanceAreasData;

/**
 * Loads the performance areas of a review as one reviewer rated them, with the rating settings.
 */
public class GetPerformanceAreasTask extends ReviewActionTask<PerformanceAreasData> {

    public GetPerformanceAreasTask(TaskListener<PerformanceAreasData, Object> listener, int userId, int reviewInstanceId, int reviewId, String jobId, long employeeId, String reviewerId) {
        // getPerformanceAreas names the action for ReviewActionTask. Every parameter then goes
        // into its params map as a string: the numeric ids are converted with String.valueOf, and
        // jobId and reviewerId are put as given.
        super(listener, "getPerformanceAreas");
        params.put("userId", String.valueOf(userId));
        params.put("reviewInstanceId", String.valueOf(reviewInstanceId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected PerformanceAreasData parse(String response) {
        return PerformanceAreasData.parse(response);
    }
}
