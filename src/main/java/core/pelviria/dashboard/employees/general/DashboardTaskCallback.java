/*
 * Callback for a task's three outcomes: a result, a failure carrying an Error, or a cancellation,
 * each naming the task.
 */
package core.pelviria.dashboard.employees.general;

import android.os.AsyncTask;

/**
 * Result callback of the general dashboard task.
 */
public interface DashboardTaskCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onFailure(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
