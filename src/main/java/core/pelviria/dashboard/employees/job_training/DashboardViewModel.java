/*
 * Runs two kinds of request and relays their results through static LiveData shared by every
 * screen. loadMembers starts an OnTheJobUsersTask. Its callback posts the starting payload to
 * loadingState and the finished one to membersResponse. loadDropdowns starts a
 * JobTrainingApi.DropdownsTask, whose result goes to dropdownResult. Both kinds keep their task in
 * runningTasks until a callback fires, and errors and cancellations post nothing.
 */
package core.pelviria.dashboard.employees.job_training;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.job_training_new.JobTrainingApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the members of one job training and the unit and job dropdowns. The LiveData are static:
 * loadingState gets the placeholder payload when a request starts, membersResponse the answer.
 */
public class DashboardViewModel extends AndroidViewModel {
    public static final MutableLiveData<UsersPayload> loadingState = new MutableLiveData<>();
    public static final MutableLiveData<UsersPayload> membersResponse = new MutableLiveData<>();
    public static final MutableLiveData<DropdownResult> dropdownResult = new MutableLiveData<>();

    /**
     * Holds tasks of both kinds. Each is removed by whichever callback ends it: success, error or
     * cancel.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public DashboardViewModel(Application application) {
        super(application);
    }

    private TaskCallback<UsersPayload, Object> membersCallback = new TaskCallback<UsersPayload, Object>() {
        @Override
        public void onStarted(UsersPayload payload) {
            // Arrives before the result and uses the same payload type, so observers can tell
            // which request is loading before its answer posts to membersResponse.
            loadingState.postValue(payload);
        }

        @Override
        public void onSuccess(AsyncTask task, UsersPayload result) {
            runningTasks.remove(task);
            membersResponse.postValue(result);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            // Failures are posted nowhere, so an observer waiting on membersResponse sees no
            // change.
            runningTasks.remove(task);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            runningTasks.remove(task);
        }
    };

    /**
     * This is JobTrainingApi's callback type, so its failure method is onFailure, not onError as
     * in membersCallback.
     */
    private JobTrainingApi.TaskCallback<DropdownResult, Object> dropdownsCallback = new JobTrainingApi.TaskCallback<DropdownResult, Object>() {
        @Override
        public void onSuccess(AsyncTask task, DropdownResult result) {
            runningTasks.remove(task);
            dropdownResult.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object error) {
            runningTasks.remove(task);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            runningTasks.remove(task);
        }
    };

    /**
     * All filters go straight into the task unchanged. academyId is a long here, while
     * loadDropdowns takes an int.
     */
    public void loadMembers(EmployeeSelectionFragment fragment, long academyId, int jobId, int type, int aboveUnit, int unitId, int jobFilterId, int mode, String key, String sortBy, String sort, String filterBy, int dueDate, boolean backgroundReport, int pageSize) {
        OnTheJobUsersTask task = new OnTheJobUsersTask(fragment, academyId, jobId, type, aboveUnit, unitId, jobFilterId, mode, key, sortBy, sort, filterBy, dueDate, backgroundReport, membersCallback, pageSize);
        runningTasks.add(task);
        task.execute();
    }

    public void loadDropdowns(int academyId, String page, int membersType, boolean init) {
        JobTrainingApi.DropdownsTask task = new JobTrainingApi.DropdownsTask(academyId, page, membersType, init, dropdownsCallback);
        runningTasks.add(task);
        task.execute();
    }
}
