/*
 * Posts the comment, with the same identifying params as GeneralCommentLoadTask, to the
 * saveGeneralComment action through ReviewActionTask. The text goes as given, with no trimming or
 * length check, and the listener gets the parsed SaveResponse.
 */
package core.pelviria.api.reviews;

import core.pelviria.api.tasks.ReviewActionTask;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.SaveResponse;

/**
 * Saves one reviewer's general comment on a review.
 */
public class GeneralCommentSaveTask extends ReviewActionTask<SaveResponse> {

    public GeneralCommentSaveTask(TaskListener<SaveResponse, Object> listener, int userId, int reviewProfileId, int reviewId, String jobId, long employeeId, String reviewerId, String comment) {
        super(listener, "saveGeneralComment");
        params.put("userId", String.valueOf(userId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
        params.put("comment", comment);
    }

    @Override
    protected SaveResponse parse(String response) {
        // A null from SaveResponse.parse reaches the listener as onFailure, so a reply it cannot
        // read counts as a failed save.
        return SaveResponse.parse(response);
    }
}
