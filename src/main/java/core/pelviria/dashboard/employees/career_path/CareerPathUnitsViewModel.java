/*
 * Starts MembersLoadTask requests for career path lists and exposes their outcome as LiveData.
 * Loaded lists go to careers, failures go to errorCode, and the loading flag follows the set of
 * running tasks. Each task is added to a list when it starts and removed by whichever terminal
 * callback fires. Every add or remove recomputes loading.
 */
package core.pelviria.dashboard.employees.career_path;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.Career;

import java.util.ArrayList;
import java.util.List;

/**
 * loading is true while any career path task is still running.
 */
public class CareerPathUnitsViewModel extends AndroidViewModel {
    private List<AsyncTask> tasks = new ArrayList<>();
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData();
    public MutableLiveData<List<Career>> careers = new MutableLiveData<>();




    /**
     * Shared by every task started here. All three terminal paths remove the task, so loading can
     * drop back to false.
     */
    private TaskCallback<List<Career>, Object> callback = new TaskCallback<List<Career>, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task, true);
            // The error object is ignored, and every failure posts code 0.
            errorCode.postValue(0);


        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, true);

        }

        @Override
        public void onSuccess(AsyncTask task, List<Career> result) {
            removeTask(task, true);
            careers.postValue(result);

        }
    };


    public CareerPathUnitsViewModel(Application application) {
        super(application);
    }


    private void addTask(AsyncTask task, Boolean update) {
        tasks.add(task);
        if (update) {
            updateLoading();
        }
    }

    /**
     * Posts only when the held value is unset or differs from the wanted state. getValue does not
     * see a post that is still waiting to be delivered.
     */
    private void updateLoading() {
        boolean state = !tasks.isEmpty();
        if (loading.getValue() == null) {
            loading.postValue(state);
        } else if (loading.getValue() != state) {
            loading.postValue(state);
        }
    }

    private void removeTask(AsyncTask task, Boolean update) {
        tasks.remove(task);

        if (update) {
            updateLoading();
        }
    }


    public void loadCareers(int academyId, int membersType, String sortBy, int compliance, int start, String search) {

        AsyncTask task = new MembersLoadTask(academyId, membersType, sortBy, compliance, start, search, this.callback).execute();
        // update is always true here, so starting a load recomputes loading at once.
        addTask(task, true);
    }


}
