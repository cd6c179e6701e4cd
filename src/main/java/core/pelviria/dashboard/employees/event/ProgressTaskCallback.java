/*
 * Receives a task's placeholder EventDetail at start, then its success, error or cancellation.
 */
package core.pelviria.dashboard.employees.event;

import android.os.AsyncTask;

public interface ProgressTaskCallback<Data, Error> {
    void onError(AsyncTask myTask, Error error);

    void onCancelled(AsyncTask myTask);

    void onSuccess(AsyncTask myTask, Data data);

    void onStart(EventDetail data);
}
