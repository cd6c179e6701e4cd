/*
 * Each callback gets the AsyncTask that ended; R is the parsed result type and S the error type.
 */
package core.pelviria.prerequisites;

import android.os.AsyncTask;

/**
 * Reports the end of a prerequisites fetch: its parsed page, a failure, or a cancel.
 */
public interface TaskCallback<R, S> {
    void onSuccess(AsyncTask task, R result);

    void onFailure(AsyncTask task, S error);

    void onCancelled(AsyncTask task);
}
