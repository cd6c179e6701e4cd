/*
 * Loads the general dashboard for an academy and exposes the result, the loading state and
 * failures as LiveData that outlive the fragment's view. Each load starts a DashboardLoadTask that
 * stays in pendingTasks until its callback fires, and the loading flag is true while that list is
 * non-empty.
 */
package core.pelviria.dashboard.employees.general;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.DashboardData;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class DashboardViewModel extends AndroidViewModel {

    /**
     * Holds in-flight tasks. Example: two overlapping loads keep loading true until both finish,
     * and each success posts its data, so the last one to finish is what stays shown.
     */
    private List<AsyncTask> pendingTasks = new ArrayList<>();
    public MutableLiveData<DashboardData> dashboardLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private DashboardTaskCallback<DashboardData, Object> taskCallback = new DashboardTaskCallback<DashboardData, Object>() {
        @Override
        public void onFailure(AsyncTask asyncTask, Object e) {
            removeTask(asyncTask);
            errorLiveData.postValue(0);
        }

        @Override
        public void onCancel(AsyncTask asyncTask) {
            removeTask(asyncTask);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, DashboardData dashboardData) {
            removeTask(asyncTask);
            dashboardLiveData.postValue(dashboardData);
        }
    };

    public DashboardViewModel(@NonNull Application application) {
        super(application);
    }

    private void addTask(AsyncTask task) {
        pendingTasks.add(task);
        updateLoading();
    }

    // Publishes the loading state only when it is unset or has changed
    private void updateLoading() {
        // An unset value always gets a first post; after that a post happens only when the flag
        // flips.
        boolean isLoading = !pendingTasks.isEmpty();

        if (loadingLiveData.getValue() == null)
            loadingLiveData.postValue(isLoading);
        else if (loadingLiveData.getValue() != isLoading)
            loadingLiveData.postValue(isLoading);
    }

    private void removeTask(AsyncTask task) {
        pendingTasks.remove(task);
        updateLoading();
    }

    public void loadDashboard(int academyId, GoalFilterParams filter) {

        // Filter ids are appended as they are. Example: academy 12 with an unfiltered filter gives
        // "...&acadId=12&sType=0&sAboveUnit=0&sUnit=0&sJob=0".
        String url = PelviriaUtils.mobileBaseUrl
                + "mobile/dashboard.php?action=get_general_dashboard"
                + "&acadId=" + academyId
                + "&sType=" + filter.getTypeId()
                + "&sAboveUnit=" + filter.getAboveUnitId()
                + "&sUnit=" + filter.getUnitId()
                + "&sJob=" + filter.getJobId();

        // execute returns the same task instance that later reaches the callbacks, so removeTask
        // finds and removes the entry added here.
        addTask(new DashboardLoadTask(taskCallback).execute(url));
    }
}
