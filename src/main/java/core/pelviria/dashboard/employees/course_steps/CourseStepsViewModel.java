/*
 * Runs course-step loads and lecture completions as AsyncTasks and reports the results through
 * static LiveData. Each start adds its task to the list and posts loading as true. Every callback
 * path (success, failure or cancel) removes its task first and posts whether any task remains, so
 * loading turns false only when the last running task ends. Failures from either task post 0 to
 * errorEvent, whatever the error was.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a member's course steps and completes a lecture for them. The LiveData are static, so
 * their values outlive the screen.
 */
public class CourseStepsViewModel extends AndroidViewModel {

    /**
     * Tasks still running; only whether the list is empty is read, to drive the loading flag.
     */
    private List<AsyncTask> tasks = new ArrayList<>();

    public static final MutableLiveData<Integer> errorEvent = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public static final MutableLiveData<CourseSteps> courseSteps = new MutableLiveData<>();
    public static final MutableLiveData<LectureProgressResult> lectureProgress = new MutableLiveData<>();

    public CourseStepsViewModel(Application application) {
        super(application);
    }

    private void addTask(AsyncTask task) {
        tasks.add(task);
        loading.postValue(true);
    }

    private void removeTask(AsyncTask task) {
        tasks.remove(task);
        // With two loads overlapping, the first to finish posts true because one remains, and the
        // second posts false.
        loading.postValue(!tasks.isEmpty());
    }

    public void loadCourseSteps(int academyId, long userId, int courseId) {
        CourseStepsLoadTask task = new CourseStepsLoadTask(academyId, userId, courseId, stepsCallback);
        addTask(task);
        // The task is added before execute, so the list already holds it when its callback removes
        // it.
        task.execute();
    }

    public void completeLecture(int academyId, int complete, int courseId, int lectureId, int lectureTime, long userId, int progressType) {
        LectureCompleteTask task = new LectureCompleteTask(academyId, complete, courseId, lectureId, lectureTime, userId, progressType, lectureCallback);
        addTask(task);
        task.execute();
    }

    private TaskCallback<CourseSteps, Object> stepsCallback = new TaskCallback<CourseSteps, Object>() {
        @Override
        public void onSuccess(AsyncTask task, CourseSteps steps) {
            removeTask(task);
            // postValue delivers on the main thread, and if several values are posted before it
            // runs, observers see only the last one.
            courseSteps.postValue(steps);
        }

        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task);
            errorEvent.postValue(0);
        }

        @Override
        public void onTaskCancelled(AsyncTask task) {
            removeTask(task);
        }
    };

    private TaskCallback<LectureProgressResult, Object> lectureCallback = new TaskCallback<LectureProgressResult, Object>() {
        @Override
        public void onSuccess(AsyncTask task, LectureProgressResult result) {
            removeTask(task);
            lectureProgress.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task);
            errorEvent.postValue(0);
        }

        @Override
        public void onTaskCancelled(AsyncTask task) {
            removeTask(task);
        }
    };
}
