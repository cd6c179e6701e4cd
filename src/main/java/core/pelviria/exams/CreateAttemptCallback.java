/*
 * Activity_CreateEditAttempt closes with RESULT_OK on success; on failure it shows a network error
 * and keeps the form open.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

/**
 * Result of NewAttemptTask: the attempt an admin added. The methods run on the main thread.
 */
public interface CreateAttemptCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onFailure(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
