/*
 * Sends postComment through ReviewActionTask with the comment type, text and review identifiers,
 * and turns the reply's "data" object into a ReviewComment for the listener.
 */
package core.pelviria.api.tasks;

import core.pelviria.dashboard.performance_reviews.reviewCard.comments.ReviewComment;

import org.json.JSONObject;

/**
 * Posts a comment on a review card and returns the comment as the server stored it.
 */
public class PostCommentTask extends ReviewActionTask<ReviewComment> {

    public PostCommentTask(TaskListener<ReviewComment, Object> listener, long userId, int commentType, int reviewProfileId, int reviewId, String jobId, String text, long employeeId) {
        super(listener, "postComment");
        params.put("userId", String.valueOf(userId));
        params.put("commentType", String.valueOf(commentType));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("text", text);
        params.put("employeeId", String.valueOf(employeeId));
    }

    @Override
    protected ReviewComment parse(String response) {
        // A reply that is not JSON or has no "data" object becomes null here, which
        // ReviewActionTask reports as onFailure.
        try {
            return ReviewComment.fromJson(new JSONObject(response).getJSONObject("data"));
        } catch (Exception e) {
            return null;
        }
    }
}
