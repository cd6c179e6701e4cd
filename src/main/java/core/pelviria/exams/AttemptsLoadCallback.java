/*
 * Activity_ExamAttempts gets an ExamState as Data and fills its adapter from it; failure shows a
 * network error.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

/**
 * Result of ExamHistoryTask: the user's attempts of an exam. The methods run on the main thread.
 */
public interface AttemptsLoadCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onFailure(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
