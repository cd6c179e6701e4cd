/*
 * Fetches a review's goals for one reviewer from the getGoals action through ReviewActionTask;
 * unlike the comment tasks it names the review by reviewInstanceId and sends no reviewProfileId.
 * The listener receives the GoalsResponse, or onFailure when nothing usable came back.
 */
package core.pelviria.api.reviews;

import core.pelviria.api.tasks.ReviewActionTask;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.goals.GoalsResponse;

/**
 * Loads the goals of a review as one reviewer rated them, with the rating settings.
 */
public class GoalsLoadTask extends ReviewActionTask<GoalsResponse> {

    public GoalsLoadTask(TaskListener<GoalsResponse, Object> listener, int userId, int reviewInstanceId, int reviewId, String jobId, long employeeId, String reviewerId) {
        super(listener, "getGoals");
        params.put("userId", String.valueOf(userId));
        params.put("reviewInstanceId", String.valueOf(reviewInstanceId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected GoalsResponse parse(String response) {
        return GoalsResponse.parse(response);
    }
}
