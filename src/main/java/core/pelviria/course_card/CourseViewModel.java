/*
 * Publishes course state through static LiveData fields, which every instance and observer share.
 * It keeps a list of running AsyncTasks, and the loading value reflects whether that list is
 * empty. fetchCourseStatus and loadCourse start tasks with callbacks. Each callback removes its
 * task first, then posts: a summary to course, 0 to enrollResult on success, or a status code or
 * -1 to errorCode.
 */
package core.pelviria.course_card;

import android.app.Application;
import android.os.AsyncTask;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Static, so values outlive any single ViewModel and are seen by every observer.
     */
    public final static androidx.lifecycle.MutableLiveData<Integer> enrollResult = new androidx.lifecycle.MutableLiveData<>();
    public final static androidx.lifecycle.MutableLiveData<Integer> errorCode = new androidx.lifecycle.MutableLiveData<>();
    public final static androidx.lifecycle.MutableLiveData<Boolean> loading = new androidx.lifecycle.MutableLiveData<>();
    public final static androidx.lifecycle.MutableLiveData<ConfigSummary> course = new androidx.lifecycle.MutableLiveData<>();

    /**
     * execute returns the task itself, so the object stored here is the same one the callbacks
     * pass back to removeTask.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();

    public CourseViewModel(Application application) {
        super(application);
    }

    /**
     * When load is false, the task is tracked without posting a loading change. fetchCourseStatus
     * uses this, so starting it shows no loading, but its callbacks still update loading on
     * removal.
     */
    private void addTask(AsyncTask task, Boolean load){
        runningTasks.add(task);
        if(load) {
            updateLoading();
        }
    }

    /**
     * Posts only when the value is unset or differs. Example: with two tasks running, when the
     * first ends the list is still non-empty, true equals true, and nothing is posted. getValue
     * may not yet reflect an earlier postValue, because posting is deferred to the main thread.
     */
    private void updateLoading(){
        boolean isLoading = !runningTasks.isEmpty();
        if(CourseViewModel.loading.getValue() == null) {
            CourseViewModel.loading.postValue(isLoading);
        }else if(CourseViewModel.loading.getValue() != isLoading){
            CourseViewModel.loading.postValue(isLoading);
        }
    }

    private void removeTask(AsyncTask task, Boolean load){
        runningTasks.remove(task);
        if(load) {
            updateLoading();
        }
    }

    public void fetchCourseStatus(int courseId){
        CourseStatusTask enrollTask = new CourseStatusTask(courseId, courseCallback);
        // The task is added after execute returns. A callback that arrives first would remove it
        // before it is added.
        AsyncTask add = enrollTask.execute();
        addTask(add, false);

    }

    private TaskCallback<ConfigSummary, Object> courseCallback = new TaskCallback<ConfigSummary, Object>() {
        @Override
        public void onSuccess(AsyncTask task, Object result) {
            removeTask(task, true);

            enrollResult.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, true);
        }

        @Override
        public void onResult(AsyncTask task, ConfigSummary result) {
            removeTask(task, true);
            course.postValue(result);
        }
    };

    public void loadCourse(int courseId, ConfigSummary configSummary) {
        LoadCourseTask loadTask = new LoadCourseTask(courseId, configSummary, stringCallback);
        AsyncTask add = loadTask.execute();
        addTask(add, true);
    }

    private StringTaskCallback<String, Object> stringCallback = new StringTaskCallback<String, Object>() {
        @Override
        public void onSuccess(AsyncTask task, Object result) {
            removeTask(task, true);

            enrollResult.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, true);
        }

        @Override
        public void onResult(AsyncTask task, String content) {
            removeTask(task, true);

            // A null body is reported as error code -1.
            if(content == null){
                CourseViewModel.errorCode.postValue(-1);
                return;
            }
            try{
                JSONObject json = new JSONObject(content);
                // A reply without a "status" key posts nothing to errorCode. JSON that cannot be
                // parsed posts -1.
                if(json.has("status")) {
                    int status = json.getInt("status");
                    CourseViewModel.errorCode.postValue(status);
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);

                CourseViewModel.errorCode.postValue(-1);
            }
        }
    };
}
