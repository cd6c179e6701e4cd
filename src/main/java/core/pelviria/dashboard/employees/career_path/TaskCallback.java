/*
 * Callback contract for tasks that end in success with Data, in an error of type Error, or in
 * cancellation, each passed the task that finished.
 */
package core.pelviria.dashboard.employees.career_path;

import android.os.AsyncTask;

public interface TaskCallback<Data, Error> {
    void onError(AsyncTask task, Error error);

    void onCancelled(AsyncTask task);

    void onSuccess(AsyncTask task, Data data);


}
