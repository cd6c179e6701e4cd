/*
 * Reports how a course steps AsyncTask ended: success with data, failure with an error, or
 * cancellation.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.os.AsyncTask;

/**
 * Result callback of the course steps tasks.
 */
public interface TaskCallback<Data, Error> {
    void onSuccess(AsyncTask task, Data data);

    void onFailure(AsyncTask task, Error error);

    void onTaskCancelled(AsyncTask task);
}
