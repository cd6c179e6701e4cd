/*
 * Callback contract for leaderboard tasks; each method receives the task that finished.
 */
package core.pelviria.leaderboard;

import android.os.AsyncTask;

/**
 * Outcome of a leaderboard task: its data, an error, or its cancellation.
 */
public interface ResultCallback<T, E> {

    void onSuccess(AsyncTask task, T data);

    void onError(AsyncTask task, E error);

    void onCancel(AsyncTask task);
}
