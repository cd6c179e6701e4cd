/*
 * Runs exam-loading background tasks and publishes their outcome through three LiveData fields:
 * the loaded page, an error code and a loading flag. Each started task stays in runningTasks until
 * its callback reports success, error or cancellation, and the loading flag is derived from
 * whether that list is empty. The refreshing flag, set on every loadExams call, decides whether
 * starting or finishing a task may switch the flag.
 */
package core.pelviria.dashboard.employees.member.exams;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.member.MemberTasks;

import java.util.ArrayList;
import java.util.List;

public class ExamsViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<ExamsPage> examsPage = new MutableLiveData<>();
    private int position;
    private boolean refreshing;
    /**
     * Tasks that have started and not yet reported back; updateLoading reports true while this
     * list holds any task.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();
    private MemberTasks.TaskCallback<ExamsPage, Object> taskCallback = new MemberTasks.TaskCallback<ExamsPage, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            // On error 0 is posted to errorCode.
            errorCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, ExamsPage result, int offset) {
            // On success the loading state only changes for a refresh or while the indicator is
            // shown, while errors and cancels always update it, so a paging load does not show it.
            runningTasks.remove(task);
            if (refreshing || Boolean.TRUE.equals(loading.getValue())) updateLoading();

            // The offset reported by the finished task is stored so callers can read it back
            // through getPosition.
            setPosition(offset);
            examsPage.postValue(result);
        }
    };

    public ExamsViewModel(Application application) {
        super(application);
    }

    /**
     * Only a refresh turns the indicator on when a task starts; a paging load adds its task
     * silently.
     */
    private void addTask(AsyncTask task) {
        runningTasks.add(task);
        if (refreshing) updateLoading();
    }

    /**
     * Posts only when the flag has never been set or when its value would change, so observers are
     * not notified again with the same value.
     */
    private void updateLoading() {
        boolean isLoading = !runningTasks.isEmpty();
        if (loading.getValue() == null) {
            loading.postValue(isLoading);
        } else if (loading.getValue() != isLoading) {
            loading.postValue(isLoading);
        }
    }

    private void removeTask(AsyncTask task) {
        runningTasks.remove(task);
        updateLoading();
    }

    /**
     * refreshing is overwritten on each call, so a paging call made while a refresh is still
     * running changes how that refresh's success is handled. The task constructor takes its
     * arguments in a different order from this method's parameters (page, rate, type, ...), so
     * match them by name when editing.
     */
    public void loadExams(final int page, final int type, long containerId, int courseId, String sort, String direction, String dateSort, int reqType, final int rate, boolean canMark, boolean canMarkRequired, boolean isRefresh) {

        refreshing = isRefresh;
        addTask(new MemberTasks.LoadExamsTask(page, rate, type, containerId, courseId, canMark, taskCallback, canMarkRequired, reqType, dateSort, sort, direction).execute());
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
