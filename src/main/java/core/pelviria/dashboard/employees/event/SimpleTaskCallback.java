/*
 * Receives a task's result, error or cancellation, each together with the reporting task.
 */
package core.pelviria.dashboard.employees.event;

import android.os.AsyncTask;

public interface SimpleTaskCallback<Data, Error> {
    void onError(AsyncTask myTask, Error error);

    void onCancelled(AsyncTask myTask);

    void onSuccess(AsyncTask myTask, Data data);
}
