/*
 * Holds the member dashboard state for a screen and exposes it through three LiveData fields: the
 * loaded summary, an error code and a loading flag. The load call builds the request URL and
 * starts a background task. The shared callback takes that task off the pending list and posts the
 * result or an error, and the loading flag follows whether any task is still pending. The export
 * call is separate and hands a built URL to the file download helper.
 */
package core.pelviria.dashboard.employees.member;

import static core.pelviria.utils.PelviriaUtils.downloadFile;
import static core.pelviria.utils.PelviriaUtils.mobileBaseUrl;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.EmployeeSummary;
import core.pelviria.utils.Application_Pelviria;

import java.util.ArrayList;
import java.util.List;

public class MemberDashboardViewModel extends AndroidViewModel {
    /**
     * Pending background tasks. The list being empty or not is what drives loadingState.
     */
    private List<AsyncTask> tasks = new ArrayList<>();
    public MutableLiveData<EmployeeSummary> memberDashboardData = new MutableLiveData<>();
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public MemberDashboardViewModel(Application application) {
        super(application);
    }

    private void addTask(AsyncTask task) {
        tasks.add(task);
        updateLoadingState();
    }

    private void updateLoadingState() {
        // The flag is posted the first time, when no value exists yet, and afterwards only when it
        // changes. Two overlapping loads therefore post true once and post false only after both
        // have finished.
        boolean isLoading = !tasks.isEmpty();

        if (loadingState.getValue() == null) loadingState.postValue(isLoading);
        else if (loadingState.getValue() != isLoading) loadingState.postValue(isLoading);
    }

    private void removeTask(AsyncTask task) {
        tasks.remove(task);
        updateLoadingState();
    }

    public void exportMemberData(int itemId, int acadId, long personId, String status, boolean panelFrom) {
        // The download is named from status, so a status of "active" gives "active_user_info" with
        // an xlsx extension.
        String fileName = status + "_user_info";

        String url = mobileBaseUrl+"common/exports/exportsHandler.php?membersType="+itemId+"&action=getPerson&page=dashboard&academyId="+acadId+"&userId="+personId;

        // When panelFrom is set, the whole URL is rebuilt for the compliance dashboard page,
        // adding itemStatus=5 and past=false.
        if (panelFrom) {
            url = mobileBaseUrl+"common/exports/exportsHandler.php?membersType="+itemId+"&action=getPerson&page=compliance_dashboard&academyId="+acadId+"&userId="+personId+"&itemStatus=5&past=false";
        }

        downloadFile(Application_Pelviria.getInstance(), url, fileName, "xlsx", true);
    }

    public void loadGeneralDashboard(int acadId, long userId, String requestedStatus, String pastPartialString, int canViewCertain, int requestType) {
        // A requestType of 4 sends compliance=1. Every other value sends 0.
        int isCompliance = requestType==4 ? 1 : 0;

        String mobi_API_Url = mobileBaseUrl+"mobile/dashboard.php?action=get_member_general_dashboard&acadId=" + acadId + "&userId=" + userId + "&status=" + requestedStatus + "&past=" + pastPartialString + "&showInvisibleExams=" + canViewCertain+"&compliance="+isCompliance;

        MemberTasks.GeneralDashboardTask task = new MemberTasks.GeneralDashboardTask(requestType, taskCallback);
        // execute returns the task it was called on, so that same task is recorded as pending and
        // later removed when the callback receives it.
        addTask(task.execute(mobi_API_Url));
    }

    private MemberTasks.DashboardCallback<EmployeeSummary, Object> taskCallback = new MemberTasks.DashboardCallback<EmployeeSummary, Object>() {
        @Override
        public void onResult(AsyncTask task, EmployeeSummary result) {
            removeTask(task);
            // The task is removed before the result is posted, so observers of loadingState and
            // memberDashboardData both see the finished state.
            memberDashboardData.postValue(result);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, Object error) {
            removeTask(task);
            errorCode.postValue(0);
        }
    };
}
