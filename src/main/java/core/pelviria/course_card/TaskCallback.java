/*
 * R is the result type and S the error type; each method also receives the task that ended.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

/**
 * Reports a task's end: onResult with its parsed result, onSuccess when it ended without one
 * (the error value), onCancelled when it was cancelled.
 */
public interface TaskCallback<R, S> {
    void onSuccess(AsyncTask task, S error);

    void onCancelled(AsyncTask task);

    void onResult(AsyncTask task, R result);
}
