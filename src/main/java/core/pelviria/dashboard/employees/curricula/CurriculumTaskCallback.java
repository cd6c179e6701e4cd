/*
 * Callback for CurriculumTask; like TaskCallback, but with onStart, which receives a placeholder
 * item before the request runs.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.AsyncTask;

public interface CurriculumTaskCallback<Data , Error> {

    void onStart(CurriculumItem data);

    void onSuccess(AsyncTask task, Data data);

    void onCancelled(AsyncTask task);

    void onError(AsyncTask task, Error error);
}
