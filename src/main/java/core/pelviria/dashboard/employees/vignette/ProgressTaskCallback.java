package core.pelviria.dashboard.employees.vignette;

import android.os.AsyncTask;

/**
 * Like TaskCallback, with an extra onStart that is delivered before the request runs, so a loading
 * state can be shown.
 */
public interface ProgressTaskCallback<Data, Error> {
    /**
     * On start with a progress object.
     * @param progress Progress object.
     */
    void onStart(VignetteDetailsResponse progress);
    /**
     * Callback method that is called on a successful load event.
     * @param task Corresponding task.
     * @param result Data loaded.
     */
    void onSuccess(AsyncTask task, Data result);

    /**
     * Callback called if an error occurs when executing a task.
     * @param task Corresponding task.
     * @param error Additional information for the error. (Could be an exception, error code etc)
     */
    void onError(AsyncTask task, Error error);

    /**
     * Callback called if the task is cancelled.
     * @param task Corresponding task.
     */
    void onCancelled(AsyncTask task);
}
