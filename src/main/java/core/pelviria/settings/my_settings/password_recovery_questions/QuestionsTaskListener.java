/*
 * Callback for password recovery question tasks. Each call passes the task it comes from, with a
 * result of type T on success or an error of type E on failure.
 */
package core.pelviria.settings.my_settings.password_recovery_questions;

import android.os.AsyncTask;

/**
 * Outcome of a password recovery questions task: its result, a failure, or its cancellation.
 */
public interface QuestionsTaskListener<T, E> {

    void onSuccess(AsyncTask asyncTask, T result);

    void onFailure(AsyncTask asyncTask, E error);

    void onCancel(AsyncTask asyncTask);
}
