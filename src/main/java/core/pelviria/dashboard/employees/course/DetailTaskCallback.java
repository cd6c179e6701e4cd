/*
 * Callback for CourseDetailTask: onStart comes before the request, then success, error or
 * cancellation.
 */
package core.pelviria.dashboard.employees.course;

import android.os.AsyncTask;

public interface DetailTaskCallback <Data, Error>{
    void onStart(CourseDetail courseDetail);
    void onError(AsyncTask task, Error error);
    void onCancelled(AsyncTask task);
    void onSuccess(AsyncTask task, Data data);
}
