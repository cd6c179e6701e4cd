package core.pelviria.dashboard.employees.course;

import android.os.AsyncTask;

/**
 * Interface to process API return values
 *
 * @param <Data> Data received or retrieved inside onPostExecute
 * @param <Error> Error to return in case of error
 */
public interface TaskCallback<Data, Error> {

    /**
     * The AsyncTask that finished is passed so one callback can tell several requests apart.
     */
    void onError(AsyncTask task, Error error);
    void onCancelled(AsyncTask task);
    void onSuccess(AsyncTask task, Data data);
}
