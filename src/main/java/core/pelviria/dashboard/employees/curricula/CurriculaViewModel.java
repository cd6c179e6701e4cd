/*
 * Starts curricula list requests for two lists, units and jobs, and publishes the results through
 * static LiveData that every instance and observer shares. Each request is a CurriculaListTask
 * whose callback removes it from runningTasks and then posts either the data or the error code 0.
 * Only unit requests update loadingLive, which turns true when a unit task is tracked and false
 * once runningTasks is empty after a unit callback. Export does not use a task; it hands a built
 * URL to the download helper.
 */
package core.pelviria.dashboard.employees.curricula;

import android.app.Application;
import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculaViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Both error paths post 0, so observers learn only that some request failed, not which one.
     */
    public static final androidx.lifecycle.MutableLiveData<Integer> errorLive = new androidx.lifecycle.MutableLiveData<>();
    public static final androidx.lifecycle.MutableLiveData<Boolean> loadingLive = new androidx.lifecycle.MutableLiveData<>();
    public static final androidx.lifecycle.MutableLiveData<CurriculaResponse> unitsLive = new androidx.lifecycle.MutableLiveData<>();
    public static final androidx.lifecycle.MutableLiveData<CurriculaResponse> jobsLive = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Holds both unit and job tasks, so a pending job request keeps loadingLive true when a unit
     * task finishes.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    /**
     * AsyncTask delivers these callbacks on the main thread, from onPostExecute or onCancelled.
     */
    private TaskCallback<CurriculaResponse, Object> unitsCallback = new TaskCallback<CurriculaResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, CurriculaResponse data) {
            untrackTask(task, true);
            unitsLive.postValue(data);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            untrackTask(task, true);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task, true);
            errorLive.postValue(0);
        }
    };


    private TaskCallback<CurriculaResponse, Object> jobsCallback = new TaskCallback<CurriculaResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, CurriculaResponse data) {
            untrackTask(task, false);
            jobsLive.postValue(data);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            untrackTask(task, false);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            untrackTask(task, false);
            errorLive.postValue(0);
        }
    };

    private void trackTask(AsyncTask task, Boolean updateLoading) {
        runningTasks.add(task);
        if (updateLoading) {
            updateLoading();
        }
    }

    /**
     * Posts only when the value changes. The null check comes first because comparing a null
     * Boolean with a boolean would unbox it and throw. Example: the value is true, the last unit
     * task finishes and no other task remains, so isLoading is false and false is posted.
     */
    private void updateLoading() {
        final boolean isLoading = !runningTasks.isEmpty();
        if (loadingLive.getValue() == null) {
            loadingLive.postValue(isLoading);
        } else if (loadingLive.getValue() != isLoading) {
            loadingLive.postValue(isLoading);
        }
    }

    private void untrackTask(AsyncTask task, Boolean updateLoading) {
        runningTasks.remove(task);
        if (updateLoading) {
            updateLoading();
        }
    }

    public CurriculaViewModel(Application application) {
        super(application);
    }

    public void exportCurricula(int membersType, int academyId, String username, int status) {
        // For example, "admin" becomes the file name "admin_Curriculum", saved with the xlsx
        // extension.
        username += "_Curriculum";
        // Only members type, status and academy go into the export URL; the sort order, start and
        // search text used by the list requests are not sent.
        String url = PelviriaUtils.mobileBaseUrl + "common/exports/exportsHandler.php?membersType=" + membersType + "&action=" + "getCurricula" + "&page=" + "dashboard" + "&status=" + status
                + "&academyId=" + academyId;

        PelviriaUtils.downloadFile(Application_Pelviria.getInstance(), url, username, "xlsx", true);
    }

    public void loadUnits(int academyId, int membersType, int sortBy, int status, int start, String searchText) {

        CurriculaListTask unitsTask = new CurriculaListTask(academyId, membersType, sortBy, status, start, searchText, unitsCallback);
        // execute returns the task itself and has already run onPreExecute by the time the task is
        // tracked. Passing true makes this request drive the loading state.
        trackTask(unitsTask.execute(), true);

    }

    public void loadJobs(int academyId, int membersType, int sortBy, int status, int start, String searchText) {

        CurriculaListTask jobsTask = new CurriculaListTask(academyId, membersType, sortBy, status, start, searchText, jobsCallback);
        // Passing false keeps job requests out of loadingLive updates, although they still sit in
        // runningTasks.
        trackTask(jobsTask.execute(), false);

    }
}
