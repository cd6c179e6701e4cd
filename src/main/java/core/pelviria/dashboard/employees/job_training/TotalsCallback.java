/*
 * Callback for the job training tasks: a result, an error or a cancellation, each naming the task.
 * JobTrainingViewModel implements it for lists, next pages and the email report.
 */
package core.pelviria.dashboard.employees.job_training;

import android.os.AsyncTask;

/**
 * Result callback of the job training list and report tasks.
 */
public interface TotalsCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onError(AsyncTask task, Error error);

    void onCancelled(AsyncTask task);
}
