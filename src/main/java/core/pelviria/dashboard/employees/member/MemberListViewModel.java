/*
 * Loads a member list in the background and exposes the outcome through LiveData. Three fields
 * carry it: memberData for the list, statusCode for the other result, and detailData for detail
 * results. Each load registers its task, and the shared callback removes the task when it
 * finishes, is cancelled or reports the other outcome.
 */
package core.pelviria.dashboard.employees.member;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.MembersResult;

import java.util.ArrayList;
import java.util.List;

public class MemberListViewModel extends AndroidViewModel {
    /**
     * Tracks running tasks. Unlike the dashboard view model, nothing here derives a loading flag
     * from this list.
     */
    private List<AsyncTask> tasks = new ArrayList<>();
    public MutableLiveData memberData = new MutableLiveData<>();
    public MutableLiveData<Integer> statusCode = new MutableLiveData<>();
    public MutableLiveData<MembersResult> detailData = new MutableLiveData<>();

    public MemberListViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
    }

    private void addTask(AsyncTask task) {
        tasks.add(task);
    }

    private void removeTask(AsyncTask task) {
        tasks.remove(task);
    }


    /**
     * All the filter, sort and paging values go straight into the task's constructor, so the task
     * is executed with an empty argument array.
     */
    public void loadMembers(MemberListFragment ctx, int sectionId, int status, int acadId, int userId, String keyword, boolean past, int sortBy, String sortType, int type, int itemId) {
        MemberTasks.MembersTask membersTask = new MemberTasks.MembersTask(ctx, sectionId, status, acadId, userId, keyword, past, sortBy, sortType, type, itemId, taskCallback);
        addTask(membersTask.execute(new String[0]));
    }

    private MemberTasks.MembersCallback<MembersResult, Object> taskCallback = new MemberTasks.MembersCallback<MembersResult, Object>() {
        @Override
        public void onResult(AsyncTask task, MembersResult result) {
            removeTask(task);
            memberData.postValue(result);
        }

        // This path reports only a fixed code of 0 and ignores the result object.
        @Override
        public void onSuccess(AsyncTask task, Object result) {
            removeTask(task);
            statusCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        // Detail results do not remove any task and arrive without a task reference. They only
        // post to detailData.
        @Override
        public void onDetailResult(MembersResult result) {
            detailData.postValue(result);
        }
    };
}
