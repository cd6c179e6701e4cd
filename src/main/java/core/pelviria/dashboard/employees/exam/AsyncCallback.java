/*
 * Callbacks an AsyncTask uses to report success with data, an error, or cancellation.
 */
package core.pelviria.dashboard.employees.exam;

import android.os.AsyncTask;

public interface AsyncCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);
    void onError(AsyncTask task, Error error);
    void onCancelled(AsyncTask task);
}
