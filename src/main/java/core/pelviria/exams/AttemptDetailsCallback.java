/*
 * Activity_ExamAttempts receives the raw JSON string in onSuccess and parses the questions itself;
 * failure shows a network error.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

/**
 * Result of AttemptDetailsTask: the details of one attempt. The methods run on the main thread.
 */
public interface AttemptDetailsCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onFailure(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
