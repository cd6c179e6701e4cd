/*
 * Same callbacks as AsyncCallback, plus an onPreExecute hook that gives the caller an ExamDetails
 * before the request runs.
 */
package core.pelviria.dashboard.employees.exam;

import android.os.AsyncTask;

public interface AsyncCallbackWithStart<Data, Error> {
    void onSuccess(AsyncTask task, Data data);
    void onError(AsyncTask task, Error error);
    void onCancelled(AsyncTask task);
    void onPreExecute(ExamDetails details);
}
