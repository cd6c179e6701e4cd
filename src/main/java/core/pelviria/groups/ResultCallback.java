/*
 * Generic callback where E is the error type and T the success data, each reported with its
 * AsyncTask.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

/**
 * Outcome of a task: success with its data, an error code, or completion without a result.
 */
interface ResultCallback<E, T> {

    void onSuccess(AsyncTask task, T data);

    void onComplete(AsyncTask task);

    void onError(AsyncTask task, E error);
}
