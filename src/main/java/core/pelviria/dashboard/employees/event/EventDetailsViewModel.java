/*
 * Starts the background load of one event's details and relays the task's callbacks into LiveData
 * that a screen observes. loadDetails launches an EventDetailTask with the shared listener and
 * records it in runningTasks. The listener's onStart hands an early EventDetail to detailsResult,
 * onSuccess hands the final one to memberListResult, and onError posts 0 to resultCode.
 */
package core.pelviria.dashboard.employees.event;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsViewModel extends AndroidViewModel {


    /**
     * Each instance holds its own screen's results; memberListResult is raw-typed and receives the
     * EventDetail on success.
     */
    public final androidx.lifecycle.MutableLiveData memberListResult = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Integer> resultCode = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<EventDetail> detailsResult;
    private List<AsyncTask> runningTasks = new ArrayList<>();

    /**
     * Every callback except onStart removes its task from runningTasks, and postValue is used
     * throughout so the callbacks may run off the main thread.
     */
    private ProgressTaskCallback<EventDetail, Object> listener = new ProgressTaskCallback<EventDetail, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            // A cancelled load only untracks the task and posts nothing, so observers keep their
            // last values.
            untrackTask(task);
        }

        @Override
        public void onStart(EventDetail result) {
            detailsResult.postValue(result);
        }

        @Override
        public void onSuccess(AsyncTask task, EventDetail result) {
            untrackTask(task);
            memberListResult.postValue(result);
        }
    };

    {
        new androidx.lifecycle.MutableLiveData<>();
        // detailsResult is final, so it gets its instance here in the initializer, which runs
        // before the constructor body.
        detailsResult = new androidx.lifecycle.MutableLiveData<>();
    }

    public EventDetailsViewModel(Application application) {
        super(application);
    }

    private void trackTask(AsyncTask task) {
        runningTasks.add(task);
    }

    private void untrackTask(AsyncTask task) {
        runningTasks.remove(task);
    }

    public void loadDetails(EmployeesFragment fragment, int academyId, int unitId, int jobId, int all, String search, int order, String sorting, int sortingType, int eventId, int eventType, int membersType, boolean includeOther) {
        // execute() starts the task and returns it, so trackTask records a task that is already
        // running.
        AsyncTask<String, String, String> task = new EventDetailTask(fragment, academyId, unitId, jobId, all, search, order, sorting, sortingType, eventId, eventType, membersType, includeOther, listener).execute();
        trackTask(task);
    }

}
