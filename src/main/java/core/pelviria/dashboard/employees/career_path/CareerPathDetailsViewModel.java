/*
 * Runs career path detail loads as CareerPathLoadTask instances and republishes their callbacks as
 * LiveData. The early placeholder LoadResult goes to partialResult, the finished LoadResult goes
 * to details, and any failure goes to errorCode. Running tasks are kept in a list. Each success,
 * error or cancel callback removes its task from that list. AsyncTask delivers these callbacks on
 * the main thread, where execute() must also be called, so the list is handled from that one
 * thread.
 */
package core.pelviria.dashboard.employees.career_path;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class CareerPathDetailsViewModel extends AndroidViewModel {
    private List<AsyncTask> tasks = new ArrayList<>();
    private PartialTaskCallback<LoadResult, Object> callback;
    public MutableLiveData details = new MutableLiveData();
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public MutableLiveData<LoadResult> partialResult = new MutableLiveData<>();



    public CareerPathDetailsViewModel(Application application) {
        super(application);

        // One callback instance is shared by every task this view model starts, so the results of
        // overlapping loads all land in the same LiveData fields, in the order the tasks finish.
        callback = new PartialTaskCallback<LoadResult, Object>() {
            @Override
            public void onError(AsyncTask task, Object error) {
                removeTask(task);
                // The error argument is ignored, and every failure posts the same code 0.
                errorCode.postValue(0);


            }

            @Override
            public void onCancelled(AsyncTask task) {
                removeTask(task);

            }

            @Override
            public void onPartialResult(LoadResult result) {
                partialResult.postValue(result);
            }

            @Override
            public void onSuccess(AsyncTask task, LoadResult result) {
                removeTask(task);
                details.postValue(result);

            }
        };

    }


    private void addTask(AsyncTask task) {
        tasks.add(task);
    }

    private void removeTask(AsyncTask task) {
        tasks.remove(task);
    }

    public void loadDetails(CareerPathListFragment owner, int academyId, int unitId, int jobFilterId, int showAll, String search
            , int order, String sorting, int sortingType, int jobId, int membersType, int dueDate,
                            boolean shouldIncludeDetails, String language, int tpGroupId) {

        AsyncTask task = new CareerPathLoadTask(owner, academyId, unitId, jobFilterId, showAll, search, order
                , sorting, sortingType, jobId, membersType, dueDate, shouldIncludeDetails, language, tpGroupId, this.callback).execute();
        // The task is added after execute() returns. Its terminal callback runs later on the main
        // thread, so removal cannot come before this add.
        addTask(task);
    }

}
