/*
 * Asks the getGeneralComment action of the performance reviews service for one reviewer's comment,
 * using ReviewActionTask's post and result handling. The constructor fills the inherited params
 * before execute, since doInBackground sends whatever the map holds at that point.
 */
package core.pelviria.api.reviews;

import core.pelviria.api.tasks.ReviewActionTask;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.GlobalReviewData;

/**
 * Loads one reviewer's general comment on a review, with whether it may still be edited.
 */
public class GeneralCommentLoadTask extends ReviewActionTask<GlobalReviewData> {

    public GeneralCommentLoadTask(TaskListener<GlobalReviewData, Object> listener, int userId, int reviewProfileId, int reviewId, String jobId, long employeeId, String reviewerId) {
        super(listener, "getGeneralComment");
        params.put("userId", String.valueOf(userId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected GlobalReviewData parse(String response) {
        // If GlobalReviewData.parse returns null, the listener gets onFailure instead of
        // onSuccess.
        return GlobalReviewData.parse(response);
    }
}
