/*
 * Used by tasks whose caller needs a number from the request back, such as FetchReviewCyclesTask's
 * offset or DeleteCommentTask's comment id.
 */
package core.pelviria.api.tasks;

import android.os.AsyncTask;

/**
 * Result of a task that also hands back one number of its request (the page offset of a list,
 * the id of a deleted item).
 */
public interface TaskCallback<Result, Error> {
    void onSuccess(AsyncTask task, Result result, int arg);

    void onFailure(AsyncTask task, Error error);

    void onCancelled(AsyncTask task);
}
