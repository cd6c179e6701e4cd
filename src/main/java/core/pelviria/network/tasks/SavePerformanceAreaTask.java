/*
 * Sends one reviewer's rating and comment for a single performance area and parses the reply as a
 * SaveResponse; ReviewActionTask performs the request and reports to the listener.
 */
package core.pelviria.network.tasks;

import core.pelviria.api.tasks.ReviewActionTask;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.SaveResponse;

/**
 * Saves one reviewer's rating and comment of one performance area.
 */
public class SavePerformanceAreaTask extends ReviewActionTask<SaveResponse> {

    public SavePerformanceAreaTask(TaskListener<SaveResponse, Object> listener, int userId, int areaId, int reviewInstanceId, int reviewProfileId, String rating, String comment, int reviewId, String jobId, long employeeId, String reviewerId) {
        // The action is savePerformanceAreaRating. rating and comment travel as the given strings,
        // while the ids are turned into text, so an areaId of 12 is sent as "12". The review, job,
        // employee and reviewer parameters are the same set that GetPerformanceAreasTask sends.
        super(listener, "savePerformanceAreaRating");
        params.put("userId", String.valueOf(userId));
        params.put("areaId", String.valueOf(areaId));
        params.put("reviewInstanceId", String.valueOf(reviewInstanceId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("rating", rating);
        params.put("comment", comment);
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected SaveResponse parse(String response) {
        return SaveResponse.parse(response);
    }
}
