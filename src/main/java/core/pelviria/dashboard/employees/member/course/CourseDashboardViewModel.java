/*
 * Holds a member's dashboard data and starts the background tasks that fill it. Each load method
 * builds an AsyncTask from MemberTasks, records it in the task list and executes it. The matching
 * callback removes the task when it succeeds, fails or is cancelled. Results, failures and a busy
 * flag are posted to LiveData fields, which observers receive on the main thread. The busy flag
 * follows the task list: it turns true when the first task is added and false once the last one is
 * removed.
 */
package core.pelviria.dashboard.employees.member.course;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.member.MemberCompletion;
import core.pelviria.dashboard.employees.member.MemberTasks;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDashboardViewModel extends AndroidViewModel {

    /**
     * Tasks that have started and not yet reported back. Because every add and remove calls
     * updateLoadingState, loading is true exactly while this list is non-empty.
     */
    private List<AsyncTask> tasks = new ArrayList<>();

    public MutableLiveData<List<MemberCompletion>> courses = new MutableLiveData<>();
    public MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private MemberTasks.ListCallback<List<MemberCompletion>, Object> courseListCallback = new MemberTasks.ListCallback<List<MemberCompletion>, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task);
            // Every failure posts code 0, and the error object is not passed on to observers.
            errorCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            // A cancelled task only clears its entry, so neither data nor an error is posted.
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, List<MemberCompletion> data) {
            removeTask(task);
            courses.postValue(data);
        }
    };

    private MemberTasks.ListCallback<Integer, Object> countCallback = new MemberTasks.ListCallback<Integer, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task);
            errorCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, Integer data) {
            removeTask(task);
            totalCount.postValue(data);
        }
    };

    private void addTask(AsyncTask task) {
        tasks.add(task);
        updateLoadingState();
    }

    // Publishes the loading flag only when it is unset or has changed.
    private void updateLoadingState() {
        boolean newState = !tasks.isEmpty();

        // On the first call the value is still null, so the state is always posted once.
        if (loading.getValue() == null) {
            loading.postValue(newState);
        } else if (loading.getValue().booleanValue() != newState) {
            loading.postValue(newState);
        }
    }

    private void removeTask(AsyncTask task) {
        tasks.remove(task);
        updateLoadingState();
    }


    public CourseDashboardViewModel(Application application) {
        super(application);
    }

    public void loadMemberDashboard(int acadId, long memberId, int memberType, int type) {
        String baseUrl = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=get_member_general_dashboard&acadId=";
        // execute receives the base URL, which ends with the acadId key and no value; acadId
        // itself goes to the task constructor.
        addTask(new MemberTasks.GeneralDashboardTask(acadId, type, memberId, memberType, courseListCallback).execute(baseUrl));
    }

    public void loadCourses(int acadId, long memberId, int from, int incr, int type, String search) {
        addTask(new MemberTasks.CourseListTask(acadId, memberId, from, incr, type, search, countCallback).execute());
    }
}
