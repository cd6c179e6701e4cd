/*
 * Starts ExamDetailTask requests for one exam's members and relays their stages into two static
 * LiveData. The callback's onPreExecute posts the placeholder ExamDetails to loadingState when a
 * request begins, and onSuccess posts the answered one to resultState. Errors and cancellations
 * only drop the task from runningTasks and post nothing, so observers get no error signal.
 */
package core.pelviria.dashboard.employees.exam;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the members of one exam; its LiveData is static, so all instances share it. loadingState
 * gets the placeholder detail when a request starts, resultState the answered one.
 */
public class ExamViewModel extends AndroidViewModel {

    /**
     * Per-instance list. Tasks are removed on success, error or cancel, whichever callback fires.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public static final MutableLiveData<ExamDetails> loadingState = new MutableLiveData<>();
    public static final MutableLiveData<ExamDetails> resultState = new MutableLiveData<>();

    public ExamViewModel(Application application) {
        super(application);
    }

    private AsyncCallbackWithStart<ExamDetails, Object> detailCallback = new AsyncCallbackWithStart<ExamDetails, Object>() {
        @Override
        public void onPreExecute(ExamDetails details) {
            // onPreExecute takes no task argument, so the task stays in runningTasks here. It
            // leaves only in the later callbacks.
            loadingState.postValue(details);
        }

        @Override
        public void onSuccess(AsyncTask task, ExamDetails details) {
            runningTasks.remove(task);
            resultState.postValue(details);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            runningTasks.remove(task);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            runningTasks.remove(task);
        }
    };

    /**
     * Every argument goes straight into the task with no checks and no deduplication, so two calls
     * with the same arguments run two requests.
     */
    public void loadMembers(ExamMembersFragment fragment, int academyId, int unitId, int jobId, int offset, String search, int order, String sorting, int sortingType, int examId, int membersType, int dueDate, boolean loadAll) {
        ExamDetailTask task = new ExamDetailTask(fragment, academyId, unitId, jobId, offset, search, order, sorting, sortingType, examId, membersType, dueDate, loadAll, detailCallback);
        runningTasks.add(task);
        task.execute();
    }
}
