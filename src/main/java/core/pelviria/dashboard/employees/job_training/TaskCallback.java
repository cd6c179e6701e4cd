/*
 * Request hooks: a placeholder payload on start, then the task reports success, error or
 * cancellation.
 */
package core.pelviria.dashboard.employees.job_training;

import android.os.AsyncTask;

public interface TaskCallback<T, E> {
    void onStarted(UsersPayload payload);

    void onSuccess(AsyncTask task, T result);

    void onError(AsyncTask task, E error);

    void onCancelled(AsyncTask task);
}
