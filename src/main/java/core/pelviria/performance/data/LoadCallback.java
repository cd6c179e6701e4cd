/*
 * Callback for a background load; each method receives the task that it reports on.
 */
package core.pelviria.performance.data;

import android.os.AsyncTask;

/**
 * Progress of a load: started, finished with its data, or failed.
 */
public interface LoadCallback<Data, Error> {
    void onStart(AsyncTask task);

    void onSuccess(AsyncTask task, Data data);

    void onError(AsyncTask task, Error error);
}
