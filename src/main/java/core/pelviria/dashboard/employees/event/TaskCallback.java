/*
 * Receives success, error or cancellation from a task, which passes itself back each time.
 */
package core.pelviria.dashboard.employees.event;

import android.os.AsyncTask;

public interface TaskCallback<Data, Error> {
    void onError(AsyncTask myTask, Error error);

    void onCancelled(AsyncTask myTask);

    void onSuccess(AsyncTask myTask, Data data);
}
