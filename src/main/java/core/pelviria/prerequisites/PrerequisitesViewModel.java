/*
 * Runs prerequisite, skill-rating and event fetches as AsyncTasks and publishes their results
 * through static LiveData fields that every instance and observer share. Primary fetches report
 * through primaryCallback and drive isLoading with a counter. Secondary fetches use
 * secondaryCallback and never change the loading state. Each started task stays in runningTasks
 * until its callback removes it, and a primary fetch is refused while any task, primary or
 * secondary, is still tracked.
 */
package core.pelviria.prerequisites;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class PrerequisitesViewModel extends AndroidViewModel {

    /**
     * These are static, so their values outlive a single ViewModel; a failure in either callback
     * posts 0 to taskFinished, while a cancellation posts nothing.
     */
    public static final MutableLiveData<Integer> taskFinished = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public static final MutableLiveData<PrerequisitesResponse> primaryResult = new MutableLiveData<>();
    public static final MutableLiveData<PrerequisitesResponse> secondaryResult = new MutableLiveData<>();

    private List<AsyncTask> runningTasks = new ArrayList<>();
    /**
     * Counts only tracked primary tasks; isLoading is true exactly while this count is above zero.
     */
    private int runningPrimaryTasks = 0;

    private TaskCallback<PrerequisitesResponse, Object> primaryCallback = new TaskCallback<PrerequisitesResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, PrerequisitesResponse response) {
            removeTask(task, true);
            primaryResult.postValue(response);
        }

        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task, true);
            taskFinished.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, true);
        }
    };

    private TaskCallback<PrerequisitesResponse, Object> secondaryCallback = new TaskCallback<PrerequisitesResponse, Object>() {
        @Override
        public void onSuccess(AsyncTask task, PrerequisitesResponse response) {
            removeTask(task, false);
            secondaryResult.postValue(response);
        }

        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task, false);
            taskFinished.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    public PrerequisitesViewModel(Application application) {
        super(application);
    }

    /**
     * AsyncTask.execute() returns the task itself, so callers pass the started task here for
     * tracking; forceQuery true marks it as primary.
     */
    private void addTask(AsyncTask task, Boolean forceQuery) {
        runningTasks.add(task);
        if (forceQuery) {
            runningPrimaryTasks++;
            updateLoadingState();
        }
    }

    private void updateLoadingState() {
        boolean hasRunningTasks = runningPrimaryTasks > 0;
        // Posts only when the value is unset or differs: the count going from 0 to 1 posts true,
        // and a later drop from 1 to 0 posts false.
        if (PrerequisitesViewModel.isLoading.getValue() == null) {
            PrerequisitesViewModel.isLoading.postValue(hasRunningTasks);
        } else if (PrerequisitesViewModel.isLoading.getValue() != hasRunningTasks) {
            PrerequisitesViewModel.isLoading.postValue(hasRunningTasks);
        }
    }

    private void removeTask(AsyncTask task, Boolean forceQuery) {
        boolean removed = runningTasks.remove(task);
        if (forceQuery) {
            // Decrementing only when the task was actually in the list keeps a second callback for
            // the same task from pushing the count below zero.
            if (removed) {
                runningPrimaryTasks--;
            }
            updateLoadingState();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clears the shared static results so an observer that attaches later does not get the
        // last response from this cleared ViewModel.
        primaryResult.postValue(null);
        secondaryResult.postValue(null);
    }

    public void startPrimaryFetch(int userId, int acadId, int courseId, int eventId, String query, int offset, int limit, boolean isSkillsReport) {
        if (!runningTasks.isEmpty()) {
            return;
        }

        if (!isSkillsReport) {
            addTask(new PrerequisitesFetchTask(
                    userId, acadId, courseId, offset, limit, primaryCallback
            ).execute(), true);
        } else {
            // In skills mode, offset 1 requests the skill rating and any other offset requests
            // events filtered by query, so here the offset chooses the data source rather than a
            // page.
            if (offset == 1) {
                addTask(new SkillRating(
                        userId, acadId, limit, primaryCallback).execute(), true);
            } else {
                addTask(new EventsFetchTask(
                        userId, eventId, query, primaryCallback
                ).execute(), true);
            }
        }
    }

    /**
     * There is no running-task guard here, so secondary fetches can overlap each other and a
     * running primary fetch.
     */
    public void startSecondaryFetch(int userId, int acadId, int courseId, int offset, int limit, boolean isSkillsReport) {
        if (!isSkillsReport) {
            addTask(new PrerequisitesFetchTask(
                    userId, acadId, courseId, offset, limit, secondaryCallback
            ).execute(), false);
        } else {
            addTask(new SkillRating(
                    userId, acadId, limit, secondaryCallback).execute(), false);
        }
    }

}
