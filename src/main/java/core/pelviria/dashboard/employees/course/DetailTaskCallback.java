package core.pelviria.dashboard.employees.course;

import android.os.AsyncTask;

public interface DetailTaskCallback <Data, Error>{
    /**
     * Called before the request starts, with an empty-response detail, so the UI can prepare.
     */
    void onStart(CourseDetail courseDetail);
    void onError(AsyncTask context, Error error);
    void onCancelled(AsyncTask context);
    void onSuccess(AsyncTask context, Data data);
}
