/*
 * Reports success, cancellation or failure of a task and passes the task itself, so the receiver
 * can stop tracking it.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.AsyncTask;

public interface TaskCallback<Data, Error> {

    void onSuccess(AsyncTask task, Data data);

    void onCancelled(AsyncTask task);

    void onError(AsyncTask task, Error error);
}
