/*
 * Loads one course report through CourseDetailTask and publishes the results through static
 * LiveData that every instance and observer shares. loadReport registers the task in runningTasks
 * and starts it. The callback posts an early result to singleResultLive from onStart and the final
 * one to reportLive from onSuccess. An error posts 0 to resultCodeLive. Unlike the members view
 * model, no loading flag is derived from the task list.
 */
package core.pelviria.dashboard.employees.course;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class CourseReportViewModel extends AndroidViewModel {

    /**
     * Holds tasks from start until their callback fires, so a task object stays referenced while
     * it runs.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public static final MutableLiveData reportLive = new MutableLiveData<>();
    public static final MutableLiveData<Integer> resultCodeLive = new MutableLiveData<>();

    static {
        new MutableLiveData<>(); // created but never stored
    }

    public static final MutableLiveData<CourseDetail> singleResultLive = new MutableLiveData<>();

    public CourseReportViewModel(Application application) {
        super(application);
    }

    private void addTask(AsyncTask task) {
        runningTasks.add(task); // adding task to running tasks
    }

    // function to remove a task from the running tasks
    private void removeTask(AsyncTask task) {
        runningTasks.remove(task); // remove task from task list
    }


    // callback of the report task
    private DetailTaskCallback<CourseDetail, Object> reportCallback = new DetailTaskCallback<CourseDetail, Object>() {
        // onStart receives no task, so it leaves runningTasks unchanged. Only the three completion
        // callbacks remove the task.
        @Override
        public void onStart(CourseDetail enrolments) {
            // posting the first available result
            singleResultLive.postValue(enrolments);
        }

        @Override
        public void onSuccess(AsyncTask task, CourseDetail enrolments) {
            removeTask(task);
            // postValue is used because it accepts updates from any thread. Several quick posts
            // before the main thread runs can merge, so observers see only the latest value.
            reportLive.postValue(enrolments);
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            resultCodeLive.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }
    };

    /**
     * The fragment is passed straight to the task. All the other arguments are forwarded unchanged
     * as report filters.
     */
    public void loadReport(MemberCourseFragment fragment, int dayStart, int dayEnd, int sorting, int order, String type, int careerId, String query, int memberType, int memberId, int courseId, int compliance, boolean userCourses) {
        CourseDetailTask task = new CourseDetailTask(fragment, dayStart, dayEnd, sorting, order, type, careerId, query,memberType, memberId, courseId, compliance, userCourses, reportCallback);
        addTask(task);
        task.execute();
    }
}
