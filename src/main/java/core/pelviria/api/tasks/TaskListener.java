/*
 * Implemented by callers of the ReviewActionTask subclasses, which call exactly one of these
 * methods per task.
 */
package core.pelviria.api.tasks;

import android.os.AsyncTask;

/**
 * Result of a task: the parsed response, a failure, or cancellation.
 */
public interface TaskListener<Result, Error> {
    void onSuccess(AsyncTask task, Result result);

    void onFailure(AsyncTask task, Error error);

    void onCancelled(AsyncTask task);
}
