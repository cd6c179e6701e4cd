package core.pelviria.dashboard.employees.course;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the course member lists; the LiveData fields are static, so every instance shares them and
 * a post from one is seen by all observers.
 */
public class CourseMembersViewModel extends AndroidViewModel {

    /**
     * Tracks tasks in flight; only foreground tasks turn the loading flag on; any task that ends refreshes it.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public static final MutableLiveData<Integer> resultCodeLive = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>(); // live data for loading status
    public static final MutableLiveData<CourseListResponse> membersLive = new MutableLiveData<>(); // live data for employee members
    public static final MutableLiveData<CourseListResponse> silentMembersLive = new MutableLiveData<>(); // live data for silent loaded employee members

    public CourseMembersViewModel(Application application) {
        super(application);

    }

    // function to add a task to the running tasks and update loading status
    private void addTask(AsyncTask task, Boolean showLoading) {
        runningTasks.add(task); // adding task to running tasks
        // Silent loads are still added to the list, so a later foreground update counts them too
        // and loading stays true until they finish.
        if (showLoading) updateLoading(); // the loading status is only updated for foreground loading
    }
    // function that updates the loading status Live data
    private void updateLoading() {
        // Loading stays true while any tracked task is running, silent ones included.
        boolean loading = !runningTasks.isEmpty(); // loading status is determined by number of running tasks (true if there are running tasks)
        // the live data is only updated when it is empty or holds a different status
        if (loadingLive.getValue() == null) loadingLive.postValue(loading);
        else if (loadingLive.getValue() != loading) loadingLive.postValue(loading);
    }
    // function to remove a task from the running tasks and update loading status
    private void removeTask(AsyncTask task, Boolean showLoading) {
        runningTasks.remove(task); // removing task from running tasks
        updateLoading(); // updating loading status
    }


    // callback of the members loaded in the foreground
    private TaskCallback<CourseListResponse, Object> foregroundCallback = new TaskCallback<CourseListResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, CourseListResponse result) {
            removeTask(task, true);
            membersLive.postValue(result);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task, true);
            // Errors post 0 as the result code whatever the task returned.
            resultCodeLive.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, true);
        }
    };

    // callback of the members loaded in the background
    private TaskCallback<CourseListResponse, Object> backgroundCallback = new TaskCallback<CourseListResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, CourseListResponse result) {
            removeTask(task, false);
            // Silent results go to their own LiveData so they do not replace the foreground list.
            silentMembersLive.postValue(result);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task, false);
            // Background failures post to the same result code as foreground ones, so observers
            // cannot tell which load failed.
            resultCodeLive.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };


    // function to export the courses to Excel
    public void exportCoursesToExcel(int memberType, int careerId, String courseTitle){
        String query = "common/exports/exportsHandler.php";

        String name = courseTitle + "_Courses"; // file name

        // The "compliance" parameter is sent empty, and the title goes into the file name as it
        // is, without encoding.
        String url = PelviriaUtils.mobileBaseUrl + query + "?membersType="+memberType+"&action=getAcademyCourses&page=dashboard&academyId=" + careerId+"&compliance=";

        PelviriaUtils.downloadFile(Application_Pelviria.getInstance(), url, name, "xlsx", true );


    }

    // function to load the employee members in foreground
    public void loadMembers(int memberType, int membersType, int compliance, int courseStatus, int start, int academyId, String query, int group) {
        AcademyCoursesTask task = new AcademyCoursesTask(memberType, membersType, compliance, courseStatus, start, academyId, query, group, foregroundCallback); // initializing the task
        addTask(task, true); // adding task to running tasks and updating loading status
        task.execute(); // executing the task
    }

    // function to load the employee members in background
    public void loadMembersSilently(int memberType, int membersType, int compliance, int courseStatus, int start, int academyId, String query, int group) {
        AcademyCoursesTask task = new AcademyCoursesTask(memberType, membersType, compliance, courseStatus, start, academyId, query, group, backgroundCallback); // initializing the task
        addTask(task, false); // adding task to running tasks without updating loading status
        task.execute(); // executing the task
    }

}
