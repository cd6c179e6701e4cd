/*
 * Callback contract for tasks that report an early result before finishing. onPartialResult always
 * takes a LoadResult whatever Data is, and is not told which task sent it.
 */
package core.pelviria.dashboard.employees.career_path;

import android.os.AsyncTask;

public interface PartialTaskCallback<Data, Error> {
    void onError(AsyncTask task, Error error);

    void onCancelled(AsyncTask task);

    void onSuccess(AsyncTask task, Data data);

    void onPartialResult(LoadResult partialResult);
}
