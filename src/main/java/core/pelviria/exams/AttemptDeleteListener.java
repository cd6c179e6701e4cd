/*
 * Activity_ExamAttempts implements it inline: success reloads the list, onError shows a network
 * error and onCancel does nothing.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

/**
 * Result of DeleteExamAttemptTask, with the id of the deleted attempt. The methods run on the main thread.
 */
public interface AttemptDeleteListener<Data, Error> {
    void onSuccess(AsyncTask task, Data data, long attemptId);

    void onError(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
