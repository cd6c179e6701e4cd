/*
 * Loads a member's curriculum items in a background task and publishes them through LiveData. A
 * loading flag is kept true while any started task has not reported back. Success posts the list,
 * failure posts a result code of 0, and cancellation only drops the task.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.member.MemberCompletion;
import core.pelviria.dashboard.employees.member.MemberTasks;

import java.util.ArrayList;
import java.util.List;

public class CurriculumListViewModel extends AndroidViewModel {

    /**
     * Running tasks; loading should be true exactly when this list is non-empty.
     */
    private List<AsyncTask> tasks = new ArrayList<>();
    public MutableLiveData<List<MemberCompletion>> items = new MutableLiveData<>();
    public MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MemberTasks.ListCallback<List<MemberCompletion>, Object> callback = new MemberTasks.ListCallback<List<MemberCompletion>, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, List<MemberCompletion> result) {
            removeTask(task);
            items.postValue(result);
        }
    };

    public CurriculumListViewModel(Application application) {
        super(application);
    }

    /**
     * Always updates loading, so the flag turns true as soon as a load starts.
     */
    private void addTask(AsyncTask task) {
        tasks.add(task);
        updateLoading();
    }

    /**
     * Posts only on a change or when no value is set yet. For example, a second load started while
     * one is running keeps the flag true and posts nothing.
     */
    private void updateLoading() {
        boolean hasLoading = !tasks.isEmpty();
        if (loading.getValue() == null) {
            loading.postValue(hasLoading);
        } else if (loading.getValue().booleanValue() != hasLoading)
            loading.postValue(hasLoading);
    }

    private void removeTask(AsyncTask task) {
        tasks.remove(task);
        updateLoading();
    }

    /**
     * Each call adds another task without cancelling earlier ones, so the last task to succeed is
     * the one that sets items.
     */
    public void loadCurriculum(int constItemId,
                               long userId,
                               int constCurriculum,
                               int listCurriculumItemsOfMember) {
        MemberTasks.CurriculumItemsTask task = new MemberTasks.CurriculumItemsTask(
                constItemId,
                listCurriculumItemsOfMember,
                userId,
                constCurriculum,
                callback);
        // execute returns the task itself, which is the instance the callbacks later remove.
        addTask(task.execute(new String[0]));
    }
}
