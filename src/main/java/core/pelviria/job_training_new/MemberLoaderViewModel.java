/*
 * Runs background loads of members and of unit and job lists, and publishes their results through
 * static LiveData. Any observer therefore sees them, whichever instance started the load. Each
 * started task is tracked in runningTasks until its callback reports success, failure or
 * cancellation, and isLoading follows whether that list is empty.
 */
package core.pelviria.job_training_new;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class MemberLoaderViewModel extends AndroidViewModel
{
    /**
     * Set to 0 when a unit or member load fails; successful loads leave it alone.
     */
    public static final MutableLiveData<Integer> loadedCount = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public static final MutableLiveData<DropdownResult> unitResults = new MutableLiveData<>();
    public static final MutableLiveData<JobTrainingUsersResult> memberResults = new MutableLiveData<>();
    /**
     * Tasks started and not yet reported back. The loading flag is derived from whether this list
     * is empty after each add or remove.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();
    private JobTrainingApi.TaskCallback<DropdownResult, Object> unitTaskCallback = new JobTrainingApi.TaskCallback<DropdownResult, Object>()
    {
        @Override
        public void onSuccess( AsyncTask sender, DropdownResult result )
        {
            removeTask( sender, true );
            // postValue hands the result to the main thread, so observers receive it after this
            // callback returns.
            unitResults.postValue( result );
        }

        @Override
        public void onFailure( AsyncTask sender, Object data )
        {
            removeTask( sender, true );
            loadedCount.postValue( 0 );
        }

        @Override
        public void onCancelled( AsyncTask sender )
        {
            removeTask( sender, true );
        }
    };
    /**
     * Member failures and cancellations also remove the task from runningTasks, so isLoading
     * clears after them.
     */
    private JobTrainingApi.TaskCallback<JobTrainingUsersResult, Object> memberTaskCallback = new JobTrainingApi.TaskCallback<JobTrainingUsersResult, Object>()
    {
        @Override
        public void onSuccess( AsyncTask sender, JobTrainingUsersResult result )
        {
            removeTask( sender, true );
            memberResults.postValue( result );
        }

        @Override
        public void onFailure( AsyncTask sender, Object data )
        {
            removeTask( sender, true );
            loadedCount.postValue( 0 );
        }

        @Override
        public void onCancelled( AsyncTask sender )
        {
            removeTask( sender, true );
        }
    };


    public MemberLoaderViewModel( Application app )
    {
        super( app );
    }

    private void addTask( AsyncTask task, Boolean updateState )
    {
        runningTasks.add( task );
        if ( updateState )
        {
            updateLoadingState();
        }
    }

    private void updateLoadingState()
    {
        boolean loading = !runningTasks.isEmpty();
        // Posts only when no value has been set yet or the state has changed, so observers are not
        // woken for repeats. A value still waiting to be posted does not yet show in getValue.
        if ( isLoading.getValue() == null )
        {
            isLoading.postValue( loading );
        }
        else if ( isLoading.getValue() != loading )
        {
            isLoading.postValue( loading );
        }
    }

    private void removeTask( AsyncTask task, Boolean updateState )
    {
        runningTasks.remove( task );
        if ( updateState )
        {
            updateLoadingState();
        }
    }

    public void loadUnits( int acadId, String resource, int type, boolean getJobCount )
    {
        JobTrainingApi.DropdownsTask task = new JobTrainingApi.DropdownsTask( acadId, resource, type, getJobCount, unitTaskCallback );
        // AsyncTask.execute returns the task itself, so the tracked object is the same one later
        // passed to the callbacks as sender and removed.
        addTask( task.execute(), true );
    }

    public void loadMembers( ShareMembersFragment sender, int acadId, int jobTrainingId, int unitId, int jobId, int limitStart, String searchText, boolean running )
    {
        JobTrainingApi.JobTrainingUsersTask task = new JobTrainingApi.JobTrainingUsersTask( sender, acadId, jobTrainingId, unitId, jobId, limitStart, searchText, running, memberTaskCallback );
        addTask( task.execute(), true );
    }
}
