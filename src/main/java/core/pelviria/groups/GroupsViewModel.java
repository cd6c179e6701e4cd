/*
 * Tracks background tasks and exposes their outcomes as LiveData. successEvent gets 0 on success,
 * errorCode gets the task's error code, and loading reflects whether any tracked task remains.
 * searchCourses starts an AssignGroupTask with the shared callback, and the callback removes the
 * finished task from the list. loading is recalculated only when addTask or removeTask receives
 * true; every shown call passes false.
 */
package core.pelviria.groups;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.job_training.TrainingRecord;

import java.util.ArrayList;
import java.util.List;

public class GroupsViewModel extends AndroidViewModel {

    /**
     * Holds the tasks returned by execute, which are the same objects that later reach the
     * callback, so remove finds them.
     */
    private List<AsyncTask> tasks = new ArrayList<>();

    public MutableLiveData<Integer> successEvent = new MutableLiveData<>();
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Every outcome, success, plain completion or error, removes the task before anything is
     * posted.
     */
    private ResultCallback<Integer,Object> taskCallback = new ResultCallback<Integer,Object>() {

        @Override
        public void onSuccess(AsyncTask task, Object data) {
            GroupsViewModel.this.removeTask(task,false);
            // Posts 0 whatever data the task returned.
            GroupsViewModel.this.successEvent.postValue(0);
        }

        @Override
        public void onComplete(AsyncTask task) {
            GroupsViewModel.this.removeTask(task,false);
        }

        @Override
        public void onError(AsyncTask task, Integer errorCode) {
            removeTask(task,false);
            GroupsViewModel.this.errorCode.postValue(errorCode);
        }

    };


    public GroupsViewModel(Application app) {
        super(app);
    }

    private void addTask(AsyncTask task, Boolean showProgress) {
        this.tasks.add(task);
        if (showProgress) {
            updateLoading();
        }
    }

    /**
     * Posts only when loading has no value yet or its value differs, so observers do not get
     * repeated identical values.
     */
    private void updateLoading() {
        boolean isLoading = !this.tasks.isEmpty();
        if (this.loading.getValue() == null) {
            this.loading.postValue(isLoading);
        } else if (this.loading.getValue().booleanValue() != isLoading) {
            this.loading.postValue(isLoading);
        }
    }

    private void removeTask(AsyncTask task,Boolean hideLoading){
        this.tasks.remove(task);
        if(hideLoading) {
            updateLoading();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Posts null to errorCode when the ViewModel is cleared.
        this.errorCode.postValue(null);
    }


    /**
     * Starts an AssignGroupTask with the given academy, track, records, path flag, time and
     * description, then tracks it without showing progress.
     */
    public void searchCourses(int acadId,int trackId,List<TrainingRecord> assignTo,boolean addToPath,int assignTime,String description) {
        AssignGroupTask task = new AssignGroupTask(acadId,trackId,assignTo,addToPath,assignTime,description,this.taskCallback);
        addTask(task.execute(new Void[0]),false);
    }

}
