/*
 * Fetches the academy's exam list through ExamListTask and publishes the outcome into static
 * LiveData that every observer reads. loadExams and loadMoreExams build the same task and differ
 * only in the callback they attach. A first page therefore lands in examsData and a next page in
 * moreExamsData, while a failure from either posts 0 to errorData. runningTasks counts this
 * instance's requests in flight, and loadingData follows it: true when a first-page load starts,
 * false once the list is empty. exportReport skips the tasks and passes a built URL to the
 * download helper.
 */
package core.pelviria.dashboard.employees.exam;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the academy's exams, a first page or the next one, and exports them. The LiveData are
 * static, so every screen shares the same results, error and loading state.
 */
public class ExamDashboardViewModel extends AndroidViewModel {
    public static final MutableLiveData<ExamListResponse> examsData = new MutableLiveData<>();
    public static final MutableLiveData<ExamListResponse> moreExamsData = new MutableLiveData<>();
    public static final MutableLiveData<Integer> errorData = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();

    /**
     * Per-instance list of requests in flight, and its emptiness decides loadingData. Unlike the
     * LiveData it is not static, so each instance counts only the tasks it started.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public ExamDashboardViewModel(Application application) {
        super(application);
    }

    /**
     * Raises loadingData before the task runs, so observers show progress before any callback
     * arrives.
     */
    private void trackTask(AsyncTask task) {
        runningTasks.add(task);
        loadingData.postValue(true);
    }

    /**
     * Posts whether any request remains. For example, with two first-page loads running, the first
     * to finish posts true and the second posts false.
     */
    private void untrackTask(AsyncTask task) {
        runningTasks.remove(task);
        loadingData.postValue(!runningTasks.isEmpty());
    }

    /**
     * Never posts true, only the drop to false. A next-page task that ends while a first-page load
     * still runs therefore leaves the loading state as it is.
     */
    private void untrackMoreTask(AsyncTask task) {
        runningTasks.remove(task);
        if (runningTasks.isEmpty()) {
            loadingData.postValue(false);
        }
    }

    /**
     * Every path untracks the task first, so the loading value is posted before the data or the
     * error.
     */
    private AsyncCallback<ExamListResponse, Object> examsCallback = new AsyncCallback<ExamListResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, ExamListResponse data) {
            untrackTask(task);
            examsData.postValue(data);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task);
            // Observers get no detail: the code posted is always 0 and the error object is
            // dropped.
            errorData.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            // A cancelled request posts no data and no error, only the updated loading state.
            untrackTask(task);
        }
    };

    // Next pages do not turn the loading state on; the list shows its own footer.
    private AsyncCallback<ExamListResponse, Object> moreExamsCallback = new AsyncCallback<ExamListResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, ExamListResponse data) {
            untrackMoreTask(task);
            moreExamsData.postValue(data);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            untrackMoreTask(task);
            errorData.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            untrackMoreTask(task);
        }
    };

    /**
     * Paging is by the start offset. Callers pass the same filters to loadMoreExams with a larger
     * start to get the next page.
     */
    public void loadExams(int academyId, int categoryId, int membersType, int sortBy, int compliance, int start, String search) {
        ExamListTask task = new ExamListTask(academyId, categoryId, membersType, sortBy, compliance, start, search, examsCallback);
        trackTask(task);
        task.execute();
    }

    public void loadMoreExams(int academyId, int categoryId, int membersType, int sortBy, int compliance, int start, String search) {
        ExamListTask task = new ExamListTask(academyId, categoryId, membersType, sortBy, compliance, start, search, moreExamsCallback);
        // Added directly instead of through trackTask, so loadingData is not set true for a next
        // page.
        runningTasks.add(task);
        task.execute();
    }

    /**
     * The file is named after the academy with "_Exams" added, as an xlsx download.
     */
    public void exportReport(int membersType, int academyId, String academyName) {
        // Only membersType and academyId go into the query. The list's category, sort, compliance
        // and search filters are not part of the export request.
        String url = PelviriaUtils.mobileBaseUrl + "common/exports/exportsHandler.php?membersType=" + membersType + "&action=getExams&page=dashboard&academyId=" + academyId;
        PelviriaUtils.downloadFile(Application_Pelviria.getInstance(), url, academyName + "_Exams", "xlsx", true);
    }
}
