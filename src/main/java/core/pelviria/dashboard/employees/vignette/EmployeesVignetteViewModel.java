/*
 * Starts members-page requests and publishes their outcomes through LiveData fields that observers
 * read. loadFirstPage tracks its task in runningTasks, and the loading flag follows whether that
 * list is empty. loadSecondPage runs its task untracked. Each kind of request has its own
 * callback, which posts a success result to firstResults or secondResults and, on error, posts 0
 * to errorCount.
 */
package core.pelviria.dashboard.employees.vignette;

import android.app.Application;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class EmployeesVignetteViewModel extends androidx.lifecycle.AndroidViewModel
{

    /**
     * Only first-page tasks are stored here. Loading is recomputed from whether this list is empty
     * each time a task is added or removed.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();


    /**
     * Within this class it is only ever set to 0, once per failed request of either kind, so each
     * post marks a failure rather than counting failures.
     */
    public androidx.lifecycle.MutableLiveData<Integer> errorCount = new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<Boolean> loading = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Each holds the latest successful result for its page kind. Errors and cancellations leave
     * the previous value in place.
     */
    public androidx.lifecycle.MutableLiveData<VignetteCourseList> firstResults = new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<VignetteCourseList> secondResults = new androidx.lifecycle.MutableLiveData<>();



    public EmployeesVignetteViewModel(Application application)
    {
        super(application);
    }

    /**
     * When updateState is false the task is not tracked and the loading flag is left unchanged, so
     * second-page loads never show or hold the spinner.
     */
    private void addTask(AsyncTask task, Boolean updateState)
    {
        if (updateState)
        {
            runningTasks.add(task);
            updateLoadingState();
        }
    }

    /**
     * Posts only when the flag is unset or differs from the current value. For example, tracking a
     * second task while loading is already true posts nothing. postValue lets this run from any
     * thread.
     */
    private void updateLoadingState()
    {
        boolean shouldLoading = !runningTasks.isEmpty();

        if (loading.getValue() == null)
        {
            loading.postValue(shouldLoading);
        }
        else
        {
            if (loading.getValue().booleanValue() != shouldLoading)
            {
                loading.postValue(shouldLoading);
            }
        }

    }

    private void removeTask(AsyncTask task, Boolean updateState)
    {
        if (updateState)
        {
            runningTasks.remove(task);
            updateLoadingState();
        }
    }

    /**
     * task.execute returns the task itself, so the tracked instance is the one that runs. Loading
     * turns true here and returns to false once firstCallback reports that the task has ended.
     */
    public void loadFirstPage(int academyId, int membersType, int sortBy, int courseType, int offset, String key, String action, int firstCall)
    {
        MembersPageTask task = new MembersPageTask(academyId, membersType, sortBy, courseType, offset, key, action, firstCall, firstCallback);
        addTask(task.execute(new String[0]), true);
    }

    public void loadSecondPage(int academyId, int membersType, int sortBy, int courseType, int offset, String key, String action, int firstCall)
    {
        MembersPageTask task = new MembersPageTask(academyId, membersType, sortBy, courseType, offset, key, action, firstCall, secondCallback);
        addTask(task.execute(new String[0]), false);
    }

    private TaskCallback<VignetteCourseList, Object> firstCallback = new TaskCallback<VignetteCourseList, Object>()
    {
        @Override
        public void onError(AsyncTask asyncTask, Object result)
        {
            removeTask(asyncTask, true);
            errorCount.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask asyncTask)
        {
            removeTask(asyncTask, true);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, VignetteCourseList result)
        {
            removeTask(asyncTask, true);
            firstResults.postValue(result);
        }
    };

    /**
     * Passes false to removeTask because second-page tasks were never tracked, so their completion
     * leaves loading untouched.
     */
    private TaskCallback<VignetteCourseList, Object> secondCallback = new TaskCallback<VignetteCourseList, Object>()
    {
        @Override
        public void onError(AsyncTask asyncTask, Object result)
        {
            removeTask(asyncTask, false);

            errorCount.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask asyncTask)
        {
            removeTask(asyncTask, false);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, VignetteCourseList result)
        {
            removeTask(asyncTask, false);
            secondResults.postValue(result);
        }
    };
}
