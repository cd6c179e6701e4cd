/*
 * Fetches the academy's job trainings and sends or downloads their report, publishing every
 * outcome to static LiveData shared by all screens. loadTrainings and loadMoreTrainings build the
 * same TotalsTask and differ in the callback, so a first page goes to trainingsLiveData and a next
 * page to moreTrainingsLiveData. requestEmailReport runs AcademyTrainingsTask and posts its reply
 * text to emailReportLiveData. Any failure posts 0 to errorLiveData. loadingLiveData follows
 * runningTasks, and downloadExcelReport bypasses the tasks entirely.
 */
package core.pelviria.dashboard.employees.job_training;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the academy's job trainings, a first page or the next one, and sends or downloads their
 * report. The LiveData are static, so every screen shares them.
 */
public class JobTrainingViewModel extends AndroidViewModel {
    public static final MutableLiveData<TrainingsResponse> trainingsLiveData = new MutableLiveData<>();
    public static final MutableLiveData<TrainingsResponse> moreTrainingsLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();
    public static final MutableLiveData<String> emailReportLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Per-instance count of requests in flight. Its emptiness is what removeTask posts as the
     * loading state.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public JobTrainingViewModel(Application application) {
        super(application);
    }

    /**
     * Posts true before the task runs, so progress shows before any callback.
     */
    private void addTask(AsyncTask task) {
        runningTasks.add(task);
        loadingLiveData.postValue(true);
    }

    /**
     * Posts the remaining state. For example, an email request and a list load both running: the
     * first to end posts true, the second false.
     */
    private void removeTask(AsyncTask task) {
        runningTasks.remove(task);
        loadingLiveData.postValue(!runningTasks.isEmpty());
    }

    private TotalsCallback<TrainingsResponse, Object> trainingsCallback = new TotalsCallback<TrainingsResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, TrainingsResponse data) {
            removeTask(task);
            trainingsLiveData.postValue(data);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            errorLiveData.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }
    };

    // Next pages do not raise the loading state; the list shows its own footer.
    private TotalsCallback<TrainingsResponse, Object> moreTrainingsCallback = new TotalsCallback<TrainingsResponse, Object>() {
        // Next-page results also go through removeTask, so when one ends it posts the current
        // loading state: false if nothing else runs.
        @Override
        public void onSuccess(AsyncTask task, TrainingsResponse data) {
            removeTask(task);
            moreTrainingsLiveData.postValue(data);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            errorLiveData.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }
    };

    /**
     * The server's reply text passes unchanged to emailReportLiveData for the screen to show.
     */
    private TotalsCallback<String, Object> emailCallback = new TotalsCallback<String, Object>() {
        @Override
        public void onSuccess(AsyncTask task, String result) {
            removeTask(task);
            emailReportLiveData.postValue(result);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            errorLiveData.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }
    };

    public void loadTrainings(int academyId, int categoryId, int sortBy, int compliance, int start, String search) {
        TotalsTask task = new TotalsTask(academyId, categoryId, sortBy, compliance, start, search, trainingsCallback);
        addTask(task);
        task.execute();
    }

    public void loadMoreTrainings(int academyId, int categoryId, int sortBy, int compliance, int start, String search) {
        TotalsTask task = new TotalsTask(academyId, categoryId, sortBy, compliance, start, search, moreTrainingsCallback);
        // Added without addTask, so starting a next page never posts true.
        runningTasks.add(task);
        task.execute();
    }

    /**
     * The server builds the report in the background and mails it to the user.
     */
    public void requestEmailReport(int academyId, String search, int sorting) {
        // Goes through addTask, so the screen shows loading until the server replies.
        AcademyTrainingsTask task = new AcademyTrainingsTask(academyId, search, sorting, emailCallback);
        addTask(task);
        task.execute();
    }

    public void downloadExcelReport(int membersType, int academyId, long userId, int sorting, String search) {
        // Only search is encoded with Uri.encode; the other values are numbers. For example, the
        // search "a b" is sent as "a%20b".
        String url = PelviriaUtils.mobileBaseUrl + "common/exports/exportsHandler.php?membersType=" + membersType + "&action=getAcademyTrainings&page=dashboard&academyId=" + academyId
                + "&sorting=" + sorting + "&search=" + Uri.encode(search);
        // The file is named after the user id, not the academy. For example, userId 42 gives
        // "42_JobTrainings" as an xlsx.
        PelviriaUtils.downloadFile(Application_Pelviria.getInstance(), url, userId + "_JobTrainings", "xlsx", true);
    }
}
