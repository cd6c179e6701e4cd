/*
 * Starts event list loads and the master event load in the background and publishes their results
 * through LiveData. Each load method executes a task with one of three callbacks and tracks it.
 * The callbacks untrack the task and post a success, failure or string result, or post 0 to
 * resultCode on error. Only loads from loadEventsForSuccess count toward isLoading. All LiveData
 * fields are static, so every instance of this view model and every observer shares the same
 * values.
 */
package core.pelviria.dashboard.employees.event;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class EventsViewModel extends AndroidViewModel {


    public static final androidx.lifecycle.MutableLiveData<Integer> resultCode = new androidx.lifecycle.MutableLiveData<>();

    public static final androidx.lifecycle.MutableLiveData<Boolean> isLoading = new androidx.lifecycle.MutableLiveData<>();
    public static final androidx.lifecycle.MutableLiveData<EventsResponse> successData = new androidx.lifecycle.MutableLiveData<>();
    public static final androidx.lifecycle.MutableLiveData<EventsResponse> failureData = new androidx.lifecycle.MutableLiveData<>();
    public static final androidx.lifecycle.MutableLiveData<String> errorMessage = new androidx.lifecycle.MutableLiveData<>();
    private List<AsyncTask> runningTasks = new ArrayList<>();
    /**
     * loadingTasks holds only tasks tracked with state true, while runningTasks holds every
     * tracked task.
     */
    private List<AsyncTask> loadingTasks = new ArrayList<>();
    /**
     * Results from loadEventsForSuccess land in successData; this is the only listener that
     * untracks with true, which recomputes isLoading.
     */
    private TaskCallback<EventsResponse, Object> successListener = new TaskCallback<EventsResponse, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task, true);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            untrackTask(task, true);
        }

        @Override
        public void onSuccess(AsyncTask task, EventsResponse result) {
            untrackTask(task, true);
            successData.postValue(result);
        }
    };
    /**
     * Results from loadEventsForFailure land in failureData; untracking with false leaves
     * isLoading as it was.
     */
    private TaskCallback<EventsResponse, Object> failureListener = new TaskCallback<EventsResponse, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task, false);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            untrackTask(task, false);
        }

        @Override
        public void onSuccess(AsyncTask task, EventsResponse result) {
            untrackTask(task, false);
            failureData.postValue(result);
        }
    };
    /**
     * The string that MasterEventsTask reports on success is posted to errorMessage.
     */
    private SimpleTaskCallback<String, Object> stringListener = new SimpleTaskCallback<String, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task, false);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            untrackTask(task, false);
        }

        @Override
        public void onSuccess(AsyncTask task, String result) {
            untrackTask(task, false);
            errorMessage.postValue(result);
        }
    };

    public EventsViewModel(Application application) {
        super(application);
    }

    private void trackTask(AsyncTask task, Boolean state) {
        runningTasks.add(task);
        if (state) {
            loadingTasks.add(task);
            updateLoading();
        }
    }

    /**
     * A value is posted only when isLoading has none yet or differs, so observers are not notified
     * again with an unchanged value. E.g. with two success loads running, finishing the first
     * leaves one task in loadingTasks and posts nothing; finishing the second posts false.
     */
    private void updateLoading() {
        // Loading is true while any task added with state true remains.
        boolean loading = !loadingTasks.isEmpty();
        if (isLoading.getValue() == null) {
            isLoading.postValue(loading);
        } else if (isLoading.getValue() != loading) {
            isLoading.postValue(loading);
        }
    }

    private void untrackTask(AsyncTask task, Boolean state) {
        runningTasks.remove(task);
        // Removal from loadingTasks happens for either state; remove ignores a task that is not in
        // the list.
        loadingTasks.remove(task);
        if (state)
            updateLoading();
    }

    public void loadEventsForSuccess(int academyId, int categoryId, int membersType, int sortBy, String eventStatus, int start, String search, int masterId, String masterTitle, int fromDate, int toDate) {
        AsyncTask task = new EventsLoadTask(academyId, categoryId, membersType, sortBy, eventStatus, start, search, masterId, masterTitle, fromDate, toDate, successListener).execute();
        trackTask(task, true);
    }

    public void loadEventsForFailure(int academyId, int categoryId, int membersType, int sortBy, String eventStatus, int start, String search, int masterId, String masterTitle, int fromDate, int toDate) {
        AsyncTask task = new EventsLoadTask(academyId, categoryId, membersType, sortBy, eventStatus, start, search, masterId, masterTitle, fromDate, toDate, failureListener).execute();
        trackTask(task, false);
    }

    public void loadMasterEvents(int academyId) {
        AsyncTask task = new MasterEventsTask(academyId, stringListener).execute();
        trackTask(task, false);
    }


}
