/*
 * Failures arrive in onError, not onFailure; Activity_CreateEditAttempt closes on success and
 * shows a network error on failure.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

/**
 * Result of EditExamAttemptPointsTask. The methods run on the main thread.
 */
public interface EditAttemptCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onError(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
