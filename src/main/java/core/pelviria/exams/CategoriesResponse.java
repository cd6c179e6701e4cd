/*
 * Activity_ExamAttempts reloads its list on success, shows a network error on failure and ignores
 * cancellation.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

/**
 * Result of RestoreExamAttemptTask, with the id of the restored attempt. The methods run on the main thread.
 */
public interface CategoriesResponse<Data, Error> {
    void onSuccess(AsyncTask task, Data data, long attemptId);

    void onFailure(AsyncTask task, Error error);

    void onCancel(AsyncTask task);
}
