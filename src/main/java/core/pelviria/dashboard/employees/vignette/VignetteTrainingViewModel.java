/*
 * Runs two kinds of requests, vignette details and training dropdowns, and publishes their
 * outcomes through LiveData fields. Every task is added to runningTasks, and the updateState flag
 * only decides whether loading is recomputed at that moment. Details tasks therefore do not turn
 * loading on when they start, but they do keep it on, and the end of either kind of task
 * recomputes it. Dropdown results go to a static field shared by all instances.
 */
package core.pelviria.dashboard.employees.vignette;

import android.app.Application;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.job_training_new.JobTrainingApi;

public class VignetteTrainingViewModel extends androidx.lifecycle.AndroidViewModel
{

    private List<AsyncTask> runningTasks = new ArrayList<>();

    /**
     * Raw-typed. callbackOne posts each successful VignetteDetailsResponse here.
     */
    public androidx.lifecycle.MutableLiveData updates = new androidx.lifecycle.MutableLiveData<>();

    public androidx.lifecycle.MutableLiveData<Integer> errorCount = new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<Boolean> loading = new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<VignetteDetailsResponse> failedResults = new androidx.lifecycle.MutableLiveData<>();


    /**
     * Static, so the last dropdown result outlives this ViewModel and is shared by every instance
     * and by any other class that observes it.
     */
    public static final androidx.lifecycle.MutableLiveData<DropdownResult> trainingResults = new androidx.lifecycle.MutableLiveData<>();




    public VignetteTrainingViewModel(Application application)
    {
        super(application);
    }

    /**
     * Example: a details task starts, so the list has size 1 and loading is unchanged. A dropdown
     * task then starts, giving size 2 and loading true. When the dropdown task ends the list still
     * holds the details task, so loading stays true until that one finishes too.
     */
    private void addTask(AsyncTask task, Boolean updateState)
    {
        runningTasks.add(task);
        if (updateState)
        {
            updateLoadingState();
        }
    }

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
        runningTasks.remove(task);
        if (updateState)
        {
            updateLoadingState();
        }
    }

    public void loadItems(EmployeeSelectFragment fragment, int academyId, int unitId, int jobId, int offset, String key, String sortBy, String sortByType, int vignetteId, int membersType, String action, boolean isRefresh)
    {
        VignetteDetailsTask task = new VignetteDetailsTask(fragment, academyId, unitId, jobId, offset, key, sortBy, sortByType, vignetteId, membersType, action, isRefresh, callbackOne);
        addTask(task.execute(new String[0]), false);
    }

    /**
     * Tracked with updateState true, so loading turns on as soon as the request starts.
     */
    public void loadTrainingInfo(int academyId, String page, int membersType, boolean init)
    {
        JobTrainingApi.DropdownsTask task = new JobTrainingApi.DropdownsTask(academyId, page, membersType, init, callbackTwo);
        addTask(task.execute(new String[0]), true);
    }

    /**
     * onStart posts its response to failedResults without touching runningTasks. onSuccess,
     * onError and onCancelled each remove the task and recompute loading.
     */
    private ProgressTaskCallback<VignetteDetailsResponse, Object> callbackOne = new ProgressTaskCallback<VignetteDetailsResponse, Object>()
    {

        @Override
        public void onError(AsyncTask asyncTask, Object result)
        {
            removeTask(asyncTask, true);
            // errorCount only ever receives 0 in this class, one post per failed request.
            errorCount.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask asyncTask)
        {
            removeTask(asyncTask, true);
        }

        @Override
        public void onStart(VignetteDetailsResponse result)
        {

            failedResults.postValue(result);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, VignetteDetailsResponse result)
        {
            removeTask(asyncTask, true);
            updates.postValue(result);
        }

    };

    private JobTrainingApi.TaskCallback<DropdownResult, Object> callbackTwo = new JobTrainingApi.TaskCallback<DropdownResult, Object>()
    {
        @Override
        public void onFailure(AsyncTask asyncTask, Object result)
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
        public void onSuccess(AsyncTask asyncTask, DropdownResult result)
        {
            removeTask(asyncTask, true);
            trainingResults.postValue(result);
        }
    };

}
